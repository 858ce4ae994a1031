package com.sollatro.buyue.filter;

/**
 * 眩光: a glow of light from a point in the upper left third of the picture, strongest there and
 * fading out with the distance.
 */
public class GlareFilter implements BitmapFilter {
    @Override
    public BitmapHolder apply(BitmapHolder holder) {
        int w = holder.width, h = holder.height;
        double cx = w / 3.0, cy = h / 3.0;
        double radius = Math.max(w, h) * 0.6;
        int[] p = holder.pixels;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double d = Math.hypot(x - cx, y - cy) / radius;
                if (d >= 1) {
                    continue;
                }
                int light = (int) (200 * (1 - d) * (1 - d));
                int c = p[y * w + x];
                p[y * w + x] = BitmapHolder.argb(c >>> 24, ((c >> 16) & 0xff) + light,
                        ((c >> 8) & 0xff) + light, (c & 0xff) + light);
            }
        }
        return holder;
    }
}
