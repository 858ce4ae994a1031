package com.sollatro.buyue.filter;

import android.graphics.Bitmap;

/**
 * The picture a filter works on: the original bitmap, its ARGB pixels (row by row) and, after
 * process(), the result bitmap built from them.
 */
public class BitmapHolder {
    public Bitmap original;
    public Bitmap result;
    public final int width;
    public final int height;
    public int[] pixels;

    public BitmapHolder(Bitmap bm) {
        original = bm;
        result = bm;
        width = bm.getWidth();
        height = bm.getHeight();
        pixels = new int[width * height];
        bm.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void process() {
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public Bitmap getBitmap() {
        return result;
    }

    static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    static int argb(int a, int r, int g, int b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }
}
