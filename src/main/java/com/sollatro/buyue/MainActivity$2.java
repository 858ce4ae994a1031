/*
 * Runnable that hides the activity's tag hint when it is run.
 */
package com.sollatro.buyue;

class MainActivity$2 implements Runnable {
    final MainActivity activity;

    MainActivity$2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.hideTag();
    }
}
