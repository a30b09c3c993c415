/*
 * Acts as the central static entry for recording. init opens one database on the application
 * context, and record stamps the event type on an AllData and inserts it. The record methods here
 * build AllData for page entries and forms; other classes in this package pass in their own.
 */
package symeto.appdataanalysis.entity;

import android.content.Context;

import symeto.appdataanalysis.db.AppDataDatabase;
import symeto.appdataanalysis.util.Config;

/**
 * 采集的数据写入本地数据库；Config.enabled 为 false 时不记录
 */
public final class AppDataCollector {

    // 事件类型（21: 错误，见 CrashHandler）
    public static final int TYPE_START_APP = 1;
    public static final int TYPE_CLOSE_APP = 2;
    public static final int TYPE_PAGE = 3;
    public static final int TYPE_EVENT = 4;
    public static final int TYPE_ADD_CART = 5;
    public static final int TYPE_DEL_CART = 6;
    public static final int TYPE_CHECKOUT_CART = 7;
    public static final int TYPE_DEL_ORDER_PAY = 8;
    public static final int TYPE_ORDER_COMPLETE = 9;
    public static final int TYPE_DEL_ORDER_ITEM = 10;
    public static final int TYPE_FORM = 11;
    public static final int TYPE_VIEW_GOODS = 12;

    private static AppDataDatabase database;

    public static synchronized void init(Context context) {
        // Later calls keep the first database. Using the application context avoids holding on to
        // the first activity.
        if (database == null) {
            database = new AppDataDatabase(context.getApplicationContext());
        }
    }

    public static void recordPageEntry(String activityName, String pageName, long startTime) {
        AllData allData = new AllData();
        allData.setPageEntryActivityname(activityName);
        allData.setPageEntryName(pageName);
        // The start time is stored as decimal epoch milliseconds in a text field.
        allData.setPageStartTime(String.valueOf(startTime));
        record(TYPE_PAGE, allData);
    }

    public static void recordForm(String activityName, String formName, long inputTime) {
        AllData allData = new AllData();
        allData.setTouchActivityName(activityName);
        // Joined as name::milliseconds; for example, form login with 3500 gives login::3500.
        allData.setFormInfo(formName + "::" + inputTime);
        record(TYPE_FORM, allData);
    }

    static void record(int type, AllData allData) {
        if (!Config.enabled || database == null) {
            // Records made before any init are dropped silently.
            return;
        }
        allData.setType(type);
        database.insert(allData);
    }
}
