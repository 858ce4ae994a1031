/*
 * Stand-in for Swip (com.thirdparty), a pull-to-refresh layout that is not served: the support
 * library's SwipeRefreshLayout.
 */
package com.thirdparty;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class Swip extends SwipeRefreshLayout {

    public Swip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
