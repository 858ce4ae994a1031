/*
 * Posts the map bounds update to the UI thread, so this task can be run from any thread.
 */
package com.sollatro.buyue;

class MainActivity$16 implements Runnable {
    final MainActivity activity;

    MainActivity$16(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new MainActivity$16$1(this));
    }
}
