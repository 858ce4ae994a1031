/*
 * Scatters pixels: each output pixel copies a random pixel up to radius (default 4) away on each
 * axis, clamped at the edges.
 */
package com.sollatro.buyue.filter;

import java.util.Random;

/**
 * 毛玻璃: pixel diffusion; each pixel takes the colour of a random pixel near it, as seen
 * through frosted glass.
 */
public class FrostedGlassFilter implements BitmapFilter {
    private final int radius;

    public FrostedGlassFilter() {
        this(4);
    }

    public FrostedGlassFilter(int radius) {
        this.radius = radius;
    }

    @Override
    public BitmapHolder apply(BitmapHolder holder) {
        int w = holder.width, h = holder.height;
        int[] src = holder.pixels;
        // A separate output array, so a pixel read later is never one already moved.
        int[] out = new int[src.length];
        // Seeded from the size, so one picture always gets the same scatter.
        Random random = new Random(w * 31 + h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = Math.min(w - 1, Math.max(0, x + random.nextInt(2 * radius + 1) - radius));
                int sy = Math.min(h - 1, Math.max(0, y + random.nextInt(2 * radius + 1) - radius));
                out[y * w + x] = src[sy * w + sx];
            }
        }
        holder.pixels = out;
        return holder;
    }
}
