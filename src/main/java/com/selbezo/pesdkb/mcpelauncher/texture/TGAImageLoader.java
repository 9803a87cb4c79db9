/*
 * Decodes a TGA stream in three steps. The 18-byte header gives the type, size, pixel depth and
 * row order; the ID field and any colour map are skipped; then pixels are read raw or by
 * run-length packets into one ARGB array, which is copied row by row into a bitmap. Saving does
 * the reverse, writing a header with top-left origin followed by the bitmap's pixels in the file's
 * byte order.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads uncompressed (type 2) and run-length encoded (type 10) true-colour TGA images of 24 or 32
 * bits; writes uncompressed 32-bit ones.
 */
public class TGAImageLoader implements ImageLoader {

    private static final int TYPE_TRUE_COLOR = 2;
    private static final int TYPE_RLE_TRUE_COLOR = 10;
    // Bit 5 of the descriptor: the first row is the top one.
    private static final int ORIGIN_TOP = 0x20;

    @Override
    public Bitmap load(InputStream is) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(is));
        byte[] header = new byte[18];
        in.readFully(header);
        int idLength = header[0] & 0xff;
        int imageType = header[2] & 0xff;
        // Colour map size is entries times bytes per entry, with bits rounded up to whole bytes:
        // 256 entries of 24 bits skip 768 bytes, and 256 entries of 15 bits skip 512.
        int colorMapBytes = (header[1] & 0xff) == 0 ? 0
                : readShort(header, 5) * (((header[7] & 0xff) + 7) / 8);
        int width = readShort(header, 12);
        int height = readShort(header, 14);
        // 24 bits gives 3 and 32 gives 4; any other depth is rejected below.
        int bytesPerPixel = (header[16] & 0xff) / 8;
        boolean fromTop = (header[17] & ORIGIN_TOP) != 0;
        if ((imageType != TYPE_TRUE_COLOR && imageType != TYPE_RLE_TRUE_COLOR)
                || (bytesPerPixel != 3 && bytesPerPixel != 4)) {
            throw new IOException("Unsupported TGA: type " + imageType + ", "
                    + bytesPerPixel * 8 + " bits");
        }
        // Skipped so that the next read starts at the first pixel.
        in.readFully(new byte[idLength + colorMapBytes]);

        int[] pixels = new int[width * height];
        byte[] pixel = new byte[bytesPerPixel];
        int i = 0;
        while (i < pixels.length) {
            int count = 1;
            boolean repeat = false;
            if (imageType == TYPE_RLE_TRUE_COLOR) {
                // A packet's low seven bits hold the count minus one, and its top bit marks a run:
                // 0x83 is one pixel repeated 4 times, and 0x02 is 3 raw pixels.
                int packet = in.readUnsignedByte();
                count = (packet & 0x7f) + 1;
                repeat = (packet & 0x80) != 0;
            }
            // The bound on i stops a packet that claims more pixels than remain.
            for (int n = 0; n < count && i < pixels.length; n++) {
                // A run reads its colour once and reuses the pixel buffer for the rest of the run.
                if (n == 0 || !repeat) {
                    in.readFully(pixel);
                }
                pixels[i++] = toColor(pixel);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int row = 0; row < height; row++) {
            // A bottom-up file stores its last row first: with height 4, source row 0 goes to y 3.
            bitmap.setPixels(pixels, row * width, width, 0, fromTop ? row : height - 1 - row,
                    width, 1);
        }
        return bitmap;
    }

    @Override
    public void save(Bitmap bitmap, OutputStream os) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] header = new byte[18];
        header[2] = TYPE_TRUE_COLOR;
        // 16-bit little-endian fields: a width of 300 is written as 0x2C, then 0x01.
        header[12] = (byte) width;
        header[13] = (byte) (width >> 8);
        header[14] = (byte) height;
        header[15] = (byte) (height >> 8);
        header[16] = 32;
        // Eight alpha bits and a top-left origin, so rows are written in the bitmap's own order.
        header[17] = ORIGIN_TOP | 8;
        os.write(header);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // An ARGB int is stored low byte first, giving blue, green, red, alpha: 0x80FF0010
            // becomes 0x10, 0x00, 0xFF, 0x80.
            data[i * 4] = (byte) c;
            data[i * 4 + 1] = (byte) (c >> 8);
            data[i * 4 + 2] = (byte) (c >> 16);
            data[i * 4 + 3] = (byte) (c >>> 24);
        }
        os.write(data);
    }

    private static int readShort(byte[] b, int offset) {
        return (b[offset] & 0xff) | ((b[offset + 1] & 0xff) << 8);
    }

    // TGA stores blue, green, red and, with 32 bits, alpha.
    private static int toColor(byte[] p) {
        // 24-bit pixels carry no alpha and come out opaque.
        int alpha = p.length == 4 ? p[3] & 0xff : 0xff;
        return (alpha << 24) | ((p[2] & 0xff) << 16) | ((p[1] & 0xff) << 8) | (p[0] & 0xff);
    }
}
