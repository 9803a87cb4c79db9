/*
 * Runs the SDK end to end under Robolectric. It registers an extension whose hooks only print,
 * then starts the game activity from a host activity with the float window. It then drives the
 * runtime through a game world and prints what it reads back. LauncherManager.init must come
 * first, because getLauncherRuntime returns null until it has run. The game activity is closed at
 * the end so that its lifecycle completes.
 */
package com.selbezo.pesdk.example;

import android.app.Activity;
import android.content.Intent;

import com.mojang.minecraftpe.GameEngine;
import com.selbezo.pesdk.launcher.LauncherExtend;
import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdk.launcher.LauncherRuntime;
import com.selbezo.pesdk.launcher.impl.LauncherCoreImpl;
import com.selbezo.pesdk.launcher.impl.LauncherFuncImpl;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;
import com.selbezo.pesdk.mcfloat.model.BagItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher app's part: starts the game with the float window, then uses the runtime while the
 * stand-in game plays a world. Run it with: mvn -q test -Dtest=LauncherExample
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

    @Test
    public void run() throws Exception {
        LauncherManager.getInstance().init(new LauncherExtend() {
            public void beforeCreateActivity(Activity activity) {
                System.out.println("extension: beforeCreateActivity " + activity.getClass().getSimpleName());
            }

            public void afterCreateActivity(Activity activity) {
                System.out.println("extension: afterCreateActivity " + activity.getClass().getSimpleName());
            }

            public void afterDestroyActivity(Activity activity) {
                System.out.println("extension: afterDestroyActivity " + activity.getClass().getSimpleName());
            }

            public void showMsgInGame(Activity activity, String message) {
                System.out.println("extension: showMsgInGame " + message);
            }
        });
        System.out.println("SDK " + new LauncherCoreImpl().getVersion() + ", game up to "
                + new LauncherFuncImpl().getSupportNewestGameVersion());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LauncherFuncImpl().startMcWithFloatWindow(host);
        // Robolectric records a started activity instead of launching it, so the Intent is taken
        // from the host's shadow and used to build the game activity.
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ActivityController<McLauncherActivity> game = Robolectric
                .buildActivity(McLauncherActivity.class, intent).setup();

        GameEngine.enterWorld("example", false, false);
        LauncherRuntime runtime = LauncherManager.getInstance().getLauncherRuntime();
        runtime.setGameTime(6000);
        runtime.setPlayerPos(10, 70, -5);
        // The arguments are id, damage, count and slot, in LauncherRuntime's order, so this asks
        // for 64 of item 1 in slot 0.
        runtime.addItemInventory(1, 0, 64, 0);
        // Advances the game one tick after the setters and before the reads.
        GameEngine.tick();
        System.out.println("player at " + runtime.getPlayerLoc(0) + ", " + runtime.getPlayerLoc(1)
                + ", " + runtime.getPlayerLoc(2) + "; game time " + runtime.getGameTime());
        for (BagItem item : runtime.getUserBag()) {
            System.out.println("inventory: item " + item.getId() + " x" + item.getCount());
        }
        runtime.showMessage("Hello from the launcher", "SDK");

        // Pauses, stops and destroys the game activity, in lifecycle order.
        game.pause().stop().destroy();
    }
}
