package com.selbezo.pesdk.launcher;

import android.app.Activity;

import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;

/**
 * Starting the game from the launcher app.
 */
public interface LauncherFunc {
    /**
     * Throws when the installed game cannot be started by this SDK.
     */
    void startMcWithFloatWindow(Activity mContext) throws LauncherNotSupportException;

    String getSupportNewestGameVersion();
}
