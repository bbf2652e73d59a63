/*
 * Shows a list of filter chips in a RecyclerView, each drawn from a FilterItemsModel whose checked
 * flag picks a selected or an unselected style. Every row uses the same layout and a
 * FilterItemViewHolder created with the key "filter", so taps reach the listener as the row
 * position plus that key. The list passed in is kept by reference, so changes the caller makes to
 * it show once the adapter is notified.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<FilterItemsModel> items;
    private Context context;
    private ItemClickListener listener;

    public FilterAdapter(Context context, ArrayList<FilterItemsModel> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never hands a
        // holder built for one position to another; onCreateViewHolder ignores viewType and builds
        // the same holder anyway.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View stampView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_view, parent, false);
        holder = new FilterItemViewHolder(stampView, context, listener, "filter");
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FilterItemViewHolder) {
            FilterItemViewHolder formHolder = (FilterItemViewHolder) holder;

            // Reads by getAdapterPosition() rather than the position argument; in a normal bind
            // the two are equal.
            FilterItemsModel model = items.get(holder.getAdapterPosition());

            formHolder.title.setText(model.getName());
            // Only the string "1", ignoring case, counts as checked; any other value, including an
            // empty one, takes the unselected branch, and a null value throws here.
            if (model.getChecked().equalsIgnoreCase("1")) {
                // The icon is loaded the same way in both branches, and only the text colour and
                // background differ; when no URL is present, the ImageView keeps whatever image it
                // showed before.
                if (ValidationUtils.isPresent(model.getIconUrl())) {
                    AppUtils.loadFilterIcon(context, model.getIconUrl(), formHolder.icon);
                }

                formHolder.title.setTextColor(ValidationUtils.getColorCompat(context, R.color.blue_button));
                formHolder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.circle_blue_with_border));
            } else {
                if (ValidationUtils.isPresent(model.getIconUrl())) {
                    AppUtils.loadFilterIcon(context, model.getIconUrl(), formHolder.icon);
                }

                formHolder.title.setTextColor(ValidationUtils.getColorCompat(context, R.color.navigation_bar_user_benefit));
                formHolder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.circle_gray_with_gray_border));
            }
        }
    }
}
