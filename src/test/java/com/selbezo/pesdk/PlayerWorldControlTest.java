/*
 * Tests how runtime setters reach the game engine's fields and how getters read them back: game
 * mode, time, player and respawn position, abilities, view settings, world switches, noclip,
 * jumping, remote worlds, reading part of a file, music, font colour and the TimeLockScript.
 * Player position changes are queued and applied only by GameEngine.tick, while the setters
 * checked here without a tick change engine fields at once.
 */
package com.selbezo.pesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mojang.minecraftpe.GameEngine;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.util.McInstallInfoUtil;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.api.modpe.MobEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class PlayerWorldControlTest extends GameTestBase {

    @Test
    public void onlyGameModesZeroAndOneAreSet() {
        // Only 0 and 1 are accepted; 2 is ignored, so the mode stays 1.
        runtime.setGameMode(1);
        assertEquals(1, GameEngine.gameType);
        runtime.setGameMode(2);
        assertEquals(1, runtime.getGameMode());
        runtime.setGameMode(0);
        assertEquals(0, runtime.getGameMode());
    }

    @Test
    public void gameTimeIsPutIntoTheGame() {
        runtime.setGameTime(13000);
        assertEquals(13000, ScriptManager.nativeGetTime());
        assertEquals(13000, runtime.getGameTime());
    }

    @Test
    public void playerPositionIsAppliedOnTheNextTick() {
        // The position 0, 0, 0 is refused and returns false.
        assertFalse(runtime.setPlayerPos(0, 0, 0));
        assertTrue(runtime.setPlayerPos(12.5f, 70, -3));
        // Until the tick the getter still reads the old y of 64, not the queued 70.
        assertEquals(64, runtime.getPlayerLoc(1), 0);
        GameEngine.tick();
        assertArrayEquals(new float[] { 12.5f, 70, -3 }, GameEngine.player().pos, 0);
        // getPlayerLoc takes 0, 1 or 2 for x, y or z.
        assertEquals(12.5f, runtime.getPlayerLoc(0), 0);

        // refused: nothing is pending, so the next tick leaves the player where he stands
        GameEngine.player().pos[0] = 1;
        runtime.setPlayerPos(0, 0, 0);
        GameEngine.tick();
        assertEquals(1, runtime.getPlayerLoc(0), 0);
    }

    @Test
    public void respawnPosition() {
        assertTrue(runtime.setRespawnPos(5, 66, 7));
        // getRespawnLoc returns whole numbers, so they are compared without a delta.
        assertEquals(66, runtime.getRespawnLoc(1));
        assertEquals(7, runtime.getRespawnLoc(2));
    }

    @Test
    public void playerAbilities() {
        runtime.enableCanFly(true);
        assertTrue(GameEngine.canFly);
        assertTrue(runtime.isPlayerCanFly());
        runtime.enablePlayerInvincible(true);
        assertTrue(GameEngine.invincible);
        assertTrue(runtime.isPlayerInvincible());
        runtime.setPlayerLevel(30);
        assertEquals(30, GameEngine.playerLevel);
        assertEquals(30, runtime.getPlayerLevel());
    }

    @Test
    public void viewSettings() {
        // The second argument is the dynamic FOV switch.
        runtime.setFov(90, true);
        assertEquals(90, GameEngine.fov, 0);
        assertTrue(GameEngine.dynamicFov);
        runtime.setGuiScale(3);
        assertEquals(3, GameEngine.guiScale);
        assertEquals(3, runtime.getGuiScale());
        // getGUIscale returns the same scale as a floating value, hence the delta.
        assertEquals(3, runtime.getGUIscale(), 0);
    }

    @Test
    public void worldSwitches() {
        // Each of these setters writes one engine field directly; none needs a tick.
        runtime.setWeather(1, 0.5f);
        runtime.setTimeStop(1);
        runtime.enableFlyButton(true);
        runtime.setFastAddItem(true);
        runtime.setBlockUpdateForbidden(true);
        assertEquals(1, GameEngine.weather);
        assertEquals(0.5f, GameEngine.rainLevel, 0);
        assertEquals(1, GameEngine.timeStop);
        assertTrue(GameEngine.flyButton);
        assertTrue(GameEngine.fastAddItem);
        assertTrue(GameEngine.blockUpdateForbidden);
    }

    @Test
    public void noclipGoesThroughWallsWithNightVision() {
        runtime.setNoclip(true);
        assertTrue(GameEngine.throughWall);
        // Noclip also adds a night-vision entry holding exactly the four values 3600, 1, 0, 1.
        assertArrayEquals(new int[] { 3600, 1, 0, 1 }, GameEngine.player().effects.get(MobEffect.nightVision));
        runtime.setNoclip(false);
        assertFalse(GameEngine.throughWall);
    }

    @Test
    public void playerJumpGivesAnUpwardVelocity() {
        runtime.playerJump();
        assertTrue(GameEngine.player().vel[1] > 0);
    }

    @Test
    public void remoteAndLanAreReadFromTheGame() {
        assertFalse(runtime.isRemoteWorld());
        // Entering a remote LAN world; setRemoteWorld(false) does not override what the game
        // reports.
        GameEngine.enterWorld("server", true, true);
        runtime.setRemoteWorld(false);
        assertTrue(runtime.isRemoteWorld());
        assertTrue(runtime.isLanWorld());
    }

    @Test
    public void transmuteMusicBoxSoundAndFontColor() throws Exception {
        File file = new File(game.get().getFilesDir(), "level.dat");
        FileOutputStream out = new FileOutputStream(file);
        // The file holds three prefix bytes then "level"; getTransmute with 3 and 0 returns the
        // text after the first three bytes.
        out.write("HDRlevel".getBytes("UTF-8"));
        out.close();
        assertEquals("level", runtime.getTransmute(file.getPath(), 3, 0));

        runtime.playMusicBoxSound(7);
        // Note 7 is recorded as a float.
        assertEquals(Arrays.asList(7f), GameEngine.notesPlayed);

        runtime.setGameFontColor("ffff0000");
        // The colour string is stored unchanged in McInstallInfoUtil.TYPE_CODE.
        assertEquals("ffff0000", McInstallInfoUtil.TYPE_CODE);
    }

    @Test
    public void timeLockWritesTheLockedTimeBackEvery21Ticks() {
        // 1000 is the time locked when the script is enabled; the 2000 set afterwards holds for 20
        // ticks and the 21st tick writes 1000 back.
        ScriptManager.nativeSetTime(1000L);
        ScriptManagerEx.enableInternalScript("TimeLockScript", true);
        ScriptManager.nativeSetTime(2000L);
        for (int i = 0; i < 20; i++) {
            GameEngine.tick();
        }
        assertEquals(2000, ScriptManager.nativeGetTime());
        GameEngine.tick();
        assertEquals(1000, ScriptManager.nativeGetTime());

        // Once disabled, 21 ticks pass with no write-back, so 3000 stays.
        ScriptManagerEx.enableInternalScript("TimeLockScript", false);
        ScriptManager.nativeSetTime(3000L);
        for (int i = 0; i < 21; i++) {
            GameEngine.tick();
        }
        assertEquals(3000, ScriptManager.nativeGetTime());
    }
}
