/*
 * Declares static JNI entry points whose bodies live in native code; they toggle game state (GUI
 * visibility, flying, invincibility, time, weather, block updates), edit inventory and armor
 * slots, and spawn entities. Calling any of them before the native library is loaded throws
 * UnsatisfiedLinkError. Two plain Java callbacks, named for player add and remove events, keep the
 * shared ScriptManager.allplayers collection in step with those events.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.util.Log;

public class ScriptManagerTemp {

	public static native void nativeChangeGuiHideStatus();

	public static native void nativeAddEnchantItemInventory(int soltNum, int itemid, int count, int[] enchants,
			int level, String custom_name);
	public static native void nativeAddItemInventory(int itemid, int count, int damage, String custom_name);

	/**
	 * The returned long has the same type that nativeSetEntityRenderType and the player callbacks
	 * use for entity ids.
	 */
	public static native long nativeSpawnEntityWithProperties(float x, float y,
                                                             float z, int entityType, String skin, String customName, int health, int[] armorIds,
                                                             int[] armorDamages, int extraValue1, int extraValue2, int extraValue3);

	public static native boolean nativeGetGuiHideStatus();

	public static native void nativeEnableFlyButton(boolean enabled);

	public static native void nativeSetInvinciable(boolean invincible);

	public static native void nativeSetGuiScale(int scale);

	public static native void nativeSetTime(int time);

	public static native void nativeSetWeather(int weatherType, float intensity);

	public static native void nativePrePatch();


	public static native void nativeSaveGameData();

	public static native void nativeForbidBlockUpdate(boolean forbid);

	public static native void nativeSetTimeStop(int time);

	public static native int nativeGetTimeStop();

	public static native void nativeSetArmorSlot(int slot, int itemId, int damage);

	public static native int nativeGetSlotArmor(int slot, int type);

	public static native int[] nativeGetSlotInventoryEnchants(int slot, int type);

	public static native void nativeSetArmorSlotEnchants(int slot, int itemId, int damage, int[] enchants, int level);

	public static native int nativeGetReSpawnPos(int itemID);

	public static native void nativeSetReSpawnPos(float x, float y, float z);

	public static native void nativeSetOversea(boolean oversea);

	public static native void nativeSetMCVersion(int major, int minor, int patch, int build);

	public static native void nativeSetEntityRenderType(long entityId, int renderType);

	/**
	 * Returns a long like nativeSpawnEntityWithProperties.
	 */
	public static native long nativeSpawnPoweredCreeper(float x, float y, float z, int type, String name);

	public static void playerAddedCallback(long entityId) {
        Log.d("Mc/Launcher", "[ScriptManagerD] player is added, id=" + entityId);

        // The contains check keeps each id in allplayers at most once, so a repeated add for the
        // same id leaves one entry; the long is boxed to Long for both calls.
        if(!ScriptManager.allplayers.contains(entityId)){
        	ScriptManager.allplayers.add(entityId);
        }
    }

	public static void playerRemovedCallback(long entityId) {
        Log.d("Mc/Launcher", "[ScriptManagerD] player is removed, id=" + entityId);
        // A long cannot narrow to an int index, so this boxes to Long and calls remove(Object); it
        // drops one matching entry, and an id that is not present leaves the collection unchanged.
        ScriptManager.allplayers.remove(entityId);
	}

	public static native void nativeSetInventoryCustomName(int slotID, String customName);

	public static native String nativeGetInventoryCustomName(int itemID);
}
