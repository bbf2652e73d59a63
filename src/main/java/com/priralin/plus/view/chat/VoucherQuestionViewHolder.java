package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.aquisition.Message;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 * This VoucherQuestionViewHolder is responsible for getting request from User.<br>
 * It has two option "Yeah" or "Nope"
 */
public class VoucherQuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ItemClickListener listener;

    public final TextView messageText, yeahView, nopeView, firstText, questionText, headingText;
    public View voucherLayout;
    private String logTag = VoucherQuestionViewHolder.class.getSimpleName();
    private boolean isAnswered = false;
    private ArrayList<Message> messages;

    /**
     * @param listener this is listener for event callback.
     * @param view     this is parent view for this view holder.
     * @param context  this is context.
     * @param messages this is list of messages.
     */
    public VoucherQuestionViewHolder(ItemClickListener listener, View view, Context context, ArrayList<Message> messages) {
        super(view);
        this.listener = listener;
        this.messages = messages;
        voucherLayout = view.findViewById(R.id.layout_vouvher_question_view);
        headingText = view.findViewById(R.id.tv_title);
        messageText = view.findViewById(R.id.tv_msg);
        firstText = view.findViewById(R.id.tv_first);
        TextView secondText = view.findViewById(R.id.tv_second);
        questionText = view.findViewById(R.id.questionText);
        yeahView = view.findViewById(R.id.tv_yeah);
        nopeView = view.findViewById(R.id.tv_nope);
        headingText.setTypeface(AppUtils.loadTypeface(context, "L2"));
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        questionText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        firstText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        secondText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        yeahView.setOnClickListener(this);
        nopeView.setOnClickListener(this);
    }

    /**
     * onClick acts only after this is set to true.
     */
    public void setAnswered(boolean answered) {
        isAnswered = answered;
    }

    /**
     * Implemented on click methods to use the functionality to answer yeah and no popup.<br>
     * After doing answer we don't allow to change it.
     *
     * @param view on this view user click.
     */
    @Override
    public void onClick(View view) {
        try {
            int index = getAdapterPosition();
            // Taps are ignored until the question is marked answered; a message whose sub type is
            // already "1" is also skipped, so only one answer is recorded.
            if (!isAnswered)
                return;
            else if (messages.get(index).getSubType().equalsIgnoreCase("1"))
                return;
            // The sub type is set to "1" before dispatch, which locks the answer even if the
            // listener later throws.
            messages.get(index).setSubType("1");

            switch (view.getId()) {
                case R.id.tv_nope:
                    // The preference records the option as 2 for "nope" and 1 for "yeah".
                    Prefs.putInt("pref_event_opt_id", 2);
                    listener.OnItemCLick(getAdapterPosition(), "nope");
                    break;
                case R.id.tv_yeah:
                    Prefs.putInt("pref_event_opt_id", 1);
                    listener.OnItemCLick(getAdapterPosition(), "yeah");
                    break;
            }

        } catch (Exception e) {
            Logger.logWarning(logTag, e.getMessage());
        }
    }
}
