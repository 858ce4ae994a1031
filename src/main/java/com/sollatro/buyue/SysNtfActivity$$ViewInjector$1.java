/*
 * Click handler attached to SysNtfActivity's tv_left view by its injector;
 * DebouncingOnClickListener passes a click on to doClick, which forwards it with the view to
 * goBack.
 */
package com.sollatro.buyue;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SysNtfActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    SysNtfActivity$$ViewInjector$1(final SysNtfActivity$$ViewInjector sysNtfActivity$$ViewInjector, final SysNtfActivity target) {
        super();
        this.injector = sysNtfActivity$$ViewInjector;
        this.activity = target;
    }

    final SysNtfActivity$$ViewInjector injector;
    final SysNtfActivity activity;

    @Override
    public void doClick(final View p0) {
        activity.goBack(p0);
    }
}
