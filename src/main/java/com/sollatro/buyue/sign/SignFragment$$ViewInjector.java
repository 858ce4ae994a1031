/*
 * Binds SignFragment's mobile and captcha inputs and its two buttons to their layout ids in
 * inject, and clears the same four fields in reset; SignFragment calls both through ButterKnife.
 */
package com.sollatro.buyue.sign;

import android.view.View;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class SignFragment$$ViewInjector<T extends SignFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description if an id is absent from the source
   * view, so all four views must exist in the inflated layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.inputMobile = finder.castView((View) finder.findRequiredView(source, R.id.input_mobile, "field 'inputMobile'"), R.id.input_mobile, "field 'inputMobile'");
    target.inputCaptcha = finder.castView((View) finder.findRequiredView(source, R.id.input_captcha, "field 'inputCaptcha'"), R.id.input_captcha, "field 'inputCaptcha'");
    target.btnCaptcha = finder.castView((View) finder.findRequiredView(source, R.id.btn_captcha, "field 'btnCaptcha'"), R.id.btn_captcha, "field 'btnCaptcha'");
    target.btnGoSign2 = finder.castView((View) finder.findRequiredView(source, R.id.btn_go_sign_2, "field 'btnGoSign2'"), R.id.btn_go_sign_2, "field 'btnGoSign2'");
  }

  @Override public void reset(T target) {
    target.inputMobile = null;
    target.inputCaptcha = null;
    target.btnCaptcha = null;
    target.btnGoSign2 = null;
  }
}
