/*
 * A chat message row where only the sub-message text reacts to taps. The holder shares the
 * adapter's message list and reads it by the row's current adapter position to decide whether a
 * tap counts. An accepted tap clears the logged-in flag in AppState and then reports the position
 * to the ItemClickListener.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.NewMessage;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class ChatMessageHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

    public TextView messageText,subMessageText;

    private ItemClickListener listener;
    /**
     * This is the same list the adapter binds from, so the indexes line up with adapter positions.
     */
    private ArrayList<NewMessage> messages;

    public ChatMessageHolder(ItemClickListener listener, View itemView, ArrayList<NewMessage> messages,
                             Context context) {
        super(itemView);
        this.listener = listener;
        this.messages = messages;
        messageText =  itemView.findViewById(R.id.tv_message);
        subMessageText =  itemView.findViewById(R.id.tv_sub_message);
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        subMessageText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        // The main message text has no listener. Taps anywhere except the sub-message are ignored.
        subMessageText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // getAdapterPosition() is the holder's current adapter position, used both to look up the message and as
        // the index reported to the listener.
        int position = getAdapterPosition();
        // A holder that has been removed or is still pending layout reports NO_POSITION. Returning
        // here avoids calling get(-1) on the list.
        if (position == RecyclerView.NO_POSITION) return;
        AppConstants.YesNo clickable = messages.get(position).getClickable();
        // Messages marked as not clickable ignore taps
        if (clickable == AppConstants.YesNo.NO) return;

        // The flag is cleared before the listener runs, so the listener already sees the
        // logged-out state. The action string passed along is empty.
        AppState.getInstance().setLoggedIn(false);
        listener.OnItemCLick(position,"");
    }
}
