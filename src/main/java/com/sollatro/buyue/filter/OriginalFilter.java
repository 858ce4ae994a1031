package com.sollatro.buyue.filter;

/**
 * 原图: leaves the pixels as they are.
 */
public class OriginalFilter implements BitmapFilter {
    @Override
    public BitmapHolder apply(BitmapHolder holder) {
        return holder;
    }
}
