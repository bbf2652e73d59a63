package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.NewMessage;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 * This CardViewHolder shows a card with a clickable sub message.
 * <p>
 */
public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ItemClickListener listener;

    public TextView cardName, subMessage;

    public ImageView cardImage;

    private String tag = CardViewHolder.class.getSimpleName();

    private ArrayList<NewMessage> messages;

    /**
     * @param view     this is parent view for this view holder.
     * @param context  this is context.
     * @param listener this is listener for event callback.
     */
    public CardViewHolder(View view, Context context, ItemClickListener listener, ArrayList<NewMessage> messages) {
        super(view);
        this.listener = listener;
        this.messages  = messages;
        cardImage = view.findViewById(R.id.img_cardImage);
        cardName = view.findViewById(R.id.tv_cardName);
        subMessage = view.findViewById(R.id.tv_sub_message);
        cardName.setTypeface(AppUtils.loadTypeface(context, "R3"));
        subMessage.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        subMessage.setOnClickListener(this);
    }

    /**
     * Passes the click on to the listener unless the message is not clickable.
     *
     * @param view on this view user click.
     */
    @Override
    public void onClick(View view) {
        try {
            int position = getAdapterPosition();
            // A message marked not clickable consumes the tap without changing login state or
            // notifying the listener.
            if (messages.get(position).getClickable() == AppConstants.YesNo.NO)
                return;
            // The logged-in flag is cleared before the listener runs, so the handler already sees
            // the cleared state.
            AppState.getInstance().setLoggedIn(false);
            listener.OnItemCLick(position, "");
        } catch (Exception e) {
            // A stale position that is out of range of the list is caught here and only logged.
            Logger.logWarning(tag, e.getMessage());
        }
    }

}
