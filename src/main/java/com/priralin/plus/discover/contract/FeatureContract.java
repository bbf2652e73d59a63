/*
 * Declares, as an interface nested in a plain class, the view callbacks for a feature screen:
 * messages with an error code, a status with a button, FeaturePartnerDetailModel details, a
 * numeric code, hiding and closing.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailModel;

public class FeatureContract {
    public interface FeatureView extends BaseView {
        void showFeatureMessage(int error, String text);
        void onFeatureError();
        void showFeatureStatus(String status, int positiveButton);
        void showFeatureDetail(FeaturePartnerDetailModel data);
        void onClose();
        void hideFeature();
        void showFeatureCode(int code);
    }
}
