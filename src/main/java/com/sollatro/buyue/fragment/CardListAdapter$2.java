package com.sollatro.buyue.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.sollatro.buyue.table.UserCard;

/**
 * Long press on one of the user's own cards: asks whether to delete it (CardListAdapter$2$1).
 */
class CardListAdapter$2 implements View.OnLongClickListener {
    final CardListAdapter adapter;
    final UserCard card;
    final Object entry;

    CardListAdapter$2(CardListAdapter adapter, UserCard card, Object entry) {
        this.adapter = adapter;
        this.card = card;
        this.entry = entry;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.dialog = new AlertDialog.Builder(adapter.mContext)
                .setMessage("删除这张卡片？")
                .setPositiveButton("删除", new CardListAdapter$2$1(this))
                .setNegativeButton("取消", null)
                .show();
        return true;
    }
}
