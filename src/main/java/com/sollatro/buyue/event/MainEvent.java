/*
 * Passes each of its four constructor forms unchanged to BaseEvent and adds no fields or methods,
 * so it differs from BackEvent only in its type.
 */
package com.sollatro.buyue.event;

import android.os.Bundle;

public class MainEvent extends BaseEvent {

    public MainEvent(int hasUnReadMsg, String message) {
        super(hasUnReadMsg, message);
    }

    public MainEvent(int hasUnReadMsg, String message, Bundle data) {
        super(hasUnReadMsg, message, data);
    }

    public MainEvent(int hasUnReadMsg, Bundle data) {
        super(hasUnReadMsg, data);
    }

    public MainEvent(String message) {
        super(message);
    }
}
