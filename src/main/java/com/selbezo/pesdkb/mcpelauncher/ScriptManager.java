/*
 * Bridges the game to its mods. init hooks texture overrides, internal scripts and the texture
 * atlas into the running game activity. loadScript parses a file on its own thread, and
 * initJustLoadedScript runs the parsed script in a fresh scope and registers it by source name.
 * Most game callbacks first call the enabled internal scripts and then pass the same arguments to
 * callScriptMethod, which calls the named function in every enabled script that defines it, in
 * load order. The static scripts list and disabledScripts set are shared by loading, enabling and
 * dispatch, and screenshots render the activity's decor view and save it through ScreenshotHelper.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.selbezo.pesdk.launcher.LauncherEventDispatcher;
import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.mcfloat.func.DtContextHelper;
import com.selbezo.pesdk.mcfloat.func.DtEntityBloodFunc;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.security.SandboxClassShutter;
import com.selbezo.pesdkb.mcpelauncher.async.ParseThread;
import com.selbezo.pesdkb.mcpelauncher.jsapi.ScriptState;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;
import com.selbezo.pesdkb.mcpelauncher.texture.ResourcesProvider;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;
import com.mojang.minecraftpe.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.observe.ExceptionObserve;

/**
 * The plug-in's side of the game. The game calls the callbacks below on its events; each goes to
 * the enabled internal scripts and to the enabled JavaScript mods that define a function of the
 * hook's name. The game's natives are ScriptManagerD's.
 */
public class ScriptManager extends ScriptManagerD {

    private static final String TAG = "Mc/Launcher";

    /**
     * 1024 * 1024 bytes, or 1 MiB, for the parse thread's stack; Java treats this size as a
     * request that the platform may ignore.
     */
    private static final long PARSE_STACK_SIZE = 1024 * 1024;

    public static final List<Long> allplayers = new ArrayList<Long>();

    /**
     * Entity ids in the order the game reported them: entityAddedCallback appends,
     * entityRemovedCallback drops one, leaveGameCallback empties the list, and
     * NativeEntityApi.getAll copies it for scripts.
     */
    public static final List<Long> allentities = new ArrayList<Long>();

    /**
     * Reset on every new level from nativeLevelIsRemote and handed to each newLevel hook.
     */
    public static boolean isRemote = false;

    public static boolean isLanGame = false;

    public static AtlasMeta itemsMeta;

    public static AtlasMeta armorsMeta;

    public static AtlasMeta terrainMeta;

    public static android.content.Context androidContext;

    /**
     * One shared instance, registered with the activity's texture overrides in init.
     */
    public static final ModPkgTexturePack modPkgTexturePack = new ModPkgTexturePack();

    /**
     * One ScriptState per source name, in load order, which is the order callScriptMethod calls
     * them in; a reload replaces the old entry and moves the name to the end.
     */
    private static final List<ScriptState> scripts = new ArrayList<ScriptState>();

    /**
     * Names whose hooks callScriptMethod skips; those scripts stay loaded, and loading a script
     * again takes its name out of the set.
     */
    private static final Set<String> disabledScripts = new HashSet<String>();

    /**
     * May be null, in which case script errors are only logged.
     */
    private static ExceptionObserve exceptionObserve;

    /**
     * Joins the plug-in to the game activity that has just been created.
     */
    public static void init(android.content.Context cxt) {
        // Kept first, since getTextureOverrideFile reads it.
        androidContext = cxt;
        // The game activity must already be published in currentMainActivity; a null here fails on
        // the next line, before anything else is set up.
        MainActivity activity = MainActivity.currentMainActivity.get();
        activity.textureOverrides.add(new ScriptOverrideTexturePack(cxt));
        activity.textureOverrides.add(modPkgTexturePack);
        ScriptManagerEx.registerInternalScripts();
        // An atlas failure is logged and init still returns normally, with the internal scripts
        // already registered.
        try {
            new ResourcesProvider(activity).initAtlas();
        } catch (Exception e) {
            Log.e(TAG, "[ScriptManager] Fail to init atlas", e);
        }
    }

