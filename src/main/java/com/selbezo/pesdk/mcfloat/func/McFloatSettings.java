package com.selbezo.pesdk.mcfloat.func;

/**
 * Options the float window shares with the runtime.
 */
public class McFloatSettings {

    public static boolean bUpdateGameTime = false;

    public static int nOptionGameTime = 0;

    public static boolean bOptionPlayerInvincible = false;
}
