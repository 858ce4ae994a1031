/*
 * Loading and refresh hooks that shared code can call on a screen.
 */
package com.sollatro.buyue.signv1.base;

public interface ITBaseActivity {

  void toggleLoading(boolean isLoading);
  void showLoading(boolean isLoading, int loadingType);

  void refreshData();
}
