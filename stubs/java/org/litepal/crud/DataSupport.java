// Stands in for LitePal's DataSupport (org.litepal.crud): each subclass is a table named after the
// class, with an "id" key column and a column for every instance field of a plain type (numbers,
// boolean, String) down to DataSupport; rows are saved, found, updated and deleted through
// Android's SQLite API. Conditions are a where clause followed by its ? arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSupport {
    /**
     * This name is fixed; LitePal takes the database name from litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static SQLiteDatabase database;
    private static Context databaseContext;
    private static final Set<Class<?>> TABLES = new HashSet<>();
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();

    /** Row id once saved or found; transient so JSON and serialized copies leave it out. */
    private transient long baseObjId;

    public boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                putValue(values, f.getName(), f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = getClass().getSimpleName();
        if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        setId(this, id);
        return true;
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = database(DataSupport.class);
        db.beginTransaction();
        try {
            for (T item : collection) {
                item.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0], null);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return database(modelClass).update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        // Android counts the deleted rows only for a given where clause; "1" deletes all and counts them.
        String where = clause(conditions);
        return database(modelClass).delete(modelClass.getSimpleName(), where != null ? where : "1", args(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, clause(conditions),
                args(conditions), null, null, "id", limit)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : columns(modelClass)) {
                    int index = cursor.getColumnIndex(f.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(item, readValue(cursor, index, f.getType()));
                    }
                }
                setId(item, cursor.getLong(cursor.getColumnIndex("id")));
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        // A new application (LitePal.initialize with another context) opens its own database.
        if (database == null || databaseContext != LitePal.getContext()) {
            databaseContext = LitePal.getContext();
            database = databaseContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            TABLES.clear();
        }
        // This only creates tables that are missing, so a field added later gets no column.
        // LitePal instead alters the table when the version in litepal.xml is raised.
        if (modelClass != DataSupport.class && TABLES.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                    .append(modelClass.getSimpleName()).append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    /** The mapped fields of the class and its superclasses, the id field excepted. */
    private static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> fields = COLUMNS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !Modifier.isTransient(mod)
                            && !f.isSynthetic() && !f.getName().equalsIgnoreCase("id") && sqlType(f.getType()) != null) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            COLUMNS.put(modelClass, fields);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if ((type.isPrimitive() && type != char.class) || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        // Fields of other model classes or collections get no column and are dropped here; LitePal
        // maps them as associations through foreign keys or join tables.
        return null;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    /** Keeps the row id, and copies it into an int or long field named id when the class has one. */
    private static void setId(Object item, long id) {
        if (item instanceof DataSupport) {
            ((DataSupport) item).baseObjId = id;
        }
        for (Class<?> c = item.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        if (f.getType() == int.class || f.getType() == Integer.class) {
                            f.set(item, (int) id);
                        } else if (f.getType() == long.class || f.getType() == Long.class) {
                            f.set(item, id);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }
}
