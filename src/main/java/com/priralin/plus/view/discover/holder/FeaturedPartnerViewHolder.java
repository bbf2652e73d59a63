/*
 * Holds one featured partner tile's title, logo and blank view. Taps on the logo image alone are
 * reported as discover_partner clicks carrying the tile's adapter position.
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

public class FeaturedPartnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleText;
    public ImageView logoImage;
    public View blankView;
    private ItemClickListener clickListener;



    public FeaturedPartnerViewHolder(ItemClickListener itemClickListener, View viewItem, Context context) {

        super(viewItem);
        this.clickListener = itemClickListener;
        titleText = viewItem.findViewById(R.id.tv_feature_partner_text);
        titleText.setTypeface(AppUtils.loadTypeface(context,"R3"));
        logoImage = viewItem.findViewById(R.id.img_featured_partner_logo);
        blankView = viewItem.findViewById(R.id.View_blank);
        logoImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap is forwarded only when AppUtils.isThrottleElapsed accepts the current time;
        // otherwise it is ignored.
        if (AppUtils.isThrottleElapsed(System.currentTimeMillis()))
        clickListener.OnItemCLick(getAdapterPosition(), "discover_partner");
    }
}
