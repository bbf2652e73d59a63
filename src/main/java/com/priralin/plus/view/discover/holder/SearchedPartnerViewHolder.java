/*
 * Holds one partner row in search results, exposing the title, two subtitles, distance, logo,
 * divider and address layout as public fields. A tap anywhere on the row is reported to the
 * PositionItemClickListener.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class SearchedPartnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleText, subtitleText, subtitle1Text, distanceText;
    public ImageView logoImage;
    public View dividerView;
    public RelativeLayout addLayout;
    private PositionItemClickListener clickListener;


    public SearchedPartnerViewHolder(View viewItem, Context context, PositionItemClickListener itemClickListener) {
        super(viewItem);
        clickListener = itemClickListener;
        titleText = viewItem.findViewById(R.id.tv_title);
        subtitleText = viewItem.findViewById(R.id.tv_Subtitle);
        subtitle1Text = viewItem.findViewById(R.id.tv_Subtitle1);
        distanceText = viewItem.findViewById(R.id.tv_distance);
        dividerView = viewItem.findViewById(R.id.view_devider);
        addLayout = viewItem.findViewById(R.id.lnr_marchnet_add);
        logoImage = viewItem.findViewById(R.id.iv_logo);

        // The whole row view is the click target, so taps on children that have no listener of
        // their own count too.
        viewItem.setOnClickListener(this);

        // Each text view gets its typeface from AppUtils.loadTypeface by key. The title uses a
        // different key from the three smaller texts.
        titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        subtitleText.setTypeface(AppUtils.loadTypeface(context, "L3"));
        subtitle1Text.setTypeface(AppUtils.loadTypeface(context, "L3"));
        distanceText.setTypeface(AppUtils.loadTypeface(context, "L3"));
    }

    @Override
    public void onClick(View view) {
        // With a null listener, taps do nothing. Otherwise the listener gets the adapter position
        // and the fixed type searched_partner_item. RecyclerView reports that position as -1
        // (NO_POSITION) while the row has no current adapter position.
        if (clickListener != null)
            clickListener.OnItemCLick(getAdapterPosition(), "searched_partner_item");
    }
}
