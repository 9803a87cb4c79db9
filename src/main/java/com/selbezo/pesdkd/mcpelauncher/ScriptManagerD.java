/*
 * Bridges Java and a native library through static native declarations, alongside two plain Java
 * methods. Those two methods keep ScriptManager.allplayers in step with the player ids handed to
 * them, adding each id at most once and removing it by value. Many entity operations come in pairs
 * overloaded on an int or a long handle, and Java's overload rules choose between them from the
 * static type of the argument. No library is loaded here, so it must be loaded and its symbols
 * bound before the first native call, or that call throws UnsatisfiedLinkError.
 */
package com.selbezo.pesdkd.mcpelauncher;

import android.util.Log;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.mojang.minecraftpe.MainActivity;

/**
 * Holds no instance state: every member is static, so one set of values and bindings serves every
 * caller in the process.
 */
public class ScriptManagerD {

	private static final String LOG_TAG = "ScriptManagerD";
	
	/**
	 * Public, mutable and static, starting false until some caller sets it; one value is shared by
	 * every user of the class.
	 */
	public static boolean isSavingMap = false;
	/**
	 * Two distinct int codes, 0 for rain and 1 for lightning; they are plain ints, so a method
	 * receiving one gets no compile-time check that the value is one of these two.
	 */
	public static final int WEATHER_TYPE_RAIN = 0;
	public static final int WEATHER_TYPE_LIGHTNING = 1;

	/**
	 * Records a player id in ScriptManager.allplayers. The log line uses the literal tag
	 * "Mc/Launcher", not LOG_TAG, so filter logcat on that literal to see it.
	 */
	public static void playerAddedCallback(long playerId) {
		Log.d("Mc/Launcher", "[ScriptManagerD] player is added, id=" + playerId);
		// The contains check keeps ids unique: two calls with id 42 leave a single 42 entry. The
		// long is boxed for the lookup, and Long equality compares values, so equal ids match even
		// when they are different Long objects.
		if (!ScriptManager.allplayers.contains(playerId)) {
			ScriptManager.allplayers.add(Long.valueOf(playerId));
		}
	}

	/**
	 * Same literal log tag as the add path. A player is dropped by value, so ids stay in step with
	 * those added above.
	 */
	public static void playerRemovedCallback(long playerId) {
		Log.d("Mc/Launcher", "[ScriptManagerD] player is removed, id=" + playerId);
		// Long.valueOf hands remove an object, so the object-taking remove is chosen and the id is
		// never treated as a list position.
		ScriptManager.allplayers.remove(Long.valueOf(playerId));
	}

	/**
	 * From here on, methods have no Java body: each call crosses into the native library with its
	 * arguments exactly as given, and no Java-side null or range check runs first.
	 */
	public static native void nativePlaySound(float x, float y, float z,
			String paramString, float volume, float pitch);

	public static native void nativeClientMessage(String paramString);

	public static native void nativeSendChat(String paramString);

	public static native void nativeAddItemCreativeInv(int itemId, int amount,
			int data);

	public static native void nativeAddItemInventory(int slot, int id,
			int amount);

	/**
	 * enchantCount travels separately from the enchants array, and nothing on the Java side
	 * compares it with enchants.length, so the native side receives whatever pair the caller
	 * supplies.
	 */
	public static native void nativeAddEnchantItemInventory(int id,
			int count, int damage, int[] enchants,
			int enchantCount, String customName);

	public static native void nativeSetInventorySlot(int slot,
			int id, int count, int damage);

	public static native void nativeArmorAddQueuedTextures();

	public static native void nativeLevelSetLightningLevel(float paramFloat);

	public static native void nativeSetStonecutterItem(int paramInt1,
			int paramInt2);

	public static native boolean nativeLevelCanSeeSky(int paramInt1,
			int paramInt2, int paramInt3);

	public static native boolean nativeIsValidItem(int paramInt);

	public static native String nativeGettransmute(String path,
			int header, int mode);

	public static native String nativeGetI18NString(String paramString);

