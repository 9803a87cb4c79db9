/*
 * Checks the building features end to end. Each test sets DtBuilding's static options, drives the
 * game through GameEngine's useItem, destroyBlock, tick, explode and death calls, and reads the
 * result back from the world through ScriptManager's natives. Before each test, building is
 * allowed, music is off, and lines are five long with no interval, vertical mode or line destroy.
 * Tests change these fields in place, so later steps within one test see the earlier changes.
 */
package com.selbezo.pesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mojang.minecraftpe.GameEngine;
import com.selbezo.pesdk.mcfloat.func.DtBuilding;
import com.selbezo.pesdk.mcfloat.func.DtLocalStore;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import org.junit.Before;
import org.junit.Test;

public class BuildingTest extends GameTestBase {

    /**
     * Used as both the item id and the block id in the useItem calls.
     */
    private static final int STONE = 1;

    @Before
    public void buildingOptions() {
        DtBuilding.allowBuilding = true;
        DtBuilding.allowMusic = false;
        DtBuilding.lineLength = 5;
        DtBuilding.lineInterval = 0;
        DtBuilding.lineVertical = 0;
        DtBuilding.lineDestroy = 0;
    }

    private static int tile(int x, int y, int z) {
        return ScriptManager.nativeGetTile(x, y, z);
    }

    /** Uses stone on the top of the block at x, 64, z. */
    private static void useStone(int x, int z) {
        // Built blocks start one above this block, at y 65, as the asserts below expect.
        GameEngine.useItem(x, 64, z, STONE, STONE, 1, 0, 0);
    }

    @Test
    public void lineFollowsLengthIntervalDirectionAndFacing() {
        // Type 1 is a line: length 5 yields four stones, at z 1 to 4 of y 65, and nothing else in
        // the world.
        DtBuilding.buildType = 1;
        useStone(0, 0);
        for (int z = 1; z <= 4; z++) {
            assertEquals(STONE, tile(0, 65, z));
        }
        assertEquals(4, GameEngine.world.tiles.size());

        DtBuilding.lineLength = 6;
        DtBuilding.lineInterval = 1;
        // Facing yaw 90 turns the line toward negative x; with interval 1 every second spot is
        // filled, so x 8 and x 6 hold stone and x 7 stays empty.
        ScriptManager.nativeSetRot(GameEngine.world.playerId, 90, 0);
        useStone(10, 0);
        assertEquals(STONE, tile(8, 65, 0));
        assertEquals(STONE, tile(6, 65, 0));
        assertEquals(0, tile(7, 65, 0));

        // Vertical mode 1 builds upward and mode 2 downward from the same kind of start, reaching
        // the tested y 69 and y 61.
        DtBuilding.lineVertical = 1;
        useStone(20, 0);
        assertEquals(STONE, tile(20, 69, 0));
        DtBuilding.lineVertical = 2;
        useStone(30, 0);
        assertEquals(STONE, tile(30, 61, 0));
    }

    @Test
    public void cuboidSolidFacesAndEdges() {
        DtBuilding.buildType = 2;
        DtBuilding.cuboidLength = 3;
        DtBuilding.cuboidHeight = 3;
        DtBuilding.cuboidWidth = 3;
        // A 3 x 3 x 3 cuboid has 27 blocks when solid, 26 with only the faces (the centre left
        // out) and 20 with only the edges (8 corners and 12 edge middles).
        int[] expected = { 27, 26, 20 };
        for (int type = 1; type <= 3; type++) {
            GameEngine.world.tiles.clear();
            DtBuilding.cuboidType = type;
            useStone(0, 0);
            assertEquals(expected[type - 1], GameEngine.world.tiles.size());
            // The far corner at 2, 67, 2 lies on every face and edge, so all three types place it.
            assertEquals(STONE, tile(2, 67, 2));
        }
    }

    @Test
    public void ballSolidAndHollow() {
        DtBuilding.buildType = 3;
        // Radius 2, centred two above the top face at y 66: each tested point lies exactly two
        // blocks from the centre along x, z or y.
        DtBuilding.ballRadius = 2;
        DtBuilding.ballType = 1;
        useStone(0, 0);
        assertEquals(STONE, tile(0, 66, 0));
        assertEquals(STONE, tile(2, 66, 0));
        assertEquals(STONE, tile(-2, 66, 0));
        assertEquals(STONE, tile(0, 66, -2));
        assertEquals(STONE, tile(0, 68, 0));
        int solid = GameEngine.world.tiles.size();

        GameEngine.world.tiles.clear();
        DtBuilding.ballType = 2;
        useStone(0, 0);
        // Hollow mode leaves the centre empty and keeps the shell, so it places fewer blocks than
        // solid mode.
        assertEquals(0, tile(0, 66, 0));
        assertEquals(STONE, tile(2, 66, 0));
        assertTrue(GameEngine.world.tiles.size() < solid);
    }

    @Test
    public void onlyBlockIdsBelow256Build() {
        DtBuilding.buildType = 1;
        // Item 256 is just past the limit the test name gives, so nothing is built.
        GameEngine.useItem(0, 64, 0, 256, STONE, 1, 0, 0);
        assertTrue(GameEngine.world.tiles.isEmpty());
    }

