package com.sollatro.buyue.fragment;

import android.content.DialogInterface;

import com.sollatro.buyue.service.CardService;

/**
 * Confirmation handler for deleting a card from the list.
 */
class CardListAdapter$2$1 implements DialogInterface.OnClickListener {

    final CardListAdapter$2 holder;

    CardListAdapter$2$1(CardListAdapter$2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The server delete, the local removal, the count decrement and the redraw happen together
        // so the list and counts stay in step.
        CardService.deleteCard(this.holder.card.getId(), this.holder.adapter.owner, this.holder.adapter.cardType + "");
        this.holder.adapter.mData.remove(this.holder.entry);
        CardService.changeCount(this.holder.adapter.cardType, -1);
        this.holder.adapter.sendCountChanged(this.holder.adapter.cardType);
        this.holder.adapter.notifyDataSetChanged();
        this.holder.adapter.dialog.dismiss();
    }
}
