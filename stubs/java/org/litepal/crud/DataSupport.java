// Stand-in for LitePal's DataSupport (org.litepal.crud), written for this project.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A model row in SQLite: one table per model class (its simple name), a column per declared
 * non-static, non-transient field (String, int, long, double, boolean, Date as millis),
 * plus the id primary key. The id is transient, so Gson neither reads nor writes it.
 */
public class DataSupport {
    private static final String DB_NAME = "litepal.db";
    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    /** The model classes whose table this helper's database has. */
    private static final Set<Class<?>> tables = new HashSet<>();

    private transient long id;

    /** Inserts a new row, or updates this object's own row once it has one. */
    public boolean save() {
        SQLiteDatabase db = db(getClass());
        ContentValues values = values(this, false);
        String table = getClass().getSimpleName();
        if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        long rowId = db.insert(table, null, values);
        if (rowId == -1) {
            return false;
        }
        id = rowId;
        return true;
    }

    /** Sets this object's non-default fields on every row matching "column = ?", args... */
    public int updateAll(String... conditions) {
        ContentValues values = values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db(getClass()).update(getClass().getSimpleName(), values, selection(conditions), args(conditions));
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /** The result of where(): find(Class) reads the matching rows. */
    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> list = new ArrayList<>();
            Cursor cursor = db(modelClass).query(modelClass.getSimpleName(), null,
                    selection(conditions), args(conditions), null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    list.add(read(modelClass, cursor));
                }
            } finally {
                cursor.close();
            }
            return list;
        }
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The database of the current application; a new helper when the context changes. */
    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helperContext = context;
            tables.clear();
            // The database name and version are fixed here, and onCreate/onUpgrade do nothing.
            // Tables are created lazily per model class and never altered, so a field added after
            // its table exists gets no column. LitePal itself reads the name and version from
            // litepal.xml and upgrades tables when the version rises.
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                    .append(modelClass.getSimpleName()).append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) {
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT" : t == double.class || t == Double.class ? "REAL" : "INTEGER";
                sql.append(", \"").append(f.getName()).append("\" ").append(type);
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    /** The model's column fields, from the class up to (not including) DataSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && supported(f.getType())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * Only these types become columns, and fields of other types are skipped without error.
     * LitePal maps further types too, such as float, short and char.
     */
    private static boolean supported(Class<?> t) {
        return t == String.class || t == Date.class || t == int.class || t == Integer.class || t == long.class
                || t == Long.class || t == double.class || t == Double.class || t == boolean.class || t == Boolean.class;
    }

    /** All fields, or (onlySet) just the non-null, non-zero, non-false ones. */
    private static ContentValues values(Object model, boolean onlySet) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                String name = f.getName();
                if (v instanceof Date) {
                    v = ((Date) v).getTime();
                } else if (v instanceof Boolean) {
                    v = (Boolean) v ? 1 : 0;
                }
                if (onlySet && (v == null || v instanceof Number && ((Number) v).doubleValue() == 0)) {
                    continue;
                }
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof String) {
                    values.put(name, (String) v);
                } else if (v instanceof Double) {
                    values.put(name, (Double) v);
                } else {
                    values.put(name, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field f : fields(modelClass)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(model, cursor.getString(i));
                } else if (t == Date.class) {
                    f.set(model, new Date(cursor.getLong(i)));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(model, cursor.getLong(i) != 0);
                } else if (t == double.class || t == Double.class) {
                    f.set(model, cursor.getDouble(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(model, cursor.getLong(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(model, cursor.getInt(i));
                }
            }
            if (model instanceof DataSupport) {
                ((DataSupport) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
