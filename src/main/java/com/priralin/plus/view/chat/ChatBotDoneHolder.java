/*
 * A chat bot message row whose done button finishes the hosting ChatBotActivity. The constructor
 * applies the "R3" typeface to the message and the button and registers the holder as the button's
 * listener.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.ntuclink.plus.R;

/********
 * Chat bot view holder with a done button that closes the bot screen
 */
public class ChatBotDoneHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView messageText;
    private Context mContext;

    /**
     * The context must be the ChatBotActivity itself, because onClick casts it to finish the
     * screen.
     */
    public ChatBotDoneHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        messageText =  itemView.findViewById(R.id.messageText);
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        Button doneButton = itemView.findViewById(R.id.btn_done);
        doneButton.setTypeface(AppUtils.loadTypeface(context, "R3"));
        doneButton.setOnClickListener(this);

    }


    /**
     * Unlike the continue holder, this one changes no app state before closing.
     */
    @Override
    public void onClick(View v) {
        ((ChatBotActivity) mContext).finish();

    }



}
