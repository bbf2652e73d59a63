/*
 * Holds the title view of a header row and sets its font once, at construction, so later binding
 * only has to set the text.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

/**
 * Section header row in the rewards list; it only shows the header title.
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;

    /**
     * context is used only to load the typeface.
     */
    public TitleViewHolder(View itemView, Context context) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_title);
        titleText.setTypeface(AppUtils.loadTypeface(context, "L2"));
    }
}
