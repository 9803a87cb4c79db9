/*
 * Implements the launcher runtime interface by forwarding each call to static game bridges:
 * ScriptManager, ScriptManagerD, ScriptManagerEx and helpers in the mcfloat func package. Many
 * setters either call native code at once or only write a static flag or shared object that other
 * code reads later. Examples are the shared RolePosition used for teleports, McFloatSettings for
 * game time and invincibility, and the potion maps of PotionAttackScript. Native calls are mostly
 * wrapped in try/catch, so a failure is printed or swallowed and a default such as false, 0 or
 * null comes back. Several interface methods have empty bodies or return fixed values.
 */
package com.selbezo.pesdk.launcher.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.selbezo.pesdk.launcher.LauncherEventDispatcher;
import com.selbezo.pesdk.launcher.LauncherEventListener;
import com.selbezo.pesdk.launcher.LauncherRuntime;
import com.selbezo.pesdk.launcher.script.impl.McFloatFuncScript;
import com.selbezo.pesdk.launcher.script.impl.PotionAttackScript;
import com.selbezo.pesdk.mcfloat.func.DtBuilding;
import com.selbezo.pesdk.mcfloat.func.DtContextHelper;
import com.selbezo.pesdk.mcfloat.func.DtEntityBloodFunc;
import com.selbezo.pesdk.mcfloat.func.DtItemInventory;
import com.selbezo.pesdk.mcfloat.func.DtLocalStore;
import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.func.DtPotion;
import com.selbezo.pesdk.mcfloat.func.McFloatSettings;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdk.mcfloat.model.PotionItem;
import com.selbezo.pesdk.mcfloat.model.RolePosition;
import com.selbezo.pesdk.mcfloat.util.McFloatUtil;
import com.selbezo.pesdk.util.McInstallInfoUtil;
import com.selbezo.pesdkb.mcpelauncher.ScreenshotHelper;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.api.modpe.MobEffect;
import com.selbezo.pesdkb.mcpelauncher.jsapi.NativeEntityApi;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;
import com.mojang.minecraftpe.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LauncherRuntimeImpl implements LauncherRuntime {

	/**
	 * 确保最多只有一个。
	 */
	private static RolePosition rolePosition = null;

	/**
	 * Lazily creates the single shared RolePosition with updateFlag cleared, so no move is pending
	 * at first. setPlayerPos writes its destination here, and whatever reads updateFlag performs
	 * the actual move.
	 */
	public static RolePosition shareRolePosition() {
		if (rolePosition == null) {
			rolePosition = new RolePosition();
			rolePosition.updateFlag = false;
		}
		return rolePosition;
	}

	@Override
	public void init(Activity ctx) {
	}

	@Override
	public void setEventListener(LauncherEventListener listener) {
		LauncherEventDispatcher.getInstance().setListener(listener);
	}

	@Override
	public Activity getMcActivity() {
		// May yield null when no game activity exists, which is why showMessage checks before
		// using it.
		return MainActivity.currentMainActivity.get();
	}

	@Override
	public void showMessage(String text, String title) {
		MainActivity instance = MainActivity.currentMainActivity.get();
		// With no game screen the message is dropped silently rather than queued.
		if (instance == null) {
			// 游戏界面不存在时不弹出消息
		} else {
			instance.mcpePrintf(text, title);
		}
	}

	@Override
	public void setRemoteWorld(boolean value) {
		// Only sets the cached flag. isRemoteWorld overwrites it from native code on every call,
		// so a value set here lasts only until the next isRemoteWorld.
		ScriptManager.isRemote = value;
	}

	@Override
	public boolean isRemoteWorld() {
		// 每次都从游戏重新读取
		ScriptManager.isRemote = ScriptManager.nativeLevelIsRemote();
		return ScriptManager.isRemote;
	}

	@Override
	public boolean isLanWorld() {
		// Returns the cached flag as is, unlike isRemoteWorld, which refreshes its flag from the
		// game first.
		return ScriptManager.isLanGame;
	}

	@Override
	public void playerJump() {
		ScriptManagerEx.dtPlayerJump();
	}

	@Override
	public void loadScript(File file) throws IOException {
		ScriptManager.loadScript(file);
	}

	@Override
	public void loadModPkg(File file) throws IOException {
		Log.d("Mc/Launcher", "load modpkg=" + file.getAbsolutePath());
		// The package is added to the mod package texture pack list; the log line records the
		// absolute path being loaded.
		ScriptManager.modPkgTexturePack.addPackage(file);
	}

	@Override
	public void setParsedScriptState(String name, boolean enabled) {
	}

	@Override
	public void enableScript(String name, boolean enabled) {
		// An IOException is printed and swallowed, so the caller cannot tell whether the enable
		// state changed.
		try {
			ScriptManager.setEnabled(name, enabled);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void takeScreenShot(String pic_path) {
		ScriptManager.takeScreenshot(pic_path);
	}
	
	@Override
	public void takeScreenShot(String pic_path,boolean isGetBitMap) {
		ScriptManager.takeScreenshotWithCallBack(pic_path,isGetBitMap);
	}
	
	@Override
	public void takeScreenShotWithWM(String pic_path,boolean isShowIcon,boolean isGetBitMap) { 
		ScriptManager.takeScreenshotWithWM(pic_path,isShowIcon,isGetBitMap);
	}
	
	@Override
	public void saveScreenShotBitmap(Bitmap bm,String pic_path){
		ScreenshotHelper.saveScreenShortBitmap(bm, pic_path);
	}

	@Override
	public void setGameMode(int gameMode) {
		try {
			// Only modes 0 and 1 reach native code. Any other value, for example 2, is ignored
			// with no call and no log.
			if (gameMode ==1) {
				ScriptManagerD.nativeSetGameType(1);
			} else if (gameMode ==0) {
				ScriptManagerD.nativeSetGameType(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Mc/Launcher", "[LauncherRuntime] Fail to set game mode to "
					+ gameMode);
		}
	}

	@Override
	public int getGameMode() {
		return ScriptManagerEx.dtGetGameMode();
	}

	@Override
	public void setGameTime(int gameTime)
	{
		// bUpdateGameTime is raised only for the span of the native call. nOptionGameTime keeps
		// the requested time, because getGameTime reads it back rather than querying the game.
		McFloatSettings.bUpdateGameTime = true;
		McFloatSettings.nOptionGameTime = gameTime;
		ScriptManagerEx.dtSetGameTime(gameTime);
		McFloatSettings.bUpdateGameTime = false;
	}

	@Override
	public int getGameTime() {
		//不能直接调用当前游戏时光，只能获取最后一次设置的游戏时间
		return McFloatSettings.nOptionGameTime;
	}

	@Override
	public boolean setPlayerPos(float x, float y, float z) {
		boolean result = true;
		// The origin is rejected as a target and false is returned; any other point counts as
		// valid. For example, (0, 64, 0) passes because y is not zero. True only means the move
		// was queued in the shared RolePosition, not that it has happened.
		if(x != 0.0 || y != 0.0 || z != 0.0)
		{
			RolePosition rolePos = shareRolePosition();
			rolePos.dest_x = x;
			rolePos.dest_y = y;
			rolePos.dest_z = z;
			rolePos.updateFlag = true;
		}else
		{	result = false;
		}
		return  result;
		 
	}

	@Override
	public float getPlayerLoc(int side) {
		// side picks the axis; saveDeathPosition uses 0, 1 and 2 for x, y and z.
		return ScriptManager.nativeGetPlayerLoc(side) ;
	}

	@Override
	public boolean setRespawnPos(float x, float y, float z) {
		// Reports true only when the native call returns without throwing.
		boolean isSuccess = false;
		try {
			ScriptManagerD.nativeSetReSpawnPos(x, y, z);
			isSuccess = true;
		} catch (Exception ex) {

		}
		return isSuccess;
	};

	@Override
	public int getRespawnLoc(int side) {
		// On failure 0 is returned, which cannot be told apart from a real 0 coordinate.
		int loc = 0;
		try {
			loc = ScriptManagerD.nativeGetReSpawnPos(side);
		} catch (Exception ex) {
		}
		return loc;
	}

	@Override
	public void enableCanFly(boolean enabled) {
		ScriptManagerEx.dtSetCanFly(enabled);
	}

	@Override
	public boolean isPlayerCanFly() {
		return ScriptManagerEx.dtGetCanFly();
	}

	@Override
	public void enablePlayerInvincible(boolean enabled) {
		try {
			// The flag is stored before the native call, so isPlayerInvincible reports the
			// requested state even if the native call throws.
			McFloatSettings.bOptionPlayerInvincible = enabled;
			ScriptManagerD.nativeSetInvinciable(enabled);
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean isPlayerInvincible() {
		return McFloatSettings.bOptionPlayerInvincible;
	}

	@Override
	public void enableShowBlood(boolean enabled) {
		if (enabled) {
			// The blood display is switched by script file name through ScriptManagerEx.
			ScriptManagerEx.enableScript("生物显血_0.10.js");
		} else {
			ScriptManagerEx.disableScript("生物显血_0.10.js");
		}
	}

	@Override
	public void enableMiniMap(boolean enabled) {
		if (enabled) {
			ScriptManagerEx.enableScript("小地图_0.10.js");
		} else {
			ScriptManagerEx.disableScript("小地图_0.10.js");
		}
	}

	@Override
	public void enableDeathNoDrop(boolean enabled) {
		// The native die-fall flag is passed as 1 or 0. The internal DeathNoDropScript is turned
		// off in both cases, so the native flag alone carries this setting.
		ScriptManagerD.nativeSetEnableDieFall(enabled ? 1 : 0);
		ScriptManagerEx.enableInternalScript("DeathNoDropScript", false);
	}

	@Override
	public boolean isDeathNoDropEnabled() {
		// Reads the native flag back; only an exact 1 counts as enabled.
		return ScriptManagerD.nativeGetEnableDieFall() == 1;
	}

	@Override
	public void enableSprintRunInternal(boolean enabled) {
		ScriptManagerEx.enableInternalScript("SprintRunScript", enabled);
	}

	@Override
	public boolean isSpringRunInternalEnabled() {
		return ScriptManagerEx.isInternalScriptEnabled("SprintRunScript");
	}

	@Override
	public void enableSprintRunDoubleClick(boolean enabled) {
	}
	
	@Override
	public void resetSprintRunDoubleClick() {
	}

	@Override
	public void resetSprintRunInternal() {
		ScriptManagerEx.dtResetSprintRunInternal();
	}

	@Override
	public void removePlayerEffect(int effectId) {
		try {
			// Effects are removed from the local player's entity; any exception is swallowed and
			// nothing is reported.
			long entId = ScriptManager.nativeGetPlayerEnt();
			ScriptManager.nativeMobRemoveEffect(entId, effectId);
		} catch (Exception e) {
		}
	}

	@Override
	public void removePlayerAllEffect() {
		try {
			long entId = ScriptManager.nativeGetPlayerEnt();
			ScriptManager.nativeMobRemoveAllEffects(entId);
		} catch (Exception e) {
		}
	}

	@Override
	public Integer getEffectIdByName(String effectName) {
		// Unknown names yield null from the map, hence the boxed Integer return type.
		return MobEffect.effectNameToIdMap.get(effectName);
	}

	@Override
	public void setPlayerLevel(int uiLevel) {
		ScriptManagerEx.dtSetPlayerLevel(uiLevel);
	}

	@Override
	public int getPlayerLevel() {
		return ScriptManagerEx.dtGetPlayerLevel();
	}

	@Override
	public void addEnchantItemInventory(int id, int damage,int[] enchantment)
	{
		try {
			// Adds a single item. The enchantment array length is passed as its entry count, and a
			// null array fails inside the try and is only printed.
			ScriptManagerD.nativeAddEnchantItemInventory(id, 1, damage, enchantment, enchantment.length, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void addEnchantItemInventory(int id, int damage,int[] enchantment,int itemcount) {
		try {
			ScriptManagerD.nativeAddEnchantItemInventory(id, itemcount, damage, enchantment, enchantment.length, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean addItemInventory(int id, int damage, int count, int slotId)
	{
		// The count and slot are passed through to DtItemInventory, which decides the boolean
		// result.
		return DtItemInventory.addItemNode(id, damage, count, slotId, 1);
	}
	
	@Override
	public void setFov(float fov, boolean isUseDynamicFov) {
		ScriptManagerEx.dtSetFov(fov, isUseDynamicFov);
	}

	@Override
    public void initScriptManager()
    {
    }
    @Override
    public void scriptPrintCallback(String msg, String scriptName)
    {

    }
    @Override
    public void scriptErrorCallback(String msg, Throwable e)
    {

    }
    @Override
    public void scriptTooManyErrorsCallback(String msg)
    {

    }
    @Override
    public boolean isHideGameGui()
    {
        // Fixed answer; changeGameGuiStatus below does nothing, so this never changes.
        return true;
    }

	@Override
	public void changeGameGuiStatus() {
	}

	@Override
	public void setWeather(int weather,float rainLevel) {
		try {
			ScriptManagerD.nativeSetWeather(weather,rainLevel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setFallWithNoDamage(boolean bFallWithNoDamage) {
	}

	/**
	 * One list is reused across calls. getPlayerIds clears and refills it each time, so earlier
	 * returned references see their contents replaced.
	 */
	private static List<Long> allPlayerIds;
	static {
		allPlayerIds = new ArrayList<Long>();
	}

	@Override
	public void setMaxConnection(int max_connection) {
		try {
			ScriptManagerD.nativeSetMaxConnection(max_connection);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public int getServerMaxConnection() {
		// 5 is the fallback returned when the native query throws.
		int size = 5;
		try {
			size = ScriptManagerD.nativeGetServerMaxConnection();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return size;
	}

	@Override
	public List<Long> getPlayerIds() {
		if (allPlayerIds == null) {
			allPlayerIds = new ArrayList<Long>();
		}
		allPlayerIds.clear();
		allPlayerIds.addAll(ScriptManager.allplayers);
		return allPlayerIds;
	}

	@Override
	public String getPlayerName(Long playerId) {
		// A null id returns null without touching native code.
		if (playerId == null)
			return null;
		return ScriptManagerD.nativeGetPlayerName(playerId.longValue());
	}

	@Override
	public float getRemotePlayerLoc(Long playerId, int side) {
		float loc = 0;
		try {
			// A null playerId fails on unboxing inside the try, so 0 comes back, the same value as
			// any other failure.
			loc = ScriptManagerD.nativeGetEntityLoc(playerId, side);
		} catch (Exception ex) {
		}
		return loc;
	}

	@Override
	public boolean setRemotePlayerPos(Long playerId, float x, float y, float z) {
		boolean isSuccess = false;
		// A null id returns false before any native call.
		if (playerId == null)
			return isSuccess;
		try {
			ScriptManagerD.nativeSetPosition(playerId, x, y, z);
			isSuccess = true;
		} catch (Exception ex) {
		}
		return isSuccess;
	}

	@Override
	public  void saveGameData() {
		try {
			// isSavingMap is raised before the entity data is written to file.
			ScriptManagerD.isSavingMap = true;
			DtEntityBloodFunc.saveEntityToFile(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void saveDeathPosition() {
		String mMapName = DtContextHelper.getGameWorldDir();
		float x = ScriptManager.nativeGetPlayerLoc(0);
		float y = ScriptManager.nativeGetPlayerLoc(1);
		float z = ScriptManager.nativeGetPlayerLoc(2);
		// Each coordinate is rounded to two decimals half-up through BigDecimal. For example,
		// 12.345f holds about 12.34500027, so it becomes 12.35. The text is stored under
		// DIE_POSITION, keyed by the current world directory.
		BigDecimal b = new BigDecimal(x);
		x = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		b = new BigDecimal(y);
		y = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		b = new BigDecimal(z);
		z = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		DtLocalStore.setKeyVar(mMapName, "DIE_POSITION", McFloatUtil.getLocationString(x, y, z));
	}

	@Override
	public void setBlockUpdateForbidden(boolean isForbid) {
		try {
			ScriptManagerD.nativeForbidBlockUpdate(isForbid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 禁爆开关
	 */
	@Override
	public void setExplodeForbidden(boolean isForbid)
	{
		// Only sets a static flag; the blocking itself depends on McFloatFuncScript reading it.
		McFloatFuncScript.enableExplodeForbidden = isForbid;
	}

	@Override
	public void setNoclip(boolean enabled) {
		try {
			ScriptManagerD.nativeSetThroughWall(enabled);
			// The player entity is fetched after wall-through is set. Catching Throwable also
			// absorbs errors from the native layer.
			long entId = ScriptManager.nativeGetPlayerEnt();
			// Night vision is added only when enabling, with duration argument 3600 and level 1;
			// disabling does not remove it.
			if (enabled) {
				// 开启穿墙时附加夜视效果
				ScriptManager.nativeMobAddEffect(entId, MobEffect.nightVision, 3600, 1, false, true);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void enableFlyButton(boolean enable) {
		try {
			ScriptManagerD.nativeEnableFlyButton(enable);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void revokeBuilding() {
		// Only raises a request flag; the revoke is carried out by whatever in DtBuilding reads
		// it.
		DtBuilding.requestRevokeBuildingOnce = true;
	}

	@Override
	public long setspawnEntityWithProperties(int mobId, String name,
			String target, int maxHealth, final int[] equipmentRow,
			final int[] equipmentCol, int powered, int isWither, int isTamed) {
		try {
			// The mob spawns at the player's current position. It is then registered with
			// DtEntityBloodFunc using the given maxHealth, and 0 is returned if anything throws.
			long entId = ScriptManagerD.nativeSpawnEntityWithProperties(
					ScriptManager.nativeGetPlayerLoc(0),
					ScriptManager.nativeGetPlayerLoc(1),
					ScriptManager.nativeGetPlayerLoc(2), mobId, name, target,
					maxHealth, equipmentRow, equipmentCol, powered, isWither,
					isTamed);
			DtEntityBloodFunc.addNewEntity(entId, maxHealth);
			return entId;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public void setGameFontColor(String argba) {
		// The colour string is kept in a static field for other code to read.
		McInstallInfoUtil.TYPE_CODE = argba;
	}
	
	@Override
	public void addPlayerEffect(int id, int level, int duration, boolean isAmbient) 
	{
		try {
			long entId = ScriptManager.nativeGetPlayerEnt();
			// The native call takes duration before level, the reverse of this method's parameter
			// order.
			ScriptManager.nativeMobAddEffect(entId, id, duration, level, isAmbient, true);
		} catch (Exception e) {
		}
	}

	@Override
	public void removePlayerAllNegativeEffect() 
	{
		try {
			long entId = ScriptManager.nativeGetPlayerEnt();
			// Removes every effect listed in DtPotion.negativeList. An exception stops the loop,
			// leaving later effects in place.
			for(PotionItem item : DtPotion.negativeList){
				ScriptManager.nativeMobRemoveEffect(entId, item.id);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void addAttackPotion(int type, int effect, int level)
	{
		Map<Integer,PotionItem> potionItems;
		// type 1 selects the positive map, type 2 the negative map, and any other type returns
		// with no change. Conflicting potions are removed before the entry is created or updated.
		// For example, addAttackPotion(2, 19, 3) works on the negative map and stores id 19 with
		// level 3. The short casts truncate values outside the short range.
		if(type ==1)
		{
			potionItems = PotionAttackScript.positivePotionItems;
		}
		else if(type ==2)
		{
			potionItems = PotionAttackScript.negativePotionItems;
		}
		else
		{
			return;
		}
		
		
		PotionAttackScript.removeConflictPotion(type,effect);
		PotionItem item = potionItems.get(effect);
		if(item ==null){
			item = new PotionItem();
			item.id = (short) effect;
		}
		item.level = (short) level;
		potionItems.put(effect, item);
	}

	@Override
	public void changeAttackPotionDuration(int second)
	{
		PotionAttackScript.changeDuration(second);
	}
	
	@Override
	public void clearAllAttackPotions()
	{
		PotionAttackScript.clearAllPotions();
	}
	
	@Override
	public void clearAllAttackNegativePotions()
	{
		PotionAttackScript.clearAllNegativePotions();
	}
	
	@Override
	public void enablePotionAttack(boolean enabled)
	{
		ScriptManagerEx.enableInternalScript("PotionAttackScript", enabled);
	}
	
	@Override
	public boolean isPotionAttackEnabled()
	{
		return ScriptManagerEx.isInternalScriptEnabled("PotionAttackScript");
	}

	@Override
	public void refreshUserBag(List<BagItem> list)
	{
		// The list is stored and a refresh flag is raised, so the bag is applied later by whatever
		// polls that flag.
		ScriptManagerEx.setUserBagList(list);
		ScriptManagerEx.setBagRefreshFlag(true);
	}
	@Override
	public List<BagItem> getUserBag()
	{
		return ScriptManagerEx.getGameBagList();
	}

	@Override
	public void removeEntityTypeItems(int typeId) {
		try {
			 // Scans every entity and removes those whose type id matches. A failure midway stops
			 // the scan, leaving the remaining matches in place.
			 long[] ptr_ents= NativeEntityApi.getAll();
			 for(long ptr_ent:ptr_ents)
			 {
				 int entityTypeId = ScriptManager.nativeGetEntityTypeId(ptr_ent);
			     if(entityTypeId == typeId)
			     {
			    	 ScriptManager.nativeRemoveEntity(ptr_ent);
			     }
			 }
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setInventoryCustomName(int slot, String item) {
		try {
			ScriptManagerD.nativeSetInventoryCustomName(slot, item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getInventoryCustomName(int slot) {
		// Stays null when the native call throws.
		String ret = null;
	 	try {
			ret = ScriptManagerD.nativeGetInventoryCustomName(slot);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 	return ret;
	}

	@Override
	public void setTimeStop(int bStop) {
		try {
			ScriptManagerD.nativeSetTimeStop(bStop);
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}

	@Override
	public float getGUIscale()
	{
		return  ScriptManagerD.nativeGetGUIscale();
	}
	
	@Override
	public void setGuiScale(int size)
	{
		ScriptManagerEx.dtSetGuiScale(size);
	}

	@Override
	public int getGuiScale()
	{
		return ScriptManagerEx.dtGetGuiScale();
	}

	@Override
	public void setFastAddItem(boolean bFastAdd)
	{
		ScriptManagerD.nativeSetFastAddItem(bFastAdd);
	}

	@Override
	public void onGameActivityCreating(Activity context) {

	}

	@Override
	public void onGameActivityCreated(Activity context) {

	}
	
	@Override
	public String getTransmute(String path, int header, int mode) {
		return ScriptManagerD.nativeGettransmute(path, header, mode);
	}
	@Override
	public void loadDwNativeModuleFully() {
	}

	@Override
	public long setspawnEntityWithEnchantProperties(int mobId, Object[] data,
			int[] equipmentRow, Object[] data2, int[] equipmentCol,
			int[] EnchantRow) {
		try {
			long entId = ScriptManagerD.nativeSpawnEntityWithProperties( data, equipmentRow, data2, equipmentCol,
					EnchantRow);
			// Max health is read back from the spawned entity so that DtEntityBloodFunc is
			// registered with the game's actual value.
			DtEntityBloodFunc.addNewEntity(entId, ScriptManagerD.nativeGetMobMaxHealth(entId));
			return entId;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public void playMusicBoxSound(Integer note)
	{
		try
		{
			ScriptManagerD.nativePlayNoteBlock(note);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String[] getCommandBlockConfig()
	{
		// Command block support is reported as absent: an empty config, a 0 result and false.
		return new String[0];
	}

	@Override
	public int setCommandBlockConfig(String config)
	{
		return 0;
	}

	@Override
	public boolean getIsOpenCommandBlock()
	{
		return false;
	}

	@Override
	public void initAtlasMeta()
	{
	}

	@Override
	public int[] getImageData(String key, boolean bHD)
	{
		// This and the following asset, stream, texture and resource lookups through
		// getResourcesProvider all return null, so callers must handle missing data.
		return null;
	}

	@Override
	public byte[] getFileDataBytes(String path)
	{
		return null;
	}

	@Override
	public byte[] getFileDataBytes(String path, boolean bHD)
	{
		return null;
	}

	@Override
	public InputStream getLocalInputStreamForAsset(String key, long[] value)
	{
		return null;
	}

	@Override
	public InputStream openFallbackAsset(String key) throws IOException
	{
		return null;
	}

	@Override
	public InputStream getInputStreamForAsset(String key, long[] value)
	{
		return null;
	}

	@Override
	public InputStream getLocalInputStreamForAsset(String key)
	{
		return null;
	}

	@Override
	public InputStream getInputStreamForAsset(String key)
	{
		return null;
	}

	@Override
	public <T> List<T> getTextureOverrides()
	{
		return null;
	}

	@Override
	public void setModJsSwitch(boolean modSwitch, boolean jsSwitch) {
	}

	@Override
	public <T> T getResourcesProvider()
	{
		return null;
	}
	
	@Override
	public void statsTrackEvent(String event, String eventName) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	}

	@Override
	public void setLevelCallback(boolean iscall){
	}
	
	@Override
	public void hideKeyboardView(){
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestory(){
	}
	
	@Override
	public void clearDebugScriptMsg(){}
	
	@Override
	public DtPlugin getDtPlugin(){
		// Hands out the DtPluginImpl singleton rather than creating a new plugin.
		return DtPluginImpl.getInstance();
	}
}
