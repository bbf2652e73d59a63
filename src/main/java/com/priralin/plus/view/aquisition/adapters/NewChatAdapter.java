/*
 * Drives the chat bot conversation list: each NewMessage supplies a view type that picks one of
 * six holder kinds, and binding fills that holder from the message's current, next and sub
 * messages. The adapter works on the caller's own message list, so trims and appends here change
 * that same list. Taps coming back from holders go to the presenter of the hosting
 * NewChatBotActivity, which the context must be. A card or button choice is forwarded first, and
 * then the tapped message and everything after it are dropped. Timer and send events change the
 * first sub message's state and refresh every row.
 */
package com.priralin.plus.view.aquisition.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.RangeListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.imagenet.GlideImageLoader;
import com.priralin.plus.model.aquisition.NewMessage;
import com.priralin.plus.model.aquisition.responsemodel.CardButtons;
import com.priralin.plus.model.aquisition.responsemodel.ChatSuccessConfig;
import com.priralin.plus.model.aquisition.responsemodel.CurrentSubMsg;
import com.priralin.plus.model.aquisition.responsemodel.OnboardingCards;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.activity.NewChatBotActivity;
import com.priralin.plus.view.chat.CardListHolder;
import com.priralin.plus.view.chat.CardViewHolder;
import com.priralin.plus.view.chat.ChatMessageHolder;
import com.priralin.plus.view.chat.ContactHolder;
import com.priralin.plus.view.chat.NotMyEmailViewHolder;
import com.priralin.plus.view.chat.OnboardingHolder;
import com.priralin.plus.view.chat.ResendOtpViewHolder;
import com.priralin.plus.view.chat.UnitNumberHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 * Adapter for the chat bot message list.
 */
public class NewChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RangeListener, UnitNumberHolder.UnitNumberListener, ResendOtpViewHolder.ResendOtpListener, NotMyEmailViewHolder.NotMyEmailListener {

    /**
     * Must be a NewChatBotActivity, because the callbacks and the onboarding bind cast it to reach
     * the presenter and the input layout.
     */
    private Context context;
    /**
     * The caller's own list, not a copy; every add, trim and sub-message update acts on it
     * directly.
     */
    private ArrayList<NewMessage> messages;
    private ItemClickListener callback;

