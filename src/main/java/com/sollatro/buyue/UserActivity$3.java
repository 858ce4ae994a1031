package com.sollatro.buyue;

import android.view.View;

/**
 * Shows page 0; selectTab enables the tile again on selection.
 */
class UserActivity$3 implements View.OnClickListener
{
  final UserActivity userActivity;
  final View tab01;

  UserActivity$3(UserActivity paramUserActivity, View paramView)
  {
    this.userActivity = paramUserActivity;
    this.tab01 = paramView;
  }

  public void onClick(View paramView)
  {
    this.tab01.setEnabled(false);
    this.userActivity.viewPager.setCurrentItem(0);
  }
}
