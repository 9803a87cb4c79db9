/*
 * Holds the game time fixed: enabling records the current time, and while enabled every 21st mob
 * tick sets the time back to it. Disabling sets gameTime to -1, and mobTick then does nothing.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

/**
 * 锁定时间
 */
public class TimeLockScript extends ScriptTemplateSupport {

    public static final String SCRIPT_NAME = "TimeLockScript";

    /**
     * A value of -1 means no time is recorded.
     */
    private long gameTime = -1L;

    // 循环设置时间间隔，时间越短，锁定时间越准
    private static final short RECYCLE_COUNT = 20;

    private short delay = RECYCLE_COUNT;

    @Override
    public void init() {
        super.init();
        // Stays off after init until setEnabled(true), which also records the time.
        this.enabled = false;
    }

    public String getName() {
        return SCRIPT_NAME;
    }

    @Override
    public void setEnabled(boolean state) {
        super.setEnabled(state);
        if (state) {
            gameTime = ScriptManager.nativeGetTime();
        } else {
            gameTime = -1L;
        }
    }

    public void mobTick() {
        if (enabled && gameTime >= 0) {
            // delay counts down from 20, so the time is set on every 21st tick.
            if (delay > 0) {
                delay--;
            } else {
                ScriptManager.nativeSetTime(gameTime);
                delay = RECYCLE_COUNT;
            }
        }
    }

}
