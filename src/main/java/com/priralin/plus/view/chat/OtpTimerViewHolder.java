/*
 * Shows the one-time-password step of the chat, with a 30-second countdown that gates a resend
 * link. enableOtp starts or restarts a CountDownTimer that writes the seconds left into the timer
 * text. When it finishes, it enables resend and reports state "1" to the listener, if the network
 * is up and the adapter's message at this position does not have temp "0". onOtpStateChanged
 * records the latest state and attaches or removes this holder as the resend click listener.
 * onClick uses that recorded state to choose between the card-digits dialog and a resend request.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.NetworkUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.adapters.ChatAdapter;
import com.ntuclink.plus.R;

/**
 * This OtpTimerViewHolder is responsible to update the otp screen.
 * <p>
 */
public class OtpTimerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private String logTag = OtpTimerViewHolder.class.getSimpleName();
    /**
     * Set only by onOtpStateChanged, so that call must happen before the resend link can be
     * tapped; onClick reads it to choose the action.
     */
    private String currentState;
    private String initialState;
    public TextView messageText;
    private Context context;
    public TextView resendView;
    private CountDownTimer timer;
    private OtpTimerListener listener;
    private TextView timerView;
    private ChatAdapter adapter;

    /**
     * @param view     this is parent view for this view holder.
     * @param context  this is context.
     * @param listener this is listener for event callback.
     * @param state    this is state of OTP send/resend.
     */
    public OtpTimerViewHolder(View view, Context context, ChatAdapter adapter, OtpTimerListener listener, String state) {
        super(view);
        this.context = context;
        this.listener = listener;
        this.initialState = state;
        this.adapter = adapter;
        // No click listener is attached to the resend link here; it only becomes tappable once
        // setResendEnabled attaches this holder.
        resendView = view.findViewById(R.id.tv_resenOtp);
        messageText = view.findViewById(R.id.messageText);
        timerView = view.findViewById(R.id.tv_timer);
        resendView.setVisibility(View.VISIBLE);
        view.findViewById(R.id.img_chat_avtar).setVisibility(View.VISIBLE);
        resendView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
    }

    /**
     * Passing null removes the listener, so a disabled link ignores taps entirely instead of
     * reaching onClick.
     */
    private void setResendEnabled(boolean resendEnabled, OtpTimerViewHolder viewHolder) {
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

        // Counts down 30000 ms with a tick every 1000 ms. Each tick shows whole seconds left, so
        // 9800 ms becomes "00:09".
        timer = new CountDownTimer(30000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                timerView.setText(second >= 10 ? "00:" + second : "00:0" + second);
            }

            @Override
            public void onFinish() {
                // When offline the countdown ends without changes, and resend stays off until
                // onOtpStateChanged enables it.
                if (!NetworkUtils.isNetworkAvailable(context)) return;
                try {
                    if (adapter.getMessages().size() > getAdapterPosition()) {
                        // Temp "0" on the message leaves resend off. Otherwise the link is
                        // enabled, the timer is grayed at "00:00" and the listener gets state "1"
                        // with this position. Exceptions are only logged.
                        if (adapter.getMessages().get(getAdapterPosition()).getTemp().equalsIgnoreCase("0"))
                            return;
                        setResendEnabled(true, OtpTimerViewHolder.this);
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
     * Records the state for onClick, then enables resend for "0" and disables it for any other
     * value.
     */
    public void onOtpStateChanged(String otpState) {
        currentState = otpState;
        if (otpState.equalsIgnoreCase("0")) {
            setResendEnabled(true, this);
        } else {
            setResendEnabled(false, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_resenOtp: {
                // In state "0" a tap opens the card-digits dialog for the list position that
                // CardListViewHolder stored as its card mode, and resend stays enabled.
                if (currentState.equalsIgnoreCase("0")) {
                    int position = AppState.getInstance().getListPosition();
                    DialogHelper.showCardDigitsDialog(context, position);
                } else {
                    // Otherwise resend is disabled before the listener is called, so a second tap
                    // cannot send a second request until the link is enabled again.
                    setResendEnabled(false, null);
                    listener.onAction(0, OtpTimerViewHolder.this);
                }
                return;
            }

            // The customer-call view maps to action type 1.
            case R.id.tv_customerCall: {
                listener.onAction(1, OtpTimerViewHolder.this);
            }
            return;
        }
    }

    /**
     * Listener for otp screen events to the other classes.
     */
    public interface OtpTimerListener {
        /**
         * onClick sends actionType 0 for a resend request and 1 for a customer-call request.
         */
        void onAction(int actionType, OtpTimerViewHolder viewHolder);

        void onTimerFinished(String resendOtpState, int position);
    }

}
