/*
 * Brightens a picture by adding one amount (40 by default) to red, green and blue.
 */
package com.sollatro.buyue.filter;

/**
 * 明亮: raises every colour channel by the same amount.
 */
public class BrightnessFilter implements BitmapFilter {
    private final int amount;

    public BrightnessFilter() {
        this(40);
    }

    public BrightnessFilter(int amount) {
        this.amount = amount;
    }

    @Override
    public BitmapHolder apply(BitmapHolder holder) {
        int[] p = holder.pixels;
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            // argb clamps, so 230 + 40 gives 255 and a negative amount darkens down to 0; alpha
            // stays.
            p[i] = BitmapHolder.argb(c >>> 24, ((c >> 16) & 0xff) + amount,
                    ((c >> 8) & 0xff) + amount, (c & 0xff) + amount);
        }
        return holder;
    }
}
