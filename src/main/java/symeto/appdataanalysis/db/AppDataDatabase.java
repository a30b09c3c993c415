/*
 * Stores AllData records in one SQLite table whose columns are derived by reflection from
 * AllData's getters, so adding a String, int or long getter adds a column. onCreate and insert
 * share the same cached getter list. An upgrade drops the table, with its data, and recreates it.
 */
package symeto.appdataanalysis.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import symeto.appdataanalysis.entity.AllData;
import symeto.appdataanalysis.entity.SymeToHelper;

/**
 * 本地数据库：每条 AllData 记录一行。
 * The columns are AllData's bean properties, taken from its getters, so a property stands under
 * the name its accessor gives it.
 */
public class AppDataDatabase extends SQLiteOpenHelper {

    public static final String DB_NAME = "appdata.db";
    public static final String TABLE = "all_data";
    private static final int VERSION = 1;

    /**
     * Filled once, lazily, under the class lock, and shared by schema creation and every insert.
     */
    private static List<Method> getters;

    public AppDataDatabase(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Method getter : getters()) {
            Class<?> type = getter.getReturnType();
            sql.append(", ").append(column(getter))
                    .append(type == String.class ? " TEXT" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * 保存一条记录；返回新行的 id，失败时 -1
     */
    public synchronized long insert(AllData allData) {
        ContentValues values = new ContentValues();
        try {
            for (Method getter : getters()) {
                Object value = getter.invoke(allData);
                // A null String leaves its column out, so the row holds NULL there. int and long
                // values arrive boxed and are stored as long.
                if (value instanceof String) {
                    values.put(column(getter), (String) value);
                } else if (value != null) {
                    values.put(column(getter), ((Number) value).longValue());
                }
            }
            // Returns -1 when SQLite reports a failed insert. Any reflection or database exception
            // is logged and also becomes -1.
            return getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            SymeToHelper.logException("insert failed", e);
            return -1;
        }
    }

    private static String column(Method getter) {
        String name = getter.getName().substring(3);
        // Strips the get prefix and lowercases the next letter, so getPageEntryName becomes
        // pageEntryName.
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static synchronized List<Method> getters() {
        if (getters == null) {
            getters = new ArrayList<Method>();
            for (Method method : AllData.class.getMethods()) {
                Class<?> type = method.getReturnType();
                if (method.getName().startsWith("get") && method.getParameterTypes().length == 0
                        && (type == String.class || type == int.class || type == long.class)) {
                    getters.add(method);
                }
            }
        }
        return getters;
    }
}
