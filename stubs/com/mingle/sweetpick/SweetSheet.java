/*
 * Stand-in for SweetSheet (com.mingle.sweetpick), a bottom-sheet UI library that is not served: a
 * small working bottom sheet. show() lays a background layer (dimmed by the DimEffect, if one is
 * set) over the given parent and the delegate's sheet at its bottom; a tap on the background or
 * dismiss() takes both away again.
 */
package com.mingle.sweetpick;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SweetSheet {
    final RelativeLayout parent;
    final View background;
    CustomDelegate delegate;
    boolean shown;

    public SweetSheet(RelativeLayout parent) {
        this.parent = parent;
        background = new View(parent.getContext());
        background.setClickable(true);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDelegate(CustomDelegate delegate) {
        this.delegate = delegate;
    }

    public void setBackgroundEffect(DimEffect effect) {
        background.setBackgroundColor(Color.argb((int) (effect.value * 255), 0, 0, 0));
    }

    public void show() {
        if (shown || delegate == null || delegate.root == null) {
            return;
        }
        parent.addView(background, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, delegate.contentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(delegate.root, params);
        shown = true;
    }

    public void dismiss() {
        if (shown) {
            parent.removeView(delegate.root);
            parent.removeView(background);
            shown = false;
        }
    }

    public boolean isShow() {
        return shown;
    }
}
