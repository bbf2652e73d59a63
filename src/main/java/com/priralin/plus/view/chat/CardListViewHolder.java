/*
 * Shows one card in a list and turns a tap into either a generic item click or a card-selection
 * callback. The constructor picks the click target once from the given mode. onClick reads the
 * current mode, writes page and position hints into the shared AppState singleton, and passes the
 * card at the holder's adapter position, with the section index and mode, to the card listener.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.CardModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.adapters.CustomCardAdapter;
import com.ntuclink.plus.R;

import java.util.List;

/**
 * <p>
 * This CardListViewHolder this class is used for Showing Card List
 * <p>
 */
public class CardListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private String logTag = CardListViewHolder.class.getSimpleName();
    private List<CardModel> cards;
    private CustomCardAdapter.CardClickListener cardListener;
    private ItemClickListener listener;
    public TextView cardName, cardTypeText, subMessage;
    public ImageView cardImage;
    public View linearView;
    /**
     * cardMode picks the click target in the constructor and the branch taken in onClick;
     * sectionIndex is passed back unchanged with each card click.
     */
    private int cardMode, sectionIndex;
    private Context context;
    private String label;

    /**
     * @param view this is parent view for this view holder.
     */
    public CardListViewHolder(View view, Context context, List<CardModel> cards, CustomCardAdapter.CardClickListener cardListener,
                              ItemClickListener listener, int cardMode, int sectionIndex, String label) {
        super(view);
        this.cards = cards;
        this.sectionIndex = sectionIndex;
        this.cardListener = cardListener;
        this.listener = listener;
        this.cardMode = cardMode;
        this.context = context;
        this.label = label;
        CardView cardView = view.findViewById(R.id.card_view);
        cardImage = view.findViewById(R.id.img_cardImage);
        cardName = view.findViewById(R.id.tv_cardName);
        cardTypeText = view.findViewById(R.id.tv_cardType);
        linearView = view.findViewById(R.id.linear_view);
        subMessage = view.findViewById(R.id.tv_sub_message);
        TextView iHaveCardView = view.findViewById(R.id.tv_iHaveCard);
        cardName.setTypeface(AppUtils.loadTypeface(context, "R3"));
        cardTypeText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        if (iHaveCardView != null)
            iHaveCardView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        if (subMessage != null)
            subMessage.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

        // In mode 0 the whole card is tappable; in any other mode only the sub-message is, when
        // the layout has it. A later setCardMode call changes only the onClick branch, not which
        // view gets taps.
        if (cardMode == 0) {
            cardView.setOnClickListener(this);
        } else {
            if (subMessage != null)
                subMessage.setOnClickListener(this);
        }
    }

    public void setCardMode(int cardMode) {
        this.cardMode = cardMode;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo(logTag, "" + cardMode);
        try {
            // Mode -1 bypasses the card list and AppState and reports the tap as a generic item
            // click tagged "card".
            if (cardMode == -1) {
                listener.OnItemCLick(getAdapterPosition(), "card");
            } else {
                // Modes 0, 1 and 4 set the total-pages value to 0 and every other mode sets 1. For
                // example, mode 2 gives 1 and mode 4 gives 0.
                if (cardMode == 0 ||
                        cardMode == 1 ||
                        cardMode == 4) {
                    AppState.getInstance().setTotalPages(0);
                } else {
                    AppState.getInstance().setTotalPages(1);
                }
                // The mode itself is stored as the list position, which OtpTimerViewHolder later
                // reads when it opens its card-digits dialog.
                AppState.getInstance().setListPosition(cardMode);
                cardListener.onCardClick(cards.get(getAdapterPosition()), sectionIndex, cardMode);
            }
        } catch (Exception e) {
            // Any failure, such as a missing listener or a position outside the card list, is
            // logged as a warning and the tap is dropped.
            Logger.logWarning(logTag, e.getMessage());
        }
    }

}
