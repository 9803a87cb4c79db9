package com.selbezo.pesdk.launcher;

/**
 * The SDK's core information for the launcher app.
 */
public interface LauncherCore {
    /**
     * The SDK's own version text, which the example prints.
     */
    String getVersion();
}
