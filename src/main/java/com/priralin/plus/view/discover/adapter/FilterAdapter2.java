/*
 * Binds FilterItemsModel rows into FilterToggleViewHolder. The mode picks the row layout, and each
 * item's checked flag picks the row's look. Every holder is built with the key "sort", so the
 * listener tells taps apart by position alone. Selection lives in the models and is only read
 * here, so the caller changes the flags and then refreshes the adapter.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 * Option list of the filter and sort dialogs. Each row shows its name, and its selected or
 * unselected look from the item's checked flag ("1" or "0"); a tap reports the row's position
 * with the type "sort". The mode tells the layout: 0 the sort grid of the filter dialog, 1 the
 * single-choice sort list, 2 the multi-select grid.
 */
public class FilterAdapter2 extends RecyclerView.Adapter<FilterToggleViewHolder> {

    public static final int MODE_SORT_GRID = 0;
    public static final int MODE_SORT_LIST = 1;
    public static final int MODE_MULTI_SELECT = 2;

    private final Context context;
    private final ArrayList<FilterItemsModel> items;
    private final ItemClickListener listener;
    private final int mode;
    private final String screenName;

    public FilterAdapter2(Context context, ArrayList<FilterItemsModel> items, ItemClickListener listener,
                          int mode, String screenName) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.mode = mode;
        this.screenName = screenName;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public FilterToggleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the single-choice sort list has its own row layout; both grid modes share the
        // filter option layout.
        int layout = mode == MODE_SORT_LIST ? R.layout.item_sort_option : R.layout.item_filter_option;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new FilterToggleViewHolder(view, context, listener, "sort");
    }

    @Override
    public void onBindViewHolder(@NonNull FilterToggleViewHolder holder, int position) {
        FilterItemsModel model = items.get(position);
        // Any value other than "1", null included, counts as unselected, because the comparison is
        // called on the literal.
        boolean selected = "1".equalsIgnoreCase(model.getChecked());
        holder.title.setText(model.getName());
        holder.title.setTextColor(ValidationUtils.getColorCompat(context,
                selected ? R.color.blue_button : R.color.navigation_bar_user_benefit));
        // The two containers are toggled opposite each other, so exactly one of them shows.
        holder.selectedContainer.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.unselectedContainer.setVisibility(selected ? View.GONE : View.VISIBLE);
        holder.checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Icons are shown only where the item carries them; the sort list has text rows only.
        if (mode != MODE_SORT_LIST) {
            // Each state prefers its own icon and falls back to the generic one. With only
            // getIconUrl() set, both states use that URL.
            String selectedUrl = ValidationUtils.isPresent(model.getSelectedIconUrl()) ? model.getSelectedIconUrl() : model.getIconUrl();
            String unselectedUrl = ValidationUtils.isPresent(model.getUnselectedIconUrl()) ? model.getUnselectedIconUrl() : model.getIconUrl();
            // Only the icon for the current state is loaded, and nothing is loaded when no URL for
            // that state is present.
            if (selected && ValidationUtils.isPresent(selectedUrl)) {
                AppUtils.loadImageWithPlaceholder(context, selectedUrl, holder.selectedIcon, 1);
            } else if (!selected && ValidationUtils.isPresent(unselectedUrl)) {
                AppUtils.loadImageWithPlaceholder(context, unselectedUrl, holder.unselectedIcon, 0);
            }
        }
    }
}
