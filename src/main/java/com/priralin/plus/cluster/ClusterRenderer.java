/*
 * Turns the groups from ClusterAlgorithm into Google Maps markers. A group below two items becomes
 * one pin per item, all sharing a single icon chosen by markerType. A larger group becomes one
 * centred circle showing its count. Two-way maps between markers and what they show let the
 * algorithm's click handler resolve a tapped marker. Every render removes all markers this
 * renderer added before it adds new ones.
 */
package com.priralin.plus.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priralin.plus.cluster.manager.ClusterAlgorithm;
import com.priralin.plus.cluster.manager.ClusterCollection;
import com.priralin.plus.cluster.model.ClusterItem;
import com.ntuclink.plus.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the groups made by {@link ClusterAlgorithm}: a group of one item becomes a pin of the map's
 * marker type, a larger group a round marker with the number of items in it. Each call to
 * {@link #render} replaces the markers of the previous one.
 */
public class ClusterRenderer {

    /** Groups with fewer items than this are drawn as single item pins. */
    private static final int MIN_CLUSTER_SIZE = 2;

    private final Context context;
    private final GoogleMap map;
    private final String markerType;
    /**
     * Pin edge in pixels, converted once from the dp size passed to the constructor.
     */
    private final int pinSizePx;
    /**
     * Holds only items drawn on their own; an item inside a group has no entry here.
     */
    private final Map<ClusterItem, Marker> itemMarkers = new HashMap<>();
    /**
     * Reverse of itemMarkers, used by getItem to resolve a tapped pin.
     */
    private final Map<Marker, ClusterItem> markerItems = new HashMap<>();
    /**
     * Group markers only; a marker is in markerItems or here, never both.
     */
    private final Map<Marker, ClusterCollection<?>> clusterMarkers = new HashMap<>();
    /**
     * Built on first use by getPinIcon and reused for every single-item pin this renderer draws.
     */
    private BitmapDescriptor pinIcon;

    /**
     * @param markerType "marker_stamp", "marker_deal", "marker_promotion" or "marker_partener";
     *                   picks the pin drawn for single items
     * @param pinSize    size of a single item pin in dp
     */
    public ClusterRenderer(Context context, GoogleMap map, ClusterAlgorithm<?> clusterManager,
                           String markerType, int pinSize) {
        this.context = context;
        this.map = map;
        this.markerType = markerType;
        // Converted here, so the pin size uses the display density at construction time.
        this.pinSizePx = dpToPx(pinSize);
    }

    /** Marker currently showing the item on its own, or null when it is inside a group. */
    public Marker getMarker(ClusterItem item) {
        return itemMarkers.get(item);
    }

    /** Item shown by the marker, or null when it is not a single item marker of this renderer. */
    public ClusterItem getItem(Marker marker) {
        return markerItems.get(marker);
    }

    /** Group shown by the marker, or null when it is not a group marker of this renderer. */
    public ClusterCollection<?> getCluster(Marker marker) {
        return clusterMarkers.get(marker);
    }

    /** Removes the markers of the last render and adds one marker per group. */
    public void render(List<? extends ClusterCollection<?>> clusters) {
        // Markers are removed from the map before the maps are cleared, because clearing first
        // would drop the only references to them and leave them on the map.
        for (Marker marker : markerItems.keySet()) {
            marker.remove();
        }
        for (Marker marker : clusterMarkers.keySet()) {
            marker.remove();
        }
        itemMarkers.clear();
        markerItems.clear();
        clusterMarkers.clear();
        for (ClusterCollection<?> cluster : clusters) {
            // With MIN_CLUSTER_SIZE at 2, only a group of one takes this branch, and an empty
            // group would add nothing.
            if (cluster.getSize() < MIN_CLUSTER_SIZE) {
                for (ClusterItem item : cluster.getItems()) {
                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(item.getPosition())
                            .title(item.getTitle())
                            .snippet(item.getSnippet())
                            .icon(getPinIcon()));
                    // The tag also points at the item, so code that holds only the Marker can
                    // reach it.
                    marker.setTag(item);
                    itemMarkers.put(item, marker);
                    markerItems.put(marker, item);
                }
            } else {
                // Placed at the group's mean position, and the 0.5 anchor centres the circle on
                // that point instead of standing it above it like a pin.
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(cluster.getPosition())
                        .anchor(0.5f, 0.5f)
                        .icon(createClusterIcon(cluster.getSize())));
                // Every group gets a new bitmap, while single pins share one.
                clusterMarkers.put(marker, cluster);
            }
        }
    }

    private BitmapDescriptor getPinIcon() {
        if (pinIcon == null) {
            int pin;
            // Matching ignores case, and any other value, including "marker_partener", falls
            // through to the partner pin.
            if (markerType.equalsIgnoreCase("marker_stamp")) {
                pin = R.drawable.stamp_card_pin_default;
            } else if (markerType.equalsIgnoreCase("marker_deal")) {
                pin = R.drawable.deals_pin_default;
            } else if (markerType.equalsIgnoreCase("marker_promotion")) {
                pin = R.drawable.promo_pin_default;
            } else {
                pin = R.drawable.partner_pin_default;
            }
            // The drawable is stretched to a square pinSizePx wide and high, whatever its own
            // aspect ratio.
            Bitmap bitmap = Bitmap.createBitmap(pinSizePx, pinSizePx, Bitmap.Config.ARGB_8888);
            Drawable drawable = ContextCompat.getDrawable(context, pin);
            drawable.setBounds(0, 0, pinSizePx, pinSizePx);
            drawable.draw(new Canvas(bitmap));
            pinIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return pinIcon;
    }

    /** A filled circle, a little larger than a pin, with the item count in the middle. */
    private BitmapDescriptor createClusterIcon(int count) {
        // The circle is at least 30 dp wide, plus 6 dp. For example, at density 2 with a 24 dp
        // pin: max(48, 60) + 12 = 72 px.
        int size = Math.max(pinSizePx, dpToPx(30)) + dpToPx(6);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.presenters_cluster_border));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(ContextCompat.getColor(context, R.color.presenters_cluster_background));
        // The inner circle's radius is 3 dp smaller, so the first colour shows as a 3 dp ring.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - dpToPx(3), paint);
        paint.setColor(ContextCompat.getColor(context, R.color.presenters_cluster_text));
        // Text height is 40% of the icon, for example 28.8 px on a 72 px icon.
        paint.setTextSize(size * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        // Counts above 99 show "99+" so the text stays inside the circle.
        String text = count > 99 ? "99+" : String.valueOf(count);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are vertically centred.
        canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private int dpToPx(int dp) {
        // Rounded to the nearest pixel: 30 dp at density 2.625 is 78.75, which becomes 79.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
