/*
 * Binds LoginFragment's four views from the inflated layout by resource id and clears them again
 * on reset.
 */
package com.sollatro.buyue.sign;

import android.view.View;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class LoginFragment$$ViewInjector<T extends com.sollatro.buyue.sign.LoginFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when an id is missing from the layout, and castView converts each
        // view to its field's type; the quoted field names only label those errors.
        view = finder.findRequiredView(source, R.id.input_mobile, "field 'inputMobile'");
        target.inputMobile = finder.castView(view, R.id.input_mobile, "field 'inputMobile'");
        view = finder.findRequiredView(source, R.id.input_pwd, "field 'inputPwd'");
        target.inputPwd = finder.castView(view, R.id.input_pwd, "field 'inputPwd'");
        view = finder.findRequiredView(source, R.id.btn_mobile_login, "field 'btnMobileLogin'");
        target.btnMobileLogin = finder.castView(view, R.id.btn_mobile_login, "field 'btnMobileLogin'");
        view = finder.findRequiredView(source, R.id.btn_go_pwd, "field 'btnGoPwd'");
        target.btnGoPwd = finder.castView(view, R.id.btn_go_pwd, "field 'btnGoPwd'");
    }

    /**
     * Nulls every bound field so the fragment holds no views after onDestroyView calls
     * ButterKnife.reset.
     */
    @Override public void reset(T target) {
        target.inputMobile = null;
        target.inputPwd = null;
        target.btnMobileLogin = null;
        target.btnGoPwd = null;
    }
}
