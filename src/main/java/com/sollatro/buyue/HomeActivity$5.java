package com.sollatro.buyue;

import android.view.View;

/**
 * Shows page 1; selectTab enables the tile again once the page is selected.
 */
class HomeActivity$5 implements View.OnClickListener
{
  final HomeActivity homeActivity;
  final View tab02;

  HomeActivity$5(HomeActivity paramHomeActivity, View paramView)
  {
    this.homeActivity = paramHomeActivity;
    this.tab02 = paramView;
  }

  public void onClick(View paramView)
  {
    if (this.homeActivity.viewPager.getCurrentItem() == 1)
    {
      return;
    }
    this.tab02.setEnabled(false);
    this.homeActivity.viewPager.setCurrentItem(1);
  }
}
