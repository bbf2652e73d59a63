/*
 * Holds the views of one switch item row, sets the title typeface, and sends taps on the
 * switchDealStampLL container to the listener with the adapter position and the fixed clickTag
 * given at construction.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class SwitchStampDealViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView titleText;
    ImageView selectedImage, unselectedImage;
    RelativeLayout imageContainer;
    private ItemClickListener itemListener;
    private String clickTag;

    SwitchStampDealViewHolder(View itemView, Context context, String clickTag, ItemClickListener itemListener) {
        super(itemView);
        this.clickTag = clickTag;
        this.itemListener = itemListener;
        unselectedImage = itemView.findViewById(R.id.UnselectedImg);
        selectedImage = itemView.findViewById(R.id.img_Selected);
        titleText = itemView.findViewById(R.id.Titletxt);
        imageContainer = itemView.findViewById(R.id.RLImageView);
        // The typeface is loaded once per holder rather than on every bind.
        titleText.setTypeface(AppUtils.loadTypeface(context, "L2"));
        itemView.findViewById(R.id.switchDealStampLL).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The position is passed on without a check, so a tap while the row has no position sends
        // RecyclerView.NO_POSITION (-1).
        itemListener.OnItemCLick(getAdapterPosition(), clickTag);
    }
}
