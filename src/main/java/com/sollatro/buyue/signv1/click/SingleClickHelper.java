/*
 * Limits clicks using the monotonic elapsedRealtime clock. A click is accepted only when more than
 * the interval has passed since the last accepted click.
 */
package com.sollatro.buyue.signv1.click;

import android.os.SystemClock;

public class SingleClickHelper {

  private long lastClickTime;
  private long intervalMillis = 800;

  public SingleClickHelper() {}

  public SingleClickHelper(long intervalMillis) {
    this.intervalMillis = intervalMillis;
  }

  public boolean tryClick() {
    boolean success = false;
    long nowTime = SystemClock.elapsedRealtime();
    // lastClickTime starts at 0. With 800 ms, a tap at 1000 passes, one at 1700 fails, and one at
    // 1801 passes.
    if (nowTime - lastClickTime > intervalMillis) {
      lastClickTime = nowTime;
      success = true;
    }
    return success;
  }
}
