/*
 * Checks the app's start and the new-member gift popup on the main screen against one shop that is
 * prepared once for the whole class. Welcome screens are launched and torn down to move past the
 * first-start guide. The intents they start are then read from Robolectric shadows and launched in
 * turn. The popups are reached through AppHost.popup, and the tests tell them apart by the views
 * they contain.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.RegisterActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.activity.WellcomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startShop() throws Exception {
        AppHost.shop();
    }

    @Test
    public void startOpensMainWithTheHomeTabFilledFromTheShop() throws Exception {
        // Clearing the current member makes the main screen treat the user as a guest, which is
        // what brings up the guest's gift popup.
        MyApplication.setCurrentMember(RuntimeEnvironment.getApplication(), null);
        // The first start shows the guide; from the second on, the advert leads to the main screen.
        AppHost.launch(WellcomeActivity.class, new Intent()).pause().stop().destroy();
        final WellcomeActivity welcome = AppHost.launch(WellcomeActivity.class, new Intent()).get();
        AppHost.runUntil(() -> AppHost.nextStarted(welcome) != null);
        Intent next = AppHost.nextStarted(welcome);
        // Here the welcome screen, launched for the second time, has started the main screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = AppHost.launch(MainActivity.class, next).get();
        final TextView brandRemark = (TextView) main.findViewById(R.id.brandSubTitleTextView);
        AppHost.runUntil(() -> "大牌好物".contentEquals(brandRemark.getText()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buyLayout).getVisibility());

        // a guest is offered the new member's gift, which leads to registering
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        AppHost.runUntil(() -> AppHost.popup() != null && AppHost.popup().findViewById(R.id.amount_tv) != null);
        final View gift = AppHost.popup();
        assertEquals("¥15.00", ((TextView) gift.findViewById(R.id.amount_tv)).getText().toString());
        gift.findViewById(R.id.iv_ad).performClick();
        assertEquals(RegisterActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the advert's × leads to one main screen: the advert's own jump no longer follows
        final WellcomeActivity again = AppHost.launch(WellcomeActivity.class, new Intent()).get();
        final View close = again.findViewById(R.id.closeImageView);
        // A hand-rolled loop with a 20 second limit replaces runUntil here. It idles the main
        // looper every 20 ms until the close button shows.
        long end = System.currentTimeMillis() + 20000;
        while (close.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        close.performClick();
        // Running the delayed tasks as well gives the advert's own timed jump a chance to start a
        // second main screen, if it were still pending.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent toMain = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The queue holds exactly one start, the one from the close button. Another start from the
        // timer would fail this assertion.
        assertNull(Shadows.shadowOf(again).getNextStartedActivity());

        // there the gift is offered again, and × closes it
        AppHost.launch(MainActivity.class, toMain);
        // A popup other than the first gift's one, with a dismiss button, shows that the newly
        // launched main screen made its own offer.
        AppHost.runUntil(() -> AppHost.popup() != gift && AppHost.popup().findViewById(R.id.iv_dismiss) != null);
        AppHost.popup().findViewById(R.id.iv_dismiss).performClick();
        assertFalse(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aNewMemberClaimsTheGiftOnTheMainScreen() throws Exception {
        // A newly registered, logged-in member takes the path where tapping the gift claims it
        // instead of leading to registration.
        AppHost.loggedIn(AppHost.newMobile());
        final MainActivity main = AppHost.launch(MainActivity.class, new Intent()).get();
        AppHost.runUntil(() -> AppHost.popup() != null && AppHost.popup().findViewById(R.id.amount_tv) != null);
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        AppHost.popup().findViewById(R.id.iv_ad).performClick();
        AppHost.runUntil(() -> AppHost.nextStarted(main) != null);
        assertEquals(WebActivity.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());
        AppHost.shop();
    }

    @Test
    public void advertTappedWhileItsPictureLoadsOpensItsProduct() throws Exception {
        MyApplication.setCurrentMember(RuntimeEnvironment.getApplication(), null);
        AppHost.launch(WellcomeActivity.class, new Intent()).pause().stop().destroy();
        // the picture comes from the shop again, not at once from memory
        ImageLoader.getInstance().clearMemoryCache();
        // the advert's reply is held back, so the first tap comes before it
        List<Runnable> held = new ArrayList<Runnable>();
        // AsyncTask work is collected into the held list instead of running. This means the
        // welcome screen's advert request cannot answer before the first tap.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        final WellcomeActivity welcome = AppHost.launch(WellcomeActivity.class, new Intent()).get();
        final View advert = welcome.findViewById(R.id.wellcome_img);
        advert.performClick();
        // The override is switched off before the held tasks run, so any tasks they start are not
        // caught in the list as well.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
        // The tag on the advert image marks that the advert's reply has been applied. The second
        // tap is what starts the product detail screen checked below.
        AppHost.runUntil(() -> advert.getTag(R.id.tag_agdType) != null);
        advert.performClick();
        final View close = welcome.findViewById(R.id.closeImageView);
        AppHost.runUntil(() -> close.getVisibility() == View.VISIBLE);
        assertEquals(AC_GoodsDetailNew.class.getName(), AppHost.nextStarted(welcome).getComponent().getClassName());
    }
}
