package com.selbezo.pesdk.util;

/**
 * TYPE_CODE is null until a font colour is set.
 */
public class McInstallInfoUtil {

    /**
     * The game font colour last set, as ARGB text.
     */
    public static String TYPE_CODE = null;
}
