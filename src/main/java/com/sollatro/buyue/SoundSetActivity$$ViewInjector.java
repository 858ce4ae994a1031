/*
 * Binds the title-bar views of SoundSetActivity into its tvLeft, ivRight and tvMid fields when
 * ButterKnife.inject runs, and reset clears them again.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SoundSetActivity$$ViewInjector<T extends SoundSetActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findOptionalView does not fail on a missing id, so each field is left null when the layout
    // has no such view.
    target.tvLeft = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_left, null), R.id.tv_left, "field 'tvLeft'");
    target.ivRight = (ImageView) finder.castView((View) finder.findOptionalView(source, R.id.iv_right, null), R.id.iv_right, "field 'ivRight'");
    target.tvMid = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_mid, null), R.id.tv_mid, "field 'tvMid'");
  }

  @Override public void reset(T target) {
    target.tvLeft = null;
    target.ivRight = null;
    target.tvMid = null;
  }
}
