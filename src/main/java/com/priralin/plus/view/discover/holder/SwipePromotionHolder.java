/*
 * Holds a promotion row inside a SwipeRevealLayout and maps taps on the like icon, the main stamp
 * area and the delete area to listener events. At tap time it reads the promotion's status from
 * the shared RewardsAdapter list at the holder's position. That status decides whether the main
 * area reacts.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.responsemodel.PromotionInRewardResponseModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.adapter.RewardsAdapter;
import com.priralin.plus.widget.SwipeRevealLayout;
import com.ntuclink.plus.R;

public class SwipePromotionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    public TextView offerDetailsText;
    public TextView promotionNameText;
    public TextView outletDistanceText;
    public ImageView brandImage;
    public ImageView cardImage;
    public View blankView;
    public TextView dateText;
    public ImageView dateIcon;
    /**
     * Only onClick reads it, to fetch the PromotionData at the current position; the holder keeps
     * no copy of the row's data.
     */
    private RewardsAdapter adapter;
    private ItemClickListener listener;
    public ImageView likeIcon;
    /**
     * Public and untouched here; the holder never opens or closes the swipe layout.
     */
    public SwipeRevealLayout swipeLayout;


    public SwipePromotionHolder(View itemView, Context context, RewardsAdapter adapter, ItemClickListener listener) {
        super(itemView);
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;

        swipeLayout = itemView.findViewById(R.id.swipe_layout);
        offerDetailsText = itemView.findViewById(R.id.tv_promotion_offer_details);
        dateIcon = itemView.findViewById(R.id.iv_date);
        dateText = itemView.findViewById(R.id.tv_date);
        outletDistanceText = itemView.findViewById(R.id.tv_promotion_outlet_distance);
        promotionNameText = itemView.findViewById(R.id.tv_promotion_name);
        brandImage = itemView.findViewById(R.id.img_promotion_brand);
        blankView = itemView.findViewById(R.id.blank_view);
        cardImage = itemView.findViewById(R.id.img_cardImage);
        likeIcon = itemView.findViewById(R.id.iv_isLike);


        offerDetailsText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        promotionNameText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        outletDistanceText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        dateText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        TextView deleteTitle = itemView.findViewById(R.id.tv_delete);
        // deleteTitle only needs its typeface and is not kept.
        deleteTitle.setTypeface(AppUtils.loadTypeface(context, "R3"));

        likeIcon.setOnClickListener(this);
        itemView.findViewById(R.id.ll_stamp_layout).setOnClickListener(this);
        itemView.findViewById(R.id.delete_layout).setOnClickListener(this);
    }

    public void onClick(View view) {

        // Exceptions from the position lookup or the cast to PromotionData are caught and printed,
        // and the tap then has no effect.
        try {
            switch (view.getId()) {


                case R.id.iv_isLike:
                    // The like tap is sent without any status check, unlike the stamp area.
                    listener.OnItemCLick(getAdapterPosition(), "save_promotion");

                    break;

                case R.id.ll_stamp_layout:
                    String claimStatus = ((PromotionInRewardResponseModel.PromotionResponse.PromotionData) adapter.getObjectItems().get(getAdapterPosition())).getStatus();
                    // A status that ValidationUtils.isPresent rejects, or one equal to "4"
                    // ignoring case, drops the tap. A status of "2", for example, sends
                    // discover_promotion.
                    if (!ValidationUtils.isPresent(claimStatus) || claimStatus.equalsIgnoreCase("4")) {
                        return;
                    }
                    listener.OnItemCLick(getAdapterPosition(), "discover_promotion");

                    break;
                case R.id.delete_layout:


                    // The holder only reports the delete; it changes no list data itself.
                    listener.OnItemCLick(getAdapterPosition(), "PromotionDeleteLayout");
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
