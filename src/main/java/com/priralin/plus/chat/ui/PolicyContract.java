/*
 * Declares the policy view: loadPolicy triggers the loading state, then the terms or privacy URL
 * is shown.
 */
package com.priralin.plus.chat.ui;

import com.priralin.plus.mvp.BaseView;

public interface PolicyContract {

    interface PolicyView extends BaseView {
        void showLoadingPolicy();
        void showPolicyUrl(String policyUrl);
    }
}
