/*
 * Binds Register1Actvt's view fields for ButterKnife. inject looks up each layout id in the source
 * through the finder, casts the view to the field's type and stores it on the target. reset sets
 * the same eleven fields back to null. ButterKnife.inject(this) in Register1Actvt.onCreate reaches
 * this class, so the fields are filled before initData reads them.
 */
package com.sollatro.buyue.signv1;

import android.view.View;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class Register1Actvt$$ViewInjector<T extends Register1Actvt> implements ButterKnife.Injector<T> {
	@Override 
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws an error naming the quoted field when the id is absent, so a
		// layout missing any of these ids stops injection at that field.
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
		// tipLine is declared as a plain View, so the found view is stored without castView.
		view = finder.findRequiredView(source, R.id.tip_line, "field 'tipLine'");
		target.tipLine = view;
	}

	/**
	 * Only drops the target's references to the views; no listener set on them is removed here.
	 */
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
		target.tipLine = null;
	}
}
