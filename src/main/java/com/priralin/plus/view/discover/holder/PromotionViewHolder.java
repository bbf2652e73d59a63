/*
 * Binds one promotion card. It keeps its image and text views for the adapter to populate and
 * turns two kinds of tap into ItemClickListener calls. A tap on the stamp layout sends
 * "discover_promotion" and a tap on the like icon sends "save_promotion", both with the current
 * adapter position, so the listener decides what each action does.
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

public class PromotionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView cardImage;
    public ImageView likeIcon;
    public ImageView dateIcon;
    public TextView nameView;
    public TextView dateView;
    public TextView distanceView;
    public TextView offerDetailsView;
    public ImageView brandImage;
    public View blankView;
    /**
     * Set once in the constructor and called in onClick without a null check.
     */
    private ItemClickListener listener;

    public PromotionViewHolder(ItemClickListener itemClickListener, View view, Context context) {
        super(view);

        listener = itemClickListener;

        offerDetailsView = view.findViewById(R.id.tv_promotion_offer_details);
        dateIcon = view.findViewById(R.id.iv_date);
        dateView = view.findViewById(R.id.tv_date);
        distanceView = view.findViewById(R.id.tv_promotion_outlet_distance);
        nameView = view.findViewById(R.id.tv_promotion_name);
        brandImage = view.findViewById(R.id.img_promotion_brand);
        blankView = view.findViewById(R.id.blank_view);
        cardImage = view.findViewById(R.id.img_cardImage);
        likeIcon = view.findViewById(R.id.iv_isLike);


        offerDetailsView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        nameView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        dateView.setTypeface(AppUtils.loadTypeface(context, "R3"));

        likeIcon.setOnClickListener(this);
        view.findViewById(R.id.ll_stamp_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One handler serves both registered views, so the view id decides which action is sent.
        switch (view.getId()) {
            case R.id.ll_stamp_layout:
                listener.OnItemCLick(getAdapterPosition(), "discover_promotion");
                break;
            case R.id.iv_isLike:
                // The position is NO_POSITION (-1) if the item was removed before the next layout.
                listener.OnItemCLick(getAdapterPosition(), "save_promotion");
                break;
        }
    }
}
