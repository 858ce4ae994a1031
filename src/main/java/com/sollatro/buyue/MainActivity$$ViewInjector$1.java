/*
 * Click listener set on the mask view during injection; its debouncing base class filters out
 * rapid repeat clicks and forwards each accepted click, with the clicked view, to the activity's
 * maskClick method.
 */
package com.sollatro.buyue;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final MainActivity$$ViewInjector injector;
    final MainActivity activity;

    MainActivity$$ViewInjector$1(MainActivity$$ViewInjector injector, MainActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.maskClick(view);
    }
}
