package com.altarix.littlecaesars.util;

import java.util.Comparator;

/**
 * Base comparator; subclasses supply the comparison in getLogic().
 */
public abstract class SortUtil<T> implements Comparator<T> {

    /**
     * Returns the result of getLogic() truncated to an int.
     */
    @Override
    public int compare(T first, T second) {
        // The cast drops the fraction, so getLogic results strictly between -1 and 1 count as
        // equal. For example, 0.5 becomes 0.
        return (int) getLogic(first, second);
    }

    /**
     * Comparison logic implemented by subclasses.
     */
    protected abstract float getLogic(T first, T second);
}
