/*
 * Binds one discover section row that shows a titled, two-column grid of partner items inside its
 * own nested RecyclerView. The constructor styles the header text. It hides the divider for view
 * type 1. It keeps the see-all area invisible but still taking space. It then builds the grid with
 * a PartnerDetailAdapter. updateItems copies the section's list into the holder's own list and
 * hands that list to the adapter. Clicks are relayed to the PositionItemClickListener together
 * with this row's adapter position.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.discover.adapter.PartnerDetailAdapter;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverGridViewHolder extends RecyclerView.ViewHolder implements ItemClickListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private PartnerDetailAdapter adapter;
    private Context context ;
    private int viewType;
    private PositionItemClickListener clickListener;
    private List items = new ArrayList();
    private String clickValue;

    public DiscoverGridViewHolder(PositionItemClickListener positionItemClickListener, View viewItem, Context context, int viewType, String type, String clickValue) {
        super(viewItem);
        this.context = context;
        this.viewType = viewType;
        this.clickListener = positionItemClickListener;
        this.clickValue = clickValue;
        View view = viewItem.findViewById(R.id.divider);
        // View type 1 hides the divider with GONE, so it takes no space at all. Every other view
        // type keeps the divider visible.
        if (viewType == 1){
            view.setVisibility(View.GONE);
        }
        TextView seeallText = viewItem.findViewById(R.id.seeallTxt);
        seeallText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        recyclerView = viewItem.findViewById(R.id.rv_item_discover);
        TextView discoverType = viewItem.findViewById(R.id.tv_discover_type);
        LinearLayout layoutSeeAll = viewItem.findViewById(R.id.layout_see_all);
        layoutSeeAll.setVisibility(View.INVISIBLE);
        discoverType.setText(type);
        discoverType.setTypeface(AppUtils.loadTypeface(context, "L2"));
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        GridLayoutManager grid = new GridLayoutManager(context,2);
        recyclerView.setLayoutManager(grid);
        // The adapter receives the outer listener rather than this holder, so grid item clicks
        // reach that listener directly. The view type is passed along as well.
        adapter = new PartnerDetailAdapter(context, clickListener, viewType);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void OnItemCLick(int position, String clickType) {

        if (clickType != null)
            clickListener.onPositionItemClick(getAdapterPosition(), position, clickType);

    }

    public void updateItems(List<?> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            adapter.setItems(this.items);
        }
    }

    @Override
    public void onClick(View view) {
        clickListener.OnItemCLick(getAdapterPosition(), clickValue);
    }
}
