/*
 * Base screen for the sign-in flow. It joins the app-wide activity list when created and leaves it
 * when destroyed, and it keeps at most one progress dialog in its field. ToolBarActivity builds
 * the layout and calls back into setupToolbar, which then runs the subclass's initViews, so the
 * subclass's views exist before initViews runs. Resume and pause are passed to Umeng analytics.
 */
package com.sollatro.buyue.signv1.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import butterknife.ButterKnife;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.signv1.utils.InputHelper;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.util.ToolUtils;
import com.sollatro.buyue.widget.RoundProgressDialog;
import com.apkfuns.logutils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.Arrays;

public abstract class BaseActivity extends ToolBarActivity implements ITBaseActivity {

    protected Dialog dialog;
    private RoundProgressDialog progressDialog;
    /**
     * isExcludedActivity returns true only for classes listed here, so while the array is empty it
     * always returns false.
     */
    public final Class[] excludedActivities = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is undone only in onDestroy, so the two calls must stay paired.
        BuyueApp.getInstance().addActivity(this);
        onBind();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public boolean isExcludedActivity() {
        return Arrays.asList(excludedActivities).contains(this.getClass());
    }

    @Override
    public void setupToolbar(final Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.hideOverflowMenu();
        toolbar.setNavigationIcon(null);
        // initViews runs after the toolbar has been made the support action bar, so subclasses may
        // use toolbar there.
        initViews();
    }

    @Override
    public void toggleLoading(boolean isLoading) {
        // The previous dialog is dismissed first, so at most one dialog is held in progressDialog,
        // and passing false only hides the current one.
        DealUtils.dismissSafely(progressDialog);
        if (isLoading) {
            progressDialog = ToolUtils.showProgressDialog("加载中", this);
        }
    }

    @Override
    public void showLoading(boolean isLoading, int loadingType) {
        DealUtils.dismissSafely(progressDialog);
        if (isLoading) {
            // Works like toggleLoading, but loadingType is the dialog's timeout in seconds.
            progressDialog = ToolUtils.showProgressDialog("加载中", this, loadingType);
        }
    }

    public void runWithLoading(boolean isLoading, int loadingType, Runnable runnable){

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this instanceof InputHelper.BindInput) {
            InputHelper.BindInput bindScreen = (InputHelper.BindInput) this;
            bindScreen.onUnbind();
        }
        // Pairs with MobclickAgent.onPause in onPause so Umeng can track the session.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void refreshData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All cleanup sits in one try, so an exception from any step skips the steps after it,
        // including removeActivity.
        try {
            ButterKnife.reset(this);
            DealUtils.unregisterEventBus(this);
            DealUtils.dismissSafely(progressDialog);
            LogUtils.e(4);
            BuyueApp.getInstance().removeActivity(this);
        }catch (Throwable t){
            // cleanup failures are ignored
        }
    }

    // Forces the overflow menu to show even on devices with a hardware menu key
    private void onBind() {
        // The field is private, so reflection is needed to reach it, and it is cleared on the
        // shared ViewConfiguration. If the lookup fails, the stack trace is printed and menu-key
        // behaviour is left as it was.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is empty unless a subclass
        // overrides this method.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected abstract void initData();

    protected abstract void initViews();
    /**
     * A resId of 0 hides the toolbar and gives it a transparent background. Any other layout is
     * inflated as children of the toolbar, not into the content area, and the toolbar is shown
     * with a green background.
     */
    protected void setContentLayout(int resId, String tag) {
        if (resId == 0) {
            toolbar.setBackgroundResource(R.color.trans);
            toolbar.setVisibility(View.GONE);
            return;
        }
        toolbar.setBackgroundResource(R.color.green);
        toolbar.setVisibility(View.VISIBLE);
        getLayoutInflater().inflate(resId, toolbar);
    }

    protected void inflateContent(int resId) {
        this.setContentLayout(resId, "");
    }
}
