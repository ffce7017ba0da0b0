package com.telverix.functionalframework.db.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.telverix.functionalframework.db.dbmodel.DBFieldType;
import com.telverix.functionalframework.util.ParseUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * How a model class is kept in SQLite: the table is named like the class (simple name), and every
 * field of the class and its superclasses is a column, except static, transient and NON_DB_FIELD
 * fields. Numbers and booleans are INTEGER or REAL columns, Strings and chars TEXT, and any other
 * type is stored as its JSON text. Every table has the row id column "_id", filled into a field of
 * that name when the class has one.
 */
public class TableDetails {

    /**
     * Quoted in every statement. A model field named exactly "_id" is filled when a row is read
     * but never written, since SQLite assigns the value.
     */
    public static final String ID_COLUMN = "_id";

    private final Class<?> tableClass;
    private final String tableName;
    /**
     * Column name (lower case) to field; column names are case-insensitive in SQLite.
     */
    private final LinkedHashMap<String, Field> columns = new LinkedHashMap<>();

    private TableDetails(Class<?> tableClass) {
        this.tableClass = tableClass;
        this.tableName = tableClass.getSimpleName();
        // Walks from the class up to, but not including, Object, so subclass fields are seen
        // first. Example: a subclass "Name" and a superclass "name" give one column, backed by the
        // subclass field.
        for (Class<?> type = tableClass; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                DBFieldType fieldType = field.getAnnotation(DBFieldType.class);
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || (fieldType != null && fieldType.DBFieldType() == DBFieldType.DBType.NON_DB_FIELD))
                    continue;
                String key = field.getName().toLowerCase(Locale.ROOT);
                if (columns.containsKey(key))
                    continue; // hidden by a field of a subclass
                // Lets private and protected fields be read in getContentValues and set in
                // readRow; it must happen before either.
                field.setAccessible(true);
                columns.put(key, field);
            }
        }
    }

    /**
     * Builds a new description on every call; nothing is cached, so the class is reflected over
     * again each time.
     */
    public static TableDetails getTableDetails(Class<?> tableClass) {
        return new TableDetails(tableClass);
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * @return the model's column names, without "_id"
     */
    public String[] getColumnNames() {
        ArrayList<String> names = new ArrayList<>();
        for (Field field : columns.values()) {
            // Names are double-quoted so a field named like an SQL keyword still works as a
            // column; the field's own case is kept.
            if (!field.getName().equals(ID_COLUMN))
                names.add("\"" + field.getName() + "\"");
        }
        return names.toArray(new String[0]);
    }

    public String getCreateStatement() {
        // IF NOT EXISTS makes this repeatable, but an existing table keeps its columns; fields
        // added to the class later get no column here.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName)
                .append("\" (\"").append(ID_COLUMN).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns.values()) {
            if (field.getName().equals(ID_COLUMN))
                continue;
            sql.append(", \"").append(field.getName()).append("\" ").append(getColumnType(field.getType()));
        }
        return sql.append(')').toString();
    }

    /**
     * @return the column values of the row, without "_id" (SQLite assigns it)
     */
    public ContentValues getContentValues(Object row) {
        ContentValues values = new ContentValues();
        for (Field field : columns.values()) {
            if (field.getName().equals(ID_COLUMN))
                continue;
            Object value = getField(field, row);
            String column = field.getName();
            // Float and Double are checked before the general Number case so they are not cut by
            // longValue(). Example: 2.5f is stored as 2.5, not 2.
            if (value == null)
                values.putNull(column);
            else if (value instanceof Boolean)
                values.put(column, (Boolean) value ? 1 : 0);
            else if (value instanceof Float || value instanceof Double)
                values.put(column, ((Number) value).doubleValue());
            else if (value instanceof Number)
                values.put(column, ((Number) value).longValue());
            else if (value instanceof String || value instanceof Character)
                values.put(column, value.toString());
            else
                values.put(column, ParseUtils.getGson().toJson(value, field.getGenericType()));
        }
        return values;
    }

    /**
     * @return a new instance of the class filled from the cursor's current row; columns the class
     * has no field for are ignored
     */
    public <T> T readRow(Cursor cursor, Class<T> type) {
        T row = newInstance(type);
        for (int index = 0; index < cursor.getColumnCount(); index++) {
            // Looked up in lower case, so a column "ItemName" finds the field "itemName".
            Field field = columns.get(cursor.getColumnName(index).toLowerCase(Locale.ROOT));
            // A NULL column leaves the field at its constructor value, so primitives stay 0 or
            // false.
            if (field == null || cursor.isNull(index))
                continue;
            try {
                field.set(row, readValue(cursor, index, field));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return row;
    }

    private static Object readValue(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == boolean.class || type == Boolean.class)
            return cursor.getLong(index) != 0;
        if (type == int.class || type == Integer.class)
            return cursor.getInt(index);
        if (type == long.class || type == Long.class)
            return cursor.getLong(index);
        if (type == short.class || type == Short.class)
            return cursor.getShort(index);
        // Read as an int and cast, so a stored 200 comes back as -56.
        if (type == byte.class || type == Byte.class)
            return (byte) cursor.getInt(index);
        if (type == float.class || type == Float.class)
            return cursor.getFloat(index);
        if (type == double.class || type == Double.class)
            return cursor.getDouble(index);
        if (type == String.class)
            return cursor.getString(index);
        if (type == char.class || type == Character.class)
            return cursor.getString(index).charAt(0);
        return ParseUtils.getGson().fromJson(cursor.getString(index), field.getGenericType());
    }

    private static String getColumnType(Class<?> type) {
        if (type == boolean.class || type == Boolean.class || type == int.class || type == Integer.class
                || type == long.class || type == Long.class || type == short.class || type == Short.class
                || type == byte.class || type == Byte.class)
            return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class)
            return "REAL";
        return "TEXT";
    }

    private static Object getField(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            // The no-argument constructor may be private, since it is made accessible.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A table class needs a no-argument constructor: " + type.getName(), e);
        }
    }
}
