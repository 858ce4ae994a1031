/*
 * Reads form values from Android text views, and never throws when a view is null. Text reads trim
 * whitespace and fall back to "". Numeric reads fall back to 0 through NumUtils. Date reads need a
 * Date stored as the view's tag and non-empty visible text.
 */
package com.sollatro.buyue.signv1.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatro.buyue.util.FormatUtils;

import java.util.Date;

public class FormUtils {
    public static String getText(TextView view) {
        // Returns the trimmed text, or "" when the view or its text is null.
        return view != null &&
                view.getText() != null &&
                view.getText().toString() != null ?
                view.getText().toString().trim() : "";
    }

    public static String getTagText(TextView view) {
        // Any tag object is turned into a string, so a Long tag of 42 gives "42".
        return view != null &&
                view.getTag() != null ?
                String.valueOf(view.getTag()).trim() : "";
    }

    public static float getFloatValue(TextView tv) {
        return NumUtils.parseFloatOrZero(FormUtils.getText(tv));
    }

    public static long getLongValue(TextView view) {
        // Parses the tag, not the visible text. A tag of 42 gives 42L, and a missing or
        // non-numeric tag gives 0.
        return NumUtils.parseLongOrZero(FormUtils.getTagText(view));
    }

    public static long getDateMillis(TextView tv) {
        // Returns 0 unless the tag is a Date and the field shows some text, so clearing the text
        // makes the date count as unset even if the tag remains.
        return tv != null &&
                tv.getTag() != null &&
                (tv.getTag() instanceof Date) &&
                !TextUtils.isEmpty(tv.getText().toString().trim()) ?
                ((Date)tv.getTag()).getTime() : 0;
    }

    public static String getCmValue(EditText et) {
        String value = getText(et);

        String result = "";
        // Needs "cm" at index 1 or later, and drops the one character right before it. With "170
        // cm", "cm" is at index 4 and substring(0, 3) gives "170". Text without "cm", or text that
        // starts with it, gives "".
        if (!TextUtils.isEmpty(value) && (value.indexOf("cm") >= 1)) {
            result = value.substring(0, value.indexOf("cm") - 1);
        }
        return result;
    }

    public static String getKgValue(EditText et) {
        String value = getText(et);

        String result = "";
        // Same rule as getCmValue with "kg". With "65 kg", "kg" is at index 3 and substring(0, 2)
        // gives "65".
        if (!TextUtils.isEmpty(value) && (value.indexOf("kg") >= 1)) {
            result = value.substring(0, value.indexOf("kg") - 1);
        }
        return result;
    }

    public static String getDateText(EditText et) {
        // Uses the same guard as getDateMillis, then formats the tag Date through FormatUtils.
        return et != null &&
                et.getTag() != null &&
                (et.getTag() instanceof Date) &&
                !TextUtils.isEmpty(et.getText().toString().trim()) ?
                FormatUtils.formatDate(((Date)et.getTag())) : "";
    }
}
