/*
 * Declares view callbacks for a redeem flow: a result carrying an AppConstants.OnboardingStep with
 * a step string, and completion.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.util.AppConstants;

public class RedeemContract {
    public interface RedeemView extends BaseView {
        void showRedeemResult(AppConstants.OnboardingStep onboardingResult, String step);
        void onRedeemed();
    }
}
