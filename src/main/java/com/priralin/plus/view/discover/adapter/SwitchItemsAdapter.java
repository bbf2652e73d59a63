/*
 * Shows a mixed list of switch items and category items, choosing a row layout from each element's
 * runtime class. SwitchItemsModel rows show a name and a checked state using drawables the model
 * supplies. CategorySwitchItemsModel rows show a category name and a subtitle built from deal,
 * stamp card and promotion counts. Any other object gets a blank row. The holders handle taps
 * themselves and report the position with the tag passed to the constructor.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.responsemodel.CategorySwitchItemsModel;
import com.priralin.plus.model.discover.responsemodel.SwitchItemsModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class SwitchItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Object> items;
    private ItemClickListener itemListener;
    private String tag;

    public SwitchItemsAdapter(Context context, ArrayList<Object> items, String tag, ItemClickListener itemListener) {
        this.context = context;
        // Kept by reference. The adapter has no update method, so changes to the list need a
        // notify call from whoever owns it.
        this.items = items;
        this.itemListener = itemListener;
        this.tag = tag;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * These numbers must match the branches in onCreateViewHolder: 1 is a switch item, 2 a
     * category, and 0 anything else.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof SwitchItemsModel) {
            return 1;
        } else if (items.get(position) instanceof CategorySwitchItemsModel) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new SwitchStampDealViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.switch_stamp_deals_item, viewGroup, false), context, tag, itemListener);
        } else if (viewType == 2) {
            return new SwitchDealStampViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.switch_categories, viewGroup, false), context, tag, itemListener);
        } else {
            // Elements of any other class get the blank layout and are left unbound.
            return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_details_blank_layout, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SwitchStampDealViewHolder) {
            // Bound from holder.getAdapterPosition() rather than the position argument.
            SwitchItemsModel item = (SwitchItemsModel) items.get(holder.getAdapterPosition());
            SwitchStampDealViewHolder switchStampDeal = (SwitchStampDealViewHolder) holder;
            switchStampDeal.titleText.setText(item.getName());
            // Only the string "1" counts as checked. Every other value, including null-safe cases
            // like "0", shows the unselected image, background and icon.
            switchStampDeal.selectedImage.setVisibility(item.getChecked().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
            switchStampDeal.imageContainer.setBackground(item.getChecked().equalsIgnoreCase("1") ? AppUtils.getDrawableCompat(context, item.getSelectedBDrwable()) : AppUtils.getDrawableCompat(context, item.getUnSelectedBDrwable()));
            switchStampDeal.unselectedImage.setImageResource(item.getChecked().equalsIgnoreCase("1") ? item.getSelectedItemDrwable() : item.getUnSelectedItemDrwable());

        } else if (holder instanceof SwitchDealStampViewHolder) {
            CategorySwitchItemsModel item = (CategorySwitchItemsModel) items.get(holder.getAdapterPosition());
            SwitchDealStampViewHolder switchDeals = (SwitchDealStampViewHolder) holder;
            switchDeals.titleText.setText(item.getCategoryName());
            int dealCount = item.getDealCount();
            int stampCount = item.getStampCount();
            int promotionCount = item.getPromotionCount();
            // A count of 0 or less gives an empty string, so that part drops out of the subtitle.
            String deals = dealCount > 0 ? item.getDealCount() + " deals" : "";
            String promotions = promotionCount > 0 ? item.getPromotionCount() + " promotions" : "";
            String stampUpper = stampCount > 0 ? item.getStampCount() + " stamp cards" : "";


            // Two or three non-zero counts are joined with " & ". For example, deals 3, stamps 0
            // and promotions 2 give "3 deals & 2 promotions".
            if (dealCount > 0 && stampCount > 0 && promotionCount > 0) {
                switchDeals.subtitleText.setText(deals + " & " + stampUpper + " & " + promotions);
            } else if (dealCount > 0 && stampCount > 0) {
                switchDeals.subtitleText.setText(deals + " & " + stampUpper);
            } else if (dealCount > 0 && promotionCount > 0) {
                switchDeals.subtitleText.setText(deals + " & " + promotions);
            } else if (stampCount > 0 && promotionCount > 0) {
                switchDeals.subtitleText.setText(stampUpper + " & " + promotions);
            } else {
                // Reached when at most one count is positive. Stamps 4 alone gives " 4 stamp cards
                // " with a space on each side, and all zero gives two spaces.
                switchDeals.subtitleText.setText(deals + " " + stampUpper + " " + promotions);
            }
            // Here the checked flag is an int, and 1 turns the title and subtitle blue and shows
            // the tick.
            if (item.getChecked() == 1) {
                switchDeals.titleText.setTextColor(ValidationUtils.getColorCompat(context, R.color.blue_button));
                switchDeals.subtitleText.setTextColor(ValidationUtils.getColorCompat(context, R.color.blue_button));
                switchDeals.selectedImage.setVisibility(View.VISIBLE);
            } else {
                switchDeals.titleText.setTextColor(ValidationUtils.getColorCompat(context, R.color.black));
                switchDeals.subtitleText.setTextColor(ValidationUtils.getColorCompat(context, R.color.gray));
                switchDeals.selectedImage.setVisibility(View.GONE);
            }
        }
    }
}
