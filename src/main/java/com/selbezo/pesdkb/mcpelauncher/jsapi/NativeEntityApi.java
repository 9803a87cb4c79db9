/*
 * Copies ScriptManager's entity id list into a new long array, unboxing each id and keeping the
 * order in which ids were added.
 */
package com.selbezo.pesdkb.mcpelauncher.jsapi;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

public class NativeEntityApi {

    /**
     * The ids of the world's entities.
     */
    public static long[] getAll() {
        long[] ids = new long[ScriptManager.allentities.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ScriptManager.allentities.get(i);
        }
        return ids;
    }
}