	public static native void nativePreventDefault();

	public static native void nativeSetupHooks(int paramInt);

	public static native void nativeSetAllowEnchantments(int paramInt1,
			int paramInt2, int paramInt3);

	public static native void nativePlayNoteBlock(float note);

	/**
	 * The String array object itself reaches native code, which sees its current length and
	 * contents at the time of the call.
	 */
	public static native void nativeSetTexturePackFileName(String[] paramArrayOfString);

	public static native void nativeDumpVtable(String paramString,
			int paramInt);

	public static native void nativeScreenChooserSetScreen(int paramInt);

	public static native void nativeSetSpawn(int paramInt1, int paramInt2,
			int paramInt3);

	public static native void nativeSetTextureOverrideDir(String paramString);

	public static native void nativeBlockSetStepSound(int paramInt1,
			int paramInt2);

	public static native void nativeSetCameraEntity(int paramInt);

	/**
	 * Overloaded with the long form further down. nativeGetPlayerName(5) binds here because an int
	 * argument matches int exactly, while nativeGetPlayerName(5L) binds to the long form.
	 */
	public static native String nativeGetPlayerName(int entity);

	public static native void nativeEnableFlyButton(boolean enabled);

	public static native void nativeSetFov(float fov, boolean dynamicFov);

	public static native void nativeMobSetArmor(long paramLong,
			int paramInt1, int paramInt2, int paramInt3);

	public static native int nativeMobGetArmor(long paramLong,
			int paramInt1, int paramInt2);

	/**
	 * Paired with the all-int overload below. Java picks between them from the static type of the
	 * first argument, so a handle held in an int variable reaches the other method even though its
	 * value would fit here.
	 */
	public static native void nativeSetCarriedItem(long paramLong,
			int paramInt1, int paramInt2, int paramInt3);

	public static native void nativeSelectLevel(String paramString);

	public static native void nativeSetGameType(int gameType);

	public static native void nativeSetInvinciable(boolean invincible);

	public static native void nativeSetTile(int x, int y,
			int z, int id, int data);

	public static native int nativeGetCarriedItem(int paramInt);

	public static native long nativeSpawnPoweredCreeper(float x, float y,
			float z, int type, String name);

	public static native void nativeSaveGameData();

	public static native void nativeHurtTo(int paramInt);

	public static native int nativeGetSelectedSlotId();

	public static native void nativeCloseScreen();

	public static native int nativePlayerGetDimension();

	public static native int nativeGetItemIdCount();

	public static native int nativeGetBlockRenderShape(int paramInt);

	public static native void nativeForbidBlockUpdate(boolean forbid);

	/**
	 * Float setter whose counterpart nativeLevelGetRainLevel returns a float, so a level can be
	 * read, adjusted and written back without any conversion.
	 */
	public static native void nativeLevelSetRainLevel(float paramFloat);

	public static native void nativeRemoveItemBackground();

	public static native void nativeLevelSetGrassColor(int paramInt1,
			int paramInt2, int paramInt3);

	public static native int nativeLevelGetDifficulty();

	public static native boolean nativeIsSneaking(long paramLong);

	public static native int nativeItemGetUseAnimation(int paramInt);

	/**
	 * The trailing [] after the parameter list is the legacy array declarator: the return type is
	 * String[], exactly as if written String[] nativeGetPlayerList().
	 */
	public static native String nativeGetPlayerList()[];

	/**
	 * Second nativeSelectLevel overload, chosen purely by arity: a call with one String binds to
	 * the single-argument form above, and a call with two binds here.
	 */
	public static native void nativeSelectLevel(String sName,
			String sLevelPath);

	public static native void nativeMobAddEffect(long entity, int effectId,
			int duration, int level, boolean ambient,
			boolean showParticles);

	public static native void nativeBlockSetColor(int paramInt, int[] paramArrayOfInt);

	/**
	 * Returns a single float per call, with the int choosing which component, so reading several
	 * components takes one call each.
	 */
	public static native float nativeGetPlayerLoc(int side);

