/*
 * Styles an activity's system bars in two looks, a green one and a splash one. Each look first
 * makes the status and navigation bars translucent and then tints them with SystemBarTintManager,
 * and each apply method runs those two steps in that order. The methods that touch the window
 * check the platform level first, so older devices skip those steps without error.
 */
package com.sollatro.buyue.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.sollatro.buyue.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class Compat {

  /**
   * 为状态栏和导航栏着绿色。
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public static void tintGreenBars(Activity activity) {

    // The status bar tint is fully opaque, while the navigation bar's tint view gets alpha 0. On
    // API 21 and up the navigation bar is instead colored the same green directly on the window.
    if (android.os.Build.VERSION.SDK_INT >= 16) {
      SystemBarTintManager mTintManager = new SystemBarTintManager(activity);
      mTintManager.setStatusBarTintEnabled(true);
      mTintManager.setNavigationBarTintEnabled(true);
      mTintManager.setStatusBarAlpha(1f);
      mTintManager.setNavigationBarAlpha(0f);
      mTintManager.setTintColor(activity.getResources().getColor(R.color.green));

      if (Build.VERSION.SDK_INT >= 21) {
        Window window = activity.getWindow();

        window.setNavigationBarColor(activity.getResources().getColor(R.color.green));
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static void setTranslucentWindow(Activity activity) {
    if (Build.VERSION.SDK_INT >= 19) {

      Window window = activity.getWindow();

      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
  }

  /**
   * Translucent flags go on before tinting because SystemBarTintManager reads the window's
   * translucent flags when it is built. It only shows tint views for bars it finds translucent.
   */
  public static void applyGreenStyle(Activity activity) {
    setTranslucentWindow(activity);
    tintGreenBars(activity);
  }

  /**
   * Same setup as tintGreenBars, with the bg_splash color in place of green.
   */
  public static void tintSplashBars(Activity activity) {

    if (android.os.Build.VERSION.SDK_INT >= 16) {
      SystemBarTintManager mTintManager = new SystemBarTintManager(activity);
      mTintManager.setStatusBarTintEnabled(true);
      mTintManager.setNavigationBarTintEnabled(true);
      mTintManager.setStatusBarAlpha(1f);
      mTintManager.setNavigationBarAlpha(0f);
      mTintManager.setTintColor(activity.getResources().getColor(R.color.bg_splash));

      if (Build.VERSION.SDK_INT >= 21) {
        Window window = activity.getWindow();

        window.setNavigationBarColor(activity.getResources().getColor(R.color.bg_splash));
      }
    }
  }

  public static void setTranslucentWindowSplash(Activity activity) {
    if (Build.VERSION.SDK_INT >= 19) {

      Window window = activity.getWindow();

      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
  }

  public static void applySplashStyle(Activity activity) {
    setTranslucentWindowSplash(activity);
    tintSplashBars(activity);
  }
}
