/*
 * Shows a list of card items in a RecyclerView and picks each row's layout from the runtime class
 * of the element. getItemViewType maps MyCardModel to 1, ExploreMoreCardModel to 2 and anything
 * else to 0. onCreateViewHolder inflates the matching layout and holder for that type.
 * onBindViewHolder fills in only the rows held by CardViewHolder; other row types get no data
 * here. The list passed to the constructor is kept and later refilled in place by updateItems, so
 * the caller and the adapter share one list object.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.responsemodel.ExploreMoreCardModel;
import com.priralin.plus.model.discover.responsemodel.MyCardModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 *
 * Description: this adapter class is used to showing items in a list, it's used basically for My cards and explore more cards
 */
public class DiscoverCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Element classes decide the view types, so the list can mix MyCardModel, ExploreMoreCardModel
     * and other objects; updateItems clears and refills this same object.
     */
    private ArrayList<Object> items;
    private ItemClickListener listener;

    public DiscoverCardsAdapter(Context context, ArrayList<Object> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * MyCardModel is checked first. An element that is neither model, such as a String or null,
     * gets type 0 and therefore a blank row.
     */
    public int getItemViewType(int position) {
        return (items.get(position) instanceof MyCardModel) ? 1 : (items.get(position) instanceof ExploreMoreCardModel) ? 2 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        switch (viewType) {

            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_registered_card, parent, false);
                viewHolder = new CardViewHolder(v, context, listener);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_more_card, parent, false);
                viewHolder = new ExploreMoreViewHolder(v, context, listener);
                break;
            // Type 0 and any unexpected type fall through to the blank layout with a plain
            // BaseViewHolder, which onBindViewHolder leaves untouched.
            case 0:
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank_layout, parent, false);
                viewHolder = new BaseViewHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            // The element is read at getAdapterPosition rather than at the position argument. The
            // cast holds because only MyCardModel elements get type 1 and therefore a
            // CardViewHolder.
            MyCardModel cardModel = (MyCardModel) items.get(holder.getAdapterPosition());
            cardViewHolder.nameText.setText(cardModel.getCardName());
            cardViewHolder.typeText.setText(cardModel.getCardNameSubMsg());
            cardViewHolder.statusText.setText(cardModel.getCardReplacementMessage());

            // The status text is gray only when the action type is present and equals NO_ACTION
            // ignoring case. A missing type or any other value, for example REPLACE, gives light
            // blue, so each bind resets the color a recycled row may carry.
            if (ValidationUtils.isPresent(cardModel.getReplacementActionType()) && cardModel.getReplacementActionType().equalsIgnoreCase("NO_ACTION")) {
                cardViewHolder.statusText.setTextColor(ValidationUtils.getColorCompat(context, R.color.gray));
            } else {
                cardViewHolder.statusText.setTextColor(ValidationUtils.getColorCompat(context, R.color.light_blue));
            }
            AppUtils.loadImage(context, cardModel.getCardFrontUrl(), cardViewHolder.cardImage);
        }
    }

    /**
     * A null or empty list is ignored, so passing an empty list leaves the current cards on
     * screen. A list of three items replaces every current item and redraws all rows.
     */
    public void updateItems(ArrayList<Object> listItems) {
        if (null != listItems && listItems.size() > 0) {
            items.clear();
            items.addAll(listItems);
            notifyDataSetChanged();
        }


    }

}
