package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

/**
 * This ArtboxViewHolder shows a message with an optional artbox response text.
 * <p>
 */
public class ArtboxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView messageText,artboxResText;

    /**
     * @param view    this is parent view for this view holder.
     * @param context this is context.
     */
    public ArtboxViewHolder(View view, Context context) {
        super(view);
        messageText = view.findViewById(R.id.messageText);
        artboxResText = view.findViewById(R.id.artboxResText);
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        // Some layouts bound to this holder do not contain the response text view, so it can be
        // null.
        if(artboxResText!= null)
            artboxResText.setTypeface(AppUtils.loadTypeface(context, "R3"));
    }

    /**
     * Intentionally empty: no click listener is registered in this holder.
     */
    @Override
    public void onClick(View v) {

    }
}
