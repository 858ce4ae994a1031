package com.sollatro.buyue;

import android.view.View;

/**
 * Shows page 1; selectTab enables the tile again on selection.
 */
class UserActivity$4 implements View.OnClickListener
{
  final UserActivity userActivity;
  final View tab02;

  UserActivity$4(UserActivity paramUserActivity, View paramView)
  {
    this.userActivity = paramUserActivity;
    this.tab02 = paramView;
  }

  public void onClick(View paramView)
  {
    this.tab02.setEnabled(false);
    this.userActivity.viewPager.setCurrentItem(1);
  }
}
