/*
 * Checks what starting the game through the launcher does: the extension hooks run around activity
 * creation and destruction, the activity is shared with the runtime, Utils and ScriptManager,
 * texture overrides and internal scripts are set up, and the window goes immersive full screen.
 * Further cases cover starting without an extension, fixed SDK info and where runtime messages go.
 */
package com.selbezo.pesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdk.launcher.impl.LauncherCoreImpl;
import com.selbezo.pesdk.launcher.impl.LauncherFuncImpl;
import com.selbezo.pesdk.launcher.impl.LauncherFuncSpecImpl;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdkb.mcpelauncher.ModPkgTexturePack;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.ScriptOverrideTexturePack;
import com.selbezo.pesdkb.mcpelauncher.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LauncherStartTest extends GameTestBase {

    @Test
    public void startMcWithFloatWindowRunsTheExtensionHooksAndJoinsThePlugin() {
        MainActivity activity = game.get();
        // Setup already created the activity, so the before and after hooks have each run exactly
        // once.
        assertEquals(Arrays.asList("before", "after"), calls);
        assertSame(activity, runtime.getMcActivity());
        assertSame(activity, Utils.getContext());
        assertSame(activity, ScriptManager.androidContext);
        assertTrue(activity.textureOverrides.get(0) instanceof ScriptOverrideTexturePack);
        assertTrue(activity.textureOverrides.get(1) instanceof ModPkgTexturePack);
        assertTrue(ScriptManagerEx.isInternalScriptEnabled("McFloatFuncScript"));
        assertTrue(ScriptManager.itemsMeta.hasIcon("apple", 0));

        // Each flag is masked on its own because the window may carry further flags.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, flags & View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Destroying the activity runs the destroy hook and clears the runtime's activity
        // reference.
        game.pause().stop().destroy();
        assertEquals(Arrays.asList("before", "after", "destroy"), calls);
        assertNull(runtime.getMcActivity());
    }

    @Test
    public void withoutAnExtensionTheGameStillStarts() throws Exception {
        game.pause().stop().destroy();
        calls.clear();
        // Init with null replaces the recording extension, so the restarted game calls no hook.
        LauncherManager.getInstance().init(null);
        MainActivity activity = startMc().get();
        assertSame(activity, MainActivity.currentMainActivity.get());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void sdkInfo() {
        assertEquals("abroad", new LauncherCoreImpl().getVersion());
        assertEquals("0.16.2.2", new LauncherFuncImpl().getSupportNewestGameVersion());
        assertFalse(new LauncherFuncSpecImpl().supportDwpkg());
    }

    @Test
    public void showMessageGoesToTheGameWhileItsActivityExists() {
        runtime.showMessage("hello", "title");
        // While the activity lives, messages are logged under the MinecraftPE tag as title, colon,
        // then text.
        assertEquals("title: hello", ShadowLog.getLogsForTag("MinecraftPE").get(0).msg);

        game.pause().stop().destroy();
        // After destroy the message is dropped: the log still holds only the first entry.
        runtime.showMessage("gone", "title");
        assertEquals(1, ShadowLog.getLogsForTag("MinecraftPE").size());
    }
}
