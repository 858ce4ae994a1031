/*
 * Binds BrowserActivity's view fields to the views in its inflated layout and hooks up two click
 * handlers. It clears those fields again on reset. inject looks up each id in source through the
 * Finder, casts the view to the field's type and stores it on the target. reset undoes only the
 * field assignments and leaves the listeners on the views.
 */
package com.sollatro.buyue.browser;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollatro.buyue.R;
import com.roamer.ui.view.SquareCenterImageView;
import com.thirdparty.MetaballView;

// Generated code from Butter Knife. Do not modify!
public class BrowserActivity$$ViewInjector<T extends BrowserActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView fails with an error quoting the given description when the id is absent,
   * so all twelve ids must exist in the layout. castView then checks the found view against the
   * field's declared type before it is stored.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content_view, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.pro, "field 'pro'");
    target.pro = finder.castView(view, R.id.pro, "field 'pro'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swiper'");
    target.swiper = finder.castView(view, R.id.swipe_container, "field 'swiper'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'btnLeft' and method 'closePage'");
    target.btnLeft = finder.castView(view, R.id.tv_left, "field 'btnLeft'");
    // DebouncingOnClickListener drops further clicks until the main thread runs its next posted
    // task, so a quick double tap on the back text calls closePage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closePage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.mv_title, "field 'mvTitle'");
    target.mvTitle = finder.castView(view, R.id.mv_title, "field 'mvTitle'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'directClose'");
    target.tvClose = finder.castView(view, R.id.tv_close, "field 'tvClose'");
    // The close text gets the same debouncing and routes straight to directClose, so it finishes
    // the page whatever the WebView history holds.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.directClose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_con, "field 'flCon'");
    target.flCon = finder.castView(view, R.id.fl_con, "field 'flCon'");
    view = finder.findRequiredView(source, R.id.fl_reload, "field 'flReload'");
    target.flReload = finder.castView(view, R.id.fl_reload, "field 'flReload'");
    view = finder.findRequiredView(source, R.id.ll_reload, "field 'llReload'");
    target.llReload = finder.castView(view, R.id.ll_reload, "field 'llReload'");
    view = finder.findRequiredView(source, R.id.siv_holder, "field 'sivHolder'");
    target.sivHolder = finder.castView(view, R.id.siv_holder, "field 'sivHolder'");
  }

  /**
   * Nulls every injected field so the target no longer holds these views; using any of them
   * afterwards without injecting again raises a NullPointerException.
   */
  @Override public void reset(T target) {
    target.contentView = null;
    target.pro = null;
    target.swiper = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.title = null;
    target.mvTitle = null;
    target.tvClose = null;
    target.flCon = null;
    target.flReload = null;
    target.llReload = null;
    target.sivHolder = null;
  }
}
