/*
 * Looks up each of the fifteen views of one notification row and stores them in the matching
 * NtfViewHolder fields. NtfActivity's adapter later reads these fields to fill and wire each row.
 * Every lookup is required, so a row layout that lacks any id fails here, when the holder is
 * built, rather than with a null field during binding. reset sets the same fifteen fields back to
 * null.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollatro.buyue.round.RoundedImageView;

public class NtfActivity$NtfViewHolder$$ViewInjector<T extends NtfActivity.NtfViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup follows the same two steps: find the view by id, then cast it to the field's
        // type. The quoted text names the field in the error raised when the view is missing or
        // has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.item_ntf_check, "field 'itemNtfCheck'");
        target.itemNtfCheck = (CheckBox) finder.castView(view, R.id.item_ntf_check, "field 'itemNtfCheck'");
        view = (View) finder.findRequiredView(source, R.id.item_ntf_avatar, "field 'itemNtfAvatar'");
        target.itemNtfAvatar = (RoundedImageView) finder.castView(view, R.id.item_ntf_avatar, "field 'itemNtfAvatar'");
        view = (View) finder.findRequiredView(source, R.id.item_ntf_avatar_con, "field 'itemNtfAvatarCon'");
        target.itemNtfAvatarCon = (FrameLayout) finder.castView(view, R.id.item_ntf_avatar_con, "field 'itemNtfAvatarCon'");
        view = (View) finder.findRequiredView(source, R.id.item_ntf_nickname, "field 'itemNtfNickname'");
        target.itemNtfNickname = (TextView) finder.castView(view, R.id.item_ntf_nickname, "field 'itemNtfNickname'");
        view = (View) finder.findRequiredView(source, R.id.item_ntf_msg, "field 'itemNtfMsg'");
        target.itemNtfMsg = (TextView) finder.castView(view, R.id.item_ntf_msg, "field 'itemNtfMsg'");
        view = (View) finder.findRequiredView(source, R.id.item_ntf_time, "field 'itemNtfTime'");
        target.itemNtfTime = (TextView) finder.castView(view, R.id.item_ntf_time, "field 'itemNtfTime'");
        view = (View) finder.findRequiredView(source, R.id.item_ntf_body, "field 'itemNtfBody'");
        target.itemNtfBody = (LinearLayout) finder.castView(view, R.id.item_ntf_body, "field 'itemNtfBody'");
        // itemNtfPhoto and tvOld share one slot: the adapter shows the cover image in itemNtfPhoto
        // when the row has a cover and shows the cover text in tvOld otherwise.
        view = (View) finder.findRequiredView(source, R.id.item_ntf_photo, "field 'itemNtfPhoto'");
        target.itemNtfPhoto = (ImageView) finder.castView(view, R.id.item_ntf_photo, "field 'itemNtfPhoto'");
        view = (View) finder.findRequiredView(source, R.id.tv_old, "field 'tvOld'");
        target.tvOld = (TextView) finder.castView(view, R.id.tv_old, "field 'tvOld'");
        // The adapter toggles flImgbox and ivArrow in opposite ways: regular rows show the image
        // box, and the two fixed rows show the arrow instead.
        view = (View) finder.findRequiredView(source, R.id.fl_imgbox, "field 'flImgbox'");
        target.flImgbox = (FrameLayout) finder.castView(view, R.id.fl_imgbox, "field 'flImgbox'");
        view = (View) finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
        target.ivArrow = (ImageView) finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
        view = (View) finder.findRequiredView(source, R.id.fl_imgboxbox, "field 'flImgboxbox'");
        target.flImgboxbox = (FrameLayout) finder.castView(view, R.id.fl_imgboxbox, "field 'flImgboxbox'");
        // itemNtf is the row body that gets the tap listener that opens the system notice list,
        // the likes list or the row's link.
        view = (View) finder.findRequiredView(source, R.id.item_ntf, "field 'itemNtf'");
        target.itemNtf = (RelativeLayout) finder.castView(view, R.id.item_ntf, "field 'itemNtf'");
        view = (View) finder.findRequiredView(source, R.id.trash, "field 'trash'");
        target.trash = (ImageView) finder.castView(view, R.id.trash, "field 'trash'");
        // delete is the action revealed by swiping a regular row; its click listener removes the
        // row and deletes the stored notification.
        view = (View) finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.delete = (TextView) finder.castView(view, R.id.delete, "field 'delete'");
    }

    @Override
    public void reset(T target) {
        // Nulls every field that inject set, in the same order, so a released holder no longer
        // points at its views.
        target.itemNtfCheck = null;
        target.itemNtfAvatar = null;
        target.itemNtfAvatarCon = null;
        target.itemNtfNickname = null;
        target.itemNtfMsg = null;
        target.itemNtfTime = null;
        target.itemNtfBody = null;
        target.itemNtfPhoto = null;
        target.tvOld = null;
        target.flImgbox = null;
        target.ivArrow = null;
        target.flImgboxbox = null;
        target.itemNtf = null;
        target.trash = null;
        target.delete = null;
    }
}
