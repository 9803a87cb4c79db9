/*
 * Each test starts from a reset game engine, registers the recording extension with the launcher
 * manager, takes its runtime, starts the game activity through the launcher's float-window path
 * and enters world "world1"; after the test the world is left if one is still open. Subclasses
 * share the calls list, the runtime and the game controller. The order in startGame matters: the
 * extension is registered before the activity is created, so its creation hooks are recorded.
 */
package com.selbezo.pesdk;

import android.app.Activity;
import android.content.Intent;

import com.mojang.minecraftpe.GameEngine;
import com.selbezo.pesdk.launcher.LauncherExtend;
import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdk.launcher.LauncherRuntime;
import com.selbezo.pesdk.launcher.impl.LauncherFuncImpl;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as the launcher app does, with an extension that records its calls, and enters
 * a new world of the stand-in game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Hook names in the order the launcher called them; a message adds "msg " plus its text, so
     * right after setup the list holds "before" then "after".
     */
    protected final List<String> calls = new ArrayList<String>();

    protected final LauncherExtend extend = new LauncherExtend() {
        public void beforeCreateActivity(Activity activity) {
            calls.add("before");
        }

        public void afterCreateActivity(Activity activity) {
            calls.add("after");
        }

        public void afterDestroyActivity(Activity activity) {
            calls.add("destroy");
        }

        public void showMsgInGame(Activity activity, String message) {
            calls.add("msg " + message);
        }
    };

    protected LauncherRuntime runtime;

    protected ActivityController<McLauncherActivity> game;

    @Before
    public void startGame() throws Exception {
        // Runs first, so the engine starts each test from its reset state rather than from what an
        // earlier test left.
        GameEngine.reset();
        LauncherManager.getInstance().init(extend);
        runtime = LauncherManager.getInstance().getLauncherRuntime();
        game = startMc();
        // Entered after the activity exists; tests treat world1 as the player's world and read
        // GameEngine.world.playerId from it.
        GameEngine.enterWorld("world1", false, false);
    }

    /**
     * Leaves the world as the game would at the end of a session.
     */
    @After
    public void leaveWorld() {
        // A test may already have left the world, for example after a world switch, so leaving is
        // skipped when none is open.
        if (GameEngine.world != null) {
            GameEngine.leaveWorld();
        }
    }

    /**
     * Starts the game the way the launcher does: a plain host activity asks LauncherFuncImpl to
     * start it, Robolectric records the intent instead of launching it, and that intent builds and
     * fully sets up McLauncherActivity; tests that restart the game call this directly.
     */
    protected static ActivityController<McLauncherActivity> startMc() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LauncherFuncImpl().startMcWithFloatWindow(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(McLauncherActivity.class, intent).setup();
    }
}
