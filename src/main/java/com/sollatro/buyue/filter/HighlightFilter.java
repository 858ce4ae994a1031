package com.sollatro.buyue.filter;

/**
 * 高光: lifts the light parts of the picture towards white; the lighter a pixel, the more it is
 * lifted, so the shadows stay as they are.
 */
public class HighlightFilter implements BitmapFilter {
    @Override
    public BitmapHolder apply(BitmapHolder holder) {
        int[] p = holder.pixels;
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            int l = BlackWhiteFilter.luminance(c);
            // share of the way to white: (l/255)^2 / 2
            int k = l * l / 2;
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            p[i] = BitmapHolder.argb(c >>> 24, r + (255 - r) * k / 65025,
                    g + (255 - g) * k / 65025, b + (255 - b) * k / 65025);
        }
        return holder;
    }
}
