/*
 * Checks that opening an activity and reporting an event each add a row to the analytics database.
 * Setting up BaseActivity records the page entry, and eventAnalysisParameter records the event
 * with its one property. The test reads the collector's private static database field through
 * reflection, so no instance is needed. It then walks the rows newest first, expecting the event
 * row and then the page row.
 */
package symeto.appdataanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import symeto.appdataanalysis.activity.BaseActivity;
import symeto.appdataanalysis.db.AppDataDatabase;
import symeto.appdataanalysis.entity.AppDataCollector;
import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

@RunWith(RobolectricTestRunner.class)

public class AnalyticsRecordTest {

    @Test
    public void pageEntryAndEventLandInTheDatabase() throws Exception {
        Robolectric.buildActivity(BaseActivity.class).setup();
        // Idling the main looper runs whatever setup queued there, so the page entry is recorded
        // before the event.
        ShadowLooper.idleMainLooper();

        EventProperty property = new EventProperty();
        property.put("productId", "42");
        PassParameter.eventAnalysisParameter("HomeFragment", "猜你喜欢", "商品", property);

        // the collector's database, opened once a process (here by an earlier test, maybe): its newest rows
        Field database = AppDataCollector.class.getDeclaredField("database");
        database.setAccessible(true);
        // Newest first: the event, written last, is row one and the page entry row two; rows from
        // earlier tests come later and are never read.
        Cursor cursor = ((AppDataDatabase) database.get(null)).getReadableDatabase().rawQuery(
                "SELECT type, pageEntryActivityname, touchEventAllData FROM " + AppDataDatabase.TABLE
                        + " ORDER BY _id DESC", null);
        try {
            assertTrue(cursor.moveToNext());
            assertEquals(AppDataCollector.TYPE_EVENT, cursor.getInt(0));
            // The stored text joins the arguments with || and writes the property as key:value, so
            // "猜你喜欢", "商品" and productId=42 give this string.
            assertEquals("猜你喜欢||商品||productId:42", cursor.getString(2));
            assertTrue(cursor.moveToNext());
            assertEquals(AppDataCollector.TYPE_PAGE, cursor.getInt(0));
            assertEquals(BaseActivity.class.getName(), cursor.getString(1));
        } finally {
            // Closing in finally releases the cursor even when an assertion fails.
            cursor.close();
        }
    }
}
