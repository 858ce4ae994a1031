package com.sollatro.buyue.filter;

/**
 * 镜头: a lens vignette, the picture darkening from its centre towards the edges and corners.
 */
public class LensFilter implements BitmapFilter {
    @Override
    public BitmapHolder apply(BitmapHolder holder) {
        int w = holder.width, h = holder.height;
        double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0;
        double max = Math.hypot(cx, cy);
        int[] p = holder.pixels;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double d = max == 0 ? 0 : Math.hypot(x - cx, y - cy) / max;
                // full light at the centre, 30% in the corners
                double f = 1 - 0.7 * d * d;
                int c = p[y * w + x];
                p[y * w + x] = BitmapHolder.argb(c >>> 24, (int) (((c >> 16) & 0xff) * f),
                        (int) (((c >> 8) & 0xff) * f), (int) ((c & 0xff) * f));
            }
        }
        return holder;
    }
}
