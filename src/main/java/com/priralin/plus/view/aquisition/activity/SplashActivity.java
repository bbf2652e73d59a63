/*
 * Launcher screen that SplashPresenter drives. onCreate starts the location permission check, and
 * the permission result with code 200 resumes the presenter's delayed navigation. showConfigLoaded
 * leads to the config fetch, and the presenter then calls one of the open methods or a dialog
 * method. Every move to another activity finishes this one, so back never returns to the splash.
 * The onboarding carousel is not a separate activity; its layout is shown inside this one.
 */
package com.priralin.plus.view.aquisition.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.priralin.plus.acquisition.chatbot.OnboardingPresenter;
import com.priralin.plus.acquisition.chatbot.SplashPresenter;
import com.priralin.plus.chat.ui.SplashContract;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.discover.HeroActivity;
import com.ntuclink.plus.R;

/**
 * Launcher screen. It checks the location permission, fetches the config and then goes where
 * SplashPresenter routes: login, the benefits carousel (onboarding), home, an update prompt or
 * the config's error message.
 */
public class SplashActivity extends BaseActivity implements SplashContract.SplashView {

    private SplashPresenter presenter;
    private View onboardingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        onboardingLayout = findViewById(R.id.layout_onboarding);
        presenter = new SplashPresenter(this);
        presenter.setView(this);
        // Granted: the presenter goes on by itself. Otherwise the answer arrives in
        // onRequestPermissionsResult.
        presenter.checkLocationPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 is the code SplashPresenter asks with; the app goes on whether or not it was granted.
        if (requestCode == 200) {
            presenter.navigateAfterDelay();
        }
    }

    @Override
    public void showConfigLoaded() {
        // The presenter's signal here leads straight to the config request, and its outcome
        // arrives through the other view methods.
        presenter.fetchConfig();
    }

    @Override
    public void showConfigError(String value) {
        // The dialog cannot be cancelled and OK finishes the activity, so the app does not go past
        // the splash without a usable config.
        new AlertDialog.Builder(this)
                .setMessage(value)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                .show();
    }

    @Override
    public void openLoginScreen() {
        startActivity(new Intent(this, LoginActivity.class));
        // The splash is finished so it is not left on the back stack behind login.
        finish();
    }

    @Override
    public void openOnboardingScreen() {
        // The benefits carousel; its button goes on to login.
        onboardingLayout.setVisibility(View.VISIBLE);
        OnboardingPresenter onboardingPresenter = new OnboardingPresenter(this);
        onboardingPresenter.setupDots(new TextView[0], (LinearLayout) findViewById(R.id.layout_dots));
        onboardingPresenter.setupPager((ViewPager) findViewById(R.id.vp_onboarding));
        Button startButton = findViewById(R.id.btn_get_started);
        // The start button leads to openLoginScreen, which also finishes the splash.
        startButton.setOnClickListener(view -> openLoginScreen());
    }

    @Override
    public void openHomeScreen() {
        startActivity(new Intent(this, HeroActivity.class));
        finish();
    }

    @Override
    public void showUpdateRequired() {
        // The dialog cannot be cancelled, so the update button is the only way out of it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.update_required_title)
                .setMessage(R.string.update_required_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.update, (dialog, which) -> openStoreListing())
                .show();
    }

    private void openStoreListing() {
        try {
            // The market: scheme opens the app store for this package. If no app handles it,
            // ActivityNotFoundException is caught and the same listing opens as a web page
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        // The splash finishes in both cases, so the outdated app cannot go on past the prompt.
        finish();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean reset) {

    }

    @Override
    public void showError(String error) {
        // Every error uses the config error dialog, so dismissing any error also finishes the
        // splash.
        showConfigError(error);
    }

    @Override
    protected void onConnectionChanged(boolean flag) {

    }
}
