/*
 * Tests the launcher's texture handling from end to end: mod-package images merged into the
 * texture atlas JSON, texture override files served ahead of game assets, pixel-exact TGA and PNG
 * loading and saving, and DtPlugin's plugin list, recipe grids and icon bitmaps. Each test builds
 * its own input (a zip of small PNGs, raw TGA bytes or PluginItems), drives the static
 * ScriptManager state, a ResourcesProvider or the DtPlugin singleton, and checks the result. After
 * every test, ScriptManager.modPkgTexturePack is closed.
 */
package com.selbezo.pesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.launcher.impl.DtPluginImpl;
import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.PluginItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.ScriptOverrideTexturePack;
import com.selbezo.pesdkb.mcpelauncher.texture.ImageLoader;
import com.selbezo.pesdkb.mcpelauncher.texture.PNGImageLoader;
import com.selbezo.pesdkb.mcpelauncher.texture.ResourcesProvider;
import com.selbezo.pesdkb.mcpelauncher.texture.TGAImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

public class TextureTest extends GameTestBase {

    /**
     * Zip entries for the mod package, picked to cover the naming cases that atlasMergeRules
     * checks: numeric suffixes (_0, _2), an underscored name, bow, apple under both items and
     * armor, a block and a mob subfolder.
     */
    private static final String[] MOD_FILES = { "images/items/ruby_0.png", "images/items/wand_2.png",
            "images/items/gold_sword.png", "images/items/apple.png", "images/items/bow.png",
            "images/armor/apple.png", "images/blocks/ruby_block.png", "images/mob/pig/spotted.png" };

    /**
     * A singleton shared by every test, so the tests that use it call cleanPluginList before
     * adding items.
     */
    private final DtPlugin plugin = DtPluginImpl.getInstance();

    @After
    public void closePackages() throws Exception {
        ScriptManager.modPkgTexturePack.close();
    }

    /**
     * Writes mod.zip into the app's files directory with every MOD_FILES entry holding the same
     * 4x4 magenta PNG; because the contents match, the tests can only tell entries apart by path.
     */
    private File modPackage() throws Exception {
        File zip = new File(game.get().getFilesDir(), "mod.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String name : MOD_FILES) {
            out.putNextEntry(new ZipEntry(name));
            out.write(png(Color.MAGENTA));
        }
        out.close();
        return zip;
    }

    /**
     * Encodes with the launcher's own PNGImageLoader, so the mod images go through the same
     * encoder that the loader tests cover.
     */
    private static byte[] png(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PNGImageLoader().save(bitmap, out);
        return out.toByteArray();
    }

