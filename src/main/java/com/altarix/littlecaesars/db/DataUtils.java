/*
 * Finds one config row by exact propertyName, quoted as a SQL string literal, and returns its
 * propertyValue, or null when no row matches.
 */
package com.altarix.littlecaesars.db;

import android.content.Context;
import android.database.DatabaseUtils;

import com.altarix.littlecaesars.model.ConfigModel;

public class DataUtils {
    public static String getConfigProperty(Context context,String propertyName){
        ConfigModel.Config config = null;
        config = DBUtil.get(context).getValuesFromTable("propertyName=" + DatabaseUtils.sqlEscapeString(String.valueOf(propertyName)), ConfigModel.Config.class);
        if(config != null) {
           return config.propertyValue ;
        }
        return null;
    }
}
