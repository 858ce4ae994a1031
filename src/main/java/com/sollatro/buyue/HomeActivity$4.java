package com.sollatro.buyue;

import android.view.View;

/**
 * Shows page 0; selectTab enables the tile again once the page is selected.
 */
class HomeActivity$4 implements View.OnClickListener
{
  final HomeActivity homeActivity;
  final View tab01;

  HomeActivity$4(HomeActivity paramHomeActivity, View paramView)
  {
    this.homeActivity = paramHomeActivity;
    this.tab01 = paramView;
  }

  public void onClick(View paramView)
  {
    if (this.homeActivity.viewPager.getCurrentItem() == 0)
    {
      return;
    }
    this.tab01.setEnabled(false);
    this.homeActivity.viewPager.setCurrentItem(0);
  }
}
