/*
 * Binds the crop dialog's views to the matching fields of a CropFragment by resource id, and
 * clears those fields again. ButterKnife calls inject when the fragment's layout has been inflated
 * and reset when its views are torn down. Each lookup casts to the field's declared type, so a
 * layout change that swaps a widget type shows up here as a cast failure.
 */
package com.sollatro.buyue.pick;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class CropFragment$$ViewInjector<T extends CropFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'"), R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.btn_mid, "field 'btnMid'"), R.id.btn_mid, "field 'btnMid'");
    target.btnMid = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.ab_title, "field 'abTitle'"), R.id.ab_title, "field 'abTitle'");
    target.abTitle = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'btnRightAdd'"), R.id.tv_right, "field 'btnRightAdd'");
    target.btnRightAdd = (TextView) view;
    // The action-bar container is looked up as optional with no description, so a layout without
    // R.id.frag_ab leaves abCon null instead of failing; code reading abCon must allow for null.
    view = finder.castView((View) finder.findOptionalView(source, R.id.frag_ab, null), R.id.frag_ab, "field 'abCon'");
    target.abCon = (RelativeLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.clip, "field 'clip'"), R.id.clip, "field 'clip'");
    target.clip = (CropImageLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.dialog_crop, "field 'dialogCrop'"), R.id.dialog_crop, "field 'dialogCrop'");
    target.dialogCrop = (RelativeLayout) view;
  }

  /**
   * Nulls every injected field so the fragment holds no views after its view hierarchy is gone;
   * CropFragment calls this through ButterKnife.reset in onDestroyView.
   */
  @Override public void reset(T target) {
    target.tvLeft = null;
    target.btnMid = null;
    target.abTitle = null;
    target.btnRightAdd = null;
    target.abCon = null;
    target.clip = null;
    target.dialogCrop = null;
  }
}
