/*
 * Keeps one shared registry of plugin items with their icon bitmaps, display names and 3x3
 * crafting grids. Callers fill pluginList through addPluginList. loadPluginDrw then starts a
 * background thread that, for each item, looks up its icon in the game's texture atlas metadata,
 * decodes it from the game assets, stores it under the item id and posts refresh messages to the
 * given Handler. The two init methods read TGA atlases into mutable ARGB bitmaps, and
 * recycleBitmap frees them once icon loading ends. Crafting patterns are encoded separately by
 * addPluginComposed.
 */
package com.selbezo.pesdk.launcher.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.PluginItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;
import com.selbezo.pesdkb.mcpelauncher.texture.TGAImageLoader;
import com.mojang.minecraftpe.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DtPluginImpl implements DtPlugin {
    /**
     * Single process-wide instance; the private constructor forces every caller through this field
     * or getInstance.
     */
    public static DtPluginImpl instance = new DtPluginImpl();
    public static DtPluginImpl getInstance(){
        return instance;
    }

    public static final int ITEM_OPAQUE = 0;
    public static final int TERRAIN_OPAQUE = 1;

    /**
     * Icon per PluginItem id, filled by loadPluginDrw; an id whose icon could not be loaded maps
     * to null.
     */
    public Map<Integer, Bitmap> pluginIdDrwList = new HashMap<Integer, Bitmap>();
    public List<PluginItem> pluginList = new ArrayList<PluginItem>();
    /**
     * Icon name per item id, written by the loader thread alongside the bitmap.
     */
    public Map<Integer, String> pluginNameMap = new HashMap<Integer, String>();
    /**
     * Nine "id:data" or "0" cells per item id, row-major, built by addPluginComposed.
     */
    public Map<Integer, String[]> pluginComposed = new HashMap<Integer, String[]>();

    private TGAImageLoader mTgaLoader;
    private MainActivity mainActivity;

    private Bitmap itemOpaque = null;
    private Bitmap terrainOpaque = null;

    private DtPluginImpl() {
    }

    /**
     * Cached bitmaps are dropped without being recycled, so call recycleAllBitmap first if their
     * memory should be released now.
     */
    public void cleanPluginList() {
        pluginList.clear();
        pluginNameMap.clear();
        pluginComposed.clear();
        pluginIdDrwList.clear();
    }

    public void addPluginList(PluginItem item) {
        pluginList.add(item);
    }

    public List<PluginItem> getPluginList() {
        return pluginList;
    }
    public String getPluginName(int id){
        // Unknown ids give an empty string rather than null.
        return pluginNameMap.get(id) == null ? "" : pluginNameMap.get(id);
    }

    public void clearPluginDrw() {
        if(pluginIdDrwList.size() > 0)
            pluginIdDrwList.clear();
    }

    public Bitmap getDrwId(Integer id) {
        // Null for a null id, an unknown id, or an item whose icon failed to load.
        return id != null ?pluginIdDrwList.get(id) : null;
    }

    public int getPluginDrwSize(){
        return pluginIdDrwList.size();
    }

    public void putDrwId(Integer id, Bitmap drw) {
        pluginIdDrwList.put(id, drw);
    }

    /**
     * Also stores the current MainActivity in mainActivity, which getPluginDrwable reads. Nothing
     * happens when there is no activity or the asset is missing. Any error, OutOfMemoryError
     * included, is printed and leaves itemOpaque as it was.
     */
    public void initItemOpaque() {
        try {
            if (MainActivity.currentMainActivity != null) {
                mainActivity = MainActivity.currentMainActivity.get();
                if (mainActivity != null) {
                    InputStream localInputStream = mainActivity
                            .getInputStreamForAsset("images/items-opaque.tga");
                    if (localInputStream != null) {
                        mTgaLoader = new TGAImageLoader();
                        try {
                            // The decoded image is copied as a mutable ARGB_8888 bitmap. The
                            // stream is closed in finally even when decoding throws.
                            itemOpaque = mTgaLoader.load(localInputStream).copy(
                                    Bitmap.Config.ARGB_8888, true);
                        } finally {
                            localInputStream.close();
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as initItemOpaque, reading the terrain atlas into terrainOpaque.
     */
    public void initTerrainOpaque() {
        try {
            if (MainActivity.currentMainActivity != null) {
                mainActivity = MainActivity.currentMainActivity.get();
                if (mainActivity != null) {
                    InputStream localInputStream = mainActivity
                            .getInputStreamForAsset("images/terrain-atlas.tga");
                    if (localInputStream != null) {
                        mTgaLoader = new TGAImageLoader();
                        try {
                            terrainOpaque = mTgaLoader.load(localInputStream).copy(
                                    Bitmap.Config.ARGB_8888, true);
                        } finally {
                            localInputStream.close();
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fields keep their references after recycling, so run the init methods again before
     * drawing from these atlases.
     */
    public void recycleBitmap() {
        if (itemOpaque != null) {
            itemOpaque.recycle();
        }
        if (terrainOpaque != null) {
            terrainOpaque.recycle();
        }
    }

    /**
     * Skips entries that are null or already recycled; the map keeps its entries afterwards.
     */
    public void recycleAllBitmap(){
        if(pluginIdDrwList != null && pluginIdDrwList.size() > 0){
            Set<Integer> keys = pluginIdDrwList.keySet();
            for(Integer key : keys){
                Bitmap btm = pluginIdDrwList.get(key);
                if(btm != null && btm.isRecycled() == false){
                    btm.recycle();
                }
            }
        }
    }

    /**
     * Returns null when the asset is absent or decoding fails; the stream is closed in every case.
     */
    private Bitmap readTextureBitmap(MainActivity mainActivity, String filePath) {
        Bitmap bitmap = null;
        InputStream is = null;

        try {
            is = mainActivity.getInputStreamForAsset(filePath);
            if (is != null) {
                BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
                // RGB_565 takes 2 bytes per pixel and has no alpha channel, and inSampleSize 1
                // decodes at full size.
                bmpOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                bmpOptions.inSampleSize = 1;
                bitmap = BitmapFactory.decodeStream(is, null, bmpOptions);
            } else {
                Log.d("Mc/Launcher", "[DtPluginImpl] fail to load bitmap for path=" + filePath);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }


    /**
     * type 1 selects items, 2 armors and 3 terrain. Any other value, or an atlas not loaded yet,
     * gives no icon.
     */
    private Bitmap getPluginDrwable(String name, int index, String texture, int type) {
        Log.d("Mc/Launcher", "[getPluginDrwable] name=" + name + ", index=" + index + ", texture=" + texture);
        Bitmap bitmap = null;
        AtlasMeta atlasMeta = null;
        if (type == AtlasMeta.TYPE_ITEM) {
            atlasMeta = ScriptManager.itemsMeta;
        } else if (type == AtlasMeta.TYPE_ARMOR) {
            atlasMeta = ScriptManager.armorsMeta;
        } else if (type == AtlasMeta.TYPE_TERRAIN) {
            atlasMeta = ScriptManager.terrainMeta;
        }
        // getOrAddIcon turns the icon name and subindex into an asset path; a null or empty path
        // means no icon is attempted.
        String filePath = atlasMeta == null ? null : atlasMeta.getOrAddIcon(name, index);
        if (filePath != null && filePath.length() != 0) {
            try {
                // Atlas paths are relative, so they are resolved inside the vanilla resource pack
                // in the game assets.
                filePath = "resourcepacks/vanilla/" + filePath;
                Log.d("Mc/Launcher", "[getPluginDrwable] filePath=" + filePath);
                // Uses the mainActivity field, which loadPluginDrw sets before starting the
                // thread.
                bitmap = readTextureBitmap(mainActivity, filePath);
                // The item's own texture path is tried only when the atlas path failed and differs
                // from it, so the same asset is never decoded twice.
                if(bitmap == null && texture != null && !texture.equals(filePath)) {
                    bitmap = readTextureBitmap(mainActivity, texture);
                }
            } catch (OutOfMemoryError e) {
                bitmap = null;
                e.printStackTrace();
            } catch (Exception e) {
                bitmap = null;
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns at once when no MainActivity is registered. Otherwise the work runs on a new thread,
     * so this call does not block and icons appear in the maps over time.
     */
    public void loadPluginDrw(final Handler jsReflashHander) {
        if (MainActivity.currentMainActivity == null) {
            Log.d("Mc/Launcher", "[DtPluginImpl] fail to load plugin drawable due to MainActivity is null! ");
            return;
        } else {
            mainActivity = MainActivity.currentMainActivity.get();
            if (pluginList != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The lock is taken on the Runnable itself, not on this registry.
                        synchronized (this) {
                            try {
                                // Waits 600 ms before the first item is loaded.
                                Thread.sleep(600);
                                for (int ii = 0; ii < pluginList.size(); ii++) {
                                    PluginItem data = pluginList.get(ii);
                                    Bitmap drw = getPluginDrwable(data.iconName,
                                            data.iconSubindex,
                                            data.texture,
                                            data.type);
                                    putDrwId(data.id, drw);
                                    pluginNameMap.put(data.id, data.iconName);
                                    // Lists over 20 items refresh every tenth item and pause 200
                                    // ms per item; for 25 items messages go out at indices 0, 10
                                    // and 20, plus the final one, with 5 s of pauses. Lists of 20
                                    // or fewer get only the final message.
                                    if (pluginList.size() > 20 ) {
                                        if (ii % 10 == 0) {
                                            jsReflashHander.sendEmptyMessage(1);
                                        }
                                        Thread.sleep(200);
                                    }
                                }
                                // The atlas bitmaps are recycled only after the final refresh
                                // message has been sent.
                                jsReflashHander.sendEmptyMessage(1);
                                recycleBitmap();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Each pattern row's first three characters are matched against key, read as triples of
     * character code, id and data, giving "id:data". Missing rows, short rows and blank characters
     * give "0". Example: pattern {"AB"}, key {65,5,0,66,280,0} gives "5:0","280:0","0", then six
     * more "0". A character absent from key leaves its cell null. Any exception, such as a null
     * pattern, is printed and nothing is stored.
     */
    public void addPluginComposed(int id, String[] pattern, int[] key) {
        String row = null;
        String cell = null;
        try {
            String[] ret = new String[9];
            for (int ii = 0; ii < 3; ii++) { // 这里写死为3X3
                int index = ii * 3;
                if (ii >= pattern.length) {
                    ret[index] = "0";
                    ret[index + 1] = "0";
                    ret[index + 2] = "0";

                } else {
                    row = pattern[ii];
                    int rowLen = row.length();
                    for (int jj = 0; jj < 3; jj++) { // 这里写死为3X3组是
                        if (rowLen >= jj + 1) {
                            cell = row.substring(jj, jj + 1);
                        } else {
                            cell = null;
                        }
                        if (cell == null || cell.trim().length() == 0) {
                            ret[index + jj] = "0";
                        } else {
                            int ch = cell.charAt(0);
                            // aa steps by 3, so the aa % 3 test always holds; a match in a final
                            // incomplete triple throws ArrayIndexOutOfBoundsException, which the
                            // outer catch absorbs.
                            for (int aa = 0; aa < key.length; aa = aa + 3) {
                                if (aa % 3 == 0 && key[aa] == ch) {
                                    ret[index + jj] = key[aa + 1] + ":" + key[aa + 2];
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            pluginComposed.put(id, ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] getPluginComposed(int id) {
        // Null for ids never passed to addPluginComposed.
        return pluginComposed.containsKey(id) ? pluginComposed.get(id) : null;
    }
}
