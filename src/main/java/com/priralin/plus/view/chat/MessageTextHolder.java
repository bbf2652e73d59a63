/*
 * Holds a plain chat message row: two text views, both set to the R3 typeface, left public so the
 * code that binds the row can fill them.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class MessageTextHolder extends RecyclerView.ViewHolder {
    public TextView messageText;
    public TextView messageTextDown;

    public MessageTextHolder(View v, Context context){
        super(v);
        messageText = v.findViewById(R.id.messageText);
        messageTextDown = v.findViewById(R.id.messageTextDown);
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        messageTextDown.setTypeface(AppUtils.loadTypeface(context, "R3"));
    }
}
