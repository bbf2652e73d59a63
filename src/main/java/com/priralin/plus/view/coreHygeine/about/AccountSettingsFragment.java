/*
 * Settings screen built from fragment_account_settings, with a back arrow and a single entry.
 * Tapping the entry replaces the content of rootLayout with ManageCommunicationFragment under the
 * tag "manage_communication". Back goes through the activity, so the host handles the pop.
 * clearNotifications only calls onToggle(true) on the account screen listener when one is
 * registered.
 */
package com.priralin.plus.view.coreHygeine.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ntuclink.plus.R;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.account.ManageCommunicationFragment;

/**
 * Settings screen of the account tab; its entry opens the communication preferences
 * (ManageCommunicationFragment), which HeroActivity can also stack directly on top of it.
 */
public class AccountSettingsFragment extends BaseMapFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_settings, container, false);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.rl_manage_communication).setOnClickListener(this);
        return view;
    }

    /**
     * Called by HeroActivity before it pops this screen: the account screen is asked to refresh.
     */
    public void clearNotifications() {
        // Nothing is sent when no listener is registered.
        if (NotifyModel.getInstance().getAccountScreenListener() != null) {
            NotifyModel.getInstance().getAccountScreenListener().onToggle(true);
        }
    }

    @Override
    public void onFragmentResult(boolean isConnected, Fragment fragment) {
    }

    @Override
    public void onClick(View v) {
        // Both branches need the activity, so taps on a detached fragment are ignored.
        if (getActivity() == null) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.rl_manage_communication) {
            AppUtils.replaceFragment(new ManageCommunicationFragment(), "manage_communication", R.id.rootLayout, getActivity());
        }
    }
}
