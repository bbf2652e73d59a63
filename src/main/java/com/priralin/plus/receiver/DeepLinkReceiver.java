package com.priralin.plus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.DeepLinkingActivity;
import com.priralin.plus.view.discover.HeroActivity;

import java.util.Map;

/**
 * @summary This is boardcast receiver for receive deep link notification and open the application
 */
public class DeepLinkReceiver extends BroadcastReceiver{
    private static final String TAG = DeepLinkReceiver.class.getSimpleName();

    private String id;
    private String screenType;
    private String promotionType;
    private String promotionUrl;
    private String featuredType;
    private Intent heroIntent;


    /**
     * @param context instance of context
     * @param intent  instance of intent
     * @summary reads the navigation data of the notification and opens the hero screen with it
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo(TAG, " salesforce boardcast reciver");
        try {
            // Any failure here, such as missing extras, is caught below, so no hero screen is
            // started for that broadcast.
            Bundle bundle = intent.getExtras().getBundle("extra");
            String uri = intent.getExtras().getString("uri");
            Logger.logInfo(TAG, uri + "");
            heroIntent = new Intent(context, HeroActivity.class);
            if (bundle != null) {
                // A non-empty uri wins over the bundle for id, screen type and promotion fields,
                // but featured_type is always read from the bundle.
                if ((uri != null) && (!uri.isEmpty())) {
                    Map<String, String> map = DeepLinkingActivity.splitQuery(Uri.parse(uri));
                    id = map.get("id");
                    screenType = map.get("screen_type");
                    promotionType = map.get("promotion_type");
                    promotionUrl = map.get("promotion_url");
                    featuredType = bundle.getString("featured_type");
                } else {
                    id = bundle.getString("id");
                    screenType = bundle.getString("screen_type");
                    promotionType = bundle.getString("promotion_type");
                    promotionUrl = bundle.getString("promotion_url");
                    featuredType = bundle.getString("featured_type");
                }
                putUserType();
            } else {
                // With no "extra" bundle the user type is not set and the discover screen is
                // opened.
                heroIntent.putExtra("select_screen", "discover");
            }
            startHeroActivity(context, heroIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @summary add data to intent when user type is guest or other
     */
    private void putUserType() {
        // The user is sent as "Guest User" when either the access id or the user token pref is
        // empty, otherwise an empty user type is sent.
        putNavigationExtras(Prefs.getString("pref_access_id", "").isEmpty() || Prefs.getString("prefs_user_token_no", "").isEmpty() ? "Guest User" : "");
    }

    /**
     * @param context   instance of context
     * @param heroIntent instance of intent
     * @summary this method call for open the home screen in push notification case
     */
    private void startHeroActivity(Context context, Intent heroIntent) {
        Logger.logInfo(TAG, "start home activity");
        // CLEAR_TOP with SINGLE_TOP reuses an existing hero screen instead of stacking another;
        // NEW_TASK is needed because a receiver context has no task.
        heroIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(heroIntent);
    }

    /**
     * @param userType instance of string that contain data that is a userType
     * @summary puts the screen to open and its data into the intent, falling back to the discover screen
     */
    private void putNavigationExtras(String userType) {
        heroIntent.putExtra("user_type", userType);
        if (screenType != null) {
            // Screens in this list need no id, so only the screen name is passed.
            if (screenType.equalsIgnoreCase("transaction_history") || screenType.equalsIgnoreCase("account") || screenType.equalsIgnoreCase("discover")
                    || screenType.equalsIgnoreCase("see_all_deal") || screenType.equalsIgnoreCase("see_all_stamp") || screenType.equalsIgnoreCase("see_all_partner") || screenType.equalsIgnoreCase("see_all_promotion")
                    || screenType.equalsIgnoreCase("my_rewards_stamp") || screenType.equalsIgnoreCase("my_rewards_deal") || screenType.equalsIgnoreCase("my_rewards_promotion")) {
                heroIntent.putExtra("select_screen", screenType);
            } else if (screenType.equalsIgnoreCase("partner_detail") || screenType.equalsIgnoreCase("category_detail")
                    || screenType.equalsIgnoreCase("stamp_details") || screenType.equalsIgnoreCase("deal_details") || screenType.equalsIgnoreCase("featured_event")) {
                // Detail screens need an id; without one the discover screen opens instead.
                if (ValidationUtils.isPresent(id)) {
                    heroIntent.putExtra("select_screen", screenType);
                    heroIntent.putExtra("id", id);
                    heroIntent.putExtra("featured_type", featuredType);
                } else {
                    heroIntent.putExtra("select_screen", "discover");
                }
            } else if (screenType.equalsIgnoreCase("promotion_details") ) {
                heroIntent.putExtra("select_screen", screenType);
                heroIntent.putExtra("id", id);
                heroIntent.putExtra("promotion_type", promotionType);
                heroIntent.putExtra("promotion_url", promotionUrl);
            } else {
                heroIntent.putExtra("select_screen", screenType);
            }

        } else {
            heroIntent.putExtra("select_screen", "discover");
        }
    }
}