    public NewChatAdapter(Context context, ArrayList<NewMessage> messages, ItemClickListener callback) {
        this.context = context;
        this.messages = messages;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever the message stores; onCreateViewHolder handles only the values
        // 0 to 5.
        return messages.get(position).getItemViewType();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Maps view type to layout and holder: 0 resend OTP prompt, 1 chat message, 2 onboarding
        // success, 3 card and button list, 4 chosen card, 5 contact button. Any other value leaves
        // viewHolder null.
        switch (viewType) {
            case 1:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_edit_test, parent, false);
                viewHolder = new ChatMessageHolder(callback, v1, messages, context);
                break;
            case 4:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ntuc_card_layout, parent, false);
                viewHolder = new CardViewHolder(v2, context, callback, messages);
                break;
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_custom_incoming_resend_otp, parent, false);
                // The adapter is passed twice, filling two listener roles of the holder.
                viewHolder = new ResendOtpViewHolder(view, context, this, this);
                break;
            case 2:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lets_go, parent, false);
                viewHolder = new OnboardingHolder(v3, context, "", callback);
                break;
            case 3:
                View v4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_layout_chatbot_card, parent, false);
                viewHolder = new CardListHolder(v4, context, this, callback);
                break;
            case 5:
                View v5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_customer_support, parent, false);
                viewHolder = new ContactHolder(v5, context);
                break;
        }

        return viewHolder;
    }

    /**
     * With flag 1 the message at pos is removed along with everything after it; any other flag
     * keeps pos and removes only what follows. With six messages and pos 2, flag 1 leaves indices
     * 0 and 1, while flag 0 leaves 0 to 2. A null list does nothing and triggers no refresh.
     */
    public void trimMessages(int pos, int flag) {
        if (messages != null) {
            if (flag == 1) {
                if (getItemCount() > pos) {
                    // Guarded so that a pos at or past the end never reaches subList, which would
                    // throw for a start beyond the size.
                    messages.subList(pos, getItemCount()).clear();
                }

            } else {
                // Counts down from the end so each removal leaves the lower indices still to be
                // visited where they were.
                for (int i = getItemCount() - 1; i > pos; i--) {
                    messages.remove(i);
                }
            }
            // Refreshes all rows rather than announcing the removed range.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onRange(int itemPosition, int subItemPosition, String momnetName) {
        if (momnetName.equalsIgnoreCase("card_buttons")) {
            CardButtons cardButtons = messages.get(itemPosition).getCurrentMsg().getChatButton().get(subItemPosition);
            ((NewChatBotActivity) context).presenter.loadCardButtons(cardButtons, messages.get(itemPosition));
        } else if (momnetName.equalsIgnoreCase("ntuc_card")) {
            OnboardingCards onboardingCards = messages.get(itemPosition).getCurrentMsg().getChatCards().get(subItemPosition);
            // Stores the tapped index on the card before it is handed on.
            onboardingCards.setCardPos(subItemPosition);
            ((NewChatBotActivity) context).presenter.loadOnboardingCards(onboardingCards, messages.get(itemPosition));
        }
        // Runs after the presenter call, so messages.get(itemPosition) above still sees the tapped
        // message; flag 1 then removes that message and all later ones.
        trimMessages(itemPosition, 1);
    }

    @Override
    public void onAction(int flag, UnitNumberHolder unitNumberHolder) {
        ((NewChatBotActivity) context).presenter.verifyUnitNumber();
    }

    /**
     * Shared by addMessage, addMessage2 and restoreMessage: appends at the end and refreshes all
     * rows; a null list adds nothing.
     */
    private void addMessage3(NewMessage message) {
        if (messages != null) {
            messages.add(message);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAction(int position, ResendOtpViewHolder resendOtpViewHolder) {
        // Picks the presenter call by the server category of the message at position: OTP resends
        // the code, NO_CARD verifies the unit number, WHERE_TO_FIND_NUMBER shows the onboarding
        // cards, NOT_HAVE_PROMO_CODE selects no promo code. Other categories do nothing.
        if (messages.get(position).getServerMsgCategory() == AppConstants.RegistrationScreen.OTP) {
            ((NewChatBotActivity) context).presenter.resendOtp();
        } else if (messages.get(position).getServerMsgCategory() == AppConstants.RegistrationScreen.NO_CARD) {
            ((NewChatBotActivity) context).presenter.verifyUnitNumber();
        } else if (messages.get(position).getServerMsgCategory() == AppConstants.RegistrationScreen.WHERE_TO_FIND_NUMBER) {
            ((NewChatBotActivity) context).presenter.showOnboardingCards();
        }
        else if (messages.get(position).getServerMsgCategory() == AppConstants.RegistrationScreen.NOT_HAVE_PROMO_CODE) {
            ((NewChatBotActivity) context).presenter.selectNoPromoCode();
        }
    }


    @Override
    public void onAction(int position, NotMyEmailViewHolder notMyEmailViewHolder) {
        ((NewChatBotActivity) context).presenter.resendEmailOtp();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The message is looked up by holder.getAdapterPosition() rather than by the position argument.
        int pos = holder.getAdapterPosition();
        NewMessage message = messages.get(pos);

        if (holder instanceof ChatMessageHolder) {
            ChatMessageHolder chatMessageHolder = (ChatMessageHolder) holder;

            chatMessageHolder.messageText.setText(message.getMessage());

            // Without a next message the row shows a lowercased edit link, light blue when the
            // message is clickable and gray otherwise.
            if (message.getNextMsg() == null) {
                chatMessageHolder.subMessageText.setVisibility(View.VISIBLE);
                chatMessageHolder.subMessageText.setText(context.getResources().getString(R.string.edit).toLowerCase());
                chatMessageHolder.subMessageText.setTextColor(message.getClickable() == AppConstants.YesNo.YES ? ValidationUtils.getColorCompat(context, R.color.light_blue) : ValidationUtils.getColorCompat(context, R.color.gray));
            } else if (message.getNextMsg().getSubMessages() != null && message.getNextMsg().getSubMessages().size() > 0) {
                chatMessageHolder.subMessageText.setVisibility(View.VISIBLE);
                chatMessageHolder.subMessageText.setText(message.getNextMsg().getSubMessages().get(0).getMessage());
                // Color rule for the first sub message: success type 1 gives green unless the text
                // is edit in any case, which gives gray; otherwise state 1 gives light blue and
                // any other state falls back to the same green or gray rule.
                if (message.getNextMsg().getSubMessages().get(0).getSuccessType() == 1) {
                    chatMessageHolder.subMessageText.setTextColor(!message.getNextMsg().getSubMessages().get(0).getMessage().equalsIgnoreCase("edit") ? ValidationUtils.getColorCompat(context, R.color.green) : ValidationUtils.getColorCompat(context, R.color.gray));
                } else {
                    if (message.getNextMsg().getSubMessages().get(0).getState() == 1) {
                        chatMessageHolder.subMessageText.setTextColor(ValidationUtils.getColorCompat(context, R.color.light_blue));
                    } else {
                        chatMessageHolder.subMessageText.setTextColor(!message.getNextMsg().getSubMessages().get(0).getMessage().equalsIgnoreCase("edit") ? ValidationUtils.getColorCompat(context, R.color.green) : ValidationUtils.getColorCompat(context, R.color.gray));
                    }
                }
            } else {
                chatMessageHolder.subMessageText.setVisibility(View.GONE);
            }
        } else if (holder instanceof ResendOtpViewHolder) {
            ResendOtpViewHolder resendOtpViewHolder = (ResendOtpViewHolder) holder;

            // Input 1 shows the action layout and divider with a 90dp minimum height.
            if (message.getCurrentMsg().getInput() == 1) {
                resendOtpViewHolder.actionLayout.setVisibility(View.VISIBLE);
                resendOtpViewHolder.divider.setVisibility(View.VISIBLE);
                resendOtpViewHolder.rootContainer.setMinimumHeight(AppUtils.dpToPx(context, 90));
            } else {
                resendOtpViewHolder.actionLayout.setVisibility(View.GONE);
                resendOtpViewHolder.divider.setVisibility(View.GONE);
            }
            // Turns Java escape sequences in the server text into the characters they stand for
            // before display.
            resendOtpViewHolder.messageText.setText(org.apache.commons.lang3.StringEscapeUtils.unescapeJava(message.getCurrentMsg().getDisplayMessage()));

            // Runs after the input check, so with no sub message the resend link and divider are
            // hidden and the height becomes 68dp even when input is 1.
            if (message.getCurrentMsg().getSubMessage() == null || message.getCurrentMsg().getSubMessage().size() <= 0) {
                resendOtpViewHolder.resendView.setVisibility(View.GONE);
                resendOtpViewHolder.divider.setVisibility(View.GONE);
                resendOtpViewHolder.rootContainer.setMinimumHeight(AppUtils.dpToPx(context, 68));
            } else {

                resendOtpViewHolder.resendView.setVisibility(View.VISIBLE);
                resendOtpViewHolder.resendView.setText(message.getCurrentMsg().getSubMessage().get(0).getMessage());
                // For OTP messages a sub-message state of 0 greys the link; temp 1 then re-enables
                // OTP and gives the holder state 0, otherwise the holder gets state 1. Any other
                // state turns the link light blue without a state call.
                if (message.getServerMsgCategory() == AppConstants.RegistrationScreen.OTP) {
                    if (message.getCurrentMsg().getSubMessage().get(0).getState().equalsIgnoreCase("0")) {
                        resendOtpViewHolder.resendView.setTextColor(ValidationUtils.getColorCompat(context, R.color.lighter_gray));
                        if (message.getTemp() != null && message.getTemp().equalsIgnoreCase("1")) {
                            resendOtpViewHolder.onOtpStateChanged("0");
                            resendOtpViewHolder.enableOtp();
                        } else {
                            resendOtpViewHolder.onOtpStateChanged("1");
                        }
                    } else {
                        Logger.logInfo("TAG", "blue");
                        resendOtpViewHolder.resendView.setTextColor(ValidationUtils.getColorCompat(context, R.color.light_blue));
                    }
                } else {
                    // Other categories map sub-message state 1 to a light blue link and holder
                    // state 0, and any other state to a lighter gray link and holder state 1.
                    if (message.getCurrentMsg().getSubMessage().get(0).getState().equalsIgnoreCase("1")) {
                        resendOtpViewHolder.onOtpStateChanged("0");
                        resendOtpViewHolder.resendView.setTextColor(ValidationUtils.getColorCompat(context, R.color.light_blue));
                    } else {
                        resendOtpViewHolder.resendView.setTextColor(ValidationUtils.getColorCompat(context, R.color.lighter_gray));
                        resendOtpViewHolder.onOtpStateChanged("1");
                    }
                }
            }
        } else if (holder instanceof OnboardingHolder) {
            OnboardingHolder onboardingHolder = (OnboardingHolder) holder;
            ((NewChatBotActivity) context).hideInputLayout();
            ChatSuccessConfig chatSuccessConfigs = message.getCurrentMsg().getChatSuccessConfig();
            onboardingHolder.goButton.setText(org.apache.commons.lang3.StringEscapeUtils.unescapeJava(chatSuccessConfigs.getButtonTittle()));
            onboardingHolder.messageView.setText(chatSuccessConfigs.getText());

            // Consent text appears only when the config has one and AppState's distance value is
            // 1.
            if(chatSuccessConfigs.getMarketingConsent() !=null && AppState.getInstance().getDistance().equalsIgnoreCase("1")){
                onboardingHolder.accountDetailsLayout.setVisibility(View.VISIBLE);
                onboardingHolder.consentCopyView.setText(chatSuccessConfigs.getMarketingConsent());
            }
            else{
                onboardingHolder.accountDetailsLayout.setVisibility(View.GONE);
            }
            // The URLs are kept as view tags rather than shown as text.
            onboardingHolder.privacyPolicyView.setTag(chatSuccessConfigs.getPrivacyUrl());
            onboardingHolder.termsView.setTag(chatSuccessConfigs.getTermUrl());
        } else if (holder instanceof CardListHolder) {
            ((CardListHolder) holder).bind(holder.getAdapterPosition(), message.getCurrentMsg().getChatButton(), message.getCurrentMsg().getChatCards());

        } else if (holder instanceof ContactHolder) {
            ContactHolder contactHolderViewHolder = (ContactHolder) holder;

            contactHolderViewHolder.contactButton.setText(message.getCurrentMsg().getDisplayMessage());
            // SEEINSIDE messages show the contact button selected; every other message type shows
            // it unselected.
            if (message.getMessageType() == AppConstants.ChatItemType.SEEINSIDE) {
                contactHolderViewHolder.setSelectedState(1);
            } else {
                contactHolderViewHolder.setSelectedState(0);
            }
        } else if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            // A card row is filled only when its next message has at least one sub message; the
            // color rule matches the chat message row.
            if (message.getNextMsg().getSubMessages() != null && message.getNextMsg().getSubMessages().size() > 0) {
                cardViewHolder.subMessage.setText(message.getNextMsg().getSubMessages().get(0).getMessage());
                cardViewHolder.cardName.setText(message.getMessage());

               // The message's object must be an OnboardingCards, whose front image URL is loaded
               // into the card image.
               GlideImageLoader.getInstance().loadImageWithListener(context, ((OnboardingCards) message.getObject()).getCardFrontUrl(), cardViewHolder.cardImage);

                if (message.getNextMsg().getSubMessages().get(0).getSuccessType() == 1) {
                    cardViewHolder.subMessage.setTextColor(!message.getNextMsg().getSubMessages().get(0).getMessage().equalsIgnoreCase("edit") ? ValidationUtils.getColorCompat(context, R.color.green) : ValidationUtils.getColorCompat(context, R.color.gray));
                } else {
                    if (message.getNextMsg().getSubMessages().get(0).getState() == 1) {
                        cardViewHolder.subMessage.setTextColor(ValidationUtils.getColorCompat(context, R.color.light_blue));
                    } else {
                        cardViewHolder.subMessage.setTextColor(!message.getNextMsg().getSubMessages().get(0).getMessage().equalsIgnoreCase("edit") ? ValidationUtils.getColorCompat(context, R.color.green) : ValidationUtils.getColorCompat(context, R.color.gray));
                    }
                }
            }
        }
    }

    /**
     * A messagePos outside the list skips the update but still refreshes every row. Inside the
     * list, the current message must have at least one sub message.
     */
    private void updateSubMessage(String subMessage, int messagePos) {
        if (getMessages().size() > messagePos) {
            // messagePos is the message index. The first sub-message is the one the row shows,
            // so its state is the one updated.
            CurrentSubMsg subMsgIndex = getMessages().get(messagePos).getCurrentMsg().getSubMessage().get(0);
            // The new state is what onBindViewHolder later compares with 0 or 1 to color the
            // resend link.
            subMsgIndex.setState(subMessage);
        }
        notifyDataSetChanged();
    }

    public void addMessage(NewMessage message) {
        addMessage3(message);
    }

    /**
     * Puts back the card prompt that was trimmed when an earlier card answer was reopened; a null
     * message adds nothing.
     */
    public void restoreMessage(NewMessage message) {
        if (message != null) {
            addMessage3(message);
        }
    }

    public void addMessage2(NewMessage message) {
        addMessage3(message);
    }

    /**
     * Timer expiry and a sent sub message both end in updateSubMessage with the new state text.
     */
    @Override
    public void onTimerFinished(String subMessage, int messagePos) {
        updateSubMessage(subMessage, messagePos);
    }

    public void onSubMessageSent(String subMessage, int messagePos) {
        updateSubMessage(subMessage, messagePos);
    }

    /**
     * Returns the live list, so changes the caller makes show on the next refresh.
     */
    public ArrayList<NewMessage> getMessages() {
        return messages;
    }
}
