/*
 * Holds the internal scripts in a name-keyed map and forwards the float window's requests to
 * ScriptManager's native calls, one call each. The map starts empty, so the enable, lookup and
 * reset methods find nothing until registerInternalScripts has run. tick is the per-tick driver:
 * it applies a pending player move, writes queued inventory items, rewrites the whole inventory
 * when a new bag is flagged, reads the inventory back and advances the music box queue.
 * userBagList carries the wanted bag in, and gameBagList carries the game's bag out.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdk.launcher.impl.LauncherRuntimeImpl;
import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.launcher.script.impl.DeathNoDropScript;
import com.selbezo.pesdk.launcher.script.impl.McFloatFuncScript;
import com.selbezo.pesdk.launcher.script.impl.PotionAttackScript;
import com.selbezo.pesdk.launcher.script.impl.SprintRunScript;
import com.selbezo.pesdk.launcher.script.impl.TimeLockScript;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdk.mcfloat.model.RolePosition;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The internal scripts, the float window's calls into the game and the work done on each tick.
 */
public class ScriptManagerEx {

    /**
     * tick clears and reads slots 0 to 44, the same bound that DtItemInventory uses.
     */
    private static final int INVENTORY_SLOT_MAX = 45;

    private static final float JUMP_VELOCITY = 0.6F;

    /**
     * LinkedHashMap keeps insertion order, so getEnabledInternalScripts lists scripts in
     * registration order; a later script with the same name replaces the earlier one.
     */
    private static final Map<String, ScriptTemplateSupport> internalScripts = new LinkedHashMap<String, ScriptTemplateSupport>();

    private static final List<BagItem> userBagList = new ArrayList<BagItem>();

    private static final List<BagItem> gameBagList = new ArrayList<BagItem>();

    private static boolean bagRefreshFlag = false;

    public static void registerInternalScripts() {
        ScriptTemplateSupport[] scripts = { new SprintRunScript(), new DeathNoDropScript(),
                new PotionAttackScript(), new McFloatFuncScript(), new TimeLockScript() };
        for (ScriptTemplateSupport script : scripts) {
            // init runs before the script is stored, so the base ScriptTemplateSupport.init leaves
            // it disabled until something enables it.
            script.init();
            internalScripts.put(script.getName(), script);
        }
    }

    /**
     * The internal scripts that the game's events reach.
     */
    public static List<ScriptTemplateSupport> getEnabledInternalScripts() {
        // Builds a new list on each call, so a caller may iterate it while scripts are enabled or
        // disabled without touching the map.
        List<ScriptTemplateSupport> list = new ArrayList<ScriptTemplateSupport>();
        for (ScriptTemplateSupport script : internalScripts.values()) {
            if (script.isEnabled()) {
                list.add(script);
            }
        }
        return list;
    }

    public static void enableInternalScript(String name, boolean enabled) {
        ScriptTemplateSupport script = internalScripts.get(name);
        // An unknown name is ignored.
        if (script != null) {
            script.setEnabled(enabled);
        }
    }

    public static boolean isInternalScriptEnabled(String name) {
        ScriptTemplateSupport script = internalScripts.get(name);
        // An unknown name counts as disabled.
        return script != null && script.isEnabled();
    }

    /**
     * Goes through ScriptManager's own script list, unlike enableInternalScript, which changes
     * only this map.
     */
    public static void enableScript(String name) {
        setScriptEnabled(name, true);
    }

    public static void disableScript(String name) {
        setScriptEnabled(name, false);
    }

    private static void setScriptEnabled(String name, boolean enabled) {
        try {
            ScriptManager.setEnabled(name, enabled);
        } catch (IOException e) {
            // The exception is printed and not rethrown, so enableScript and disableScript return
            // normally either way.
            e.printStackTrace();
        }
    }

    public static void dtPlayerJump() {
        ScriptManager.nativeSetVel(ScriptManager.nativeGetPlayerEnt(), JUMP_VELOCITY, 1);
    }

    public static int dtGetGameMode() {
        return ScriptManager.nativeGetGameType();
    }

    public static void dtSetGameTime(int time) {
        ScriptManager.nativeSetTime(time);
    }

    public static void dtSetCanFly(boolean canFly) {
        ScriptManager.nativePlayerSetCanFly(canFly);
    }

