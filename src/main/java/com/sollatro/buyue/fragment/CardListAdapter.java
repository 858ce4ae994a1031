/*
 * Fills a card grid from a list of UserCard entries and handles taps and deletion. getView binds
 * each cell's memo and the picture from getSmedia, and attaches fresh listeners that hold the
 * adapter and that card. A tap opens MainActivity on the card and finishes the hosting screen. A
 * long press on an edited card owned by the current user shows a confirm dialog, which is kept in
 * the dialog field. Confirming deletes the card through CardService, drops it from the list,
 * lowers the count, broadcasts "updateuser" and refreshes the grid.
 */
package com.sollatro.buyue.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.table.UserCard;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import com.sollatro.buyue.MainActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.sollatro.buyue.service.CardService;

/**
 * The cells of a card grid (CardFragment, UserCardFragment): each shows a card's picture and
 * memo; a tap opens the card on the map, a long press on one of the signed-in user's own cards
 * offers to delete it.
 */
public class CardListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Starts empty so getCount is 0 before setData; setData keeps the caller's list itself, so
     * deletions here show in it too.
     */
    List<Object> mData = new ArrayList<Object>();
    /** The list type: 1 edited, 2 liked, 3 shared. */
    int cardType;
    /** The user whose cards these are. */
    long owner;
    /**
     * The delete dialog last shown; the confirm listener dismisses it through this field.
     */
    Dialog dialog;

    public CardListAdapter(Context context, int cardType) {
        this.mContext = context;
        this.cardType = cardType;
        // Taken once here, so deleteCard gets the user who was signed in when the adapter was
        // made.
        this.owner = BuyueApp.getInstance().getLoginUserId();
    }

    /**
     * Does not refresh the grid; the caller must call notifyDataSetChanged.
     */
    public void setData(List<Object> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.widget_card_item, parent, false);
        Object entry = mData.get(position);
        // Every entry must be a UserCard, or this cast throws ClassCastException.
        UserCard card = (UserCard) entry;
        ((TextView) view.findViewById(R.id.item_text)).setText(card.getMemo());
        ImageLoader.getInstance().displayImage(card.getSmedia(),
                (ImageView) view.findViewById(R.id.item_img));
        view.setOnClickListener(new OpenCardListener(this, card));
        // Only the current user's own cards in the edited list (type 1) get the delete option.
        if (card.getOwner() == BuyueApp.getInstance().getLoginUserId() && cardType == 1) {
            view.setOnLongClickListener(new DeleteCardListener(this, card, entry));
        }
        return view;
    }

    /** Tells the profile screen that a count changed, so its tiles show it. */
    void sendCountChanged(int type) {
        Intent intent = new Intent("updateuser");
        // Limits the broadcast to this app's own receivers.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("type", type);
        mContext.sendBroadcast(intent);
    }

    static class OpenCardListener implements View.OnClickListener {
        final CardListAdapter adapter;
        final UserCard card;

        OpenCardListener(CardListAdapter adapter, UserCard card) {
            this.adapter = adapter;
            this.card = card;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The context must be an Activity: after MainActivity is started with the card id as a
            // string extra, the context is cast, finished and given the slide transition.
            intent.setClass(adapter.mContext, MainActivity.class);
            intent.putExtra("cardid", "" + card.getId());
            adapter.mContext.startActivity(intent);
            ((Activity) adapter.mContext).finish();
            ((Activity) adapter.mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

        }
    }

    /**
     * Long press on one of the user's own cards: asks whether to delete it (DeleteConfirmListener).
     */
    static class DeleteCardListener implements View.OnLongClickListener {
        final CardListAdapter adapter;
        final UserCard card;
        final Object entry;

        DeleteCardListener(CardListAdapter adapter, UserCard card, Object entry) {
            this.adapter = adapter;
            this.card = card;
            this.entry = entry;
        }

        @Override
        public boolean onLongClick(View v) {
            // Kept in the adapter so DeleteConfirmListener can dismiss it after deleting.
            adapter.dialog = new AlertDialog.Builder(adapter.mContext)
                    .setMessage("删除这张卡片？")
                    .setPositiveButton("删除", new DeleteConfirmListener(this))
                    .setNegativeButton("取消", null)
                    .show();
            // Returning true consumes the long press, so the click listener does not also open the
            // card.
            return true;
        }
    }

    static class DeleteConfirmListener implements DialogInterface.OnClickListener {

        final DeleteCardListener holder;

        DeleteConfirmListener(DeleteCardListener holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CardService.deleteCard(this.holder.card.getId(), this.holder.adapter.owner, this.holder.adapter.cardType + "");
            // Removes the stored entry object rather than a position, so the right cell goes even
            // if positions moved.
            this.holder.adapter.mData.remove(this.holder.entry);
            CardService.changeCount(this.holder.adapter.cardType, -1);
            this.holder.adapter.sendCountChanged(this.holder.adapter.cardType);
            this.holder.adapter.notifyDataSetChanged();
            this.holder.adapter.dialog.dismiss();
        }
    }
}
