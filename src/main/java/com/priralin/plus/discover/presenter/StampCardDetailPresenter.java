/*
 * Drives a stamp card and deal detail screen. Public methods save the identifiers a request needs
 * into fields, show loading, and send an ApiRequest through TribeServiceApi with this presenter as
 * the callback. onResponse and onError then switch on the request type, test the result code
 * string, and update the view, dialogs, activity tabs and analytics. Fields written by the send
 * methods and by the detail responses are read later by response handlers, trackers and the 0012
 * branches; those branches store a new token under prefs_user_token_no and either resend the
 * request or send REFRESH_TOKEN. So the matching send or fetch method must run before any response
 * that needs its fields.
 */
package com.priralin.plus.discover.presenter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.analytics.PurchaseFlowTracker;
import com.priralin.plus.b.tracking.RedemptionAnalyticsEvent;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.discover.contract.HomeContract;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.AppConstants.HttpMethod;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.DeviceInfo;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.NetworkUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.ClaimStampCardResponseBaseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.ActiveStamp;
import com.priralin.plus.model.discover.responsemodel.AddNewStampCardModel;
import com.priralin.plus.model.discover.responsemodel.DealsDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.MileStoneStampClaimBaseResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampCardDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampDetail;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every send method passes this as the callback, so onResponse and onError receive all results.
 * view is inherited and is called without null checks, so a view must be attached while requests
 * are in flight. onText comes from TextListener.
 */
public class StampCardDetailPresenter extends BasePresenter<HomeContract.HomeView> implements TextListener, ValueListener {
    /**
     * Supplies resources, JsonFactory, TribeServiceApi, DialogHelper and the trackers. Many
     * branches cast it to StampCardDetailActivity to read or reset selectedIndex and to switch
     * tabs, so any other Activity type makes those casts throw ClassCastException.
     */
    private Activity activity;
    /**
     * itemId and merchantId are overwritten by GET_STAMP_DETAILS responses, and itemId also by the
     * fetch calls and GET_DEALS_DETAILS. status holds the status code from the last fetch call and
     * is reused when a 0012 response rebuilds a details request. cardId is set by the toggle,
     * remove and collect calls and read by the COLLECT_*_CARD retries and the ADD_NEW_STAMP_CARD
     * analytics.
     */
    private String screenSource, itemId = "", merchantId = "", status, cardId;
    /**
     * Filled from getStampDealUnlock() of a successful GET_DEALS_DETAILS response. It is reported
     * in the merchant slot of the deal pin-entry trackers and stays empty until such a response
     * arrives.
     */
    private String dealUnlockCode = "";
    /**
     * userStamps, stampCardId and stampCardStatus are copied from the last successful
     * GET_STAMP_DETAILS response and handed to view.showLink on each CLAIM_MILESTONE_REWARDS
     * failure. stampCardId is also the item id reported by the stamp trackers.
     */
    private String userStamps = "";
    private String stampCardId = "";
    private String trackingLabel = "";
    private String stampCardStatus = "";
    /**
     * Saved by the milestone and stamp submit methods. Together with quantity, rewardCode and
     * extraData, stampId and cardKey rebuild the claimMilestoneRequest body when a
     * CLAIM_MILESTONE_REWARDS response returns 0012.
     */
    private String stampId,cardKey;
    /**
     * tabPosition is set by fetchStampDetail, refreshStampCard and the toggle, remove and collect
     * methods. The detail handlers compare it with 1 and 2 to choose between view.showCount and
     * switching the activity tab, and the save, remove and collect handlers pass it to
     * showTabItem. quantity is kept for the milestone retry.
     */
    private int quantity,tabPosition = 0;
    /**
     * Set by the stamp and milestone submit methods. A value of 1 makes a successful COLLECT_STAMP
     * on the stamp card screen open the mile_stone_stamp dialog instead of collect_stamp.
     */
    private int milestoneType = 0;
    /**
     * dealName is set by the deal and stamp submit methods and shown by view.showNote on 7032
     * codes and in the 7014 message. While it is null those notes are skipped. rewardCode is kept
     * for the milestone retry.
     */
    private String dealName,rewardCode;
    /**
     * Extra JSON saved by the milestone submit methods, so that a 0012 retry of
     * CLAIM_MILESTONE_REWARDS sends the same extra data.
     */
    private JSONObject extraData;

    /**
     * activity must be a StampCardDetailActivity, because many branches cast it to reach
     * selectedIndex and the tab switching methods. screenSource chooses which success dialog
     * COLLECT_STAMP and ECHOSS_COLLECT_STAMP show: "stamp_card_detail" or "deals_detail". It must
     * not be null, because equalsIgnoreCase is called on it.
     */
    public StampCardDetailPresenter(Activity activity, String screenSource) {
        this.activity = activity;
        this.screenSource = screenSource;
    }

