/*
 * Dialog that shows the round_progress_dialog layout centred in its window.
 */
package com.sollatro.buyue.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.sollatro.buyue.R;

public class RoundProgressDialog extends Dialog {

    public RoundProgressDialog(Context ctx, String text) {
        // Uses the transparent dialog style when no theme is given.
        this(ctx, R.style.Buyue_Dialog_Transparent, text);
    }

    public RoundProgressDialog(Context context, int theme, String text) {
        super(context, theme);
        setContentView(R.layout.round_progress_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Gravity is set on the window's current attributes after the content view is set.
        lp.gravity = Gravity.CENTER;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
