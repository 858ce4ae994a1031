/*
 * Binds the four views of the mobile and captcha form into a PwdFragment. inject looks up each
 * required view id in the source, casts it and stores it in the matching field, and reset sets
 * those fields back to null.
 */
package com.sollatro.buyue.sign;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class PwdFragment$$ViewInjector<T extends PwdFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description only serves ButterKnife's error message when the id is missing
    // from the source or the view has the wrong type.
    view = finder.castView((View) finder.findRequiredView(source, R.id.input_mobile, "field 'inputMobile'"), R.id.input_mobile, "field 'inputMobile'");
    target.inputMobile = (EditText) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.input_captcha, "field 'inputCaptcha'"), R.id.input_captcha, "field 'inputCaptcha'");
    target.inputCaptcha = (EditText) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.btn_captcha, "field 'btnCaptcha'"), R.id.btn_captcha, "field 'btnCaptcha'");
    target.btnCaptcha = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.btn_go_sign_2, "field 'btnGoSign2'"), R.id.btn_go_sign_2, "field 'btnGoSign2'");
    target.btnGoSign2 = (TextView) view;
  }

  /**
   * Reached through ButterKnife.reset in the fragment's onDestroyView.
   */
  @Override public void reset(T target) {
    target.inputMobile = null;
    target.inputCaptcha = null;
    target.btnCaptcha = null;
    target.btnGoSign2 = null;
  }
}
