/*
 * Starts or stops the radar according to the flag fixed at construction, so one task type serves
 * both cases.
 */
package com.sollatro.buyue;

class MainActivity$17 implements Runnable {
    final MainActivity activity;
    final boolean show;

    MainActivity$17(MainActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if(this.show) {
            this.activity.startRadar();
        }
        else {
            this.activity.stopRadar();
        }
    }
}
