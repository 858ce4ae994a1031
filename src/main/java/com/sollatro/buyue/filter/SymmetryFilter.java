package com.sollatro.buyue.filter;

/**
 * 对称: a mirror; the left half is mirrored onto the right half, or with vertical set the top
 * half onto the bottom half.
 */
public class SymmetryFilter implements BitmapFilter {
    private final boolean vertical;

    public SymmetryFilter(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    public BitmapHolder apply(BitmapHolder holder) {
        int w = holder.width, h = holder.height;
        int[] p = holder.pixels;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (vertical ? y >= (h + 1) / 2 : x >= (w + 1) / 2) {
                    p[y * w + x] = vertical ? p[(h - 1 - y) * w + x] : p[y * w + (w - 1 - x)];
                }
            }
        }
        return holder;
    }
}
