/*
 * Loads the vanilla resources.json, item_texture.json and terrain_texture.json from the game
 * assets into public JSON objects, which the AtlasMeta passes then edit in place. initAtlas copies
 * resources.textures into textureMap and then runs the item, armor, terrain and mob passes in that
 * order, storing three of the results in ScriptManager fields. dumpFiles writes the current JSON
 * to the SD path.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import android.util.Log;

import com.selbezo.pesdk.archive.util.OptionsUtil;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.mojang.minecraftpe.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ResourcesProvider {
	/**
	 * These asset paths are opened through the activity's game asset source.
	 */
	public static final String RESOURCES_JSON_PATH = "resourcepacks/vanilla/resources.json";
	public static final String ITEM_TEXTURE_PATH = "resourcepacks/vanilla/images/item_texture.json";
	public static final String TERRAIN_TEXTURE_PATH = "resourcepacks/vanilla/images/terrain_texture.json";

	public static final String VANILLA_PATH_PREFIX = "resourcepacks/vanilla/";
	public static final String ITEM_PATH_PREFIX = "images/item/";
	public static final String ITEMS_PATH_PREFIX = "images/items/";
	public static final String TERRAIN_PATH_PREFIX = "images/terrain/";

	/**
	 * Each object stays null when its asset fails to load or parse, and code that dereferences it
	 * then throws.
	 */
	public JSONObject resourcesObject = null;
	public JSONObject itemObject = null;
	public JSONObject terrainObject = null;

	/**
	 * Maps resource key to path, copied from vanilla textures before the passes run; the passes
	 * check its values to skip paths already mapped, and they do not update it.
	 */
	public Map<String, String> textureMap = new HashMap<String, String>();

	/**
	 * Package-visible so AtlasMeta can read textureOverrides; it also supplies the asset source.
	 */
	MainActivity context = null;

	/**
	 * Each file is read and parsed separately, so one failure does not stop the other two from
	 * loading.
	 */
	public ResourcesProvider(MainActivity context) {
		this.context = context;

		// 读取原始 resources.json 配置及分析内容
		debug("read resources.json");
		String resourcesJsonRaw = readJsonContent(ResourcesProvider.RESOURCES_JSON_PATH);
		try {
			resourcesObject = new JSONObject(resourcesJsonRaw);
		} catch (Exception e) {
			debug("Fail to parse resources.json. ex=" + e.getMessage());
			e.printStackTrace();
		}

		debug("read item_texture.json");
		String itemJsonRaw = readJsonContent(ResourcesProvider.ITEM_TEXTURE_PATH);
		try {
			itemObject = new JSONObject(itemJsonRaw);
		} catch (Exception e) {
            debug("Fail to parse item_texture.json. ex=" + e.getMessage());
            e.printStackTrace();
        }

        debug("read terrain_texture.json");
		String terrainJsonRaw = readJsonContent(ResourcesProvider.TERRAIN_TEXTURE_PATH);
		try {
			terrainObject = new JSONObject(terrainJsonRaw);
		} catch (Exception e) {
            debug("Fail to parse terrain_texture.json. ex=" + e.getMessage());
			e.printStackTrace();
		}
	}

	private void debug(String message) {
        Log.d("Mc/Launcher", "[ResourcesProvider] " + message);
	}

	/**
	 * Requires resourcesObject to be loaded, and fills textureMap before any AtlasMeta is built,
	 * because each pass consults it. A second call refills textureMap with the entries the first
	 * call added, so those paths are skipped the next time.
	 */
	public void initAtlas() throws Exception {
		debug("initAtlas");
		// 分析 resources.json textures键值对
		JSONObject textures = resourcesObject.getJSONObject("resources").getJSONObject("textures");
		Iterator<String> iter = textures.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = textures.getString(key);
			textureMap.put(key, value);
		}

		// 处理item
		ScriptManager.itemsMeta = new AtlasMeta(this, AtlasMeta.TYPE_ITEM);

		// 处理armor
		ScriptManager.armorsMeta = new AtlasMeta(this, AtlasMeta.TYPE_ARMOR);

		// 处理terrain
		ScriptManager.terrainMeta = new AtlasMeta(this, AtlasMeta.TYPE_TERRAIN);

		// 处理mob
		new AtlasMeta(this, AtlasMeta.TYPE_MOB);
	}
	
	/*
	 * 功 能：读取Asset目录下jsonPath指定的json文件，返回文件的文本内容
	 * 参 数：
	 *     jsonPath       Json文件在Asset目录下的路径
	 */
	private String readJsonContent(String jsonPath) {
		// Reads the stream in 1 KB chunks and decodes the bytes with the platform default charset;
		// any exception, including a missing asset, is printed and yields null, and both streams
		// are closed in finally.
		String json = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = context.getMcAssets().open(jsonPath);

			if (is == null) {
				return null;
			}

			baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count = 0;
			while (true) {
				count = is.read(buf);
				// read returns -1 only at end of stream, so a zero-length read just loops again.
				if (count == -1) {
					break;
				}
				baos.write(buf, 0, count);
			}
			
			json = baos.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
		}
		return json;
	}

	/*
	 *  功 能：把Json对象映射成字符串，写入到sd卡完成转储
	 */
	public void dumpFiles() throws Exception {
		 //resource json
		 FileOutputStream fos = new FileOutputStream(new File(OptionsUtil.getSDPath(),
		 "mctools_resources.json"));
		 // Writes each object with the default charset; each stream is closed in finally even if
		 // its write fails, and an exception on an earlier file stops the later ones from being
		 // written.
		 try {
			 fos.write(resourcesObject.toString().getBytes());
		 } finally {
			 fos.close();
		 }

		 //item json
		 fos = new FileOutputStream(new File(OptionsUtil.getSDPath(), "mctools_item_texture.json"));
		 try {
			 fos.write(itemObject.toString().getBytes());
		 } finally {
			 fos.close();
		 }

		 // terrain json
		 fos = new FileOutputStream(new File(OptionsUtil.getSDPath(),
		 "mctools_terrain_texture.json"));
		 try {
			 fos.write(terrainObject.toString().getBytes());
		 } finally {
			 fos.close();
		 }
	}
}
