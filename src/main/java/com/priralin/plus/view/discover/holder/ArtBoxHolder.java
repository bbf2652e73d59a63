/*
 * An art box card in the discover feed. The constructor binds the detail, validity, logo, image
 * and blank views and applies the "R3" typeface to both texts. A tap anywhere on the card view
 * reports the row position with the tag "discover_artbox".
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

public class ArtBoxHolder  extends RecyclerView.ViewHolder implements View.OnClickListener{


    private ItemClickListener listener;

    public TextView  detailText,validityText;
    public ImageView cardImage,logoImage;
    public View blankView;




    public ArtBoxHolder(ItemClickListener listener, View itemView, Context context) {
        super(itemView);
        this.listener=listener;

        detailText =  itemView.findViewById(R.id.tv_detail);
        detailText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        validityText =  itemView.findViewById(R.id.tv_promotion_validity);
        validityText.setTypeface(AppUtils.loadTypeface(context, "R3"));

        logoImage =  itemView.findViewById(R.id.img_logo);
        blankView = itemView.findViewById(R.id.blank_view);
        cardImage  = itemView.findViewById(R.id.img_cardImage);

        // Only the card_view child is registered. A tap on the item view outside it does nothing.
        this.itemView.findViewById(R.id.card_view).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // There is no throttle check here, unlike the deals and category cards. Every tap reaches
        // the listener.
        listener.OnItemCLick(getAdapterPosition(), "discover_artbox");
    }
}
