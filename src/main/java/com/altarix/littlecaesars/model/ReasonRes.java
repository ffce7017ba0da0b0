/*
 * List of named reasons; Reason.toString returns only the name, or null when it is unset.
 */
package com.altarix.littlecaesars.model;

import java.util.ArrayList;

public class ReasonRes {
    public ArrayList<Reason> reasons;

    public class Reason {
        public String name;

        @Override
        public String toString() {
            return name;
        }
    }

}
