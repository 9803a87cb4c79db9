/*
 * Keeps all game state in static fields shared by the native implementations and the event methods
 * tests call; reset() restores the defaults and runs once when the class loads.
 */
package com.mojang.minecraftpe;

import android.os.Environment;
import android.util.Base64;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine of Minecraft PE 0.16 (the host program this plug-in runs in), for
 * Robolectric. It answers ScriptManagerD's natives over a small in-memory world, and plays the
 * game's side of events (entering a world, ticks, using items, deaths...) by calling the plug-in's
 * callbacks as the game would. It is not the game: nothing is rendered, simulated or generated.
 */
@Implements(ScriptManagerD.class)
public class GameEngine {

    public static final int PLAYER_TYPE = 63;

    public static final int NOTE_BLOCK = 25;

    private static final int DEFAULT_HEALTH = 20;

    public static class Entity {
        public int type;
        public final float[] pos = new float[3];
        public final float[] vel = new float[3];
        public float yaw;
        public int health = DEFAULT_HEALTH;
        public int maxHealth = DEFAULT_HEALTH;
        public String name;
        /** effect id to {duration, level} */
        public final Map<Integer, int[]> effects = new LinkedHashMap<Integer, int[]>();
    }

    public static class Slot {
        public int id;
        public int data;
        public int count;
        public String name;
        public int[] enchants;
    }

    public static class World {
        public boolean remote;
        public long playerId;
        public long time;
        public final float[] spawn = new float[3];
        public final Map<Long, Entity> entities = new LinkedHashMap<Long, Entity>();
        /** "x,y,z" to {id, data} */
        public final Map<String, int[]> tiles = new HashMap<String, int[]>();
    }

    /** The world being played; null outside one. */
    public static World world;

    private static final Map<String, World> worlds = new HashMap<String, World>();

    private static long nextEntityId;

    public static Slot[] inventory;
    public static Slot[] armor;
    public static int gameType;
    public static int playerLevel;
    public static boolean canFly;
    public static boolean invincible;
    public static int timeStop;
    public static int weather;
    public static float rainLevel;
    public static int guiScale;
    public static float fov;
    public static boolean dynamicFov;
    public static int dieFall;
    public static boolean throughWall;
    public static boolean flyButton;
    public static boolean fastAddItem;
    public static boolean blockUpdateForbidden;
    public static int maxConnections;
    public static boolean preventDefault;
    public static List<Float> notesPlayed;

    static {
        reset();
    }

    /** A new game: no worlds, empty inventory, default settings. */
    public static void reset() {
        world = null;
        worlds.clear();
        nextEntityId = 1;
        inventory = newSlots(45);
        armor = newSlots(4);
        gameType = 0;
        playerLevel = 0;
        canFly = false;
        invincible = false;
        timeStop = 0;
        weather = 0;
        rainLevel = 0;
        guiScale = 2;
        fov = 70;
        dynamicFov = false;
        dieFall = 0;
        throughWall = false;
        flyButton = false;
        fastAddItem = false;
        blockUpdateForbidden = false;
        maxConnections = 5;
        preventDefault = false;
        notesPlayed = new ArrayList<Float>();
    }

    private static Slot[] newSlots(int n) {
        Slot[] slots = new Slot[n];
        for (int i = 0; i < n; i++) {
            slots[i] = new Slot();
        }
        return slots;
    }

    public static Entity entity(long id) {
        return world == null ? null : world.entities.get(id);
    }

    public static Entity player() {
        return world == null ? null : world.entities.get(world.playerId);
    }

    private static String key(int x, int y, int z) {
        return x + "," + y + "," + z;
    }

    private static long newEntity(int type, float x, float y, float z, String name) {
        Entity e = new Entity();
        e.type = type;
        e.pos[0] = x;
        e.pos[1] = y;
        e.pos[2] = z;
        e.name = name;
        long id = nextEntityId++;
        world.entities.put(id, e);
        return id;
    }

    // The game's side of events.

