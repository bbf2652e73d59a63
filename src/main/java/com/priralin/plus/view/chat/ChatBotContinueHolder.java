/*
 * A chat bot message row with a continue button that finishes the hosting ChatBotActivity. The
 * constructor binds the message text and registers the holder as the button's click listener. On a
 * tap, the token string stored in AppState picks a side effect to run before the activity is
 * finished.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.ntuclink.plus.R;

/********
 * Chat bot view holder with a continue button that closes the bot screen
 */
public class ChatBotContinueHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView messageText;
    private Context mContext;

    /**
     * The context is later cast to ChatBotActivity, so it must be that activity or the click
     * throws a ClassCastException.
     */
    public ChatBotContinueHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        messageText =  itemView.findViewById(R.id.messageText);
        itemView.findViewById(R.id.btn_continue).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The comparison ignores case. "deal" notifies the rewards-deals listener only if one is
        // registered. "profile" sets the promotion flag. Any other value skips straight to
        // finishing the activity.
        String fcmToken = AppState.getInstance().getFcmToken();
        if(fcmToken.equalsIgnoreCase("deal")){
            if(NotifyModel.getInstance().getMyRewardsdealsListener() != null){
                NotifyModel.getInstance().getMyRewardsdealsListener().onToggle(true);
            }
        }else if(fcmToken.equalsIgnoreCase("profile")){
            AppState.getInstance().setHasPromotion(true);

        }
        ((ChatBotActivity) mContext).finish();

    }



}
