/*
 * Binds SignSecondFragment's views for ButterKnife. inject looks up four views by id in the source
 * and assigns them to the fragment's package-private fields. reset clears the same four fields so
 * the fragment no longer holds the views.
 */
package com.sollatro.buyue.sign;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class SignSecondFragment$$ViewInjector<T extends SignSecondFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.input_nickname, "field 'inputNickname'");
        target.inputNickname = finder.castView(view, R.id.input_nickname, "field 'inputNickname'");
        view = finder.findRequiredView(source, R.id.input_pwd, "field 'inputPwd'");
        target.inputPwd = finder.castView(view, R.id.input_pwd, "field 'inputPwd'");
        view = finder.findRequiredView(source, R.id.input_pwd_repeat, "field 'inputPwdRepeat'");
        target.inputPwdRepeat = finder.castView(view, R.id.input_pwd_repeat, "field 'inputPwdRepeat'");
        view = finder.findRequiredView(source, R.id.btn_mobile_register, "field 'btnMobileRegister'");
        target.btnMobileRegister = finder.castView(view, R.id.btn_mobile_register, "field 'btnMobileRegister'");
    }

    @Override
    public void reset(T target) {
        target.inputNickname = null;
        target.inputPwd = null;
        target.inputPwdRepeat = null;
        target.btnMobileRegister = null;
    }
}
