package com.sollatro.buyue.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Sets up a screen as it starts: the keys pressed while one of its loading dialogs is up go to
 * the given listener (the editor leaves on back).
 */
public class StartupUtil {
    public static void setup(Activity activity, DialogInterface.OnKeyListener keyListener) {
        ProgressDialogs.keyListener = keyListener;
    }
}
