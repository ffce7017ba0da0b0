package com.telverix.functionalframework.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telverix.functionalframework.db.core.TableDetails;
import com.telverix.functionalframework.db.util.ContentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of an app's SQLite helper that keeps model objects in tables made from their classes (see
 * {@link TableDetails}). A subclass names the database file and version and lists its tables,
 * either as classes ({@link #getAllTables}) or as table details ({@link #getAllTableDetails});
 * the tables are created with the database, and dropped and created again when the version
 * changes. Where clauses and orderings are SQL text from the caller; row values always travel as
 * parameters.
 */
public abstract class DBSupportUtil {

    private static final QueryBuilders.QueryBuilder DEFAULT_BUILDER = new QueryBuilders.QueryBuilder() {
        @Override
        public Cursor query(SQLiteDatabase db, TableDetails table, String whereClause, String groupBy, String orderBy, String limit) {
            return db.query(false, table.getTableName(), null, whereClause, null, groupBy, null, orderBy, limit);
        }
    };

    protected SQLiteDatabase writableDB;
    private final ArrayList<TableDetails> tables = new ArrayList<>();
    /**
     * Builder of the next getAllValuesFromTable query only; null means the default one.
     */
    private QueryBuilders.QueryBuilder nextQueryBuilder;

    protected DBSupportUtil(Context context) {
        for (Class table : getAllTables(new ArrayList<Class>()))
            tables.add(TableDetails.getTableDetails(table));
        tables.addAll(getAllTableDetails(new ArrayList<TableDetails>()));
        writableDB = new SQLiteOpenHelper(context.getApplicationContext(), getDatabaseFileName(), null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (TableDetails table : tables)
                    db.execSQL(table.getCreateStatement());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (TableDetails table : tables)
                    db.execSQL("DROP TABLE IF EXISTS \"" + table.getTableName() + "\"");
                onCreate(db);
            }
        }.getWritableDatabase();
    }

    protected abstract String getDatabaseFileName();

    public abstract int getDatabaseVersion();

    /**
     * Hook for the table classes; the default adds none.
     */
    protected ArrayList<Class> getAllTables(ArrayList<Class> tables) {
        return tables;
    }

    /**
     * Hook for tables given as {@link TableDetails}; the default adds none.
     */
    protected ArrayList<TableDetails> getAllTableDetails(ArrayList<TableDetails> tables) {
        return tables;
    }

    /**
     * Uses the builder for the next getAllValuesFromTable call only.
     */
    public DBSupportUtil setDistrictBuilder(QueryBuilders.QueryBuilder queryBuilder) {
        this.nextQueryBuilder = queryBuilder;
        return this;
    }

    /**
     * INSERT adds the object as a new row (whereClause unused) and returns its row id; UPDATE
     * writes the object's values into the rows matching whereClause and returns their number.
     */
    public long insertOrUpdateTable(Object row, DBAction action, String whereClause) {
        TableDetails table = getTable(row.getClass());
        if (action == DBAction.INSERT)
            return writableDB.insertOrThrow(table.getTableName(), null, table.getContentValues(row));
        return writableDB.update(table.getTableName(), table.getContentValues(row), whereClause, null);
    }

    /**
     * @return the first matching row, or null
     */
    public <T> T getValuesFromTable(String whereClause, Class<T> type) {
        return getValuesFromTable(whereClause, type, null);
    }

    /**
     * @return the first matching row in that order, or null
     */
    public <T> T getValuesFromTable(String whereClause, Class<T> type, String orderBy) {
        ArrayList<T> rows = query(DEFAULT_BUILDER, whereClause, type, orderBy, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * @return the matching rows (all when whereClause is null), never null
     */
    public <T> ArrayList<T> getAllValuesFromTable(String whereClause, Class<T> type, String orderBy) {
        return getAllValuesFromTable(whereClause, type, orderBy, null);
    }

    /**
     * @return the matching rows, one per groupBy value when groupBy is given, never null
     */
    public <T> ArrayList<T> getAllValuesFromTable(String whereClause, Class<T> type, String orderBy, String groupBy) {
        QueryBuilders.QueryBuilder builder = nextQueryBuilder != null ? nextQueryBuilder : DEFAULT_BUILDER;
        nextQueryBuilder = null;
        return query(builder, whereClause, type, orderBy, groupBy, null);
    }

    public long getCountFromTable(Class type, String whereClause) {
        return DatabaseUtils.queryNumEntries(writableDB, getTable(type).getTableName(), whereClause);
    }

    /**
     * @return the sum of the column over the matching rows, 0 when none match
     */
    public float getTotalOfColumnsFloat(Class type, String column, String whereClause) {
        String sql = "SELECT TOTAL(" + column + ") FROM \"" + getTable(type).getTableName() + "\""
                + (whereClause == null ? "" : " WHERE " + whereClause);
        Cursor cursor = writableDB.rawQuery(sql, null);
        try {
            return cursor.moveToFirst() ? cursor.getFloat(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public int updateTable(Class type, ContentHelper contentHelper, String whereClause) {
        return writableDB.update(getTable(type).getTableName(), contentHelper.get(), whereClause, null);
    }

    public int deleteRow(Class type, String whereClause) {
        return writableDB.delete(getTable(type).getTableName(), whereClause, null);
    }

    /**
     * Drops the table and creates it again, empty.
     */
    public void dropTable(Class type) {
        TableDetails table = getTable(type);
        writableDB.execSQL("DROP TABLE IF EXISTS \"" + table.getTableName() + "\"");
        writableDB.execSQL(table.getCreateStatement());
    }

    /**
     * Drops the table of that name and creates it again, empty.
     */
    public void dropTable(String tableName) {
        for (TableDetails table : tables) {
            if (table.getTableName().equalsIgnoreCase(tableName)) {
                dropTable(table.getTableClass());
                return;
            }
        }
        writableDB.execSQL("DROP TABLE IF EXISTS \"" + tableName + "\"");
    }

    /**
     * Replaces every row of the table with the given ones, in one transaction.
     */
    public <T> void removeNbulkInsertion(Class<T> type, List<T> rows) {
        TableDetails table = getTable(type);
        writableDB.beginTransaction();
        try {
            writableDB.delete(table.getTableName(), null, null);
            for (T row : rows)
                writableDB.insertOrThrow(table.getTableName(), null, table.getContentValues(row));
            writableDB.setTransactionSuccessful();
        } finally {
            writableDB.endTransaction();
        }
    }

    private <T> ArrayList<T> query(QueryBuilders.QueryBuilder builder, String whereClause, Class<T> type,
                                   String orderBy, String groupBy, String limit) {
        TableDetails table = getTable(type);
        ArrayList<T> rows = new ArrayList<>();
        Cursor cursor = builder.query(writableDB, table, whereClause, groupBy, orderBy, limit);
        try {
            while (cursor.moveToNext())
                rows.add(table.readRow(cursor, type));
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The registered table of the class, or one made from the class (whose table must exist).
     */
    private TableDetails getTable(Class type) {
        for (TableDetails table : tables) {
            if (table.getTableClass() == type)
                return table;
        }
        return TableDetails.getTableDetails(type);
    }

    public static class QueryBuilders {

        /**
         * Runs the select of getAllValuesFromTable.
         */
        public interface QueryBuilder {
            Cursor query(SQLiteDatabase db, TableDetails table, String whereClause, String groupBy, String orderBy, String limit);
        }

        /**
         * @return a builder that selects distinct rows (SELECT DISTINCT over the model's columns,
         * without the row id)
         */
        public static QueryBuilder getDistrictBuilder() {
            return new QueryBuilder() {
                @Override
                public Cursor query(SQLiteDatabase db, TableDetails table, String whereClause, String groupBy, String orderBy, String limit) {
                    return db.query(true, table.getTableName(), table.getColumnNames(), whereClause, null, groupBy, null, orderBy, limit);
                }
            };
        }
    }
}
