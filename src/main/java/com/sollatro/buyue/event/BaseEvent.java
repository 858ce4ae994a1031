package com.sollatro.buyue.event;

import android.os.Bundle;

/**
 * Base of MainEvent and BackEvent: an event code (read as code, type or task), a message and an
 * optional Bundle (read as bundle or data).
 */
public class BaseEvent {

    protected int code;
    protected String message;
    protected Bundle bundle;

    public BaseEvent(int code, String message) {
        this(code, message, null);
    }

    public BaseEvent(int code, String message, Bundle bundle) {
        this.code = code;
        this.message = message;
        this.bundle = bundle;
    }

    public BaseEvent(int code, Bundle bundle) {
        this(code, null, bundle);
    }

    public BaseEvent(String message) {
        this(0, message, null);
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return code;
    }

    public int getTask() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Bundle getData() {
        return bundle;
    }
}
