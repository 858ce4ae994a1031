/*
 * Binds three optional header views of ActionActivity to its fields by id on inject, and clears
 * them on reset. Each view is looked up with findOptionalView, cast to the field's type and then
 * stored.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActionActivity$$ViewInjector<T extends ActionActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findOptionalView is used because the fields are @Optional, so a missing id is not
        // reported here as an error.
        view = (View) finder.findOptionalView(source, R.id.tv_left, null);
        view = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = (TextView) view;
        view = (View) finder.findOptionalView(source, R.id.iv_right, null);
        view = finder.castView(view, R.id.iv_right, "field 'ivRight'");
        target.ivRight = (ImageView) view;
        view = (View) finder.findOptionalView(source, R.id.tv_mid, null);
        view = finder.castView(view, R.id.tv_mid, "field 'tvMid'");
        target.tvMid = (TextView) view;
    }

    @Override
    public void reset(T target) {
        // Drops exactly the three references that inject filled in.
        target.tvLeft = null;
        target.ivRight = null;
        target.tvMid = null;
    }
}
