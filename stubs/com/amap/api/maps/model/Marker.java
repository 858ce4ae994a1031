package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map marker: a position, an icon, a z-index, visibility and an attached
 * object. remove() and destroy() take it off the map that added it.
 */
public final class Marker {
    /** What the map that owns the marker does when the marker is taken off it. */
    public interface Owner {
        void removeMarker(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private boolean visible;
    private Object object;
    private float zIndex;
    private final List<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.visible = options.visible;
        if (options.icon != null) {
            icons.add(options.icon);
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setAnchor(float u, float v) {
    }

    public void setIcon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return new ArrayList<BitmapDescriptor>(icons);
    }

    public void remove() {
        owner.removeMarker(this);
    }

    public void destroy() {
        remove();
        object = null;
    }
}
