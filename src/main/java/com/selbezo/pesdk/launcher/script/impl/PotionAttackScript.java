/*
 * Applies a set of potion effects to every mob the local player hits while the script is enabled.
 * The effects come from two static maps, positive and negative, and each is given the shared
 * duration and the level of its PotionItem. Static helpers let other code clear the maps, set the
 * duration within its limits, and drop the harm and healthBoost pair that conflict across the two
 * maps.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.mcfloat.func.DtContextHelper;
import com.selbezo.pesdk.mcfloat.model.PotionItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.api.modpe.MobEffect;

import java.util.HashMap;
import java.util.Map;

/**
 * 药水特效脚本
 */
public class PotionAttackScript extends ScriptTemplateSupport {

    public static final String SCRIPT_NAME = "PotionAttackScript";

    // 默认生效时间
    private static final int DURATION_MIN = 300;

    private static final int DURATION_MAX = 1000000;

    /**
     * Shared by every hit; changeDuration keeps it between 300 and 1000000.
     */
    public static int duration = DURATION_MIN;

    // 正面药水
    public static final Map<Integer, PotionItem> positivePotionItems = new HashMap<Integer, PotionItem>();

    // 负面药水
    public static final Map<Integer, PotionItem> negativePotionItems = new HashMap<Integer, PotionItem>();

    /**
     * 移除冲突的药水效果
     * 
     * @param potionType 药水类型 1正面、2负面
     * @param effectId 效果Id
     */
    public static void removeConflictPotion(int potionType, int effectId) {
        // Positive healthBoost and negative harm exclude each other; choosing one removes the
        // other from the opposite map.
        if (potionType == 1) {
            if (effectId == MobEffect.healthBoost) {
                negativePotionItems.remove(MobEffect.harm);
            }
        } else if (potionType == 2) {
            if (effectId == MobEffect.harm) {
                positivePotionItems.remove(MobEffect.healthBoost);
            }
        }
    }

    // 设置时间
    public static void changeDuration(int d) {
        // A value equal to the current duration leaves it unchanged.
        if (d != duration) {
            // Clamps the value, for example 50 becomes 300 and 2000000 becomes 1000000.
            duration = Math.min(DURATION_MAX, Math.max(DURATION_MIN, d));
        }
    }

    public static void clearAllPotions() {
        positivePotionItems.clear();
        negativePotionItems.clear();
    }

    public static void clearAllNegativePotions() {
        negativePotionItems.clear();
    }

    @Override
    public void init() {
        super.init();
    }

    public String getName() {
        return PotionAttackScript.SCRIPT_NAME;
    }

    public void attackHook(long attacker, long victim) {
        if (enabled) {
            // The attacker is compared with the player id held in levelContext.
            long playerId = DtContextHelper.levelContext.playerId;
            if (attacker == playerId) {
                // Both maps are applied in turn, positive first, with the same duration for every
                // effect.
                for (PotionItem pi : positivePotionItems.values()) {
                    ScriptManager.nativeMobAddEffect(victim, pi.id, duration,
                            pi.level, false, true);
                }
                for (PotionItem pi : negativePotionItems.values()) {
                    ScriptManager.nativeMobAddEffect(victim, pi.id, duration,
                            pi.level, false, true);
                }
            }
        }
    }

}
