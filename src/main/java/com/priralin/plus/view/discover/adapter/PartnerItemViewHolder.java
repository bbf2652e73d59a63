/*
 * Holds the views of one partner row and turns its clicks into ItemClickListener calls that carry
 * the row position and an action string. The constructor looks up each child view, sets fonts
 * through AppUtils.loadTypeface, and registers this holder as the click listener of the card view
 * and the route view. onClick then maps the id of the clicked view to the string it sends. The
 * view fields are package-visible, and no text or image is set on them here.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

/**
 * Description:this viewholder is used to show patner data.
 */

public class PartnerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView title;
    TextView subtitle;
    LinearLayout markerLayout;
    ImageView tagImage;
    TextView dollarPoints;
    TextView linkPointsValue;
    TextView deal;
    ImageView partnerLogo;
    TextView routePartner;
    View divider;
    TextView stampValue;
    RelativeLayout linkPointLayout;
    private ItemClickListener listener;
    /**
     * This string is passed to the listener on card clicks; route clicks send the fixed string
     * route_partener instead.
     */
    private String actionTag;

    PartnerItemViewHolder(View itemView, Context context, ItemClickListener listener, String actionTag, String callingFragmentName) {
        super(itemView);
        this.actionTag = actionTag;
        this.listener = listener;
        title = itemView.findViewById(R.id.tv_title);
        subtitle = itemView.findViewById(R.id.tv_subTitle);
        // The distance view only gets its font here and is not kept as a field, so nothing can set
        // its text through this holder.
        TextView iv_distance = itemView.findViewById(R.id.tv_distance);
        markerLayout = itemView.findViewById(R.id.LLMarkerTopView);
        tagImage = itemView.findViewById(R.id.img_tag_type);
        dollarPoints = itemView.findViewById(R.id.dollar_link_pts);
        linkPointsValue = itemView.findViewById(R.id.link_pts_val);
        partnerLogo = itemView.findViewById(R.id.iv_Partnerlogo);
        deal = itemView.findViewById(R.id.tv_deal);
        routePartner = itemView.findViewById(R.id.tv_route_partner);
        divider = itemView.findViewById(R.id.view_devider);
        stampValue = itemView.findViewById(R.id.tv_stampval);
        linkPointLayout = itemView.findViewById(R.id.rel_link_point);
        dollarPoints.setTypeface(AppUtils.loadTypeface(context, "L3"));
        title.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        subtitle.setTypeface(AppUtils.loadTypeface(context, "R3"));
        iv_distance.setTypeface(AppUtils.loadTypeface(context, "R3"));
        itemView.findViewById(R.id.card_view).setOnClickListener(this);
        // callingFragmentName must not be null, since equalsIgnoreCase is called on it. Only
        // SeeAllMarkerFragment also gets full-width, wrap-height LinearLayout params on the marker
        // row. Both branches center that row horizontally.
        if (callingFragmentName.equalsIgnoreCase("SeeAllMarkerFragment")) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            markerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            markerLayout.setLayoutParams(layoutParams);
        } else {
            markerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        routePartner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the card view and the route view have this holder as their listener, so no other id
        // reaches the switch.
        switch (v.getId()) {
            case R.id.card_view:
                // getAdapterPosition returns NO_POSITION (-1) once the row is no longer bound, and
                // that value is passed to the listener as it is.
                listener.OnItemCLick(getAdapterPosition(), actionTag);
                break;
            case R.id.tv_route_partner:
                listener.OnItemCLick(getAdapterPosition(), "route_partener");
                break;
        }
    }
}
