/*
 * Hosts the card-management fragments in my_card_container, starting with CardHomeFragment.
 * Fragments report navigation through onKeyValue action strings, which set the toolbar title and
 * icon: a back arrow for the card home, a close icon for sub-screens. Both the hardware back key
 * and the toolbar button go through handleBack. With an empty back stack it leaves the activity,
 * and opens login when no session values are stored. Otherwise it calls the top fragment's close
 * hook, resets the toolbar to "My card" and pops. The paused flag stops connection events from
 * reaching a hosted BaseMapFragment while the activity is in the background.
 */
package com.priralin.plus.view.discover.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.KeyValueListener;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.coreHygeine.FaqFragment;
import com.priralin.plus.view.discover.account.CardHomeFragment;
import com.priralin.plus.view.discover.account.RegisterCardFragment;
import com.priralin.plus.view.discover.account.ReplaceCardFragment;
import com.ntuclink.plus.R;

public class MyCardsActivity extends BaseActivity implements KeyValueListener {

    private Context context;
    private ImageView backButton;
    private TextView titleView;
    /**
     * True between onPause and onResume. onConnectionChanged ignores events while it is set.
     */
    private boolean paused = false;
    private LinearLayout parentContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cards);
        parentContainer = findViewById(R.id.parent_container);
        AppUtils.setTransparentStatusBar((Activity) this, R.color.colorMegentaDark);
        context = this;
        onPartnerRefresh();

    }

    private void setTitleAndIcon(String title, Drawable icon) {
        titleView.setText(title);
        backButton.setImageDrawable(icon);
    }

    /**
     * Runs after context is assigned in onCreate, since the typeface and fragment hosting use it.
     */
    private void onPartnerRefresh() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_tootbar_title);
        // Clicks on the toolbar icon reach onClick, which always runs handleBack whether the icon
        // shows a back arrow or a close mark.
        backButton.setOnClickListener(this);
        CardHomeFragment cardHomeFragment = new CardHomeFragment();
        // The listener is attached before the fragment is shown, so its first onKeyValue report is
        // not lost.
        cardHomeFragment.setKeyValueListener(this);
        showFragmentInHost(cardHomeFragment, context, R.id.my_card_container);
        titleView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
    }

    private void handleBack() {
        // The keyboard is hidden first, so it does not stay open over the screen being returned
        // to.
        ValidationUtils.hideKeyboard(context, parentContainer);
        // When getBackStackEntryCount() is 0, back leaves the activity; otherwise the current fragment is dismissed
        // and the toolbar reset to "My card".
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            // no stored session credentials
            if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                AppUtils.navigateToLogin((Activity) this);
            }
        } else {
            // Only ReplaceCardFragment, RegisterCardFragment and FaqFragment get a close hook and
            // a toolbar reset. Any other fragment is popped with the toolbar left unchanged.
            Fragment fragment = AppUtils.findFragment(this, R.id.my_card_container);
            if (fragment instanceof ReplaceCardFragment) {
                ReplaceCardFragment replaceCardFragment = (ReplaceCardFragment) fragment;
                replaceCardFragment.onDismissSuccess();
                setTitleAndIcon(getResources().getString(R.string.my_card), ContextCompat.getDrawable(context, R.drawable.back));
            } else if (fragment instanceof RegisterCardFragment) {
                RegisterCardFragment registerCardFragment = (RegisterCardFragment) fragment;
                registerCardFragment.onCardAdded();
                setTitleAndIcon(getResources().getString(R.string.my_card), ContextCompat.getDrawable(context, R.drawable.back));
            } else if (fragment instanceof FaqFragment) {
                FaqFragment faqFragment = (FaqFragment) fragment;
                faqFragment.onClose();
                setTitleAndIcon(getResources().getString(R.string.my_card), ContextCompat.getDrawable(context, R.drawable.back));
            }

        }
        // Runs in both branches. When the back stack is empty there is nothing to pop, so leaving
        // the activity is unaffected.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View view) {
        // The base click handling runs first. Here the back icon is the only view given this
        // listener.
        super.onClick(view);
        handleBack();
    }

    @Override
    public void onKeyValue(String action, Object extra) {
        String title = "";
        Drawable closeIcon = null;
        switch (action) {
            case "my_card":

                title = getResources().getString(R.string.my_card);
                closeIcon = ContextCompat.getDrawable(context, R.drawable.back);
                break;

            case "card_replacment":
                title = getResources().getString(R.string.card_replacement);
                closeIcon = ContextCompat.getDrawable(context, R.drawable.close);
                break;

            case "add_new_card":
                title = getResources().getString(R.string.register_your_card);
                closeIcon = ContextCompat.getDrawable(context, R.drawable.close);
                break;

            case "get_plus_card":
                title = getResources().getString(R.string.get_a_plus_card);
                closeIcon = ContextCompat.getDrawable(context, R.drawable.close);
                break;
            case "explore_more_cards":
                title = getResources().getString(R.string.expore_more_cards);
                closeIcon = ContextCompat.getDrawable(context, R.drawable.close);
                break;
            default:
                return;
        }
        setTitleAndIcon(title, closeIcon);
    }


    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    protected void onConnectionChanged(boolean isConnnected) {
        // Acts only while the window is shown and the activity is not paused. A BaseMapFragment in
        // the container receives the connection flag and itself through onFragmentResult.
        if (getWindow().getDecorView().getRootView().isShown() && !paused) {
            Fragment fragment = AppUtils.findFragment(this, R.id.my_card_container);
            if (fragment instanceof BaseMapFragment) {
                ((BaseMapFragment) fragment).onFragmentResult(isConnnected, fragment);
            }
            if (!isConnnected) {
                NTUCApplication.getInstance().setConnectionState(0);
            } else {
                NTUCApplication.getInstance().setConnectionState(1);
            }

        }

    }
}
