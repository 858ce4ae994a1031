package com.sollatro.buyue.filter;

/**
 * One picture effect of the editor's filter bar: works on the holder's pixels and returns the
 * holder; BitmapHolder.process() then builds the result bitmap.
 */
public interface BitmapFilter {
    BitmapHolder apply(BitmapHolder holder);
}
