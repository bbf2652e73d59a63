/*
 * Shows a terms or privacy page whose URL comes from a policy reply. loadPolicy only switches the
 * view to its loading state. When the GET_POLICY_URL reply arrives, AppState's column count picks
 * which URL the view opens.
 */
package com.priralin.plus.acquisition.chatbot;

import android.content.Context;

import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.responsemodel.PolicyUrlModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.chat.ui.PolicyContract;
import com.priralin.plus.util.AppConstants;

public class PolicyPresenter extends BasePresenter<PolicyContract.PolicyView> implements ValueListener {

    private Context context;

    public PolicyPresenter(Context context) {
        this.context = context;
    }

    /**
     * No request is sent here; this only shows the loading state.
     */
    public void loadPolicy() {
        view.showLoadingPolicy();
    }

    @Override
    public void onResponse(AppConstants.ApiRequest taskType, Object response) {
        view.hideLoading();
        // Only GET_POLICY_URL is handled. Replies without code "0000" just hide loading.
        switch (taskType) {
            case GET_POLICY_URL:
                if (response != null && response instanceof PolicyUrlModel) {
                    PolicyUrlModel policyUrlModel = (PolicyUrlModel) response;
                    if (policyUrlModel.getCode().equalsIgnoreCase("0000")) {
                        // A column count of 0 selects the terms URL. Any other value selects the
                        // privacy URL.
                        if (AppState.getInstance().getColumnCount() == 0) {
                            view.showPolicyUrl(policyUrlModel.getResponse().getTncUrl());
                        } else {
                            view.showPolicyUrl(policyUrlModel.getResponse().getPrivacyUrl());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onError(AppConstants.ApiRequest taskType, String errorMessage) {
        view.hideLoading();
        switch (taskType) {
            case GET_POLICY_URL:
                // The error text goes to the view unchanged.
                view.showError(errorMessage);
                break;
        }
    }
}
