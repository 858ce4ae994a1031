/*
 * Callbacks an activity in this flow supplies: page resume and pause hooks, main-thread event
 * handling, progress with or without a style, and a network-timeout hook.
 */
package com.sollatro.buyue.signv1;

import com.sollatro.buyue.event.MainEvent;

public interface BaseActivityV1 {

    public abstract void onPageResume();

    public abstract void onPagePause();

    public void onEventMainThread(MainEvent event);

    public abstract void showProgressWithStyle(boolean isShow, int loadingStyle);

    public abstract void showProgress(boolean isShow);

    public abstract void onNetTimeout();

}
