package com.sollatro.buyue;

import android.view.View;
import android.widget.ImageView;

/**
 * Closes the home screen from the right-hand button; the button is disabled first so that a second
 * tap during the exit does nothing.
 */
class HomeActivity$2 implements View.OnClickListener
{
  final HomeActivity homeActivity;
  final ImageView btnRight;

  HomeActivity$2(HomeActivity paramHomeActivity, ImageView paramImageView)
  {
    this.homeActivity = paramHomeActivity;
    this.btnRight = paramImageView;
  }

  public void onClick(View paramView)
  {
    this.btnRight.setEnabled(false);
    this.homeActivity.finish();
    this.homeActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
  }
}
