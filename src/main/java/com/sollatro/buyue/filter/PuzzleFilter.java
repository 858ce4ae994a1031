package com.sollatro.buyue.filter;

/**
 * 拼图: cuts the picture into count x count tiles, parted by white seams.
 */
public class PuzzleFilter implements BitmapFilter {
    private final int count;

    public PuzzleFilter(int count) {
        this.count = count;
    }

    @Override
    public BitmapHolder apply(BitmapHolder holder) {
        int w = holder.width, h = holder.height;
        int seam = Math.max(1, Math.min(w, h) / 100);
        int[] p = holder.pixels;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (onSeam(x, w, seam) || onSeam(y, h, seam)) {
                    p[y * w + x] = 0xffffffff;
                }
            }
        }
        return holder;
    }

    /** True on the seam, seam pixels wide, around a cut between two tiles. */
    private boolean onSeam(int v, int size, int seam) {
        for (int i = 1; i < count; i++) {
            int cut = size * i / count;
            if (v >= cut - seam / 2 && v < cut - seam / 2 + seam) {
                return true;
            }
        }
        return false;
    }
}
