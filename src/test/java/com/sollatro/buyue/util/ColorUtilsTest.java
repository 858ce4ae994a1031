/*
 * Checks ColorUtils against the app resources. matchesThemeColors accepts white with #333333 and
 * rejects two whites. parseColorOrDefault falls back to DEFAULT_COLOR on bad hex. toHexString of a
 * parsed six-digit hex gives back the same six digits.
 */
package com.sollatro.buyue.util;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    @Test
    public void themeColorsComeFromTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ColorUtils.matchesThemeColors(Color.WHITE, Color.parseColor("#333333"), context));
        assertFalse(ColorUtils.matchesThemeColors(Color.WHITE, Color.WHITE, context));
    }

    @Test
    public void badHexFallsBackToTheDefault() {
        assertEquals(ColorUtils.DEFAULT_COLOR, ColorUtils.parseColorOrDefault("zz"));
        // The input has no leading "#", and the round trip must give back exactly the same
        // six-character string.
        assertEquals("293850", ColorUtils.toHexString(ColorUtils.parseColorOrDefault("293850")));
    }
}
