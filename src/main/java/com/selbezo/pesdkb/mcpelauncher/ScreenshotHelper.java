/*
 * Saves a bitmap as a PNG file through PNGImageLoader, making the parent folders first; write
 * failures are printed and not passed on.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.graphics.Bitmap;

import com.selbezo.pesdkb.mcpelauncher.texture.PNGImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotHelper {

    /**
     * Writes the bitmap as PNG at path, creating its folders.
     */
    public static void saveScreenShortBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // A bare file name has no parent, so no folder is created.
        if (dir != null) {
            dir.mkdirs();
        }
        try {
            FileOutputStream os = new FileOutputStream(file);
            try {
                new PNGImageLoader().save(bitmap, os);
            } finally {
                // Closed even when the save throws.
                os.close();
            }
        } catch (IOException e) {
            // The caller gets no sign that the write failed.
            e.printStackTrace();
        }
    }
}
