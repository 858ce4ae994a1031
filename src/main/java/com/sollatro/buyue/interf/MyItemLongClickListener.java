/*
 * Callback for a long click on the item view at a given position.
 */
package com.sollatro.buyue.interf;

import android.view.View;

public interface MyItemLongClickListener {
    void onItemLongClick(View view, int position);
}
