/*
 * Gives the absolute path of the device's primary shared external storage directory.
 */
package com.selbezo.pesdk.archive.util;

import android.os.Environment;

public class OptionsUtil {

    /**
     * The external storage root.
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