	public static native void nativeSetCarriedItem(int paramInt1,
			int paramInt2, int paramInt3, int paramInt4);

	public static native void nativeJoinServer(String paramString, int paramInt);

	public static native void nativeSetSneaking(long paramLong,
			boolean paramBoolean);

	public static native void nativePlayerSetLevel(int level);

	public static native void nativeRideAnimal(long paramLong1, long paramLong2);

	public static native void nativeRequestFrameCallback();

	public static native void nativeItemSetUseAnimation(int paramInt1,
			int paramInt2);

	public static native void nativeLevelSetBiome(int paramInt1,
			int paramInt2, int paramInt3);

	public static native void nativeDestroyBlock(int x, int y, int z);

	public static native void nativeOnGraphicsReset();

	public static native float nativeLevelGetRainLevel();

	public static native float nativePlayerGetSaturation();

	public static native void nativeSetMobSkin(long paramLong, String paramString);

	public static native void nativeItemSetStackedByData(int paramInt,
			boolean paramBoolean);

	public static native float nativePlayerGetHunger(long paramLong);

	public static native long nativeGetLevel();

	public static native long nativeGetPlayerEnt();

	public static native int nativePlayerGetLevel();

	public static native String nativeLevelGetBiomeName(int paramInt1,
			int paramInt2);

	public static native long nativePlayerGetPointedEntity();

	public static native String nativeEntityGetMobSkin(long paramLong);

	public static native void nativeSetUseController(boolean paramBoolean);

	public static native String nativeGetLanguageName();

	public static native void nativeSetAnimalAge(long paramLong, int paramInt);

	public static native int nativeLevelGetBiome(int paramInt1, int paramInt2);

	public static native void nativePlayerSetSaturation(float paramFloat);

	public static native void nativeDefineFoodItem(int blockId, String name,
			int maxCount, int paramInt1, String imagePath, int paramInt2);

	public static native void nativePlayerSetHunger(long paramLong,
			float paramFloat);

	public static native void nativeShowProgressScreen();

	public static native void nativeSetSignText(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, String paramString);

	public static native void nativeBlockSetLightOpacity(int blockId, int opacity);

	/**
	 * Order is slot then type, the reverse of nativeGetSlotInventoryEnchants. Both parameters are
	 * ints, so swapped arguments still compile and reach native code unchanged.
	 */
	public static native int nativeGetSlotInventory(int slot,
			int type);

	public static native void nativeLeaveGame(boolean paramBoolean);

	public static native int nativePlayerGetPointedBlock(int paramInt);

	public static native void nativeForceCrash();

	public static native String nativeEntityGetNameTag(long paramLong);

	public static native boolean nativeGetGuiHideStatus();

	public static native void nativeMobRemoveAllEffects(long entity);

	public static native void nativeExplode(float paramFloat1,
			float paramFloat2, float paramFloat3, float paramFloat4);

	/**
	 * Takes type first and slot second, the opposite order from nativeGetSlotInventory, and
	 * returns its result as a whole int array.
	 */
	public static native int[] nativeGetSlotInventoryEnchants(int type,
			int slot);

	public static native void nativePrePatch(boolean State,
			MainActivity context, boolean hasKbd);

	/**
	 * The name nativePrePatch is overloaded with zero, two and three arguments. JNI's default
	 * lookup therefore appends the encoded argument signature to the symbol name, so the library
	 * must export each form a caller uses, unless it registers them explicitly.
	 */
	public static native void nativePrePatch();

	/**
	 * The stop state is an int, and nativeGetTimeStop also returns an int, so a value read there
	 * can be passed back here unchanged.
	 */
	public static native void nativeSetTimeStop(int stop);

	/**
	 * Sends a whole int array and receives a single int. What each index means is decided only on
	 * the native side.
	 */
	public static native int nativeSetConfig(int[] paramArrayOfInt);

	public static native void nativeClearSlotInventory(int slot);

	public static native String nativeGetsvnversion();

