/*
 * Implements ImageLoader with BitmapFactory for decoding and PNG compression for saving; load
 * returns null when the stream cannot be decoded, and the PNG format ignores the quality value
 * 100.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.OutputStream;

public class PNGImageLoader implements ImageLoader {
	@Override
	public Bitmap load(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	@Override
	public void save(Bitmap bitmap, OutputStream os) {
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
	}
}
