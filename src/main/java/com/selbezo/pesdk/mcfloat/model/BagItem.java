/*
 * A mutable record of one inventory slot's item, filled field by field by
 * ScriptManagerEx.readGameBag and read by its writeUserBag. It carries no slot number, and reset
 * returns every field to the empty-slot values 0 and null.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * One inventory slot's item: id, data, count, custom name and enchantments.
 */
public class BagItem {
    private int id;
    private int data;
    private int count;
    private String name;
    private int[] enchantData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getEnchantData() {
        return enchantData;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array show through
     * getEnchantData.
     */
    public void setEnchantData(int[] enchantData) {
        this.enchantData = enchantData;
    }

    /**
     * Back to an empty slot.
     */
    public void reset() {
        id = 0;
        data = 0;
        count = 0;
        name = null;
        enchantData = null;
    }
}
