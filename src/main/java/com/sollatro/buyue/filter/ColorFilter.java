package com.sollatro.buyue.filter;

/**
 * 韩范: tints the picture towards one colour (0xRRGGBB), keeping its light and shade.
 */
public class ColorFilter implements BitmapFilter {
    private final int tone;

    public ColorFilter(int tone) {
        this.tone = tone;
    }

    @Override
    public BitmapHolder apply(BitmapHolder holder) {
        int tr = (tone >> 16) & 0xff, tg = (tone >> 8) & 0xff, tb = tone & 0xff;
        int[] p = holder.pixels;
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            // three quarters of the pixel, one quarter of the tone
            p[i] = BitmapHolder.argb(c >>> 24, (((c >> 16) & 0xff) * 3 + tr) / 4,
                    (((c >> 8) & 0xff) * 3 + tg) / 4, ((c & 0xff) * 3 + tb) / 4);
        }
        return holder;
    }
}
