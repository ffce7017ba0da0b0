/*
 * Gives the DBSupportUtil base the database file name, version 1 and the table classes to manage,
 * and hands out one shared instance built from the first Context passed in.
 */
package com.telverix.functionalframework.db;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.MobileBanner;
import com.telverix.functionalframework.businesslayer.models.Navigations;
import com.telverix.functionalframework.businesslayer.models.Store;
import com.telverix.functionalframework.db.dbmodel.ConfigDB;

import java.util.ArrayList;

public class BaseDBUtil extends DBSupportUtil {

    private static BaseDBUtil instance;
    protected static final String FILE_NAME = "dbFileName.db";
    protected static final int VERSION_NUMBER = 1;

    protected BaseDBUtil(Context context) {
        super(context);
    }

    @Override
    protected String getDatabaseFileName() {
        return FILE_NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION_NUMBER;
    }

    @Override
    protected ArrayList<Class> getAllTables(ArrayList<Class> tables) {
        tables.add(ConfigDB.class);
        tables.add(MobileBanner.class);
        tables.add(Navigations.Navigation.class);
        tables.add(Store.class);
        tables.add(Cart.class);
        return tables;
    }

    /**
     * Builds the instance only on the first call; later calls return it and ignore their context
     * argument.
     */
    public static BaseDBUtil getInstance(Context context) {
        if (instance == null)
            instance = new BaseDBUtil(context);

        return instance;
    }
}
