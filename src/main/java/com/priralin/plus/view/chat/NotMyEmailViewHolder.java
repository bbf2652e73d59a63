/*
 * Shows the email verification step of the chat, with a 30-second countdown that gates the resend
 * link and a link to change the email. enableOtp starts or restarts a CountDownTimer that writes
 * the seconds left into the timer text. When it finishes, it enables resend and reports state "1"
 * to the listener, but only if the network is up and the adapter's message at this position does
 * not have temp "0". onOtpStateChanged and disableOtp switch the links on and off by attaching or
 * removing this holder as their click listener. Taps either launch an activity or go to the
 * listener.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.helper.AppState;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.NetworkUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.priralin.plus.view.aquisition.adapters.ChatAdapter;
import com.priralin.plus.view.discover.activity.UnlockRewardActivity;
import com.ntuclink.plus.R;

/**
 * This NotMyEmailViewHolder is responsible to update the email screen.
 * <p>
 */
public class NotMyEmailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private String logTag = NotMyEmailViewHolder.class.getSimpleName();
    private NotMyEmailListener listener;
    public TextView messageText, notMyEmailView, secondaryText, resendView;
    private TextView timerView;
    /**
     * Each holder keeps one countdown. enableOtp cancels the previous one before replacing it, and
     * disableOtp also cancels it.
     */
    private CountDownTimer timer;
    private ChatAdapter adapter;


    /**
     * @param view     this is parent view for this view holder.
     * @param context  this is context.
     * @param listener this is listener for event callback.
     * @param adapter  this is the instance of ChatAdapter.
     */
    public NotMyEmailViewHolder(View view, Context context, ChatAdapter adapter, NotMyEmailListener listener) {
        super(view);
        this.context = context;
        this.adapter = adapter;
        this.listener = listener;
        messageText = view.findViewById(R.id.messageText);
        secondaryText = view.findViewById(R.id.messageText1);
        notMyEmailView = view.findViewById(R.id.tv_not_my_email);
        resendView = view.findViewById(R.id.tv_resenOtp);
        timerView = view.findViewById(R.id.tv_timer);
        notMyEmailView.setClickable(true);
        notMyEmailView.setOnClickListener(this);
        resendView.setOnClickListener(this);
    }

    /**
     * Enabling and disabling both work through the click listener: null removes it so taps do
     * nothing, and the holder sends them to onClick.
     */
    private void setResendEnabled(boolean resendEnabled, NotMyEmailViewHolder viewHolder) {
        resendView.setClickable(resendEnabled);
        resendView.setOnClickListener(viewHolder);
    }

    /**
     * timer which enables resend otp after completion.
     */
    public void enableOtp() {
        Logger.logInfo(logTag, "enableOTP");
        if (timer != null)
            timer.cancel();

        // Counts down 30000 ms with a tick every 1000 ms; onFinish runs once the time is up.
        timer = new CountDownTimer(30000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops partial seconds, so 29400 ms shows "00:29" and 5400 ms
                // shows "00:05" through the zero-padding branch.
                long second = millisUntilFinished / 1000;
                timerView.setText(second >= 10 ? "00:" + second : "00:0" + second);
            }

            @Override
            public void onFinish() {
                // Without a network the resend link stays as it was and the timer text is not
                // reset to "00:00".
                if (!NetworkUtils.isNetworkAvailable(context)) return;
                try {
                    if (adapter.getMessages().size() > getAdapterPosition()) {
                        // A message whose temp is "0" keeps resend off. For any other value the
                        // link is enabled, the timer is grayed out at "00:00" and the listener
                        // gets state "1".
                        if (adapter.getMessages().get(getAdapterPosition()).getTemp().equalsIgnoreCase("0"))
                            return;
                        setResendEnabled(true, NotMyEmailViewHolder.this);
                        timerView.setTextColor(ValidationUtils.getColorCompat(context, R.color.gray));
                        timerView.setText("00:00");
                        listener.onTimerFinished("1", getAdapterPosition());
                    }
                } catch (Exception e) {
                    Logger.logWarning(logTag, "" + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Turns off both links and stops the countdown; enableOtp or onOtpStateChanged must run before
     * resend can be tapped again.
     */
    public void disableOtp() {
        resendView.setClickable(false);
        resendView.setOnClickListener(null);
        notMyEmailView.setClickable(false);
        notMyEmailView.setOnClickListener(null);
        if (timer != null)
            timer.cancel();
    }

    /**
     * State "0" enables the resend link and any other value disables it; the change-email link is
     * not touched.
     */
    public void onOtpStateChanged(String otpState) {
        if (otpState.equalsIgnoreCase("0")) {
            setResendEnabled(true, this);
        } else {
            setResendEnabled(false, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sets the AppState column count to 3 before opening the reward screen. The context
            // must be a ChatBotActivity, which gets the result under request code 2.
            case R.id.tv_not_my_email:
                AppState.getInstance().setColumnCount(3);
                Intent notMyAddressIntent = new Intent(context, UnlockRewardActivity.class);
                ((ChatBotActivity) context).startActivityForResult(notMyAddressIntent, 2);
                break;
            // A resend tap is reported as action type 0, together with this holder.
            case R.id.tv_resenOtp:
                listener.onAction(0, this);
                break;
        }
    }


    /**
     * Listener for email screen events to the other classes.
     */
    public interface NotMyEmailListener {
        void onAction(int actionType, NotMyEmailViewHolder viewHolder);

        void onTimerFinished(String state, int position);
    }


}
