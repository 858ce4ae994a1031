/*
 * Binds SearchActivity's five view fields by resource id from the given source, and the finder
 * fails when a view is missing. It also wires two callbacks: every edit of et_input calls
 * onInputChanged after the text changes, and a debounced click on tv_left calls goBack. reset
 * nulls the same fields so the activity stops referencing the views.
 */
package com.sollatro.buyue;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput' and method 'check'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
        target.onInputChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "method 'goBack'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_main, "field 'listMain'");
    target.listMain = finder.castView(view, R.id.list_main, "field 'listMain'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
  }

  /**
   * Clears each field set in inject, including those that only had a listener attached.
   */
  @Override public void reset(T target) {
    target.etInput = null;
    target.tvLeft = null;
    target.listMain = null;
    target.tvEmpty = null;
    target.tvSearch = null;
  }
}
