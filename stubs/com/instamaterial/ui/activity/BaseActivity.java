/*
 * Stand-in for the InstaMaterial sample's BaseActivity (com.instamaterial.ui.activity), which is
 * not served: an AppCompat screen with the layout's optional `toolbar` (bound by its
 * $$ViewInjector) and an initData() hook, run once after onCreate, before the screen resumes.
 */
package com.instamaterial.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData();
    }

    protected void initData() {
    }
}
