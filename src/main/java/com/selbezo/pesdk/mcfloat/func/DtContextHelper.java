package com.selbezo.pesdk.mcfloat.func;

/**
 * The world being played and its local player, set when the game enters a world.
 */
public class DtContextHelper {

    public static class LevelContext {
        public long playerId;
    }

    /**
     * A single shared instance; callers may keep a reference to it, since its fields change in
     * place.
     */
    public static final LevelContext levelContext = new LevelContext();

    /**
     * Null until setGameWorldDir is called.
     */
    private static String gameWorldDir;

    public static String getGameWorldDir() {
        return gameWorldDir;
    }

    public static void setGameWorldDir(String dir) {
        gameWorldDir = dir;
    }
}
