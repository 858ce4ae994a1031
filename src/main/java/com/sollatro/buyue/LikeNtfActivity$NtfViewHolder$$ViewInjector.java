/*
 * Binds every named view of one notification row to the matching NtfViewHolder field, and on reset
 * nulls them all again. Each of the fifteen views goes through findRequiredView and then castView.
 * A row layout that lacks any of these ids, or holds a view of another type, therefore fails with
 * an exception naming the field when the holder is built, rather than later with a null field. No
 * listeners are attached here; the adapter sets them each time it binds a row.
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

public class LikeNtfActivity$NtfViewHolder$$ViewInjector<T extends LikeNtfActivity.NtfViewHolder> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_ntf_check, "field 'itemNtfCheck'");
    view = finder.castView(view, R.id.item_ntf_check, "field 'itemNtfCheck'");
    target.itemNtfCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.item_ntf_avatar, "field 'itemNtfAvatar'");
    view = finder.castView(view, R.id.item_ntf_avatar, "field 'itemNtfAvatar'");
    target.itemNtfAvatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.item_ntf_avatar_con, "field 'itemNtfAvatarCon'");
    view = finder.castView(view, R.id.item_ntf_avatar_con, "field 'itemNtfAvatarCon'");
    target.itemNtfAvatarCon = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.item_ntf_nickname, "field 'itemNtfNickname'");
    view = finder.castView(view, R.id.item_ntf_nickname, "field 'itemNtfNickname'");
    target.itemNtfNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_ntf_msg, "field 'itemNtfMsg'");
    view = finder.castView(view, R.id.item_ntf_msg, "field 'itemNtfMsg'");
    target.itemNtfMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_ntf_time, "field 'itemNtfTime'");
    view = finder.castView(view, R.id.item_ntf_time, "field 'itemNtfTime'");
    target.itemNtfTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_ntf_body, "field 'itemNtfBody'");
    view = finder.castView(view, R.id.item_ntf_body, "field 'itemNtfBody'");
    target.itemNtfBody = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.item_ntf_photo, "field 'itemNtfPhoto'");
    view = finder.castView(view, R.id.item_ntf_photo, "field 'itemNtfPhoto'");
    target.itemNtfPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_old, "field 'tvOld'");
    view = finder.castView(view, R.id.tv_old, "field 'tvOld'");
    target.tvOld = (TextView) view;
    view = finder.findRequiredView(source, R.id.fl_imgbox, "field 'flImgbox'");
    view = finder.castView(view, R.id.fl_imgbox, "field 'flImgbox'");
    target.flImgbox = (FrameLayout) view;
    // ivArrow is visible for type 2 and 3 rows and gone for per-user like rows, the reverse of
    // flImgboxbox.
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = (ImageView) view;
    // flImgboxbox is the container the adapter shows only for per-user like rows and hides for the
    // summary rows of types 2 and 3.
    view = finder.findRequiredView(source, R.id.fl_imgboxbox, "field 'flImgboxbox'");
    view = finder.castView(view, R.id.fl_imgboxbox, "field 'flImgboxbox'");
    target.flImgboxbox = (FrameLayout) view;
    // itemNtf is a clickable area separate from the row's itemView. For types 2 and 3 the adapter
    // clears its listener, and otherwise it gives it the same open-link action as itemView.
    view = finder.findRequiredView(source, R.id.item_ntf, "field 'itemNtf'");
    view = finder.castView(view, R.id.item_ntf, "field 'itemNtf'");
    target.itemNtf = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.trash, "field 'trash'");
    view = finder.castView(view, R.id.trash, "field 'trash'");
    target.trash = (ImageView) view;
    // delete is the one view here that gets its own click handler, which removes the row and
    // deletes the stored notification.
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    view = finder.castView(view, R.id.delete, "field 'delete'");
    target.delete = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject set, one for one.
   */
  @Override public void reset(T target) {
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
