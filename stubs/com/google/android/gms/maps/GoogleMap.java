// Stand-in for Google Play services maps: com.google.android.gms.maps.GoogleMap (markers, circles, lines, camera, listeners).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps what the code puts on it and hands it back. Camera changes are reported to the listeners
 * on the main thread after the call, as the real map does.
 */
public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw;
    private int nextId;
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), Projection.MIN_ZOOM);
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView view) {
        this.view = view;
        this.redraw = view::postInvalidate;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Removes every marker, circle and line. */
    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        redraw.run();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density());
    }

    /**
     * Nothing here checks the calling thread, unlike the real GoogleMap, which throws when it is
     * read or changed off the main thread.
     */
    public void moveCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /** The stand-in has no frames to animate through: the camera lands at once, then goes idle. */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + (nextId++), options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle("ci" + (nextId++), options, redraw);
        circles.add(circle);
        redraw.run();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + (nextId++), options, polylines, redraw);
        polylines.add(polyline);
        redraw.run();
        return polyline;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        this.cameraMoveStartedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    // ---- used by MapView ----

    List<Marker> markers() {
        return new ArrayList<>(markers);
    }

    List<Circle> circles() {
        return new ArrayList<>(circles);
    }

    List<Polyline> polylines() {
        return new ArrayList<>(polylines);
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
        redraw.run();
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** A drag of the map by (dx, dy) pixels: the camera target moves the other way. */
    void panBy(float dxPx, float dyPx) {
        Projection projection = getProjection();
        Point center = new Point(view.getWidth() / 2 - Math.round(dxPx), view.getHeight() / 2 - Math.round(dyPx));
        camera = new CameraPosition(projection.fromScreenLocation(center), camera.zoom, camera.tilt, camera.bearing);
        redraw.run();
    }

    void gestureStarted() {
        final OnCameraMoveStartedListener listener = cameraMoveStartedListener;
        if (listener != null) {
            listener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
    }

    void gestureEnded() {
        final OnCameraIdleListener listener = cameraIdleListener;
        if (listener != null) {
            listener.onCameraIdle();
        }
    }

    /**
     * A tap at (x, y): the topmost marker under it goes to the marker click listener; when none
     * takes it, the camera centres on the marker (the default behaviour). A tap off the markers
     * goes to the map click listener.
     */
    void tap(float x, float y) {
        Marker hit = view.markerAt(x, y);
        if (hit != null) {
            OnMarkerClickListener listener = markerClickListener;
            boolean consumed = listener != null && listener.onMarkerClick(hit);
            if (!consumed && markers.contains(hit)) {
                // Only the camera moves here; the real map's default for an unconsumed marker
                // click also opens the marker's info window.
                applyCamera(CameraUpdateFactory.newLatLngZoom(hit.getPosition(), camera.zoom),
                        OnCameraMoveStartedListener.REASON_API_ANIMATION);
            }
            return;
        }
        OnMapClickListener listener = mapClickListener;
        if (listener != null) {
            listener.onMapClick(getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private void applyCamera(CameraUpdate update, final int reason) {
        camera = update.apply(camera, view.getWidth(), view.getHeight(), density());
        redraw.run();
        mainHandler.post(() -> {
            OnCameraMoveStartedListener started = cameraMoveStartedListener;
            if (started != null) {
                started.onCameraMoveStarted(reason);
            }
            OnCameraIdleListener idle = cameraIdleListener;
            if (idle != null) {
                idle.onCameraIdle();
            }
        });
    }
}
