package com.sollatro.buyue.util;

import android.content.Context;
import android.content.DialogInterface;

import com.sollatro.buyue.widget.LoadingDialog;

/**
 * Shows the loading dialog; the key listener StartupUtil set for the screen handles its keys.
 */
public class ProgressDialogs {
    static DialogInterface.OnKeyListener keyListener;

    public static LoadingDialog show(String message, Context context) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(keyListener);
        dialog.show();
        return dialog;
    }
}
