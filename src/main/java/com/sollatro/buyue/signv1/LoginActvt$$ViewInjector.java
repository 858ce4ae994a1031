/*
 * Connects each view field of a LoginActvt to the layout view with the matching id, and clears
 * those fields again. inject resolves all fourteen ids through the Finder against the given
 * source, and reset sets the same fourteen fields back to null. The two methods must name the same
 * fields, so adding a view means editing both. LoginActvt reads these fields from initData on, so
 * inject has to run after the content view is set and before any of them is touched.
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

/**
 * T is bounded by LoginActvt, so the same injector also serves subclasses that inherit the
 * annotated fields.
 */
public class LoginActvt$$ViewInjector<T extends LoginActvt> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is missing from the
        // source. castView then checks the view against the field's type, so a layout change that
        // drops or retypes a view fails here rather than later.
        target.logoTitle = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.logo_title, "field 'logoTitle'"), R.id.logo_title, "field 'logoTitle'");
        target.etLogin0 = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_login0, "field 'etLogin0'"), R.id.et_login0, "field 'etLogin0'");
        target.etLogin1 = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_login1, "field 'etLogin1'"), R.id.et_login1, "field 'etLogin1'");
        // The btn_main view in the layout must be an MLFButton or a subclass of it, or the cast
        // fails.
        target.btnMain = (MLFButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_main, "field 'btnMain'"), R.id.btn_main, "field 'btnMain'");
        target.tvOption0 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_option0, "field 'tvOption0'"), R.id.tv_option0, "field 'tvOption0'");
        target.tvOption1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_option1, "field 'tvOption1'"), R.id.tv_option1, "field 'tvOption1'");
        target.llForm = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_form, "field 'llForm'"), R.id.ll_form, "field 'llForm'");
        target.tvTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'"), R.id.tv_tip, "field 'tvTip'");
        target.tvCap = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cap, "field 'tvCap'"), R.id.tv_cap, "field 'tvCap'");
        target.rlPage = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_page, "field 'rlPage'"), R.id.rl_page, "field 'rlPage'");
        target.rlSocial = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_social, "field 'rlSocial'"), R.id.rl_social, "field 'rlSocial'");
        target.ivSina = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_sina, "field 'ivSina'"), R.id.iv_sina, "field 'ivSina'");
        target.ivQQ = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_qq, "field 'ivQQ'"), R.id.iv_qq, "field 'ivQQ'");
        target.ivWechat = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat'"), R.id.iv_wechat, "field 'ivWechat'");
    }

    /**
     * Undoes inject field by field. After reset, every bound field is null until inject runs
     * again.
     */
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
        target.rlSocial = null;
        target.ivSina = null;
        target.ivQQ = null;
        target.ivWechat = null;
    }
}
