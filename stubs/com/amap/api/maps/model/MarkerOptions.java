/*
 * Holds the starting position, texts, anchor, visibility and icon for a new Marker through chained
 * setters.
 */
package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MarkerOptions: what a new marker starts with.
 */
public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    boolean visible = true;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
