package com.priralin.plus.callbacks;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Callbacks of the home screen: the thanks dialog, switching to the rewards tab, results and
 * messages.
 */
public interface MultiStateListener {

    void showThanksDialog();

    void selectRewardsTab();

    void onResult(int requestCode, String response);

    void onEvent(String filterString, int serverID, Object object);

}
