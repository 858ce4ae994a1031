/*
 * Binds PostCardActivity's view fields to the views of its layout and clears them again. inject
 * looks up each id through finder, casts the view to the field's type and stores it in the target.
 * The description, phone and gift fields also get a text watcher that calls updateSubmitState.
 * reset sets every field back to null; after that, the activity callbacks that check etMarker or
 * tvLeft for null no longer touch the views.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The type parameter lets the same binder serve subclasses of PostCardActivity.
 */
public class PostCardActivity$$ViewInjector<T extends PostCardActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each id here must match the @InjectView id of the field it fills; the description string
        // names that field.
        target.tvLeft = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'"), R.id.tv_left, "field 'tvLeft'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'"), R.id.tv_right, "field 'tvRight'");
        // For the three edit fields, the looked-up view is kept in a local so the same view both
        // fills the field and gets its watcher: $1 goes to the description, $2 to phone and $3 to
        // gift.
        View view = (View) finder.findRequiredView(source, R.id.et_des, "field 'etDes' and method 'dealBtn'");
        target.etDes = (EditText) finder.castView(view, R.id.et_des, "field 'etDes'");
        ((TextView) view).addTextChangedListener(new PostCardActivity$$ViewInjector$1(this, target));
        target.ivImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'"), R.id.iv_img, "field 'ivImg'");
        target.tvTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'"), R.id.tv_tip, "field 'tvTip'");
        target.ivMarker = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_marker, "field 'ivMarker'"), R.id.iv_marker, "field 'ivMarker'");
        target.ivMore = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'"), R.id.iv_more, "field 'ivMore'");
        // lineMarker and lineGift are plain View fields, so a single lookup is made with no
        // narrower cast.
        target.lineMarker = (View) finder.findRequiredView(source, R.id.line_marker, "field 'lineMarker'");
        target.rlMarker = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_marker, "field 'rlMarker'"), R.id.rl_marker, "field 'rlMarker'");
        target.etMarker = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_marker, "field 'etMarker'"), R.id.et_marker, "field 'etMarker'");
        target.ivPhone = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone'"), R.id.iv_phone, "field 'ivPhone'");
        view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'dealBtn'");
        target.etPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'etPhone'");
        ((TextView) view).addTextChangedListener(new PostCardActivity$$ViewInjector$2(this, target));
        target.rlPhone = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'"), R.id.rl_phone, "field 'rlPhone'");
        target.lineGift = (View) finder.findRequiredView(source, R.id.line_gift, "field 'lineGift'");
        target.ivGift = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_gift, "field 'ivGift'"), R.id.iv_gift, "field 'ivGift'");
        view = (View) finder.findRequiredView(source, R.id.et_gift, "field 'etGift' and method 'dealBtn'");
        target.etGift = (EditText) finder.castView(view, R.id.et_gift, "field 'etGift'");
        ((TextView) view).addTextChangedListener(new PostCardActivity$$ViewInjector$3(this, target));
        target.rlGift = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_gift, "field 'rlGift'"), R.id.rl_gift, "field 'rlGift'");
        target.llAdd2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_add2, "field 'llAdd2'"), R.id.ll_add2, "field 'llAdd2'");
        target.llAddall = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_addall, "field 'llAddall'"), R.id.ll_addall, "field 'llAddall'");
        target.flFragment = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.frag_container, "field 'flFragment'"), R.id.frag_container, "field 'flFragment'");
        target.llImg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_img, "field 'llImg'"), R.id.ll_img, "field 'llImg'");
        target.flPostcard = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_postcard, "field 'flPostcard'"), R.id.fl_postcard, "field 'flPostcard'");
    }

    /**
     * Clears every field set in inject; the text watchers added there stay attached to their
     * views.
     */
    @Override
    public void reset(T target) {
        target.tvLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.etDes = null;
        target.ivImg = null;
        target.tvTip = null;
        target.ivMarker = null;
        target.ivMore = null;
        target.lineMarker = null;
        target.rlMarker = null;
        target.etMarker = null;
        target.ivPhone = null;
        target.etPhone = null;
        target.rlPhone = null;
        target.lineGift = null;
        target.ivGift = null;
        target.etGift = null;
        target.rlGift = null;
        target.llAdd2 = null;
        target.llAddall = null;
        target.flFragment = null;
        target.llImg = null;
        target.flPostcard = null;
    }
}
