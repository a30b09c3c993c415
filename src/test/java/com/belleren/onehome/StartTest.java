package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.WellcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startShop() throws Exception {
        AppHost.shop();
    }

    @Test
    public void startOpensMainWithTheHomeTabFilledFromTheShop() throws Exception {
        // The first start shows the guide; from the second on, the advert leads to the main screen.
        AppHost.launch(WellcomeActivity.class, new Intent()).pause().stop().destroy();
        final WellcomeActivity welcome = AppHost.launch(WellcomeActivity.class, new Intent()).get();
        AppHost.runUntil(() -> AppHost.nextStarted(welcome) != null);
        Intent next = AppHost.nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = AppHost.launch(MainActivity.class, next).get();
        final TextView brandRemark = (TextView) main.findViewById(R.id.brandSubTitleTextView);
        AppHost.runUntil(() -> "大牌好物".contentEquals(brandRemark.getText()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buyLayout).getVisibility());

        // the advert's × leads to one main screen: the advert's own jump no longer follows
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        final WellcomeActivity again = AppHost.launch(WellcomeActivity.class, new Intent()).get();
        final View close = again.findViewById(R.id.closeImageView);
        long end = System.currentTimeMillis() + 20000;
        while (close.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        close.performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(Shadows.shadowOf(again).getNextStartedActivity());
    }
}
