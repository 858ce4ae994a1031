/*
 * Base activity that wraps every content layout in a frame holding a shared toolbar and installs
 * that toolbar as the support action bar.
 */
package com.sollatro.buyue.signv1.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.sollatro.buyue.compat.Compat;

public abstract class ToolBarActivity extends AppCompatActivity {

    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {

        // Overriding the int form sends every layout through ToolBarHelper. The call below uses
        // the View form, so it does not recurse.
        ToolBarHelper toolbarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = toolbarHelper.getToolbar();
        setContentView(toolbarHelper.getRootLayout());
        // setupToolbar runs only after the toolbar is the action bar, so overrides can rely on
        // that.
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
        Compat.applyGreenStyle(this);
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The home (up) button finishes the screen, and any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
