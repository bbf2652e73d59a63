/*
 * Runs a smart search and flattens the reply into one list of section headers, result items and
 * "view all" entries, then hands it to the view with a total count. It also reads, checks and
 * edits the recent-search list stored in Prefs under "pref_recent_search_key". search stores the
 * tab, filter mode and tag, and onResponse reads them to choose the section order and whether
 * headers are added. A search call must therefore come before the reply it shapes. resultItems is
 * one list reused for every reply.
 */
package com.priralin.plus.discover.presenter;

import android.content.Context;

import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.DealsSearchResponse;
import com.priralin.plus.model.discover.responsemodel.MarchentSearchResponse;
import com.priralin.plus.model.discover.responsemodel.PlusSearchHeaderModel;
import com.priralin.plus.model.discover.responsemodel.PlusSearchResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.PlusSearchViewAllResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionSearchResponse;
import com.priralin.plus.model.discover.responsemodel.RecentSearchBaseModel;
import com.priralin.plus.model.discover.responsemodel.ResentSearchData;
import com.priralin.plus.model.discover.responsemodel.StampSearchResponse;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.discover.contract.ArrayContract;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class SmartSearchPresenter extends BasePresenter<ArrayContract.ArrayView> implements ValueListener {
    private Context context;

    public SmartSearchPresenter(Context context) {
        this.context = context;
    }

    /**
     * Picks the section order in onResponse: "dealsTag" and "stampCardTag" have their own order,
     * and any other value uses the promotion-first order.
     */
    private String searchTag;
    /**
     * When filterMode is 2 and selectedTab equals a section's type number (1 partners, 2 deals, 3
     * stamps, 4 promotions), that section is added as bare items with no header or view-all entry.
     */
    private int filterMode = 0;
    private int selectedTab = 0;
    /**
     * Cleared at the start of each non-null reply, and the same instance is passed to showArrayAt
     * every time.
     */
    private ArrayList<Object> resultItems = new ArrayList<>();

    /**
     * The searchType values used by the callers match the tab numbers, so a view-all entry names
     * the tab it opens.
     */
    private PlusSearchViewAllResponse createViewAll(int searchType, String text, int totalCount) {
        PlusSearchViewAllResponse plusSearchViewAllResponse = new PlusSearchViewAllResponse();
        plusSearchViewAllResponse.setSearchType(searchType);
        plusSearchViewAllResponse.setTitle(text);
        plusSearchViewAllResponse.setTotalItems(totalCount);
        return plusSearchViewAllResponse;
    }

    /**
     * A null or empty list adds nothing. Otherwise the section adds a header, the items and, when
     * the reply's partner count is over 3, a view-all entry. The count comes from the reply, not
     * from the list size. For example, a count of 7 with 3 items gives the view_all text, " 7 ",
     * then the plus_partners text.
     */
    private void addPartnerSection(ArrayList<MarchentSearchResponse> marchentSearchResponses, PlusSearchResponseBaseModel response) {
        if (marchentSearchResponses != null && marchentSearchResponses.size() > 0) {
            if ((selectedTab == 1) && (filterMode == 2)) {
                resultItems.addAll(marchentSearchResponses);
            } else {
                resultItems.add(new PlusSearchHeaderModel(context.getResources().getString(R.string.plus_partners)));
                resultItems.addAll(marchentSearchResponses);
                if (response.getResponse().getPartnerCount() > 3) {
                    PlusSearchViewAllResponse plusSearchViewAllResponse = createViewAll(1, context.getResources().getString(R.string.view_all) + " " + response.getResponse().getPartnerCount() + " " + context.getResources().getString(R.string.plus_partners), response.getResponse().getPartnerCount());
                    plusSearchViewAllResponse.setPartners(marchentSearchResponses);
                    resultItems.add(plusSearchViewAllResponse);
                }
            }
        }
    }

    /**
     * Follows the same rules as the partner section, using type and tab 4 and the reply's
     * promotion count.
     */
    private void addPromotionSection(ArrayList<PromotionSearchResponse> promotionSearchResponses, PlusSearchResponseBaseModel response) {
        if (promotionSearchResponses != null && promotionSearchResponses.size() > 0) {
            if ((selectedTab == 4) && (filterMode == 2)) {
                resultItems.addAll(promotionSearchResponses);
            } else {
                resultItems.add(new PlusSearchHeaderModel(context.getResources().getString(R.string.promotions)));
                resultItems.addAll(promotionSearchResponses);
                if (response.getResponse().getPromotionCount() > 3) {
                    PlusSearchViewAllResponse plusSearchViewAllResponse = createViewAll(4, context.getResources().getString(R.string.view_all) + " " + response.getResponse().getPromotionCount() + " " + context.getResources().getString(R.string.promotions), response.getResponse().getPromotionCount());
                    plusSearchViewAllResponse.setPromotions(promotionSearchResponses);
                    resultItems.add(plusSearchViewAllResponse);
                }
            }
        }
    }

    /**
     * Follows the same rules with type and tab 3. The view-all title uses the stamp_cards_small
     * string, while the header uses stamp_cards.
     */
    private void addStampSection(ArrayList<StampSearchResponse> stampSearchResponses, PlusSearchResponseBaseModel response) {
        if (stampSearchResponses != null && stampSearchResponses.size() > 0) {
            if ((selectedTab == 3) && (filterMode == 2)) {
                resultItems.addAll(stampSearchResponses);
            } else {
                resultItems.add(new PlusSearchHeaderModel(context.getResources().getString(R.string.stamp_cards)));
                resultItems.addAll(stampSearchResponses);
                if (response.getResponse().getStampCount() > 3) {
                    PlusSearchViewAllResponse plusSearchViewAllResponse = createViewAll(3, context.getResources().getString(R.string.view_all) + " " + response.getResponse().getStampCount() + " " + context.getResources().getString(R.string.stamp_cards_small), response.getResponse().getStampCount());
                    plusSearchViewAllResponse.setStamps(stampSearchResponses);
                    resultItems.add(plusSearchViewAllResponse);
                }
            }
        }
    }

    /**
     * Follows the same rules with type and tab 2. The title uses deals_small, while the header
     * uses deals.
     */
    private void addDealSection(ArrayList<DealsSearchResponse> dealsSearchResponses, PlusSearchResponseBaseModel response) {
        if (dealsSearchResponses != null && dealsSearchResponses.size() > 0) {
            if ((selectedTab == 2) && (filterMode == 2)) {
                resultItems.addAll(dealsSearchResponses);
            } else {
                resultItems.add(new PlusSearchHeaderModel(context.getResources().getString(R.string.deals)));
                resultItems.addAll(dealsSearchResponses);
                if (response.getResponse().getDealCount() > 3) {
                    PlusSearchViewAllResponse plusSearchViewAllResponse = createViewAll(2, context.getResources().getString(R.string.view_all) + " " + response.getResponse().getDealCount() + " " + context.getResources().getString(R.string.deals_small), response.getResponse().getDealCount());
                    plusSearchViewAllResponse.setDeals(dealsSearchResponses);
                    resultItems.add(plusSearchViewAllResponse);
                }
            }
        }
    }

    /**
     * Wraps the stored list in a RecentSearchBaseModel with an empty first argument; no request is
     * sent.
     */
    public void loadRecentSearches() {
        view.showArrayItem(new RecentSearchBaseModel("", Prefs.getRecentSearches("pref_recent_search_key")));
    }

    public void search(int selectedTab, int pageNo, String searchText, int filterMode, String searchTag) {
        // Empty text, compared ignoring case, returns without loading or a request. Null text is
        // not stopped here.
        if (searchText != null && searchText.equalsIgnoreCase(""))
            return;
        // The tag, filter and tab are kept because onResponse uses them to order and shape the
        // sections of the reply.
        this.searchTag = searchTag;
        this.filterMode = filterMode;
        this.selectedTab = selectedTab;
        view.showLoading();
        // pageNo goes only into the request body and is not stored.
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.SMART_SEARCH, new JsonFactory(context).createSmartSearchRequest(selectedTab, pageNo, searchText, filterMode), this, null);
    }

    @Override
    public void onResponse(ApiRequest request, Object response) {
        view.hideLoading();
        view.showButtonState(request, false);
        if (response != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("N000"))
            return;
        if (response != null) {
            resultItems.clear();
            // The total adds only the partner, deal and stamp counts. With 2 partners, 5 deals, 1
            // stamp and 4 promotions it is 8.
            int totalCount = ((PlusSearchResponseBaseModel) response).getResponse().getPartnerCount() + ((PlusSearchResponseBaseModel) response).getResponse().getDealCount() + ((PlusSearchResponseBaseModel) response).getResponse().getStampCount();
            ArrayList<MarchentSearchResponse> marchentSearchResponses = ((PlusSearchResponseBaseModel) response).getResponse().getPartners();
            ArrayList<PromotionSearchResponse> promotionSearchResponses = ((PlusSearchResponseBaseModel) response).getResponse().getPromotions();
            ArrayList<DealsSearchResponse> dealsSearchResponses = ((PlusSearchResponseBaseModel) response).getResponse().getDeals();
            ArrayList<StampSearchResponse> stampSearchResponses = ((PlusSearchResponseBaseModel) response).getResponse().getStamps();
            // Partners always come first, whatever the tag.
            addPartnerSection(marchentSearchResponses, (PlusSearchResponseBaseModel) response);
            // The section order depends on the tag the search was started from
            switch (searchTag) {
                case "promotionTag":
                // The default label shares the promotionTag branch, so an unknown tag gives
                // promotions, then deals, then stamps.
                default:
                    addPromotionSection(promotionSearchResponses, (PlusSearchResponseBaseModel) response);
                    addDealSection(dealsSearchResponses, (PlusSearchResponseBaseModel) response);
                    addStampSection(stampSearchResponses, (PlusSearchResponseBaseModel) response);
                    break;
                case "dealsTag":
                    addDealSection(dealsSearchResponses, (PlusSearchResponseBaseModel) response);
                    addPromotionSection(promotionSearchResponses, (PlusSearchResponseBaseModel) response);
                    addStampSection(stampSearchResponses, (PlusSearchResponseBaseModel) response);
                    break;
                case "stampCardTag":
                    addStampSection(stampSearchResponses, (PlusSearchResponseBaseModel) response);
                    addPromotionSection(promotionSearchResponses, (PlusSearchResponseBaseModel) response);
                    addDealSection(dealsSearchResponses, (PlusSearchResponseBaseModel) response);
                    break;
            }
            // The list includes headers and view-all entries, but the count passed with it is the
            // reply's total.
            view.showArrayAt(resultItems, totalCount);
        } else {
            // A null reply is shown as a null list with a count of 0.
            view.showArrayAt(null, 0);
        }

    }

    @Override
    public void onError(ApiRequest request, String responseCode) {
        // Unlike the other presenters, no dialog is shown. Any error code only hides loading and
        // re-enables the button.
        view.hideLoading();
        view.showButtonState(request, true);
    }

    public void onSearchCleared(String searchText) {
        // Only shows the loading state; no request is sent and nothing is cleared.
        view.showLoading();
    }

    public void removeRecentSearch(String text) {
        // Empty text returns without touching Prefs.
        if (text != null && text.equalsIgnoreCase("")) {
            return;
        }
        String type = "pref_recent_search_key";
        ArrayList<ResentSearchData> oldList = Prefs.getRecentSearches(type);
        if (oldList != null) {
            // Stops after the first entry whose text matches ignoring case, so only one duplicate
            // is removed and the index shift from remove does not matter.
            for (int i = 0; i < oldList.size(); i++) {
                if (oldList.get(i).getSearchData() != null && oldList.get(i).getSearchData().equalsIgnoreCase(text)) {
                    oldList.remove(i);
                    break;
                }
            }
        }
        // Saves even when nothing matched or the stored list was null, passing both the text and
        // the list to saveRecentSearches.
        Prefs.saveRecentSearches(type, text, oldList);
    }

    public boolean isRecentSearch(String searchText) {
        // Returns true on the first entry that matches ignoring case, and false when the stored
        // list is null or has no match.
        ArrayList<ResentSearchData> resentSearchData = Prefs.getRecentSearches("pref_recent_search_key");
        if (resentSearchData != null) {
            for (int i = 0; i < resentSearchData.size(); i++) {
                if (resentSearchData.get(i).getSearchData().equalsIgnoreCase(searchText))
                    return true;
            }
        }
        return false;
    }
}
