/*
 * Implements Application.ActivityLifecycleCallbacks, so once registered with the Application it
 * receives callbacks from every activity. Only creation and destruction change state, through
 * BuyueApp's addActivity and removeActivity; the other callbacks only log.
 */
package com.sollatro.buyue.interf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.util.SLog;

/**
 * Logs each lifecycle callback of every activity as class name plus stage, for example
 * "MainActivitycreate", and keeps the app's list of open screens.
 */
public class SimpleLife implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getLocalClassName drops the app's package name, so an activity in a subpackage logs with
        // that subpackage prefix.
        SLog.logInfo(activity.getLocalClassName() + "create");
        // Added at creation, so the list includes the activity from its onCreate on.
        BuyueApp.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SLog.logInfo(activity.getLocalClassName() + "start");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SLog.logInfo(activity.getLocalClassName() + "resume");

    }

    @Override
    public void onActivityPaused(Activity activity) {
        SLog.logInfo(activity.getLocalClassName() + "pause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SLog.logInfo(activity.getLocalClassName() + "stop");

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        SLog.logInfo(activity.getLocalClassName() + "savestate");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SLog.logInfo(activity.getLocalClassName() + "destroy");
        // Pairs with addActivity at creation, so the list holds each activity only between create
        // and destroy.
        BuyueApp.getInstance().removeActivity(activity);
    }
}
