/*
 * Declares view callbacks for a rewards screen. Deals, promotions and stamps each arrive through
 * their own typed response method, while showRewards takes an untyped list; errors come as a code
 * string.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.model.discover.responsemodel.DealsResponseModel;
import com.priralin.plus.model.discover.responsemodel.PromotionInRewardResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampResponseModel;

import java.util.List;

public interface RewardContract {
    interface RewardView extends BaseView {
        void showDeal(DealsResponseModel.DealsResponse response);
        void showPromotion(PromotionInRewardResponseModel.PromotionResponse response);
        void showStamp(StampResponseModel.StampResponse response);
        void showRewards(List<?> responses);
        void showRewardError(String code);
        void hideRewards();
    }
}
