package com.sollatro.buyue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

/**
 * Opens ActionActivity; the button is disabled while the launch happens and enabled again
 * afterwards, so it stays usable when the user returns.
 */
class HomeActivity$3 implements View.OnClickListener
{
  final HomeActivity homeActivity;
  final ImageView btnLeft;

  HomeActivity$3(HomeActivity paramHomeActivity, ImageView paramImageView)
  {
    this.homeActivity = paramHomeActivity;
    this.btnLeft = paramImageView;
  }

  public void onClick(View paramView)
  {
    this.btnLeft.setEnabled(false);
    Intent localIntent = new Intent();
    localIntent.setClass(this.homeActivity.activity, ActionActivity.class);
    this.homeActivity.startActivity(localIntent);
    this.homeActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    this.btnLeft.setEnabled(true);
  }
}
