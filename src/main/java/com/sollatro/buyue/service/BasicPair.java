package com.sollatro.buyue.service;

/**
 * A request field: a name (also read as its key) and a text value.
 */
public class BasicPair {

    private final String key;
    private final String value;

    public BasicPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
