/*
 * Row holder for a selectable option list. It binds the title, subtitle, selection image and
 * tappable layout, and sets the L2 font on both texts. A tap anywhere on the layout is reported to
 * the listener with the row's adapter position and the key passed at construction. Which row shows
 * as selected is set outside this class through the public fields.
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

public class SwitchDealStampViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView titleText, subtitleText;
    public RelativeLayout switchDealStampLayout;
    String itemKey;
    public ImageView selectedImage;
    private Context context;
    private ItemClickListener listener;

    public SwitchDealStampViewHolder(View itemView, Context context, String key, ItemClickListener listener) {
        super(itemView);
        this.context = context;
        itemKey = key;
        this.listener = listener;
        switchDealStampLayout = itemView.findViewById(R.id.switchDealStampLL);
        selectedImage = itemView.findViewById(R.id.img_Selected);
        titleText = itemView.findViewById(R.id.Titletxt);
        subtitleText = itemView.findViewById(R.id.tv_subTitle);
        subtitleText.setTypeface(AppUtils.loadTypeface(context, "L2"));
        titleText.setTypeface(AppUtils.loadTypeface(context, "L2"));
        switchDealStampLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every tap on this holder sends the same key; only the position tells rows apart.
        listener.OnItemCLick(getAdapterPosition(), itemKey);
    }
}
