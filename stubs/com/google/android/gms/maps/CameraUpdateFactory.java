// Stand-in for Google Play services maps: com.google.android.gms.maps.CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Offers only these three moves; the real factory also has newLatLng, zoomTo, newCameraPosition
 * and others.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, w, h, density) ->
                new CameraPosition(latLng, Projection.clampZoom(zoom), current.tilt, current.bearing));
    }

    /**
     * Fits the bounds into the map view less the padding. As with the real API, the map must have
     * been laid out: a map of size 0 throws IllegalStateException when the update is applied.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, w, h, density) -> {
            if (w <= 0 || h <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): "
                        + "Map size can't be 0. Most likely, layout has not yet occured for the map view. "
                        + "Either wait until layout has occurred or use newLatLngBounds(LatLngBounds, int, int, int) "
                        + "which allows you to specify the map's dimensions.");
            }
            return fit(bounds, w, h, padding, density, current);
        });
    }

    /** Fits the bounds into a map of the given size in pixels, less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width,
                                               final int height, final int padding) {
        return new CameraUpdate((current, w, h, density) -> fit(bounds, width, height, padding, density, current));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding,
                                      float density, CameraPosition current) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double spanX = east - west;
        if (spanX < 0) {
            spanX += 1.0;
        }
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        double spanY = south - north;
        double centerX = west + spanX / 2.0;
        double centerY = north + spanY / 2.0;
        LatLng center = Projection.fromWorld(centerX, centerY);

        double tile = Projection.TILE_DP * density;
        double usableW = Math.max(1, width - 2 * padding);
        double usableH = Math.max(1, height - 2 * padding);
        double zoom = Projection.MAX_ZOOM;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(usableW / (spanX * tile)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(usableH / (spanY * tile)));
        }
        // Keeps the current tilt and bearing, whereas the real newLatLngBounds gives a bearing of
        // 0 and a tilt of 0.
        return new CameraPosition(center, Projection.clampZoom((float) zoom), current.tilt, current.bearing);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
