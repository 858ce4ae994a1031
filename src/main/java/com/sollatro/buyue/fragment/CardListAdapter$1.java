package com.sollatro.buyue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.table.UserCard;

/**
 * Row click handler: reopens MainActivity on this card, then finishes the current activity.
 */
class CardListAdapter$1 implements View.OnClickListener {
    final CardListAdapter adapter;
    final UserCard card;

    CardListAdapter$1(CardListAdapter adapter, UserCard card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.mContext, MainActivity.class);
        // The card id is passed as a String extra.
        intent.putExtra("cardid", "" + card.getId());
        adapter.mContext.startActivity(intent);
        ((Activity) adapter.mContext).finish();
        ((Activity) adapter.mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

    }
}
