/*
 * Shows a chat message row with a "don't have a unit number" link. A tap logs an info line and
 * looks up this row's Message in the adapter's messages. Only if its sub type is "0" does it call
 * UnitNumberListener.onAction, passing this holder so the listener can reach its public text
 * views.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.model.aquisition.Message;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.adapters.ChatAdapter;
import com.ntuclink.plus.R;

public class UnitNumberHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView messageText;
    public TextView messageTextDown;
    public TextView doNotHaveUnitView;

    private UnitNumberListener listener;
    private String logTag = UnitNumberHolder.class.getSimpleName();

    private ChatAdapter adapter;

    /**
     * Receives a position and the holder. The only call in this file passes 0, not the row's
     * adapter position.
     */
    public interface UnitNumberListener {
        void onAction(int pos, UnitNumberHolder holder);
    }

    public UnitNumberHolder(View v, Context context, ChatAdapter adapter, UnitNumberListener listener) {
        super(v);
        this.listener = listener;
        this.adapter = adapter;
        messageText = v.findViewById(R.id.messageText);
        messageTextDown = v.findViewById(R.id.messageTextDown);
        doNotHaveUnitView = v.findViewById(R.id.tvDoNotHaveUnitNumber);
        doNotHaveUnitView.setOnClickListener(this);
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        messageTextDown.setTypeface(AppUtils.loadTypeface(context, "R3"));
        doNotHaveUnitView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tvDoNotHaveUnitNumber:
                Logger.logInfo(logTag, "i don't have unit click");
                // Only a message with sub type "0" reports the action, so a second tap after the
                // sub type changes does nothing. getAdapterPosition() must be a valid index into the adapter's
                // messages, and a null sub type would throw.
                if (((Message) adapter.getMessages().get(getAdapterPosition())).getSubType().equalsIgnoreCase("0")) {
                    // The position passed is the fixed 0; the listener identifies the row through
                    // the holder argument.
                    listener.onAction(0, this);
                }
                break;
            // Only the unit-number link is wired to this handler, so other ids fall through with
            // no effect.
            default:
                break;
        }
    }
}