	/**
	 * The setter takes three floats, while nativeGetReSpawnPos returns an int per component. Any
	 * fractional part set here therefore cannot come back through that getter.
	 */
	public static native void nativeSetReSpawnPos(float x,
			float y, float z);

	public static native void nativeBlockSetRenderLayer(int paramInt1,
			int paramInt2);

	public static native int nativeGetData(int x, int y,
			int z);

	public static native void nativeSetItemCategory(int blockId, int paramInt1,
			int paramInt2);

	public static native int nativeGetArch();

	public static native void nativeSetCape(long paramLong, String paramString);

	/**
	 * Int twin of the long nativeRideAnimal. Two int variables land here. Mixing an int with a
	 * long widens the int, and the call lands on the long form, because a long never narrows to
	 * int.
	 */
	public static native void nativeRideAnimal(int paramInt1, int paramInt2);

	public static native void nativeAddItemFurnace(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, int paramInt5, int paramInt6,
			int paramInt7);

	public static native void nativeSetTextParseColorCodes(boolean paramBoolean);

	public static native void nativePlayerSetCanFly(boolean canFly);

	public static native String nativeGetInventoryCustomName(int slot);

	public static native int nativeGetTile(int x, int y,
			int z);

	public static native String nativeGetItemName(int blockId, int paramInt,
			boolean paramBoolean);

	public static native void test(float x, float y, float z, int id,
			String name);

	public static native void nativeAddFurnaceRecipe(int paramInt1,
			int paramInt2, int paramInt3);

	public static native void nativeEntitySetNameTag(long paramLong,
			String paramString);

	public static native float nativeGetEntityLoc(long entity, int side);

	public static native boolean nativePlayerIsFlying();

	public static native int nativeGetMobHealth(long entity);

	public static native boolean nativeItemSetProperties(int paramInt,
			String paramString);

	public static native long nativeDropItem(float x, float y, float z,
			float paramFloat, int blockId, int count, int data);

	public static native void nativeSetPositionRelative(long paramLong,
			float paramFloat1, float paramFloat2, float paramFloat3);

	public static native int nativeGetItemChest(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4);

	/**
	 * pattern[] and ingredients[] use the C-style declarator, meaning String[] and int[]. Both
	 * arrays go to native code as given, with no length check on the Java side.
	 */
	public static native void nativeAddShapedRecipe(int resultId,
			int resultCount, int resultData, String pattern[], int ingredients[]);

	public static native void nativeRemoveEntity(long entity);

	/**
	 * Takes an int rather than a boolean, matching the int returned by nativeGetEnableDieFall, so
	 * a read value can be passed back unchanged.
	 */
	public static native void nativeSetEnableDieFall(int enabled);

	public static native float nativeGetEntityVel(long paramLong, int paramInt);

	/**
	 * nativeSetTime(1000) binds to this int form, and nativeSetTime(1000L) binds to the long form
	 * below. nativeGetTime returns long, so passing its result straight back selects the long
	 * overload.
	 */
	public static native void nativeSetTime(int time);

	public static native long nativeSpawnEntity(float x, float y, float z,
			int type, String place);

	public static native void nativeEntitySetSize(long paramLong,
			float paramFloat1, float paramFloat2);

	public static native void nativeSetItemMaxDamage(int itemId, int paramInt);

	public static native int nativeGetGameType();

	public static native void nativeSetArmorSlotEnchants(int slot,
			int id, int damage, int[] enchants, int enchantCount);

	public static native void nativeSetGameSpeed(float paramFloat);

	public static native float nativePlayerGetExhaustion();

	public static native void nativeSetMaxConnection(int maxConnection);

	public static native String nativeGetPlayerName(long entity);

	public static native void nativePlayerSetItemCustomName(int paramInt,
			String paramString);

	public static native void nativeSetNightMode(boolean paramBoolean);

	public static native int nativeGetItemFurnace(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4);

	public static native void nativeChangeGuiHideStatus();

	public static native void nativePlayerSetFlying(boolean paramBoolean);

	public static native int nativeGetItemDataChest(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4);

