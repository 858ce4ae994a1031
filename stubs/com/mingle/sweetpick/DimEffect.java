/*
 * Stand-in for SweetSheet's DimEffect (com.mingle.sweetpick), a UI library that is not served: the
 * page behind an open sheet is dimmed by a black layer of this opacity (0 to 1).
 */
package com.mingle.sweetpick;

public class DimEffect {
    final float value;

    public DimEffect(float value) {
        this.value = Math.max(0f, Math.min(1f, value));
    }
}
