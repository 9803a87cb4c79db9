/*
 * Checks the player effect calls and the attack potion tables through the runtime, reading the
 * results from GameEngine's entity effect maps, where each effect id maps to an int array. Attack
 * potions are filed by type into PotionAttackScript's static positive and negative tables; these
 * tables are shared, so both attack tests clear them first.
 */
package com.selbezo.pesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mojang.minecraftpe.GameEngine;
import com.selbezo.pesdk.launcher.script.impl.PotionAttackScript;
import com.selbezo.pesdkb.mcpelauncher.api.modpe.MobEffect;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class EffectPotionTest extends GameTestBase {

    private Map<Integer, int[]> playerEffects() {
        return GameEngine.player().effects;
    }

    @Test
    public void addPlayerEffectGivesDurationAndLevel() {
        runtime.addPlayerEffect(MobEffect.jump, 2, 600, true);
        // The array holds the duration, then the level, and the true flag shows as 1 in the third
        // slot.
        assertArrayEquals(new int[] { 600, 2, 1, 1 }, playerEffects().get(MobEffect.jump));
    }

    @Test
    public void removingEffects() {
        runtime.addPlayerEffect(MobEffect.jump, 1, 600, false);
        runtime.addPlayerEffect(MobEffect.poison, 1, 600, false);
        runtime.addPlayerEffect(MobEffect.wither, 1, 600, false);
        runtime.addPlayerEffect(MobEffect.nightVision, 1, 600, false);

        runtime.removePlayerEffect(MobEffect.nightVision);
        // Key order follows the order in which effects were added, with nightVision taken out.
        assertEquals(Arrays.asList(MobEffect.jump, MobEffect.poison, MobEffect.wither),
                Arrays.asList(playerEffects().keySet().toArray()));
        // Poison and wither count as negative and are removed; jump stays.
        runtime.removePlayerAllNegativeEffect();
        assertEquals(Arrays.asList(MobEffect.jump), Arrays.asList(playerEffects().keySet().toArray()));
        runtime.removePlayerAllEffect();
        assertTrue(playerEffects().isEmpty());
    }

    @Test
    public void effectIdByName() {
        // The same ids as MobEffect's map; an unknown name gives null.
        assertEquals(Integer.valueOf(16), runtime.getEffectIdByName("nightVision"));
        assertNull(runtime.getEffectIdByName("flying"));
    }

    @Test
    public void attackPotionsLandOnTheVictimOfThePlayer() {
        runtime.clearAllAttackPotions();
        runtime.changeAttackPotionDuration(900);
        runtime.addAttackPotion(1, MobEffect.movementSpeed, 1);
        runtime.addAttackPotion(2, MobEffect.poison, 2);
        // The type 3 entry is accepted here, but only the type 1 and type 2 potions land on the
        // victim below.
        runtime.addAttackPotion(3, MobEffect.wither, 1);
        runtime.enablePotionAttack(true);
        assertTrue(runtime.isPotionAttackEnabled());
        long zombie = GameEngine.addEntity(32, 3, 64, 3);

        // An attack by another entity applies nothing; only the player's victim gets the potions.
        GameEngine.attack(GameEngine.addEntity(33, 0, 64, 0), zombie);
        assertTrue(GameEngine.entity(zombie).effects.isEmpty());

        GameEngine.attack(GameEngine.world.playerId, zombie);
        Map<Integer, int[]> effects = GameEngine.entity(zombie).effects;
        assertEquals(2, effects.size());
        // Each landed potion uses the set duration of 900, its own level, and 0 in the third slot.
        assertArrayEquals(new int[] { 900, 1, 0, 1 }, effects.get(MobEffect.movementSpeed));
        assertArrayEquals(new int[] { 900, 2, 0, 1 }, effects.get(MobEffect.poison));

        runtime.enablePotionAttack(false);
        // The effects are cleared by hand so the disabled attack can show that it adds none.
        effects.clear();
        GameEngine.attack(GameEngine.world.playerId, zombie);
        assertTrue(effects.isEmpty());
    }

    @Test
    public void attackPotionRules() {
        runtime.clearAllAttackPotions();
        runtime.addAttackPotion(2, MobEffect.harm, 1);
        runtime.addAttackPotion(1, MobEffect.healthBoost, 1);
        // Adding healthBoost dropped harm from the negative table, and adding harm again drops
        // healthBoost: the two replace each other.
        assertFalse(PotionAttackScript.negativePotionItems.containsKey(MobEffect.harm));
        runtime.addAttackPotion(2, MobEffect.harm, 1);
        assertFalse(PotionAttackScript.positivePotionItems.containsKey(MobEffect.healthBoost));

        // Adding an effect that is already present replaces its level, here from 1 to 3.
        runtime.addAttackPotion(2, MobEffect.harm, 3);
        assertEquals(3, PotionAttackScript.negativePotionItems.get(MobEffect.harm).level);

        runtime.changeAttackPotionDuration(10);
        // Durations are clamped: 10 rises to 300, and 5000000 falls to 1000000.
        assertEquals(300, PotionAttackScript.duration);
        runtime.changeAttackPotionDuration(5000000);
        assertEquals(1000000, PotionAttackScript.duration);

        runtime.addAttackPotion(1, MobEffect.jump, 1);
        runtime.clearAllAttackNegativePotions();
        // Clearing the negatives leaves the positive table, which now holds only jump.
        assertTrue(PotionAttackScript.negativePotionItems.isEmpty());
        assertEquals(1, PotionAttackScript.positivePotionItems.size());
        runtime.clearAllAttackPotions();
        assertTrue(PotionAttackScript.positivePotionItems.isEmpty());
    }
}
