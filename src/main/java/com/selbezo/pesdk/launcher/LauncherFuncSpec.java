package com.selbezo.pesdk.launcher;

/**
 * Functions that only special builds of the SDK offer.
 */
public interface LauncherFuncSpec {
    /**
     * A build without the Dwpkg function reports false here.
     */
    boolean supportDwpkg();
}
