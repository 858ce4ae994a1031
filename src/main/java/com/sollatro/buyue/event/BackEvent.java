/*
 * Passes each of its four constructor forms unchanged to BaseEvent and adds no fields or methods,
 * so it differs from MainEvent only in its type.
 */
package com.sollatro.buyue.event;

import android.os.Bundle;

public class BackEvent extends BaseEvent {

    public BackEvent(int hasUnReadMsg, String message) {
        super(hasUnReadMsg, message);
    }

    public BackEvent(int hasUnReadMsg, String message, Bundle data) {
        super(hasUnReadMsg, message, data);
    }

    public BackEvent(int hasUnReadMsg, Bundle data) {
        super(hasUnReadMsg, data);
    }

    public BackEvent(String message) {
        super(message);
    }
}