	public static native int nativeGetItemCountFurnace(int paramInt1,
			int paramInt2, int paramInt3, int paramInt4);

	public static native void nativeSetIsRecording(boolean paramBoolean);

	/**
	 * Five arrays cross in one call, and nothing on the Java side checks that their lengths agree.
	 * The 12-argument overload at the end takes the same kind of request as separate positional
	 * values.
	 */
	public static native long nativeSpawnEntityWithProperties(Object name[],
			int keyType[], Object value[], int type[], int infoByte[]);

	public static native float nativeBlockGetFriction(int paramInt);

	public static native void nativeLevelAddParticle(int paramInt1,
			float paramFloat1, float paramFloat2, float paramFloat3,
			float paramFloat4, float paramFloat5, float paramFloat6,
			int paramInt3);

	public static native float nativeGetYaw(long entity);

	public static native float nativeBlockGetDestroyTime(int paramInt1,
			int paramInt2);

	public static native boolean nativePlayerCanFly();

	public static native int nativeEntityGetRider(long paramLong);

	public static native int nativeGetItemEntityItem(long paramLong,
			int paramInt);

	public static native void nativeSetRot(long entity, float yaw,
			float pitch);

	/**
	 * Sets one velocity component per call, chosen by axis. nativeGetEntityVel reads components
	 * back one at a time the same way.
	 */
	public static native void nativeSetVel(long entity, float velocity,
			int axis);

	public static native void nativeBlockSetDestroyTime(int paramInt,
			float paramFloat);

	public static native void nativeBlockSetCollisionEnabled(int paramInt,
			boolean paramBoolean);

	/**
	 * Uses the same legacy declarator as nativeGetPlayerList, so the return type is int[].
	 */
	public static native int nativePlayerGetEnchantments(int paramInt)[];

	public static native void nativeSetFastAddItem(boolean fastAdd);

	public static native int nativeGetSlotArmor(int slot, int type);

	public static native float nativePlayerGetPointedVec(int paramInt);

	public static native boolean nativePlayerEnchant(int paramInt1,
			int paramInt2, int paramInt3);

	public static native void nativeShowTipMessage(String msg);

	/**
	 * Int-handle twin of nativeGetEntityLoc(long, int). An entity held in an int variable selects
	 * this form, and a long selects the other.
	 */
	public static native float nativeGetEntityLoc(int entity, int side);

	public static native void nativeSetThroughWall(boolean enabled);

	public static native void nativeSetOnFire(long paramLong, int paramInt);

	public static native void nativeSetBlockRenderShape(int paramInt1,
			int paramInt2);

	/**
	 * Java arrays are passed by reference, so native code can write into px and the caller sees
	 * those writes after the call returns. The boolean result comes back separately.
	 */
	public static native boolean nativeGetTextureCoordinatesForItem(int id,
			int paramInt, float px[]);

	public static native void nativePlayerSetExhaustion(float f);

	public static native void nativeLevelSetDifficulty(int paramInt);

	public static native void nativeSetRot(int entity, float yaw,
			float pitch);

	public static native void nativeExtinguishFire(int paramInt1,
			int paramInt2, int paramInt3, int paramInt4);

	public static native void nativeEntitySetNameTag(int paramInt,
			String paramString);

	public static native int nativeGetTimeStop();

	public static native void nativeDefinePlaceholderBlocks();

	public static native int nativeEntityGetRiding(long paramLong);

	public static native int nativeGetItemDataFurnace(int paramInt1,
			int paramInt2, int paramInt3, int paramInt4);

	public static native void nativeBlockSetFriction(int paramInt,
			float paramFloat);

	public static native void nativePlayerSetExperience(float paramFloat);

	public static native int nativeGetAnimalAge(long paramLong);

	public static native void nativeGetAllEntities();

	public static native long nativeGetTime();

	public static native float nativeGetPitch(long paramLong);

	public static native void nativeSetInventoryCustomName(int slot,
			String customName);

	public static native void nativeSetVel(int entity, float velocity,
			int axis);

	public static native void nativePlayerAddExperience(int paramInt);

