/*
 * Base class for the app's dialogs. onResume and onPause call the subclass hooks onPageResume and
 * onPagePause, then report page start and end to MobclickAgent under the subclass's simple name.
 * It also resets ButterKnife bindings when the view is destroyed. Both show overloads swallow any
 * error, so a failed show leaves no dialog on screen instead of crashing.
 */
package com.sollatro.buyue.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.sollatro.buyue.help.Out;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View contentView;

    @Override
    public void onResume() {
        super.onResume();

        // The subclass hook runs before the analytics call on resume, and likewise on pause.
        onPageResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();

        onPagePause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    abstract void onPageResume();

    abstract void onPagePause();

    abstract void onLoadData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Throwable e) {
        }
    }

    public int show(FragmentTransaction transaction, String tag) {
        // Stays 0 when the superclass show throws, so callers get 0 instead of a transaction id.
        int id = 0;
        try {
            id = super.show(transaction, tag);
        } catch (Throwable e) {
        }
        return id;
    }

    protected void showToast(String message) {
        Out.sendNotice(message);
    }

    protected int getColor3(int colorId) {
        // Needs an attached activity; getActivity returns null after the fragment is detached.
        return getActivity().getResources().getColor(colorId);
    }
}
