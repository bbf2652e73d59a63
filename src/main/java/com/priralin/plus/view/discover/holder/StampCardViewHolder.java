/*
 * Binds one stamp card. It caches its text, button and image views, starts the stamp icon as the
 * grey drawable and turns taps into ItemClickListener actions. The view type given at construction
 * decides whether a tap on the card body does anything. The card button reports "stamp_button" for
 * every type. Card taps also pass the AppUtils throttle check, so quick repeated taps are dropped.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class StampCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView validityView;
    public TextView offerDetailsView;
    public TextView stampView;
    public Button cardButton;
    public ImageView cardImage;
    public ImageView brandImage;
    public View blankView;
    /**
     * Final, so it is assigned only once, here in the constructor.
     */
    public final TextView distanceView;
    public ImageView stampImage;

    public ItemClickListener listener;
    /**
     * Given by the adapter at creation; onClick uses it only to decide whether a card tap does
     * anything.
     */
    private int viewType;

    public StampCardViewHolder(ItemClickListener itemClickListener, View view, Context context, int viewType) {
        super(view);
        this.viewType = viewType;
        listener = itemClickListener;
        validityView = view.findViewById(R.id.tv_promotion_validity);
        validityView.setTypeface(AppUtils.loadTypeface(context, "R3"));

        offerDetailsView = view.findViewById(R.id.tv_category_offer_details);
        offerDetailsView.setTypeface(AppUtils.loadTypeface(context, "R3"));

        stampView = view.findViewById(R.id.tv_stamp);
        cardButton = view.findViewById(R.id.btn_card);

        stampImage = view.findViewById(R.id.img_stamp);
        // Set only at creation, so a recycled holder keeps whatever stamp image it last showed
        // unless binding sets a new one.
        stampImage.setImageResource(R.drawable.ic_stamp_grey);
        cardImage = view.findViewById(R.id.img_cardImage);
        brandImage = view.findViewById(R.id.img_offer_brand);
        blankView = view.findViewById(R.id.blank_view);

        distanceView = view.findViewById(R.id.distance);

        stampView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        cardButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

        cardButton.setOnClickListener(this);
        view.findViewById(R.id.card_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_view:
                // Only view types 1 and 4 open the stamp, and only once the click throttle allows it
                if (viewType == 1 || viewType == 4) {
                    // The throttle is consulted only after the view type test, so card taps on
                    // other types never touch it.
                    if (!AppUtils.isThrottleElapsed(System.currentTimeMillis())) {
                        return;
                    }
                    listener.OnItemCLick(getAdapterPosition(), "discover_stamp");
                }
                break;
            case R.id.btn_card:
                // Button taps skip both the view type test and the throttle.
                listener.OnItemCLick(getAdapterPosition(), "stamp_button");
                break;
        }
    }
}
