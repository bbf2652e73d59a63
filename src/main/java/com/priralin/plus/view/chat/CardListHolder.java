/*
 * Shows a chat row with a horizontal list of onboarding cards and a row of inflated card buttons.
 * bind stores the section index, rebuilds the buttons in the given layout, and hands the cards to
 * the card adapter along with the first button's enable flag. A tap on a button whose flag is 0
 * reports the section index and that button's index through RangeListener under the key
 * "card_buttons". The constructor also posts a one-time scroll of the surrounding
 * HorizontalScrollView to its right end.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.RangeListener;
import com.priralin.plus.model.aquisition.responsemodel.CardButtons;
import com.priralin.plus.model.aquisition.responsemodel.OnboardingCards;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.aquisition.adapters.OnboardingCardsAdapter;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class CardListHolder extends RecyclerView.ViewHolder {
    private OnboardingCardsAdapter cardAdapter;
    private Context context;
    /**
     * Written by bind and read by onButtonClick, so a tap before the first bind reports section 0.
     */
    private int sectionIndex;
    private RangeListener listener;
    private LinearLayout doYouHaveCardLayout;
    private final HorizontalScrollView scrollContainer;

    public CardListHolder(View itemView, Context context, RangeListener listener, ItemClickListener itemClickListener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        doYouHaveCardLayout = itemView.findViewById(R.id.lnr_do_you_have_card);
        scrollContainer = itemView.findViewById(R.id.scroll_container);
        //Card Recyclerview
        RecyclerView cardRecyclerView = itemView.findViewById(R.id.rv_chatBotCard);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // With a horizontal orientation and reverse layout, card 0 is placed at the right-hand end
        // and later cards extend leftward.
        layoutManager.setReverseLayout(true);
        cardRecyclerView.setLayoutManager(layoutManager);

        // post delays the scroll until the view has been laid out and has a width to scroll. It
        // runs once per holder, not on every bind.
        scrollContainer.post(this::scrollRight);
        
        cardAdapter = new OnboardingCardsAdapter(context);
        cardRecyclerView.setAdapter(cardAdapter);

    }

    private void scrollRight() {
        scrollContainer.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    /**
     * The tag is the index that addButtons stored, and items is the list captured when the buttons
     * were built, so both refer to the same list.
     */
    private void onButtonClick(final ArrayList<CardButtons> items, View view) {
        final int position = (int)view.getTag();
        CardButtons input = items.get(position);

        // only enabled buttons report the selection
        if (input.getIsCardEnable()==0) {
            // A flag of 0 matches the blue styling in addButtons. Gray buttons with any other flag
            // do nothing when tapped.
            listener.onRange(sectionIndex, position, "card_buttons");
        }
    }

    /**
     * The layout is cleared first, so a null or empty list leaves no old buttons from a reused
     * holder on screen.
     */
    private void addButtons(final ArrayList<CardButtons> items, LinearLayout layout) {

        layout.removeAllViews();
        if (items == null) return;

        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                CardButtons item = items.get(i);

                // Inflating with a null parent discards the layout params of the XML root, so
                // params are built explicitly before addView.
                View inputItem = LayoutInflater.from(context).inflate(R.layout.item_card_button, null, false);
                TextView tvTitle = inputItem.findViewById(R.id.tv_title);
                tvTitle.setTextSize(13);
                tvTitle.setTypeface(AppUtils.loadTypeface(context, "R2"));
                tvTitle.setText(item.getBtnTitle());

                LinearLayout cardButton = inputItem.findViewById(R.id.lnr_card_buttton);

                // The button is styled with the same test onButtonClick uses. Flag 0 gets a blue
                // border and text, and any other value gets gray, so only blue buttons respond to
                // taps.
                if (item.getIsCardEnable()==0) {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.blue));
                    cardButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_rounded_corner_blue_border));
                }else{
                    cardButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_rounded_corner_gray_border));
                    tvTitle.setTextColor(context.getResources().getColor(R.color.gray));
                }


                // The tag stores the loop index for onButtonClick. For example, the third button
                // gets tag 2, and a tap on it reads items.get(2).
                cardButton.setTag(i);
                cardButton.setOnClickListener(v -> onButtonClick(items, v));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = 14;
                // setMargins takes pixels, so each button gets 14 px on both sides and two
                // neighbouring buttons sit 28 px apart.
                params.setMargins(margin, 0, margin, 0);

                layout.addView(inputItem, params);
            }
        }
    }


    /**
     * Both lists are cast to ArrayList, so the caller must pass ArrayList instances or null. Any
     * other List type throws ClassCastException.
     */
    public void bind(int sectionIndex, List<CardButtons> buttons, List<OnboardingCards> cards) {

        this.sectionIndex = sectionIndex;
        addButtons((ArrayList<CardButtons>) buttons, doYouHaveCardLayout);
        // The whole card list takes the first button's flag. For buttons with flags [1, 0] the
        // adapter gets 1, and for null or empty buttons it gets 0.
        cardAdapter.setCards((ArrayList<OnboardingCards>)cards, buttons != null && buttons.size()>0? buttons.get(0).getIsCardEnable(): 0);
    }


}
