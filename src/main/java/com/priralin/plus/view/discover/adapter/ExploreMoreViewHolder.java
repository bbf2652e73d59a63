/*
 * Wires a card's explore-more text so that a tap reports this holder's position and the
 * "explore_more_card" key to the listener given at construction.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.ntuclink.plus.R;

public class ExploreMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ItemClickListener listener;

    public ExploreMoreViewHolder(View itemView, Context context, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.findViewById(R.id.tv_explore_more_cards).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is read at tap time, so it can be RecyclerView.NO_POSITION while the item
        // is being removed.
        listener.OnItemCLick(getAdapterPosition(), "explore_more_card");
    }
}
