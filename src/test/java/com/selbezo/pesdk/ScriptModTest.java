/*
 * Tests loading JavaScript mods through the runtime and how they receive game events. Scripts are
 * written to the activity's files directory, loaded with loadScript and found again by file name,
 * and each script's top-level variables are read from its scope. Cases cover the hook names and
 * their arguments, short and broken files, encrypted files with a per-file or built-in key,
 * restricted files that need a grant, enabling and disabling scripts, error reporting in and
 * outside debug mode, and the limits that keep file and runtime classes out of reach.
 */
package com.selbezo.pesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import com.mojang.minecraftpe.GameEngine;
import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.mcfloat.util.EncryptUtil;
import com.selbezo.pesdk.util.LauncherMiscUtil;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.jsapi.ScriptState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.mozilla.javascript.Context;

public class ScriptModTest extends GameTestBase {

    /**
     * Each hook appends its name and arguments to log, so one string shows the order of calls;
     * explodeHook records only entity, x and power.
     */
    private static final String HOOKS = "var log = '';\n"
            + "function useItem(x, y, z, item, block, side) { log += 'useItem ' + [x, y, z, item, block, side] + ';'; }\n"
            + "function destroyBlock(x, y, z, side) { log += 'destroyBlock ' + [x, y, z, side] + ';'; }\n"
            + "function attackHook(a, v) { log += 'attackHook ' + [a, v] + ';'; }\n"
            + "function deathHook(a, v) { log += 'deathHook ' + [a, v] + ';'; }\n"
            + "function explodeHook(e, x, y, z, power) { log += 'explodeHook ' + [e, x, power] + ';'; }\n"
            + "function newLevel(remote) { log += 'newLevel ' + remote + ';'; }\n"
            + "function mobTick() { log += 'mobTick;'; }\n"
            + "function leaveGame() { log += 'leaveGame;'; }\n";

    /**
     * Names written by this test, so the after-step can disable each script that is still loaded.
     */
    private final List<String> loaded = new ArrayList<String>();

    @After
    public void stopScripts() throws IOException {
        for (String name : loaded) {
            if (ScriptManager.findScript(name) != null) {
                ScriptManager.setEnabled(name, false);
            }
        }
        ScriptManager.setExceptionObserve(null);
    }

