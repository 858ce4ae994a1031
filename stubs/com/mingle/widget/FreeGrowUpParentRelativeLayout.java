/*
 * Stand-in for SweetSheet's FreeGrowUpParentRelativeLayout (com.mingle.widget), a UI library that is
 * not served: the RelativeLayout that holds a sheet's background (SweetView), its handle and its
 * content.
 */
package com.mingle.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public class FreeGrowUpParentRelativeLayout extends RelativeLayout {

    public FreeGrowUpParentRelativeLayout(Context context) {
        super(context);
    }
}
