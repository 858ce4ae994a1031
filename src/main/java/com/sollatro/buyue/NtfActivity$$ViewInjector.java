/*
 * Binds NtfActivity's title views and list to its fields and makes a tap on the left title view
 * call goBack. reset clears the same three fields so the activity no longer holds the views.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class NtfActivity$$ViewInjector<T extends NtfActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // tv_mid is looked up as optional, so a layout without it leaves tvMid null instead of
        // failing injection.
        view = (View) finder.findOptionalView(source, R.id.tv_mid, null);
        target.tvMid = (TextView) finder.castView(view, R.id.tv_mid, "field 'tvMid'");
        view = (View) finder.findRequiredView(source, R.id.tv_left, "method 'goBack'");
        target.tvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        // ButterKnife's DebouncingOnClickListener drops quick repeat taps, so one burst of taps
        // calls goBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.list_main, "field 'listMain'");
        target.listMain = (UltimateRecyclerView) finder.castView(view, R.id.list_main, "field 'listMain'");
    }

    @Override
    public void reset(T target) {
        target.tvMid = null;
        target.tvLeft = null;
        target.listMain = null;
    }
}
