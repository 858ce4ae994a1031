/*
 * Stand-in for the Butter Knife injector of the InstaMaterial sample's BaseActivity
 * (com.instamaterial.ui.activity), which is not served: binds the optional `toolbar`.
 */
package com.instamaterial.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class BaseActivity$$ViewInjector<T extends BaseActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findOptionalView(source, R.id.toolbar, null);
        target.toolbar = (Toolbar) view;
    }

    @Override
    public void reset(T target) {
        target.toolbar = null;
    }
}