    /**
     * Loads the world of that directory, new or played before in this game, and calls the
     * plug-in's new level callback, then its entity added callback for each mob the world holds.
     * A world played before keeps its mobs but, as the game, not their custom max health.
     */
    public static void enterWorld(String dir, boolean remote, boolean lan) {
        World w = worlds.get(dir);
        boolean known = w != null;
        if (!known) {
            w = new World();
            worlds.put(dir, w);
            new File(Environment.getExternalStorageDirectory(),
                    "games/com.mojang/minecraftWorlds/" + dir).mkdirs();
        }
        world = w;
        world.remote = remote;
        if (!known) {
            world.playerId = newEntity(PLAYER_TYPE, 0, 64, 0, "Steve");
        }
        ScriptManager.newLevelCallback(dir, lan);
        for (Map.Entry<Long, Entity> e : new ArrayList<Map.Entry<Long, Entity>>(world.entities.entrySet())) {
            if (e.getKey() != world.playerId) {
                if (known) {
                    e.getValue().maxHealth = DEFAULT_HEALTH;
                }
                ScriptManager.entityAddedCallback(e.getKey());
            }
        }
    }

    public static void leaveWorld() {
        ScriptManager.leaveGameCallback();
        world = null;
    }

    public static void tick() {
        ScriptManager.tickCallback();
    }

    public static void useItem(int x, int y, int z, int itemId, int blockId, int side,
            int itemDamage, int blockDamage) {
        preventDefault = false;
        ScriptManager.useItemOnCallback(x, y, z, itemId, blockId, side, itemDamage, blockDamage);
    }

    /** The block is gone unless a hook prevented it. */
    public static void destroyBlock(int x, int y, int z, int side) {
        preventDefault = false;
        ScriptManager.destroyBlockCallback(x, y, z, side);
        if (!preventDefault) {
            world.tiles.remove(key(x, y, z));
        }
    }

    /** True when the explosion went ahead, false when a hook prevented it. */
    public static boolean explode(long entity, float x, float y, float z, float power,
            boolean onFire) {
        preventDefault = false;
        ScriptManager.explodeCallback(entity, x, y, z, power, onFire);
        return !preventDefault;
    }

    public static void attack(long attacker, long victim) {
        ScriptManager.attackCallback(attacker, victim);
    }

    /** A dead mob leaves the world; the dead player waits for respawn. */
    public static void death(long attacker, long victim) {
        entity(victim).health = 0;
        ScriptManager.deathCallback(attacker, victim);
        if (victim != world.playerId) {
            world.entities.remove(victim);
            ScriptManager.entityRemovedCallback(victim);
        }
    }

    public static void respawn() {
        Entity p = player();
        p.health = p.maxHealth;
        System.arraycopy(world.spawn, 0, p.pos, 0, 3);
    }

    public static long addEntity(int type, float x, float y, float z) {
        long id = newEntity(type, x, y, z, null);
        ScriptManager.entityAddedCallback(id);
        return id;
    }

    public static long addPlayer(String name) {
        long id = newEntity(PLAYER_TYPE, world.spawn[0], world.spawn[1], world.spawn[2], name);
        ScriptManagerD.playerAddedCallback(id);
        return id;
    }

    public static void removePlayer(long id) {
        world.entities.remove(id);
        ScriptManagerD.playerRemovedCallback(id);
    }

    // ScriptManagerD's natives.

    @Implementation
    protected static long nativeGetPlayerEnt() {
        return world == null ? 0 : world.playerId;
    }

    @Implementation
    protected static boolean nativeLevelIsRemote() {
        return world != null && world.remote;
    }

    @Implementation
    protected static float nativeGetPlayerLoc(int side) {
        return player().pos[side];
    }

    @Implementation
    protected static float nativeGetEntityLoc(long entity, int side) {
        return entity(entity).pos[side];
    }

    @Implementation
    protected static void nativeSetPosition(long entity, float x, float y, float z) {
        Entity e = entity(entity);
        e.pos[0] = x;
        e.pos[1] = y;
        e.pos[2] = z;
    }

    @Implementation
    protected static void nativeSetVel(long entity, float velocity, int axis) {
        entity(entity).vel[axis] = velocity;
    }

    @Implementation
    protected static void nativeSetRot(long entity, float yaw, float pitch) {
        entity(entity).yaw = yaw;
    }

    @Implementation
    protected static float nativeGetYaw(long entity) {
        return entity(entity).yaw;
    }

    @Implementation
    protected static int nativeGetMobHealth(long entity) {
        return entity(entity).health;
    }

    @Implementation
    protected static int nativeGetMobMaxHealth(long entity) {
        return entity(entity).maxHealth;
    }

    @Implementation
    protected static void nativeSetMobMaxHealth(long entity, int maxHealth) {
        entity(entity).maxHealth = maxHealth;
    }

    @Implementation
    protected static String nativeGetPlayerName(long entity) {
        return entity(entity).name;
    }

