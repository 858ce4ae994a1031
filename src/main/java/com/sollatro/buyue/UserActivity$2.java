package com.sollatro.buyue;

import android.view.View;
import android.widget.ImageView;

/**
 * Closes the profile screen; the button is disabled first so a second tap during the exit does
 * nothing.
 */
class UserActivity$2 implements View.OnClickListener
{
  final UserActivity userActivity;
  final ImageView btnRight;

  UserActivity$2(UserActivity paramUserActivity, ImageView paramImageView)
  {
    this.userActivity = paramUserActivity;
    this.btnRight = paramImageView;
  }

  public void onClick(View paramView)
  {
    this.btnRight.setEnabled(false);
    this.userActivity.finish();
    this.userActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
  }
}
