/*
 * Routes a promotion card's taps through MarkerCardViewHolder with a fixed direction key, so the
 * adapter can tell promotion cards apart by holder type.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.View;

import com.priralin.plus.callbacks.ItemClickListener;

/**
 * Promotion card on the map marker strip, the promotion counterpart of DealViewHolder: the direction area
 * reports "route_promotion", the card reports the route given at construction.
 */
public class PromotionViewHolder extends MarkerCardViewHolder {

    /**
     * key must be non-null because equalsIgnoreCase is called on it.
     */
    PromotionViewHolder(View view, Context context, ItemClickListener listener, String route, String key) {
        // The context argument is not used; only the listener, the card route and the key reach
        // the base class.
        super(view, listener, route, key, "route_promotion");
    }
}
