/*
 * Null-tolerant helpers that close dialogs and timers, stop refresh indicators, attach Slidr to an
 * activity with a fixed configuration and apply SystemUtils window flags. Most calls do nothing
 * when given null, and several swallow exceptions, so callers in teardown paths need no guards of
 * their own.
 */
package com.sollatro.buyue.util;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewConfiguration;

import com.sollatro.buyue.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mingle.sweetpick.SweetSheet;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.thirdparty.Swip;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Timer;

public class DealUtils {

    public static void dismissSafely(Dialog dialog) {
        if (null != dialog) {
            // Any exception from dismiss, for example once the owning window is gone, is ignored.
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public static void cancelTimer(Timer timer) {

        if (null != timer) {
            timer.cancel();
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so callers must replace their reference with the
     * returned one; a fresh Timer is always returned, for null input too.
     */
    public static Timer resetTimer(Timer timer) {
        Timer result = null;

        if (null != timer) {
            timer.cancel();

            result = new Timer();
        } else {
            result = new Timer();
        }

        return result;
    }

    /**
     * Each stop method here is a no-op for null, so it can be called before the views are bound.
     */
    public static void stopRefreshLayout(SwipeRefreshLayout lySwipe) {
        if (null != lySwipe) {
            lySwipe.setRefreshing(false);
        }
    }

    public static void stopRecyclerRefresh(UltimateRecyclerView recyclerView) {
        if (null != recyclerView) {
            recyclerView.setRefreshing(false);
        }
    }

    public static void enableSwipeBackWithConfig(Activity activity, SlidrConfig.Builder builder, SlidrConfig config) {
        int primary = activity.getResources().getColor(R.color.ab_bg_new);
        int secondary = activity.getResources().getColor(R.color.ab_bg_new);
        SlidrConfig slidrConfig = new SlidrConfig.Builder().primaryColor(primary)
                .secondaryColor(secondary)
                .scrimColor(0xff000000)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .sensitivity(1f)
                .velocityThreshold(2400f)
                .distanceThreshold(0.25f)
                .edge(true)
                .edgeSize(0.3f)
                .build();
        Slidr.attach(activity, config != null ? config : builder != null ? builder.build() : slidrConfig);
    }

    /**
     * Both colours come from the same resource and the rest of the configuration is fixed
     * literals; the built config is attached to the given activity.
     */
    public static void enableSwipeBack(Activity activity) {
        int primary = activity.getResources().getColor(R.color.ab_bg_new);
        int secondary = activity.getResources().getColor(R.color.ab_bg_new);
        SlidrConfig slidrConfig = new SlidrConfig.Builder().primaryColor(primary)
                .secondaryColor(secondary)
                .scrimColor(0xff000000)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .sensitivity(1f)
                .velocityThreshold(2400f)
                .distanceThreshold(0.25f)
                .edge(true)
                .edgeSize(0.3f)
                .build();
        Slidr.attach(activity, slidrConfig);
    }

    public static void dismissSheet(SweetSheet fabSheet) {
        if (null != fabSheet) {
            fabSheet.dismiss();
        }
    }

    public static void hideSystemUi(Activity activity) {
        SystemUtils.applyWindowFlags(activity);
        SystemUtils.applySystemUiFlags(activity);
    }

    public static void unregisterEventBus(Activity activity) {
        try {
            // Catching Throwable keeps a failure of any kind in this call from reaching the
            // caller.
            EventBus.getDefault().unregister(activity);
        } catch (Throwable e) {
        }
    }

    public static void stopSwipRefresh(Swip layout) {
        if (null != layout) {
            layout.setRefreshing(false);
        }
    }

    public static void disablePermanentMenuKey(Activity activity) {
        try {
            ViewConfiguration config = ViewConfiguration.get(activity);
            // Reflection forces the private sHasPermanentMenuKey field to false on the
            // ViewConfiguration, so later checks for a hardware menu key report none.
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception ex) {
            // On platforms lacking the field or refusing access, the error is only printed.
            ex.printStackTrace();
        }
    }

}
