/*
 * Fills the tvMid, tvLeft and listMain fields of SysNtfActivity and wires the tv_left click to
 * goBack through a debouncing listener.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class SysNtfActivity$$ViewInjector<T extends SysNtfActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.tvMid = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_mid, null), R.id.tv_mid, "field 'tvMid'");
    View view;
    // tv_left and list_main are required: findRequiredView fails with an error naming the
    // description when the id is absent, whereas a missing tv_mid just leaves tvMid null.
    view = (View) finder.findRequiredView(source, R.id.tv_left, "method 'goBack'");
    target.tvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view.setOnClickListener(new SysNtfActivity$$ViewInjector$1(this, target));
    target.listMain = (UltimateRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_main, "field 'listMain'"), R.id.list_main, "field 'listMain'");
  }

  @Override public void reset(T target) {
    target.tvMid = null;
    target.tvLeft = null;
    target.listMain = null;
  }
}
