/*
 * Binds AboutUsFragment's view fields through ButterKnife. inject looks up each id in source,
 * casts the view and stores it on the target. reset later nulls the same four fields. Three
 * lookups are required and fail with the quoted field description when the id is absent; btn_right
 * is optional.
 */
package com.sollatro.buyue.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollatro.buyue.R;

public class AboutUsFragment$$ViewInjector<T extends AboutUsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.swipe_main, "field 'swipeMain'"), R.id.swipe_main, "field 'swipeMain'");
        target.swipeMain = (SwipeRefreshLayout) view;
        // An optional lookup: a layout without btn_right leaves btnBack null, and no click
        // listener is attached.
        view = finder.findOptionalView(source, R.id.btn_right, null);
        view = finder.castView(view, R.id.btn_right, "field 'btnBack'");
        target.btnBack = (ImageView) view;
        if (view != null) {
            // Clicks go through ButterKnife's debouncing listener, which forwards each accepted
            // click to onBackClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View v) {
                    target.onBackClick();
                }
            });
        }
        view = finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
        target.webView = (WebView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.pro, "field 'pro'"), R.id.pro, "field 'pro'");
        target.pro = (ProgressBar) view;
    }

    @Override
    public void reset(T target) {
        // Clearing the fields drops the fragment's references to destroyed views; AboutUsFragment
        // calls this from onDestroyView.
        target.swipeMain = null;
        target.btnBack = null;
        target.webView = null;
        target.pro = null;
    }
}
