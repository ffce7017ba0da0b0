package com.altarix.littlecaesars.util;

import java.util.Comparator;

/**
 * Base comparator; subclasses supply the comparison in getLogic().
 */
public abstract class SortUtil<T> implements Comparator<T> {

    /**
     * Returns the sign of the result of getLogic() as an int.
     */
    @Override
    public int compare(T first, T second) {
        // Only the sign is kept, so fractional getLogic results still order the items.
        // For example, 0.5 becomes 1.
        return (int) Math.signum(getLogic(first, second));
    }

    /**
     * Comparison logic implemented by subclasses.
     */
    protected abstract float getLogic(T first, T second);
}
