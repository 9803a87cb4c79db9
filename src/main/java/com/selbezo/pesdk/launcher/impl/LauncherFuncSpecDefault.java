package com.selbezo.pesdk.launcher.impl;

import com.selbezo.pesdk.launcher.LauncherFuncSpec;

/**
 * Base of the LauncherFuncSpec implementations.
 */
public abstract class LauncherFuncSpecDefault implements LauncherFuncSpec {
}
