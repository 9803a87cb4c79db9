/*
 * Keeps the player's items and level through a death: when the local player dies, each inventory
 * slot, each armor slot and the player level are copied into this object's lists and the slots are
 * cleared, and on a later mob tick where the player's health is above zero they are written back.
 * deathHook does the save and sets die, and mobTick does the restore only while die is set and the
 * script is enabled, then clears die. init must run before any death, because the save and restore
 * loops index into the lists that init fills. leaveGame resets the saved copies.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.ArmorItem;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;

import java.util.ArrayList;
import java.util.List;

/**
 * 死亡不掉落
 */
public class DeathNoDropScript extends ScriptTemplateSupport {

    public static final String SCRIPT_NAME = "DeathNoDropScript";

    /**
     * Number of inventory slots read and cleared on death; init puts exactly this many BagItem
     * entries into inventory.
     */
    private static final int INVENTORY_SLOT_MAX = 45;

    private static final int ARMOR_SLOT_MAX = 4;

    /**
     * Set when the local player dies and cleared after the restore, so each death leads to one
     * restore.
     */
    private boolean die = false;

    /**
     * One reusable BagItem per slot index; saveInventory resets and refills these in place rather
     * than creating new ones.
     */
    private List<BagItem> inventory = new ArrayList<BagItem>();

    private List<ArmorItem> armorSlotList = new ArrayList<ArmorItem>(
            ARMOR_SLOT_MAX);

    // 玩家等级
    private int playerLevel = 0;

    /**
     * Set to true in init, so the save and restore paths shown here always take the enchantment
     * branches.
     */
    private boolean hasEnchantFunc = false;

    @Override
    public void init() {
        super.init();

        int i = 0;
        // Fills the lists that saveInventory and saveArmorList read with get(i); without these
        // entries those calls would fail.
        for (; i < INVENTORY_SLOT_MAX; i++) {
            inventory.add(new BagItem());
        }
        for (i = 0; i < ARMOR_SLOT_MAX; i++) {
            armorSlotList.add(new ArmorItem());
        }

        hasEnchantFunc = true;
    }

    public String getName() {
        return SCRIPT_NAME;
    }

    public void deathHook(int attacker, int entity) {
        // The player id is cast to int so that it compares with the int entity of this overload.
        int player = (int) ScriptManager.nativeGetPlayerEnt();
        if (entity == player) {
            die = true;
            // Runs after die is set, and saves inventory, armor and level in that order.
            saveInventory();
            saveArmorList();
            savePlayerLevel();
        }
    }

    public void deathHook(long attacker, long entity) {
        long player = ScriptManager.nativeGetPlayerEnt();
        if (entity == player) {
            die = true;
            saveInventory();
            saveArmorList();
            savePlayerLevel();
        }
    }

    public void mobTick() {
        if (enabled && die) {
            long player = ScriptManager.nativeGetPlayerEnt();
            int health = ScriptManager.nativeGetMobHealth(player);
            // A health above zero means the player is back; while it stays at zero or below, the
            // tick keeps waiting with die still set.
            if (health > 0) {
                die = false;
                restoreInventory();
                restoreArmorList();
                restorePlayerLevel();
            }
        }
    }

    public void leaveGame() {
        clearAll();
    }

    private void clearAll() {
        for (BagItem bi : inventory) {
            bi.reset();
        }
        for (ArmorItem ai : armorSlotList) {
            ai.reset();
        }
        // A level of -1 means nothing is saved; restorePlayerLevel skips negative values.
        playerLevel = -1;
    }

