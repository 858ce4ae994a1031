/*
 * Repaints face and shadow from resources on every setEnabled call, the same as MFButton except
 * that the enabled face color comes from R.color.white rather than R.color.font_fff. The
 * constructors only delegate to FButton.
 */
package com.sollatro.buyue.widget.wrap;

import android.content.Context;
import android.util.AttributeSet;

import com.sollatro.buyue.R;

import info.hoang8f.widget.FButton;

/**
 * 继承 FButton, 根据 enable 状态切换按钮颜色和阴影颜色。
 */
public class MLFButton extends FButton {

    public MLFButton(Context context) {
        super(context);
    }

    public MLFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLFButton(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            int color = getResources().getColor(R.color.font_sign_hint);
            setButtonColor(color);
            setShadowColor(color);
        } else {
            // When enabled, only the face takes the white resource color while the shadow keeps
            // font_sign_hint, so the edge contrasts again.
            setButtonColor(getResources().getColor(R.color.white));
            setShadowColor(getResources().getColor(R.color.font_sign_hint));
        }
    }
}
