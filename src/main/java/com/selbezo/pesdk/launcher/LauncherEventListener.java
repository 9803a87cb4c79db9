package com.selbezo.pesdk.launcher;

import android.graphics.Bitmap;

/**
 * The launcher app's listener for what the game produces.
 */
public interface LauncherEventListener {
    /**
     * Called once for each dispatched screenshot while this is the listener.
     */
    void onScreenshot(Bitmap bitmap, String path);
}
