/*
 * Holds one row of a points history list. It caches the date, description, balance and points text
 * views for the adapter to fill. A tap on the row layout is reported to the ItemClickListener with
 * the current adapter position and the action "transaction_history".
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class LinkPointRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView dateView;
    public TextView descriptionView;
    public TextView balanceView;
    public TextView linkPointsView;
    /**
     * Called without a null check in onClick, so it must be non-null.
     */
    public ItemClickListener listener;

    public LinkPointRowViewHolder(ItemClickListener itemClickListener, View view, Context context) {
        super(view);
        listener = itemClickListener;

        dateView = view.findViewById(R.id.tv_link_point_date);
        descriptionView = view.findViewById(R.id.tv_description_link_point);
        balanceView = view.findViewById(R.id.tv_link_point_balance);
        linkPointsView = view.findViewById(R.id.linkpoints_tv);

        descriptionView.setTypeface(AppUtils.loadTypeface(context, "L2"));
        linkPointsView.setTypeface(AppUtils.loadTypeface(context, "L3"));
        balanceView.setTypeface(AppUtils.loadTypeface(context, "L3"));

        // The click is registered on the inner row layout, not on the item root view.
        view.findViewById(R.id.link_point_row_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.link_point_row_layout:
                // getAdapterPosition returns NO_POSITION (-1) if the item was removed before the
                // next layout; the listener gets that value as it is.
                listener.OnItemCLick(getAdapterPosition(), "transaction_history");
                break;
        }
    }
}
