/*
 * Forwards the loading teardown to the UI thread, so this task can be started from any thread
 * while the view changes still run on the UI thread.
 */
package com.sollatro.buyue;

class MainActivity$14 implements Runnable {
    final MainActivity activity;

    MainActivity$14(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new MainActivity$14$1(this));
    }
}
