/*
 * Keeps the activity's tab strip, mask, post button, tag, GPS arrow icon and list margin in step
 * with the state of the sliding panel. onPanelSlide disables the tab strip while the panel is
 * dragged, and the anchored, expanded and collapsed callbacks enable it again. The list's bottom
 * margin is shared state: anchoring sets it to 130dp and the next slide clears it. panelHeight,
 * fixed at construction, scales how far the content shifts during a slide.
 */
package com.sollatro.buyue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.sollatro.buyue.slidinguppanel.SlidingUpPanelLayout;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.DensityUtils;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.SystemUtils;

class MainActivity$1 implements SlidingUpPanelLayout.PanelSlideListener {
    final MainActivity activity;
    /**
     * Panel height in pixels, used only by the content translation in onPanelSlide.
     */
    final int panelHeight;

    MainActivity$1(MainActivity activity, int panelHeight) {
        this.activity = activity;
        this.panelHeight = panelHeight;
    }

    @Override
    public void onPanelAnchored(View view) {
        this.activity.onSizeChanged(true);
        this.activity.pstsGps.setEnabled(true);
        this.activity.vMask.setVisibility(0);
        this.activity.showPostButton();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.activity.vpList.getLayoutParams();
        // The 130dp bottom margin is set when anchored; onPanelSlide resets it to 0 by matching exactly
        // this value.
        layoutParams.bottomMargin = DensityUtils.dpToPx(130f);
        this.activity.vpList.setLayoutParams(layoutParams);
    }

    @Override
    public void onPanelCollapsed(View view) {
        this.activity.onSizeChanged(false);
        this.activity.pstsGps.setEnabled(true);
        this.activity.vMask.setVisibility(8);
        this.activity.ivGps.setImageResource(R.drawable.ic_gps_arrow_open);
        this.activity.tvPost.setVisibility(8);
        this.activity.hideTag();
        // The in-memory flag is cleared and the stored tip key is set to false before the hint is
        // posted, so a later collapse does not replay the hint unless the flag is set again.
        if(BuyueApp.getInstance().showWelcome) {
            BuyueApp.getInstance().showWelcome = false;
            SpUtils.putValue(SpUtils.TIP_OPEN_TAB_KEY, Boolean.valueOf(false));
            // The 100 ms delay on the main looper lets the collapse settle before the hand
            // appears.
            new Handler(Looper.getMainLooper()).postDelayed(new MainActivity$1$1(this), 100);
        }
    }

    @Override
    public void onPanelExpanded(View view) {
        this.activity.onSizeChanged(true);
        this.activity.pstsGps.setEnabled(true);
        this.activity.vMask.setVisibility(0);
        this.activity.ivGps.setImageResource(R.drawable.ic_gps_arrow_close);
        this.activity.showPostButton();
    }

    @Override
    public void onPanelHidden(View view) {
        this.activity.tvPost.setVisibility(8);
        this.activity.hideTag();
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        this.activity.pstsGps.setEnabled(false);
        // The translation is an integer term multiplied by slideOffset. For example, panelHeight
        // 1600, screen 1920 and 60dp = 180px give 320/2 + 180 = 340, so the offset is 0 when
        // closed and 170 px at half open.
        this.activity.contentCon.setTranslationY((-(this.panelHeight - SystemUtils.getScreenHeight((Context)this.activity)) / 2 + DataUtils.dpToPxDefault(60f)) * slideOffset);
        this.activity.tvPost.setVisibility(8);
        this.activity.hideTag();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.activity.vpList.getLayoutParams();
        // Only the exact 130dp pixel value set by onPanelAnchored is cleared. Otherwise
        // setLayoutParams is skipped, which avoids a relayout on every slide frame.
        if(layoutParams.bottomMargin == DensityUtils.dpToPx(130f)) {
            layoutParams.bottomMargin = DensityUtils.dpToPx(0f);
            this.activity.vpList.setLayoutParams(layoutParams);
        }
    }
}
