/*
 * Holds an option row whose message text uses the R3 typeface. Its onClick reports this holder's
 * adapter position to the ItemClickListener with an empty key.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class OptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView messageText;

    private ItemClickListener listener;

    public OptionHolder(ItemClickListener listener, View v, Context context) {
        super(v);
        this.listener = listener;
        messageText = v.findViewById(R.id.messageText);
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
    }

    @Override
    public void onClick(View view) {
        // The key is empty, so the listener has only the position to tell which option was picked.
        listener.OnItemCLick(getAdapterPosition(), "");

    }
}
