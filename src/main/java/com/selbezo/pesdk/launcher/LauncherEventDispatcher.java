package com.selbezo.pesdk.launcher;

import android.graphics.Bitmap;

/**
 * Hands the game's events to the launcher app's listener, when one is set.
 */
public class LauncherEventDispatcher {
    private static final LauncherEventDispatcher instance = new LauncherEventDispatcher();

    /**
     * Null until setListener is called; events raised before then are dropped, not queued.
     */
    private LauncherEventListener listener;

    public static LauncherEventDispatcher getInstance() {
        return instance;
    }

    /**
     * Only one listener is held, and setting a new one replaces the old one.
     */
    public void setListener(LauncherEventListener listener) {
        this.listener = listener;
    }

    public void dispatchScreenshot(Bitmap bitmap, String path) {
        if (listener != null) {
            listener.onScreenshot(bitmap, path);
        }
    }
}
