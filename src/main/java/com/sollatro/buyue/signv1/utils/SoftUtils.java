/*
 * Shows and hides the soft keyboard through InputMethodManager, and moves the cursor of an
 * EditText to the end of its text.
 */
package com.sollatro.buyue.signv1.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.apkfuns.logutils.LogUtils;

/**
 * Description: 键盘助手
 */
public class SoftUtils {
    public static void showSoftInput(EditText view, Context act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard for this field, then also toggles it with a forced show.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * 关闭键盘
     */
    public static void hideSoftInput(EditText editText, Context act) {
        InputMethodManager manager = ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Uses the field's window token, so the field must be attached to a window for the hide to
        // apply.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideSoftInputFromActivity(Activity act) {
        if (act != null) {
            try {
                // peekDecorView does not create the decor view, so an activity without a window
                // view yet is skipped instead of being built.
                final View v = act.getWindow().peekDecorView();
                if (v != null && v.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } catch (final NullPointerException ignore) {
                LogUtils.e(ignore);
            }
        }
    }

    public static boolean isSoftInputActive(Context act) {
        // Reports whether the input method is active in general, not whether it is serving one
        // particular field.
        return ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
    }

    /**
     * 移动光标到文本末尾
     */
    public static void moveCursorToEnd(EditText et) {
        CharSequence text = et.getText();
        // Only Spannable text can take a selection. Empty text is left alone.
        if (text instanceof Spannable) {
            if (text.length() > 0) {
                Spannable spanText = (Spannable)text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }
}