    @Implementation
    protected static int nativeGetEntityTypeId(long entity) {
        return entity(entity).type;
    }

    @Implementation
    protected static void nativeRemoveEntity(long entity) {
        world.entities.remove(entity);
        ScriptManager.entityRemovedCallback(entity);
    }

    @Implementation
    protected static long nativeSpawnEntityWithProperties(float x, float y, float z, int type,
            String name, String target, int maxHealth, int[] equipmentRow, int[] equipmentCol,
            int powered, int isWither, int isTamed) {
        long id = newEntity(type, x, y, z, name);
        entity(id).maxHealth = maxHealth;
        entity(id).health = maxHealth;
        ScriptManager.entityAddedCallback(id);
        return id;
    }

    /**
     * Spawns at the player: names[i] is a property ("type", "name" or "health") and values[i] its
     * value; the other arrays give equipment, which this stand-in does not keep.
     */
    @Implementation
    protected static long nativeSpawnEntityWithProperties(Object[] names, int[] keyTypes,
            Object[] values, int[] types, int[] infoBytes) {
        Map<String, Object> props = new HashMap<String, Object>();
        for (int i = 0; i < names.length; i++) {
            props.put(String.valueOf(names[i]), values[i]);
        }
        Number health = (Number) props.get("health");
        float[] pos = player().pos;
        return nativeSpawnEntityWithProperties(pos[0], pos[1], pos[2],
                ((Number) props.get("type")).intValue(), (String) props.get("name"), null,
                health == null ? DEFAULT_HEALTH : health.intValue(), null, null, 0, 0, 0);
    }

    @Implementation
    protected static void nativeMobAddEffect(long entity, int id, int duration, int level,
            boolean isAmbient, boolean showParticles) {
        entity(entity).effects.put(id,
                new int[] { duration, level, isAmbient ? 1 : 0, showParticles ? 1 : 0 });
    }

    @Implementation
    protected static void nativeMobRemoveEffect(long entity, int id) {
        entity(entity).effects.remove(id);
    }

    @Implementation
    protected static void nativeMobRemoveAllEffects(long entity) {
        entity(entity).effects.clear();
    }

    @Implementation
    protected static void nativeSetGameType(int type) {
        gameType = type;
    }

    @Implementation
    protected static int nativeGetGameType() {
        return gameType;
    }

    @Implementation
    protected static void nativePlayerSetLevel(int level) {
        playerLevel = level;
    }

    @Implementation
    protected static int nativePlayerGetLevel() {
        return playerLevel;
    }

    @Implementation
    protected static void nativePlayerSetCanFly(boolean fly) {
        canFly = fly;
    }

    @Implementation
    protected static boolean nativePlayerCanFly() {
        return canFly;
    }

    @Implementation
    protected static void nativeSetInvinciable(boolean value) {
        invincible = value;
    }

    @Implementation
    protected static void nativeSetTime(int time) {
        world.time = time;
    }

    @Implementation
    protected static void nativeSetTime(long time) {
        world.time = time;
    }

    @Implementation
    protected static long nativeGetTime() {
        return world.time;
    }

    @Implementation
    protected static void nativeSetTimeStop(int stop) {
        timeStop = stop;
    }

    @Implementation
    protected static void nativeSetReSpawnPos(float x, float y, float z) {
        world.spawn[0] = x;
        world.spawn[1] = y;
        world.spawn[2] = z;
    }

    @Implementation
    protected static int nativeGetReSpawnPos(int side) {
        return (int) world.spawn[side];
    }

    @Implementation
    protected static void nativeSetWeather(int type, float level) {
        weather = type;
        rainLevel = level;
    }

    @Implementation
    protected static void nativeSetGuiScale(int scale) {
        guiScale = scale;
    }

    @Implementation
    protected static float nativeGetGUIscale() {
        return guiScale;
    }

    @Implementation
    protected static void nativeSetFov(float value, boolean dynamic) {
        fov = value;
        dynamicFov = dynamic;
    }

    @Implementation
    protected static void nativeSetEnableDieFall(int value) {
        dieFall = value;
    }

    @Implementation
    protected static int nativeGetEnableDieFall() {
        return dieFall;
    }

    @Implementation
    protected static void nativeSetThroughWall(boolean value) {
        throughWall = value;
    }

    @Implementation
    protected static void nativeEnableFlyButton(boolean value) {
        flyButton = value;
    }

