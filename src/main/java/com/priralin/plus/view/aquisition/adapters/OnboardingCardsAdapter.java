/*
 * Shows one hint row per card in the list given to setCards, all in the mode set by
 * selectedPosition. The card objects are only counted, never read. Each holder takes
 * selectedPosition when it is created and again on every bind.
 */
package com.priralin.plus.view.aquisition.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.model.aquisition.responsemodel.OnboardingCards;
import com.priralin.plus.view.chat.HintViewHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class OnboardingCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Starts empty, so no rows appear until setCards is called; after that it is the caller's
     * list.
     */
    private List<OnboardingCards> cards = new ArrayList<>();
    private int selectedPosition;

    public OnboardingCardsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_card_layout, parent, false);

        return new HintViewHolder(view,context,selectedPosition);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position comes from holder.getAdapterPosition(), not from the position argument. Only the row where
        // it equals 0 shows the header.
        int pos =holder.getAdapterPosition();
        if (holder instanceof HintViewHolder) {
            HintViewHolder hintViewHolder = (HintViewHolder) holder;
            // Re-applied on every bind, so a recycled holder picks up the current mode even though
            // its constructor got an older one.
            hintViewHolder.setMode(selectedPosition);
            hintViewHolder.linearView.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces the list and mode together and refreshes all rows.
     */
    public void setCards(ArrayList<OnboardingCards> cards, int selectedPosition) {
        this.cards = cards;
        this.selectedPosition =selectedPosition;
        notifyDataSetChanged();
    }

}
