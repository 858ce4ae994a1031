package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Stand-in for AMap's map view (com.amap.api.maps.MapView), a renderer. It draws no tiles: a plain
 * background with the markers' icons and the location dot. Its first layout with a size loads
 * the map (onMapLoaded); a drag moves the camera and a tap goes to the marker under it.
 */
public class MapView extends FrameLayout {
    private final AMap aMap = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    private float lastX, lastY, downX, downY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return aMap;
    }

    /**
     * Lifecycle calls do nothing in this stub, so the map works even if onCreate is never
     * forwarded, unlike AMap's MapView, which needs onCreate and the other lifecycle calls
     * forwarded to set up and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && right > left && bottom > top) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    aMap.loaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags and taps are handled in this stub, while AMap's map also zooms on
        // pinch and double tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    CameraPosition c = aMap.getCameraPosition();
                    LatLng target = aMap.getProjection().fromScreenLocation(new Point(
                            (int) (mapWidth() / 2 - (event.getX() - lastX)),
                            (int) (mapHeight() / 2 - (event.getY() - lastY))));
                    aMap.setCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    aMap.finishCamera();
                } else {
                    aMap.tap((int) event.getX(), (int) event.getY(),
                            (int) (48 * getResources().getDisplayMetrics().density));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));
        Projection projection = aMap.getProjection();
        float density = getResources().getDisplayMetrics().density;
        for (Marker m : aMap.markers()) {
            BitmapDescriptor icon = m.getIcons().isEmpty() ? null : m.getIcons().get(0);
            if (!m.isVisible() || m.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(m.getPosition());
            if (icon == null || icon.getBitmap() == null) {
                // A marker without its own image shows as a plain pin.
                paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
                canvas.drawCircle(p.x, p.y - 12 * density, 10 * density, paint);
                continue;
            }
            canvas.drawBitmap(icon.getBitmap(), p.x - icon.getBitmap().getWidth() / 2,
                    p.y - icon.getBitmap().getHeight(), paint);
        }
        Location dot = aMap.getMyLocation();
        if (dot != null) {
            Point p = projection.toScreenLocation(new LatLng(dot.getLatitude(), dot.getLongitude()));
            paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
        }
    }
}
