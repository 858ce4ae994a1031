package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map controller (com.amap.api.maps.AMap), a renderer. It keeps the camera,
 * the markers and the listeners: moving the camera fires onCameraChange and
 * onCameraChangeFinish, a tap on a marker fires onMarkerClick, and an enabled my-location layer
 * activates the LocationSource and keeps the last fix it hands over (the location dot).
 */
public final class AMap implements Marker.Owner {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0, 0);
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnCameraChangeListener cameraListener;
    private OnMapLoadedListener loadedListener;
    private OnMarkerClickListener markerListener;
    private LocationSource locationSource;
    private boolean locationActive;
    private Location myLocation;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight());
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target;
        float zoom = update.zoom;
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            target = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            // The largest zoom at which the bounds fit inside the view less the padding.
            double w = Math.max(1, view.mapWidth() - 2 * update.padding);
            double h = Math.max(1, view.mapHeight() - 2 * update.padding);
            double world = Projection.worldSize(0);
            double dx = Math.max(1e-9, Projection.worldX(b.northeast.longitude, world)
                    - Projection.worldX(b.southwest.longitude, world));
            double dy = Math.max(1e-9, Projection.worldY(b.southwest.latitude, world)
                    - Projection.worldY(b.northeast.latitude, world));
            zoom = (float) (Math.log(Math.min(w / dx, h / dy)) / Math.log(2));
        }
        setCamera(new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)),
                camera.tilt, camera.bearing));
        finishCamera();
    }

    /** Moves the camera as a gesture does, firing onCameraChange only. */
    void setCamera(CameraPosition position) {
        camera = position;
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
    }

    void finishCamera() {
        if (cameraListener != null) {
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    @Override
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        view.invalidate();
    }

    /** Takes every marker off the map. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /** The markers on the map whose position is inside the view. */
    public List<Marker> getMapScreenMarkers() {
        LatLngBounds bounds = getProjection().getVisibleRegion().latLngBounds;
        List<Marker> list = new ArrayList<Marker>();
        for (Marker m : markers) {
            if (m.getPosition() != null && bounds.contains(m.getPosition())) {
                list.add(m);
            }
        }
        return list;
    }

    List<Marker> markers() {
        return markers;
    }

    /** A tap at a view point: the top visible marker whose icon covers it gets the click. */
    void tap(int x, int y, int defaultSize) {
        Marker hit = null;
        for (Marker m : markers) {
            if (!m.isVisible() || m.getPosition() == null) {
                continue;
            }
            Point p = getProjection().toScreenLocation(m.getPosition());
            BitmapDescriptor icon = m.getIcons().isEmpty() ? null : m.getIcons().get(0);
            int w = icon != null && icon.getBitmap() != null ? icon.getBitmap().getWidth() : defaultSize;
            int h = icon != null && icon.getBitmap() != null ? icon.getBitmap().getHeight() : defaultSize;
            if (Math.abs(x - p.x) <= Math.max(w, defaultSize) / 2 && y <= p.y
                    && y >= p.y - Math.max(h, defaultSize)
                    && (hit == null || m.getZIndex() >= hit.getZIndex())) {
                hit = m;
            }
        }
        if (hit != null && markerListener != null) {
            // The boolean this returns is ignored here, unlike AMap, where false lets the map go
            // on to its default handling of the click, such as showing the marker's info window.
            markerListener.onMarkerClick(hit);
        }
    }

    void loaded() {
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    /**
     * The adapter is dropped in this stub, so no info window is ever built, unlike AMap, which
     * asks the adapter for a marker's info window view.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /**
     * The style is ignored here, so the location dot is always drawn as the same blue circle,
     * unlike AMap, which uses the style for the dot's icon and colours.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * The type is ignored in this stub, while in AMap it sets how the map reacts to each fix, such
     * as moving the camera onto it.
     */
    public void setMyLocationType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !locationActive && locationSource != null) {
            locationActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.postInvalidate();
                }
            });
        } else if (!enabled && locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    /** The last fix handed over by the LocationSource: where the location dot is. */
    public Location getMyLocation() {
        return myLocation;
    }
}
