/*
 * Reports that Dwpkg is unsupported; other special functions come from LauncherFuncSpecDefault.
 */
package com.selbezo.pesdk.launcher.impl;

import com.selbezo.pesdk.launcher.LauncherFuncSpec;

/**
 * 特殊版本的功能
 */
public class LauncherFuncSpecImpl extends LauncherFuncSpecDefault implements LauncherFuncSpec {

    @Override
    public boolean supportDwpkg() {
        return false;
    }
}
