package com.selbezo.pesdk.mcfloat.model;

/**
 * An effect id and its level.
 */
public class PotionItem {
    /**
     * A short, so ids above 32767 do not fit.
     */
    public short id;
    public short level;
}
