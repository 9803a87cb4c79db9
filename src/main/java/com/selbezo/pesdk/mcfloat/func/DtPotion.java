/*
 * Builds a shared list of PotionItem records once, when the class loads, from nine harmful effect
 * ids in MobEffect. Each record's level is left at zero.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdk.mcfloat.model.PotionItem;
import com.selbezo.pesdkb.mcpelauncher.api.modpe.MobEffect;

import java.util.ArrayList;
import java.util.List;

public class DtPotion {

    /**
     * The game's harmful effects.
     */
    public static final List<PotionItem> negativeList = new ArrayList<PotionItem>();

    static {
        int[] ids = { MobEffect.movementSlowdown, MobEffect.digSlowdown, MobEffect.harm,
                MobEffect.confusion, MobEffect.blindness, MobEffect.hunger, MobEffect.weakness,
                MobEffect.poison, MobEffect.wither };
        for (int id : ids) {
            PotionItem item = new PotionItem();
            // The int id is narrowed to short, which keeps its value only within the short range.
            item.id = (short) id;
            negativeList.add(item);
        }
    }
}
