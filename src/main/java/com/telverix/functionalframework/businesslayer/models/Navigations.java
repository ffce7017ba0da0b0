/*
 * Holds category navigation entries and static helpers that load them. Top-level categories come
 * from the persisted cache, or from the local table through getLevelOne when the cache is empty.
 * Second-level groups come from the cache or from one table query per Level1Name. Both helpers
 * store their result back in the persisted store, so later calls can reuse it.
 */
package com.telverix.functionalframework.businesslayer.models;

import android.content.Context;

import com.telverix.functionalframework.db.BaseDBUtil;
import com.telverix.functionalframework.db.DBSupportUtil;
import com.telverix.functionalframework.db.dbmodel.DBFieldType;
import com.telverix.functionalframework.persistence.BasePersistData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Navigations extends FrontAPIResponse {

    public ArrayList<Navigation> Navigations;

    /**
     * Returns the cached top categories, falling back to getLevelOne when the cache is null or
     * empty. The result is stored back even when it came from the cache, and even when the query
     * also returned nothing.
     */
    public static ArrayList<Navigation> getTopLevelCatagories(Context context) {
        ArrayList<Navigation> topNavigations = BasePersistData.get(context).getTopNavigations();
        if (topNavigations == null || topNavigations.size() == 0) {
            topNavigations = getLevelOne(context);
        }
        BasePersistData.get(context).setTopNavigations(topNavigations);
        return topNavigations;
    }

    /**
     * Maps each given name to its rows ordered by DisplaySequence; the LinkedHashMap keeps the
     * order of list. The queries run only when the cache is null. An empty cached map is returned
     * as is, and names missing from a cached map are not added.
     */
    public static LinkedHashMap<String, List<Navigation>> getNavigationCatagory(Context context, List<String> list) {

        LinkedHashMap<String, List<Navigation>> gCategories = BasePersistData.get(context).getSecondLevelCat();
        if (gCategories == null) {
            gCategories = new LinkedHashMap<>();
            for (String name : list) {
                // single quotes are doubled so the name stays a SQL string literal
                String escapedName = name == null ? null : name.replace("'", "''");
                gCategories.put(name, BaseDBUtil.getInstance(context).setDistrictBuilder(DBSupportUtil.QueryBuilders.getDistrictBuilder()).getAllValuesFromTable("Level1Name ='" + escapedName + "'", Navigation.class, "DisplaySequence asc"));
            }
            BasePersistData.get(context).setSecondLevelCat(gCategories);
        }
        return gCategories;
    }


    /**
     * Reads rows with no where clause, ordered by DisplaySequence, passing "Level1" as a further
     * argument to the same table call.
     */
    public static ArrayList<Navigation> getLevelOne(Context context) {
        return BaseDBUtil.getInstance(context).setDistrictBuilder(DBSupportUtil.QueryBuilders.getDistrictBuilder()).getAllValuesFromTable(null,
                Navigation.class, "DisplaySequence asc","Level1");
    }

    /**
     * One navigation entry with up to five level ids and names, a display sequence and an optional
     * list of subcategories.
     */
    public static class Navigation implements Serializable {
        public String Level1;
        public String Level2;
        public String Level3;
        public String Level4;
        public String Level5;
        public String LevelType;
        public String Level1Name;
        public String Level5Name;
        public String Level4Name;
        public String Level3Name;
        public String Level2Name;
        public int DisplaySequence;
        public String Name;
        public boolean isTag;
        /**
         * Tagged NON_DB_FIELD for the database helpers, as is displayName below.
         */
        @DBFieldType(DBFieldType = DBFieldType.DBType.NON_DB_FIELD)
        public String displayCatId;

        public String next_level;

        @DBFieldType(DBFieldType = DBFieldType.DBType.NON_DB_FIELD)
        public String displayName;

        public int _id;
        public ArrayList<Navigation> subCategories;

    }

}
