/*
 * Stand-in for SweetSheet's CustomDelegate (com.mingle.sweetpick), a UI library that is not served:
 * a sheet that shows the caller's own view. The view goes into a RelativeLayout inside a
 * FreeGrowUpParentRelativeLayout, beside the background SweetView (id sv) and the handle
 * (id sliderIM), as the library lays it out; the sheet is the content height tall.
 */
package com.mingle.sweetpick;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mingle.widget.FreeGrowUpParentRelativeLayout;
import com.mingle.widget.SweetView;
import com.sollatro.buyue.R;

public class CustomDelegate {

    public enum AnimationType {
        DuangLayoutAnimation, DuangAnimation, AlphaAnimation
    }

    int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    FreeGrowUpParentRelativeLayout root;

    public CustomDelegate(boolean isDragEnable, AnimationType animationType) {
    }

    public void setContentHeight(int height) {
        contentHeight = height;
    }

    public void setCustomView(View view) {
        root = new FreeGrowUpParentRelativeLayout(view.getContext());
        root.setClickable(true);
        SweetView sweetView = new SweetView(view.getContext());
        sweetView.setId(R.id.sv);
        root.addView(sweetView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView slider = new ImageView(view.getContext());
        slider.setId(R.id.sliderIM);
        slider.setBackgroundColor(Color.LTGRAY);
        float density = view.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams((int) (40 * density),
                (int) (4 * density));
        sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sliderParams.topMargin = (int) (8 * density);
        root.addView(slider, sliderParams);
        RelativeLayout content = new RelativeLayout(view.getContext());
        content.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.topMargin = (int) (20 * density);
        root.addView(content, contentParams);
    }
}
