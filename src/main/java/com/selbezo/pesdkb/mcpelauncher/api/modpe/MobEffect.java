/*
 * Holds the game's 23 effect ids as constants and a name-to-id map built once when the class
 * loads, so callers can look up an effect by its constant's name.
 */
package com.selbezo.pesdkb.mcpelauncher.api.modpe;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's effect ids.
 */
public class MobEffect {
    public static final int movementSpeed = 1;
    public static final int movementSlowdown = 2;
    public static final int digSpeed = 3;
    public static final int digSlowdown = 4;
    public static final int damageBoost = 5;
    public static final int heal = 6;
    public static final int harm = 7;
    public static final int jump = 8;
    public static final int confusion = 9;
    public static final int regeneration = 10;
    public static final int damageResistance = 11;
    public static final int fireResistance = 12;
    public static final int waterBreathing = 13;
    public static final int invisibility = 14;
    public static final int blindness = 15;
    public static final int nightVision = 16;
    public static final int hunger = 17;
    public static final int weakness = 18;
    public static final int poison = 19;
    public static final int wither = 20;
    public static final int healthBoost = 21;
    public static final int absorption = 22;
    public static final int saturation = 23;

    /**
     * Keys are the constant names as spelled above; an unknown name gets null from get.
     */
    public static final Map<String, Integer> effectNameToIdMap = new HashMap<String, Integer>();

    static {
        // The array order must match the constants' values, because the ids are derived from the
        // index and not read from the fields.
        String[] names = { "movementSpeed", "movementSlowdown", "digSpeed", "digSlowdown",
                "damageBoost", "heal", "harm", "jump", "confusion", "regeneration",
                "damageResistance", "fireResistance", "waterBreathing", "invisibility",
                "blindness", "nightVision", "hunger", "weakness", "poison", "wither",
                "healthBoost", "absorption", "saturation" };
        // The ids run from 1 in the order above.
        for (int i = 0; i < names.length; i++) {
            // Index 0 maps to 1: heal at index 5 gets 6, and saturation at index 22 gets 23,
            // matching their constants.
            effectNameToIdMap.put(names[i], i + 1);
        }
    }
}
