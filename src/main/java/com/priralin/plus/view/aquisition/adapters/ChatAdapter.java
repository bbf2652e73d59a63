/*
 * Feeds a RecyclerView from a list of Message objects, using each message's integer type as the
 * view type. onCreateViewHolder picks one holder class and layout per type, and onBindViewHolder
 * fills the holder by instanceof checks, reading the message plus global AppState and Prefs
 * values. The list is the caller's own instance and is changed in place by addMessage,
 * addReplyMessage, editMessageText, onTimerFinished, removeMessagesFrom and onCardClick, each
 * ending in a full notifyDataSetChanged. Several holders get the adapter as their listener, and
 * its callbacks either rewrite a message's sub type or cast the context to ChatBotActivity and
 * call its presenter. That cast means the context passed in must be a ChatBotActivity.
 */
package com.priralin.plus.view.aquisition.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.CardModel;
import com.priralin.plus.model.aquisition.Message;
import com.priralin.plus.model.aquisition.responsemodel.ArtBoxEventData;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.priralin.plus.view.chat.ArtboxViewHolder;
import com.priralin.plus.view.chat.CardListViewHolder;
import com.priralin.plus.view.chat.ChatBotContinueHolder;
import com.priralin.plus.view.chat.ChatBotDoneHolder;
import com.priralin.plus.view.chat.ChatCardHolder;
import com.priralin.plus.view.chat.ChoiceViewHolder;
import com.priralin.plus.view.chat.ExploreHolder;
import com.priralin.plus.view.chat.LetsGoHolder;
import com.priralin.plus.view.chat.MessageTextHolder;
import com.priralin.plus.view.chat.MessageViewHolder;
import com.priralin.plus.view.chat.NotMyEmailViewHolder;
import com.priralin.plus.view.chat.NricPassportHolder;
import com.priralin.plus.view.chat.OptionHolder;
import com.priralin.plus.view.chat.OtpTimerViewHolder;
import com.priralin.plus.view.chat.SureNotNowHolder;
import com.priralin.plus.view.chat.UnitNumberHolder;
import com.priralin.plus.view.chat.VoucherQuestionViewHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Custom message list adapter
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomCardAdapter.CardClickListener, UnitNumberHolder.UnitNumberListener, OtpTimerViewHolder.OtpTimerListener, NotMyEmailViewHolder.NotMyEmailListener {
    /**
     * Log tag for the Logger calls in onAction and the card list bind; the other log calls in
     * onBindViewHolder pass the literal "TAG" or an empty string instead.
     */
    private String tag = ChatAdapter.class.getSimpleName();
    /**
     * Used for colors and strings, handed to most holders, and cast to ChatBotActivity in the
     * callbacks, in onCardClick and when a LetsGoHolder is bound.
     */
    private Context context;
    private ItemClickListener presenter;
    /**
     * Same reference the constructor received, so changes are seen both ways; holders for types
     * -1, 2, 21 and 23 are given this same list.
     */
    private ArrayList<Message> messages;
    /**
     * Only forwarded to the holders for types 3, 4, 5, 7 and 12; nothing else here reads it.
     */
    private String customerId;

    /**
     * No null check on messages: insertMessage and removeMessagesFrom skip a null list, but
     * getItemCount and the bind would throw on it.
     */
    public ChatAdapter(Context context, ArrayList<Message> messages, ItemClickListener presenter, String customerId) {
        this.context = context;
        this.messages = messages;
        this.presenter = presenter;
        this.customerId = customerId;
    }

    /**
     * Insert message in the messages list.
     *
     * @param message Message to be inserted.
     */
    private void insertMessage(Message message) {
        // With a null list the message is dropped and no refresh is sent.
        if (messages != null) {
            // Type 3 and 18 messages arriving with sub type "1" are stored as sub type "0" with
            // temp "1". For example, a type 18 message with sub type "1" then binds with a grey
            // resend link and calls enableOtp. Because of short-circuiting, getSubType is only
            // read for these two types, and a null sub type on them throws here.
            if ((message.getType() == 3 && message.getSubType().equalsIgnoreCase("1")) ||
                    (message.getType() == 18 && message.getSubType().equalsIgnoreCase("1"))) {
                message.setSubType("0");
                message.setTemp("1");
            } else if ((message.getType() == 3 || message.getType() == 18)) {
                message.setTemp("1");
            }
            // Appended at the end, so the positions of earlier messages, which holders and
            // onTimerFinished rely on, do not change.
            messages.add(message);
            // A full refresh rebinds every row, so any visible type 3 or 18 row whose message
            // still has sub type "0" and temp "1" runs enableOtp again.
            notifyDataSetChanged();
        }
    }

    /**
     * Set the sub type of the message at desired position in the messages list.
     *
     * @param messageText Value stored as the sub type of the message.
     * @param position    Position in the messages list at which the message need to be edited.
     */
    private void setMessageTextAt(String messageText, int position) {
        // Some checks to make sure, we are not doing it at the moment when message
        // does not exists at the specified position
        if (getMessages().size() > position) {
            // Despite the parameter name, only the sub type changes, and the bind uses it to pick
            // each row's state. The size check covers only the upper bound, so a negative position
            // throws here.
            getMessages().get(position).setSubType(messageText);
        }
        // The refresh runs even when the position was out of range and nothing was changed.
        notifyDataSetChanged();
    }

    /**
     * Throws if the list is null.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The message type itself is the view type, so every type in the list must have a case in
     * onCreateViewHolder. The handled types are -1, 0 to 7, 12, 17 to 23 and 100.
     */
    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    /**
     * Inflates each layout with the parent's context and attachToRoot false, but gives the holders
     * the adapter's own context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null for any view type without a case below.
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // View types are the message types; unknown types get no holder
        switch (viewType) {
            // Like types 2, 21 and 23, this holder gets the presenter and the shared messages
            // list, so it can read or change other rows itself.
            case -1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incoming_welcome_msg, parent, false);
                viewHolder = new VoucherQuestionViewHolder(this.presenter, v, context, messages);
                break;
            // Types 0 and 22 both go through createLayoutHolder, so both bind in the
            // ArtboxViewHolder branch and differ only in layout.
            case 0:
                viewHolder = createLayoutHolder(parent, R.layout.item_enter_mobile_no_request_message, context);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_outcoming_message, parent, false);
                viewHolder = new OptionHolder(this.presenter, v, context);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_edit_test, parent, false);
                viewHolder = new ChoiceViewHolder(this.presenter, v, this.messages, context);
                break;
            // The adapter is passed in two listener positions, so the resend and timer callbacks
            // from this holder come back to onAction and onTimerFinished here.
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_incoming_resend_otp, parent, false);
                viewHolder = new OtpTimerViewHolder(v, context, this, this, this.customerId);
                break;
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chatbot_card, parent, false);
                viewHolder = new ChatCardHolder(v, this.context, this, this.customerId);
                break;
            // Built with a null argument and two -1 values; card mode -1 is then set on it before
            // it is returned.
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right_card_layout, parent, false);
                viewHolder = new CardListViewHolder(v, this.context, null, this, presenter, -1, -1, this.customerId);
                ((CardListViewHolder) viewHolder).setCardMode(-1);
                break;
            case 6:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_incoming_card_message, parent, false);
                viewHolder = new MessageTextHolder(v, this.context);
                break;
            case 7:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contact_customerservice, parent, false);
                viewHolder = new ExploreHolder(v, context, this.customerId);
                break;
            case 12:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_linkup_welcome_msg, parent, false);
                viewHolder = new LetsGoHolder(v, this.context, this.customerId);
                break;
            case 17:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_incoming_postal_code_message, parent, false);
                viewHolder = new UnitNumberHolder(v, this.context, this, this);
                break;
            // Like type 3, this holder gets the adapter twice as listener, and its resend callback
            // reaches the NotMyEmailViewHolder overload of onAction.
            case 18:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chabot_not_my_email, parent, false);
                viewHolder = new NotMyEmailViewHolder(v, context, this, this);
                break;
            case 19:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_varified_email, parent, false);
                viewHolder = new ChatBotContinueHolder(v, this.context);
                break;
            case 20:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_varified_update_otp, parent, false);
                viewHolder = new ChatBotDoneHolder(v, this.context);
                break;
            case 21:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_incoming_identification_view, parent, false);
                viewHolder = new NricPassportHolder(this.presenter, v, context, this.messages);
                break;
            case 22:
                viewHolder = createLayoutHolder(parent, R.layout.item_custom_incoming_message, context);
                break;
            case 23:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_incoming_address_view, parent, false);
                viewHolder = new SureNotNowHolder(this.presenter, v, context, this.messages);
                break;
            // Same layout as type 22 but a MessageViewHolder, so it only shows the message text
            // and skips the greeting and guest-mode logic of the Artbox branch.
            case 100:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_incoming_message, parent, false);
                viewHolder = new MessageViewHolder(v, this.context);
                break;
        }
        // Null is returned for any type not listed above.
        return viewHolder;
    }

    /**
     * Inflates the views with layout res id pass in parameter.
     *
     * @param parent    ViewGroup.
     * @param layoutRes Integer layout resource id.
     * @param context   Context handed to the view holder.
     * @return Instance of the ArtBoxViewHolder.
     */
    private RecyclerView.ViewHolder createLayoutHolder(ViewGroup parent, int layoutRes, Context context) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ArtboxViewHolder(v, context);
    }

    /**
     * Overload chosen when the holder type is UnitNumberHolder. The holder, not the position, is
     * passed to submitUnitNumber.
     */
    @Override
    public void onAction(int position, UnitNumberHolder unitNumberHolder) {
        Logger.logInfo(this.tag, "iDoNotHaveUnitNumberMsg called");
        ((ChatBotActivity) this.context).presenter.submitUnitNumber(unitNumberHolder);
    }

    /**
     * Overload for the OTP timer holder; it asks the presenter to resend the mobile OTP and does
     * not change the list itself.
     */
    @Override
    public void onAction(int position, OtpTimerViewHolder originalHolder) {
        ((ChatBotActivity) this.context).presenter.resendMobileOtp();
    }

    /**
     * Overload for the not-my-email holder; it asks the presenter to resend the email OTP.
     */
    @Override
    public void onAction(int position, NotMyEmailViewHolder originalHolder) {
        ((ChatBotActivity) this.context).presenter.resendEmailOtp();
    }

    /**
     * Picks a branch by holder class, and the first matching instanceof wins. Most branches set
     * both the on and off form of each color and clickable state because recycled holders keep
     * what an earlier row set. Results also depend on AppState and Prefs at bind time, so a full
     * refresh can redraw old rows differently.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The message is read by the holder's getAdapterPosition() value rather than by the bound position
        // argument.
        Message message = this.messages.get(holder.getAdapterPosition());
        if (holder instanceof NotMyEmailViewHolder) {
            NotMyEmailViewHolder nvh = (NotMyEmailViewHolder) holder;
            // The not-my-email link is reset to blue on every bind so that only a sub type "2" row
            // shows it grey.
            nvh.notMyEmailView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
            // Sub type "0" greys the resend link and calls enableOtp only if temp is "1"; "2"
            // greys both links and calls disableOtp; any other value makes resend blue. For
            // example, after editMessageText("1", p) on such a row, the next refresh takes the
            // blue branch.
            if (message.getSubType().equalsIgnoreCase("0")) {
                Logger.logInfo("TAG", "gray");
                nvh.onOtpStateChanged("1");
                nvh.resendView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
                if (message.getTemp().equalsIgnoreCase("1")) {
                    nvh.enableOtp();
                }
            } else if (message.getSubType().equalsIgnoreCase("2")) {
                nvh.notMyEmailView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
                nvh.resendView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
                nvh.disableOtp();
            } else {
                Logger.logInfo("TAG", "blue");
                nvh.resendView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
            }
            // Both texts are set whatever the state, after the color and OTP calls.
            nvh.messageText.setText(message.getMessage());
            nvh.secondaryText.setText(message.getSubMessage());
        } else if (holder instanceof VoucherQuestionViewHolder) {
            VoucherQuestionViewHolder voucherQuestionViewHolder = (VoucherQuestionViewHolder) holder;
            voucherQuestionViewHolder.headingText.setText(this.context.getResources().getString(R.string.plus_exp));
            String messageText = message.getMessage();
            voucherQuestionViewHolder.messageText.setText(messageText);
            // Pending order is a global flag; without it the voucher question block is hidden and
            // the message object is never read.
            if (!AppState.getInstance().getPendingOrder()) {
                voucherQuestionViewHolder.voucherLayout.setVisibility(View.GONE);
            } else {
                voucherQuestionViewHolder.voucherLayout.setVisibility(View.VISIBLE);
                // The object must be an ArtBoxEventData with at least two options, since get(0)
                // and get(1) are read.
                ArtBoxEventData artBoxEventData = (ArtBoxEventData) message.getObject();
                voucherQuestionViewHolder.questionText.setText(artBoxEventData.getEventQuestion());
                voucherQuestionViewHolder.yeahView.setText(artBoxEventData.getEventOptions().get(0));
                voucherQuestionViewHolder.nopeView.setText(artBoxEventData.getEventOptions().get(1));
                // Sub type "0" shows both answers blue with setAnswered(true); any other value
                // greys them with setAnswered(false).
                if (message.getSubType().equalsIgnoreCase("0")) {
                    Logger.logInfo("TAG", "blue");
                    voucherQuestionViewHolder.yeahView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
                    voucherQuestionViewHolder.nopeView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
                    voucherQuestionViewHolder.setAnswered(true);
                } else {
                    Logger.logInfo("TAG", "gray");
                    voucherQuestionViewHolder.setAnswered(false);
                    voucherQuestionViewHolder.yeahView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
                    voucherQuestionViewHolder.nopeView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
                }
            }
        } else if (holder instanceof OptionHolder) {
            OptionHolder oh = (OptionHolder) holder;
            oh.messageText.setText(message.getMessage());
        } else if (holder instanceof MessageViewHolder) {
            MessageViewHolder mh = (MessageViewHolder) holder;
            mh.messageText.setText(message.getMessage());
        } else if (holder instanceof ChoiceViewHolder) {
            ChoiceViewHolder ch = (ChoiceViewHolder) holder;
            // NRIC answers are shown upper-cased using the default locale; other categories are
            // shown as typed.
            if (message.getUserMsgCategory() == AppConstants.UserFieldKey.USER_NRIC) {
                ch.messageText.setText(message.getMessage().toUpperCase(Locale.getDefault()));
            } else {
                ch.messageText.setText(message.getMessage());
            }
            ch.subMessage.setText(message.getSubMessage());
            // On non-clickable rows a sub message of "edit" in any case turns grey and any other
            // text turns green; clickable rows are blue. Only non-clickable rows read the sub
            // message for this check.
            if (message.getClickable() == AppConstants.YesNo.NO) {
                Logger.logInfo("", "changes view type");
                ch.subMessage.setTextColor(ValidationUtils.getColorCompat(this.context, message.getSubMessage().equalsIgnoreCase("edit") ? R.color.lighter_gray : R.color.green));
            } else {
                ch.subMessage.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
            }
        } else if (holder instanceof OtpTimerViewHolder) {
            OtpTimerViewHolder odh = (OtpTimerViewHolder) holder;
            // Card last digit prompts reuse the OTP timer layout. AppState list position 1 or 4
            // gives the back text, 0 the front text, and any other value the message's own text,
            // so position 2 shows the message text.
            if (message.getServerMsgCategory() == AppConstants.RegistrationScreen.CARD_LAST_DIGIT) {
                if (AppState.getInstance().getListPosition() == 1 || AppState.getInstance().getListPosition() == 4) {
                    odh.messageText.setText(this.context.getResources().getString(R.string.whats_your_card_last_digit_back));
                } else if (AppState.getInstance().getListPosition() != 0) {
                    odh.messageText.setText(message.getMessage());
                } else {
                    odh.messageText.setText(this.context.getResources().getString(R.string.whats_your_card_last_digit_front));
                }
                odh.resendView.setText(this.context.getResources().getString(R.string.where_last_digit));
                odh.resendView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
                // State "0" is set here, unlike the "1" of the resend path, and the resend link's
                // clickable flag then follows isPayload.
                odh.onOtpStateChanged("0");
                // Any isPayload other than "0", compared without case, keeps the link blue and
                // clickable; "0" greys it and blocks clicks.
                if (!message.getIsPayload().equalsIgnoreCase("0")) {
                    odh.resendView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
                    odh.resendView.setClickable(true);
                } else {
                    odh.resendView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
                    odh.resendView.setClickable(false);
                }
            } else {
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of throwing.
                odh.messageText.setText("" + message.getMessage());
                odh.resendView.setText(this.context.getResources().getString(R.string.resend_otp));
                // Same sub type and temp rule as the not-my-email branch, but with no "2" case, so
                // every value other than "0" makes resend blue.
                if (message.getSubType().equalsIgnoreCase("0")) {
                    Logger.logInfo("TAG", "gray");
                    odh.onOtpStateChanged("1");
                    odh.resendView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
                    if (message.getTemp().equalsIgnoreCase("1")) {
                        odh.enableOtp();
                    }
                } else {
                    Logger.logInfo("TAG", "blue");
                    odh.resendView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
                }
            }
        } else if (holder instanceof ArtboxViewHolder) {
            ArtboxViewHolder ah = (ArtboxViewHolder) holder;

            // For MOBILE category messages the text comes from resources, picked by the pending
            // order flag; every other category shows the message text.
            if (!AppState.getInstance().getPendingOrder() && message.getServerMsgCategory() == AppConstants.RegistrationScreen.MOBILE) {
                ah.messageText.setText(this.context.getResources().getString(R.string.welcome_please_enter_your_verification_details));
            } else if (AppState.getInstance().getPendingOrder() && message.getServerMsgCategory() == AppConstants.RegistrationScreen.MOBILE) {
                ah.messageText.setText(this.context.getResources().getString(R.string.please_enter_your_verification_details));
            } else {
                ah.messageText.setText(message.getMessage());
            }

            // The null check lets a layout without this view pass. In guest mode the saved option
            // id picks the text: 1 shows one string, 2 the other, and any other value, including
            // the default 0 when unset, hides it.
            if (null != ah.artboxResText && AppState.getInstance().getGuestMode()) {
                switch (Prefs.getInt("pref_event_opt_id", 0)) {
                    case 1:
                        ah.artboxResText.setVisibility(View.VISIBLE);
                        ah.artboxResText.setText(this.context.getResources().getString(R.string.yeah_selectin_msg));
                        break;

                    case 2:
                        ah.artboxResText.setVisibility(View.VISIBLE);
                        ah.artboxResText.setText(this.context.getResources().getString(R.string.nope_selection_msg));
                        break;

                    default:
                        ah.artboxResText.setVisibility(View.GONE);
                        break;
                }
            } else {
                // Hidden outside guest mode too, so a recycled holder does not keep text from an
                // earlier row.
                if (null != ah.artboxResText) {
                    ah.artboxResText.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof ChatCardHolder) {
            ((ChatCardHolder) holder).selectItem(holder.getAdapterPosition());
        } else if (holder instanceof CardListViewHolder) {
            // The message object must be a CardModel, and its icon and name are read without a
            // null check.
            final CardModel cardModel = (CardModel) message.getObject();
            CardListViewHolder itemHolder = (CardListViewHolder) holder;
            itemHolder.cardImage.setImageResource(cardModel.getIcone());
            itemHolder.cardName.setText(cardModel.getCardName());
            Logger.logInfo(tag, "message list: " + message.getClickable());
            // Non-clickable rows get a grey, unclickable sub message; the else branch restores
            // both settings for reused holders.
            if (message.getClickable() == AppConstants.YesNo.NO) {
                Logger.logInfo(tag, "select card: " + message.getClickable());
                itemHolder.subMessage.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
                itemHolder.subMessage.setClickable(false);
            } else {
                itemHolder.subMessage.setClickable(true);
                itemHolder.subMessage.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
            }
        } else if (holder instanceof MessageTextHolder) {
            MessageTextHolder messageTextHolder = (MessageTextHolder) holder;
            // Postal code prompts are prefixed with a resource string and the first name from
            // AppState, joined with single spaces.
            if (message.getServerMsgCategory() == AppConstants.RegistrationScreen.POSTAL_CODE) {
                messageTextHolder.messageText.setText(this.context.getString(R.string.almost_done) + " " + AppState
                        .getInstance().getFirstName() + " " + message.getMessage());
            } else {
                messageTextHolder.messageText.setText(message.getMessage());
            }
            messageTextHolder.messageTextDown.setText(message.getSubMessage());
        } else if (holder instanceof ExploreHolder) {
            ExploreHolder exploreHolder = (ExploreHolder) holder;
            exploreHolder.messageText.setText(message.getMessage());
        } else if (holder instanceof UnitNumberHolder) {
            UnitNumberHolder unitNumberHolder = (UnitNumberHolder) holder;
            // The deal id is appended right after the message text with no space, then a space and
            // the merchant id.
            unitNumberHolder.messageText.setText(message.getMessage() + AppState.getInstance().getDealId() + " " + AppState.getInstance().getMerchantId());
            // Sub type "1" greys the no-unit link; any other value shows it blue.
            if (message.getSubType().equalsIgnoreCase("1")) {
                unitNumberHolder.doNotHaveUnitView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
            } else {
                unitNumberHolder.doNotHaveUnitView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
            }
            unitNumberHolder.messageTextDown.setText(message.getSubMessage());
        } else if (holder instanceof LetsGoHolder) {
            LetsGoHolder letsGoHolder = (LetsGoHolder) holder;
            ((ChatBotActivity) this.context).hideInputLayout();
            // A separate if chain follows, so when a category matches there too its setText
            // replaces the text set here.
            if (message.getServerMsgCategory() == AppConstants.RegistrationScreen.SUCCESS_REGISTRATION) {
                letsGoHolder.messageTextDown.setVisibility(View.GONE);
                letsGoHolder.messageText.setText("Have fun exploring the deals we have in store for you!");
            } else {
                letsGoHolder.messageTextDown.setVisibility(View.VISIBLE);
            }
            if (message.getServerMsgCategory() == AppConstants.RegistrationScreen.SECURITY_WELCOME_MESSAGE) {
                // The name is built as session id plus store id, formatted and passed through
                // StringUtils.trim before the party emoji surrogate pair is appended.
                letsGoHolder.messageText.setText(message.getMessage() + " " + this.context.getResources().getString(R.string.welcome_back) + " " + org.apache.commons.lang3.StringUtils.trim(AppUtils.formatName(AppState.getInstance().getFirstName() + " " + AppState.getInstance().getLastName())) + "\uD83C\uDF89");
                letsGoHolder.messageTextDown.setText(message.getSubMessage());
            } else if (message.getServerMsgCategory() == AppConstants.RegistrationScreen.REGISTRATION_WELCOME_MESSAGE) {
                // Registration welcome messages use the message and sub message unchanged, with no
                // name added.
                letsGoHolder.messageText.setText(message.getMessage());
                letsGoHolder.messageTextDown.setText(message.getSubMessage());
            } else if (message.getServerMsgCategory() == AppConstants.RegistrationScreen.WELCOME_MESSAGE) {
                // StringUtils.trim strips edge whitespace from whatever formatName returns, such
                // as a trailing space if the last name is empty. This branch and the next one add
                // "! " before the suffix, while the welcome back branches insert a resource string
                // and append the suffix right after the name.
                letsGoHolder.messageText.setText(message.getMessage() + " " + org.apache.commons.lang3.StringUtils.trim(AppUtils.formatName(AppState.getInstance().getFirstName() + " " + AppState.getInstance().getLastName())) + "! \uD83C\uDF89");
                letsGoHolder.messageTextDown.setText(message.getSubMessage());
            } else if (message.getServerMsgCategory() == AppConstants.RegistrationScreen.EMAIL_WELCOME_MESSAGE) {
                letsGoHolder.messageText.setText(message.getMessage() + " " + org.apache.commons.lang3.StringUtils.trim(AppUtils.formatName(AppState.getInstance().getFirstName() + " " + AppState.getInstance().getLastName())) + "! \uD83C\uDF89");
                letsGoHolder.messageTextDown.setText(message.getSubMessage());
            } else if (message.getServerMsgCategory() == AppConstants.RegistrationScreen.SUCCESSFUL_REGISTRATION) {
                // Both lines come from resources here, so the message's own texts are ignored.
                letsGoHolder.messageText.setText(this.context.getString(R.string.welcome_reg_msg));
                letsGoHolder.messageTextDown.setText(this.context.getString(R.string.enjoy_with_deal_n_erwards));
            } else if (message.getServerMsgCategory() == AppConstants.RegistrationScreen.LINKUP_DONE) {
                letsGoHolder.messageText.setText(message.getMessage() + " " + this.context.getResources().getString(R.string.welcome_back) + " " + org.apache.commons.lang3.StringUtils.trim(AppUtils.formatName(AppState.getInstance().getFirstName() + " " + AppState.getInstance().getLastName())) + "\uD83C\uDF89");
                letsGoHolder.messageTextDown.setText(message.getSubMessage());
            }
        } else if (holder instanceof ChatBotContinueHolder) {
            ChatBotContinueHolder chatBotContinueHolder = (ChatBotContinueHolder) holder;
            // Types 19 and 20 bind the same way, with a fixed "Yay! " before the message text.
            chatBotContinueHolder.messageText.setText("Yay! " + message.getMessage());
        } else if (holder instanceof ChatBotDoneHolder) {
            ChatBotDoneHolder chatBotContinueHolder = (ChatBotDoneHolder) holder;
            chatBotContinueHolder.messageText.setText("Yay! " + message.getMessage());
        } else if (holder instanceof NricPassportHolder) {
            NricPassportHolder chatBotContinueHolder = (NricPassportHolder) holder;
            // Sub type "0" enables both choices and shows them blue; any other value disables and
            // greys them.
            if (message.getSubType().equalsIgnoreCase("0")) {
                Logger.logInfo("TAG", "gray");
                chatBotContinueHolder.nricFinView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
                chatBotContinueHolder.passportView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
                chatBotContinueHolder.setClickEnabled(true);
            } else {
                Logger.logInfo("TAG", "blue");
                chatBotContinueHolder.setClickEnabled(false);
                chatBotContinueHolder.nricFinView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
                chatBotContinueHolder.passportView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
            }
        } else if (holder instanceof SureNotNowHolder) {
            SureNotNowHolder chatBotContinueHolder = (SureNotNowHolder) holder;
            // Same rule as the identification branch: only sub type "0" leaves both choices
            // active.
            if (message.getSubType().equalsIgnoreCase("0")) {
                Logger.logInfo("TAG", "gray");
                chatBotContinueHolder.sureView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
                chatBotContinueHolder.notNowView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.light_blue));
                chatBotContinueHolder.setClickEnabled(true);
            } else {
                Logger.logInfo("TAG", "blue");
                chatBotContinueHolder.setClickEnabled(false);
                chatBotContinueHolder.sureView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
                chatBotContinueHolder.notNowView.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.lighter_gray));
            }
        }
    }

    /**
     * id is treated as the number of messages to keep: with id 5, removeMessagesFrom(4) keeps
     * indexes 0 to 4 and the new message goes in at index 5. Later rows are removed before the
     * append, and the prompt is requested after it.
     */
    @Override
    public void onCardClick(CardModel cardModel, int id, int index) {
        removeMessagesFrom(id - 1);
        // The appended message carries the chosen CardModel, and it goes through addMessage, so
        // the type 3 and 18 rules in insertMessage also apply.
        addMessage(new Message("", this.context.getResources().getString(R.string.edit), 5, AppConstants.YesNo.YES, "", "", "", AppConstants.OnboardingStep.OTP, "", AppConstants.OtpState.NO, cardModel, 4, "", AppConstants.RegistrationScreen.CARD, AppConstants.UserFieldKey.USER_CARD));
        // Card indexes 0, 1 and 4 ask for prompt 0; any other index, including negatives, asks for
        // prompt 1, so index 3 gives 1.
        switch (index) {
            case 0:
            case 1:
            case 4:
                ((ChatBotActivity) this.context).presenter.showCardPrompt(0);
                break;

            default:
                ((ChatBotActivity) this.context).presenter.showCardPrompt(1);
                break;
        }
    }

    /**
     * Add a message to the messages list.
     *
     * @param message Message to be added.
     */
    public void addMessage(Message message) {
        // Same path as addReplyMessage: both go through insertMessage with its null guard, the
        // type 3 and 18 sub type rules and a full refresh.
        insertMessage(message);
    }

    /**
     * Update the sub type of a message at the desired position in the messages list.
     *
     * @param messageText Value stored as the sub type of the message.
     * @param position    Position in the messages list at which the message need to be edited.
     */
    @Override
    public void onTimerFinished(String messageText, int position) {
        // Timer holders report here, and the value goes through setMessageTextAt as the message's
        // new sub type, which the next bind reads.
        setMessageTextAt(messageText, position);
    }

    /**
     * Add a message to the messages list.
     *
     * @param message Message to be added.
     */
    public void addReplyMessage(Message message) {
        // Behaves exactly like addMessage.
        insertMessage(message);
    }

    /**
     * Edit the sub type of a message already existing in the messages list at desired position.
     *
     * @param messageText Value stored as the sub type of the message.
     * @param position    Position in the messages list at which the message need to be edited.
     */
    public void editMessageText(String messageText, int position) {
        // Same as onTimerFinished: the value becomes the sub type, and a refresh follows whether
        // or not the position exists.
        setMessageTextAt(messageText, position);
    }

    /**
     * Returns list of messages added till now to this adapter.
     */
    public ArrayList<Message> getMessages() {
        // Returns the live list, so callers who change it directly must notify the adapter
        // themselves.
        return this.messages;
    }

    /**
     * Removes all the messages from the messages list after the specified position.
     *
     * @param position Position in the messages list after which the messages need to be removed.
     */
    public void removeMessagesFrom(int position) {
        // Removes from the end down so the indexes still to be removed do not shift. With 8
        // messages and position 4, indexes 7, 6 and 5 go and 0 to 4 stay; position -1 clears the
        // list, and a position at or past the last index removes nothing but still refreshes.
        if (this.messages != null) {
            for (int i = getItemCount() - 1; i > position; i--) {
                this.messages.remove(i);
            }
            notifyDataSetChanged();
        }
    }
}
