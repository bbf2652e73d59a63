/*
 * Holds the views for a filter entry that has separate selected and unselected containers,
 * exposing them publicly so an adapter can show, hide and fill them. Both containers report taps
 * to this holder, which forwards the adapter position and the key given at construction. Because
 * the same callback comes from either container, the listener cannot tell from it which state was
 * tapped.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.ntuclink.plus.R;

public class FilterToggleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    public TextView title;
    public ImageView selectedIcon;
    public ImageView unselectedIcon;
    public ImageView checkIcon;
    public RelativeLayout selectedContainer;
    public LinearLayout unselectedContainer;
    ItemClickListener listener;
    String filterValue = "";

    public FilterToggleViewHolder(View itemView, Context context, ItemClickListener listener, String filterKey) {
        super(itemView);
        this.filterValue = filterKey;
        this.context = context;
        this.listener = listener;
        title = itemView.findViewById(R.id.tv_filter_item_title);
        selectedIcon = itemView.findViewById(R.id.img_ic_selectd);
        unselectedIcon = itemView.findViewById(R.id.img_filter_icon_unselected);
        checkIcon = itemView.findViewById(R.id.img_filter_icon_selected);

        selectedContainer = itemView.findViewById(R.id.container_filter_item_selected);
        unselectedContainer = itemView.findViewById(R.id.container_filter_item_unselected);
        selectedContainer.setOnClickListener(this);
        // Registering both containers means a tap reaches the listener whichever of them the
        // binding code has made visible.
        unselectedContainer.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The position can be RecyclerView.NO_POSITION (-1) if the row is being removed; it is
        // passed on unchanged.
        listener.OnItemCLick(getAdapterPosition(), filterValue);
    }


}
