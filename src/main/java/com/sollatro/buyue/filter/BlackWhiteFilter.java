/*
 * Turns a picture grey while keeping each pixel's alpha.
 */
package com.sollatro.buyue.filter;

/**
 * 黑白: each pixel becomes the grey of its luminance.
 */
public class BlackWhiteFilter implements BitmapFilter {
    @Override
    public BitmapHolder apply(BitmapHolder holder) {
        int[] p = holder.pixels;
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            int grey = luminance(c);
            p[i] = BitmapHolder.argb(c >>> 24, grey, grey, grey);
        }
        return holder;
    }

    /**
     * The weights per thousand sum to 1000, so white gives 255 and pure red gives 255*299/1000 =
     * 76.
     */
    static int luminance(int c) {
        return (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
    }
}
