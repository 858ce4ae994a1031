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

/**
 * The cells of a card grid (CardFragment, UserCardFragment): each shows a card's picture and
 * memo; a tap opens the card on the map, a long press on one of the signed-in user's own cards
 * offers to delete it.
 */
public class CardListAdapter extends BaseAdapter {

    Context mContext;
    List<Object> mData = new ArrayList<Object>();
    /** The list type: 1 edited, 2 liked, 3 shared. */
    int cardType;
    /** The user whose cards these are. */
    long owner;
    Dialog dialog;

    public CardListAdapter(Context context, int cardType) {
        this.mContext = context;
        this.cardType = cardType;
        this.owner = BuyueApp.getInstance().getLoginUserId();
    }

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
        UserCard card = (UserCard) entry;
        ((TextView) view.findViewById(R.id.item_text)).setText(card.getMemo());
        ImageLoader.getInstance().displayImage(card.getSmedia(),
                (ImageView) view.findViewById(R.id.item_img));
        view.setOnClickListener(new CardListAdapter$1(this, card));
        if (card.getOwner() == BuyueApp.getInstance().getLoginUserId() && cardType == 1) {
            view.setOnLongClickListener(new CardListAdapter$2(this, card, entry));
        }
        return view;
    }

    /** Tells the profile screen that a count changed, so its tiles show it. */
    void sendCountChanged(int type) {
        Intent intent = new Intent("updateuser");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("type", type);
        mContext.sendBroadcast(intent);
    }
}
