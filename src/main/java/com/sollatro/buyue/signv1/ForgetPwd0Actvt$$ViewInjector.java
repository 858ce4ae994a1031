/*
 * Binds ten views by id to the matching fields of a ForgetPwd0Actvt and clears them again. inject
 * looks up each view in the given source and casts it to the field's type. reset sets all ten
 * fields back to null, so the activity no longer holds those views.
 */
package com.sollatro.buyue.signv1;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;
import com.sollatro.buyue.widget.wrap.MLFButton;

public class ForgetPwd0Actvt$$ViewInjector<T extends ForgetPwd0Actvt> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One view local is reused for every lookup. findRequiredView throws, quoting the field
    // description, when an id is absent, and castView throws when the found view is not of the
    // field's type. A layout change therefore fails at inject time rather than leaving a null
    // field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.logo_title, "field 'logoTitle'");
    target.logoTitle = (ImageView) finder.castView(view, R.id.logo_title, "field 'logoTitle'");
    view = (View) finder.findRequiredView(source, R.id.et_login0, "field 'etLogin0'");
    target.etLogin0 = (EditText) finder.castView(view, R.id.et_login0, "field 'etLogin0'");
    view = (View) finder.findRequiredView(source, R.id.et_login1, "field 'etLogin1'");
    target.etLogin1 = (EditText) finder.castView(view, R.id.et_login1, "field 'etLogin1'");
    view = (View) finder.findRequiredView(source, R.id.btn_main, "field 'btnMain'");
    target.btnMain = (MLFButton) finder.castView(view, R.id.btn_main, "field 'btnMain'");
    view = (View) finder.findRequiredView(source, R.id.tv_option0, "field 'tvOption0'");
    target.tvOption0 = (TextView) finder.castView(view, R.id.tv_option0, "field 'tvOption0'");
    view = (View) finder.findRequiredView(source, R.id.tv_option1, "field 'tvOption1'");
    target.tvOption1 = (TextView) finder.castView(view, R.id.tv_option1, "field 'tvOption1'");
    view = (View) finder.findRequiredView(source, R.id.ll_form, "field 'llForm'");
    target.llForm = (LinearLayout) finder.castView(view, R.id.ll_form, "field 'llForm'");
    view = (View) finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = (TextView) finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = (View) finder.findRequiredView(source, R.id.tv_cap, "field 'tvCap'");
    target.tvCap = (TextView) finder.castView(view, R.id.tv_cap, "field 'tvCap'");
    view = (View) finder.findRequiredView(source, R.id.rl_page, "field 'rlPage'");
    target.rlPage = (RelativeLayout) finder.castView(view, R.id.rl_page, "field 'rlPage'");
  }

  @Override
  public void reset(T target) {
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
