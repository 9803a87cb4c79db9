/*
 * Contract for decoding a Bitmap from an input stream and encoding one to an output stream; either
 * call may throw IOException.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ImageLoader {
	public Bitmap load(InputStream is) throws IOException;
	public void save(Bitmap bitmap, OutputStream os) throws IOException;
}
