/*
 * Shows the onboarding row with a consent checkbox, a lets-go button, and terms and privacy links.
 * The consent state goes to the ItemClickListener at position 0 as "UserConsentChecked" or
 * "UserConsentUnChecked": once from the constructor, then on every toggle. Lets-go sets the
 * logged-in pref, records a tracking event, starts HeroActivity with an empty user_type, and
 * finishes the host, which must be a NewChatBotActivity. Each link sets a column count on AppState
 * and opens TCAndPrivacyPolicyActivity with the URL stored in that link view's tag.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.b.tracking.OnboardingTracker;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.aquisition.activity.NewChatBotActivity;
import com.priralin.plus.view.aquisition.activity.TCAndPrivacyPolicyActivity;
import com.priralin.plus.view.discover.HeroActivity;
import com.ntuclink.plus.R;

public class OnboardingHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public TextView messageView;

    public LinearLayout accountDetailsLayout;
    public TextView privacyPolicyView;
    public TextView termsView;
    public Button goButton;
    public TextView consentCopyView;
    /**
     * Kept private: its state reaches the rest of the code only through the listener callbacks.
     */
    private CheckBox consentCheckBox;
    private Context context;
    private String source;
    private ItemClickListener listener;


    public OnboardingHolder(View v, Context context, String source, ItemClickListener listener) {
        super(v);
        this.context = context;
        this.source = source;
        this.listener = listener;
        messageView = v.findViewById(R.id.tv_msg);
        goButton = v.findViewById(R.id.btn_ltsGO);
        accountDetailsLayout = v.findViewById(R.id.tvGoto_accdetails);
        privacyPolicyView = v.findViewById(R.id.tvPrivacyPolicy);

        consentCheckBox = v.findViewById(R.id.user_consent);
        consentCopyView = v.findViewById(R.id.user_consent_copy);
        termsView = v.findViewById(R.id.tvTermsServices);


        privacyPolicyView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        termsView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        messageView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        consentCopyView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        goButton.setTypeface(AppUtils.loadTypeface(context, "R3"));

        termsView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        goButton.setOnClickListener(this);
        // The change listener is attached before the initial report, so any later setChecked call
        // made while binding also triggers a callback.
        consentCheckBox.setOnCheckedChangeListener(this);
        // Reports the starting state once, so the listener is in sync even if the user never
        // touches the box. The position is always 0, not the row's adapter position.
        listener.OnItemCLick(0, consentCheckBox.isChecked() ? "UserConsentChecked" : "UserConsentUnChecked");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // b is the new checked state.
        if (b) {
            listener.OnItemCLick(0, "UserConsentChecked");
        } else {
            listener.OnItemCLick(0, "UserConsentUnChecked");
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_ltsGO:
                    // The logged-in flag is written before the tracking call and the screen
                    // change.
                    Prefs.putBoolean("pref_is_user_logged_in", true); // set user is logged in
                    Intent intent = new Intent(context, HeroActivity.class);
                    //Tracking
                    new OnboardingTracker().trackLetsGoClicked();
                    intent.putExtra("user_type", "");
                    context.startActivity(intent);
                    ((NewChatBotActivity) context).finish();
                    break;


                case R.id.tvPrivacyPolicy:
                    AppState.getInstance().setColumnCount(1);
                    Intent intent1 = new Intent(context, TCAndPrivacyPolicyActivity.class);
                    intent1.putExtra("source", "onboarding");
                    // The tag must be a String or null. Any other type throws ClassCastException,
                    // which is caught below, so nothing opens.
                    intent1.putExtra("url", (String)privacyPolicyView.getTag());
                    context.startActivity(intent1);
                    break;
                case R.id.tvTermsServices:
                    AppState.getInstance().setColumnCount(0);
                    Intent intent2 = new Intent(context, TCAndPrivacyPolicyActivity.class);
                    intent2.putExtra("source", "onboarding");
                    // The terms link sets column count 0 and passes its own tag as the url;
                    // otherwise it matches the privacy link.
                    intent2.putExtra("url", (String)termsView.getTag());
                    context.startActivity(intent2);
                    break;
            }
        } catch (Exception e) {
            // Exceptions are printed only. A failed cast of the context leaves the current screen
            // open after HeroActivity has started.
            e.printStackTrace();
        }
    }
}
