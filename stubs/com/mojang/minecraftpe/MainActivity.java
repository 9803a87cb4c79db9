package com.mojang.minecraftpe;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.selbezo.pesdkb.mcpelauncher.TexturePack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's activity (Minecraft PE 0.16, the host program this plug-in runs in). It
 * is not the game: it keeps the texture pack list, serves the game's own assets from
 * stubs/assets and shows the game's on-screen messages in the log (tag "MinecraftPE") and console.
 */
public class MainActivity extends Activity {

    public static WeakReference<MainActivity> currentMainActivity = new WeakReference<MainActivity>(null);

    /**
     * The game's texture packs, asked in order before its own assets.
     */
    public List<TexturePack> textureOverrides = new ArrayList<TexturePack>();

    private final McAssets mcAssets = new McAssets();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentMainActivity = new WeakReference<MainActivity>(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentMainActivity.get() == this) {
            currentMainActivity = new WeakReference<MainActivity>(null);
        }
    }

    public McAssets getMcAssets() {
        return mcAssets;
    }

    /**
     * The first texture pack's file of that name, else the game's own asset, else null.
     */
    public InputStream getInputStreamForAsset(String name) {
        try {
            for (TexturePack pack : textureOverrides) {
                InputStream is = pack.getInputStream(name);
                if (is != null) {
                    return is;
                }
            }
            return mcAssets.open(name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The game's on-screen message: here the log, and the console of a run.
     */
    public void mcpePrintf(String text, String title) {
        Log.i("MinecraftPE", title + ": " + text);
        System.out.println("[game screen] " + title + ": " + text);
    }

    /**
     * The game's own assets: the files under stubs/assets, which the build puts on the class path.
     */
    public static class McAssets {
        public InputStream open(String name) throws IOException {
            InputStream is = MainActivity.class.getClassLoader().getResourceAsStream("assets/" + name);
            if (is == null) {
                throw new FileNotFoundException(name);
            }
            return is;
        }
    }
}
