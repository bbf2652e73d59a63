/*
 * Shows a chat row offering "sure" and "not now". A tap is ignored until setClickEnabled(true) has
 * been called, or when the row's message already has sub type "1". Otherwise the sub type is set
 * to "1" in the shared list and the position is reported with the key "sure" or "not_now". As a
 * result, each message takes only one answer.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.aquisition.Message;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class SureNotNowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView sureView;
    public TextView notNowView;
    private ItemClickListener listener;
    private ArrayList<Message> items;
    /**
     * Defaults to false, so taps do nothing until the code that binds the row enables them.
     */
    private boolean clickEnabled = false;

    public SureNotNowHolder(ItemClickListener listener, View v, Context context,
                            ArrayList<Message> items) {
        super(v);


        this.listener = listener;
        TextView messageText = v.findViewById(R.id.messageText);
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        sureView = v.findViewById(R.id.tv_sure);
        notNowView = v.findViewById(R.id.tv_not_now);
        this.items = items;
        notNowView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        sureView.setTypeface(AppUtils.loadTypeface(context, "R3"));

        sureView.setOnClickListener(this);
        notNowView.setOnClickListener(this);
    }

    public void setClickEnabled(boolean isEnabled){
        clickEnabled = isEnabled;
    }

    @Override
    public void onClick(View view) {
        // pos indexes items directly, so items must be the same list the adapter binds from.
        int pos = getAdapterPosition();
        if (!clickEnabled) return;
        // sub type "1" marks the choice as already made
        if (items.get(pos).getSubType().equalsIgnoreCase("1")) {
            return;
        }else{
            // The sub type is marked before the listener is called, so a later tap on either
            // option returns early. A null sub type would throw at the check above.
            items.get(pos).setSubType("1");
        }
        switch (view.getId()) {
            case R.id.tv_sure:
                listener.OnItemCLick(getAdapterPosition(), "sure");
                break;
            case R.id.tv_not_now:
                listener.OnItemCLick(getAdapterPosition(), "not_now");
                break;
        }
    }
}
