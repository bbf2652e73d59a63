/*
 * Holds the map items. cluster() projects each item to Web Mercator screen units at the current
 * zoom, greedily groups those within 100 dp of a seed item, and passes the groups to the renderer.
 * As the camera idle listener it regroups only when the zoom has changed. As the marker click
 * listener it asks the renderer which group or item a tapped marker shows. addItem and clearItems
 * change nothing on screen until the next cluster().
 */
package com.priralin.plus.cluster.manager;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.priralin.plus.cluster.ClusterRenderer;
import com.priralin.plus.cluster.model.ClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items shown on a map and groups the ones that lie close together at the current zoom.
 * Items whose markers would be nearer than {@link #CLUSTER_DISTANCE_DP} on screen are put into one
 * {@link ClusterCollection}. The groups are handed to the {@link ClusterRenderer}, which draws them.
 * Set it as the map's camera idle listener to regroup after a zoom, and as the marker click
 * listener to get the cluster and item click callbacks.
 */
public class ClusterAlgorithm<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener {

    /** Items closer than this on screen, in dp, are grouped together. */
    private static final int CLUSTER_DISTANCE_DP = 100;
    /** Width of the whole world in dp at zoom 0, as the map tiles are drawn. */
    private static final double WORLD_WIDTH_DP = 256;

    public interface OnClusterClickListener<T extends ClusterItem> {
        /** Return true to consume the tap. */
        boolean onClusterClick(ClusterCollection<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        /** Return true to consume the tap. */
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    /**
     * Kept in insertion order, and that order decides which item seeds each group.
     */
    private final List<T> items = new ArrayList<>();
    /**
     * Null until setRenderer is called; until then cluster() still groups but draws nothing, and
     * taps are not consumed.
     */
    private ClusterRenderer renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    /** Zoom of the last grouping; regrouping on camera idle happens only when it changed. */
    private float clusteredZoom = -1;

    public ClusterAlgorithm(Context context, GoogleMap map) {
        this.map = map;
    }

    public void setRenderer(ClusterRenderer renderer) {
        this.renderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void addItem(T item) {
        // Duplicates are not checked, so adding the same item twice places it twice.
        items.add(item);
    }

    /** Forgets all items; the markers on the map go at the next {@link #cluster()}. */
    public void clearItems() {
        items.clear();
    }

    /** Groups the items at the map's current zoom and has the renderer draw the groups. */
    public void cluster() {
        float zoom = map.getCameraPosition().zoom;
        // Recorded before grouping, so onCameraIdle does not regroup at this same zoom.
        clusteredZoom = zoom;
        List<ClusterCollection<T>> clusters = group(zoom);
        if (renderer != null) {
            renderer.render(clusters);
        }
    }

    /**
     * Greedy distance grouping: each item not yet taken starts a group and takes every other free
     * item within the cluster distance of it, measured in screen dp at the given zoom.
     */
    private List<ClusterCollection<T>> group(float zoom) {
        // World width in the same dp units as the cluster distance: at zoom 10, 256 * 1024 =
        // 262144.
        double scale = WORLD_WIDTH_DP * Math.pow(2, zoom);
        int count = items.size();
        double[] x = new double[count];
        double[] y = new double[count];
        for (int i = 0; i < count; i++) {
            LatLng position = items.get(i).getPosition();
            // Longitude -180..180 maps left to right onto 0..scale, so 0 degrees lies at scale /
            // 2.
            x[i] = (position.longitude / 360 + 0.5) * scale;
            double sin = Math.sin(Math.toRadians(position.latitude));
            // Mercator y is 0 at the top and scale / 2 on the equator; the log term grows without
            // limit toward the poles.
            y[i] = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        }
        boolean[] taken = new boolean[count];
        List<ClusterCollection<T>> clusters = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A taken item already belongs to an earlier group and cannot seed a new one.
            if (taken[i]) {
                continue;
            }
            ClusterCollection<T> cluster = new ClusterCollection<>();
            cluster.add(items.get(i));
            taken[i] = true;
            // Only later items are checked, because every earlier item is already taken, either as
            // a seed or as a member.
            for (int j = i + 1; j < count; j++) {
                // Distance is measured from the seed only, so two items 150 dp apart can share a
                // group when both lie within 100 dp of the same seed, and the result depends on
                // item order.
                if (!taken[j] && Math.hypot(x[j] - x[i], y[j] - y[i]) <= CLUSTER_DISTANCE_DP) {
                    cluster.add(items.get(j));
                    taken[j] = true;
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    @Override
    public void onCameraIdle() {
        // Exact float comparison, so any zoom change regroups and a pan at the same zoom does not;
        // the initial -1 makes the first idle always group.
        if (map.getCameraPosition().zoom != clusteredZoom) {
            cluster();
        }
    }

    /**
     * A tap on a group marker goes to the cluster listener, a tap on a single item's marker to the
     * item listener. Other markers are left to the map (false).
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        // Without a renderer no marker can be matched, so the tap is left to the map.
        if (renderer == null) {
            return false;
        }
        // Group markers are checked first; the renderer never puts a marker in both of its maps.
        ClusterCollection<?> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            // The unchecked cast assumes the renderer's groups came from this algorithm; a missing
            // listener returns false and leaves default handling to the map.
            return clusterClickListener != null
                    && clusterClickListener.onClusterClick((ClusterCollection<T>) cluster);
        }
        ClusterItem item = renderer.getItem(marker);
        if (item != null) {
            return itemClickListener != null && itemClickListener.onClusterItemClick((T) item);
        }
        return false;
    }
}
