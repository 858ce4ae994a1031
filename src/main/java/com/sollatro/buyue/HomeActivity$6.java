package com.sollatro.buyue;

import android.view.View;

/**
 * Shows page 2; selectTab enables the tile again once the page is selected.
 */
class HomeActivity$6 implements View.OnClickListener
{
  final HomeActivity homeActivity;
  final View tab03;

  HomeActivity$6(HomeActivity paramHomeActivity, View paramView)
  {
    this.homeActivity = paramHomeActivity;
    this.tab03 = paramView;
  }

  public void onClick(View paramView)
  {
    if (this.homeActivity.viewPager.getCurrentItem() == 2)
    {
      return;
    }
    this.tab03.setEnabled(false);
    this.homeActivity.viewPager.setCurrentItem(2);
  }
}
