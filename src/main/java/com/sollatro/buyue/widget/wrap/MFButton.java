/*
 * Button that repaints its face and shadow colors from resources each time its enabled state is
 * set. The constructors only delegate to FButton, so the colors stay as FButton set them until
 * setEnabled is first called.
 */
package com.sollatro.buyue.widget.wrap;

import android.content.Context;
import android.util.AttributeSet;

import com.sollatro.buyue.R;

import info.hoang8f.widget.FButton;

/**
 * 继承 FButton, 根据 enable 状态切换按钮颜色和阴影颜色。
 */
public class MFButton extends FButton {

    public MFButton(Context context) {
        super(context);
    }

    public MFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFButton(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled uses one color for both face and shadow, so no contrasting edge shows; enabled
        // keeps that color only for the shadow.
        if (!enabled) {
            int color = getResources().getColor(R.color.font_sign_hint);
            setButtonColor(color);
            setShadowColor(color);
        } else {
            setButtonColor(getResources().getColor(R.color.font_fff));
            setShadowColor(getResources().getColor(R.color.font_sign_hint));
        }
    }
}
