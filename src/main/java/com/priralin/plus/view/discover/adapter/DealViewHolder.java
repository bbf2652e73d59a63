/*
 * Holds one deal card in a RecyclerView list. It looks up the card's views once, sets the deal
 * stamp's text and font, and turns taps into ItemClickListener calls that carry the holder's
 * current adapter position and a route string. The image and text fields are filled outside this
 * class. The holder itself only supplies click routing and, for the see-all layout, full-width
 * sizing.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class DealViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Package-visible view references, given their images and text outside this class.
     */
    ImageView brandImage, cardImage;
    TextView categoryText, validityText;
    private String cardRoute;
    private ItemClickListener listener;

    /**
     * route is the key sent when the card body is tapped; key must be non-null because it is
     * compared with equalsIgnoreCase.
     */
    DealViewHolder(View view, Context context, ItemClickListener listener, String route, String key) {
        super(view);
        cardRoute = route;
        this.listener = listener;
        brandImage = view.findViewById(R.id.img_offer_brand_deal);
        LinearLayout linearRoot = view.findViewById(R.id.linear_root);
        categoryText = view.findViewById(R.id.tv_category_offer_details);
        validityText = view.findViewById(R.id.tv_deal_validity);
        cardImage = view.findViewById(R.id.img_cardImage_deal);

        TextView dealStampTextView = view.findViewById(R.id.tv_dealstamp);
        dealStampTextView.setText(context.getResources().getString(R.string.free));
        Typeface dealStampTextViewFont = AppUtils.loadTypeface(context, "Lato_Light");
        dealStampTextView.setTypeface(dealStampTextViewFont);

        View linearOfferDirection = view.findViewById(R.id.linear_direction);
        linearOfferDirection.setOnClickListener(this);

        View linearOfferDirection1 = view.findViewById(R.id.card_view);
        linearOfferDirection1.setOnClickListener(this);

        // In the see-all list the root fills the parent's width and wraps its height, instead of
        // using the layout's own size.
        if (key.equalsIgnoreCase("see_all_marker")) {
            linearRoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        // The direction strip always reports the fixed key route_deal, and the card body reports
        // the route given to the constructor; taps on any other view are ignored.
        switch (v.getId()) {
            case R.id.linear_direction:
                listener.OnItemCLick(getAdapterPosition(), "route_deal");
                break;
            case R.id.card_view:
                listener.OnItemCLick(getAdapterPosition(), cardRoute);
                break;
            default:
                break;
        }
    }
}
