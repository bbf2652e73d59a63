/*
 * Shows a chat message row with a contact-support button and an explore link. The button always
 * opens ContactUsActivity. The link starts HeroActivity with user_type "Guest User", clears the
 * stored user token, and finishes the host, which must be a ChatBotActivity. Exceptions from
 * either action are caught and their stack trace is printed.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.priralin.plus.view.aquisition.activity.ContactUsActivity;
import com.priralin.plus.view.discover.HeroActivity;
import com.ntuclink.plus.R;

public class ExploreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView messageText;
    private final Context context;
    private final String label;

    public ExploreHolder(View v, Context context, String label){
        super(v);
        this.context = context;
        this.label = label;
        messageText = v.findViewById(R.id.messageText);

        messageText.setTypeface(AppUtils.loadTypeface(context, "R3"));

        TextView tvExplore = v.findViewById(R.id.tvExplore);
        tvExplore.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        Button btnCUSerivce = v.findViewById(R.id.btn_ContactCustomerService);
        btnCUSerivce.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        tvExplore.setOnClickListener(this);
        btnCUSerivce.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_ContactCustomerService:
                        // Unlike ContactHolder, this button has no state check and always opens
                        // the support screen.
                        context.startActivity(new Intent(context, ContactUsActivity.class));
                    break;
                case R.id.tvExplore:
                        Intent intent = new Intent(context, HeroActivity.class);
                        intent.putExtra("user_type", "Guest User");
                        // The token pref is emptied before the new screen starts, and the host is
                        // finished afterwards.
                        Prefs.putString("prefs_user_token_no","");// clear user token number
                        context.startActivity(intent);
                    ((ChatBotActivity)context).finish();
                    break;
            }
        } catch (Exception e) {
            // A failed cast to ChatBotActivity lands here after HeroActivity has already started,
            // so the current screen stays open.
            e.printStackTrace();
        }
    }
}
