package com.selbezo.pesdk.launcher;

import android.app.Activity;

/**
 * The launcher app's hooks around the game activity, handed in by LauncherManager.init.
 */
public interface LauncherExtend {
    void beforeCreateActivity(Activity activity);

    void afterCreateActivity(Activity activity);

    void afterDestroyActivity(Activity activity);

    /**
     * Lets the launcher app show a message over the given game activity.
     */
    void showMsgInGame(Activity activity, String message);
}
