/*
 * Hosts the search flow in a single container that starts with the search fragment, and hands
 * network changes, location callbacks and back presses to whichever fragment currently fills that
 * container. The isPaused flag is set in onPause and cleared in onResume, so network changes are
 * handled only while the activity is in the foreground.
 */
package com.priralin.plus.view.discover.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.FlagListener;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.account.PartnerDetailFragment;
import com.priralin.plus.view.discover.account.SearchFragment;
import com.priralin.plus.view.discover.account.SearchResultsFragment;
import com.ntuclink.plus.R;

public class SeeAllSearchItemActivitiy extends BaseActivity implements FlagListener {
    private final String TAG = SeeAllSearchItemActivitiy.class.getName();
    /**
     * flag to check activity is paused or resumed
     */
    private boolean isPaused = false;

    @Override
    public void onConnectionChanged(boolean networkState) {
        Logger.logInfo(TAG, "networkState");
        // Network changes are acted on only while the window is shown and the activity is not
        // paused. A map fragment is told the new state, and the application-wide connection state
        // is stored as 0 when offline and 1 when online.
        if (getWindow().getDecorView().getRootView().isShown()) {
            if (!isPaused) {
                Fragment fragment = AppUtils.findFragment(this,
                        R.id.searchLayout);

                if (fragment instanceof BaseMapFragment) {
                    ((BaseMapFragment) fragment).onFragmentResult(networkState, fragment);
                }

                if (!networkState) {
                    NTUCApplication.getInstance().setConnectionState(0);

                } else {

                    NTUCApplication.getInstance().setConnectionState(1);

                }
            }

        }
    }

    @Override
    public void onFlag(boolean isAddedGps, int requestCode) {
        Logger.logInfo(TAG, "onGpsCallBack");
        Fragment fragment = AppUtils.findFragment(this, R.id.searchLayout);

        // Only the detail fragment reacts, and it does the same thing whatever flag or request
        // code arrives.
        if (fragment instanceof PartnerDetailFragment) {

            ((PartnerDetailFragment) fragment).openRouteOnMap();

        }
    }


    @Override
    public void onBackPressed() {
        if(getSupportFragmentManager().getBackStackEntryCount()==0){
            super.onBackPressed();
        }else {

            // Before the pop, search results are told to close and the detail view notifies its
            // callback; any other fragment is popped without notice.
            Fragment fragment = AppUtils.findFragment(this,
                    R.id.searchLayout);

            if (fragment instanceof SearchResultsFragment) {
                ((SearchResultsFragment) fragment).onClose();

            }else if (fragment instanceof PartnerDetailFragment) {
                ((PartnerDetailFragment) fragment).notifyDetailCallback();

            }
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_all_search_item_activity);
        AppUtils.setTransparentStatusBar(this, R.color.colorMegentaDark);
        // The search fragment is the first content of the container; the replace helper is
        // inherited from the base activity.
        replaceSearchFragment(new SearchFragment());
    }


    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }


}
