package com.selbezo.pesdk.mcfloat.func;

import android.content.Context;

import com.selbezo.pesdkb.mcpelauncher.Utils;

/**
 * Values kept per world, in a preferences file of the world's own.
 */
public class DtLocalStore {

    public static final String PREFS_PREFIX = "world_";

    public static void setKeyVar(String world, String key, String value) {
        // Each world gets its own file: world "abc" uses preferences "world_abc". commit writes
        // synchronously.
        Utils.getContext().getSharedPreferences(PREFS_PREFIX + world, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }
}
