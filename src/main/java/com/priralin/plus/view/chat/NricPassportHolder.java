/*
 * Shows a chat row that asks the user to choose NRIC/FIN or passport. A tap passes three gates in
 * order: the holder still has a valid position, clicks were enabled through setClickEnabled, and
 * the row's message does not already have sub type "1". It then sets that sub type to "1" in the
 * shared list and reports the position with the key "nric_fin" or "passport". As a result, each
 * message accepts only one answer.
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

public class NricPassportHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView nricFinView;
    public TextView passportView;
    private ItemClickListener listener;
    private ArrayList<Message> items;
    /**
     * Stays false until setClickEnabled(true), so taps on a freshly created holder are ignored.
     */
    private boolean clickEnabled = false;

    /**
     * items must be the same list the adapter binds from, so the position from getAdapterPosition() points at this
     * row's message.
     */
    public NricPassportHolder(ItemClickListener listener, View v, Context context,
                              ArrayList<Message> items) {
        super(v);

        this.listener = listener;
        TextView messageText = v.findViewById(R.id.messageText);

        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));

        nricFinView = v.findViewById(R.id.tv_nric_fin);
        passportView = v.findViewById(R.id.tv_passport);
        this.items = items;
        passportView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        nricFinView.setTypeface(AppUtils.loadTypeface(context, "R3"));

        nricFinView.setOnClickListener(this);
        passportView.setOnClickListener(this);
    }

    public void setClickEnabled(boolean isEnabled) {
        clickEnabled = isEnabled;
    }

    @Override
    public void onClick(View view) {
        int pos = getAdapterPosition();
        // NO_POSITION is -1 while the row is being removed or awaiting layout; using it as an
        // index would throw.
        if (pos == RecyclerView.NO_POSITION) return;
        if (!clickEnabled) return;
        // sub type "1" marks the choice as already made
        if (items.get(pos).getSubType().equalsIgnoreCase("1")) {
            return;
        } else {
            // The sub type is marked before the listener is called, so a second tap on either
            // option returns early. A null sub type would throw at the check above.
            items.get(pos).setSubType("1");
        }
        switch (view.getId()) {
            case R.id.tv_nric_fin:
                listener.OnItemCLick(getAdapterPosition(), "nric_fin");
                break;
            case R.id.tv_passport:
                listener.OnItemCLick(getAdapterPosition(), "passport");
                break;
        }
    }
}
