/*
 * Declares what the launcher app can ask of the running game: the game activity's lifecycle,
 * player, world and inventory controls, scripts and mod packages, screenshots, other players in a
 * shared world, and asset streams. It holds no state itself; LauncherManager.init creates the
 * LauncherRuntimeImpl that getLauncherRuntime returns. Several settings come as a setter with a
 * matching getter, such as setGameMode with getGameMode and setGameTime with getGameTime.
 */
package com.selbezo.pesdk.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.BagItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * What the launcher app can do in the running game; LauncherManager.getLauncherRuntime() gives it.
 */
public interface LauncherRuntime {

    void init(Activity ctx);

    /**
     * LauncherEventListener has one callback, onScreenshot, which takes a Bitmap and a path.
     */
    void setEventListener(LauncherEventListener listener);

    Activity getMcActivity();

    void showMessage(String text, String title);

    void setRemoteWorld(boolean value);

    boolean isRemoteWorld();

    boolean isLanWorld();

    void playerJump();

    /**
     * Both loaders declare IOException, so a caller must handle or pass on a file that cannot be
     * read.
     */
    void loadScript(File file) throws IOException;

    void loadModPkg(File file) throws IOException;

    void setParsedScriptState(String name, boolean enabled);

    void enableScript(String name, boolean enabled);

    void takeScreenShot(String pic_path);

    /**
     * The takeScreenShot overloads differ by the isGetBitMap flag; takeScreenShotWithWM also takes
     * isShowIcon.
     */
    void takeScreenShot(String pic_path, boolean isGetBitMap);

    void takeScreenShotWithWM(String pic_path, boolean isShowIcon, boolean isGetBitMap);

    void saveScreenShotBitmap(Bitmap bm, String pic_path);

    void setGameMode(int gameMode);

    int getGameMode();

    void setGameTime(int gameTime);

    int getGameTime();

    /**
     * Returns a boolean, unlike setGameTime and the other plain setters, so a caller can see
     * whether the move was taken; setRespawnPos and setRemotePlayerPos do the same.
     */
    boolean setPlayerPos(float x, float y, float z);

    /**
     * Gives one axis per call, chosen by index; the example reads indices 0, 1 and 2 for a full
     * position. getRespawnLoc returns int where this returns float.
     */
    float getPlayerLoc(int side);

    boolean setRespawnPos(float x, float y, float z);

    int getRespawnLoc(int side);

    void enableCanFly(boolean enabled);

    boolean isPlayerCanFly();

    void enablePlayerInvincible(boolean enabled);

    boolean isPlayerInvincible();

    void enableShowBlood(boolean enabled);

    void enableMiniMap(boolean enabled);

    void enableDeathNoDrop(boolean enabled);

    boolean isDeathNoDropEnabled();

    void enableSprintRunInternal(boolean enabled);

    boolean isSpringRunInternalEnabled();

    void enableSprintRunDoubleClick(boolean enabled);

    void resetSprintRunDoubleClick();

    void resetSprintRunInternal();

    void removePlayerEffect(int effectId);

    void removePlayerAllEffect();

    /**
     * Returns a boxed Integer, so the result may be null and must be checked before it is unboxed
     * to int.
     */
    Integer getEffectIdByName(String effectName);

    void setPlayerLevel(int uiLevel);

    int getPlayerLevel();

    void addEnchantItemInventory(int id, int damage, int[] enchantment);

    void addEnchantItemInventory(int id, int damage, int[] enchantment, int itemcount);

    /**
     * The arguments are item id, damage, item count and slot, in that order; the boolean result
     * lets a caller detect an add that was not taken.
     */
    boolean addItemInventory(int id, int damage, int count, int slotId);

    void setFov(float fov, boolean isUseDynamicFov);

    void initScriptManager();

    void scriptPrintCallback(String msg, String scriptName);

    void scriptErrorCallback(String msg, Throwable e);

    void scriptTooManyErrorsCallback(String msg);

    boolean isHideGameGui();

    void changeGameGuiStatus();

    void setWeather(int weather, float rainLevel);

    void setFallWithNoDamage(boolean bFallWithNoDamage);

    void setMaxConnection(int max_connection);

    int getServerMaxConnection();

    /**
     * Players are identified by boxed Long ids, the same type that getPlayerName,
     * getRemotePlayerLoc and setRemotePlayerPos take.
     */
    List<Long> getPlayerIds();

    String getPlayerName(Long playerId);

    float getRemotePlayerLoc(Long playerId, int side);

    boolean setRemotePlayerPos(Long playerId, float x, float y, float z);

    void saveGameData();

    void saveDeathPosition();

    void setBlockUpdateForbidden(boolean isForbid);

    void setExplodeForbidden(boolean isForbid);

    void setNoclip(boolean enabled);

    void enableFlyButton(boolean enable);

    void revokeBuilding();

    long setspawnEntityWithProperties(int mobId, String name, String target, int maxHealth,
            int[] equipmentRow, int[] equipmentCol, int powered, int isWither, int isTamed);

    void setGameFontColor(String argba);

    void addPlayerEffect(int id, int level, int duration, boolean isAmbient);

    void removePlayerAllNegativeEffect();

    void addAttackPotion(int type, int effect, int level);

    void changeAttackPotionDuration(int second);

    void clearAllAttackPotions();

    void clearAllAttackNegativePotions();

    void enablePotionAttack(boolean enabled);

    boolean isPotionAttackEnabled();

    /**
     * Takes a list of BagItem records, the same type that getUserBag returns.
     */
    void refreshUserBag(List<BagItem> list);

    List<BagItem> getUserBag();

    void removeEntityTypeItems(int typeId);

    void setInventoryCustomName(int slot, String item);

    String getInventoryCustomName(int slot);

    void setTimeStop(int bStop);

    float getGUIscale();

    void setGuiScale(int size);

    int getGuiScale();

    void setFastAddItem(boolean bFastAdd);

    void onGameActivityCreating(Activity context);

    void onGameActivityCreated(Activity context);

    String getTransmute(String path, int header, int mode);

    void loadDwNativeModuleFully();

    long setspawnEntityWithEnchantProperties(int mobId, Object[] data, int[] equipmentRow,
            Object[] data2, int[] equipmentCol, int[] EnchantRow);

    void playMusicBoxSound(Integer note);

    String[] getCommandBlockConfig();

    int setCommandBlockConfig(String config);

    boolean getIsOpenCommandBlock();

    void initAtlasMeta();

    int[] getImageData(String key, boolean bHD);

    byte[] getFileDataBytes(String path);

    byte[] getFileDataBytes(String path, boolean bHD);

    InputStream getLocalInputStreamForAsset(String key, long[] value);

    /**
     * The only stream method here that declares IOException.
     */
    InputStream openFallbackAsset(String key) throws IOException;

    InputStream getInputStreamForAsset(String key, long[] value);

    InputStream getLocalInputStreamForAsset(String key);

    InputStream getInputStreamForAsset(String key);

    <T> List<T> getTextureOverrides();

    void setModJsSwitch(boolean modSwitch, boolean jsSwitch);

    <T> T getResourcesProvider();

    void statsTrackEvent(String event, String eventName);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setLevelCallback(boolean iscall);

    void hideKeyboardView();

    void onStop();

    void onDestory();

    void clearDebugScriptMsg();

    /**
     * Gives access to the plugin store that DtPlugin declares.
     */
    DtPlugin getDtPlugin();
}