    /**
     * Receives the parsed response for a request sent with this presenter as the callback. Each
     * case casts response to the model class its request returns. The switch sits inside a try, so
     * an exception from a cast, a parseInt or a null field ends handling after loading and the
     * button state have already been reset.
     */
    @Override
    public void onResponse(ApiRequest requestType, Object response) {
        // Loading and the request's button state are cleared before anything else, so every call,
        // including the early N000 return, leaves the screen out of its loading state. The retry
        // branches show loading again before resending.
        view.hideLoading();
        view.showButtonState(requestType, false);

        // A response whose code is N000 ends handling here, before the switch, whatever the
        // request type. The cast assumes every non-null response extends BaseResponseModel.
        if (response != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("N000")) {
            return;
        }
        try {
            switch (requestType) {
                // Fills the stamp card screen. With a non-null getResponse(), the card id,
                // merchant id, stamp counts and status go into fields, the view receives the raw
                // response, and then the stamp grid and tab state are set. Without a response
                // body, 0012 retries, 0001 shows the invalid link dialog, and any other code shows
                // the generic error.
                case GET_STAMP_DETAILS:
                    if (response != null) {
                        if (((StampCardDetailsResponseModel) response).getResponse() != null) {

                            StampDetail stampDetail = ((StampCardDetailsResponseModel) response).getResponse();
                            itemId = stampDetail.getId();
                            merchantId = stampDetail.getMerchantID();
                            view.showAction(response, requestType);
                            // getTotalStamps() must be a numeric string. A null or non-numeric
                            // value throws NumberFormatException, which the outer catch swallows
                            // after showAction has already run.
                            int totalStamps = Integer.parseInt(stampDetail.getTotalStamps());
                            String userStampsNumber = stampDetail.getUserStamps();
                            userStamps = stampDetail.getUserStamps();
                            stampCardId = stampDetail.getId();
                            stampCardStatus = stampDetail.getStampCardStatus();
                            // The grid and tab update need getUserStamps(). When it is null, the
                            // view keeps only what showAction drew and no tab is chosen.
                            if (userStampsNumber != null) {
                                // Type 2 cards bring their own chop list from getChops(), which is
                                // passed straight through. Other types get a grid built here from
                                // the counts and are reported as their type, or as 0 when no type
                                // is present.
                                if (ValidationUtils.isPresent(stampDetail.getType()) && stampDetail.getType().equalsIgnoreCase("2")) {
                                    view.showStampDetail(stampDetail.getChops(), stampDetail,stampDetail.getType());
                                }
                                else {
                                    // Builds totalStamps entries and marks the first userStamps of
                                    // them with status 1 and active. For totalStamps 5 and
                                    // userStamps 2 the statuses are 1,1,0,0,0, with active
                                    // true,true,false,false,false. If userStamps exceeds
                                    // totalStamps every entry is active, and totalStamps 0 gives
                                    // an empty list.
                                    List<ActiveStamp> stampCards = new ArrayList<>();
                                    int userStamp = Integer.parseInt(userStampsNumber);
                                    for (int i = 0; i < totalStamps; i++) {
                                        ActiveStamp card = new ActiveStamp();
                                        if(i < userStamp) {
                                            card.setStatus("1");
                                            card.setActive(true);
                                        } else {
                                            card.setStatus("0");
                                            card.setActive(false);
                                        }
                                        stampCards.add(card);
                                    }
                                    view.showStampDetail(stampCards, stampDetail,ValidationUtils.isPresent(stampDetail.getType())?stampDetail.getType():"0");
                                }
                                // Status null or 0 resets the count to 0. Otherwise tabPosition 1
                                // or 2 goes to showCount unchanged, and any other position lets
                                // the status pick the activity tab: 1 active, 4 fully redeemed, 5
                                // expired, 6 unavailable. Other statuses change nothing. For
                                // example, status 4 with tabPosition 0 calls
                                // showFullyRedeemedState.
                                if (stampCardStatus == null || stampCardStatus.equalsIgnoreCase("0")) {
                                    view.showCount(0);
                                } else {
                                    if (tabPosition == 1) {
                                        view.showCount(tabPosition);
                                    } else if (tabPosition != 2) {
                                        if (stampCardStatus.equalsIgnoreCase("1")) {
                                            ((StampCardDetailActivity) activity).showActiveTab();
                                        } else if (stampCardStatus.equalsIgnoreCase("4")) {
                                            ((StampCardDetailActivity) activity).showFullyRedeemedState();
                                        } else if (stampCardStatus.equalsIgnoreCase("5")) {
                                            ((StampCardDetailActivity) activity).showExpiredState();
                                        } else if (stampCardStatus.equalsIgnoreCase("6")) {
                                            ((StampCardDetailActivity) activity).showUnavailableTab();
                                        }
                                    } else {
                                        view.showCount(tabPosition);
                                    }
                                }
                            }
                        } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            // Code 0012 carries a fresh token. The token is saved under
                            // prefs_user_token_no, the details request is rebuilt from itemId and
                            // status, and it is sent again with this presenter as the callback, so
                            // the next response re-enters this case.
                            requestType = ApiRequest.GET_STAMP_DETAILS;
                            JsonFactory jsonFactory = new JsonFactory(activity);
                            JSONObject json = jsonFactory.stampDetailsRequest(itemId, status);
                            String token = ((StampCardDetailsResponseModel) response).getToken();
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(requestType, json, this, null);
                        } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0001")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                        } else {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        }
                        return;
                    }
                    break;

                // Resets the activity's selectedIndex to -1 first. Only a 0000 code with a
                // response body reaches showAction. 0012 resends the promotion details request
                // built from itemId and status, 0001 shows the invalid link dialog, and other
                // codes show the generic error dialog.
                case GET_PROMOTION_DETAILS:
                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                    if (response != null) {
                        if (((PromotionDetailResponseModel) response).getResponse() != null && ((PromotionDetailResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            view.showAction(response, requestType);
                        } else if (((PromotionDetailResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            requestType = ApiRequest.GET_PROMOTION_DETAILS;
                            JsonFactory jsonFactory = new JsonFactory(activity);
                            JSONObject json = jsonFactory.promotionDetailsRequest(itemId, status);
                            String token = ((PromotionDetailResponseModel) response).getToken();
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(requestType, json, this, null);
                        } else if (((PromotionDetailResponseModel) response).getCode().equalsIgnoreCase("0001")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                        } else {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        }
                        return;
                    }
                    break;

                // Uses the same code handling as the promotion case. A success also saves the
                // deal's unlock flag and replaces itemId with the response's getUserStamps()
                // value, so later deal trackers, the deals retry here and the COLLECT_DEALS
                // trackers all use that value.
                case GET_DEALS_DETAILS:
                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                    if (response != null) {
                        if (((DealsDetailResponseModel) response).getResponse() != null && ((DealsDetailResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            dealUnlockCode = ((DealsDetailResponseModel) response).getResponse().getStampDealUnlock();
                            itemId = ((DealsDetailResponseModel) response).getResponse().getUserStamps();
                            view.showAction(response, requestType);
                            // The tab decision treats the values returned by getMerchantName() and
                            // getMerchantLogoURL() as status codes.
                            String merchantStatus = ((DealsDetailResponseModel) response).getResponse().getMerchantName();
                            String merchantAppStatus = ((DealsDetailResponseModel) response).getResponse().getMerchantLogoURL();

                            // A null first value, or a value of 1, resets the count to 0.
                            // Otherwise tabPosition 1 or 2 goes to showCount, and other positions
                            // pick a tab. Value 2 opens the redeemable tab when the second value
                            // is 1 or 2 and the active tab otherwise; 3 shows fully redeemed, 4
                            // expired, 5 unavailable. For example, 2 with a second value of 3
                            // shows the active tab.
                            if (merchantStatus != null && !merchantStatus.equalsIgnoreCase("1")) {
                                if (tabPosition == 1) {
                                    view.showCount(tabPosition);
                                } else if (tabPosition != 2) {
                                    if (merchantStatus.equalsIgnoreCase("2")) {
                                        if(merchantAppStatus.equalsIgnoreCase("1") || merchantAppStatus.equalsIgnoreCase("2")) {
                                            ((StampCardDetailActivity)activity).showRedeemableTab();
                                        }
                                        else {
                                            ((StampCardDetailActivity) activity).showActiveTab();
                                        }
                                    } else if (merchantStatus.equalsIgnoreCase("3")) {
                                        ((StampCardDetailActivity) activity).showFullyRedeemedState();
                                    } else if (merchantStatus.equalsIgnoreCase("4")) {
                                        ((StampCardDetailActivity) activity).showExpiredState();
                                    } else if (merchantStatus.equalsIgnoreCase("5")) {
                                        ((StampCardDetailActivity) activity).showUnavailableTab();
                                    }
                                } else {
                                    view.showCount(tabPosition);
                                }
                            } else {
                                view.showCount(0);
                            }
                        } else if (((DealsDetailResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            // Resends GET_DEALS_DETAILS after saving the refreshed token, with the
                            // body built from the current itemId and status.
                            requestType = ApiRequest.GET_DEALS_DETAILS;
                            JsonFactory jsonFactory = new JsonFactory(activity);
                            JSONObject json = jsonFactory.dealsDetailsRequest(itemId, status);
                            String token = ((DealsDetailResponseModel) response).getToken();
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(requestType, json, this, null);
                        } else if (((DealsDetailResponseModel) response).getCode().equalsIgnoreCase("0001")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                        } else {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        }
                        return;
                    }
                    break;

                // Shares its body with SAVE_PROMOTIOIN. Because requestType here is
                // REMOVE_PROMOTIOIN, the equality test is false, so a 0000 code shows the removed
                // text before showTabItem refreshes the tab at tabPosition.
                case REMOVE_PROMOTIOIN:
                    if (response != null) {
                        if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            if (requestType == ApiRequest.SAVE_PROMOTIOIN) {
                                view.showStatus(activity.getResources().getString(R.string.saved_to_my_rewards), R.color.snackbar_green);
                            } else {
                                view.showStatus(activity.getResources().getString(R.string.remove_to_my_rewards), R.color.snackbar_green);
                            }
                            view.showTabItem(response, tabPosition);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            String token = ((BaseResponseModel) response).getToken();
                            Prefs.putString("prefs_user_token_no", token);
                            // On 0012 only the token is saved, and a REFRESH_TOKEN request is sent
                            // with no body and no callback. The save or remove request itself is
                            // not resent from here.
                            TribeServiceApi.getInstance(activity).sendRequest(ApiRequest.REFRESH_TOKEN, null, null, null);
                        } else {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        }
                        return;
                    }
                    break;
                // For a save: 0000 shows the saved text in green and refreshes the tab item, 0012
                // saves the token and sends REFRESH_TOKEN, and any other code shows the generic
                // error dialog.
                case SAVE_PROMOTIOIN:
                    if (response != null) {
                        if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            if (requestType == ApiRequest.SAVE_PROMOTIOIN) {
                                view.showStatus(activity.getResources().getString(R.string.saved_to_my_rewards), R.color.snackbar_green);
                            } else {
                                view.showStatus(activity.getResources().getString(R.string.remove_to_my_rewards), R.color.snackbar_green);
                            }
                            view.showTabItem(response, tabPosition);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            String token = ((BaseResponseModel) response).getToken();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(ApiRequest.REFRESH_TOKEN, null, null, null);
                        } else {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        }
                        return;
                    }
                    break;

                // Unlike the cases above, the code is checked for null before each comparison, so
                // a missing code ends in the generic error dialog. 7001 and unlisted codes both
                // show that dialog, and 7003 shows the invalid link dialog. This request has no
                // 0012 handling.
                case DELETE_DEAL_DATA:
                    view.hideLoading();
                    if (response != null) {
                        if (((BaseResponseModel) response).getCode() != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            view.showStatus(activity.getResources().getString(R.string.remove_to_my_rewards), R.color.snackbar_green);
                            view.showTabItem(response, tabPosition);
                        } else if (((BaseResponseModel) response).getCode() != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("7001")) {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        } else if (((BaseResponseModel) response).getCode() != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("7003")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                        } else {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        }
                        return;
                    }
                    break;

                // On 0000, a count of -1 in the response is rewritten to 0 before showTabItem
                // receives the response, so that value reaches the tab as 0.
                case DELETE_STAMP_DATA:
                    view.hideLoading();
                    if (response != null) {
                        if (((AddNewStampCardModel) response).getCode() != null && ((AddNewStampCardModel) response).getCode().equalsIgnoreCase("0000")) {
                            view.showStatus(activity.getResources().getString(R.string.remove_to_my_rewards), R.color.snackbar_green);
                            if(((AddNewStampCardModel) response).response.getCount().equalsIgnoreCase("-1")) {
                                ((AddNewStampCardModel) response).response.setCount("0");
                            }
                            view.showTabItem(response, tabPosition);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            String token = ((BaseResponseModel) response).getToken();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(ApiRequest.REFRESH_TOKEN, null, null, null);
                        } else {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        }
                        return;
                    }
                    break;

                // Handles the result of reportCollectError. Codes 7005 and 7026 both show the
                // pin_code_disable banner with the response, and any other code opens the stamp
                // error dialog.
                case ECHOSS_FAILURE:
                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                    if (response != null) {
                        if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7005")) {
                            view.showBanner("", "", "pin_code_disable", response);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                            view.showBanner("", "", "pin_code_disable", response);
                        } else {
                            DialogHelper.showStampErrorDialog(activity);
                        }
                    }
                    break;

                // 0000 shows the stamp-card-added message and sends a redemption event. Every
                // listed error code except 7021 sends a redemption event carrying the server
                // message, then shows a message, a dialog, or view.showCode for 7032.
                case ADD_NEW_STAMP_CARD:
                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                    if (response != null) {
                        if (((BaseResponseModel) response).getCode() != null) {
                            if (((BaseResponseModel) response).getCode().equals("0000")) {
                                view.showHomeMessage(activity.getResources().getString(R.string.msg_stamp_card_added), R.color.snackbar_green);
                                RedemptionAnalyticsEvent redemptionAnalyticsEvent = new RedemptionAnalyticsEvent();
                                // The logged-in flag is the string true only when both
                                // pref_access_id and prefs_user_token_no are non-empty in Prefs.
                                // Latitude and longitude come from AppUtils as strings, and cardId
                                // and trackingLabel fill the item and label slots.
                                redemptionAnalyticsEvent.send("redemption flow interaction", DeviceInfo.getDeviceId(activity), "", "click",
                                        "redemption flow interaction", "unlock a new stamp card", AppUtils.getLatitude(activity).toString(), AppUtils.getLongitude(activity).toString(),
                                        cardId, "stamp card", !Prefs.getString("pref_access_id", "").isEmpty() && !Prefs.getString("prefs_user_token_no", "").isEmpty() ? "true" : "false", Prefs.getString("pref_access_id", ""), "discovery", "en",
                                        "stamp card details", trackingLabel);
                            }else if(((BaseResponseModel) response).getCode().equalsIgnoreCase("7032")){
                                // 7032 colours the code with the error colour through
                                // view.showCode and then records the failure event.
                                view.showCode(R.color.error_msg);
                                trackRedemptionEvent(((BaseResponseModel) response).getMessage(), trackingLabel, "unlock a new stamp card", cardId, "stamp card", "stamp card details");
                            }else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("5000")) {
                                trackRedemptionEvent(((BaseResponseModel) response).getMessage(), trackingLabel, "unlock a new stamp card", cardId, "stamp card", "stamp card details");
                                view.showHomeMessage(activity.getResources().getString(R.string.internal_server_error), R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("5001")) {
                                trackRedemptionEvent(((BaseResponseModel) response).getMessage(), trackingLabel, "unlock a new stamp card", cardId, "stamp card", "stamp card details");
                                view.showHomeMessage(activity.getResources().getString(R.string.technical_error), R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7028")) {
                                trackRedemptionEvent(((BaseResponseModel) response).getMessage(), trackingLabel, "unlock a new stamp card", cardId, "stamp card", "stamp card details");
                                view.showHomeMessage(activity.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                                trackRedemptionEvent(((BaseResponseModel) response).getMessage(), trackingLabel, "unlock a new stamp card", cardId, "stamp card", "stamp card details");
                                view.showHomeMessage(activity.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                                trackRedemptionEvent(((BaseResponseModel) response).getMessage(), trackingLabel, "unlock a new stamp card", cardId, "stamp card", "stamp card details");
                                view.showHomeMessage(activity.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                                trackRedemptionEvent(((BaseResponseModel) response).getMessage(), trackingLabel, "unlock a new stamp card", cardId, "stamp card", "stamp card details");
                                DialogHelper.showPincodeDisabledDialog(activity);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7021")) {
                                // 7021 shows the invalid link dialog, passing this presenter, and
                                // is the one error in this case that records no event.
                                DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                            } else {
                                trackRedemptionEvent(((BaseResponseModel) response).getMessage(), trackingLabel, "unlock a new stamp card", cardId, "stamp card", "stamp card details");
                                DialogHelper.showErrorDialog(activity, "something_went_wrong");
                            }
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            requestType = ApiRequest.ADD_NEW_STAMP_CARD;
                            JsonFactory jsonFactory = new JsonFactory(activity);
                            JSONObject json = jsonFactory.addStampCardRequest();
                            String token = ((BaseResponseModel) response).getToken();
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(requestType, json, this, null);
                        } else {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        }
                    }
                    break;

                // Handles the result of toggleStampSaved. 0000 shows the saved text and refreshes
                // the tab item and the count for tabPosition. 7032 shows the note only when
                // dealName is set. 5000, 5001, 7028, 7024 and 7025 each map to one message string,
                // 7026 to the pin disabled dialog, and 7021 to the invalid link dialog.
                case COLLECT_STAMP_CARD:
                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                    if (response != null) {
                        if (((BaseResponseModel) response).getCode().equals("0000")) {
                            view.showStatus(activity.getResources().getString(R.string.saved_to_my_rewards), R.color.snackbar_green);
                            view.showTabItem(response, tabPosition);
                            view.showCount(tabPosition);
                        }else if(((BaseResponseModel) response).getCode().equalsIgnoreCase("7032")){
                            if (dealName != null) {
                                view.showNote(dealName);
                            }
                        }else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("5000")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.internal_server_error), R.color.error_msg);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("5001")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.technical_error), R.color.error_msg);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7028")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                            DialogHelper.showPincodeDisabledDialog(activity);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7021")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                        } else if (((AddNewStampCardModel) response).getCode().equalsIgnoreCase("0012")) {
                            // On 0012 the token is saved and COLLECT_STAMP_CARD is resent for the
                            // cardId stored by toggleStampSaved, so the response returns to this
                            // case.
                            requestType = ApiRequest.COLLECT_STAMP_CARD;
                            JsonFactory jsonFactory = new JsonFactory(activity);
                            JSONObject json = jsonFactory.buildIdQueryRequest(cardId);
                            String token = ((AddNewStampCardModel) response).getToken();
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(requestType, json, this, null);
                        } else {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        }
                    }
                    break;

                // Handles the result of collectDeal; 0000 is handled as in COLLECT_STAMP_CARD.
                // 7001 and unlisted codes give the generic error dialog. The 7032, 5000, 5001,
                // 7008, 7005 and 7003 branches each also send a deal redemption event tagged
                // get_a_deal with the server message.
                case COLLECT_DEALS_CARD:
                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                    if (response != null) {
                        if (((BaseResponseModel) response).getCode().equals("0000")) {
                            view.showStatus(activity.getResources().getString(R.string.saved_to_my_rewards), R.color.snackbar_green);
                            view.showTabItem(response, tabPosition);
                            view.showCount(tabPosition);
                        } else if (((BaseResponseModel) response).getCode().equals("7001")) {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            // Resends COLLECT_DEALS_CARD for the cardId stored by collectDeal,
                            // after saving the refreshed token.
                            requestType = ApiRequest.COLLECT_DEALS_CARD;
                            JsonFactory jsonFactory = new JsonFactory(activity);
                            JSONObject json = jsonFactory.buildIdQueryRequest(cardId);
                            String token = ((AddNewStampCardModel) response).getToken();
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(requestType, json, this, null);
                        }else if(((BaseResponseModel) response).getCode().equalsIgnoreCase("7032")){
                            if (dealName != null) {
                                view.showNote(dealName);
                            }
                            trackDealRedemption(((BaseResponseModel) response).getMessage(),"get_a_deal");
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("5000")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.internal_server_error), R.color.error_msg);
                            trackDealRedemption(((BaseResponseModel) response).getMessage(),"get_a_deal");
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("5001")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.technical_error), R.color.error_msg);
                            trackDealRedemption(((BaseResponseModel) response).getMessage(),"get_a_deal");
                        }  else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7008")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                            trackDealRedemption(((BaseResponseModel) response).getMessage(),"get_a_deal");
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7005")) {
                            DialogHelper.showPincodeDisabledDialog(activity);
                            trackDealRedemption(((BaseResponseModel) response).getMessage(),"get_a_deal");
                        }
                        else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7003")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                            trackDealRedemption(((BaseResponseModel) response).getMessage(),"get_a_deal");
                        }  else {
                            DialogHelper.showErrorDialog(activity, "something_went_wrong");
                        }
                    }
                    break;

                // Handles a stamp collection sent by submitStampChop or submitPinIndexed. Any
                // non-0000 code first records a failure event. Then 0000 shows the success dialog
                // and success events, and each listed error shows its message or dialog, usually
                // with a stamp redemption event.
                case COLLECT_STAMP:
                    if (response != null) {
                        if (((StampCardDetailsResponseModel) response).getCode() != null) {
                            if (!((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                                // The two AppState flags pick the tracker. Filter applied without
                                // filter search records chopped_error through InteractionTracker.
                                // Search without applied records an incorrect pin entry through
                                // PurchaseFlowTracker. When both flags are equal, nothing is
                                // recorded.
                                if (AppState.getInstance().getFilterApplied() && !AppState.getInstance().getFilterSearch()) {
                                    new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards",
                                            "chopped_error", stampCardId,
                                            "stamp card", "stamp_cards","stamp_card_details", "Stamp Card Details");
                                } else if (!AppState.getInstance().getFilterApplied() && AppState.getInstance().getFilterSearch()) {
                                    new PurchaseFlowTracker(activity).trackPinEntry("pin entry", "incorrect pin",
                                            "pin", "submitted_pin_redeem_stamp", merchantId,
                                            dealName, stampCardId, "stamp card", "pin_code", "redemption", "Merchant Pin Entry");
                                }
                            }
                            if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                                StampDetail stampDetail = ((StampCardDetailsResponseModel) response).getResponse();
                                // screenSource decides the success UI. On the stamp card screen
                                // progress is hidden and a dialog receives the activity's
                                // selectedIndex. On the deals screen a plain dialog is shown, and
                                // any other source shows nothing.
                                if (screenSource.equalsIgnoreCase("stamp_card_detail")) {
                                    view.hideProgress();
                                    // selectedIndex is passed to the dialog before it is reset to
                                    // -1 below; swapping those steps would hand -1 to the dialog.
                                    if(milestoneType == 1){
                                        view.showHomeDialogCode("", activity.getResources().getString(R.string.congratulations_msg_stamp), "mile_stone_stamp", response, ((StampCardDetailActivity)activity).selectedIndex);
                                    }else{
                                        view.showHomeDialogCode("", activity.getResources().getString(R.string.congratulations_msg_stamp), "collect_stamp", response, ((StampCardDetailActivity)activity).selectedIndex);
                                    }
                                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                                    // When the response's stamp deal unlock flag is 1, list mode
                                    // is turned on in AppState and the first-stamp verification
                                    // onboarding event is sent.
                                    if (stampDetail != null && stampDetail.getStampDealUnlock() != null && ((StampCardDetailsResponseModel) response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                        AppState.getInstance().setListMode(true);
                                        new InteractionTracker(activity).trackOnboardingVerify("onboarding_interaction", "verifyed_first_stamp","my_rewards",
                                                "my_rewards", "verify_first_stamp");
                                    }
                                } else if (screenSource.equalsIgnoreCase("deals_detail")) {
                                    view.showHomeDialog("", activity.getResources().getString(R.string.congratulations_msg_stamp), "collect_stamp", response);
                                }
                                // Success events follow the same flag rule as failures, but the
                                // search path sends both a correct pin entry and an
                                // entered_pin_correct interaction. stampDetail.getId() is read in
                                // either branch, so a success without a response body throws into
                                // the outer catch after the dialog is shown.
                                if(AppState.getInstance().getFilterApplied() && !AppState.getInstance().getFilterSearch()) {
                                    new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", null,"stamp_cards",
                                            "chopped_success", stampDetail.getId(), "stamp card",
                                            "stamp_cards","stamp_card_details", "Stamp Card Details");
                                } else if(!AppState.getInstance().getFilterApplied() && AppState.getInstance().getFilterSearch()){
                                    new PurchaseFlowTracker(activity).trackPinEntry("pin entry", null,
                                            "pin", "submitted_pin_redeem_stamp", merchantId,
                                            dealName, stampCardId, "stamp card", "pin_code", "redemption", "Merchant Pin Entry");
                                    new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", null,"stamp_cards",
                                            "entered_pin_correct", stampDetail.getId(), "stamp card",
                                            "stamp_cards","stamp_card_details" , "Stamp Card Details");
                                }
                            } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("4001")) {
                                // 4001 shows the server message as a warning and records an
                                // incorrect pin event. The other listed codes send the server
                                // message as the event reason.
                                String message = ((StampCardDetailsResponseModel) response).getMessage();
                                view.showWarning(message);
                                trackStampRedemption("incorrect pin", "entered_pin_incorrect");
                            } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7021")) {
                                DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                                trackStampRedemption(((StampCardDetailsResponseModel) response).getMessage(), "collected_stamp_card");
                            }else if(((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7032")){
                                if (dealName != null) {
                                    view.showNote(dealName);
                                }
                                trackStampRedemption(((StampCardDetailsResponseModel) response).getMessage(), "collected_stamp_card");

                            } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7028")) {
                                view.showHomeMessage(activity.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                                trackStampRedemption(((StampCardDetailsResponseModel) response).getMessage(), "collected_stamp_card");
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                                view.showHomeMessage(activity.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                                trackStampRedemption(((StampCardDetailsResponseModel) response).getMessage(), "collected_stamp_card");
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                                view.showHomeMessage(activity.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                                trackStampRedemption(((StampCardDetailsResponseModel) response).getMessage(), "collected_stamp_card");
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("S001")) {
                                // S001 sends the user to the login screen and records no event.
                                AppUtils.navigateToLogin(activity);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                                view.showHomeDialog("", "", "pin_code_disable", response);
                                trackStampRedemption(((StampCardDetailsResponseModel) response).getMessage(), "collected_stamp_card");
                            } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("4006")) {
                                DialogHelper.showStampErrorDialog(activity);
                                trackStampRedemption(((StampCardDetailsResponseModel) response).getMessage(), "collected_stamp_card");
                            } else {
                                view.showHomeDialog("", "", "something_went_wrong", response);
                            }
                        } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            requestType = ApiRequest.COLLECT_STAMP;
                            JsonFactory jsonFactory = new JsonFactory(activity);
                            JSONObject json = jsonFactory.stampDetailsRequest(itemId, status);
                            String token = ((StampCardDetailsResponseModel) response).getToken();
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(requestType, json, StampCardDetailPresenter.this, null);
                        }
                    }
                    break;

                // Resets selectedIndex and records one pin-entry event for every response that has
                // a code. It then maps codes to the same messages as COLLECT_STAMP, without
                // further events.
                case ECHOSS_COLLECT_STAMP:
                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                    if (response != null) {
                        if (((StampCardDetailsResponseModel) response).getCode() != null) {
                            // The pin-entry error is null for 0000 and the lower-cased server
                            // message otherwise, so a message of Invalid PIN becomes invalid pin.
                            // A null message on a failure throws into the outer catch before any
                            // UI change.
                            String errorMessage = ((StampCardDetailsResponseModel)response).getCode().equalsIgnoreCase("0000")?null:
                                    ((StampCardDetailsResponseModel) response).getMessage().toLowerCase();
                            new PurchaseFlowTracker(activity).trackPinEntry("pin entry", errorMessage,
                                    "pin", "submitted_pin_redeem_stamp", merchantId,dealName, stampCardId, "stamp card", "pin_code", "redemption", "Merchant Pin Entry");
                            if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                                if (screenSource.equalsIgnoreCase("stamp_card_detail")) {
                                    view.hideProgress();
                                    // On the stamp card screen, success shows the one_stamp_added
                                    // message instead of a dialog.
                                    view.showHomeMessage(activity.getResources().getString(R.string.one_stamp_added), R.color.error_msg);
                                } else if (screenSource.equalsIgnoreCase("deals_detail")) {
                                    view.showHomeDialog("", activity.getResources().getString(R.string.congratulations_msg_stamp), "collect_stamp", response);
                                }
                            }else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("4001")) {
                                String message = ((StampCardDetailsResponseModel) response).getMessage();
                                view.showWarning(message);
                            } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7021")) {
                                DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                            }else if(((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7032")){
                                if (dealName != null) {
                                    view.showNote(dealName);
                                }
                            } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7028")) {
                                view.showHomeMessage(activity.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                                view.showHomeMessage(activity.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                                view.showHomeMessage(activity.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("S001")) {
                                AppUtils.navigateToLogin(activity);
                            }else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                                view.showHomeDialog("", "", "pin_code_disable", response);
                            } else {
                                view.showHomeDialog("", "", "something_went_wrong", response);
                            }
                        } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            requestType = ApiRequest.ECHOSS_COLLECT_STAMP;
                            JsonFactory jsonFactory = new JsonFactory(activity);
                            JSONObject json = jsonFactory.stampDetailsRequest(itemId, status);
                            String token = ((StampCardDetailsResponseModel) response).getToken();
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(requestType, json, StampCardDetailPresenter.this, null);
                        }
                    }
                    break;

                // Runs only when the response is a StampCardDetailsResponseModel. A pin-entry
                // event with dealUnlockCode and itemId is recorded first. Then 0000 does nothing
                // more, 0012 saves the token and sends REFRESH_TOKEN, and the other codes map to
                // warnings, notes, messages or dialogs.
                case ECHOSS_COLLECT_DEALS:
                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                    if (response != null && response instanceof StampCardDetailsResponseModel) {
                        String errorMessage = ((StampCardDetailsResponseModel)response).getCode().equalsIgnoreCase("0000")?null:
                                ((StampCardDetailsResponseModel) response).getMessage().toLowerCase();
                        new PurchaseFlowTracker(activity).trackPinEntry("pin entry", errorMessage,
                                "pin", "submitted_pin_redeem_deal", dealUnlockCode,dealName, itemId, "deal", "pin_code", "redemption", "Merchant Pin Entry");
                        if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            // a successful deal collection needs no further handling here
                        }else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            String token = ((BaseResponseModel) response).getToken();
                            Prefs.putString("prefs_user_token_no", token);
                            // Only the token is refreshed here; the collect request is not resent.
                            TribeServiceApi.getInstance(activity).sendRequest(ApiRequest.REFRESH_TOKEN, null, null, null);
                        }else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("4001")) {
                            String message = ((StampCardDetailsResponseModel) response).getMessage();
                            view.showWarning(message);

                        }else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                            String message = ((StampCardDetailsResponseModel) response).getMessage();
                            view.showWarning(message);

                        } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7021")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);

                        } else if(((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7032")){
                            if (dealName != null) {
                                view.showNote(dealName);
                            }

                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7028")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7008")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                        }else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7005")) {
                            view.showHomeDialog("", "", "pin_code_disable", response);
                        } else {
                            view.showHomeDialog("", "", "something_went_wrong", response);
                        }
                    }

                    break;

                // Handles the result of submitDealChop or submitDealPin, and only for a
                // StampCardDetailsResponseModel. A non-0000 code records a failure event by the
                // same AppState flag rule as COLLECT_STAMP. Apart from 0000 and 0012, every branch
                // records a deal redemption event, tagged entered_pin_incorrect for 4001 and
                // redeemed_deal otherwise.
                case COLLECT_DEALS:
                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                    if (response != null && response instanceof StampCardDetailsResponseModel) {
                        if (!((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            if (AppState.getInstance().getFilterApplied() && !AppState.getInstance().getFilterSearch()) {
                                new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals",
                                        "chopped_error", "" + itemId,
                                        "deal", "deals", "deal_details", "Deal Details");
                            } else if (!AppState.getInstance().getFilterApplied() && AppState.getInstance().getFilterSearch()) {
                                new PurchaseFlowTracker(activity).trackPinEntry("pin entry", "incorrect pin",
                                        "pin", "submitted_pin_redeem_deal", dealUnlockCode,
                                        dealName, itemId, "deal", "pin_code", "redemption", "Merchant Pin Entry");
                            }
                        }
                        // Success shows the claim-reward card for the deal. Unlike COLLECT_STAMP,
                        // the else branch here covers every state except filter applied without
                        // search, so both flags false or both true also record the pin entry and
                        // entered_pin_correct events.
                        if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            view.showCard("", activity.getResources().getString(R.string.claim_reward_deals), "collect_deal", response);
                            if(AppState.getInstance().getFilterApplied() && !AppState.getInstance().getFilterSearch()) {
                                new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals",
                                        "chopped_success", "" + itemId,
                                        "deal", "deals", "deal_details", "Deal Details");
                            } else {
                                new PurchaseFlowTracker(activity).trackPinEntry("pin entry", null,
                                        "pin", "submitted_pin_redeem_deal", dealUnlockCode,
                                        dealName, itemId, "deal", "pin_code", "redemption", "Merchant Pin Entry");
                                new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals",
                                        "entered_pin_correct", "" + itemId,
                                        "deal", "deals", "deal_details", "Deal Details");
                            }
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            String token = ((BaseResponseModel) response).getToken();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(ApiRequest.REFRESH_TOKEN, null, null, null);
                        } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("4001")) {
                            String message = ((StampCardDetailsResponseModel) response).getMessage();
                            view.showWarning(message);
                            trackDealRedemption("incorrect pin","entered_pin_incorrect");
                        } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                            String message = ((StampCardDetailsResponseModel) response).getMessage();
                            view.showWarning(message);
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7021")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        }else if(((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7032")){
                            if (dealName != null) {
                                view.showNote(dealName);
                            }
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7028")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7014")) {
                            // For a dealName of Set A, the message is the oops text, a space, Set
                            // A, a space, then the coupon_fully_redeemed text. With no dealName,
                            // only the event is recorded.
                            if (dealName != null)
                                view.showHomeMessage(activity.getResources().getString(R.string.oops) + " "
                                        + dealName + " " + activity.getResources().getString(R.string.coupon_fully_redeemed), R.color.error_msg);
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        }else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7008")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7005")) {
                            view.showHomeDialog("", "", "pin_code_disable", response);
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        }else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("4006")) {
                            DialogHelper.showStampErrorDialog(activity);
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        } else {
                            view.showHomeDialog("", "", "something_went_wrong", response);
                            trackDealRedemption(((StampCardDetailsResponseModel) response).getMessage(),"redeemed_deal");
                        }
                    }
                    break;

                // Handles the result of submitMilestoneChop or submitMilestonePin. 0000 shows the
                // reward_stamp dialog with the response body and selectedIndex, which this case
                // does not reset. 0012 rebuilds and resends the claim. Each other code shows its
                // message or dialog, reports the code to view.showLink, then sends unlock deal
                // error events when the body's unlock flag is 1.
                case CLAIM_MILESTONE_REWARDS:
                    if (response != null) {
                        if (((MileStoneStampClaimBaseResponse) response).getCode().equalsIgnoreCase("0000")) {
                            view.showHomeDialogCode("", activity.getResources().getString(R.string.congratulations_msg_stamp), "reward_stamp", ((MileStoneStampClaimBaseResponse) response).getResponse(),((StampCardDetailActivity)activity).selectedIndex);
                        } else if (((MileStoneStampClaimBaseResponse) response).getCode().equalsIgnoreCase("0012")) {
                            requestType = ApiRequest.CLAIM_MILESTONE_REWARDS;
                            JsonFactory jsonFactory = new JsonFactory(activity);
                            // The retry body is rebuilt from cardKey, stampId, quantity,
                            // rewardCode and extraData saved by the submit method, plus the status
                            // field. The refreshed token is saved before sending.
                            JSONObject json = jsonFactory.claimMilestoneRequest(cardKey, stampId, String.valueOf(quantity), status,rewardCode,extraData);
                            String token = ((BaseResponseModel) response).getToken();
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(activity).sendRequest(requestType, json, StampCardDetailPresenter.this, null);
                        } else if (((MileStoneStampClaimBaseResponse) response).getCode().equalsIgnoreCase("4001")) {
                            String message = ((MileStoneStampClaimBaseResponse) response).getMessage();
                            view.showWarning(message);
                            // showLink receives the result code plus stampCardId, userStamps,
                            // dealName and stampCardStatus. The card fields come from the last
                            // GET_STAMP_DETAILS, so without a prior details load they are empty
                            // strings.
                            view.showLink("4001", stampCardId, userStamps, dealName,stampCardStatus);
                            // getResponse() is dereferenced for the unlock flag, so an error
                            // without a body throws into the outer catch after showLink has run.
                            // When the flag is 1, AppState's search text fills the event's item
                            // slot.
                            if(((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock() != null && ((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                trackRedemptionEvent("unlock deal error","","unlock deal",AppState.getInstance().getSearchText(),"deal","stamp card details");
                                reportVerifyFirstStampError();
                            }

                        } else if (((MileStoneStampClaimBaseResponse) response).getCode().equalsIgnoreCase("7021")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                            view.showLink("7021", stampCardId, userStamps, dealName,stampCardStatus);
                            if(((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock() != null && ((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                trackRedemptionEvent("unlock deal error","","unlock deal",AppState.getInstance().getSearchText(),"deal","stamp card details");
                                reportVerifyFirstStampError();
                            }

                        } else if(((MileStoneStampClaimBaseResponse) response).getCode().equalsIgnoreCase("7032")){
                            if (dealName != null) {
                                view.showNote(dealName);
                            }
                            view.showLink("7032", stampCardId, userStamps, dealName,stampCardStatus);
                            if(((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock() != null && ((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                trackRedemptionEvent("unlock deal error","","unlock deal",AppState.getInstance().getSearchText(),"deal","stamp card details");
                                reportVerifyFirstStampError();
                            }


                        } else if (((MileStoneStampClaimBaseResponse) response).getCode().equalsIgnoreCase("7028")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                            view.showLink("7028", stampCardId, userStamps, dealName,stampCardStatus);
                            if(((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock() != null && ((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                trackRedemptionEvent("unlock deal error","","unlock deal",AppState.getInstance().getSearchText(),"deal","stamp card details");
                                reportVerifyFirstStampError();
                            }

                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                            view.showLink("7024", stampCardId, userStamps, dealName,stampCardStatus);
                            if(((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock() != null && ((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                trackRedemptionEvent("unlock deal error","","unlock deal",AppState.getInstance().getSearchText(),"deal","stamp card details");
                                reportVerifyFirstStampError();
                            }

                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                            view.showLink("7025", stampCardId, userStamps, dealName,stampCardStatus);
                            if(((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock() != null && ((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                trackRedemptionEvent("unlock deal error","","unlock deal",AppState.getInstance().getSearchText(),"deal","stamp card details");
                                reportVerifyFirstStampError();
                            }

                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("S001")) {
                            AppUtils.navigateToLogin(activity);
                            view.showLink("S001", stampCardId, userStamps, dealName,stampCardStatus);
                            if(((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock() != null && ((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                trackRedemptionEvent("unlock deal error","","unlock deal",AppState.getInstance().getSearchText(),"deal","stamp card details");
                                reportVerifyFirstStampError();
                            }

                        } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                            view.showHomeDialog("", "", "pin_code_disable", response);
                            view.showLink("7026", stampCardId, userStamps, dealName,stampCardStatus);
                            if(((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock() != null && ((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                trackRedemptionEvent("unlock deal error","","unlock deal",AppState.getInstance().getSearchText(),"deal","stamp card details");
                                reportVerifyFirstStampError();
                            }

                        } else if (((MileStoneStampClaimBaseResponse) response).getCode().equalsIgnoreCase("4006")) {
                            DialogHelper.showStampErrorDialog(activity);
                            view.showLink("4006", stampCardId, userStamps, dealName,stampCardStatus);
                            if(((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock() != null
                                    && ((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                trackRedemptionEvent("unlock deal error","","unlock deal",AppState.getInstance().getSearchText(),"deal","stamp card details");
                                reportVerifyFirstStampError();
                            }

                        } else {
                            view.showHomeDialog("", "", "something_went_wrong", response);
                            view.showLink("something_went_wrong", stampCardId, userStamps, dealName,stampCardStatus);
                            if(((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock() != null && ((MileStoneStampClaimBaseResponse)response).getResponse().getStampDealUnlock().equalsIgnoreCase("1")) {
                                trackRedemptionEvent("unlock deal error","","unlock deal",AppState.getInstance().getSearchText(),"deal","stamp card details");
                                reportVerifyFirstStampError();
                            }
                        }
                    }
                    break;

                // Handles the result of submitStampPin, and only for a
                // ClaimStampCardResponseBaseModel. A non-0000 code first records chopped_error
                // when the filter is applied without search, and an incorrect pin entry otherwise.
                // Every code except 0000 then records an event: 4001 is tagged
                // entered_pin_incorrect_redeem, the rest claimed_stamp_card.
                case CLAIM_STAMP_CARD:
                    ((StampCardDetailActivity)activity).selectedIndex = -1;
                    if (response != null && response instanceof ClaimStampCardResponseBaseModel) {
                        if (!((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("0000")) {
                            if (AppState.getInstance().getFilterApplied() && !AppState.getInstance().getFilterSearch()) {
                                new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards",
                                        "chopped_error", stampCardId,
                                        "stamp card", "stamp_cards","stamp_card_details", "Stamp Card Details");
                            } else {
                                new PurchaseFlowTracker(activity).trackPinEntry("pin entry", "incorrect pin",
                                        "pin", "submitted_pin_redeem_stamp", merchantId,
                                        dealName, stampCardId, "stamp card", "pin_code", "redemption", "Merchant Pin Entry");
                            }
                        }

                        if (((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("0000")) {
                            view.showTitle(activity.getResources().getString(R.string.claim_rewards));
                            // Success retitles the screen with claim_rewards and passes subtitle
                            // 4, then records success events. The pin-entry event on the else path
                            // reports itemId as the item.
                            view.showSubtitle("4");
                            if(AppState.getInstance().getFilterApplied() && !AppState.getInstance().getFilterSearch()) {
                                new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards",
                                        "chopped_success", ((ClaimStampCardResponseBaseModel)response).getResponse().getId(),
                                        "stamp card", "stamp_cards","stamp_card_details", "Stamp Card Details");
                            } else {
                                new PurchaseFlowTracker(activity).trackPinEntry("pin entry", null,
                                        "pin", "submitted_pin_redeem_stamp", merchantId,
                                        dealName, itemId, "stamp card", "pin_code", "redemption", "Merchant Pin Entry");
                                new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards",
                                        "entered_pin_correct_redeem", ((ClaimStampCardResponseBaseModel)response).getResponse().getId(),
                                        "stamp card", "stamp_cards","stamp_card_details" , "Stamp Card Details");
                            }
                        } else if (((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("4001")) {
                            String message = ((ClaimStampCardResponseBaseModel) response).getMessage();
                            view.showWarning(message);
                            trackStampRedemption("incorrect pin", "entered_pin_incorrect_redeem");
                        } else if (((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("7021")) {
                            DialogHelper.showInvalidLinkDialog(activity, StampCardDetailPresenter.this);
                            trackStampRedemption(((ClaimStampCardResponseBaseModel) response).getMessage(), "claimed_stamp_card");
                        }else if(((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("7032")){
                            trackStampRedemption(((ClaimStampCardResponseBaseModel) response).getMessage(), "claimed_stamp_card");
                            if (dealName != null) {
                                view.showNote(dealName);
                            }
                        } else if (((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("7028")) {
                            trackStampRedemption(((ClaimStampCardResponseBaseModel) response).getMessage(), "claimed_stamp_card");
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                        } else if (((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("7024")) {
                            trackStampRedemption(((ClaimStampCardResponseBaseModel) response).getMessage(), "claimed_stamp_card");
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                        } else if (((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("7025")) {
                            trackStampRedemption(((ClaimStampCardResponseBaseModel) response).getMessage(), "claimed_stamp_card");
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                        } else if (((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("S001")) {
                            trackStampRedemption(((ClaimStampCardResponseBaseModel) response).getMessage(), "claimed_stamp_card");
                            AppUtils.navigateToLogin(activity);
                        } else if (((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("7026")) {
                            trackStampRedemption(((ClaimStampCardResponseBaseModel) response).getMessage(), "claimed_stamp_card");
                            view.showHomeDialog("", "", "pin_code_disable", response);
                        } else if (((ClaimStampCardResponseBaseModel) response).getCode().equalsIgnoreCase("7022")) {
                            trackStampRedemption(((ClaimStampCardResponseBaseModel) response).getMessage(), "claimed_stamp_card");
                            // 7022 shows the same stamp_expired message as 7028.
                            view.showHomeMessage(activity.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                        } else {
                            trackStampRedemption(((ClaimStampCardResponseBaseModel) response).getMessage(), "claimed_stamp_card");
                            view.showHomeDialog("", "", "something_went_wrong", response);
                        }
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // Any exception from the cases above is printed and dropped, and the view keeps
            // whatever was shown before the throw.
            e.printStackTrace();
        }
    }

    /**
     * Called when a request fails without a parsed response. selectedIndex is reset first for
     * every request type, which needs the activity to be a StampCardDetailActivity. The switch
     * then hides loading and either handles a 400 or shows the generic error dialog.
     */
    @Override
    public void onError(ApiRequest requestType, String errorCode) {
        ((StampCardDetailActivity)activity).selectedIndex = -1;
        switch (requestType) {
            case GET_STAMP_DETAILS:
            case ADD_NEW_STAMP_CARD:
            case COLLECT_STAMP_CARD:
            case COLLECT_DEALS_CARD:
            case GET_PROMOTION_DETAILS:
            case GET_DEALS_DETAILS:
            case CLAIM_STAMP_CARD:
                view.hideLoading();
                // A 400 passes true to showButtonState for these requests, where onResponse passes
                // false. Any other code, or a null code, shows the generic error dialog.
                if (errorCode != null && errorCode.equalsIgnoreCase("400")) {
                    view.showButtonState(requestType, true);
                } else {
                    DialogHelper.showErrorDialog(activity, "something_went_wrong");
                }
                break;
            case REMOVE_PROMOTIOIN:
            case SAVE_PROMOTIOIN:
            case DELETE_DEAL_DATA:
            // Save, remove, delete and the collect requests call hideStamp on a 400 instead of
            // changing the button state.
            case DELETE_STAMP_DATA:case COLLECT_STAMP:case COLLECT_DEALS:
                view.hideLoading();
                if (errorCode != null && errorCode.equalsIgnoreCase("400")) {
                    view.hideStamp();
                } else {
                    DialogHelper.showErrorDialog(activity, "something_went_wrong");
                }
                break;
            case CLAIM_MILESTONE_REWARDS:
                view.hideLoading();
                if (errorCode != null && errorCode.equalsIgnoreCase("400")) {
                    view.showButtonState(requestType, true);
                } else {
                    DialogHelper.showErrorDialog(activity, "something_went_wrong");
                }
                break;
            // ECHOSS_FAILURE, ECHOSS_COLLECT_STAMP, ECHOSS_COLLECT_DEALS and any other types get
            // only the selectedIndex reset; loading is not hidden for them here.
            default:
                break;
        }
    }

    /**
     * The entered pin is ignored: only the view's progress indicator is shown, and nothing is sent
     * from here.
     */
    @Override
    public void onText(String pin) {
        view.showProgress();
    }

    /**
     * Sends COLLECT_STAMP_CARD for cardId. cardId and tabPosition are stored first because the
     * response handler refreshes the tab at tabPosition and the 0012 retry resends for cardId.
     */
    public void toggleStampSaved(String cardId, int tabPosition) {
        this.cardId = cardId;
        this.tabPosition = tabPosition;
        view.showLoading();
        TribeServiceApi.getInstance(activity).sendRequest(ApiRequest.COLLECT_STAMP_CARD, new JsonFactory(activity).buildIdQueryRequest(cardId), this, null);
    }

    /**
     * A status of save_promotion, in any case, sends a POST savePromotion request as
     * SAVE_PROMOTIOIN. Any other non-null value sends a PATCH removePromotion request as
     * REMOVE_PROMOTIOIN. A null status throws NullPointerException after loading is shown.
     */
    public void togglePromotionSaved(String id, int tabPosition, String status) {
        cardId = id;
        this.tabPosition = tabPosition;
        view.showLoading();

        if (status.equalsIgnoreCase("save_promotion")) {
            TribeServiceApi.getInstance(activity)
                    .sendRequest(ApiRequest.SAVE_PROMOTIOIN, new JsonFactory(activity).
                            buildEndpointRequest(cardId, HttpMethod.POST.toString(), "savePromotion"), this, null);
        } else {
            TribeServiceApi.getInstance(activity)
                    .sendRequest(ApiRequest.REMOVE_PROMOTIOIN, new JsonFactory(activity).
                            buildEndpointRequest(cardId, HttpMethod.PATCH.toString(), "removePromotion"), this, null);
        }
    }

    /**
     * Saves id and status so that a 0012 response can rebuild the same promotion request, logs
     * them, and sends GET_PROMOTION_DETAILS. tabPosition keeps its previous value.
     */
    public void fetchPromotionDetail(String id, String statusCode) {
        this.itemId = id;
        this.status = statusCode;
        Logger.logInfo(StampCardDetailPresenter.class.getSimpleName(), "id,statud " + id + " " + statusCode);
        view.showLoading();
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.GET_PROMOTION_DETAILS, new JsonFactory(activity).promotionDetailsRequest(id, statusCode), this, null);
    }

    /**
     * Saves id, tabPosition and status before sending GET_STAMP_DETAILS. The response uses
     * tabPosition to choose between showCount and a tab switch, and uses id with status to rebuild
     * the request on 0012.
     */
    public void fetchStampDetail(String id, String statusCode, int tabPosition) {
        this.itemId = id;
        this.tabPosition = tabPosition;
        this.status = statusCode;
        Logger.logInfo(StampCardDetailPresenter.class.getSimpleName(), "id,statud " + id + " " + statusCode);
        view.showLoading();
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.GET_STAMP_DETAILS, new JsonFactory(activity).stampDetailsRequest(id, statusCode), this, null);
    }

    /**
     * Both delete types send the same deleteStampRequest body built from cardId and statusCode.
     * They differ only in request type, and so in which response case handles them. A type other
     * than stampdata or dealdata sends nothing after loading is shown.
     */
    public void removeSaved(String cardId, String type, int tabPosition, int statusCode) {
        this.cardId = cardId;
        this.tabPosition = tabPosition;
        view.showLoading();

        if (type.equalsIgnoreCase("stampdata")) {
            TribeServiceApi.getInstance(activity)
                    .sendRequest(ApiRequest.DELETE_STAMP_DATA, new JsonFactory(activity).deleteStampRequest(cardId, statusCode), this, null);
        } else if (type.equalsIgnoreCase("dealdata")) {
            TribeServiceApi.getInstance(activity)
                    .sendRequest(ApiRequest.DELETE_DEAL_DATA, new JsonFactory(activity).deleteStampRequest(cardId, statusCode), this, null);
        }
    }

    /**
     * Checks connectivity first and, when offline, shows the no-internet error without touching
     * loading. Otherwise it stores dealName for the 7032 and 7014 messages and trackers, then
     * sends COLLECT_DEALS with quantity and pin as strings.
     */
    public void submitDealChop(String cardId, String outletId, int quantity, String pinCode, String dealName, JSONObject extraData) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            view.showError(activity.getResources().getString(R.string.error_no_internet));
            return;
        }
        view.showLoading();
        this.dealName = dealName;
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.COLLECT_DEALS, new JsonFactory(activity).collectDealsRequest(cardId, outletId, String.valueOf(quantity), String.valueOf(pinCode),extraData), this, null);
    }

    /**
     * No network check is made here, unlike in submitPinIndexed.
     */
    public void submitStampChop(String cardId, String stampKey, int quantity, String dealName, String pinCode, JSONObject extraData, int milestoneType) {
        // stampId, milestoneType, dealName and quantity are stored for the COLLECT_STAMP response,
        // which reads milestoneType to choose the dialog and dealName for notes and trackers.
        // cardId itself is not kept.
        this.stampId = stampKey;
        this.milestoneType = milestoneType;
        this.dealName = dealName;
        this.quantity = quantity;
        view.showLoading();
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.COLLECT_STAMP, new JsonFactory(activity).collectStampRequest(cardId, stampKey, String.valueOf(quantity), pinCode,extraData), this, null);
    }

    /**
     * Saves every argument the claim needs, including cardId as cardKey, so that a 0012 response
     * can rebuild claimMilestoneRequest. It then shows loading and sends CLAIM_MILESTONE_REWARDS.
     */
    public void submitMilestoneChop(String cardId, String stampKey, int quantity, String dealName, String pinCode, JSONObject extraData, String rewardCode, int milestoneType) {
        this.stampId = stampKey;
        this.milestoneType = milestoneType;
        this.dealName = dealName;
        this.quantity = quantity;
        this.rewardCode = rewardCode;
        this.extraData = extraData;
        this.cardKey = cardId;
        view.showLoading();
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.CLAIM_MILESTONE_REWARDS, new JsonFactory(activity).claimMilestoneRequest(cardId, stampKey, String.valueOf(quantity), pinCode,rewardCode,extraData), this, null);
    }

    /**
     * After a connectivity check, sends CLAIM_STAMP_CARD. message passes through String.valueOf,
     * so a null message becomes the text null. Nothing is stored, so the response's trackers use
     * merchantId, stampCardId, dealName and itemId from earlier calls.
     */
    public void submitStampPin(String cardId, String mobileNumber, int quantity, String message,JSONObject headerObject) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            view.showError(activity.getResources().getString(R.string.error_no_internet));
            return;
        }
        view.showLoading();
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.CLAIM_STAMP_CARD, new JsonFactory(activity).claimStampCardRequest(cardId, mobileNumber, String.valueOf(quantity), String.valueOf(message),headerObject), this, null);
    }

    /**
     * Reports a failed collection as ECHOSS_FAILURE after a connectivity check. Loading is not
     * shown, and the last four request fields are sent as empty strings.
     */
    public void reportCollectError(String cardId, String amount, String stampData, String status, String transType,
                              String merchantOrdId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            view.showError(activity.getResources().getString(R.string.error_no_internet));
            return;
        }
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.ECHOSS_FAILURE, new JsonFactory(activity).buildEchossFailureRequest(cardId, String.valueOf(amount), stampData, status, transType,
                                merchantOrdId, "", "", "", ""), this, null);
    }

    /**
     * Sends the same COLLECT_DEALS request as submitDealChop.
     */
    public void submitDealPin(String cardId, String outletId, int quantity, String pinCode, String dealName, JSONObject extraData) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            view.showError(activity.getResources().getString(R.string.error_no_internet));
            return;
        }
        view.showLoading();
        this.dealName = dealName;
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.COLLECT_DEALS, new JsonFactory(activity).collectDealsRequest(cardId, outletId, String.valueOf(quantity), String.valueOf(pinCode),extraData), this, null);
    }

    /**
     * Stores stampId, milestoneType, dealName and quantity before the connectivity check, so they
     * change even when no request is sent. Otherwise it sends the same COLLECT_STAMP request as
     * submitStampChop.
     */
    public void submitPinIndexed(String cardId, String stampKey, int quantity, String dealName, String pinCode,JSONObject extraData, int milestoneType) {
           this.stampId = stampKey;
        this.milestoneType = milestoneType;
        this.dealName = dealName;
        this.quantity = quantity;
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            view.showError(activity.getResources().getString(R.string.error_no_internet));
            return;
        }
        view.showLoading();
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.COLLECT_STAMP, new JsonFactory(activity).collectStampRequest(cardId, stampKey, String.valueOf(quantity), pinCode,extraData), this, null);
    }

    /**
     * Same as submitMilestoneChop.
     */
    public void submitMilestonePin(String cardId, String stampKey, int quantity, String dealName, String pinCode, JSONObject extraData, String rewardCode, int milestoneType) {
        this.stampId = stampKey;
        this.milestoneType = milestoneType;
        this.dealName = dealName;
        this.quantity = quantity;
        this.rewardCode = rewardCode;
        this.extraData = extraData;
        this.cardKey = cardId;
        view.showLoading();
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.CLAIM_MILESTONE_REWARDS, new JsonFactory(activity).claimMilestoneRequest(cardId, stampKey, String.valueOf(quantity), pinCode,rewardCode,extraData), this, null);
    }

    /**
     * Stores cardId and tabPosition for the COLLECT_DEALS_CARD response and its 0012 retry, then
     * sends the id query.
     */
    public void collectDeal(String cardId, int tabPosition) {
        this.cardId = cardId;
        this.tabPosition = tabPosition;
        view.showLoading();
        TribeServiceApi.getInstance(activity).sendRequest(ApiRequest.COLLECT_DEALS_CARD, new JsonFactory(activity).buildIdQueryRequest(cardId), this, null);
    }

    /**
     * Although it takes the same parameters as fetchStampDetail, this sends GET_DEALS_DETAILS with
     * a dealsDetailsRequest body, so the response goes through the deals case and its tab rules.
     */
    public void refreshStampCard(String id, String statusCode, int tabPosition) {
        this.itemId = id;
        this.status = statusCode;
        this.tabPosition = tabPosition;
        Logger.logInfo(StampCardDetailPresenter.class.getSimpleName(), "id,statud " + id + " " + statusCode);
        view.showLoading();
        TribeServiceApi.getInstance(activity)
                .sendRequest(ApiRequest.GET_DEALS_DETAILS, new JsonFactory(activity).dealsDetailsRequest(id, statusCode), this, null);
    }

    /**
     * Sends the error_verify_first_stamp onboarding event. The CLAIM_MILESTONE_REWARDS failure
     * branches call it when the stamp deal unlock flag is 1.
     */
    private void reportVerifyFirstStampError() {
        InteractionTracker interactionTracker = new InteractionTracker(activity);
        interactionTracker.trackOnboardingVerify("onboarding_interaction",
                "error_verify_first_stamp",
                "my_rewards",
                "my_rewards",
                "verify_first_stamp");
    }

    /**
     * Installs a key listener on currentDigit so that a delete key in that pin box clears it and
     * moves focus to nextBackspaceDigit. Calling this again on the same box replaces the earlier
     * listener.
     */
    public void onPinBackspace(EditText currentDigit, EditText nextBackspaceDigit) {
        currentDigit.setOnKeyListener((v, keyCode, event) -> handleKey(currentDigit, nextBackspaceDigit, v, keyCode, event));
    }

    /**
     * Reacts to KEYCODE_DEL without checking the key action. Returning false leaves the event
     * unconsumed, so the EditText's own handling still runs. Other keys are ignored.
     */
    private static boolean handleKey(EditText currentDigit, EditText nextBackspaceDigit, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // A filled box is emptied and an empty one is left as it is; focus moves to
            // nextBackspaceDigit in both cases.
            if (currentDigit.getText().length() != 0) {
                currentDigit.setText("");
            }
            nextBackspaceDigit.requestFocus();
            return false;
        }
        return false;
    }

    /**
     * Groups the steps the 0012 branches repeat inline: show loading, store the token under
     * prefs_user_token_no, then resend the request with this presenter as the callback so the
     * reply reaches onResponse again.
     */
    private void saveTokenAndRetry(ApiRequest requestType, JSONObject jsonObject, String token){
        view.showLoading();
        Prefs.putString("prefs_user_token_no", token);
        TribeServiceApi.getInstance(activity).sendRequest(requestType, jsonObject, this, null);
    }

    /**
     * Records a stamp card redemption interaction for stampCardId, the id saved from the last
     * GET_STAMP_DETAILS, with reason as the error text and tagName as the event tag.
     */
    private void trackStampRedemption(String reason,String tagName) {
        new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", reason, "stamp_cards", tagName,
                stampCardId, "stamp card", "stamp_cards","stamp_card_details",
                "Stamp Card Details");
    }
    /**
     * Deal counterpart of trackStampRedemption. itemId is concatenated with an empty string, so a
     * null itemId is reported as the text null.
     */
    private void trackDealRedemption(String reason,String tagName) {
        new InteractionTracker(activity).trackRedemptionFlowInteraction("redemption flow interaction", reason, "deals", tagName,
                itemId +"", "deal", "deals","deal_details",
                "Deal Details");
    }

    /**
     * errorType is lower-cased, so it must not be null. The logged-in flag is true only when both
     * pref_access_id and prefs_user_token_no are non-empty. apartment fills the slot where the
     * ADD_NEW_STAMP_CARD success event passes cardId, and selectedOutlet fills the slot where it
     * passes trackingLabel.
     */
    private void trackRedemptionEvent(String errorType,String selectedOutlet,String actionName,String apartment,String type,String fromTag){
        RedemptionAnalyticsEvent redemptionAnalyticsEvent = new RedemptionAnalyticsEvent();
        redemptionAnalyticsEvent.send("redemption flow interaction", DeviceInfo.getDeviceId(activity), errorType.toLowerCase(), "click",
                "redemption flow interaction",
                actionName,AppUtils.getLatitude(activity).toString(), AppUtils.getLongitude(activity).toString(),
                apartment,type,!Prefs.getString("pref_access_id","").isEmpty() &&
                        !Prefs.getString("prefs_user_token_no","").isEmpty()?"true":"false",
                Prefs.getString("pref_access_id",""),
                "discovery","en",fromTag,selectedOutlet);
    }
}
