/*
 * Puts an EditText's cursor after its text; empty text puts it at 0.
 */
package com.sollatro.buyue.util;

import android.widget.EditText;

/**
 * Text field helpers.
 */
public class InputUtils {

    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
