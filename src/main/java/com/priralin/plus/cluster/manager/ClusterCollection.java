/*
 * Collects items together with running latitude and longitude sums, so the group position is a
 * mean computed without iterating. add is package-private, so only code in this package, such as
 * ClusterAlgorithm, fills a group.
 */
package com.priralin.plus.cluster.manager;

import com.google.android.gms.maps.model.LatLng;
import com.priralin.plus.cluster.model.ClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of items that lie close together at the zoom they were grouped at. The group sits at
 * the mean position of its items.
 */
public class ClusterCollection<T extends ClusterItem> {

    private final List<T> items = new ArrayList<>();
    private double latitudeSum;
    private double longitudeSum;

    void add(T item) {
        items.add(item);
        LatLng position = item.getPosition();
        latitudeSum += position.latitude;
        longitudeSum += position.longitude;
    }

    /** Mean position of the items. */
    public LatLng getPosition() {
        // The sums are divided by the count; ClusterAlgorithm always adds a seed first, so the
        // count is at least one.
        return new LatLng(latitudeSum / items.size(), longitudeSum / items.size());
    }

    /** The items of this group, in the order they were grouped. */
    public List<T> getItems() {
        // Returns the live list rather than a copy, so a caller's change alters the group but not
        // the position sums.
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
