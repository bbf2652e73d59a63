/*
 * One row in a list of search results for deals. The constructor binds the title, two subtitle
 * lines, distance, logo, add layout and divider, and applies typefaces to the four texts. A tap
 * anywhere on the row reports its adapter position with the tag "searched_deal_item".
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

public class SearchedDealHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleText,subtitleText,subtitleText1,distanceText;
    public ImageView logoImage;
    public RelativeLayout addLayout;
    public View divider;
    private PositionItemClickListener listener;

    /**
     * The listener comes last in this constructor, unlike the other holders, and may be null.
     */
    public SearchedDealHolder(View itemView, Context context, PositionItemClickListener listener) {
        super(itemView);
        this.listener=listener;
        titleText = itemView.findViewById(R.id.tv_title);
        subtitleText = itemView.findViewById(R.id.tv_Subtitle);
        subtitleText1 = itemView.findViewById(R.id.tv_Subtitle1);
        distanceText = itemView.findViewById(R.id.tv_distance);
        addLayout = itemView.findViewById(R.id.lnr_deals_add);
        divider =  itemView.findViewById(R.id.view_devider);
        logoImage = itemView.findViewById(R.id.iv_logo);
        // The whole item view is the click target. The add layout and divider get no listener of
        // their own.
        itemView.setOnClickListener(this);
        titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        subtitleText.setTypeface(AppUtils.loadTypeface(context, "L3"));
        subtitleText1.setTypeface(AppUtils.loadTypeface(context, "L3"));
        distanceText.setTypeface(AppUtils.loadTypeface(context, "L3"));

    }

    @Override
    public void onClick(View v) {
        // With a null listener a tap is ignored. The position is not checked against NO_POSITION,
        // so a row being removed can report -1.
        if(listener!=null)
        listener.OnItemCLick(getAdapterPosition(),"searched_deal_item");
    }
}
