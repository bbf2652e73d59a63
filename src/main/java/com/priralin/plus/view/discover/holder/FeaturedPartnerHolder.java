/*
 * A featured partner tile in the discover feed that shows a partner text and logo. Only the logo
 * image responds to taps, and an accepted tap reports the row position with the tag
 * "discover_category".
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

public class FeaturedPartnerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView partnerText;
    public ImageView logoImage;
    public ItemClickListener listener;
    Context context;


    public FeaturedPartnerHolder(ItemClickListener listener, View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        partnerText = itemView.findViewById(R.id.tv_feature_partner_text);
        partnerText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        logoImage = itemView.findViewById(R.id.img_featured_partner_logo);
       // This looks up the same view already held in logoImage and registers it as the only click
       // target.
       itemView.findViewById(R.id.img_featured_partner_logo).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A logo tap reaches the listener only when AppUtils.isThrottleElapsed accepts the current
        // time. The tag matches the one category card bodies send, so the listener handles both
        // the same way.
        switch (v.getId()){
            case R.id.img_featured_partner_logo:
                if(AppUtils.isThrottleElapsed(System.currentTimeMillis()))
               listener.OnItemCLick(getAdapterPosition(), "discover_category");
                break;
        }
    }
}
