package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

/**
 * This MessageViewHolder shows a plain text message.
 * <p>
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public so the adapter can set the text while binding.
     */
    public TextView messageText;

    /**
     * @param view    this is parent view for this view holder.
     * @param context this is context.
     */
    public MessageViewHolder(View view, Context context) {
        super(view);
        messageText = view.findViewById(R.id.messageText);
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
    }
}
