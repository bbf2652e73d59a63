/*
 * Holds the "see all" link under search results. A tap calls onPositionItemClick with -1 as the
 * first argument, the adapter position as the second and the action "see_all_search_item".
 */
package com.priralin.plus.view.discover.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.PositionItemClickListener;
import com.ntuclink.plus.R;

public class SeeAllViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * onClick calls this without a null check, so the constructor must receive a listener.
     */
    PositionItemClickListener listener;
    public TextView seeAllView;

    public SeeAllViewHolder(View view, PositionItemClickListener listener) {
        super(view);
        seeAllView = view.findViewById(R.id.tv_view_all_search);
        seeAllView.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onPositionItemClick(-1, getAdapterPosition(), "see_all_search_item");
    }
}
