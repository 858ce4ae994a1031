/*
 * Binds the seven view fields of one list-row holder, AddrHolder, by looking each id up in the row
 * view and casting the view to the field's type; reset nulls the same seven fields. No base
 * injector is involved, so nothing runs before or after these steps.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NewHomeActivity$AddrHolder$$ViewInjector<T extends NewHomeActivity.AddrHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {

        View view;
        // All seven ids are required, so a row layout lacking any of them makes injection fail
        // with the quoted field description instead of leaving the holder with a null view.
        view = (View) finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
        target.tvDay = (TextView) finder.castView(view, R.id.tv_day, "field 'tvDay'");
        view = (View) finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
        target.tvMonth = (TextView) finder.castView(view, R.id.tv_month, "field 'tvMonth'");
        view = (View) finder.findRequiredView(source, R.id.ll_created, "field 'llCreated'");
        target.llCreated = (LinearLayout) finder.castView(view, R.id.ll_created, "field 'llCreated'");
        view = (View) finder.findRequiredView(source, R.id.iv_media, "field 'ivMedia'");
        target.ivMedia = (ImageView) finder.castView(view, R.id.iv_media, "field 'ivMedia'");
        view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = (View) finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.delete = (TextView) finder.castView(view, R.id.delete, "field 'delete'");
        view = (View) finder.findRequiredView(source, R.id.ll_box, "field 'llBox'");
        target.llBox = (RelativeLayout) finder.castView(view, R.id.ll_box, "field 'llBox'");

    }

    @Override
    public void reset(T target) {
        target.tvDay = null;
        target.tvMonth = null;
        target.llCreated = null;
        target.ivMedia = null;
        target.tvContent = null;
        target.delete = null;
        target.llBox  = null;
    }
}
