package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Stand-in for AMap's Projection: Web Mercator with 256-pixel tiles, the camera target at the
 * centre of a view of the given size. So the bounds the app asks for are the real ones of what
 * the view would show.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double lng, double world) {
        return (lng + 180) / 360 * world;
    }

    static double worldY(double lat, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    /**
     * Tilt and bearing are left out here, so the result holds only for a flat, north-up camera,
     * unlike AMap's projection, which follows both.
     */
    public Point toScreenLocation(LatLng point) {
        double world = worldSize(camera.zoom);
        double x = worldX(point.longitude, world) - worldX(camera.target.longitude, world);
        double y = worldY(point.latitude, world) - worldY(camera.target.latitude, world);
        return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 + y));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude, world) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude, world) + point.y - height / 2.0;
        double lng = x / world * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(lat, lng);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(nearLeft, farRight));
    }
}
