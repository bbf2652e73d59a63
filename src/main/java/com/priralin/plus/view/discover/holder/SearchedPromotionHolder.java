/*
 * Holds one promotion row in search results and applies typefaces to its texts. A tap anywhere on
 * the row is reported as searched_promotion_item with the adapter position.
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

public class SearchedPromotionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleText;
    public TextView subtitleText;
    public TextView subtitle1Text;

    public TextView distanceText;

    public View divider;
    public RelativeLayout dealsAddLayout;
    public ImageView logoImage;

    private PositionItemClickListener listener;
    private String sourceTag;

    public SearchedPromotionHolder(View itemView, Context context, PositionItemClickListener listener, String sourceTag) {
        super(itemView);
        this.sourceTag = sourceTag;
        this.listener = listener;
        titleText = itemView.findViewById(R.id.tv_title);
        subtitleText = itemView.findViewById(R.id.tv_Subtitle);
        subtitle1Text = itemView.findViewById(R.id.tv_Subtitle1);
        distanceText = itemView.findViewById(R.id.tv_distance);
        dealsAddLayout = itemView.findViewById(R.id.lnr_deals_add);
        divider = itemView.findViewById(R.id.view_devider);
        logoImage = itemView.findViewById(R.id.iv_logo);
        // The whole item view is the tap target, so a touch on a child view that has no listener
        // of its own lands here too.
        itemView.setOnClickListener(this);

        titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        subtitleText.setTypeface(AppUtils.loadTypeface(context, "L3"));
        subtitle1Text.setTypeface(AppUtils.loadTypeface(context, "L3"));
        distanceText.setTypeface(AppUtils.loadTypeface(context, "L3"));

    }

    public void onClick(View v) {
        // With a null listener, taps do nothing instead of throwing.
        if (listener != null)
            listener.OnItemCLick(getAdapterPosition(), "searched_promotion_item");
    }
}
