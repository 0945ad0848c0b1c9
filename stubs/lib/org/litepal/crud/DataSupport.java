// Stand-in for LitePal's DataSupport (org.litepal, not served): a model class that extends it is
// stored in SQLite database "litepal.db", one table per class (its simple name, lower case), one
// column per non-static, non-transient field of type String, primitive or boxed primitive.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DataSupport {

    private static final List<Class<?>> BOXED = Arrays.<Class<?>>asList(String.class, Integer.class, Long.class,
            Short.class, Byte.class, Boolean.class, Float.class, Double.class, Character.class);

    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<String> tables = new HashSet<>();

    /** rowid of this object's row, 0 while unsaved. */
    private long baseObjId;

    /** Inserts this object as a new row, or updates its row if it was saved or loaded before. */
    public boolean save() {
        synchronized (DataSupport.class) {
            ContentValues values = new ContentValues();
            try {
                for (Field f : fields(getClass())) {
                    Object v = f.get(this);
                    String k = f.getName();
                    if (v == null) values.putNull(k);
                    else if (v instanceof Boolean) values.put(k, (Boolean) v ? 1 : 0);
                    else if (v instanceof Float || v instanceof Double) values.put(k, ((Number) v).doubleValue());
                    else if (v instanceof Number) values.put(k, ((Number) v).longValue());
                    else values.put(k, v.toString());
                }
            } catch (IllegalAccessException e) {
                return false;
            }
            SQLiteDatabase database = database(getClass());
            String table = tableName(getClass());
            if (baseObjId > 0 && database.update(table, values, "rowid = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            baseObjId = database.insert(table, null, values);
            return baseObjId != -1;
        }
    }

    /** Every saved row of the class, in the order they were first saved. */
    public static synchronized <T extends DataSupport> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        Cursor cursor = database(modelClass).rawQuery("SELECT rowid, * FROM \"" + tableName(modelClass) + "\" ORDER BY rowid", null);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) f.set(item, read(cursor, i, f.getType()));
                }
                ((DataSupport) item).baseObjId = cursor.getLong(0);
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(i);
        if (type == long.class || type == Long.class) return cursor.getLong(i);
        if (type == short.class || type == Short.class) return cursor.getShort(i);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(i);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(i) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(i);
        if (type == double.class || type == Double.class) return cursor.getDouble(i);
        if (type == char.class || type == Character.class) return cursor.getString(i).charAt(0);
        return cursor.getString(i);
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                if (!f.getType().isPrimitive() && !BOXED.contains(f.getType())) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The database of the current Context, with the class's table created if missing. */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        Context context = LitePal.getContext();
        if (db == null || dbContext != context) {
            // The file name here is always litepal.db, while LitePal takes the database name and
            // version from assets/litepal.xml.
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            dbContext = context;
            tables.clear();
        }
        String table = tableName(modelClass);
        if (tables.add(table)) {
            // Columns carry no type, and an existing table is never altered. LitePal instead adds
            // its own id column and upgrades tables when the version in litepal.xml rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
            List<Field> fields = fields(modelClass);
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i > 0 ? ", \"" : "\"").append(fields.get(i).getName()).append('"');
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }
}