    /**
     * Copies the stream 256 bytes at a time until read returns 0 or -1, closes it, and decodes the
     * bytes as UTF-8.
     */
    private static String text(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    @Test
    public void modPackageTexturesJoinTheAtlasWhenTheGameStarts() throws Exception {
        // The package is loaded before startMc so that the atlas built during startup already
        // includes its textures.
        runtime.loadModPkg(modPackage());
        startMc();
        // A trailing _0 in the file name becomes icon "ruby" with index 0, and the lookup gives
        // back the file's path.
        assertEquals("images/items/ruby_0.png", ScriptManager.itemsMeta.getOrAddIcon("ruby", 0));
        assertTrue(ScriptManager.itemsMeta.hasIcon("wand_2", 0));
        assertEquals("images/blocks/ruby_block.png", ScriptManager.terrainMeta.getOrAddIcon("ruby_block", 0));
        // The mod image is also served as a game asset under the resourcepacks/vanilla prefix.
        assertNotNull(MainActivity.currentMainActivity.get().getInputStreamForAsset(
                "resourcepacks/vanilla/images/items/ruby_0.png"));
    }

    @Test
    public void atlasMergeRules() throws Exception {
        runtime.loadModPkg(modPackage());
        // A provider built directly, without starting the game; initAtlas does the same merge that
        // startup does.
        ResourcesProvider provider = new ResourcesProvider(game.get());
        provider.initAtlas();
        JSONObject textures = provider.resourcesObject.getJSONObject("resources").getJSONObject("textures");
        JSONObject items = provider.itemObject.getJSONObject("texture_data");
        assertEquals("images/items/ruby_0.png", textures.getString("item.ruby"));
        // The numeric suffix turns into a dotted part of the texture key: wand_2.png becomes
        // "item.wand.2".
        assertEquals("images/items/wand_2.png", textures.getString("item.wand.2"));
        // The item key keeps its underscore ("gold_sword"), but its texture name uses dots
        // ("item.gold.sword").
        assertEquals("item.gold.sword", items.getJSONObject("gold_sword").getString("textures"));
        // Bow gets an array with "item.bow.standby" ahead of "item.bow".
        assertEquals("[\"item.bow.standby\",\"item.bow\"]", items.getJSONObject("bow").getJSONArray("textures").toString());
        // When apple appears under both armor and items, the item's texture_data points at the
        // armor texture, while the item.apple resource below still maps to the items path.
        assertEquals("armor.apple", items.getJSONObject("apple").getString("textures"));
        assertEquals("images/items/apple.png", textures.getString("item.apple"));
        assertEquals("block.ruby.block", provider.terrainObject.getJSONObject("texture_data")
                .getJSONObject("ruby_block").getString("textures"));
        assertEquals("images/mob/pig/spotted.png", textures.getString("mob.pig.spotted"));

        // Writes three JSON dumps to the root of external storage; the test only checks that each
        // one is non-empty.
        provider.dumpFiles();
        File sd = Environment.getExternalStorageDirectory();
        for (String name : new String[] { "mctools_resources.json", "mctools_item_texture.json", "mctools_terrain_texture.json" }) {
            assertTrue(name, new File(sd, name).length() > 0);
        }
    }

    @Test
    public void textureOverridesComeBeforeTheGamesAsset() throws Exception {
        File override = ScriptManager.getTextureOverrideFile("images/items-opaque.tga");
        // The override's folder may not exist yet, so it is created before the file is written.
        override.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(override);
        out.write("override".getBytes("UTF-8"));
        out.close();
        assertEquals("override", text(game.get().getInputStreamForAsset("images/items-opaque.tga")));

        ScriptOverrideTexturePack pack = new ScriptOverrideTexturePack(game.get());
        // A path with neither an override nor an asset gives a null stream and a size of -1.
        assertNull(pack.getInputStream("images/none.png"));
        assertEquals(-1, pack.getSize("images/none.png"));
    }

    /**
     * colors must list every pixel, top row first; getPixels needs an array of width*height
     * entries.
     */
    private static void assertPixels(Bitmap bitmap, int... colors) {
        int[] pixels = new int[colors.length];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertArrayEquals(colors, pixels);
    }

    /**
     * Saves the bitmap and loads it back with the same loader, so a lossy or misordered codec
     * shows up as changed pixels.
     */
    private static Bitmap roundTrip(ImageLoader loader, Bitmap bitmap) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        loader.save(bitmap, out);
        return loader.load(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void tgaAndPngImagesArePixelExact() throws Exception {
        // 2x2, 24 bits, rows from the bottom: blue green, then red white
        byte[] plain = { 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 2, 0, 24, 0,
                -1, 0, 0, 0, -1, 0, 0, 0, -1, -1, -1, -1 };
        TGAImageLoader tga = new TGAImageLoader();
        Bitmap bitmap = tga.load(new ByteArrayInputStream(plain));
        // The file stores rows bottom-up but the bitmap is read top row first, so the second
        // stored row (red, white) comes out first.
        assertPixels(bitmap, Color.RED, Color.WHITE, Color.BLUE, Color.GREEN);
        assertPixels(roundTrip(tga, bitmap), Color.RED, Color.WHITE, Color.BLUE, Color.GREEN);
        // Decoding with TGA and re-encoding as PNG must keep the same four pixels.
        assertPixels(roundTrip(new PNGImageLoader(), bitmap), Color.RED, Color.WHITE, Color.BLUE, Color.GREEN);

        // 3x1, 32 bits, run-length encoded, from the top: a run of two reds, then one blue
        byte[] rle = { 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 1, 0, 32, 0x28,
                (byte) 0x81, 0, 0, -1, -1, 0x00, -1, 0, 0, -1 };
        // This image is stored top-down, so the pixels come out in file order.
        assertPixels(tga.load(new ByteArrayInputStream(rle)), Color.RED, Color.RED, Color.BLUE);
    }

    @Test
    public void pluginListsAndRecipeGrids() {
        plugin.cleanPluginList();
        PluginItem item = new PluginItem();
        plugin.addPluginList(item);
        assertEquals(1, plugin.getPluginList().size());
        plugin.cleanPluginList();
        assertTrue(plugin.getPluginList().isEmpty());

        // Key entries are triples of character, id and data, and the result is a 3x3 grid in row
        // order with "0" for blank or missing cells. Row "ab" gives 5:0, 280:1, 0; row " a" gives
        // 0, 5:0, 0; the missing third row is all "0".
        plugin.addPluginComposed(500, new String[] { "ab", " a" }, new int[] { 'a', 5, 0, 'b', 280, 1 });
        assertArrayEquals(new String[] { "5:0", "280:1", "0", "0", "5:0", "0", "0", "0", "0" },
                plugin.getPluginComposed(500));
        // Here 'b' has an id but no data (five ints, not a multiple of three), and no grid is
        // stored for 501.
        plugin.addPluginComposed(501, new String[] { "b" }, new int[] { 'a', 5, 0, 'b', 7 });
        assertNull(plugin.getPluginComposed(501));
    }

    @Test
    public void pluginIconsLoadThroughTheAtlasOrTheirOwnTexture() throws Exception {
        ResourcesProvider provider = new ResourcesProvider(game.get());
        // Registers a "ghost" item texture before initAtlas, so icon name "ghost" resolves in the
        // atlas even though item 601 also names its own texture file.
        provider.resourcesObject.getJSONObject("resources").getJSONObject("textures")
                .put("item.ghost", "images/items/ghost.png");
        provider.itemObject.getJSONObject("texture_data").put("ghost", new JSONObject().put("textures", "item.ghost"));
        provider.initAtlas();
        plugin.cleanPluginList();
        plugin.addPluginList(plugin(599, "apple", null, 0));
        plugin.addPluginList(plugin(600, "apple", null, 1));
        plugin.addPluginList(plugin(601, "ghost", "resourcepacks/vanilla/images/blocks/stone.png", 1));
        plugin.addPluginList(plugin(602, "stone", null, 3));
        // These load the atlas bitmaps into private fields of the singleton, which opaque reads by
        // reflection.
        plugin.initItemOpaque();
        plugin.initTerrainOpaque();
        Bitmap itemOpaque = opaque("itemOpaque");
        assertEquals(Color.rgb(255, 193, 7), itemOpaque.getPixel(0, 0));
        assertEquals(Color.rgb(56, 142, 60), opaque("terrainOpaque").getPixel(0, 0));

        final List<Integer> messages = new ArrayList<Integer>();
        // Records the what of every message delivered on the main looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        plugin.loadPluginDrw(handler);
        // loadPluginDrw reports back through the handler; under Robolectric the main looper only
        // delivers posted messages when idle() is called, so the test polls up to 100 times at 50
        // ms, about 5 seconds.
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, (int) messages.get(0));
        // All four items are counted, even though 599 (type 0) gets no bitmap.
        assertEquals(4, plugin.getPluginDrwSize());
        assertNull(plugin.getDrwId(599));
        assertEquals(16, plugin.getDrwId(600).getWidth());
        // 601 takes its pixels from its own texture file, stone.png, not from the atlas entry for
        // ghost.
        assertEquals(Color.rgb(115, 117, 115), plugin.getDrwId(601).getPixel(0, 0));
        assertEquals("ghost", plugin.getPluginName(601));
        // The item atlas bitmap has been recycled once the icons are cut from it.
        assertTrue(itemOpaque.isRecycled());

        plugin.recycleAllBitmap();
        assertTrue(plugin.getDrwId(602).isRecycled());
        // Empties the stored bitmaps; the count then drops to zero.
        plugin.clearPluginDrw();
        assertEquals(0, plugin.getPluginDrwSize());
    }

    private static PluginItem plugin(int id, String icon, String texture, int type) {
        PluginItem item = new PluginItem();
        item.id = id;
        item.iconName = icon;
        item.texture = texture;
        item.type = type;
        return item;
    }

    /**
     * Reads a private Bitmap field of the DtPluginImpl singleton by reflection, so tests can check
     * atlas bitmaps that have no getter.
     */
    private static Bitmap opaque(String name) throws Exception {
        Field field = DtPluginImpl.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Bitmap) field.get(DtPluginImpl.getInstance());
    }
}
