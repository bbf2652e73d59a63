/*
 * Shows a chat row with a contact-support button and an explore link. What the button does depends
 * on selectedState. With 0 it opens ContactUsActivity; with any other value it follows the same
 * guest path as the explore link. The guest path starts HeroActivity with user_type "Guest User",
 * clears the stored user token, and finishes the host, which must be a NewChatBotActivity. Any
 * exception in the handler is caught and logged as a warning.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.aquisition.activity.NewChatBotActivity;
import com.priralin.plus.view.aquisition.activity.ContactUsActivity;
import com.priralin.plus.view.discover.HeroActivity;
import com.ntuclink.plus.R;

public class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final String logTag = ContactHolder.class.getName();
    private final Context context;
    /**
     * Defaults to 0 until setSelectedState is called, so a holder that has never been set opens
     * the contact screen.
     */
    private int selectedState;
    public final Button contactButton;

    public ContactHolder(View v, Context context){
        super(v);
        this.context=context;
        TextView tvExplore = v.findViewById(R.id.tvExplore);
        tvExplore.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        contactButton = v.findViewById(R.id.btn_ContactCustomerService);
        contactButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        tvExplore.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }

    public void setSelectedState(int selectedState){
        this.selectedState = selectedState;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_ContactCustomerService:

                        // any state other than 0 continues as guest instead of contacting support
                        if (selectedState==0) {
                            context.startActivity(new Intent(context, ContactUsActivity.class));
                        }else {
                            // Guest path: the token pref is emptied before the new screen starts,
                            // then the host activity is finished.
                            Intent intent = new Intent(context, HeroActivity.class);
                            intent.putExtra("user_type", "Guest User");
                            Prefs.putString("prefs_user_token_no", "");// clear user token number
                            context.startActivity(intent);
                            ((NewChatBotActivity) context).finish();
                        }
                    break;
                // The explore link always takes the guest path, whatever selectedState holds.
                case R.id.tvExplore:
                    Intent intent = new Intent(context, HeroActivity.class);
                    intent.putExtra("user_type", "Guest User");
                    Prefs.putString("prefs_user_token_no","");// clear user token number
                    context.startActivity(intent);
                    ((NewChatBotActivity)context).finish();
                    break;
            }
        } catch (Exception e) {
            // If the context is not a NewChatBotActivity, the cast fails after startActivity has
            // already run. The new screen still opens, the current one is not finished, and only a
            // warning is logged.
            Logger.logWarning(logTag, e.getMessage());
        }
    }
}
