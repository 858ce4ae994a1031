/*
 * Removes, dismisses or commits fragments by tag on a FragmentActivity's support FragmentManager,
 * and does nothing when the activity is null or finishing. Commits use commitAllowingStateLoss, so
 * they do not throw after state is saved, but the change may be lost on restore.
 */
package com.sollatro.buyue.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    public static void removeFragmentByTag(String tag, FragmentActivity activity) {
        if (null != activity && !activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            if (fragmentManager.findFragmentByTag(tag) != null) {
                // A missing tag is skipped rather than passing null to remove.
                fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag(tag)).commitAllowingStateLoss();
            }
        }
    }

    public static void removeFragmentsByTags(String[] tags, FragmentActivity activity) {
        if (null != activity && !activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            // All removals share one transaction, which is committed once even if no tag matched.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (String tag : tags) {
                if (fragmentManager.findFragmentByTag(tag) != null) {
                    transaction.remove(fragmentManager.findFragmentByTag(tag));
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public static void dismissDialogByTag(String tag, FragmentActivity activity) {
        if (null != activity && !activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            // The fragment found must be a DialogFragment, or the cast below throws
            // ClassCastException.
            if (fragmentManager.findFragmentByTag(tag) != null) {
                ((DialogFragment) fragmentManager.findFragmentByTag(tag)).dismiss();
            }
        }
    }

    public static void dismissVisibleDialogs(String[] tags, FragmentActivity activity) {
        if (null != activity && !activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            for (String tag : tags) {
                // Only tags whose fragment is present and visible are dismissed; hidden dialogs
                // stay.
                if (fragmentManager.findFragmentByTag(tag) != null && fragmentManager.findFragmentByTag(tag).isVisible()) {
                    ((DialogFragment) fragmentManager.findFragmentByTag(tag)).dismiss();
                }
            }
        }
    }

    public static String getSwitcherFragmentTag(int vpcId, int index) {
        // Matches the tag form FragmentPagerAdapter gives its pages, so view id 5 and index 1 give
        // "android:switcher:5:1".
        return "android:switcher:" + vpcId + ":" + index;
    }

    public static void commitTransaction(FragmentTransaction transaction, FragmentActivity activity) {
        // On a null or finishing activity, the transaction is dropped without being committed.
        if (null != activity && !activity.isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }

}
