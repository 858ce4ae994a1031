/*
 * Stand-in for LabelView (com.thirdparty), a label UI widget that is not served: a TextView that
 * shows its label text.
 */
package com.thirdparty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelView extends TextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
