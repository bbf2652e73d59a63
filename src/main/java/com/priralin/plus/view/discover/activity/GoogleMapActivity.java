/*
 * Hosts DiscoverMapFragment in frameLayout and routes location outcomes to whichever fragment
 * currently fills it. Answers from location settings (onFlag), successful activity results in the
 * 200 to 303 range and granted permissions all end in forwardLocationResult. That method tells the
 * map to open directions or hide its search-area button, or tells a partner detail to open its
 * route. Back pops the fragment back stack before it closes the screen.
 */
package com.priralin.plus.view.discover.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.priralin.plus.callbacks.FlagListener;
import com.priralin.plus.callbacks.VisibilityListener;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.discover.account.DiscoverMapFragment;
import com.priralin.plus.view.discover.account.PartnerDetailFragment;
import com.ntuclink.plus.R;

/**
 * A full-screen map of outlets, outside the home screen: it shows the discover map fragment in
 * frameLayout, with the "data" bundle it was started with (for example the outlets of one partner,
 * triggered_screen "all_outlets"). Partner details and see-all lists opened from the map are
 * shown in the same container. Location results are passed on to the fragment shown.
 */
public class GoogleMapActivity extends BaseActivity implements FlagListener, VisibilityListener {
    private static final String TAG = GoogleMapActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);
        AppUtils.setTransparentStatusBar(this, R.color.colorMegentaDark);
        // After a recreation, the fragment manager restores the map fragment itself, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getBundleExtra("data");
            // A missing "data" extra gives the map an empty bundle rather than null.
            showFragment(DiscoverMapFragment.newInstance(bundle != null ? bundle : new Bundle()), R.id.frameLayout, this);
        }
    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {
    }

    /** Location settings answered: the map goes on with what the request was for. */
    @Override
    public void onFlag(boolean isGpsAdded, int requestCode) {
        Logger.logInfo(TAG, "onFlag");
        // isGpsAdded is not read; only the request code decides what happens next.
        forwardLocationResult(requestCode);
    }

    /** A partner detail shown over the map hides or shows nothing here; the map stays below it. */
    @Override
    public void onVisibility(boolean isVisible) {
        Logger.logInfo(TAG, "onVisibilityChanged " + isVisible);
    }

    private void forwardLocationResult(int requestCode) {
        // The fragment now in the container decides the action. A partner detail opens its route
        // whatever the code, and any other fragment gets nothing.
        Fragment fragment = AppUtils.findFragment(this, R.id.frameLayout);
        if (fragment instanceof DiscoverMapFragment) {
            // Codes 204 to 208 are passed on as they are, so the map knows which direction request
            // was answered. Code 303 only hides the search-area button, and any other code does
            // nothing.
            switch (requestCode) {
                case 204:
                case 205:
                case 206:
                case 207:
                case 208:
                    ((DiscoverMapFragment) fragment).openDirections(requestCode);
                    break;
                case 303:
                    ((DiscoverMapFragment) fragment).hideSearchAreaButton();
                    break;
            }
        } else if (fragment instanceof PartnerDetailFragment) {
            ((PartnerDetailFragment) fragment).openRouteOnMap();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with codes from 200 to 303 are handled here. For example, 205
        // opens directions, while 250 passes the range check but matches no case. Every other
        // result goes to the base class.
        if (resultCode == RESULT_OK && requestCode >= 200 && requestCode <= 303) {
            forwardLocationResult(requestCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked, and a denial is only logged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            handlePermissionResult(requestCode, grantResults, this, this, requestCode);
        } else {
            Logger.logInfo(TAG, "Permission Denied");
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments opened over the map are popped one at a time, and the screen closes only when
        // the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
