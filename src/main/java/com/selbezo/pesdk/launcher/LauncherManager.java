/*
 * Keeps the launcher app's extension hooks and its runtime in one process-wide instance. init sets
 * the extension and builds a new LauncherRuntimeImpl, so calling init again discards the previous
 * runtime.
 */
package com.selbezo.pesdk.launcher;

import com.selbezo.pesdk.launcher.impl.LauncherRuntimeImpl;

/**
 * Entry point for the launcher app: init keeps its extension and creates the runtime.
 */
public class LauncherManager {
    private static final LauncherManager instance = new LauncherManager();

    private LauncherExtend launcherExtend;

    private LauncherRuntime launcherRuntime;

    public static LauncherManager getInstance() {
        return instance;
    }

    public void init(LauncherExtend extend) {
        launcherExtend = extend;
        launcherRuntime = new LauncherRuntimeImpl();
    }

    public LauncherExtend getLauncherExtend() {
        return launcherExtend;
    }

    public LauncherRuntime getLauncherRuntime() {
        // Null until init has run.
        return launcherRuntime;
    }
}
