/*
 * Adds a straight polyline from origin to destination in the route colour, 4 dp wide. The
 * constructor posts the drawing to the main looper, so it runs after the current main-thread task
 * has finished. setListener must be called before then, normally in the same task, or the outcome
 * goes unreported. The listener then receives the polyline, or onNoRoute when the map or either
 * point is null.
 */
package com.priralin.plus.cluster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.priralin.plus.mvp.BaseView;
import com.ntuclink.plus.R;

/**
 * Draws the route from an origin to a destination on the map as a polyline. Work starts when the
 * drawer is constructed and finishes on the main thread right after, so a listener set just after
 * construction gets the outcome: {@link RouteListener#onRouteDrawn} with the line, or
 * {@link RouteListener#onNoRoute} when an end is missing. The app has no directions service, so
 * the route is the straight line between the two points.
 */
public class DirectionsDrawer {

    /** Line width in dp. */
    private static final int ROUTE_WIDTH_DP = 4;

    public interface RouteListener {
        void onRouteDrawn(Polyline polyline);

        void onNoRoute();
    }

    private final Context context;
    private final GoogleMap map;
    private final LatLng origin;
    private final LatLng destination;
    /** Screen that asked for the route, or null; the outcome goes to the listener, not to it. */
    private final BaseView view;
    /**
     * Not final: it is read only when draw runs, so it can be set after construction.
     */
    private RouteListener listener;

    public DirectionsDrawer(Context context, GoogleMap map, LatLng origin, LatLng destination, BaseView view) {
        this.context = context;
        this.map = map;
        this.origin = origin;
        this.destination = destination;
        this.view = view;
        // Posting defers draw until the caller has set the listener. Even when the constructor
        // runs on another thread, the map call happens on the main thread, as Google Maps
        // requires.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                draw();
            }
        });
    }

    public void setListener(RouteListener listener) {
        this.listener = listener;
    }

    private void draw() {
        // All three nulls are checked before any map call; with no listener set, a missing end is
        // silently ignored.
        if (map == null || origin == null || destination == null) {
            if (listener != null) {
                listener.onNoRoute();
            }
            return;
        }
        Polyline polyline = map.addPolyline(new PolylineOptions()
                .add(origin, destination)
                .width(ROUTE_WIDTH_DP * context.getResources().getDisplayMetrics().density)
                .color(ContextCompat.getColor(context, R.color.presenters_route)));
        if (listener != null) {
            listener.onRouteDrawn(polyline);
        }
    }
}
