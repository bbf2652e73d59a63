/*
 * View holder for one search result row, with logo, title, two subtitles and distance views, plus
 * a stamp-add layout and a divider exposed for the adapter. A tap anywhere on the item reports the
 * adapter position with the action "searched_stamp_item" through a PositionItemClickListener.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class SearchItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView logoView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView subtitle1View;
    public TextView distanceView;
    public RelativeLayout stampAddLayout;
    /**
     * May be null; onClick checks it before calling.
     */
    private PositionItemClickListener listener;
    public View dividerView;

    public SearchItemViewHolder(View view, Context context, PositionItemClickListener itemClickListener) {
        super(view);
        listener = itemClickListener;

        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_Subtitle);
        subtitle1View = view.findViewById(R.id.tv_Subtitle1);
        distanceView = view.findViewById(R.id.tv_distance);
        stampAddLayout = view.findViewById(R.id.lnr_stamp_add);
        dividerView = view.findViewById(R.id.view_devider);
        logoView = view.findViewById(R.id.iv_logo);

        // The whole item root is clickable, not an inner layout.
        view.setOnClickListener(this);

        titleView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        subtitleView.setTypeface(AppUtils.loadTypeface(context, "L3"));
        subtitle1View.setTypeface(AppUtils.loadTypeface(context, "L3"));
        distanceView.setTypeface(AppUtils.loadTypeface(context, "L3"));
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The position can be NO_POSITION (-1) while the item is being removed.
            listener.OnItemCLick(getAdapterPosition(), "searched_stamp_item");
        }
    }
}
