// Stand-in for Google Play services maps: com.google.android.gms.maps.MapView (a View showing a GoogleMap; usable in layouts).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Draws the map's circles, lines and markers over a plain background, pans on drag, and turns a
 * tap into a marker click or a map click. The host forwards its lifecycle as with the real view.
 */
public class MapView extends FrameLayout {
    private static final String STATE_CAMERA = "com.google.android.gms.maps.MapView.camera";
    private static final int DEFAULT_PIN_DP = 32;

    private final GoogleMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Map<BitmapDescriptor, Bitmap> icons = new WeakHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean created;
    private boolean destroyed;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new GoogleMap(this);
        setWillNotDraw(false);
        setClickable(true);
    }

    /** Restores the camera saved by onSaveInstanceState and makes the map ready. */
    public void onCreate(Bundle savedInstanceState) {
        created = true;
        destroyed = false;
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(CameraPosition.class.getClassLoader());
            CameraPosition camera = savedInstanceState.getParcelable(STATE_CAMERA);
            if (camera != null) {
                map.restoreCamera(camera);
            }
        }
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
    }

    /** Calls back on the main thread once the map is ready (after onCreate). */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        if (created) {
            deliver(callback);
        } else {
            pending.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * onStart, onPause and onStop do nothing in this stub, unlike the real MapView, which passes
     * each one on to its map; this view keeps drawing and taking touches whatever the lifecycle
     * state.
     */
    public void onStart() {
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        created = false;
        pending.clear();
        icons.clear();
    }

    public void onLowMemory() {
        icons.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_CAMERA, map.getCameraPosition());
    }

    // ---- gestures ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!created) {
            return super.onTouchEvent(event);
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Only drag and tap are handled, using the first pointer's coordinates; a two-finger
        // gesture just pans by the first finger. The real map turns pinch, double tap and twist
        // into zoom and bearing changes, and none of those happen here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    dragging = true;
                    map.gestureStarted();
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.gestureEnded();
                } else {
                    map.tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.gestureEnded();
                }
                return true;
            default:
                return true;
        }
    }

    /** The topmost marker whose drawn icon covers (x, y), or null. */
    Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            float[] box = iconBox(marker, projection);
            if (x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3]) {
                return marker;
            }
        }
        return null;
    }

    /** left, top, right, bottom of the marker's icon on screen. */
    private float[] iconBox(Marker marker, Projection projection) {
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = icon(marker.getIcon());
        float density = getResources().getDisplayMetrics().density;
        float w = icon != null ? icon.getWidth() : DEFAULT_PIN_DP * density;
        float h = icon != null ? icon.getHeight() : DEFAULT_PIN_DP * density;
        float left = p.x - marker.getAnchorU() * w;
        float top = p.y - marker.getAnchorV() * h;
        return new float[]{left, top, left + w, top + h};
    }

    private Bitmap icon(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        Bitmap bitmap = icons.get(descriptor);
        if (bitmap == null) {
            try {
                bitmap = descriptor.getBitmap(getContext());
            } catch (RuntimeException e) {
                bitmap = null;
            }
            if (bitmap != null) {
                icons.put(descriptor, bitmap);
            }
        }
        return bitmap;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xDC));
        Projection projection = map.getProjection();
        CameraPosition camera = map.getCameraPosition();
        float density = getResources().getDisplayMetrics().density;
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(camera.target.latitude))
                / Math.pow(2, camera.zoom) / density;

        for (Circle circle : map.circles()) {
            Point c = projection.toScreenLocation(circle.getCenter());
            float r = (float) (circle.getRadius() / metresPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, r, paint);
            if (circle.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.getStrokeWidth());
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(c.x, c.y, r, paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines()) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) path.moveTo(p.x, p.y);
                else path.lineTo(p.x, p.y);
            }
            paint.setStrokeWidth(line.getWidth());
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers()) {
            float[] box = iconBox(marker, projection);
            Bitmap icon = icon(marker.getIcon());
            canvas.save();
            if (marker.getRotation() != 0) {
                Point p = projection.toScreenLocation(marker.getPosition());
                canvas.rotate(marker.getRotation(), p.x, p.y);
            }
            if (icon != null) {
                canvas.drawBitmap(icon, box[0], box[1], paint);
            } else {
                // Default pin: a red drop.
                float cx = (box[0] + box[2]) / 2f;
                float r = (box[2] - box[0]) / 3f;
                paint.setColor(Color.rgb(0xEA, 0x43, 0x35));
                canvas.drawCircle(cx, box[1] + r, r, paint);
                Path tip = new Path();
                tip.moveTo(cx - r, box[1] + r);
                tip.lineTo(cx + r, box[1] + r);
                tip.lineTo(cx, box[3]);
                tip.close();
                canvas.drawPath(tip, paint);
            }
            canvas.restore();
        }
    }
}
