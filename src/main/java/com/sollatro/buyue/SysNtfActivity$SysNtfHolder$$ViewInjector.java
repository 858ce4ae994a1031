/*
 * Binds the five views of one notification row into a SysNtfHolder; SysNtfHolder's constructor
 * triggers it with the row's item view as the lookup source, and reset clears the fields again.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SysNtfActivity$SysNtfHolder$$ViewInjector<T extends SysNtfActivity.SysNtfHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is required, so a row layout missing any of these ids makes injection fail with
    // an error naming the field; the single view variable is reused for each lookup.
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = (ImageView) finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_read, "field 'tvRead'");
    target.tvRead = (TextView) finder.castView(view, R.id.tv_read, "field 'tvRead'");
    view = (View) finder.findRequiredView(source, R.id.ll_box, "field 'llBox'");
    target.llBox = (LinearLayout) finder.castView(view, R.id.ll_box, "field 'llBox'");
  }

  @Override public void reset(T target) {
    target.tvTime = null;
    target.tvTitle = null;
    target.ivImg = null;
    target.tvRead = null;
    target.llBox = null;
  }
}
