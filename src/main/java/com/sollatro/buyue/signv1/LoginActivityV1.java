/*
 * Login screen. setContentView builds the toolbar frame, which calls addToolbarContent to put
 * tb_txt into the toolbar, and then the views are bound. initViews is empty.
 */
package com.sollatro.buyue.signv1;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class LoginActivityV1 extends SignBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_login_mobile);
        ButterKnife.inject(this);
        initViews();
    }

    @Override
    void initViews() {

    }

    @Override
    void addToolbarContent() {
        inflateLayout(R.layout.tb_txt);
    }
}
