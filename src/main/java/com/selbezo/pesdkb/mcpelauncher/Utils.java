package com.selbezo.pesdkb.mcpelauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The game activity's context, kept from its creation.
 */
public class Utils {

    /**
     * Null until setContext; getPrefs needs it set.
     */
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The app's default preferences; 0 is the only type there is.
     */
    public static SharedPreferences getPrefs(int type) {
        // type is never read.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
