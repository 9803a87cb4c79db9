/*
 * After a 40-tick delay, while the script is enabled, the player's x and z movement over each
 * two-tick cycle is measured and set as the player's x and z velocity, so movement carries on. The
 * phase field moves from 1 to 3 within one tick and back to 1 on the next tick. setEnabled resets
 * the delay and phase before passing on the new state.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

/**
 * 一按就跑，不用时刻保持着前进
 */
public class SprintRunScript extends ScriptTemplateSupport {

    public static final String SCRIPT_NAME = "SprintRunScript";

    private static final int DELAY_TIME = 40;

    private boolean die = false;

    /**
     * Ticks left before sampling starts; reset sets it back to 40.
     */
    private int delay = DELAY_TIME;

    /**
     * Counts through the cycle: 1 means take a new sample and 3 means apply it.
     */
    private int phase = 1;

    private float x = 0F;

    private float startX = 0F;

    private float z = 0F;

    private float startZ = 0F;

    @Override
    public void init() {
        super.init();
    }

    public String getName() {
        return SCRIPT_NAME;
    }

    public void deathHook(int attacker, int entity) {
        long player = ScriptManager.nativeGetPlayerEnt();
        if (entity == player) {
            die = true;
        }
    }

    public void deathHook(long attacker, long entity) {
        long player = ScriptManager.nativeGetPlayerEnt();
        if (entity == player) {
            die = true;
        }
    }

    /**
     * Two-tick cycle: phase 1 samples x/z and ends at 3; the next tick applies the one-tick
     * displacement as velocity and returns to 1.
     */
    public void mobTick() {
        if (enabled) {
            if (delay > 0) {
                delay--;
            } else {
                // 每2t进行一次判定
                if (phase == 1) {
                    startX = ScriptManager.nativeGetPlayerLoc(0);
                    startZ = ScriptManager.nativeGetPlayerLoc(2);
                    phase++;
                } else if (phase == 3) {
                    phase = 1;
                    // The displacement over one tick, for example startX 10.0 and a current x of
                    // 10.3 give 0.3.
                    x = ScriptManager.nativeGetPlayerLoc(0) - startX;
                    z = ScriptManager.nativeGetPlayerLoc(2) - startZ;
                    long playerId = ScriptManager.nativeGetPlayerEnt();
                    // Index 0 sets x and index 2 sets z; the y velocity is not changed.
                    ScriptManager.nativeSetVel(playerId, x, 0);
                    ScriptManager.nativeSetVel(playerId, z, 2);
                    x = 0F;
                    z = 0F;
                }
                // Together with the increment in the phase 1 branch, this moves phase from 1 to 3
                // in a single tick; after the phase 3 branch, phase is 1 and stays there.
                if (phase != 1) {
                    phase++;
                }
            }
        }
    }

    public void reset() {
        delay = DELAY_TIME;
        phase = 1;
    }

    @Override
    public void setEnabled(boolean state) {
        // The reset comes first, so enabling the script again waits the full delay and takes a new
        // sample instead of reusing an old startX.
        reset();
        super.setEnabled(state);
    }

}
