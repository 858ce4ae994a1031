/*
 * Binds SignMainActivity's fragment container and left action text by id in inject and nulls both
 * in reset, which the activity calls from onCreate and onDestroy.
 */
package com.sollatro.buyue.sign;

import android.view.View;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class SignMainActivity$$ViewInjector<T extends SignMainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.fragCon = finder.castView((View) finder.findRequiredView(source, R.id.frag_con, "field 'fragCon'"), R.id.frag_con, "field 'fragCon'");
    target.tvLeft = finder.castView((View) finder.findRequiredView(source, R.id.btn_left, "field 'tvLeft'"), R.id.btn_left, "field 'tvLeft'");
  }

  @Override public void reset(T target) {
    target.fragCon = null;
    target.tvLeft = null;
  }
}
