/*
 * Binds the four radar views of the splash layout to the fields of a SplashActivity. inject looks
 * up each view by its id in source and casts it to the field's type, while proRadarMid is assigned
 * without a cast because its field is a plain View. reset sets the same four fields back to null.
 */
package com.sollatro.buyue.welcome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class SplashActivity$$ViewInjector<T extends SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pro_radar_out, "field 'proRadarOut'");
    target.proRadarOut = finder.castView(view, R.id.pro_radar_out, "field 'proRadarOut'");
    view = finder.findRequiredView(source, R.id.pro_radar_out_line, "field 'proRadarOutLine'");
    target.proRadarOutLine = finder.castView(view, R.id.pro_radar_out_line, "field 'proRadarOutLine'");
    target.proRadarMid = finder.findRequiredView(source, R.id.pro_radar_mid, "field 'proRadarMid'");
    view = finder.findRequiredView(source, R.id.pro_radar_con, "field 'proRadarCon'");
    target.proRadarCon = finder.castView(view, R.id.pro_radar_con, "field 'proRadarCon'");
  }

  @Override public void reset(T target) {
    target.proRadarOut = null;
    target.proRadarOutLine = null;
    target.proRadarMid = null;
    target.proRadarCon = null;
  }
}
