package com.telverix.functionalframework.db.dbmodel;

/**
 * One configuration property (name and value, as in ConfigDetails.Properties) stored in the
 * framework database.
 */
public class ConfigDB {
    /**
     * Has no "_id" field, so the row id is not read back.
     */
    public String propertyName;
    public String propertyValue;
}
