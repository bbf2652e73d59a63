/*
 * Builds a fixed list of card choices from three resource arrays and shows them as rows of
 * CardListViewHolder. Every holder gets the whole model list, the click listener, the selected
 * index and the chat id when it is created. Binding then fills the name, type and image for its
 * row and shows the header view only on the first row.
 */
package com.priralin.plus.view.aquisition.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.model.aquisition.CardModel;
import com.priralin.plus.view.chat.CardListViewHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class CustomCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final CardClickListener listener;
    /**
     * Filled once in the constructor and not changed afterwards; index i holds card i, whose card
     * id is i as text.
     */
    private final List<CardModel> cardModels = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so a new value reaches only holders created after it is
     * set.
     */
    private int selectedIndex;
    private final String  chatId;

    public CustomCardAdapter(Context context, CardClickListener listener, int selectedIndex, String chatId) {
        this.context = context;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        this.chatId = chatId;

        Resources res = context.getResources();
        {
            if (res != null) {
                String[] cardName = res.getStringArray(R.array.card_name);
                String[] cardType = res.getStringArray(R.array.card_type);
                int[] cardImage = res.getIntArray(R.array.card_image);
                TypedArray imgs = context.getResources().obtainTypedArray(R.array.card_image);
                // The loop length comes from card_image, so card_name and card_type need at least
                // as many entries or the array reads fail.
                for (int i = 0; i < cardImage.length; i++) {
                    CardModel model = new CardModel();
                    model.setCardName(cardName[i]);
                    model.setCardType(cardType[i]);
                    // Resolves each entry to a drawable id; an entry that is not a resource gives
                    // -1.
                    model.setIcone(imgs.getResourceId(i, -1));
                    model.setCardId("" + i);
                    cardModels.add(model);
                }
                // Releases the TypedArray once all ids are read; it must not be used after this.
                imgs.recycle();
            }
        }

    }


    @Override
    public int getItemCount() {
        // Reports five rows however many models were built, and binding reads cardModels by row,
        // so the resource arrays need at least five entries.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_card_layout, parent, false);
        return new CardListViewHolder(view, context, cardModels, CustomCardAdapter.this.listener, null, 0, selectedIndex, chatId);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        if (holder instanceof CardListViewHolder) {
            CardListViewHolder cardListViewHolder = (CardListViewHolder) holder;
            cardListViewHolder.linearView.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
            cardListViewHolder.setCardMode(pos);
            cardListViewHolder.cardName.setText(cardModels.get(pos).getCardName());
            cardListViewHolder.cardTypeText.setText(cardModels.get(pos).getCardType());
            cardListViewHolder.cardImage.setImageResource(cardModels.get(pos).getIcone());
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    public interface CardClickListener {
        void onCardClick(CardModel cardModel, int selectedIndex, int messageIndex);
    }
}
