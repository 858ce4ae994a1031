/*
 * ButterKnife injector for a list row holder: inject looks up each of the row's eleven views by id
 * inside the source view and stores it in the matching ItemViewHolder field, and reset sets those
 * same fields back to null. The view passed as source must contain every listed id with a
 * compatible view class, because each lookup is required rather than optional.
 */
package com.sollatro.buyue;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$ItemViewHolder$$ViewInjector<T extends com.sollatro.buyue.MainActivity.ItemViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, which fails with an error naming the field if the id is
   * missing, then castView, which reports the same field description if the view has the wrong
   * class; one missing view stops the whole binding.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivAvatar = (com.sollatro.buyue.round.RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'");
    target.ivGender = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_gender, "field 'ivGender'"), R.id.iv_gender, "field 'ivGender'");
    target.tvName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.ivMedia = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_media, "field 'ivMedia'"), R.id.iv_media, "field 'ivMedia'");
    target.tvContent = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.tvLocation = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
    target.tvDistance = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'"), R.id.tv_distance, "field 'tvDistance'");
    target.icTime = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ic_time, "field 'icTime'"), R.id.ic_time, "field 'icTime'");
    target.tvCreated = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_created, "field 'tvCreated'"), R.id.tv_created, "field 'tvCreated'");
    target.icEye = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ic_eye, "field 'icEye'"), R.id.ic_eye, "field 'icEye'");
    target.tvViews = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_views, "field 'tvViews'"), R.id.tv_views, "field 'tvViews'");
  }

  /**
   * Clearing every field lets the holder drop its view references; this list must stay in step
   * with inject when a view is added or removed.
   */
  @Override public void reset(T target) {
    target.ivAvatar = null;
    target.ivGender = null;
    target.tvName = null;
    target.ivMedia = null;
    target.tvContent = null;
    target.tvLocation = null;
    target.tvDistance = null;
    target.icTime = null;
    target.tvCreated = null;
    target.icEye = null;
    target.tvViews = null;
  }
}
