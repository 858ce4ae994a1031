/*
 * Binds the message-settings screen's title-bar views to MsgSetActivity's fields, all as optional
 * lookups, so a missing id leaves its field null instead of failing; reset sets them back to null.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MsgSetActivity$$ViewInjector<T extends MsgSetActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.tv_left, null);
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findOptionalView(source, R.id.iv_right, null);
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findOptionalView(source, R.id.tv_mid, null);
    target.tvMid = finder.castView(view, R.id.tv_mid, "field 'tvMid'");
  }

  @Override public void reset(T target) {
    target.tvLeft = null;
    target.ivRight = null;
    target.tvMid = null;
  }
}