    private void saveInventory() {
        for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
            BagItem item = inventory.get(i);
            // The reset comes before the read, so an empty slot leaves no item from an earlier
            // death.
            item.reset();
            // 0: id, 1: data, 2: count
            int id = ScriptManager.nativeGetSlotInventory(i, 0);
            // An id of zero or less is treated as an empty slot, and only the reset entry is kept
            // for it.
            if (id > 0) {
                item.setId(id);
                item.setData(ScriptManager.nativeGetSlotInventory(i, 1));
                item.setCount(ScriptManager.nativeGetSlotInventory(i, 2));

                String name = ScriptManagerD.nativeGetInventoryCustomName(i);
                // Null or blank names are not stored, so the item keeps whatever name reset
                // leaves.
                if (name != null && name.trim().length() > 0) {
                    item.setName(name);
                }
                if (hasEnchantFunc) {
                    // 0: 背包, 1: 盔甲栏
                    int[] enchantData = ScriptManagerD
                            .nativeGetSlotInventoryEnchants(0, i);
                    if (enchantData != null && enchantData.length > 0) {
                        item.setEnchantData(enchantData);
                    }
                }
            }
            // Every slot is cleared whether or not it held an item, so the inventory is empty once
            // the save finishes.
            ScriptManager.nativeClearSlotInventory(i);
        }
    }

    private void restoreInventory() {
        for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
            BagItem item = inventory.get(i);
            // Saved items are passed back through the add-item calls with their id, count, data
            // and name; the slot index i is not passed to them.
            if (item.getId() > 0) {
                if (hasEnchantFunc) {
                    int[] enchantData = item.getEnchantData();
                    if (enchantData != null && enchantData.length > 0) {
                        // The enchantment array is passed together with its length.
                        ScriptManagerD.nativeAddEnchantItemInventory(
                                item.getId(), item.getCount(), item.getData(),
                                enchantData, enchantData.length,
                                item.getName());
                    } else {
                        ScriptManagerD.nativeAddItemInventory(item.getId(),
                                item.getCount(), item.getData(), item.getName());
                    }
                } else {
                    ScriptManagerD.nativeAddItemInventory(item.getId(),
                            item.getCount(), item.getData(), item.getName());
                }
            }
        }
    }

    /**
     * Like the inventory, every armor slot is cleared after it is read.
     */
    private void saveArmorList() {
        for (int i = 0; i < ARMOR_SLOT_MAX; i++) {
            ArmorItem armor = armorSlotList.get(i);
            armor.reset();
            // Only the item id (index 0) is read for armor, so the restore always uses 0 as the
            // data value.
            int id = ScriptManagerD.nativeGetSlotArmor(i, 0);
            if (id > 0) {
                armor.id = id;

                if (hasEnchantFunc) {
                    int[] enchantData = ScriptManagerD
                            .nativeGetSlotInventoryEnchants(1, i);
                    if (enchantData != null && enchantData.length > 0) {
                        armor.enchantData = enchantData;
                    }
                }
            }
            // Setting id 0 with data 0 empties the armor slot after it has been read.
            ScriptManagerD.nativeSetArmorSlot(i, 0, 0);
        }
    }

    private void restoreArmorList() {
        for (int i = 0; i < ARMOR_SLOT_MAX; i++) {
            ArmorItem armor = armorSlotList.get(i);
            if (armor.id > 0) {
                if (hasEnchantFunc) {
                    int[] enchantData = armor.enchantData;
                    if (enchantData != null && enchantData.length > 0) {
                        // Puts the saved armor id back into the same slot index i, together with
                        // its saved enchantments.
                        ScriptManagerD.nativeSetArmorSlotEnchants(i, armor.id,
                                0, enchantData, enchantData.length);
                    } else {
                        ScriptManagerD.nativeSetArmorSlot(i, armor.id, 0);
                    }
                } else {
                    ScriptManagerD.nativeSetArmorSlot(i, armor.id, 0);
                }
            }
        }
    }

    private void savePlayerLevel() {
        playerLevel = ScriptManagerEx.dtGetPlayerLevel();
    }

    private void restorePlayerLevel() {
        // Skips the restore when leaveGame has set the level to -1.
        if (playerLevel >= 0)
            ScriptManagerEx.dtSetPlayerLevel(playerLevel);
    }

}