    public static void loadScript(File file) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            ParseThread parser = new ParseThread(in, file.getName(), file.getName());
            // The parse runs on its own thread so that it gets the larger stack; join blocks the
            // caller until the parse ends, so loadScript stays synchronous.
            Thread thread = new Thread(null, parser, "ParseThread", PARSE_STACK_SIZE);
            thread.start();
            thread.join();
            // ParseThread keeps its failure in error instead of throwing across threads; it is
            // rethrown here with the cause kept.
            if (parser.error != null) {
                throw new IOException(parser.error.getMessage(), parser.error);
            }
        } catch (InterruptedException e) {
            // An interrupted wait is reported as an IOException too.
            throw new IOException(e.getMessage(), e);
        } finally {
            // The reader is closed on every path out of this method.
            in.close();
        }
    }

    public static void setupContext(Context ctx) {
        // Interpreted mode: no classes are generated from scripts.
        ctx.setOptimizationLevel(-1);
    }

    public static void initJustLoadedScript(Context ctx, Script script, String sourceName) {
        // A fresh standard scope per script keeps each script's globals and hook functions apart
        // from the others'.
        Scriptable scope = ctx.initStandardObjects();
        ScriptState state = new ScriptState(script, scope, sourceName);
        try {
            // Top-level code runs before the script is registered. If it throws, the error is
            // counted and rethrown, the script is not added, and any earlier version of the same
            // name stays loaded and keeps its enabled state.
            script.exec(ctx, scope);
        } catch (RhinoException e) {
            reportScriptError(state, e);
            throw e;
        }
        // Walking backwards lets remove(i) drop entries without skipping the one that slides into
        // slot i. Example: with states A, B, A and sourceName A, indexes 2 and then 0 are removed,
        // leaving B, and the new A is appended.
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).name.equals(sourceName)) {
                scripts.remove(i);
            }
        }
        scripts.add(state);
        // A reloaded script always starts enabled.
        disabledScripts.remove(sourceName);
    }

    /**
     * Starts or stops the hooks of a loaded script; a name that is not loaded is an IOException.
     */
    public static void setEnabled(String name, boolean enabled) throws IOException {
        if (findScript(name) == null) {
            throw new IOException("Script not loaded: " + name);
        }
        if (enabled) {
            disabledScripts.remove(name);
        } else {
            disabledScripts.add(name);
        }
    }

    public static ScriptState findScript(String name) {
        // A linear search. The first match is the only one, since initJustLoadedScript keeps names
        // unique; null is returned when no script has the name.
        for (ScriptState state : scripts) {
            if (state.name.equals(name)) {
                return state;
            }
        }
        return null;
    }

    public static void setExceptionObserve(ExceptionObserve observe) {
        exceptionObserve = observe;
    }

    private static void reportScriptError(ScriptState state, RhinoException e) {
        // A reload creates a new state, so this count starts again from zero.
        state.errors++;
        Log.e(TAG, "[ScriptManager] Error in script " + state.name + ": " + e.getMessage());
        if (exceptionObserve != null) {
            exceptionObserve.obtainMessage(e.getMessage());
        }
    }

    private static void callScriptMethod(String functionName, Object... args) {
        // With no scripts loaded, no Rhino context is entered at all.
        if (scripts.isEmpty()) {
            return;
        }
        // A hook called from inside a script runs in that script's context, sandboxed already.
        boolean newContext = Context.getCurrentContext() == null;
        // Enter nests on a thread that already has a context; the exit in finally undoes exactly
        // this enter.
        Context ctx = Context.enter();
        try {
            if (newContext) {
                setupContext(ctx);
                ctx.setClassShutter(new SandboxClassShutter());
            }
            // A copy is iterated, so a hook that loads or replaces a script cannot disturb this
            // loop; such changes show from the next dispatch.
            for (ScriptState state : new ArrayList<ScriptState>(scripts)) {
                // A name that the script does not define gives Rhino's NOT_FOUND marker, which is
                // not a Function, so that script is skipped just like a disabled one.
                Object function = state.scope.get(functionName, state.scope);
                if (disabledScripts.contains(state.name) || !(function instanceof Function)) {
                    continue;
                }
                // The script's scope serves as both the call scope and this; args are the boxed
                // varargs of the callback.
                try {
                    ((Function) function).call(ctx, state.scope, state.scope, args);
                } catch (RhinoException e) {
                    // One script's error is counted and reported, and the loop goes on to the next
                    // script.
                    reportScriptError(state, e);
                }
            }
        } finally {
            Context.exit();
        }
    }

    public static File getTextureOverrideFile(String name) {
        // Resolves under the app's private files directory, so the name terrain.png gives
        // files/textureoverrides/terrain.png; init must have set androidContext first.
        return new File(androidContext.getFilesDir(), "textureoverrides/" + name);
    }

    public static void takeScreenshot(String path) {
        takeScreenshotWithWM(path, false, false);
    }

    public static void takeScreenshotWithCallBack(String path, boolean isGetBitMap) {
        takeScreenshotWithWM(path, false, isGetBitMap);
    }

    /**
     * Draws the game activity's window into a bitmap, with the app's icon in the lower right
     * corner when isShowIcon, and saves it as PNG at path; with isGetBitMap the bitmap also goes to
     * the launcher app's listener.
     */
    public static void takeScreenshotWithWM(String path, boolean isShowIcon, boolean isGetBitMap) {
        MainActivity activity = MainActivity.currentMainActivity.get();
        // Without a live game activity nothing is captured and nothing is saved.
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size; a view not yet laid out reports 0, which
        // Bitmap.createBitmap rejects with an IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        if (isShowIcon) {
            Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
            // The bounds put the icon at its intrinsic size, flush with the lower right corner: a
            // 1920 x 1080 bitmap and a 144 x 144 icon give 1776, 936, 1920, 1080.
            icon.setBounds(bitmap.getWidth() - icon.getIntrinsicWidth(),
                    bitmap.getHeight() - icon.getIntrinsicHeight(), bitmap.getWidth(),
                    bitmap.getHeight());
            icon.draw(canvas);
        }
        // The save is tried before the listener is told; a save failure is only printed, so the
        // dispatch still happens.
        ScreenshotHelper.saveScreenShortBitmap(bitmap, path);
        if (isGetBitMap) {
            LauncherEventDispatcher.getInstance().dispatchScreenshot(bitmap, path);
        }
    }

    // The game's callbacks.

    public static void newLevelCallback(String worldDir, boolean isLan) {
        // The world dir and player id are set before any hook runs, so the newLevel hooks already
        // see the new world.
        DtContextHelper.setGameWorldDir(worldDir);
        DtContextHelper.levelContext.playerId = nativeGetPlayerEnt();
        isRemote = nativeLevelIsRemote();
        isLanGame = isLan;
        // Internal scripts run before the JavaScript mods, here and in the other hook callbacks.
        for (ScriptTemplateSupport script : ScriptManagerEx.getEnabledInternalScripts()) {
            script.newLevel(isRemote);
        }
        callScriptMethod("newLevel", isRemote);
    }

    public static void tickCallback() {
        for (ScriptTemplateSupport script : ScriptManagerEx.getEnabledInternalScripts()) {
            script.mobTick();
        }
        callScriptMethod("mobTick");
        // The extra per-tick work runs after every mobTick hook.
        ScriptManagerEx.tick();
    }

    public static void useItemOnCallback(int x, int y, int z, int itemId, int blockId, int side,
            int itemDamage, int blockDamage) {
        for (ScriptTemplateSupport script : ScriptManagerEx.getEnabledInternalScripts()) {
            script.useItem(x, y, z, itemId, blockId, side, itemDamage, blockDamage);
        }
        callScriptMethod("useItem", x, y, z, itemId, blockId, side, itemDamage, blockDamage);
    }

    public static void destroyBlockCallback(int x, int y, int z, int side) {
        for (ScriptTemplateSupport script : ScriptManagerEx.getEnabledInternalScripts()) {
            script.destroyBlock(x, y, z, side);
        }
        callScriptMethod("destroyBlock", x, y, z, side);
    }

    public static void explodeCallback(long entity, float x, float y, float z, float power,
            boolean onFire) {
        for (ScriptTemplateSupport script : ScriptManagerEx.getEnabledInternalScripts()) {
            script.explodeHook(entity, x, y, z, power, onFire);
        }
        callScriptMethod("explodeHook", entity, x, y, z, power, onFire);
    }

    public static void attackCallback(long attacker, long victim) {
        for (ScriptTemplateSupport script : ScriptManagerEx.getEnabledInternalScripts()) {
            script.attackHook(attacker, victim);
        }
        callScriptMethod("attackHook", attacker, victim);
    }

    public static void deathCallback(long attacker, long victim) {
        // The death is recorded in the blood function before any deathHook runs.
        DtEntityBloodFunc.entityDie(victim);
        for (ScriptTemplateSupport script : ScriptManagerEx.getEnabledInternalScripts()) {
            script.deathHook(attacker, victim);
        }
        callScriptMethod("deathHook", attacker, victim);
    }

    public static void entityAddedCallback(long entity) {
        // Appended without a duplicate check, so an id reported twice is listed twice.
        allentities.add(entity);
        DtEntityBloodFunc.setEntityMaxHealth(entity);
    }

    public static void entityRemovedCallback(long entity) {
        // Long.valueOf makes this List.remove(Object), which drops only the first equal id; an id
        // listed twice keeps one entry.
        allentities.remove(Long.valueOf(entity));
    }

    public static void leaveGameCallback() {
        for (ScriptTemplateSupport script : ScriptManagerEx.getEnabledInternalScripts()) {
            script.leaveGame();
        }
        callScriptMethod("leaveGame");
        // Entity data is saved before the list is emptied, so the next world starts with no entity
        // ids.
        DtEntityBloodFunc.saveEntityToFile(true);
        allentities.clear();
    }
}
