/*
 * Holds one partner outlet tile's title, outlet count, logo and blank view as public fields. Taps
 * on the partner_layout container are reported as discover_partner clicks with the tile's adapter
 * position.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class PartnerOutletViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleText,outletCountText;
    public ImageView logoImage;
    public View blankView;
    public ItemClickListener clickListener;



    public PartnerOutletViewHolder(ItemClickListener itemClickListener, View viewItem, Context context) {
        super(viewItem);

        clickListener = itemClickListener;
        titleText = viewItem.findViewById(R.id.tv_feature_partner_text);
        outletCountText = viewItem.findViewById(R.id.tv_feature_partner_outlet_count_text);
        logoImage = viewItem.findViewById(R.id.img_featured_partner_logo);
        blankView = viewItem.findViewById(R.id.View_blank);
        titleText.setTypeface(AppUtils.loadTypeface(context,"R3"));
        outletCountText.setTypeface(AppUtils.loadTypeface(context,"R3"));
        // The listener sits on the whole container rather than the logo, so a tap anywhere inside
        // it counts.
        viewItem.findViewById((R.id.partner_layout)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The id check limits clicks to the container. AppUtils.isThrottleElapsed must also accept
        // the current time, or the tap is ignored.
        if(view.getId() == R.id.partner_layout)
            if (AppUtils.isThrottleElapsed(System.currentTimeMillis()))
            clickListener.OnItemCLick(getAdapterPosition(), "discover_partner");
    }
}
