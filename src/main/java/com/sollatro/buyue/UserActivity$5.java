package com.sollatro.buyue;

import android.view.View;

/**
 * Shows page 2; selectTab enables the tile again on selection.
 */
class UserActivity$5 implements View.OnClickListener
{
  final UserActivity userActivity;
  final View tab03;

  UserActivity$5(UserActivity paramUserActivity, View paramView)
  {
    this.userActivity = paramUserActivity;
    this.tab03 = paramView;
  }

  public void onClick(View paramView)
  {
    this.tab03.setEnabled(false);
    this.userActivity.viewPager.setCurrentItem(2);
  }
}