    private File write(String name, String text) throws IOException {
        // The file name becomes the script's name for findScript and setEnabled.
        File file = new File(game.get().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        loaded.add(name);
        return file;
    }

    private ScriptState load(String name, String text) throws IOException {
        runtime.loadScript(write(name, text));
        // Returns null when loading produced no script.
        return ScriptManager.findScript(name);
    }

    private static String get(ScriptState state, String name) {
        // Reads a top-level variable and converts it with Rhino's string rules, so numbers come
        // back as text such as "42".
        return Context.toString(state.scope.get(name, state.scope));
    }

    private static String encrypt(byte[] plain, byte[] key) throws Exception {
        // AES in ECB mode with PKCS5 padding and a 16-byte key, with the result Base64 encoded.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
    }

    /** The encrypted format: marker, header size, header, then the body whole or split on "@". */
    private static String encrypted(String source, boolean restricted, byte[] ownKey)
            throws Exception {
        // A 24-byte header: byte 6 marks a restricted script, and byte 7 says an own key follows
        // in bytes 8 to 23.
        byte[] header = new byte[24];
        header[6] = (byte) (restricted ? 1 : 0);
        byte[] key = LauncherMiscUtil.FILE_KEY;
        String body;
        if (ownKey != null) {
            header[7] = 1;
            System.arraycopy(ownKey, 0, header, 8, 16);
            // With an own key the source is split at its middle and each half is encrypted on its
            // own, joined by @; for the 29-character source, half is 14.
            int half = source.length() / 2;
            body = encrypt(source.substring(0, half).getBytes("UTF-8"), ownKey) + "@"
                    + encrypt(source.substring(half).getBytes("UTF-8"), ownKey);
        } else {
            body = encrypt(source.getBytes("UTF-8"), key);
        }
        // The header is encrypted with the built-in key in both cases, so the loader can read any
        // own key from it.
        String head = encrypt(header, key);
        // The header's Base64 length goes in two chars, high byte then low byte, ahead of the
        // header and body.
        return "19311931EE" + (char) (head.length() >> 8) + (char) (head.length() & 0xff) + head
                + body;
    }

    @Test
    public void scriptHooksGetTheGamesEvents() throws Exception {
        ScriptState state = load("hooks.js", HOOKS);
        long player = GameEngine.world.playerId;
        // useItem passes only its first six values to the hook; the expected log fixes both hook
        // order and argument lists.
        GameEngine.useItem(1, 64, 2, 280, 3, 1, 0, 0);
        GameEngine.destroyBlock(1, 64, 2, 4);
        long zombie = GameEngine.addEntity(32, 0, 64, 0);
        GameEngine.attack(player, zombie);
        GameEngine.death(player, zombie);
        GameEngine.explode(zombie, 1.5f, 64, 2, 3, false);
        GameEngine.tick();
        // Leaving calls leaveGame, and entering a remote world calls newLevel with true.
        GameEngine.leaveWorld();
        GameEngine.enterWorld("world1", true, false);
        assertEquals("useItem 1,64,2,280,3,1;destroyBlock 1,64,2,4;attackHook " + player + ","
                + zombie + ";deathHook " + player + "," + zombie + ";explodeHook " + zombie
                + ",1.5,3;mobTick;leaveGame;newLevel true;", get(state, "log"));
    }

    @Test
    public void shortFilesLoadNothingAndSyntaxErrorsAreIOExceptions() throws Exception {
        // A file this short loads no script and returns null without an error.
        assertNull(load("short.js", "var a=1;"));
        try {
            // A syntax error comes back as an IOException and leaves no script registered.
            load("broken.js", "function broken( { }");
            fail();
        } catch (IOException expected) {
            assertNull(ScriptManager.findScript("broken.js"));
        }
    }

    @Test
    public void encryptedScriptsLoadWithTheirOwnOrTheBuiltInKey() throws Exception {
        String source = "var answer = 'forty' + 'two';";
        ScriptState own = load("own.js", encrypted(source, false, "0123456789abcdef".getBytes("UTF-8")));
        assertEquals("fortytwo", get(own, "answer"));
        ScriptState builtIn = load("builtin.js", encrypted(source, false, null));
        assertEquals("fortytwo", get(builtIn, "answer"));
    }

    @Test
    public void restrictedScriptsLoadOnlyWhenGranted() throws Exception {
        String script = encrypted("var answer = 42;", true, null);
        // Without a grant the restricted script is not loaded; adding its file name to
        // encryptPlugin lets the same text load.
        assertNull(load("paid.js", script));
        EncryptUtil.encryptPlugin.add("paid.js");
        try {
            assertEquals("42", get(load("paid.js", script), "answer"));
        } finally {
            // Removed again so other tests see no grant.
            EncryptUtil.encryptPlugin.remove("paid.js");
        }
    }

    @Test
    public void disabledScriptsGetNoHooks() throws Exception {
        String counter = "var ticks = 0; function mobTick() { ticks++; }";
        ScriptState mod = load("mod.js", counter);
        // These two file names are the scripts switched by enableShowBlood and enableMiniMap.
        ScriptState blood = load("生物显血_0.10.js", counter);
        ScriptState map = load("小地图_0.10.js", counter);
        // All three are off for the first tick and back on for the second, so each counts exactly
        // one tick.
        runtime.enableScript("mod.js", false);
        runtime.enableShowBlood(false);
        runtime.enableMiniMap(false);
        GameEngine.tick();
        runtime.enableScript("mod.js", true);
        runtime.enableShowBlood(true);
        runtime.enableMiniMap(true);
        GameEngine.tick();
        for (ScriptState state : Arrays.asList(mod, blood, map)) {
            assertEquals("1", get(state, "ticks"));
        }
    }

    @Test
    public void hookErrorsReachTheLauncherInDebugMode() throws Exception {
        // commit writes the setting at once, so the next hook error already sees debug mode.
        PreferenceManager.getDefaultSharedPreferences(game.get()).edit()
                .putBoolean("debugModeSwitch", true).commit();
        ScriptState state = load("throws.js", "function mobTick() { throw 'boom'; }");
        GameEngine.tick();
        // In debug mode the error is counted and also sent to the extension's message hook as text
        // starting with ##boom.
        assertEquals(1, state.errors);
        assertEquals(3, calls.size());
        assertTrue(calls.get(2), calls.get(2).startsWith("msg ##boom"));

        WeakReference<MainActivity> activity = MainActivity.currentMainActivity;
        // With no current activity the error is still counted; the old reference is put back
        // afterwards for teardown.
        MainActivity.currentMainActivity = new WeakReference<MainActivity>(null);
        GameEngine.tick();
        MainActivity.currentMainActivity = activity;
        assertEquals(2, state.errors);
    }

    @Test
    public void hookErrorsAreOnlyCountedOutsideDebugMode() throws Exception {
        ScriptState state = load("throws.js", "function mobTick() { throw 'boom'; }");
        GameEngine.tick();
        GameEngine.tick();
        assertEquals(2, state.errors);
        // Outside debug mode the message hook is not called.
        assertEquals(Arrays.asList("before", "after"), calls);
    }

    @Test
    public void scriptsCannotReachFilesOrTheRuntime() throws Exception {
        // probe runs at load and again inside mobTick; File and Runtime access are caught as
        // unreachable while java.lang.String still works.
        ScriptState state = load("sandbox.js", "function probe() {\n"
                + "  var seen = [];\n"
                + "  try { seen.push(new java.io.File('x').exists()); } catch (e) { seen.push('no file'); }\n"
                + "  try { seen.push(java.lang.Runtime.getRuntime()); } catch (e) { seen.push('no runtime'); }\n"
                + "  seen.push(new java.lang.String('string'));\n"
                + "  return seen.join();\n"
                + "}\n"
                + "var atLoad = probe(); var atTick;\n"
                + "function mobTick() { atTick = probe(); }");
        GameEngine.tick();
        // Both runs see the same limits, so they hold during load as well as during hooks.
        assertEquals("no file,no runtime,string", get(state, "atLoad"));
        assertEquals("no file,no runtime,string", get(state, "atTick"));
    }
}
