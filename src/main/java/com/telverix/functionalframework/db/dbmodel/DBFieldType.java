package com.telverix.functionalframework.db.dbmodel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks how the database helper treats a model field; NON_DB_FIELD fields get no column.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBFieldType {

    DBType DBFieldType();

    /**
     * NON_DB_FIELD is the only value; TableDetails reads it at runtime to skip the field.
     */
    enum DBType {
        NON_DB_FIELD
    }
}
