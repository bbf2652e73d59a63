/*
 * Caches the three text views of a points summary item, the total, first and second figure, so an
 * adapter can fill them. Only the total gets a custom typeface here. The listener is stored, but
 * this class registers no click handlers.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class LinkPointSummaryViewHolder extends RecyclerView.ViewHolder {

    public TextView totalPointsView;
    public ItemClickListener listener;
    public TextView firstPointView;
    public TextView secondPointView;

    public LinkPointSummaryViewHolder(ItemClickListener itemClickListener, View view, Context context) {
        super(view);
        listener = itemClickListener;
        totalPointsView = view.findViewById(R.id.tv_total_link_point);
        firstPointView = view.findViewById(R.id.tv_first_link_point);
        secondPointView = view.findViewById(R.id.tv_second_link_point);
        totalPointsView.setTypeface(AppUtils.loadTypeface(context, "L2"));

    }
}
