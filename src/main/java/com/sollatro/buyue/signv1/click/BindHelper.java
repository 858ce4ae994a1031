/*
 * Wraps click listeners in SingleClickListener so quick repeat taps are dropped. The second
 * overload sets the minimum gap in milliseconds.
 */
package com.sollatro.buyue.signv1.click;

import android.view.View;

public class BindHelper {

  public static void bindSingleClick(View view, View.OnClickListener listener) {
    view.setOnClickListener(new SingleClickListener(listener));
  }

  public static void bindSingleClick(View view, View.OnClickListener listener, long millis) {
    view.setOnClickListener(new SingleClickListener(listener, millis));
  }
}
