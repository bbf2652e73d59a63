/*
 * Holds the views of one card row, sets their typefaces once when the holder is created, and
 * reports taps on the status label to the supplied listener with the row's adapter position and
 * the fixed key "my_card_item".
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView nameText, statusText, typeText;
    ImageView cardImage;
    ItemClickListener listener;

    public CardViewHolder(View itemView, Context context, ItemClickListener listener) {
        super(itemView);

        this.listener = listener;
        nameText = itemView.findViewById(R.id.tv_cardName);
        statusText = itemView.findViewById(R.id.tv_status);
        typeText = itemView.findViewById(R.id.tv_cardType);
        cardImage = itemView.findViewById(R.id.img_cardImage);

        statusText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        typeText.setTypeface(AppUtils.loadTypeface(context, ""));
        nameText.setTypeface(AppUtils.loadTypeface(context, ""));

        // Only the status label is registered, so taps elsewhere on the row produce no callback
        // from this holder.
        statusText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // If the row is being removed when tapped, getAdapterPosition() can return
        // RecyclerView.NO_POSITION (-1), and the listener receives that value unchanged.
        listener.OnItemCLick(getAdapterPosition(), "my_card_item");
    }
}
