/*
 * Keeps custom maximum health values for entities, keyed by entity address, and persists them per
 * world. addNewEntity and entityDie maintain strongEntityMap. saveEntityToFile writes that map as
 * Base64-encoded JSON to a file under the current world's folder on external storage, and
 * loadEntity parses the same format back. setEntityMaxHealth loads the file the first time it is
 * needed, applies a stored value at most once per address, and then removes that address from the
 * pending map.
 */
package com.selbezo.pesdk.mcfloat.func;

import android.os.Environment;
import android.util.Base64;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class DtEntityBloodFunc {

    /**
     * Null means the file has not been loaded yet; it is emptied and set back to null when saving
     * on exit.
     */
    public static Map<Long, Integer> pendingStrongEntityMap;
    public static Map<Long, Integer> strongEntityMap = new HashMap<Long, Integer>();

    public static void setEntityMaxHealth(long address) {

        try {

            // The first call, or the first call after an exit save, reads the world's file and
            // copies its entries into the pending map.
            if (null == pendingStrongEntityMap) {
                       pendingStrongEntityMap = new HashMap<Long, Integer>();

                        String content=readFileSdcard(GAME_PATH+DtContextHelper.getGameWorldDir()+File.separator+FILE_NAME);
                        loadEntity(content);
                        pendingStrongEntityMap.putAll(strongEntityMap);
                    }

            if (null != pendingStrongEntityMap && pendingStrongEntityMap.size() > 0
                    && pendingStrongEntityMap.containsKey(address)) {

                Integer maxHealth = strongEntityMap.get(address);
                // The value is looked up in strongEntityMap. A null or non-positive value skips
                // the native call, but the address is still removed from the pending map.
                if (maxHealth != null && maxHealth > 0)
                    ScriptManager.nativeSetMobMaxHealth(address, maxHealth);

                DtEntityBloodFunc.pendingStrongEntityMap.remove(Long
                            .valueOf(address));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void addNewEntity(long address, int maxHealth) {
        // Non-positive health is ignored, so the map holds only positive values.
        if (maxHealth > 0) {
            try {
                strongEntityMap.put(address, maxHealth);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }

    public static void entityDie(long address) {
        try {
            if (strongEntityMap.containsKey(address)) {
                strongEntityMap.remove(address);
            }
        } catch (Exception ex) {
           ex.printStackTrace();
        }
    }

    public static void saveEntityToFile(boolean bExit) {
        try {
            String content="";
            // An empty map writes empty content, which loadEntity treats as nothing to load.
            if (!strongEntityMap.isEmpty()) {
                Set<Long> addresses = strongEntityMap.keySet();
                JSONObject cfgJson = new JSONObject();
                for (Long address : addresses) {
                    // Keys and values are both stored as strings, for example {"123":"40"}, which
                    // matches loadEntity's getString and valueOf parsing.
                    cfgJson.put(String.valueOf(address),
                            String.valueOf(strongEntityMap.get(address)));
                }
                 content = new String(Base64.encode(cfgJson.toString().getBytes(),
                        Base64.DEFAULT));
            }

            writeFileSdcard(GAME_PATH+DtContextHelper.getGameWorldDir(),content);

            // On exit the copy is set to null, so the next setEntityMaxHealth reloads from disk.
            if (bExit) {
                if (null != pendingStrongEntityMap)
                    pendingStrongEntityMap.clear();
                pendingStrongEntityMap = null;
                strongEntityMap.clear();
            }
        } catch (Exception e) {
              e.printStackTrace();
        }

    }

    public static void loadEntity(String cfgStr) {
        try {
            // An empty string leaves strongEntityMap unchanged. If an entry fails to parse, the
            // catch discards every entry read so far.
            if (!cfgStr.isEmpty()) {

                cfgStr    = new String(Base64.decode(cfgStr.getBytes(),Base64.DEFAULT));
                JSONObject j = new JSONObject(cfgStr);
                Iterator<String> keys_iter = j.keys();
                Map<Long, Integer> tempEntityMap = new HashMap<Long, Integer>();
                while (keys_iter.hasNext()) {
                    String key = keys_iter.next();
                    String value = j.getString(key);
                    tempEntityMap.put(Long.valueOf(key), Integer.valueOf(value));
                }
                // Existing entries are replaced only when at least one entry was parsed.
                if (!tempEntityMap.isEmpty()) {
                    strongEntityMap.clear();
                    strongEntityMap.putAll(tempEntityMap);
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    private static final String FILE_NAME = "ent.dwdat";
    private static final String GAME_PATH = "games/com.mojang/minecraftWorlds/";

    public static void writeFileSdcard(String filePath,String message){
        try{
            // filePath is a directory under external storage, and FILE_NAME is appended to it, so
            // this matches the path setEntityMaxHealth reads.
            String path=new File(Environment.getExternalStorageDirectory(),filePath+File.separator+FILE_NAME).getAbsolutePath();

            // The false flag overwrites the file instead of appending to it.
            FileOutputStream fout =new FileOutputStream(path,false);
            byte [] bytes = message.getBytes();
            try {
                fout.write(bytes);
            } finally {
                fout.close();
            }
        }catch(Exception e){
             e.printStackTrace();
        }
    }

    public static String readFileSdcard(String path){
        String res="";
        try{
            File optFile = new File(Environment.getExternalStorageDirectory(), path);
            // A missing file yields an empty string, so loading is skipped.
            if(!optFile.exists()){
                return "";
            }
            FileInputStream fin = new FileInputStream(optFile);
            try {
                // Reads the available() byte count in a single read call and decodes the bytes as
                // UTF-8.
                int length = fin.available();
                byte [] buffer = new byte[length];
                fin.read(buffer);
                res = EncodingUtils.getString(buffer, "UTF-8");
            } finally {
                fin.close();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }


}
