/*
 * Loads the discover lists (stamp cards, deals, promotions, partners, category rewards and the
 * category list) and sends stamp, deal and promotion collect requests through TribeServiceApi,
 * with itself as the callback. It routes each answer in onResponse to the inherited view by
 * request type. loadTabData, collectCard and fetchWithParams save their arguments in fields before
 * sending. onResponse reads those fields back to rebuild the request when the server answers code
 * "0012": it stores the returned token in Prefs and resends. onError handles failed calls, and the
 * analytics trackers fire on list loads and on successful category results.
 */
package com.priralin.plus.discover.presenter;

import android.app.Activity;
import android.content.Context;

import com.priralin.plus.analytics.CategoryTracker;
import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.CategoryDetailResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.CategoryDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.CategorySwitchItemsBaseModel;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverPromotionResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.model.discover.responsemodel.OurPartnerResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.OurPartnerResponseModel;
import com.priralin.plus.model.discover.responsemodel.PromotionResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.StampCardResponseBaseModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.discover.contract.ListContract.ListView;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.b.tracking.DiscoverScreenTracker;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.account.DiscoverListFragment;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DiscoverPresenter extends BasePresenter<ListView> implements ValueListener {

    /**
     * Used only as the log tag when onResponse catches an exception.
     */
    private String TAG = DiscoverPresenter.class.getSimpleName();
    private Context context;
    /**
     * Set by loadTabData and read by the "0012" retries that rebuild map filter requests:
     * filterType holds its sortBy argument and filterValue its sortOrder argument. categoryFilter
     * is also sent with the header click tracking. All three stay empty strings until loadTabData
     * runs.
     */
    private String filterType = "", filterValue = "", categoryFilter = "";
    /**
     * loadTabData replaces this with the caller's list reference, not a copy, so later changes the
     * caller makes to that list also reach a retry.
     */
    private ArrayList<Integer> selectedFilterIds = new ArrayList<>();
    /**
     * Handed to the invalid link dialogs that the collect responses can raise.
     */
    private TextListener dialogListener;
    /**
     * Stored by fetchWithParams and read only when a SAVE_PROMOTIOIN answer asks for a retry with
     * code "0012".
     */
    private String sortBy = "", searchKeyword = "", sortOrder = "";
    /**
     * position, cardId and buttonType are set by collectCard and read when its answer arrives. A
     * second collectCard before the first answer overwrites them, so the first answer then uses
     * the second call's values.
     */
    private int position;
    private String cardId, buttonType;

    public DiscoverPresenter(Context context, TextListener dialogListener) {
        this.context = context;
        this.dialogListener = dialogListener;
    }

    /**
     * Shows loading, stores the token from a "0012" answer in Prefs, then resends the same request
     * type with this presenter as the callback, so the new answer comes back through onResponse.
     * Every further "0012" answer triggers another resend.
     */
    private void retryRequest(AppConstants.ApiRequest apiRequest, JSONObject object, String token) {
        view.showLoading();
        Prefs.putString("prefs_user_token_no", token);
        TribeServiceApi.getInstance(context).sendRequest(apiRequest, object, this, null);
    }

    /**
     * Turns a list of category rewards into one string per item, chosen by impressionType: the id,
     * the title, a position starting at 1, a reward type label or the merchant name. A null or
     * empty list, or an unmatched type, gives an empty array. For three items,
     * "offer_impression_position" gives ["1", "2", "3"].
     */
    private String[] buildImpressionValues(List<CategoryDetailResponseModel> items, String impressionType){
        List<String> lists = new ArrayList<>();
        if(items!=null && items.size()>0) {
            if(impressionType.equalsIgnoreCase("offer_impression_id")){
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    CategoryDetailResponseModel model = (CategoryDetailResponseModel) iterator.next();
                    lists.add(model.getId().toString());
                }
            }else if(impressionType.equalsIgnoreCase("offer_impression_name")){
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    CategoryDetailResponseModel model = (CategoryDetailResponseModel) iterator.next();
                    // The title is trimmed of surrounding spaces before it is passed to
                    // AppUtils.trimWhitespace; the same order is used for merchant names below.
                    lists.add(AppUtils.trimWhitespace(model.getTitle().trim()));
                }
            }else if(impressionType.equalsIgnoreCase("offer_impression_position")){
                int i = 0;
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    CategoryDetailResponseModel model = (CategoryDetailResponseModel) iterator.next();
                    // Pre-increment makes positions start at 1. The item itself is not read, only
                    // counted.
                    lists.add(String.valueOf(++i));
                }
            }else if(impressionType.equalsIgnoreCase("offer_impression_type")){
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    CategoryDetailResponseModel model = (CategoryDetailResponseModel) iterator.next();
                    String value;
                    if(model.getRewardType().equalsIgnoreCase("deal")){
                        // Keeps the server's own casing, so a reward type of "DEAL" is reported as
                        // "DEAL" and not as "deal".
                        value=model.getRewardType();
                    }else if(model.getRewardType().equalsIgnoreCase("stamp")){
                        value="stamp card";
                    }else {
                        // other reward types are left out of the impression list
                        continue;
                    }

                    lists.add(value);
                }
            }else if(impressionType.equalsIgnoreCase("offer_impression_merchant")){
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    CategoryDetailResponseModel model = (CategoryDetailResponseModel) iterator.next();
                    lists.add(AppUtils.trimWhitespace(model.getMerchantName().trim()));
                }
            }
        }
        return lists.toArray(new String[0]);
    }

    /**
     * Every branch first calls showButtonState(apiRequest, false) and then stops silently on a
     * null object or code "N000". Each later cast assumes the object type matches the request
     * type. A wrong type throws ClassCastException and a null code throws NullPointerException;
     * both are caught below and only logged, leaving the view as it was.
     */
    @Override
    public void onResponse(AppConstants.ApiRequest apiRequest, Object object) {

        try {
            JSONObject mainObject = null;
            String token = "";

            // This branch does not call hideLoading, because fetchCategories sends this request
            // without calling showLoading.
            if(apiRequest == AppConstants.ApiRequest.GET_ALL_CATEGORY){
                view.showButtonState(apiRequest, false);
                if(object != null && ((BaseResponseModel)object).getCode().equalsIgnoreCase("N000")){
                    return;
                }

                if(object == null){
                    return;
                }

                if(((BaseResponseModel)object).getCode().equalsIgnoreCase("0000")){
                    CategorySwitchItemsBaseModel model = (CategorySwitchItemsBaseModel)object;
                    // On "0000" the category list goes to showEmpty; the list requests below use
                    // showItems instead.
                    view.showEmpty(model.getResponse());
                }else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
            }else {
                view.hideLoading();
                view.showButtonState(apiRequest, false);
                if (object != null && ((BaseResponseModel) object).getCode().equalsIgnoreCase("N000")) {
                    return;
                }

                if (object == null) {
                    return;
                }

                // In each list case, a null getResponse shows the generic error even when the code
                // is "0000" or "0012". This is because the response is checked before the code.
                switch (apiRequest) {
                    case GET_STAMP_DETAIL_DATA:
                        if (((StampCardResponseBaseModel) object).getResponse() != null) {
                            if (((StampCardResponseBaseModel) object).getCode().equalsIgnoreCase("0000")) {
                                List<DiscoverStampCardResponseModel> stampCardList = ((StampCardResponseBaseModel) object).getResponse().getStamps();
                                // The list is shown before its filter options are appended; the
                                // promotion and deal cases use the same order.
                                view.showItems(stampCardList);
                                List<FilterItemsModel> filterItemsModels = ((StampCardResponseBaseModel) object).getResponse().getFilter();
                                view.appendItems(filterItemsModels);
                            } else if (((StampCardResponseBaseModel) object).getCode().equalsIgnoreCase("0012")) {
                                // Rebuilds the request from the fields saved by loadTabData.
                                // Latitude and longitude are read again, so the retry carries the
                                // current location rather than the one sent first.
                                mainObject = new JsonFactory(context).buildMapFilterRequest(context, filterType, filterValue, selectedFilterIds, AppUtils.getLatitude(context), AppUtils.getLongitude(context));
                                token = ((StampCardResponseBaseModel) object).getToken();
                                retryRequest(AppConstants.ApiRequest.GET_STAMP_DETAIL_DATA, mainObject, token);
                            } else {
                                // A failing stamp code clears the list before the dialog. The
                                // deals case below clears it only when getResponse is null.
                                view.showItems(null);
                                DialogHelper.showErrorDialog(context, "something_went_wrong");
                            }
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                        break;

                    case GET_DEALS_ALL_DATA:
                        if (((DealsDetailsResponseBaseModel) object).getResponse() != null) {
                            if (((DealsDetailsResponseBaseModel) object).getCode().equalsIgnoreCase("0000")) {
                                List<DealsDetailsResponseModel> dealsList = ((DealsDetailsResponseBaseModel) object).getResponse().getDeals();
                                view.showItems(dealsList);
                                List<FilterItemsModel> filterItemsModels = ((DealsDetailsResponseBaseModel) object).getResponse().getFilter();
                                view.appendItems(filterItemsModels);
                            } else if (((DealsDetailsResponseBaseModel) object).getCode().equalsIgnoreCase("0012")) {
                                mainObject = new JsonFactory(context).buildMapFilterRequest(context, filterType, filterValue, selectedFilterIds, AppUtils.getLatitude(context), AppUtils.getLongitude(context));
                                token = ((DealsDetailsResponseBaseModel) object).getToken();
                                retryRequest(AppConstants.ApiRequest.GET_DEALS_ALL_DATA, mainObject, token);
                            } else {
                                DialogHelper.showErrorDialog(context, "something_went_wrong");
                            }
                        } else {
                            view.showItems(null);
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                        break;

                    case GET_ALL_PROMOTION_DATA:
                        if (((PromotionResponseBaseModel) object).getResponse() != null) {
                            if (((PromotionResponseBaseModel) object).getCode().equalsIgnoreCase("0000")) {
                                List<DiscoverPromotionResponseModel> promotionList = ((PromotionResponseBaseModel) object).getResponse().getPromotions();
                                view.showItems(promotionList);
                                List<FilterItemsModel> filterItemsModels = ((PromotionResponseBaseModel) object).getResponse().getFilter();
                                view.appendItems(filterItemsModels);
                            } else if (((PromotionResponseBaseModel) object).getCode().equalsIgnoreCase("0012")) {
                                // The promotions retry builds its body with buildGeoUserLogRequest
                                // and uses none of the stored filter fields.
                                mainObject = new JsonFactory(context).buildGeoUserLogRequest();
                                token = ((PromotionResponseBaseModel) object).getToken();
                                retryRequest(AppConstants.ApiRequest.GET_ALL_PROMOTION_DATA, mainObject, token);
                            } else {
                                DialogHelper.showErrorDialog(context, "something_went_wrong");
                            }
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                        break;

                    case GET_ALL_CATEGORY_DATA:
                        if (((CategoryDetailResponseBaseModel) object).getResponse() != null) {
                            if (((CategoryDetailResponseBaseModel) object).getCode().equalsIgnoreCase("0000")) {
                                List<CategoryDetailResponseModel> categoryList = ((CategoryDetailResponseBaseModel) object).getResponse().getRewardsList();
                                List<FilterItemsModel> filterItem = ((CategoryDetailResponseBaseModel) object).getResponse().getFilter();
                                // The whole response object goes to showItem before the list and
                                // filters. The partner case below calls showItems first and
                                // showItem second.
                                view.showItem(object);
                                view.showItems(categoryList);
                                view.appendItems(filterItem);
                                // The AppState map-visible flag is cleared as soon as it is read,
                                // so one header click is tracked for each time the flag is set. It
                                // sends the sort type, the id, type and name arrays,
                                // categoryFilter and the response's impression id.
                                if(AppState.getInstance().getMapVisible()){
                                    AppState.getInstance().setMapVisible(false);
                                    InteractionTracker interactionTracker = new InteractionTracker(context);
                                    interactionTracker.trackHeaderClick("header click", "header", AppState.getInstance().getSortType(),
                                            buildImpressionValues(categoryList, "offer_impression_id"),
                                            buildImpressionValues(categoryList, "offer_impression_type"),
                                            buildImpressionValues(categoryList, "offer_impression_name"), "" , "", categoryFilter, ((CategoryDetailResponseBaseModel) object).getResponse().getImpressionId());
                                }
                                // The category name for tracking comes from the static field on
                                // DiscoverListFragment, not from categoryFilter.
                                String categoryName = DiscoverListFragment.categoryName;
                                CategoryTracker categoryTracker = new CategoryTracker(context);
                                // Runs on every successful category load. It sends five impression
                                // arrays; the type array can be shorter than the other four.
                                categoryTracker.trackCategoryDetailView("see all category", categoryName,
                                        buildImpressionValues(categoryList, "offer_impression_id"), buildImpressionValues(categoryList, "offer_impression_merchant"), buildImpressionValues(categoryList, "offer_impression_name"), buildImpressionValues(categoryList, "offer_impression_position"), buildImpressionValues(categoryList, "offer_impression_type"));
                            } else if (((CategoryDetailResponseBaseModel) object).getCode().equalsIgnoreCase("0012")) {
                                mainObject = new JsonFactory(context).buildMapFilterRequest(context, filterType, filterValue, selectedFilterIds, AppUtils.getLatitude(context), AppUtils.getLongitude(context));
                                token = ((CategoryDetailResponseBaseModel) object).getToken();
                                retryRequest(AppConstants.ApiRequest.GET_ALL_CATEGORY_DATA, mainObject, token);
                            } else if (((CategoryDetailResponseBaseModel) object).getCode().equalsIgnoreCase("F001")) {
                                // "F001" and "S001" both cast context to Activity before going to
                                // login. A presenter built with a non-Activity context throws
                                // there, and the exception is caught and logged.
                                AppUtils.navigateToLogin((Activity) context);
                            } else if (((CategoryDetailResponseBaseModel) object).getCode().equalsIgnoreCase("S001")) {
                                AppUtils.navigateToLogin((Activity) context);
                            } else {
                                // Any other code, "5001" included, ends in the same generic error
                                // dialog.
                                if (((BaseResponseModel) object).getCode() != null && ((BaseResponseModel) object).getCode().equalsIgnoreCase("5001")) {
                                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                                } else {
                                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                                }
                            }
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                        break;

                    case GET_ALL_PARTNER_DATA:
                        if (((OurPartnerResponseBaseModel) object).getResponse() != null) {
                            if (((OurPartnerResponseBaseModel) object).getCode().equalsIgnoreCase("0000")) {
                                List<OurPartnerResponseModel> partnerList = ((OurPartnerResponseBaseModel) object).getResponse().getPartnerList();
                                // Partners call showItems before showItem, the reverse of the
                                // category case.
                                view.showItems(partnerList);
                                view.showItem(object);
                                List<FilterItemsModel> filterItemsModels = ((OurPartnerResponseBaseModel) object).getResponse().getFilter();
                                view.appendItems(filterItemsModels);
                            } else if (((OurPartnerResponseBaseModel) object).getCode().equalsIgnoreCase("0012")) {
                                mainObject = new JsonFactory(context).buildMapFilterRequest(context, filterType, filterValue, selectedFilterIds, AppUtils.getLatitude(context), AppUtils.getLongitude(context));
                                token = ((OurPartnerResponseBaseModel) object).getToken();
                                retryRequest(AppConstants.ApiRequest.GET_ALL_PARTNER_DATA, mainObject, token);
                            } else if (((OurPartnerResponseBaseModel) object).getCode().equalsIgnoreCase("F001")) {
                                AppUtils.navigateToLogin((Activity) context);
                            } else if (((OurPartnerResponseBaseModel) object).getCode().equalsIgnoreCase("S001")) {
                                AppUtils.navigateToLogin((Activity) context);
                            } else {
                                DialogHelper.showErrorDialog(context, "something_went_wrong");
                            }
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                        break;

                    // The collect answers have no payload check; only the code is read. "0000"
                    // reports the position and buttonType saved by collectCard and then closes the
                    // page.
                    case COLLECT_STAMP_CARD:
                        if (((BaseResponseModel) object).getCode().equalsIgnoreCase("0000")) {
                            view.showPage(position, buttonType);
                            view.onClose();
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("7026")) {
                            DialogHelper.showPincodeDisabledDialog(context);
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("7032")) {
                            // Marks the card whose id collectCard saved, using the error colour.
                            view.showItemError(cardId, R.color.error_msg);
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("7028")) {
                            // "7028", "7024" and "7025" each show a fixed string resource through
                            // showSearchResult in the error colour, with no dialog.
                            view.showSearchResult(context.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("7024")) {
                            view.showSearchResult(context.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("7025")) {
                            view.showSearchResult(context.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("7021")) {
                            DialogHelper.showInvalidLinkDialog(context, dialogListener);
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                        break;

                    case COLLECT_DEALS_CARD:
                        if (((BaseResponseModel) object).getCode().equalsIgnoreCase("0000")) {
                            view.showPage(position, buttonType);
                            view.onClose();
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("7008")) {
                            DialogHelper.showInvalidLinkDialog(context, dialogListener);
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("7009")) {
                            // The code itself is passed as the dialog key here, while the other
                            // failures use "something_went_wrong".
                            DialogHelper.showErrorDialog(context, "7009");
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("7005")) {
                            // "7008" and "7003" open the invalid link dialog with dialogListener,
                            // and "7005" opens the pincode disabled dialog.
                            DialogHelper.showPincodeDisabledDialog(context);
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("7003")) {
                            DialogHelper.showInvalidLinkDialog(context, dialogListener);
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                        break;

                    case SAVE_PROMOTIOIN:
                        if (((BaseResponseModel) object).getCode().equalsIgnoreCase("0000")) {
                            view.showPage(position, buttonType);
                            view.onClose();
                        } else if (((BaseResponseModel) object).getCode().equalsIgnoreCase("0012")) {
                            // The save retry builds its body from searchKeyword, sortOrder and
                            // sortBy saved by fetchWithParams, not from the pin code that
                            // collectCard sent.
                            mainObject = new JsonFactory(context).buildEndpointRequest(searchKeyword, sortOrder, sortBy);
                            token = ((BaseResponseModel) object).getToken();
                            retryRequest(AppConstants.ApiRequest.SAVE_PROMOTIOIN, mainObject, token);
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                        break;

                    // Request types not listed end here after loading is hidden and
                    // showButtonState is called.
                    default:
                        break;
                }
            }

        } catch (Exception e){
            // Only the exception message is logged. The view gets no error state from this path.
            Logger.logWarning(TAG, e.getMessage());
        }


    }

    /**
     * Sends the request without calling showLoading. Its answer takes the GET_ALL_CATEGORY branch
     * of onResponse, which passes the category list to showEmpty on "0000".
     */
    public void fetchCategories(){
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_ALL_CATEGORY
                , new JsonFactory(context).buildCategoryRewardsRequest(), DiscoverPresenter.this, null);
    }

    /**
     * Saves the card id, position and button type before sending, because the collect answers in
     * onResponse read them back. buttonType must not be null, since equalsIgnoreCase is called on
     * it outside any catch.
     */
    public void collectCard(int position, String buttonType, String pinCode, String id) {
        cardId = id;
        view.showLoading();

        this.position = position;
        this.buttonType = buttonType;
        JSONObject mainObject;
        // "stamp_button" and "deals_button" both send the pin code through buildIdQueryRequest and
        // differ only in request type. "save_promotion" sends it through buildEndpointRequest with
        // POST and "savePromotion". Any other value sends nothing.
        if (buttonType.equalsIgnoreCase("stamp_button")) {
            mainObject = new JsonFactory(context).buildIdQueryRequest(pinCode);
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.COLLECT_STAMP_CARD, mainObject, DiscoverPresenter.this, null);
        } else if (buttonType.equalsIgnoreCase("deals_button")) {
            mainObject = new JsonFactory(context).buildIdQueryRequest(pinCode);
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.COLLECT_DEALS_CARD, mainObject, DiscoverPresenter.this, null);
        } else if(buttonType.equalsIgnoreCase("save_promotion")){
            mainObject = new JsonFactory(context).buildEndpointRequest(pinCode, AppConstants.HttpMethod.POST.toString(), "savePromotion");
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.SAVE_PROMOTIOIN, mainObject, DiscoverPresenter.this, null);
        }
    }

    /**
     * Stores sortBy, mLong (as searchKeyword) and sortOrder for a later SAVE_PROMOTIOIN retry. It
     * then sends the caller's apiRequest with the same three values, without calling showLoading.
     */
    public void fetchWithParams(int mLat, String mLong, String sortBy, String sortOrder, AppConstants.ApiRequest apiRequest) {
        this.sortBy = sortBy;
        this.searchKeyword = mLong;
        this.sortOrder = sortOrder;
        TribeServiceApi.getInstance(context).sendRequest(apiRequest, new JsonFactory(context).buildEndpointRequest(mLong, sortOrder, sortBy), DiscoverPresenter.this, null);
    }

    /**
     * Always hides loading. Key "400" re-enables the button state with showButtonState(apiRequest,
     * true) and shows no dialog. Any other key, null included, clears the stamp or deal list for
     * those two requests and shows the generic error.
     */
    @Override
    public void onError(AppConstants.ApiRequest apiRequest, String key) {
        view.hideLoading();
        if (key != null && key.equalsIgnoreCase("400")) {
            view.showButtonState(apiRequest, true);
        } else {
            if(apiRequest == AppConstants.ApiRequest.GET_STAMP_DETAIL_DATA || apiRequest == AppConstants.ApiRequest.GET_DEALS_ALL_DATA){
                view.showItems(null);
            }
            DialogHelper.showErrorDialog(context, "something_went_wrong");
        }
    }

    /**
     * Saves sortBy as filterType and sortOrder as filterValue, plus the category name and filter
     * ids, so a "0012" retry can rebuild the request. It then shows loading and picks the request
     * from tag. An unmatched tag sends nothing.
     */
    public void loadTabData(String tag, String categoryName, String sortBy, String sortOrder, ArrayList<Integer> id) {
        filterType = sortBy;
        filterValue = sortOrder;
        categoryFilter = categoryName;
        selectedFilterIds = id;
        view.showLoading();
        JSONObject mainObject;

        if (tag.equalsIgnoreCase("stampCardTag")) {
            // The stamp, deal and promotion tags each record a screen view before sending; the
            // partner and category tags do not.
            new DiscoverScreenTracker().trackSeeAllStampScreen("stampcards_list");

            // Latitude and longitude are read when the call is made, so each load sends the
            // location current at that moment.
            mainObject = new JsonFactory(context).buildMapFilterRequest(context, sortBy, sortOrder, id, AppUtils.getLatitude(context), AppUtils.getLongitude(context));
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_STAMP_DETAIL_DATA, mainObject
                    , DiscoverPresenter.this, null);
        } else if (tag.equalsIgnoreCase("dealsTag")) {
            new DiscoverScreenTracker().trackSeeAllDealScreen("deals_list");

            mainObject = new JsonFactory(context).buildMapFilterRequest(context, sortBy, sortOrder, id, AppUtils.getLatitude(context), AppUtils.getLongitude(context));
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_DEALS_ALL_DATA, mainObject
                    , DiscoverPresenter.this, null);
        } else if (tag.equalsIgnoreCase("promotionTag")) {
            new DiscoverScreenTracker().trackSeeAllPromotionScreen("promotions_list");

            // Promotions are built with buildPromotionsRequest from the sort values and ids,
            // without any location.
            mainObject = new JsonFactory(context).buildPromotionsRequest(sortBy, sortOrder, id);
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_ALL_PROMOTION_DATA, mainObject
                    , DiscoverPresenter.this, null);
        } else if (tag.equalsIgnoreCase("featurePartnerTag")) {
            mainObject = new JsonFactory(context).buildMapFilterRequest(context, sortBy, sortOrder, id, AppUtils.getLatitude(context), AppUtils.getLongitude(context));
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_ALL_PARTNER_DATA, mainObject
                    , DiscoverPresenter.this, null);
        } else if(tag.equalsIgnoreCase("discover_category")){
            // The category request sends categoryName and the location in place of the filter id
            // list.
            mainObject = new JsonFactory(context).buildSortedFilterRequest(context, sortBy, sortOrder, categoryName, AppUtils.getLatitude(context), AppUtils.getLongitude(context));
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_ALL_CATEGORY_DATA, mainObject
                    , DiscoverPresenter.this, null);
        }
    }
}
