/*
 * Two-value enum that tells an insert apart from an update of database data.
 */
package com.telverix.functionalframework.db;

public enum DBAction {
    INSERT,
    UPDATE
}
