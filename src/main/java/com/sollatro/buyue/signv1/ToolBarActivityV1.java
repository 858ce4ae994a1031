/*
 * Activity base that wraps every layout set by resource id in a frame holding a toolbar. It
 * installs that toolbar as the support action bar and finishes the activity when the home item is
 * selected.
 */
package com.sollatro.buyue.signv1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.sollatro.buyue.util.DealUtils;

public abstract class ToolBarActivityV1 extends AppCompatActivity {
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Calls the View overload of setContentView, not itself. toolbar is assigned before
        // setupToolbar runs so overrides can use the field. The base setupToolbar only zeroes the
        // content insets.
        ToolBarHelperV1 toolBarHelper = new ToolBarHelperV1(this, layoutResID);
        toolbar = toolBarHelper.getToolbar();
        setContentView(toolBarHelper.getContainer());
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
        DealUtils.hideSystemUi(this);
        DealUtils.enableSwipeBack(this);
    }

    public void setupToolbar(Toolbar toolbar){
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        if (item.getItemId() == android.R.id.home) {
            finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
