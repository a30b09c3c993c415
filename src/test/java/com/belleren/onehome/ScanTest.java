/*
 * Checks that a QR code seen by the capture screen opens its link in the web screen. The test
 * renders a QR code of a link into a PNG file and names that file in the system property
 * "onehome.camera.image" for the capture screen to use, then expects the screen to finish and
 * start the web screen with the link. tearDown clears the property so it does not reach other
 * tests.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belleren.onehome.activity.CaptureActivity;
import com.belleren.onehome.activity.WebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Runs with Robolectric's native graphics mode, so images are real pixel data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @After
    public void tearDown() {
        System.clearProperty("onehome.camera.image");
    }

    @Test
    public void scannedLinkOpensInTheWebScreen() throws Exception {
        String link = "http://127.0.0.1/page/help.html";
        // Encodes the link as a 300 by 300 matrix, one entry per pixel of the image below.
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Each set entry becomes a black pixel and each clear one white.
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File frame = File.createTempFile("frame", ".png");
        // The temporary frame is deleted when the JVM exits.
        frame.deleteOnExit();
        ImageIO.write(image, "png", frame);
        System.setProperty("onehome.camera.image", frame.getPath());

        final CaptureActivity scan = AppHost.launch(CaptureActivity.class, new Intent()).get();
        AppHost.runUntil(scan::isFinishing);
        Intent web = AppHost.nextStarted(scan);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The decoded text must be passed unchanged as the "url" extra.
        assertEquals(link, web.getStringExtra("url"));
    }
}
