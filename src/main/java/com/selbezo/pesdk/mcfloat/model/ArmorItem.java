package com.selbezo.pesdk.mcfloat.model;

/**
 * One armour slot's item and enchantments.
 */
public class ArmorItem {
    public int id;
    public int[] enchantData;

    /**
     * Back to no item: id 0 and no enchantments.
     */
    public void reset() {
        id = 0;
        enchantData = null;
    }
}
