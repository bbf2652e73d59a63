/*
 * Wires one marker card's views and turns taps into ItemClickListener calls. The direction area
 * and the card each report the holder's current adapter position with their own key, both fixed at
 * construction. The image and text fields are package-visible so the adapter can fill them when
 * binding.
 */
package com.priralin.plus.view.discover.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.ntuclink.plus.R;

/**
 * Card on the map marker strip laid out as DealViewHolder's: the direction area reports the direction
 * route of the subclass, the card reports the route given at construction. The promotion and stamp
 * holders extend it; they stay distinct types because MapMarkerAdapter binds by holder type.
 */
class MarkerCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView brandImage, cardImage;
    TextView categoryText, validityText;
    private String cardRoute;
    private String directionRoute;
    private ItemClickListener listener;

    /**
     * key must be non-null because equalsIgnoreCase is called on it.
     */
    MarkerCardViewHolder(View view, ItemClickListener listener, String route, String key, String directionRoute) {
        super(view);
        cardRoute = route;
        this.directionRoute = directionRoute;
        this.listener = listener;
        brandImage = view.findViewById(R.id.img_offer_brand_deal);
        LinearLayout linearRoot = view.findViewById(R.id.linear_root);
        categoryText = view.findViewById(R.id.tv_category_offer_details);
        validityText = view.findViewById(R.id.tv_deal_validity);
        cardImage = view.findViewById(R.id.img_cardImage_deal);

        // Both areas use this holder as their listener, and onClick tells them apart by view id.
        view.findViewById(R.id.linear_direction).setOnClickListener(this);
        view.findViewById(R.id.card_view).setOnClickListener(this);

        // On the "see all" list the card takes the full width, as DealViewHolder does.
        if (key.equalsIgnoreCase("see_all_marker")) {
            // The new parameters replace whatever width the layout gave the root row.
            linearRoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_direction:
                // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) when the holder is no
                // longer bound to an adapter position.
                listener.OnItemCLick(getAdapterPosition(), directionRoute);
                break;
            case R.id.card_view:
                listener.OnItemCLick(getAdapterPosition(), cardRoute);
                break;
            default:
                break;
        }
    }
}
