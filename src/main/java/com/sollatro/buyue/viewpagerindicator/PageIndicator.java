package com.sollatro.buyue.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view the ViewPager to bind
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view the ViewPager to bind
     * @param initialPosition the page to show first
     */
    void setViewPagerAt(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p/>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item the page index
     */
    void setCurrentItem(int item);

    /**
     * Sets the {@link ViewPager.OnPageChangeListener}. If you are using the
     * {@link ViewPager.OnPageChangeListener}, please make sure you use the {@link PageIndicator}
     * 's one instead.
     *
     * @param listener the {@link ViewPager.OnPageChangeListener}.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Call after the pager's adapter changes its page count, so the indicator redraws to match;
     * the interface itself keeps no state.
     */
    void notifyDataSetChanged();
}
