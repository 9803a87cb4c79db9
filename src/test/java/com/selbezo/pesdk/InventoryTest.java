/*
 * Tests how the runtime writes the player's inventory, custom names, enchantments and the
 * death-no-drop switch into the game, and reads them back through the native slot getters. Some
 * writes take effect only on GameEngine.tick, so those tests tick before checking; others, such as
 * adding enchanted items, land at once. The DeathNoDropScript cases check that the internal script
 * clears nothing back until respawn, then restores inventory, armour and level after the tick that
 * follows it.
 */
package com.selbezo.pesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mojang.minecraftpe.GameEngine;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class InventoryTest extends GameTestBase {

    /**
     * Builds a bag entry; name and enchants may be null, as refreshUserBag accepts entries with
     * neither.
     */
    private static BagItem item(int id, int data, int count, String name, int[] enchants) {
        BagItem item = new BagItem();
        item.setId(id);
        item.setData(data);
        item.setCount(count);
        item.setName(name);
        item.setEnchantData(enchants);
        return item;
    }

    /**
     * Reads one slot through three native fields: 0 is the item id, 1 its data value and 2 the
     * count; an empty slot reads 0, 0, 0.
     */
    private static void assertSlot(int slot, int id, int data, int count) {
        assertEquals(id, ScriptManager.nativeGetSlotInventory(slot, 0));
        assertEquals(data, ScriptManager.nativeGetSlotInventory(slot, 1));
        assertEquals(count, ScriptManager.nativeGetSlotInventory(slot, 2));
    }

    @Test
    public void addItemInventoryPutsTheItemIntoTheSlotOnTheNextTick() {
        // Accepted for slot 44 but queued: the slot stays empty until the next tick applies it.
        assertTrue(runtime.addItemInventory(5, 2, 10, 44));
        assertSlot(44, 0, 0, 0);
        GameEngine.tick();
        assertSlot(44, 5, 2, 10);

        // Slots 45 and -1 are refused, so 44 is the highest slot accepted here; the tick after
        // them still leaves a single item in the bag.
        assertFalse(runtime.addItemInventory(5, 2, 10, 45));
        assertFalse(runtime.addItemInventory(5, 2, 10, -1));
        GameEngine.tick();
        assertEquals(1, runtime.getUserBag().size());
    }

    @Test
    public void enchantedItemsAreAdded() {
        // Without a count argument one item is added; each goes into the first free slot, so 276
        // lands in slot 0 and 261 in slot 1.
        runtime.addEnchantItemInventory(276, 0, new int[] { 9, 5 });
        runtime.addEnchantItemInventory(261, 3, new int[] { 19, 1 }, 2);
        assertSlot(0, 276, 0, 1);
        assertSlot(1, 261, 3, 2);
        // The first argument picks inventory (0) or armour (1) and the second the slot, as the
        // armour check in the death test also shows.
        assertArrayEquals(new int[] { 9, 5 }, ScriptManager.nativeGetSlotInventoryEnchants(0, 0));
        assertArrayEquals(new int[] { 19, 1 }, ScriptManager.nativeGetSlotInventoryEnchants(0, 1));
    }

    @Test
    public void customName() {
        runtime.setInventoryCustomName(3, "Sting");
        assertEquals("Sting", GameEngine.inventory[3].name);
        assertEquals("Sting", runtime.getInventoryCustomName(3));
    }

    @Test
    public void refreshUserBagReplacesTheInventoryOnTheNextTick() {
        // This stack in slot 7 is not in the new bag, so the refresh must leave slot 7 empty.
        runtime.addItemInventory(1, 0, 64, 7);
        runtime.refreshUserBag(Arrays.asList(item(276, 0, 1, "Sting", new int[] { 9, 5 }),
                item(3, 1, 20, null, null)));
        GameEngine.tick();

        assertSlot(0, 276, 0, 1);
        assertEquals("Sting", runtime.getInventoryCustomName(0));
        assertArrayEquals(new int[] { 9, 5 }, ScriptManager.nativeGetSlotInventoryEnchants(0, 0));
        assertSlot(1, 3, 1, 20);
        assertSlot(7, 0, 0, 0);
        List<BagItem> bag = runtime.getUserBag();
        assertEquals(2, bag.size());
        assertEquals("Sting", bag.get(0).getName());
        assertEquals(20, bag.get(1).getCount());
    }

    @Test
    public void deathNoDropIsTheGamesDieFallFlag() {
        // The switch is the engine's dieFall flag itself, so turning it on sets dieFall to 1.
        runtime.enableDeathNoDrop(true);
        assertEquals(1, GameEngine.dieFall);
        assertTrue(runtime.isDeathNoDropEnabled());
        runtime.enableDeathNoDrop(false);
        assertFalse(runtime.isDeathNoDropEnabled());
    }

    @Test
    public void deathNoDropScriptKeepsInventoryArmourAndLevelOverDeath() {
        // Items go in through the native calls, which apply immediately, so the death below
        // already sees them.
        ScriptManagerEx.enableInternalScript("DeathNoDropScript", true);
        ScriptManager.nativeAddEnchantItemInventory(276, 1, 0, new int[] { 9, 5 }, 2, "Sting");
        ScriptManager.nativeAddItemInventory(3, 20, 1, null);
        ScriptManager.nativeSetArmorSlotEnchants(0, 310, 0, new int[] { 0, 4 }, 2);
        runtime.setPlayerLevel(12);
        long player = GameEngine.world.playerId;

        // Killer 0 with the player as victim; right after the death both slots and the armour read
        // empty.
        GameEngine.death(0, player);
        assertSlot(0, 0, 0, 0);
        assertSlot(1, 0, 0, 0);
        assertEquals(0, ScriptManager.nativeGetSlotArmor(0, 0));
        // Setting level 0 while dead and ticking before respawn must not bring anything back yet.
        runtime.setPlayerLevel(0);
        GameEngine.tick();
        assertSlot(0, 0, 0, 0);

        // Only the tick after respawn restores the items, custom name, enchants, armour and level
        // 12.
        GameEngine.respawn();
        GameEngine.tick();
        assertSlot(0, 276, 0, 1);
        assertEquals("Sting", runtime.getInventoryCustomName(0));
        assertArrayEquals(new int[] { 9, 5 }, ScriptManager.nativeGetSlotInventoryEnchants(0, 0));
        assertSlot(1, 3, 1, 20);
        assertEquals(310, ScriptManager.nativeGetSlotArmor(0, 0));
        assertArrayEquals(new int[] { 0, 4 }, ScriptManager.nativeGetSlotInventoryEnchants(1, 0));
        assertEquals(12, runtime.getPlayerLevel());
    }

    @Test
    public void deathNoDropScriptKeepsNoLevelOverLeavingTheGameDead() {
        ScriptManagerEx.enableInternalScript("DeathNoDropScript", true);
        runtime.setPlayerLevel(12);
        // Dying and then moving to another world: the saved level 12 is not given back there, so
        // the level 3 set in world2 survives the tick.
        GameEngine.death(0, GameEngine.world.playerId);
        GameEngine.leaveWorld();
        GameEngine.enterWorld("world2", false, false);
        runtime.setPlayerLevel(3);
        GameEngine.tick();
        assertEquals(3, runtime.getPlayerLevel());
    }

    @Test
    public void disabledDeathNoDropScriptLeavesTheInventoryAlone() {
        // Disabled, the script leaves the slot as the game has it, so the 20 items are still there
        // right after death.
        ScriptManagerEx.enableInternalScript("DeathNoDropScript", false);
        ScriptManager.nativeAddItemInventory(3, 20, 1, null);
        GameEngine.death(0, GameEngine.world.playerId);
        assertSlot(0, 3, 1, 20);
    }
}