	public static native int nativeSetNoteBlock(int x, int y,
			int z, int note);

	public static native float nativePlayerGetExperience();

	public static native float nativeGetEntityVel(int paramInt1, int paramInt2);

	public static native void nativeItemSetIconTextures();

	public static native float nativeGetPitch(int paramInt);

	public static native int nativeGetMobHealth(int entity);

	/**
	 * Four-argument overload of nativeAddItemInventory. Three ints bind to the (slot, id, amount)
	 * form and a trailing String binds here, so the first int is named slot there but id here.
	 */
	public static native void nativeAddItemInventory(int id,
			int count, int damage, String customName);

	public static native void nativeSetWin10GUI(boolean paramBoolean);

	public static native void nativeClearCapes();

	public static native long[] nativeEntityGetUUID(long paramLong);

	public static native int nativeGetEnableDieFall();

	public static native void nativeSetExitEnabled(boolean paramBoolean);

	public static native float nativeGetYaw(int entity);

	public static native void nativeSetPosition(long entity, float x,
			float y, float z);

	public static native void nativeSetAnimalAge(int entity, int age);

	public static native int nativeEntityGetRenderType(int paramInt);

	public static native void nativeBlockSetShape(int paramInt1,
			float paramFloat1, float paramFloat2, float paramFloat3,
			float paramFloat4, float paramFloat5, float paramFloat6);

	public static native void nativeZombieSetBaby(long paramLong, boolean paramBoolean);

	public static native void nativeSetArmorSlot(int slot,
			int id, int damage);

	public static native void nativeSetMobMaxHealth(long entity, int maxHealth);

	public static native int nativeGetBrightness(int paramInt1, int paramInt2,
			int paramInt3);

	/**
	 * Int-handle form of nativeSetSneaking. The long form above is reached only when the handle
	 * argument has static type long.
	 */
	public static native void nativeSetSneaking(int paramInt, boolean paramBoolean);

	public static native void nativeSetOnFire(int paramInt1, int paramInt2);

	public static native void nativeSetPosition(int entity, float x,
			float y, float z);

	public static native void nativeBlockSetExplosionResistance(int blockId,
			float explode);

	public static native void nativeEntitySetSize(int paramInt1,
			float paramFloat1, float paramFloat2);

	public static native void nativeSetI18NString(String paramString1, String paramString2);

	public static native int nativeGetMobMaxHealth(long entity);

	public static native void nativeSetHandEquipped(int paramInt, boolean paramBoolean);

	public static native void nativeSetGuiScale(int scale);

	public static native int nativeLevelGetGrassColor(int paramInt1, int paramInt2);

	/**
	 * Adds a trailing int to the six-float form above. Calls that leave it out select that form.
	 */
	public static native void nativeBlockSetShape(int paramInt1,
			float paramFloat1, float paramFloat2, float paramFloat3,
			float paramFloat4, float paramFloat5, float paramFloat6,
			int paramInt2);

	public static native void nativeSetPositionRelative(int paramInt,
			float paramFloat1, float paramFloat2, float paramFloat3);

	public static native float nativeGetGUIscale();

	public static native void nativeSpawnerSetEntityType(int paramInt1,
			int paramInt2, int paramInt3, int paramInt4);

	public static native int nativeGetItemCountChest(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4);

	public static native String nativeGetSignText(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4);

	public static native int nativeBlockGetSecondPart(int paramInt1,
			int paramInt2, int paramInt3, int paramInt4);

	public static native int nativeSpawnerGetEntityType(int paramInt1,
			int paramInt2, int paramInt3);

	public static native void nativeSetMCVersion(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4);

	public static native void nativeMobRemoveEffect(long paramLong, int paramInt);

	public static native void nativeAddItemChest(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, int paramInt5, int paramInt6,
			int paramInt7);

	public static native String nativeBiomeIdToName(int paramInt);

	public static native void nativeBlockSetLightLevel(int paramInt1,
			int paramInt2);

