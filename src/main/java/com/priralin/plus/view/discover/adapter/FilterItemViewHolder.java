/*
 * Holds the title, icon and tappable container of one filter chip, exposing them publicly so an
 * adapter can fill and style them. Taps on the container go to the listener with the row's adapter
 * position and the key given at construction.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.ntuclink.plus.R;

public class FilterItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    public TextView title;
    public ImageView icon;
    public LinearLayout container;

    ItemClickListener listener;
    /**
     * Key sent with every click; FilterAdapter passes "filter".
     */
    String filterValue="";

    public FilterItemViewHolder(View itemView, Context context, ItemClickListener listener,String filterKey){
        super(itemView);
        this.filterValue=filterKey;
        this.context = context;
        this.listener=listener;
        title = itemView.findViewById(R.id.tv_filter_item_title);
        icon = itemView.findViewById(R.id.img_filter_icon);
        container = itemView.findViewById(R.id.container_filter_item);
        // Only the container is registered, so each tap on it produces exactly one callback.
        container.setOnClickListener(this);
    }

        @Override
        public void onClick(View view) {
            listener.OnItemCLick(getAdapterPosition(),filterValue);
        }
    }
