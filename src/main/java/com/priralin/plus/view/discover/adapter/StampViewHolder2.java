/*
 * Adds nothing beyond its constructor. All click routing lives in MarkerCardViewHolder, which
 * receives the listener, the card route, the key and the fixed direction tag.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.View;

import com.priralin.plus.callbacks.ItemClickListener;

/**
 * Stamp card on the map marker strip, the stamp counterpart of DealViewHolder: the direction area
 * reports "route_stamp", the card reports the route given at construction.
 */
public class StampViewHolder2 extends MarkerCardViewHolder {

    /**
     * key must be non-null because equalsIgnoreCase is called on it.
     */
    StampViewHolder2(View view, Context context, ItemClickListener listener, String route, String key) {
        // The fixed tag is the only value here that callers cannot choose.
        super(view, listener, route, key, "route_stamp");
    }
}
