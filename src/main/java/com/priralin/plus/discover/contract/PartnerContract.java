/*
 * Declares the view callbacks for a partner screen: actions tagged with an ApiRequest and title,
 * dialogs, refresh and back navigation, payment outcome, EbDataModel and detail data, and loading
 * and content visibility.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.model.discover.responsemodel.EbDataModel;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailModel;
import com.priralin.plus.model.discover.responsemodel.PaymentModel;
import com.priralin.plus.util.AppConstants;

public interface PartnerContract {
    interface PartnerView extends BaseView {
        void showPartnerAction(String action, AppConstants.ApiRequest request, String title);
        void showPartnerDialog(String title, String content, String tag);
        void onPartnerRefresh();
        void onPartnerBack();
        /**
         * The paid and success flags travel beside the PaymentModel, so both states arrive in one
         * call.
         */
        void showPayment(boolean paid, boolean success, PaymentModel payment);
        void showEbData(EbDataModel item);
        void showPartnerDetail(FeaturePartnerDetailModel detail);
        void hidePartnerLoading();
        void showPartnerLoading();
        void hidePartnerContent();
    }
}
