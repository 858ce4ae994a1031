/*
 * Binds the activity's title views and list to its fields, routes debounced back-button taps to
 * goBack, and clears the same three fields on reset.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class LikeNtfActivity$$ViewInjector<T extends LikeNtfActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_mid is looked up as optional, so a layout without it leaves tvMid null instead of
    // throwing.
    view = finder.findOptionalView(source, R.id.tv_mid, null);
    view = finder.castView(view, R.id.tv_mid, "field 'tvMid'");
    target.tvMid = (TextView) view;
    // tv_left is required because a click handler is bound to it, so a layout missing it throws
    // here.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'goBack'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_main, "field 'listMain'");
    view = finder.castView(view, R.id.list_main, "field 'listMain'");
    target.listMain = (UltimateRecyclerView) view;
  }

  @Override public void reset(T target) {
    target.tvMid = null;
    target.tvLeft = null;
    target.listMain = null;
  }
}