	public static native void nativeBlockSetRedstoneConsumer(int paramInt,
			boolean paramBoolean);

	public static native void nativeDefineArmor(int paramInt1,
			String paramString1, int paramInt2, String paramString2,
			String paramString3, int paramInt3, int paramInt4, int paramInt5);

	public static native void nativeDefineBlock(int paramInt1,
			String paramString, String[] paramArrayOfString,
			int[] paramArrayOfInt, int paramInt2, boolean paramBoolean,
			int paramInt3);

	/**
	 * Differs from the previous nativeDefineBlock only by the final int. The two forms are
	 * separate native symbols, and each must be present in the library for calls that use it.
	 */
	public static native void nativeDefineBlock(int paramInt1,
			String paramString, String[] paramArrayOfString,
			int[] paramArrayOfInt, int paramInt2, boolean paramBoolean,
			int paramInt3, int paramInt4);

	public static native void nativeDefineItem(int paramInt1,
			String paramString1, int paramInt2, String paramString2,
			int paramInt3);

	public static native String nativeEntityGetMobSkin(int paramInt);

	public static native String nativeEntityGetNameTag(int paramInt);

	public static native int nativeEntityGetRenderType(long paramLong);

	public static native int nativeEntityGetRider(int paramInt);

	public static native int nativeEntityGetRiding(int paramInt);

	public static native long[] nativeEntityGetUUID(int paramInt);

	/**
	 * The boolean makes this a distinct overload of the four-float nativeExplode. Leaving it out
	 * binds to that form instead.
	 */
	public static native void nativeExplode(float paramFloat1,
			float paramFloat2, float paramFloat3, float paramFloat4,
			boolean paramBoolean);

	public static native int nativeGetAnimalAge(int paramInt);

	public static native int nativeGetEntityTypeId(int entity);

	public static native int nativeGetEntityTypeId(long entity);

	/**
	 * Returns an int per component selected by the argument. See nativeSetReSpawnPos for the
	 * float-to-int asymmetry.
	 */
	public static native int nativeGetReSpawnPos(int side);

	public static native int nativeGetServerMaxConnection();

	public static native float nativeLevelGetLightningLevel();

	public static native boolean nativeLevelIsRemote();

	public static native void nativeNeeddecryptMapData(byte[] paramArrayOfByte);

	public static native String nativePlayerGetItemCustomName(int paramInt);

	public static native void nativePrePatch(boolean State,
			MainActivity context);

	public static native void nativeRecipeSetAnyAuxValue(int paramInt,
			boolean paramBoolean);

	public static native void nativeRemoveEntity(int entity);

	public static native void nativeSetCameraEntity(long paramLong);

	public static native boolean nativeSetEntityRenderType(long paramLong,
			int paramInt);

	public static native void nativeSetMobHealth(int paramInt1, int paramInt2);

	public static native void nativeSetMobHealth(long paramLong, int paramInt);

	public static native void nativeSetMobSkin(int paramInt, String paramString);

	public static native void nativeSetOversea(boolean paramBoolean);

	public static native void nativeSetSelectedSlotId(int paramInt);

	public static native void nativeSetTime(long time);

	/**
	 * Takes the weather kind and a rain level together, whereas nativeLevelSetRainLevel takes only
	 * the level.
	 */
	public static native void nativeSetWeather(int weather, float rainLevel);

	public static native void nativeSetmapDamaged();

	public static native void nativeSkinUnLock();

	/**
	 * Positional form of nativeSpawnEntityWithProperties. equipmentRow and equipmentCol are
	 * separate arrays passed as given, and powered, isWither and isTamed are ints rather than
	 * booleans, so any int reaches native code.
	 */
	public static native long nativeSpawnEntityWithProperties(float x,
			float y, float z, int type, String name,
			String target, int maxHealth, int[] equipmentRow,
			int[] equipmentCol, int powered, int isWither,
			int isTamed);

	/**
	 * Takes only a long handle; unlike many entity methods in this class, it has no int overload.
	 */
	public static native boolean nativeZombieIsBaby(long paramLong);
}
