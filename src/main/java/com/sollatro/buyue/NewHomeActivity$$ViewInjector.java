/*
 * Binds each view field of NewHomeActivity from the inflated layout, on top of the fields the base
 * activity's injector binds, and clears them again in reset. Each binding takes two steps: look
 * the view up by id through the Finder, then cast it to the field's declared type, with the quoted
 * field name used in any error. Most views are required. The right icon, left button and middle
 * title are looked up as optional, and only the left button gets a click handler, which forwards
 * to goBack. inject has to run before the activity touches these fields, and reset mirrors it.
 */
package com.sollatro.buyue;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.percent.PercentFrameLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollatro.buyue.round.RoundedImageView;
import com.instamaterial.ui.activity.BaseActivity$$ViewInjector;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class NewHomeActivity$$ViewInjector<T extends NewHomeActivity> extends BaseActivity$$ViewInjector<T>  {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The base injector runs first so the fields declared by BaseActivity are bound before
        // this class adds its own; reset keeps the same order.
        super.inject(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description when source has no view with that id,
        // so a layout missing any of these ids stops injection at that point instead of leaving a
        // null field.
        view = (View) finder.findRequiredView(source, R.id.rvUserProfile, "field 'rvUserProfile'");
        target.rvUserProfile = (UltimateRecyclerView) finder.castView(view, R.id.rvUserProfile, "field 'rvUserProfile'");
        view = (View) finder.findRequiredView(source, R.id.vUserProfileRootBox, "field 'vUserProfileRootBox'");
        target.vUserProfileRootBox = (FrameLayout) finder.castView(view, R.id.vUserProfileRootBox, "field 'vUserProfileRootBox'");
        view = (View) finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
        target.collapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
        view = (View) finder.findRequiredView(source, R.id.fl_tab, "field 'flTab'");
        target.flTab = (PercentFrameLayout) finder.castView(view, R.id.fl_tab, "field 'flTab'");
        view = (View) finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = (CoordinatorLayout) finder.castView(view, R.id.content, "field 'content'");

        view = (View) finder.findRequiredView(source, R.id.info_avatar, "field 'infoAvatar'");
        target.infoAvatar = (RoundedImageView) finder.castView(view, R.id.info_avatar, "field 'infoAvatar'");
        view = (View) finder.findRequiredView(source, R.id.info_name, "field 'infoName'");
        target.infoName = (TextView) finder.castView(view, R.id.info_name, "field 'infoName'");
        view = (View) finder.findRequiredView(source, R.id.info_addr, "field 'infoAddr'");
        target.infoAddr = (TextView) finder.castView(view, R.id.info_addr, "field 'infoAddr'");
        view = (View) finder.findRequiredView(source, R.id.num_heart, "field 'numHeart'");
        target.numHeart = (TextView) finder.castView(view, R.id.num_heart, "field 'numHeart'");

        view = (View) finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
        target.ivBg = (ImageView) finder.castView(view, R.id.iv_bg, "field 'ivBg'");

        // Optional lookups pass no description and yield null when the layout has no such id.
        view = (View) finder.findOptionalView(source, R.id.iv_right, null);
        target.btnRight = (ImageView) finder.castView(view, R.id.iv_right, "field 'btnRight'");

        view = (View) finder.findOptionalView(source, R.id.tv_left, null);
        target.tvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        // The handler is attached only when the optional left view was found.
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession and passes
        // the clicked view on to goBack.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.goBack(p0);
                }
            });
        }

        view = (View) finder.findOptionalView(source, R.id.tv_mid, null);
        target.abTitle = (TextView) finder.castView(view, R.id.tv_mid, "field 'abTitle'");

        view = (View) finder.findRequiredView(source, R.id.swipe_main, "field 'swipeMain'");
        target.swipeMain = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_main, "field 'swipeMain'");
        view = (View) finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
        target.appBarLayout = (AppBarLayout) finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");

    }

    @Override
    public void reset(T target) {
        super.reset(target);
        target.rvUserProfile = null;
        target.vUserProfileRootBox = null;
        target.collapsingToolbar = null;
        target.flTab = null;

        target.content = null;

        target.infoAvatar = null;
        target.infoName = null;
        target.infoAddr = null;
        target.numHeart = null;
        target.ivBg = null;
        target.btnRight = null;
        target.tvLeft = null;
        target.abTitle = null;
        target.swipeMain = null;
        target.appBarLayout = null;
    }
}
