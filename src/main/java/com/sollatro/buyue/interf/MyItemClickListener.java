/*
 * Callback for a click on the item view at a given position.
 */
package com.sollatro.buyue.interf;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view, int postion);
}