    public static boolean dtGetCanFly() {
        return ScriptManager.nativePlayerCanFly();
    }

    public static void dtSetPlayerLevel(int level) {
        ScriptManager.nativePlayerSetLevel(level);
    }

    public static int dtGetPlayerLevel() {
        return ScriptManager.nativePlayerGetLevel();
    }

    public static void dtSetFov(float fov, boolean isUseDynamicFov) {
        ScriptManager.nativeSetFov(fov, isUseDynamicFov);
    }

    public static void dtSetGuiScale(int scale) {
        ScriptManager.nativeSetGuiScale(scale);
    }

    public static int dtGetGuiScale() {
        // The float scale is truncated toward zero; for example, 2.75 gives 2.
        return (int) ScriptManager.nativeGetGUIscale();
    }

    public static void dtResetSprintRunInternal() {
        // Does nothing when no script is registered under SprintRunScript's name.
        ScriptTemplateSupport script = internalScripts.get(SprintRunScript.SCRIPT_NAME);
        if (script != null) {
            script.reset();
        }
    }

    public static void setUserBagList(List<BagItem> list) {
        // Copies the list's elements, so later changes to the caller's list do not reach
        // writeUserBag; the BagItem objects themselves are shared.
        userBagList.clear();
        userBagList.addAll(list);
    }

    /**
     * tick rewrites the bag only while this is true, and resets it to false after writing.
     */
    public static void setBagRefreshFlag(boolean flag) {
        bagRefreshFlag = flag;
    }

    /**
     * The inventory as read on the latest tick.
     */
    public static List<BagItem> getGameBagList() {
        // Returns the live list, which tick clears and refills, so a caller holding it sees it
        // change.
        return gameBagList;
    }

    /**
     * Runs on each game tick, after the scripts' mobTick.
     */
    public static void tick() {
        RolePosition rolePos = LauncherRuntimeImpl.shareRolePosition();
        if (rolePos.updateFlag) {
            ScriptManager.nativeSetPosition(ScriptManager.nativeGetPlayerEnt(), rolePos.dest_x,
                    rolePos.dest_y, rolePos.dest_z);
            // Clearing the flag makes each move apply once; later ticks leave the player where the
            // game puts them.
            rolePos.updateFlag = false;
        }
        DtItemInventory.writeItemNodes();
        if (bagRefreshFlag) {
            writeUserBag();
            bagRefreshFlag = false;
        }
        // Runs after every write in this tick, so gameBagList reflects this tick's changes.
        readGameBag();
        DtBuildingFunc.buildMusicBoxTick();
    }

    private static void writeUserBag() {
        // Every slot is cleared first, so items missing from userBagList are removed, and an empty
        // userBagList leaves an empty inventory.
        for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
            ScriptManager.nativeClearSlotInventory(i);
        }
        for (BagItem item : userBagList) {
            int[] enchantData = item.getEnchantData();
            // A null or empty enchant array takes the plain add; otherwise the array goes to the
            // native call together with its length.
            if (enchantData != null && enchantData.length > 0) {
                ScriptManager.nativeAddEnchantItemInventory(item.getId(), item.getCount(),
                        item.getData(), enchantData, enchantData.length, item.getName());
            } else {
                ScriptManager.nativeAddItemInventory(item.getId(), item.getCount(),
                        item.getData(), item.getName());
            }
        }
    }

    private static void readGameBag() {
        gameBagList.clear();
        for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
            // The second argument picks the field: 0 is the id, 1 the data and 2 the count, as the
            // setters below use them.
            int id = ScriptManager.nativeGetSlotInventory(i, 0);
            // Slots with an id of 0 or below are skipped, so gameBagList holds only filled slots
            // in slot order, without their slot numbers.
            if (id > 0) {
                BagItem item = new BagItem();
                item.setId(id);
                item.setData(ScriptManager.nativeGetSlotInventory(i, 1));
                item.setCount(ScriptManager.nativeGetSlotInventory(i, 2));
                item.setName(ScriptManager.nativeGetInventoryCustomName(i));
                item.setEnchantData(ScriptManager.nativeGetSlotInventoryEnchants(0, i));
                gameBagList.add(item);
            }
        }
    }
}
