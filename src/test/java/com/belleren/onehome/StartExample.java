/*
 * Walks through the app's start as a user would and saves a PNG of each screen along the way. The
 * first launch is torn down at once, so the second launch takes the later-start path. From that
 * path the intent the welcome screen starts is used to open the main screen. The screenshot helper
 * numbers its files from the shots counter in the order they are taken.
 */
package com.belleren.onehome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.WellcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as a phone would do it, with a screenshot of each screen in target/screens/.
 * Not part of the tests; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    /**
     * Counts the screenshots taken so far. It is incremented before use, so the first file gets
     * the prefix 01.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        AppHost.shop();
        {
            // First start: the guide.
            ActivityController<WellcomeActivity> first = AppHost.launch(WellcomeActivity.class, new Intent());
            screenshot(first.get(), "welcome-guide");
            first.pause().stop().destroy();

            // The next start: the advert, then the main screen when its timer runs out.
            final WellcomeActivity welcome = AppHost.launch(WellcomeActivity.class, new Intent()).get();
            // The wait ends either when the advert's close button shows or when the welcome screen
            // has already moved on. Because the screenshot is taken in either case, the test
            // cannot hang if the advert is skipped.
            AppHost.runUntil(() -> welcome.findViewById(com.android.firsthome.R.id.closeImageView).getVisibility() == View.VISIBLE
                    || AppHost.nextStarted(welcome) != null);
            screenshot(welcome, "welcome-advert");
            AppHost.runUntil(() -> AppHost.nextStarted(welcome) != null);

            final MainActivity main = AppHost.launch(MainActivity.class, AppHost.nextStarted(welcome)).get();
            AppHost.runUntil(() -> main.findViewById(com.android.firsthome.R.id.buyLayout).getVisibility() == View.VISIBLE);
            // There is a fixed 1.5 second wall-clock pause, then runUntil is called with a
            // condition that holds at once, before the main screen is shot.
            Thread.sleep(1500);
            AppHost.runUntil(() -> true);
            screenshot(main, "main-home");
        }
    }

    /**
     * Draws the decor view into a bitmap of the view's own size, so it needs the activity to be
     * laid out already. It relies on the class's NATIVE graphics mode to produce real pixels.
     */
    private void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named from a two-digit counter and the given name. For example, the first
        // shot, "welcome-guide", becomes "01-welcome-guide.png" in target/screens under the
        // working directory.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
