/*
 * Joins three float coordinates into comma-separated text, for example 10.0,70.0,-5.0.
 */
package com.selbezo.pesdk.mcfloat.util;

public class McFloatUtil {

    /**
     * "x,y,z"
     */
    public static String getLocationString(float x, float y, float z) {
        return x + "," + y + "," + z;
    }
}
