/*
 * Copies each view from the registration layout into the matching field of a Register0Actvt, and
 * clears those fields again. inject has to run after the activity's content view is set, because
 * it looks every id up in the given source. reset sets the same ten fields back to null so the
 * activity no longer holds its views.
 */
package com.sollatro.buyue.signv1;

import android.view.View;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class Register0Actvt$$ViewInjector<T extends Register0Actvt> implements ButterKnife.Injector<T> {
  /**
   * Every field goes through the same two steps: findRequiredView looks the id up in the source
   * and fails with the quoted field description if it is absent, then castView converts it to the
   * field's declared type. A layout missing any of these ids therefore stops injection at that
   * view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo_title, "field 'logoTitle'");
    target.logoTitle = finder.castView(view, R.id.logo_title, "field 'logoTitle'");
    view = finder.findRequiredView(source, R.id.et_login0, "field 'etLogin0'");
    target.etLogin0 = finder.castView(view, R.id.et_login0, "field 'etLogin0'");
    view = finder.findRequiredView(source, R.id.et_login1, "field 'etLogin1'");
    target.etLogin1 = finder.castView(view, R.id.et_login1, "field 'etLogin1'");
    view = finder.findRequiredView(source, R.id.btn_main, "field 'btnMain'");
    target.btnMain = finder.castView(view, R.id.btn_main, "field 'btnMain'");
    view = finder.findRequiredView(source, R.id.tv_option0, "field 'tvOption0'");
    target.tvOption0 = finder.castView(view, R.id.tv_option0, "field 'tvOption0'");
    view = finder.findRequiredView(source, R.id.tv_option1, "field 'tvOption1'");
    target.tvOption1 = finder.castView(view, R.id.tv_option1, "field 'tvOption1'");
    view = finder.findRequiredView(source, R.id.ll_form, "field 'llForm'");
    target.llForm = finder.castView(view, R.id.ll_form, "field 'llForm'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.tv_cap, "field 'tvCap'");
    target.tvCap = finder.castView(view, R.id.tv_cap, "field 'tvCap'");
    view = finder.findRequiredView(source, R.id.rl_page, "field 'rlPage'");
    target.rlPage = finder.castView(view, R.id.rl_page, "field 'rlPage'");
  }

  @Override public void reset(T target) {
    target.logoTitle = null;
    target.etLogin0 = null;
    target.etLogin1 = null;
    target.btnMain = null;
    target.tvOption0 = null;
    target.tvOption1 = null;
    target.llForm = null;
    target.tvTip = null;
    target.tvCap = null;
    target.rlPage = null;
  }
}
