/*
 * Turns one button on or off from the contents of a set of text inputs. bindButton attaches a text
 * watcher to each input that rechecks all of them on every edit, and it also sets the button once
 * right away so its state is correct before the first keystroke.
 */
package com.sollatro.buyue.signv1.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.sollatro.buyue.R;
import com.sollatro.buyue.interf.SimpleTextWatcher;
import com.sollatro.buyue.widget.wrap.MLFButton;

/**
 * Description: 输入框使用助手
 */
public class InputHelper {

    public interface BindInput {
        void onBind();
        void onUnbind();
    }

    /**
     * The listeners are never removed, so binding the same inputs twice adds a second watcher to
     * each one.
     */
    public static void bindButton(final MLFButton button, final EditText... inputs) {
        for (EditText input : inputs) {
            if (input != null) {
                input.addTextChangedListener(new SimpleTextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                        InputHelper.updateButtonState(button, inputs);
                    }
                });
            }
        }
        InputHelper.updateButtonState(button, inputs);
    }

    /**
     * The button is enabled only when every non-null input has non-blank text after trimming, and
     * the field with id et_login0 has exactly 11 trimmed characters. With "138 0000 000" in that
     * field, the trimmed text still has inner spaces, so its length is 12 and the button stays
     * off. Null inputs are skipped, and an empty input list leaves the button enabled.
     */
    public static void updateButtonState(MLFButton button, EditText... inputs) {
        boolean shouldEnableButton = true;
        for (EditText input : inputs) {
            if (input != null) {
                if (TextUtils.isEmpty(input.getText().toString().trim())) {
                    shouldEnableButton = false;
                } else if (input.getId() == R.id.et_login0) {
                    if (input.getText().toString().trim().length() != 11) {
                        shouldEnableButton = false;
                    }
                }
            }
        }

        if (!shouldEnableButton) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }
}
