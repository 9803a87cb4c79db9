package com.selbezo.pesdk.launcher.exception;

/**
 * The installed game cannot be started by this SDK.
 */
public class LauncherNotSupportException extends Exception {
}
