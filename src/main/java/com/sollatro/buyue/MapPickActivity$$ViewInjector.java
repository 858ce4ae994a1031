/*
 * Binds the map-picking screen's views to MapPickActivity's fields and attaches the locate-me
 * click handler, and reset clears the bound fields again. Each required lookup throws if its id is
 * missing from the layout, so the layout must contain tv_left, tv_mid, map, iv_marker, fl_mapcon,
 * tv_place and iv_me.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;

public class MapPickActivity$$ViewInjector<T extends MapPickActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_mid, "field 'tvMid'");
    target.tvMid = finder.castView(view, R.id.tv_mid, "field 'tvMid'");
    // tv_right is looked up as optional, so a layout without it leaves tvRight null instead of
    // failing here.
    view = finder.findOptionalView(source, R.id.tv_right, null);
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.iv_marker, "field 'ivMarker'");
    target.ivMarker = finder.castView(view, R.id.iv_marker, "field 'ivMarker'");
    view = finder.findRequiredView(source, R.id.fl_mapcon, "field 'flMapcon'");
    target.flMapcon = finder.castView(view, R.id.fl_mapcon, "field 'flMapcon'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.tv_place, "field 'tvPlace'");
    // iv_me has no field of its own; it is found only to hang the click handler on, and the
    // debouncing listener ignores clicks that follow too closely on one just handled.
    view = finder.findRequiredView(source, R.id.iv_me, "method 'backMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backMe(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the click listener set on iv_me stays attached to that view.
   */
  @Override public void reset(T target) {
    target.tvLeft = null;
    target.tvMid = null;
    target.tvRight = null;
    target.map = null;
    target.ivMarker = null;
    target.flMapcon = null;
    target.tvPlace = null;
  }
}
