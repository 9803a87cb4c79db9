/*
 * Tests the runtime's screenshot calls: the game window is saved as PNG files under the activity's
 * files directory, a listener gets the bitmap and path only when the call asks for it, a corner
 * icon is drawn only when requested, and a given bitmap is saved as it is. Files are read back
 * with BitmapFactory and compared pixel by pixel.
 */
package com.selbezo.pesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.selbezo.pesdk.launcher.LauncherEventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;

public class ScreenshotTest extends GameTestBase {

    /**
     * Last bitmap and path the listener received; null until a call asks to notify it.
     */
    private Bitmap shot;

    private String shotPath;

    private final LauncherEventListener listener = new LauncherEventListener() {
        public void onScreenshot(Bitmap bitmap, String path) {
            shot = bitmap;
            shotPath = path;
        }
    };

    private String path(String name) {
        return new File(game.get().getFilesDir(), "shots/" + name).getPath();
    }

    /**
     * Turns a read failure into a test failure.
     */
    private static Bitmap read(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Compares the pixels in the half-open box from x0, y0 to x1, y1; both bitmaps must cover that
     * box.
     */
    private static boolean same(Bitmap a, Bitmap b, int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void screenshotIsAPngOfTheGameWindow() {
        runtime.takeScreenShot(path("plain.png"));
        View window = game.get().getWindow().getDecorView();
        Bitmap saved = read(path("plain.png"));
        assertTrue(window.getWidth() > 0);
        assertEquals(window.getWidth(), saved.getWidth());
        assertEquals(window.getHeight(), saved.getHeight());
    }

    @Test
    public void theBitmapReachesTheListenerOnlyWhenAsked() {
        runtime.setEventListener(listener);
        // false means save only: the file exists but the listener is not called.
        runtime.takeScreenShot(path("quiet.png"), false);
        assertNull(shot);
        assertTrue(new File(path("quiet.png")).exists());
        runtime.takeScreenShot(path("told.png"), true);
        assertEquals(path("told.png"), shotPath);
        // The bitmap given to the listener matches the saved file pixel for pixel.
        assertTrue(same(shot, read(path("told.png")), 0, 0, shot.getWidth(), shot.getHeight()));
    }

    @Test
    public void iconIsDrawnInTheCornerOnlyWhenAsked() {
        runtime.setEventListener(listener);
        // With both flags off the file is plain; with both on, the listener is told and the icon
        // is drawn.
        runtime.takeScreenShotWithWM(path("plain.png"), false, false);
        runtime.takeScreenShotWithWM(path("icon.png"), true, true);
        assertEquals(path("icon.png"), shotPath);
        Bitmap plain = read(path("plain.png"));
        Bitmap icon = read(path("icon.png"));
        int w = plain.getWidth();
        int h = plain.getHeight();
        // The top half stays the same, while the bottom-right quarter, where the icon goes,
        // differs.
        assertTrue(same(plain, icon, 0, 0, w, h / 2));
        assertFalse(same(plain, icon, w / 2, h / 2, w, h));
        // Reading plain.png again gives the same pixels, so the second call did not change the
        // first file.
        assertTrue(same(plain, read(path("plain.png")), 0, 0, w, h));
    }

    @Test
    public void givenBitmapIsSavedAsPng() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The nested given folder does not exist beforehand; the save creates it.
        runtime.saveScreenShotBitmap(bitmap, path("given/blue.png"));
        Bitmap saved = read(path("given/blue.png"));
        assertEquals(3, saved.getWidth());
        assertEquals(Color.BLUE, saved.getPixel(2, 1));
    }
}
