/*
 * Shows a choice the user already made in the chat and lets a tap on the sub-message reopen it for
 * editing. onClick checks that the tapped Message is clickable, marks it editable and clears the
 * logged-in flag in AppState. For some user message categories it also resets the sub-type of the
 * server message just above to "0". It then reports the tap to the item listener, tagged
 * "remove_identifire" for the first group of categories and with an empty tag otherwise.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.Message;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 * This ChoiceViewHolder shows a user choice that can be tapped to change it.
 * <p/>
 */
public class ChoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ItemClickListener listener;

    public TextView messageText, subMessage;

    /**
     * The list is held by reference, so setEditable and setSubType below change the same Message
     * objects that the caller's list holds.
     */
    private ArrayList<Message> messages;


    /**
     * @param listener this is listener for event callback.
     * @param view     this is parent view for this view holder.
     * @param messages this is list of messages.
     */
    public ChoiceViewHolder(ItemClickListener listener, View view, ArrayList<Message> messages, Context context) {
        super(view);
        this.listener = listener;
        this.messages = messages;
        messageText = view.findViewById(R.id.tv_message);
        subMessage = view.findViewById(R.id.tv_sub_message);
        subMessage.setOnClickListener(this);
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        subMessage.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

    }

    /**
     * Implemented on click methods to use the functionality to update views.
     *
     * @param view on this view user click.
     */

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        // A holder whose item is being removed or is not yet laid out has no adapter position, so
        // the tap is ignored.
        if (position == RecyclerView.NO_POSITION) return;
        if (messages.get(position).getClickable() == AppConstants.YesNo.NO) return;
        messages.get(position).setEditable(true);
        AppState.getInstance().setLoggedIn(false);
        // The five categories tested here form the group that ends with the "remove_identifire"
        // tag and returns early, so it never reaches the plain click at the end.
        if (messages.get(position).getUserMsgCategory() == AppConstants.UserFieldKey.USER_WELCOME_MESSAGE
                || messages.get(position).getUserMsgCategory() == AppConstants.UserFieldKey.USER_VERIFY_NRIC
                || messages.get(position).getUserMsgCategory() == AppConstants.UserFieldKey.USER_VERIFY_PASSPORT
                || messages.get(position).getUserMsgCategory() == AppConstants.UserFieldKey.USER_OPTIN_ADDRESS_NOT_NOW
                || messages.get(position).getUserMsgCategory() == AppConstants.UserFieldKey.USER_NOT_MY_ADDRESS_SURE) {

            // Treats the previous message as the server question this choice answered. Its
            // sub-type is reset to "0" only when its server category is one of the three listed.
            if (messages.get(position - 1).getServerMsgCategory() == AppConstants.RegistrationScreen.WELCOME_MESSAGE ||
                    messages.get(position - 1).getServerMsgCategory() == AppConstants.RegistrationScreen.IDENTIFICATION_OPTION ||
                    messages.get(position - 1).getServerMsgCategory() == AppConstants.RegistrationScreen.NOT_MY_ADDRESS) {
                messages.get(position - 1).setSubType("0");
            }
            listener.OnItemCLick(position, "remove_identifire");
            return;

        } else if (messages.get(position).getUserMsgCategory() == AppConstants.UserFieldKey.USER_EMAIL ||
                messages.get(position).getUserMsgCategory() == AppConstants.UserFieldKey.USER_LAST_NAME) {

            // Email and last-name answers reset the previous question only for
            // IDENTIFICATION_OPTION or NOT_MY_ADDRESS, not WELCOME_MESSAGE. They then fall through
            // to the plain click below.
            if (messages.get(position - 1).getServerMsgCategory() == AppConstants.RegistrationScreen.IDENTIFICATION_OPTION ||
                    messages.get(position - 1).getServerMsgCategory() == AppConstants.RegistrationScreen.NOT_MY_ADDRESS) {
                messages.get(position - 1).setSubType("0");
            }
        }
        // Reached by the email and last-name group and by every other category, always with an
        // empty tag.
        listener.OnItemCLick(position, "");
    }

}
