package symeto.appdataanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import symeto.appdataanalysis.activity.BaseActivity;
import symeto.appdataanalysis.db.AppDataDatabase;
import symeto.appdataanalysis.entity.AppDataCollector;
import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

@RunWith(RobolectricTestRunner.class)

public class AnalyticsRecordTest {

    @Test
    public void pageEntryAndEventLandInTheDatabase() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        EventProperty property = new EventProperty();
        property.put("productId", "42");
        PassParameter.eventAnalysisParameter("HomeFragment", "猜你喜欢", "商品", property);

        Cursor cursor = new AppDataDatabase(activity).getReadableDatabase().rawQuery(
                "SELECT type, pageEntryActivityname, touchEventAllData FROM " + AppDataDatabase.TABLE
                        + " ORDER BY _id", null);
        try {
            assertTrue(cursor.moveToNext());
            assertEquals(AppDataCollector.TYPE_PAGE, cursor.getInt(0));
            assertEquals(BaseActivity.class.getName(), cursor.getString(1));
            assertTrue(cursor.moveToNext());
            assertEquals(AppDataCollector.TYPE_EVENT, cursor.getInt(0));
            assertEquals("猜你喜欢||商品||productId:42", cursor.getString(2));
        } finally {
            cursor.close();
        }
    }
}
