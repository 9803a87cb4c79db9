package com.selbezo.pesdk.launcher.impl;

import com.selbezo.pesdk.launcher.LauncherFunc;

/**
 * Base of the LauncherFunc implementations.
 */
public abstract class LauncherFuncDefault implements LauncherFunc {
}
