/*
 * Binds one stamp-card row of the rewards list. The constructor looks up every child view once,
 * sets fonts, and registers this holder as the click handler for three areas. onClick then maps
 * the tapped view's id to a tag string and forwards it, with the row's current adapter position,
 * to the shared ItemClickListener. The view fields are public and this class never fills their
 * content; it only holds the references.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.widget.SwipeRevealLayout;
import com.ntuclink.plus.R;

/**
 * Row holder for a stamp card in the rewards list, with stamp progress, a status button and
 * swipe-to-delete. Taps report "StampCardDetailLayout" (card), "stampStatus" (button) and
 * "StampCardDeleteLayout" (delete area), the tags the stamp card list handles.
 */
public class StampViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public SwipeRevealLayout swipeLayout;
    public TextView expiryText;
    public TextView descriptionText;
    public ImageView stampLogo;
    public LinearLayout secondLayout;
    public TextView stampCountText;
    public ImageView giftImage;
    public ProgressBar progressBar;
    public TextView usedStampText;
    public TextView totalStampText;
    public Button stampButton;
    /**
     * Receives every tap from this row. onClick calls it without a null check, so it must be
     * non-null.
     */
    private ItemClickListener listener;

    /**
     * context is used only to load the typefaces below.
     */
    public StampViewHolder(View itemView, Context context, RewardsAdapter adapter, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        swipeLayout = itemView.findViewById(R.id.swipe_layout);
        expiryText = itemView.findViewById(R.id.expiry_tv);
        descriptionText = itemView.findViewById(R.id.stampdesc_tv);
        stampLogo = itemView.findViewById(R.id.img_stamp_logo);
        secondLayout = itemView.findViewById(R.id.second_layout);
        stampCountText = itemView.findViewById(R.id.tv_stamp_count);
        giftImage = itemView.findViewById(R.id.img_gift);
        progressBar = itemView.findViewById(R.id.stamp_progress);
        usedStampText = itemView.findViewById(R.id.tv_used_stamp);
        totalStampText = itemView.findViewById(R.id.tv_total_stamp);
        stampButton = itemView.findViewById(R.id.Stamp_btn);
        // The delete label only needs its font set, so it is kept as a local rather than a field.
        TextView deleteTitle = itemView.findViewById(R.id.tv_delete);

        expiryText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        descriptionText.setTypeface(AppUtils.loadTypeface(context, "L3"));
        stampButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        deleteTitle.setTypeface(AppUtils.loadTypeface(context, "R3"));

        // Only these three views get this holder as their listener, not itemView itself. Taps
        // elsewhere on the row report nothing, and the delete area reports its own tag instead of
        // the detail one.
        itemView.findViewById(R.id.stamp_container).setOnClickListener(this);
        itemView.findViewById(R.id.delete_layout).setOnClickListener(this);
        stampButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through and do nothing. getAdapterPosition returns
        // RecyclerView.NO_POSITION (-1) when the holder is no longer bound to an item, and that -1
        // is passed on unchanged.
        switch (view.getId()) {
            case R.id.stamp_container:
                listener.OnItemCLick(getAdapterPosition(), "StampCardDetailLayout");
                break;
            case R.id.Stamp_btn:
                listener.OnItemCLick(getAdapterPosition(), "stampStatus");
                break;
            case R.id.delete_layout:
                listener.OnItemCLick(getAdapterPosition(), "StampCardDeleteLayout");
                break;
        }
    }
}
