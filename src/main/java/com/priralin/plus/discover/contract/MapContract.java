/*
 * Declares the view a map screen's logic talks to. Each show method for outlets, deals, stamp
 * cards or promotions takes its typed result list together with a list of FilterItemsModel for the
 * markers. Further callbacks report counts, messages, marker info and a pin's detail by type and
 * id.
 */
package com.priralin.plus.discover.contract;

import android.location.Location;

import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.model.discover.CustomMarker;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.model.discover.responsemodel.PlusOutletsResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionMapModel;

import java.util.List;

public interface MapContract {
    interface MapView2 extends BaseView {
        void hideSearchAreaButton();
        void showCount(String label, int count);
        void showMessage(String message);
        void showMarkerInfo(CustomMarker marker, String title);
        void showNearby(String label, int count);
        void showOutlets(List<PlusOutletsResponse> outlets, List<FilterItemsModel> markers);
        void showDeals(List<DealsDetailsResponseModel> deals, List<FilterItemsModel> markers);
        void showStampCards(List<DiscoverStampCardResponseModel> cards, List<FilterItemsModel> markers);
        void showPromotions(List<PromotionMapModel> promotions, List<FilterItemsModel> markers);
        void showPinDetail(int type, String id);
        /**
         * Unlike the other members, this one returns a value, so callers read the current Location
         * from the view rather than only pushing data to it.
         */
        Location getCurrentLocation();
    }
}