    @Implementation
    protected static void nativeSetFastAddItem(boolean value) {
        fastAddItem = value;
    }

    @Implementation
    protected static void nativeForbidBlockUpdate(boolean value) {
        blockUpdateForbidden = value;
    }

    @Implementation
    protected static void nativeSetMaxConnection(int max) {
        maxConnections = max;
    }

    @Implementation
    protected static int nativeGetServerMaxConnection() {
        return maxConnections;
    }

    @Implementation
    protected static void nativePreventDefault() {
        preventDefault = true;
    }

    @Implementation
    protected static void nativePlayNoteBlock(float note) {
        notesPlayed.add(note);
    }

    @Implementation
    protected static void nativeSetTile(int x, int y, int z, int id, int data) {
        if (id == 0) {
            world.tiles.remove(key(x, y, z));
        } else {
            world.tiles.put(key(x, y, z), new int[] { id, data });
        }
    }

    @Implementation
    protected static int nativeGetTile(int x, int y, int z) {
        int[] tile = world.tiles.get(key(x, y, z));
        return tile == null ? 0 : tile[0];
    }

    @Implementation
    protected static int nativeGetData(int x, int y, int z) {
        int[] tile = world.tiles.get(key(x, y, z));
        return tile == null ? 0 : tile[1];
    }

    @Implementation
    protected static int nativeSetNoteBlock(int x, int y, int z, int note) {
        nativeSetTile(x, y, z, NOTE_BLOCK, note);
        return note;
    }

    /**
     * The file at path from byte header on: as UTF-8 text in mode 0, Base64 in any other mode.
     */
    @Implementation
    protected static String nativeGettransmute(String path, int header, int mode) {
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(path));
            byte[] data = new byte[(int) new File(path).length()];
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            byte[] body = Arrays.copyOfRange(data, header, data.length);
            return mode == 0 ? new String(body, "UTF-8") : Base64.encodeToString(body, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    // Inventory: 45 slots, and 4 armour slots. what: 0 id, 1 data, 2 count.

    @Implementation
    protected static int nativeGetSlotInventory(int slot, int what) {
        Slot s = inventory[slot];
        return what == 0 ? s.id : what == 1 ? s.data : s.count;
    }

    @Implementation
    protected static void nativeSetInventorySlot(int slot, int id, int count, int damage) {
        Slot s = new Slot();
        s.id = id;
        s.count = count;
        s.data = damage;
        inventory[slot] = s;
    }

    @Implementation
    protected static void nativeClearSlotInventory(int slot) {
        inventory[slot] = new Slot();
    }

    @Implementation
    protected static void nativeSetInventoryCustomName(int slot, String name) {
        inventory[slot].name = name;
    }

    @Implementation
    protected static String nativeGetInventoryCustomName(int slot) {
        return inventory[slot].name;
    }

    /** type 0 the inventory, 1 the armour slots. */
    @Implementation
    protected static int[] nativeGetSlotInventoryEnchants(int type, int slot) {
        int[] enchants = (type == 0 ? inventory : armor)[slot].enchants;
        return enchants == null ? null : enchants.clone();
    }

    @Implementation
    protected static void nativeAddItemInventory(int id, int count, int data, String name) {
        nativeAddEnchantItemInventory(id, count, data, null, 0, name);
    }

    /** Into the first empty slot; nothing when the inventory is full. */
    @Implementation
    protected static void nativeAddEnchantItemInventory(int id, int count, int data,
            int[] enchants, int length, String name) {
        for (int i = 0; i < inventory.length; i++) {
            if (inventory[i].id == 0) {
                nativeSetInventorySlot(i, id, count, data);
                inventory[i].name = name;
                inventory[i].enchants = enchants == null ? null : Arrays.copyOf(enchants, length);
                return;
            }
        }
    }

    @Implementation
    protected static int nativeGetSlotArmor(int slot, int what) {
        return what == 0 ? armor[slot].id : armor[slot].data;
    }

    @Implementation
    protected static void nativeSetArmorSlot(int slot, int id, int damage) {
        nativeSetArmorSlotEnchants(slot, id, damage, null, 0);
    }

    @Implementation
    protected static void nativeSetArmorSlotEnchants(int slot, int id, int damage,
            int[] enchants, int length) {
        Slot s = new Slot();
        s.id = id;
        s.data = damage;
        s.enchants = enchants == null ? null : Arrays.copyOf(enchants, length);
        armor[slot] = s;
    }
}
