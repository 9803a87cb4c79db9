/*
 * Merges PNG files from the activity's texture override packs into the JSON held by a
 * ResourcesProvider, then answers lookups against that same JSON. The constructor runs one pass
 * chosen by type. The item, armor and terrain passes add a resources.textures entry that maps a
 * dotted key to each new PNG path, and link that key from a texture_data object: the item JSON for
 * items and armor, the terrain JSON for terrain. The mob pass only adds textures entries. Paths
 * already present as values in the provider's textureMap are skipped, so that map must be filled
 * before construction.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import com.selbezo.pesdkb.mcpelauncher.TexturePack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtlasMeta {
	/**
	 * These fragments are matched with contains, so they may appear anywhere in a pack file path,
	 * not only at its start.
	 */
	public static final String FILTER_ITEMS = "images/items/";
	public static final String FILTER_BLOCK = "images/blocks/";
	public static final String FILTER_ARMOR = "images/armor/";
	public static final String FILTER_MOB = "images/mob/";
	public static final String FILTER_TERRAIN = "images/terrain/";
	public static final String FILTER_ITEM = "images/item/";

	/**
	 * Each prefix is prepended to the dotted texture name to form a resources.textures key, e.g.
	 * item. plus apple.2.
	 */
	public static final String KEY_PREFIX_MOB = "mob.";
	public static final String KEY_PREFIX_TERRAIN = "block.";
	public static final String KEY_PREFIX_ITEM = "item.";
	public static final String KEY_PREFIX_ARMOR = "armor.";

	/**
	 * Compared against the lower-cased path, so files ending in .PNG pass as well.
	 */
	public static final String FILE_PATH_POSFIX = ".png";

	public static final String PROP_TEXTURES = "textures";

	/**
	 * The type picks which pass the constructor runs and which texture_data the lookups read; any
	 * other value runs no pass.
	 */
	@SuppressWarnings("unused")
	public static final int TYPE_ITEM = 1;
	@SuppressWarnings("unused")
	public static final int TYPE_ARMOR = 2;
	public static final int TYPE_TERRAIN = 3;
	@SuppressWarnings("unused")
	public static final int TYPE_MOB = 4;

	/**
	 * The name separator splits off a numeric suffix and is turned into the key separator; the key
	 * separator also locates the extension dot.
	 */
	private static final String TEXTURE_PATH_SEPARATOR = "/";
	private static final String TEXTURE_NAME_SEPARATOR = "_";
	private static final String TEXTURE_KEY_SEPARATOR = ".";

	/**
	 * The provider's JSON objects are edited in place by every pass; type is kept so the lookup
	 * methods know which data to read.
	 */
	private ResourcesProvider resProvider;
	private JSONObject data;
	private int type;

	public Map<String, String> extraItemMap = new HashMap<String, String>();

	/**
	 * Construction runs the pass immediately, so building an instance edits the shared JSON; a
	 * JSON error during the pass is thrown from here.
	 */
	public AtlasMeta(ResourcesProvider resProvider, int type) throws Exception {
		this.resProvider = resProvider;
		this.type = type;
		if (type == TYPE_ITEM) {
			handleItemFiles();
		} else if (type == TYPE_ARMOR) {
			handleArmorFiles();
		} else if (type == TYPE_TERRAIN) {
			handleTerrainFiles();
		} else if (type == TYPE_MOB) {
			handleMobFiles();
		}
	}

    // Debug output is disabled
    private void debug(String message) {
    }
	
	/**
	 * Visits packs in list order and each pack's files in listFiles order without sorting. When
	 * two packs hold the same file name, the later pack's path ends up stored under the key.
	 */
	private void handleItemFiles() throws Exception {
		List<TexturePack> texturePacks = resProvider.context.textureOverrides;

		// With no override packs there is nothing to merge, and the JSON objects are left
		// untouched.
		if (texturePacks.size() == 0) {
			return;
		}

		// Both lookups throw if the provider's JSON lacks these objects, and that ends the pass.
		JSONObject textures = resProvider.resourcesObject.getJSONObject("resources")
				.getJSONObject("textures");
		JSONObject itemData = resProvider.itemObject.getJSONObject("texture_data");

		// String textureName, Integer index
		Object[] parsedTextureName = new Object[2];

		// parsedTextureName is reused across iterations; parseNameParts resets both slots on each
		// call, so no value carries over from one path to the next.
		List<String> allItemFiles = new ArrayList<String>();
		for (TexturePack p : texturePacks) {
			List<String> allFiles = p.listFiles();
			List<String> tmpFiles = new ArrayList<String>();
			for (String file : allFiles) {
				if (file.contains(FILTER_ITEM) || file.contains(FILTER_ITEMS)) {
					tmpFiles.add(file);
				}
			}

			allItemFiles.addAll(tmpFiles);
		}

		debug("[handleItemFiles] allItemFiles.size=" + allItemFiles.size());

		for (String path : allItemFiles) {
			debug("[handleItemFiles] path=" + path);

			if (!path.toLowerCase().endsWith(FILE_PATH_POSFIX)) {
				continue;
			}

			// Skips a path that vanilla resources.json already maps to; the check uses the
			// snapshot taken in initAtlas and does not see entries this pass adds.
			if (resProvider.textureMap.containsValue(path)) {
				continue;
			}

			// Because the path ends in .png, the last dot is the extension dot:
			// images/items/apple_2.png gives apple_2.
			String textureName = path.substring(path.lastIndexOf(AtlasMeta.TEXTURE_PATH_SEPARATOR) + 1, path.lastIndexOf(AtlasMeta.TEXTURE_KEY_SEPARATOR));

			// 兼容textureName形如 map_0 或 textureName_2
			parseNameParts(textureName, parsedTextureName);
			// Traced: apple_2 splits into apple and 2 and is rebuilt as apple_2, while map_0
			// splits into map and 0 and the 0 is dropped, leaving map; names with no numeric
			// suffix stay unchanged.
			if (parsedTextureName[1] != null) {
				Integer index = (Integer) parsedTextureName[1];
				textureName = (String) parsedTextureName[0];

				if (index > 0) {
					textureName = textureName + AtlasMeta.TEXTURE_NAME_SEPARATOR + index;
				}
			}

			// Every underscore becomes a dot, so apple_2 gives the key item.apple.2 and
			// golden_apple gives item.golden.apple.
			String textureKey = textureName.replace(AtlasMeta.TEXTURE_NAME_SEPARATOR, AtlasMeta.TEXTURE_KEY_SEPARATOR);

			// 检查/生成textures项
			String key = AtlasMeta.KEY_PREFIX_ITEM + textureKey;

			debug("[handleItemFiles] path does not exist. need to be added! " + "textureName=" + textureName + ", resourceKey=" + key);

			// 添加新的textures项
			textures.put(key, path);

			// getJSONObject throws when the name is absent or its value is not an object; the
			// empty catch turns both cases into null, so a new definition is created.
			JSONObject textureAtlasObject = null;
			try {
				textureAtlasObject = itemData.getJSONObject(textureName);
			} catch (Exception e) {

			}

			if (textureAtlasObject == null) {
				debug("[handleItemFiles] add new definition for textureName=" + textureName);

				textureAtlasObject = new JSONObject();
				textureAtlasObject.put(AtlasMeta.PROP_TEXTURES, key);
				itemData.put(textureName, textureAtlasObject);
			} else {
				debug("[handleItemFiles] modify existed definition for textureName=" + textureName);

				// An array of keys gets this key appended, which can repeat a key already in it; a
				// single string is replaced. get throws when the definition has no textures entry.
				Object texturesObject = textureAtlasObject.get(AtlasMeta.PROP_TEXTURES);
				if (texturesObject instanceof JSONArray) {
					((JSONArray) texturesObject).put(key);
				} else {
					textureAtlasObject.put(AtlasMeta.PROP_TEXTURES, key);
				}
			}
		}
	}

	/**
	 * Same steps as the item pass for files under images/armor/, keyed with armor. but recorded in
	 * the item JSON's texture_data, so an armor file and an item file with the same name share one
	 * definition.
	 */
	private void handleArmorFiles() throws Exception {
		List<TexturePack> texturePacks = resProvider.context.textureOverrides;

		if (texturePacks.size() == 0) {
			return;
		}

		JSONObject textures = resProvider.resourcesObject.getJSONObject("resources")
				.getJSONObject("textures");
		JSONObject itemData = resProvider.itemObject.getJSONObject("texture_data");

		// String textureName, Integer index
		Object[] parsedTextureName = new Object[2];

		List<String> allArmorFiles = new ArrayList<String>();
		for (TexturePack p : texturePacks) {
			List<String> allFiles = p.listFiles();
			List<String> tmpFiles = new ArrayList<String>();
			for (String file : allFiles) {
				if (file.contains(FILTER_ARMOR)) {
					tmpFiles.add(file);
				}
			}

			allArmorFiles.addAll(tmpFiles);
		}

		debug("[handleArmorFiles] allArmorFiles.size=" + allArmorFiles.size());

		for (String path : allArmorFiles) {
			debug("[handleArmorFiles] path=" + path);

			if (!path.toLowerCase().endsWith(FILE_PATH_POSFIX)) {
				continue;
			}

			if (resProvider.textureMap.containsValue(path)) {
				continue;
			}

			// E.g. images/armor/chain_1.png gives chain_1 and the key armor.chain.1.
			String textureName = path.substring(path.lastIndexOf(AtlasMeta.TEXTURE_PATH_SEPARATOR) + 1, path.lastIndexOf(AtlasMeta.TEXTURE_KEY_SEPARATOR));

			// 兼容textureName形如 map_0 或 textureName_2
			parseNameParts(textureName, parsedTextureName);
			if (parsedTextureName[1] != null) {
				Integer index = (Integer) parsedTextureName[1];
				textureName = (String) parsedTextureName[0];

				if (index > 0) {
					textureName = textureName + AtlasMeta.TEXTURE_NAME_SEPARATOR + index;
				}
			}

			String textureKey = textureName.replace(AtlasMeta.TEXTURE_NAME_SEPARATOR, AtlasMeta.TEXTURE_KEY_SEPARATOR);

			// 检查/生成textures项
			String key = AtlasMeta.KEY_PREFIX_ARMOR + textureKey;

			debug("[handleArmorFiles] path does not exist. need to be added! " + "textureName=" + textureName + ", resourceKey=" + key);

			// 添加新的textures项
			textures.put(key, path);

			JSONObject textureAtlasObject = null;
			try {
				textureAtlasObject = itemData.getJSONObject(textureName);
			} catch (Exception e) {

			}

			if (textureAtlasObject == null) {
				debug("[handleItemFiles] add new definition for textureName=" + textureName);

				textureAtlasObject = new JSONObject();
				textureAtlasObject.put(AtlasMeta.PROP_TEXTURES, key);
				itemData.put(textureName, textureAtlasObject);
			} else {
				debug("[handleItemFiles] modify existed definition for textureName=" + textureName);

				Object texturesObject = textureAtlasObject.get(AtlasMeta.PROP_TEXTURES);
				if (texturesObject instanceof JSONArray) {
					((JSONArray) texturesObject).put(key);
				} else {
					textureAtlasObject.put(AtlasMeta.PROP_TEXTURES, key);
				}
			}
		}
	}

    /**
     * Same steps for files under images/terrain/ or images/blocks/, using the block. prefix and
     * the terrain JSON's texture_data.
     */
    private void handleTerrainFiles() throws Exception {
        List<TexturePack> texturePacks = resProvider.context.textureOverrides;

        if (texturePacks.size() == 0) {
            return;
        }

        List<String> allFiles = new ArrayList<String>();
        for (TexturePack p : texturePacks) {
            List<String> allFilesTemp = p.listFiles();
            List<String> tmpFiles = new ArrayList<String>();
            for (String file : allFilesTemp) {
                if (file.contains(FILTER_TERRAIN) || file.contains(FILTER_BLOCK)) {
                    tmpFiles.add(file);
                }
            }

            allFiles.addAll(tmpFiles);
        }
        debug("[handleTerrainFile] allFiles.size=" + allFiles.size());

        JSONObject textures = resProvider.resourcesObject.getJSONObject("resources")
                .getJSONObject("textures");
        JSONObject terrainData = resProvider.terrainObject.getJSONObject("texture_data");

        Object[] parsedTextureName = new Object[2];
        for (String path : allFiles) {
            debug("[handleTerrainFile] path=" + path);

            if (!path.toLowerCase().endsWith(FILE_PATH_POSFIX)) {
                continue;
            }

            if (resProvider.textureMap.containsValue(path)) {
                continue;
            }

            // E.g. images/blocks/stone_0.png gives stone_0, which the suffix rule below turns into
            // stone with the key block.stone.
            String textureName = path.substring(path.lastIndexOf(AtlasMeta.TEXTURE_PATH_SEPARATOR) + 1, path.lastIndexOf(AtlasMeta.TEXTURE_KEY_SEPARATOR));

            // 兼容textureName形如 map_0 或 textureName_2
            parseNameParts(textureName, parsedTextureName);
            if (parsedTextureName[1] != null) {
                Integer index = (Integer) parsedTextureName[1];
                textureName = (String) parsedTextureName[0];

                if (index > 0) {
                    textureName = textureName + AtlasMeta.TEXTURE_NAME_SEPARATOR + index;
                }
            }

            String textureKey = textureName.replace(AtlasMeta.TEXTURE_NAME_SEPARATOR, AtlasMeta.TEXTURE_KEY_SEPARATOR);

            // 检查/生成textures项
            String key = AtlasMeta.KEY_PREFIX_TERRAIN + textureKey;

            debug("[handleTerrainFile] path does not exist. need to be added! " + "textureName=" + textureName + ", resourceKey=" + key);

            // 添加新的textures项
            textures.put(key, path);

            JSONObject textureAtlasObject = null;
            try {
                // Only terrain texture_data is searched, so a name defined only in item data
                // counts as new here.
                textureAtlasObject = terrainData.getJSONObject(textureName);
            } catch (Exception e) {

            }

            if (textureAtlasObject == null) {
                debug("[handleTerrainFile] add new definition for textureName=" + textureName);

                textureAtlasObject = new JSONObject();
                textureAtlasObject.put(AtlasMeta.PROP_TEXTURES, key);
                terrainData.put(textureName, textureAtlasObject);
            } else {
                debug("[handleTerrainFile] modify existed definition for textureName=" + textureName);

                Object texturesObject = textureAtlasObject.get(AtlasMeta.PROP_TEXTURES);
                if (texturesObject instanceof JSONArray) {
                    ((JSONArray) texturesObject).put(key);
                } else {
                    textureAtlasObject.put(AtlasMeta.PROP_TEXTURES, key);
                }
            }
        }
    }

	/**
	 * Adds resources.textures entries only; no texture_data is written, so getOrAddIcon and
	 * hasIcon never find mob textures.
	 */
	private void handleMobFiles() throws Exception {
		List<TexturePack> texturePacks = resProvider.context.textureOverrides;

		if (texturePacks.size() == 0) {
			return;
		}

		List<String> allFiles = new ArrayList<String>();
		for (TexturePack p : texturePacks) {
			List<String> tmpAllFiles = p.listFiles();
			List<String> tmpFiles = new ArrayList<String>();
			for (String file : tmpAllFiles) {
				if (file.contains(AtlasMeta.FILTER_MOB)) {
					tmpFiles.add(file);
				}
			}

			allFiles.addAll(tmpFiles);
		}
		debug("[handleMobFiles] allFiles.size=" + allFiles.size());

		JSONObject textures = resProvider.resourcesObject.getJSONObject("resources")
				.getJSONObject("textures");

		Object[] parsedTextureName = new Object[2];
		for (String path : allFiles) {
			debug("[handleMobFiles] path=" + path);

			if (!path.toLowerCase().endsWith(FILE_PATH_POSFIX)) {
				continue;
			}

			if (resProvider.textureMap.containsValue(path)) {
				continue;
			}

			// 去除 images/mob/ 及之前的路径
			String textureName;
			int start = path.indexOf(AtlasMeta.FILTER_MOB);
			// Cuts at the first images/mob/ occurrence and keeps any subfolders, so
			// pack/images/mob/zombie/husk.png gives zombie/husk, and the next line turns it into
			// zombie_husk.
			textureName = path.substring(start + AtlasMeta.FILTER_MOB.length(), path.lastIndexOf(AtlasMeta.TEXTURE_KEY_SEPARATOR));

			// -- 处理当前文件路径会生成新的 textures 关系
			textureName = textureName.replaceAll(AtlasMeta.TEXTURE_PATH_SEPARATOR, AtlasMeta.TEXTURE_NAME_SEPARATOR);

			// 兼容textureName形如 map_0 或 textureName_2
			parseNameParts(textureName, parsedTextureName);
			// The suffix rule runs after slashes become underscores, so zombie/husk_0 ends as
			// zombie_husk with the key mob.zombie.husk.
			if (parsedTextureName[1] != null) {
				Integer index = (Integer) parsedTextureName[1];
				textureName = (String) parsedTextureName[0];

				if (index > 0) {
					textureName = textureName + AtlasMeta.TEXTURE_NAME_SEPARATOR + index;
				}
			}

			String textureKey = textureName.replace(AtlasMeta.TEXTURE_NAME_SEPARATOR, AtlasMeta.TEXTURE_KEY_SEPARATOR);

			// 检查/生成textures项
			String key = AtlasMeta.KEY_PREFIX_MOB + textureKey;

			debug("[handleMobFiles] path does not exist. need to be added! " + "textureName=" + textureName + ", resourceKey=" + key);

			// 添加新的textures项
			textures.put(key, path);
		}
	}

    /**
     * Looks up the name in the type's texture_data, takes its textures value (or the first element
     * of an array) as a key, and returns that key's path from resources.textures. It only reads
     * the JSON. It returns null for the mob type, an unknown name, an empty array, a missing key,
     * a non-string element or any JSON error, since every exception is swallowed.
     */
    public String getOrAddIcon(String name, int id) {
        String resourceKey = null;
        try {
            JSONObject objectData = null;
            if (type == TYPE_ITEM || type == TYPE_ARMOR) {
                objectData = resProvider.itemObject.getJSONObject("texture_data");
            } else if (type == TYPE_TERRAIN) {
                objectData = resProvider.terrainObject.getJSONObject("texture_data");
            }

            if (objectData == null || !objectData.has(name)) {
                return null;
            }

            JSONObject objectTextureName = objectData.getJSONObject(name);
            Object objectTextureData = objectTextureName.get("textures");

            if (objectTextureData instanceof String) {
                resourceKey = (String) objectTextureData;
            } else if (objectTextureData instanceof JSONArray) {

                JSONArray objectTextureDataArray = (JSONArray) objectTextureData;
                if (objectTextureDataArray.length() > 0) {
                    // Only the first key counts, so for textures [item.a, item.b] the path of
                    // item.a is returned, and a key the merge passes appended to an existing array
                    // is not the one used.
                    resourceKey = (String) objectTextureDataArray.get(0);
                }
            }

            if (resourceKey != null) {
                // 取路径
                JSONObject textures = resProvider.resourcesObject.getJSONObject("resources").getJSONObject("textures");
                // getString throws when resources.textures has no entry for the key, and the catch
                // then yields null.
                String texturePath = textures.getString(resourceKey);

                debug("[getOrAddIcon] name=" + name + ", resourceKey=" + resourceKey + ", path=" + texturePath);

                return texturePath;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Reports whether the type's texture_data contains the name. For TYPE_MOB no data object is
     * chosen, so has is called on null and throws; the catch then returns false, as it does for
     * any JSON error.
     */
    public boolean hasIcon(String name, int id) {
        boolean ret = false;
        try {
            JSONObject dataObj = null;
            if (type == TYPE_ITEM || type == TYPE_ARMOR) {
                dataObj = resProvider.itemObject.getJSONObject("texture_data");
            } else if (type == TYPE_TERRAIN) {
                dataObj = resProvider.terrainObject.getJSONObject("texture_data");
            }
            ret = dataObj.has(name);
        } catch (Exception e) {

        }
        return ret;
    }


	@SuppressWarnings("unused")
	private String getPrefixByType(int type) {
		String prefix;
		switch (type) {
		case AtlasMeta.TYPE_ITEM:
			prefix = AtlasMeta.KEY_PREFIX_ITEM;
			break;
		case AtlasMeta.TYPE_ARMOR:
			prefix = AtlasMeta.KEY_PREFIX_ARMOR;
			break;
		case AtlasMeta.TYPE_TERRAIN:
			prefix = AtlasMeta.KEY_PREFIX_TERRAIN;
			break;
		case AtlasMeta.TYPE_MOB:
			prefix = AtlasMeta.KEY_PREFIX_MOB;
			break;
		default:
			prefix = AtlasMeta.KEY_PREFIX_ITEM;
			break;
		}
		return prefix;
	}

	/*
	 * 功能：获取指定文件TexturePack列表中包含filter过滤条件的文件列表
	 */
	public static List<String> getAllFilesFilter(List<TexturePack> texturePacks, String filter)
			throws IOException {
		// Sorts each pack's matches by string order and appends them in pack order, so for packs A
		// then B the result is sorted A matches followed by sorted B matches, not one overall
		// sort.
		List<String> allFiles = new ArrayList<String>();
		for (TexturePack p : texturePacks) {
			List<String> tmpAllFiles = p.listFiles();
			List<String> tmpFiles = new ArrayList<String>();
			for (String file : tmpAllFiles) {
				if (file.contains(filter)) {
					tmpFiles.add(file);
				}
			}

			// 按文件名排序
			Collections.sort(tmpFiles);

			allFiles.addAll(tmpFiles);
		}

		return allFiles;
	}

	/**
	 * Fills result with the part before the last underscore and the int after it, when that tail
	 * parses. Otherwise result holds the whole name and null. E.g. map_0 gives map and 0,
	 * grass_side gives grass_side and null, and name_ gives name_ and null because an empty tail
	 * fails to parse; a tail beyond int range fails the same way.
	 */
	private void parseNameParts(String name, Object[] result) {
		Integer index = null;
		String nameWithoutIdx = name;

		// Defaults are set first, so both early returns leave the unsplit name and a null index.
		result[0] = name;
		result[1] = null;

		// 分离末尾数字，兼容 name_1这种
		int lastSepIdx = name.lastIndexOf(AtlasMeta.TEXTURE_NAME_SEPARATOR);
		if (lastSepIdx >= 0) {
			nameWithoutIdx = name.substring(0, lastSepIdx);
			String idxStr = name.substring(lastSepIdx + 1);
			try {
				index = Integer.parseInt(idxStr);
			} catch (NumberFormatException e) {
				return;
			}
		} else {
			return;
		}

		result[0] = nameWithoutIdx;
		result[1] = index;
	}

	@SuppressWarnings("unused")
	private String getFinalFileName(String path) {
		return path.substring(path.lastIndexOf(AtlasMeta.TEXTURE_PATH_SEPARATOR) + 1);
	}
}
