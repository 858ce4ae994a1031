/*
 * Binds the password, repeated-password and submit views into a PwdSecondFragment. inject finds
 * each required id in the given source, casts it and assigns the field, and reset nulls all three
 * when ButterKnife.reset runs from onDestroyView.
 */
package com.sollatro.buyue.sign;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class PwdSecondFragment$$ViewInjector<T extends PwdSecondFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or wrong view type makes ButterKnife fail with the quoted field name in its
    // message.
    view = finder.castView((View) finder.findRequiredView(source, R.id.input_pwd, "field 'inputPwd'"), R.id.input_pwd, "field 'inputPwd'");
    target.inputPwd = (EditText) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.input_pwd_repeat, "field 'inputPwdRepeat'"), R.id.input_pwd_repeat, "field 'inputPwdRepeat'");
    target.inputPwdRepeat = (EditText) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.btn_mobile_register, "field 'btnMobileRegister'"), R.id.btn_mobile_register, "field 'btnMobileRegister'");
    target.btnMobileRegister = (TextView) view;
  }

  @Override public void reset(T target) {
    target.inputPwd = null;
    target.inputPwdRepeat = null;
    target.btnMobileRegister = null;
  }
}
