package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Items waiting to be put into inventory slots; the next game tick writes them.
 */
public class DtItemInventory {

    /**
     * Valid slots are 0 to 44.
     */
    private static final int INVENTORY_SLOT_MAX = 45;

    // slot, id, count, damage
    private static final List<int[]> itemNodes = new ArrayList<int[]>();

    /**
     * Queues the item for the slot; false, and nothing queued, for a slot outside the inventory.
     * flag is the launcher app's kind of add: 1 puts the item into the slot.
     */
    public static boolean addItemNode(int id, int damage, int count, int slotId, int flag) {
        // For example, slots -1 and 45 both return false.
        if (slotId < 0 || slotId >= INVENTORY_SLOT_MAX) {
            return false;
        }
        // Nodes are written in call order, so when two nodes name the same slot, the later one
        // ends up in it.
        itemNodes.add(new int[] { slotId, id, count, damage });
        return true;
    }

    public static void writeItemNodes() {
        for (int[] node : itemNodes) {
            ScriptManager.nativeSetInventorySlot(node[0], node[1], node[2], node[3]);
        }
        // The list is cleared after writing, so each node is written only once.
        itemNodes.clear();
    }
}
