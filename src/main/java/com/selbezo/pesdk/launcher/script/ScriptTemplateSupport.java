package com.selbezo.pesdk.launcher.script;

/**
 * Base of the internal scripts. ScriptManagerEx hands the game's events only to enabled scripts;
 * each hook here does nothing, so a script overrides just the ones it handles.
 */
public abstract class ScriptTemplateSupport {

    protected boolean enabled;

    /**
     * Every internal script starts disabled, because ScriptManagerEx calls init when it registers
     * the script.
     */
    public void init() {
        enabled = false;
    }

    public void setEnabled(boolean state) {
        enabled = state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract String getName();

    public void reset() {
    }

    /**
     * There are two overloads, one with int ids and one with long ids; overriding one does not
     * cover the other.
     */
    public void deathHook(int attacker, int victim) {
    }

    public void deathHook(long attacker, long victim) {
    }

    public void mobTick() {
    }

    public void leaveGame() {
    }

    public void newLevel(boolean networkHosted) {
    }

    public void explodeHook(long entityId, float x, float y, float z, float power,
            boolean onFire) {
    }

    public void useItem(int x, int y, int z, int itemId, int blockId, int side, int itemDamage,
            int blockDamage) {
    }

    public void destroyBlock(int x, int y, int z, int side) {
    }

    public void attackHook(long attacker, long victim) {
    }
}
