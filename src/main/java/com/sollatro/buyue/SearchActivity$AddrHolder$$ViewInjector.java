/*
 * Fills an AddrHolder's three row views by id from the given source, each required to exist, and
 * reset sets them back to null.
 */
package com.sollatro.buyue;

import android.view.View;

import butterknife.ButterKnife;

public class SearchActivity$AddrHolder$$ViewInjector<T extends SearchActivity.AddrHolder> implements ButterKnife.Injector<T> {
  /**
   * AddrHolder's constructor calls ButterKnife.inject with its item view as source, so these ids
   * are looked up inside that row.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_simple, "field 'tvSimple'");
    target.tvSimple = finder.castView(view, R.id.tv_simple, "field 'tvSimple'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.iv_marker, "field 'ivMarker'");
    target.ivMarker = finder.castView(view, R.id.iv_marker, "field 'ivMarker'");
  }

  @Override public void reset(T target) {
    target.tvSimple = null;
    target.tvDetail = null;
    target.ivMarker = null;
  }
}
