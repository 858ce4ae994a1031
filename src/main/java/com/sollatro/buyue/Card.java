package com.sollatro.buyue;

/**
 * A card of the older screens, as the editor shares it: its id, note and picture.
 */
public class Card {
    private long id;
    private String memo = "";
    private String media = "";

    public long getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getMedia() {
        return media;
    }
}
