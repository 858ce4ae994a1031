/*
 * Runs the activity's updateMapBounds; the task that creates it posts it to the UI thread.
 */
package com.sollatro.buyue;

class MainActivity$16$1 implements Runnable {
    final MainActivity$16 task;

    MainActivity$16$1(MainActivity$16 task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.updateMapBounds();
    }
}
