/*
 * Shows the final onboarding row with a lets-go button and terms and privacy links. The
 * constructor builds the button label and applies the R3 typeface to eight text views. Lets-go
 * sets the logged-in pref, starts HeroActivity with an empty user_type, and finishes the host,
 * which must be a ChatBotActivity. The two links open the same TCAndPrivacyPolicyActivity with
 * source "onboarding". They differ only in the column count they set first on the AppState
 * singleton: 1 for privacy, 0 for terms. Exceptions are logged as warnings.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.helper.AppState;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.priralin.plus.view.aquisition.activity.TCAndPrivacyPolicyActivity;
import com.priralin.plus.view.discover.HeroActivity;
import com.ntuclink.plus.R;

public class LetsGoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView messageText;
    public final TextView messageTextDown;

    private final String logTag = LetsGoHolder.class.getSimpleName();
    private final Context context;
    private final String source;

    public LetsGoHolder(View v, Context context, String source) {
        super(v);
        this.context = context;
        this.source = source;
        TextView privacyPolicyView = v.findViewById(R.id.tvPrivacyPolicy);
        TextView termsView = v.findViewById(R.id.tvTermsServices);
        TextView messageView = v.findViewById(R.id.tv_msg);
        TextView andView = v.findViewById(R.id.tv_and);
        messageText = v.findViewById(R.id.messageText);
        messageTextDown = v.findViewById(R.id.messageTextDown);
        TextView accountDetails = v.findViewById(R.id.tvGoto_accdetails);
        Button goButton = v.findViewById(R.id.btn_ltsGO);

        // The label is the lets_go string resource, a space, then an emoji passed through
        // ValidationUtils.processEmoji.
        goButton.setText(context.getResources().getString(R.string.lets_go) + " " 
                + ValidationUtils.processEmoji("\ud83d\ude09"));
        // Forces the button visible, whatever the layout's default visibility is.
        goButton.setVisibility(View.VISIBLE);

        goButton.setTypeface(AppUtils.loadTypeface(context, "R3"));
        privacyPolicyView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        termsView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        messageView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        andView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        messageTextDown.setTypeface(AppUtils.loadTypeface(context, "R3"));
        accountDetails.setTypeface(AppUtils.loadTypeface(context, "R3"));
        // Only these three views get click handling; the account-details view is styled but not
        // clickable here.
        goButton.setOnClickListener(this);
        termsView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.btn_ltsGO:

                    // The logged-in flag is written before the next screen starts.
                    Prefs.putBoolean("pref_is_user_logged_in", true); // set user is logged in
                    Intent intent = new Intent(context, HeroActivity.class);
                    // An empty user_type is passed here, where the explore paths in other holders
                    // pass "Guest User".
                    intent.putExtra("user_type", "");
                    context.startActivity(intent);
                    ((ChatBotActivity) context).finish();
                    break;

                case R.id.tvPrivacyPolicy:
                    // The two link intents are identical, so the AppState column count set just
                    // before is the only value that differs between them.
                    AppState.getInstance().setColumnCount(1);
                    Intent intent1 = new Intent(context, TCAndPrivacyPolicyActivity.class);
                    intent1.putExtra("source", "onboarding");
                    context.startActivity(intent1);
                    break;


                case R.id.tvTermsServices:

                    AppState.getInstance().setColumnCount(0);
                    Intent intent2 = new Intent(context, TCAndPrivacyPolicyActivity.class);
                    intent2.putExtra("source", "onboarding");
                    context.startActivity(intent2);
                    break;
            }
        } catch (Exception e) {
            // Any exception, including a failed cast of the context, is logged with its message
            // and the row stays as it is.
            Logger.logWarning(logTag, e.getMessage());
        }
    }
}
