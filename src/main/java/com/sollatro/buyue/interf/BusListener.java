/*
 * Listener contract: MainEvent arrives through onEventMainThread, BackEvent through
 * onEventBackgroundThread.
 */
package com.sollatro.buyue.interf;

import com.sollatro.buyue.event.BackEvent;
import com.sollatro.buyue.event.MainEvent;

public interface BusListener {
    void onEventMainThread(MainEvent event);

    void onEventBackgroundThread(BackEvent event);
}