    @Test
    public void revokeClearsTheNewestBuildFirst() {
        DtBuilding.buildType = 1;
        useStone(0, 0);
        useStone(10, 0);
        // revokeBuilding only queues the removal: the newest line, at x 10, stays until the next
        // tick, while the older line at x 0 survives that tick.
        runtime.revokeBuilding();
        assertEquals(STONE, tile(10, 65, 1));
        GameEngine.tick();
        assertEquals(0, tile(10, 65, 1));
        assertEquals(STONE, tile(0, 65, 1));
        // A second revoke and tick remove the older line, leaving no tiles.
        runtime.revokeBuilding();
        GameEngine.tick();
        assertTrue(GameEngine.world.tiles.isEmpty());
    }

    @Test
    public void destroyingABlockDestroysTheLine() {
        for (int z = 0; z <= 5; z++) {
            ScriptManager.nativeSetTile(0, 64, z, STONE, 0);
        }
        // With line destroy on, breaking the first of six stones clears five of them, z 0 to 4,
        // matching lineLength 5; z 5 is untouched.
        DtBuilding.lineDestroy = 1;
        GameEngine.destroyBlock(0, 64, 0, 1);
        for (int z = 0; z <= 4; z++) {
            assertEquals(0, tile(0, 64, z));
        }
        assertEquals(STONE, tile(0, 64, 5));
    }

    @Test
    public void musicBoxIsWrittenOnTheNextTick() {
        DtBuilding.allowMusic = true;
        DtBuilding.musicData = 5;
        // Item 25 with music allowed places nothing at once; the note block and its data 5 appear
        // only after the next tick.
        GameEngine.useItem(0, 64, 0, 25, STONE, 1, 0, 0);
        assertEquals(0, tile(0, 65, 0));
        GameEngine.tick();
        assertEquals(GameEngine.NOTE_BLOCK, tile(0, 65, 0));
        assertEquals(5, ScriptManager.nativeGetData(0, 65, 0));

        // A negative music data is stored as 0, and side 5 puts the block at x plus 1 instead of
        // above.
        DtBuilding.musicData = -3;
        GameEngine.useItem(0, 64, 0, 25, STONE, 5, 0, 0);
        GameEngine.tick();
        assertEquals(0, ScriptManager.nativeGetData(1, 64, 0));
        assertEquals(GameEngine.NOTE_BLOCK, tile(1, 64, 0));
    }

    @Test
    public void explodeForbiddenUntilANewWorld() {
        runtime.setExplodeForbidden(true);
        // explode returns false while explosions are forbidden.
        assertFalse(GameEngine.explode(0, 1, 64, 1, 4, false));
        runtime.setExplodeForbidden(false);
        assertTrue(GameEngine.explode(0, 1, 64, 1, 4, false));
        runtime.setExplodeForbidden(true);
        // Entering another world turns the ban off again.
        GameEngine.enterWorld("world2", false, false);
        assertTrue(GameEngine.explode(0, 1, 64, 1, 4, false));
    }

    @Test
    public void deathPositionOfThePlayerIsSavedForTheWorld() {
        ScriptManager.nativeSetPosition(GameEngine.world.playerId, 1.234f, 64.5f, -2.005f);
        GameEngine.death(0, GameEngine.world.playerId);
        // The death spot is kept per world under DIE_POSITION, with each coordinate given at most
        // two decimals: 1.234 gives 1.23 and -2.005 gives -2.01.
        assertEquals("1.23,64.5,-2.01", game.get().getSharedPreferences(
                DtLocalStore.PREFS_PREFIX + "world1", Context.MODE_PRIVATE).getString("DIE_POSITION", null));

        GameEngine.enterWorld("world2", false, false);
        // A non-player's death in world2 stores nothing for that world.
        GameEngine.death(0, GameEngine.addEntity(32, 1, 64, 1));
        assertNull(game.get().getSharedPreferences(DtLocalStore.PREFS_PREFIX + "world2",
                Context.MODE_PRIVATE).getString("DIE_POSITION", null));
    }

    @Test
    public void sprintRunKeepsTheLastMovementAsVelocity() {
        runtime.enableSprintRunInternal(true);
        assertTrue(runtime.isSpringRunInternalEnabled());
        GameEngine.Entity player = GameEngine.player();
        for (int i = 0; i < 40; i++) {
            player.pos[0] += 0.1f;
            GameEngine.tick();
        }
        assertEquals(0, player.vel[0], 0);

        // One tick with no movement, then a 0.3, -0.2 step before the next tick: the velocity
        // takes exactly that step.
        GameEngine.tick();
        player.pos[0] += 0.3f;
        player.pos[2] -= 0.2f;
        GameEngine.tick();
        assertEquals(0.3f, player.vel[0], 1e-5);
        assertEquals(-0.2f, player.vel[2], 1e-5);

        // After the reset, the same kind of step leaves the velocity at zero.
        runtime.resetSprintRunInternal();
        player.vel[0] = 0;
        GameEngine.tick();
        player.pos[0] += 0.3f;
        GameEngine.tick();
        assertEquals(0, player.vel[0], 0);
    }
}
