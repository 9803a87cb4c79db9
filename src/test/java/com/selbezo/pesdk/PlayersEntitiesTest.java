/*
 * Tests tracking of players and entities: the player list follows join and leave events, remote
 * players can be moved, and spawned entities stand at the player with a name and maximum health.
 * Kept maximum health is saved to ent.dwdat in the world folder, given back when the world is
 * entered again, kept per world, and dropped on death or when the world is left before any entity
 * was added. A last case removes entities of one type only.
 */
package com.selbezo.pesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.mojang.minecraftpe.GameEngine;
import com.selbezo.pesdk.mcfloat.func.DtEntityBloodFunc;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.jsapi.NativeEntityApi;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PlayersEntitiesTest extends GameTestBase {

    /**
     * Relies on allentities ending with the most recently added entity.
     */
    private static long newestEntity() {
        List<Long> ids = ScriptManager.allentities;
        return ids.get(ids.size() - 1);
    }

    /**
     * Type 32 with only name and maximum health set; the returned id must be the entity just
     * added.
     */
    private long spawn(String name, int maxHealth) {
        long id = runtime.setspawnEntityWithProperties(32, name, null, maxHealth, null,
                null, 0, 0, 0);
        assertEquals(newestEntity(), id);
        return id;
    }

    /**
     * Path of the file saveGameData writes for a world on external storage.
     */
    private static File entityFile(String world) {
        return new File(Environment.getExternalStorageDirectory(),
                "games/com.mojang/minecraftWorlds/" + world + "/ent.dwdat");
    }

    @Test
    public void playersJoiningAndLeaving() {
        long alex = GameEngine.addPlayer("Alex");
        long sam = GameEngine.addPlayer("Sam");
        // A repeated join callback for Alex adds no duplicate; the list keeps join order.
        ScriptManagerD.playerAddedCallback(alex);
        assertEquals(Arrays.asList(alex, sam), runtime.getPlayerIds());
        assertEquals("Sam", runtime.getPlayerName(sam));

        assertTrue(runtime.setRemotePlayerPos(sam, 4, 65, 9));
        assertEquals(9, runtime.getRemotePlayerLoc(sam, 2), 0);
        assertArrayEquals(new float[] { 4, 65, 9 }, GameEngine.entity(sam).pos, 0);
        // A null player id is refused.
        assertFalse(runtime.setRemotePlayerPos(null, 1, 1, 1));

        GameEngine.removePlayer(alex);
        GameEngine.removePlayer(sam);
        // After both removals the list is empty.
        assertTrue(runtime.getPlayerIds().isEmpty());
    }

    @Test
    public void maxConnections() {
        runtime.setMaxConnection(8);
        assertEquals(8, GameEngine.maxConnections);
        assertEquals(8, runtime.getServerMaxConnection());
    }

    @Test
    public void spawnedEntitiesStandAtThePlayerWithNameAndMaxHealth() {
        // The tick applies the queued position, so the spawns stand at 3, 70, 4.
        runtime.setPlayerPos(3, 70, 4);
        GameEngine.tick();
        long bob = spawn("Bob", 60);
        // Properties come as parallel arrays of names and values, so the creeper gets name Creeper
        // and health 40.
        long creeper = runtime.setspawnEntityWithEnchantProperties(33, new Object[] { "type", "name", "health" },
                new int[3], new Object[] { 33, "Creeper", 40 }, new int[0], new int[0]);
        assertEquals(newestEntity(), creeper);

        GameEngine.Entity e = GameEngine.entity(bob);
        assertEquals(32, e.type);
        assertEquals("Bob", e.name);
        assertEquals(60, e.maxHealth);
        assertArrayEquals(new float[] { 3, 70, 4 }, e.pos, 0);
        assertEquals("Creeper", GameEngine.entity(creeper).name);

        // Saving writes a non-empty file; after leaving and re-entering world1 both maximum
        // healths are restored from it.
        runtime.saveGameData();
        assertTrue(entityFile("world1").length() > 0);
        GameEngine.leaveWorld();
        GameEngine.enterWorld("world1", false, false);
        assertEquals(60, GameEngine.entity(bob).maxHealth);
        assertEquals(40, GameEngine.entity(creeper).maxHealth);

        // given back once: the entity added again keeps what the game says
        GameEngine.entity(bob).maxHealth = 20;
        ScriptManager.entityAddedCallback(bob);
        assertEquals(20, GameEngine.entity(bob).maxHealth);
    }

    @Test
    public void keptMaxHealthIsPerWorldAndForgottenAtDeath() {
        long bob = spawn("Bob", 60);
        long tom = spawn("Tom", 50);
        // Tom dies with the player as killer, so his kept value goes at once and he is not in
        // world1 on return.
        GameEngine.death(GameEngine.world.playerId, tom);
        assertFalse(DtEntityBloodFunc.strongEntityMap.containsKey(tom));
        GameEngine.leaveWorld();

        GameEngine.enterWorld("world2", false, false);
        // Ann's value belongs to world2 and does not mix with world1's.
        long ann = spawn("Ann", 30);
        GameEngine.leaveWorld();

        GameEngine.enterWorld("world1", false, false);
        assertEquals(60, GameEngine.entity(bob).maxHealth);
        assertFalse(GameEngine.world.entities.containsKey(tom));
        GameEngine.leaveWorld();
        GameEngine.enterWorld("world2", false, false);
        assertEquals(30, GameEngine.entity(ann).maxHealth);
    }

    @Test
    public void leavingAWorldBeforeAnyEntityWasAddedForgetsKeptMaxHealth() {
        // An id registered with no entity added before leaving; leaving clears the whole map.
        DtEntityBloodFunc.addNewEntity(99, 60);
        GameEngine.leaveWorld();
        assertTrue(DtEntityBloodFunc.strongEntityMap.isEmpty());
    }

    @Test
    public void removeEntityTypeItemsRemovesThatTypeOnly() {
        long zombie1 = GameEngine.addEntity(32, 1, 64, 1);
        long creeper = GameEngine.addEntity(33, 2, 64, 2);
        long zombie2 = GameEngine.addEntity(32, 3, 64, 3);
        // Only type 32 goes; the creeper is the one id left in getAll.
        runtime.removeEntityTypeItems(32);
        assertArrayEquals(new long[] { creeper }, NativeEntityApi.getAll());
        assertFalse(GameEngine.world.entities.containsKey(zombie1));
        assertFalse(GameEngine.world.entities.containsKey(zombie2));
        assertTrue(GameEngine.world.entities.containsKey(creeper));
    }
}
