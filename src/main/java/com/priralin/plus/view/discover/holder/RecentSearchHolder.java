/*
 * Shows a header row holding a nested vertical list of recent search terms, and forwards taps to a
 * PositionItemClickListener. The constructor wires the clear button and builds the nested list
 * through setupList. bind later swaps in a new inner adapter over another list and keeps the
 * existing layout manager. RecentSearchAdapter and its item holder are inner classes, so item taps
 * reach this holder's listener with 0 as the first argument and the tapped term's inner position
 * as the second.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.model.discover.responsemodel.ResentSearchData;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class RecentSearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RecyclerView recyclerView;
    private Context context;

    public RelativeLayout headerLayout;
    /**
     * The list last handed in; the inner adapter holds the same reference, not a copy.
     */
    private ArrayList<ResentSearchData> items;

    PositionItemClickListener listener;

    public RecentSearchHolder(View itemView, Context context, ArrayList<ResentSearchData> items, PositionItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.items = items;
        this.listener = listener;
        recyclerView = itemView.findViewById(R.id.rv_resent_search);

        this.headerLayout = itemView.findViewById(R.id.rel_recent_search_header);

        itemView.findViewById(R.id.tv_search_clear).setOnClickListener(this);
        itemView.findViewById(R.id.lnr_recent_search).setOnClickListener(this);

        // Runs last, after recyclerView has been looked up, because setupList uses it.
        setupList();
    }

    /**
     * Shows the given list; a rebound holder may get another model's list than the one it was
     * made with.
     */
    public void bind(ArrayList<ResentSearchData> items) {
        this.items = items;
        recyclerView.setAdapter(new RecentSearchAdapter(items));
    }

    private void setupList() {
        RecentSearchAdapter adapter = new RecentSearchAdapter(items);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Reverse layout puts position 0 at the bottom. With three terms, the last one in the list
        // is drawn at the top.
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_clear:
                // Clear sends the fixed arguments 0 and 0; only the action string tells it apart
                // from an item tap.
                listener.onPositionItemClick(0, 0, "recent_search_clear");
                break;
        }
    }

    class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.RecentSearchItemHolder> {

        ArrayList<ResentSearchData> items;

        RecentSearchAdapter(ArrayList<ResentSearchData> items) {
            this.items = items;
        }

        @Override
        public RecentSearchItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resent_search, parent, false);
            return new RecentSearchItemHolder(v);
        }

        @Override
        public void onBindViewHolder(RecentSearchItemHolder holder, int position) {
            ResentSearchData data = items.get(position);
            holder.textView.setText(data.getSearchData());

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so onBindViewHolder is never asked to bind a position.
            return items == null ? 0 : items.size();
        }

        class RecentSearchItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;

            private RecentSearchItemHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_search_text);
                textView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The inner list position is passed as the second argument. Even with reverse
                // layout it indexes items directly, not the on-screen row.
                listener.onPositionItemClick(0, getAdapterPosition(), "recent_search_text");
            }
        }
    }
}
