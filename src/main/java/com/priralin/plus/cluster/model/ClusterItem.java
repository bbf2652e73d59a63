package com.priralin.plus.cluster.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * An item that the cluster manager can place on the map and group with its neighbours.
 */
public interface ClusterItem {

    /** Where the item sits on the map. */
    LatLng getPosition();

    /** Title of the item's marker, or null. */
    String getTitle();

    /** Snippet of the item's marker, or null. */
    String getSnippet();
}
