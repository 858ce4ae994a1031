/*
 * Runs work on the application's shared executor, either at once or after a delay that is timed on
 * the main looper.
 */
package com.sollatro.buyue.util;

import android.os.Handler;
import android.os.Looper;

import com.sollatro.buyue.BuyueApp;

import java.util.concurrent.ExecutorService;

/**
 * 线程工具类.
 */
public class ThreadUtils {
  public static final int DEFAULT_DELAY_MS = 1000;

  public static void execute(Runnable runnable) {
    BuyueApp.getInstance().getExecutor().execute(runnable);
  }

  public static void execute2(Runnable runnable) {
    execute(runnable);
  }

  public static void executeDelayed(final Runnable runnable, long delayMillies) {
    final ExecutorService executor = BuyueApp.getInstance().getExecutor();
    // The delay is counted by a main-thread Handler, but the runnable itself still runs on the
    // executor, not on the main thread.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        executor.execute(runnable);
      }
    }, delayMillies);
  }
}
