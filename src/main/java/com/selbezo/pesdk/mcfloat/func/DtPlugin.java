/*
 * Declares the launcher app's store for plugins: PluginItem records, icon bitmaps keyed by integer
 * id, opacity setup for the item and terrain atlases, and recipe patterns per plugin id.
 * LauncherRuntime.getDtPlugin returns the implementation.
 */
package com.selbezo.pesdk.mcfloat.func;

import android.graphics.Bitmap;
import android.os.Handler;

import com.selbezo.pesdk.mcfloat.model.PluginItem;

import java.util.List;

/**
 * Plugin icons, names and recipe grids, as the launcher app holds them.
 */
public interface DtPlugin {
    void cleanPluginList();

    void addPluginList(PluginItem item);

    List<PluginItem> getPluginList();

    String getPluginName(int id);

    void clearPluginDrw();

    Bitmap getDrwId(Integer id);

    int getPluginDrwSize();

    void putDrwId(Integer id, Bitmap drw);

    void initItemOpaque();

    void initTerrainOpaque();

    void recycleBitmap();

    void recycleAllBitmap();

    void loadPluginDrw(Handler jsReflashHander);

    void addPluginComposed(int id, String[] pattern, int[] key);

    String[] getPluginComposed(int id);
}
