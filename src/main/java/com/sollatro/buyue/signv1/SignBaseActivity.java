/*
 * Base for sign-flow activities, built on ToolBarActivityV1. When setContentView installs the
 * toolbar, setupToolbar removes its menus and navigation icon, sets the background and lets the
 * subclass inflate its own toolbar content. It adds Umeng analytics calls and overridable page
 * hooks to resume and pause, and it handles timeout and notice events. It replaces any open
 * progress dialog before showing another. On destroy it dismisses dialogs, resets ButterKnife
 * bindings and unregisters from the event bus.
 */
package com.sollatro.buyue.signv1;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;
import com.sollatro.buyue.event.MainEvent;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.util.BundleUtils;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ToolUtils;
import com.sollatro.buyue.widget.RoundProgressDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class SignBaseActivity extends ToolBarActivityV1 implements BaseActivityV1{

    protected RoundProgressDialog progressDialog;
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DealUtils.disablePermanentMenuKey(this);
    }

    /**
     * 添加标题栏的子类实现这里
     */
    abstract void addToolbarContent();

    abstract void initViews();

    /**
     * 给标题栏中添加内容<br>
     *
     * @param layoutId
     */
    protected void inflateLayout(int layoutId) {
        LayoutInflater inflater = getLayoutInflater();
        // Using the toolbar as root attaches the layout as a child of the toolbar. The toolbar
        // field is set only inside setContentView, so this must run after that point.
        inflater.inflate(layoutId, toolbar);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        toolbar.setNavigationIcon(null);
        toolbar.setBackgroundResource(R.color.ab_bg_new);
        // Runs last, after the styling, and during the subclass's setContentView call. Subclass
        // fields that ButterKnife.inject binds afterwards are therefore still null here.
        addToolbarContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page hook runs after the framework's onResume and before the analytics call; onPause
        // follows the same order.
        onPageResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPagePause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onPagePause() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DealUtils.dismissSafely(progressDialog);
        DealUtils.dismissSafely(dialog);
        ButterKnife.reset(this);
        DealUtils.unregisterEventBus(this);
    }

    @Override
    public void onEventMainThread(MainEvent event) {
        // Events are ignored once the activity is finishing. Type 2006 shows the timeout message,
        // hides progress and calls onNetTimeout. Type 2007 shows the bundle's message. Any other
        // type is dropped.
        if(event!=null && !isFinishing()){
            int type = event.getType();
            String msg = BundleUtils.getMsg(event.getBundle());

            switch (type){
                // 网络超时
                case 2006:
                    Out.sendResString(R.string.msg_net_timeout);
                    showProgress(false);
                    onNetTimeout();
                    break;
                // 简单提示
                case 2007:
                    Out.sendNotice(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showProgress(boolean isShow) {
        // The current dialog is dismissed first. Calling showProgress(true) twice therefore does
        // not leave the first dialog open with no reference to it; false only dismisses.
        SystemUtils.dismissProgress(progressDialog);
        if (isShow) {
            progressDialog = ToolUtils.showProgressDialog("加载中", this);
        }
    }

    @Override
    public void showProgressWithStyle(boolean isShow, int loadingStyle) {
        SystemUtils.dismissProgress(progressDialog);
        if (isShow) {
            progressDialog = ToolUtils.showProgressDialog("加载中", this, loadingStyle);
        }
    }

    @Override
    public void onNetTimeout() {

    }
}
