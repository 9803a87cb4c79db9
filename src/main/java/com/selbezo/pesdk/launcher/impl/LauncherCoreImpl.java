/*
 * Reports the fixed SDK version label "abroad".
 */
package com.selbezo.pesdk.launcher.impl;

import com.selbezo.pesdk.launcher.LauncherCore;

/**
 * PE SDK 一些核心操作
 */
public class LauncherCoreImpl implements LauncherCore {
    public String getVersion() {
        return "abroad";
    }
}
