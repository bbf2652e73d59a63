/*
 * Shows a resend-OTP row in a chat built by NewChatAdapter, with a 30-second countdown before the
 * resend link can be used. enableOtp starts or restarts a CountDownTimer that prints the seconds
 * left. When it finishes, it enables the link and reports state "1" to the listener, if the
 * network is up and the adapter's message at this position does not have temp "0".
 * onOtpStateChanged turns the link on or off by attaching or removing this holder as its click
 * listener. onClick forwards taps to the listener.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.NetworkUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.adapters.NewChatAdapter;
import com.ntuclink.plus.R;

/**
 * This ResendOtpViewHolder is responsible to update the otp screen.
 * <p>
 */
public class ResendOtpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private String logTag = ResendOtpViewHolder.class.getSimpleName();
    public TextView messageText;
    private Context context;
    public TextView resendView;
    public ImageView avatarView;
    private CountDownTimer timer;
    private ResendOtpListener listener;
    private TextView timerView;
    private NewChatAdapter adapter;
    /**
     * These views are looked up once in the constructor and exposed publicly; the methods of this
     * class never change them.
     */
    public View emptyView;
    public LinearLayout rootContainer;
    public View actionLayout;
    public View divider;

    /**
     * @param view     this is parent view for this view holder.
     * @param context  this is context.
     * @param listener this is listener for event callback.
     */
    public ResendOtpViewHolder(View view, Context context, NewChatAdapter adapter, ResendOtpListener listener) {
        super(view);
        this.context = context;
        this.listener = listener;
        this.adapter = adapter;
        // No click listener is attached here; the resend link responds only after
        // onOtpStateChanged or a finished countdown calls setResendEnabled with this holder.
        resendView = view.findViewById(R.id.tv_resenOtp);
        messageText = view.findViewById(R.id.messageText);
        avatarView = view.findViewById(R.id.img_chat_avtar);
        timerView = view.findViewById(R.id.tv_timer);
        emptyView = view.findViewById(R.id.empty_view);
        rootContainer = view.findViewById(R.id.root_container);
        actionLayout = view.findViewById(R.id.layout_action);
        divider = view.findViewById(R.id.divider);
        resendView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
    }

    /**
     * A null holder removes the listener, so a disabled link no longer reaches onClick.
     */
    private void setResendEnabled(boolean resendEnabled, ResendOtpViewHolder viewHolder) {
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

        // Counts down 30000 ms with a tick every 1000 ms. Each tick shows whole seconds, so 12700
        // ms becomes "00:12" and 3100 ms becomes "00:03".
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
                        // Temp "0" on the message keeps resend off. Otherwise the link is enabled,
                        // the timer is grayed at "00:00" and the listener gets state "1" with this
                        // position.
                        if (adapter.getMessages().get(getAdapterPosition()).getTemp().equalsIgnoreCase("0"))
                            return;
                        setResendEnabled(true, ResendOtpViewHolder.this);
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
     * State "0" enables the resend link and any other value disables it.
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
        try {
            switch (view.getId()) {
                case R.id.tv_resenOtp:
                    // The first argument is the holder's adapter position, not an action code.
                    listener.onAction(getAdapterPosition(), this);
                    break;

                case R.id.tv_customerCall:
                    // The customer-call view passes the constant 1 in the same argument.
                    listener.onAction(1, this);
                    break;
            }
        } catch (Exception e) {
            // Failures are printed as a stack trace, not logged through Logger.
            e.printStackTrace();
        }
    }

    /**
     * Listener for otp screen events to the other classes.
     */
    public interface ResendOtpListener {
        /**
         * The first argument carries the adapter position for resend taps and 1 for customer-call
         * taps, as sent by onClick.
         */
        void onAction(int position, ResendOtpViewHolder viewHolder);

        void onTimerFinished(String resendOtpState, int position);
    }

}
