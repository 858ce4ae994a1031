/*
 * Binds UrlShareFragment's views for ButterKnife. inject finds the grid and the cancel button in
 * the given source, casts them into the target's fields, and sends cancel-button clicks through a
 * debouncing listener to closeFrag. reset sets both fields back to null.
 */
package com.sollatro.buyue.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollatro.buyue.R;

public class UrlShareFragment$$ViewInjector<T extends com.sollatro.buyue.fragment.UrlShareFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks the id, findRequiredView fails and reports the quoted description.
    view = finder.findRequiredView(source, R.id.grid_share, "field 'gridShare'");
    target.gridShare = finder.castView(view, R.id.grid_share, "field 'gridShare'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'closeFrag'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.closeFrag(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.gridShare = null;
    target.btnCancel = null;
  }
}
