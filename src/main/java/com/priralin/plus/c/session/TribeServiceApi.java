/*
 * Maps each ApiRequest type to a tribeservice endpoint path and hands the request to the matching
 * BaseRequestHandler transport. A single shared instance is created lazily by getInstance, and
 * BaseRequestHandler calls back into it for token refreshes. sendRequest posts JSON for the listed
 * types, with the postal-code lookup sent as a JSON GET instead. executeWithBitmap covers the
 * multipart upload, and sendRequestWithMessage builds its URL from a caller's query string. In all
 * three, REFRESH_TOKEN skips the network call and triggers refreshToken.
 */
package com.priralin.plus.c.session;

import android.content.Context;
import android.graphics.Bitmap;

import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.AppUtils;

import org.json.JSONObject;

public class TribeServiceApi extends BaseRequestHandler {

    /**
     * Lazily created shared instance; it keeps the Context from the first getInstance call.
     */
    private static TribeServiceApi instance;

    /**
     * Public, so callers can also build instances separate from the shared one.
     */
    public TribeServiceApi(Context context) {
        super(context);
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore their context
     * argument.
     */
    public static TribeServiceApi getInstance(Context context) {
        if (instance == null) {
            instance = new TribeServiceApi(context);
        }
        return instance;
    }

    /**
     * Only REFRESH_TOKEN and SEND_CONTACT_US_MESSAGE are handled; any other request type does
     * nothing and the listener is never called.
     */
    public void executeWithBitmap(ApiRequest apiRequest, JSONObject reqJson, ValueListener listener,
                                  final Bitmap bitmap, String paramName, String fileName) {
        switch (apiRequest) {
            case REFRESH_TOKEN:
                refreshToken();
                break;
            case SEND_CONTACT_US_MESSAGE:
                // Multipart upload of the bitmap under fileName together with reqJson;
                // sendRequest's SEND_CONTACT_US_MESSAGE case posts to the same endpoint as plain
                // JSON without an image.
                postMultipart(apiRequest, AppUtils.buildAppUrl("tribeservice/v2/sendReport"), reqJson, listener, bitmap, fileName);
                break;
        }
    }

    /**
     * Each case sets only a relative path, which after the switch goes through
     * AppUtils.buildAppUrl and postJson, so reqJson must be non-null. requestParams is read only
     * by GET_POSTAL_CODE_ADDRESS and GET_TRANSACTION_HISTORY, which need at least one element.
     */
    public void sendRequest(ApiRequest apiRequest, JSONObject reqJson, ValueListener listener, String[] requestParams) {
        String requestUrl;

        switch (apiRequest) {
            case STAMP_MODEL:
                requestUrl = "tribeservice/v1/myRewardsStamps";
                break;

            case DEAL_MODEL:
                requestUrl = "tribeservice/v1/myRewardsDeals";
                break;

            // Both OTP request types share one endpoint; the distinct type is still passed on to
            // the parser and the listener.
            case GET_MOBILE_OTP:
            case GET_MOBILE_OTP_PROFILE:
                requestUrl = "tribeservice/v2/getOTPWithMobile";
                break;

            case VERIFY_MOBILE_OTP:
                requestUrl = "tribeservice/v3/verifyOtpWithMobile";
                break;

            case GET_DISCOVER_DATA:
                requestUrl = "tribeservice/v4/discover";
                break;

            // Returns before the post: no URL is built and the listener is not called.
            case REFRESH_TOKEN:
                refreshToken();
                return;

            // These promotion types post to the same rms path and differ only in request type and
            // reqJson; the three cases at the next rms block do the same.
            case GET_PROMOTION_DETAILS:
            case GET_ALL_PROMOTION_DATA:
            case GET_ALL_CATEGORY:
            case  GET_SEE_ALL_PROMOTION_MARKER:
                requestUrl = "tribeservice/v1/rms";
                break;

            case GET_ALL_CATEGORY_DATA:
                requestUrl = "tribeservice/v2/categoryDetail";
                break;

            case GET_ALL_PARTNER_DATA:
                requestUrl = "tribeservice/v2/seeAllPartner";
                break;

            case PROMOTION_IN_REWARDS:
            case  REMOVE_PROMOTIOIN:
            case SAVE_PROMOTIOIN:
                requestUrl = "tribeservice/v1/rms";
                break;

            // GET_ARTBOX_DETAIL and GET_GSS_DETAIL below share this artBoxEvent path.
            case GET_ARTBOX_DETAIL:
                requestUrl = "tribeservice/v3/artBoxEvent";
                break;

            case GET_GSS_DETAIL:
                requestUrl = "tribeservice/v3/artBoxEvent";
                break;

            case CLAIM_STAMP_CARD:
                requestUrl = "tribeservice/v2/claimStampCard";
                break;

            case DELETE_STAMP_DATA:
                requestUrl = "tribeservice/v1/deleteStamp";
                break;

            case DELETE_DEAL_DATA:
                requestUrl = "tribeservice/v1/deleteDeal";
                break;

            case DEAL_INIT_TRANSACTION:
                requestUrl = "tribeservice/v3/getPartnerDescription";
                break;

            case GET_FEATURE_PARTNER_DETAILS:
                requestUrl = "tribeservice/v1/getPartnerDescription";
                break;

            case GET_CONFIG_DATA:
                requestUrl = "tribeservice/v1/getConfigData";
                break;

            case COLLECT_STAMP_CARD:
            case ADD_NEW_STAMP_CARD:
                requestUrl = "tribeservice/v1/addRewardsStamps";
                break;

            case COLLECT_DEALS_CARD:
                requestUrl = "tribeservice/v1/addDealsToReward";
                break;

            case COLLECT_STAMP:
            case ECHOSS_COLLECT_STAMP:
                requestUrl = "tribeservice/v2/collectStamp";
                break;

            case COLLECT_DEALS:
            case ECHOSS_COLLECT_DEALS:
                requestUrl = "tribeservice/v2/collectDeal";
                break;

            case PAYMENT_CONFIRMATION:
                requestUrl = "tribeservice/v1/paymentConfirmation";
                break;

            case GET_STAMP_DETAILS:
                requestUrl = "tribeservice/v3/getStampDescription";
                break;

            case GET_STAMP_DETAIL_DATA:
                requestUrl = "tribeservice/v3/seeAllStamps";
                break;

            case GET_SEE_ALL_STAMP_MARKER:
                requestUrl = "tribeservice/v4/seeAllStamps";
                break;

            case GET_DEALS_ALL_DATA:
                requestUrl = "tribeservice/v3/seeAllDeals";
                break;

            case  GET_SELL_ALL_MARKER_DEALS:
                requestUrl = "tribeservice/v4/seeAllDeals";
                break;

            case PAYMENT:
                requestUrl = "tribeservice/v1/payment";
                break;

            case GET_DEALS_DETAILS:
                requestUrl = "tribeservice/v3/getDealDescription";
                break;

            // GET_EB_DATA and PAYMENT_CONFIRMATION are the two types whose 0012 replies
            // BaseRequestHandler still delivers to the listener.
            case GET_EB_DATA:
                requestUrl = "tribeservice/v1/getEBData";
                break;

            // Example: requestParams {"123456"} gives
            // tribeservice/v1/getAddress?postalCode=123456, sent through sendJsonRequest rather
            // than postJson, so the method returns here.
            case GET_POSTAL_CODE_ADDRESS:
                requestUrl = "tribeservice/v1/getAddress?postalCode=";
                requestUrl += requestParams[0];
                sendJsonRequest(apiRequest, AppUtils.buildAppUrl(requestUrl), reqJson, listener);
                return;

            case GET_USER_PROFILE:
                requestUrl = "tribeservice/v2/getUserProfile";
                break;

            case UPDATE_USER_PROFILE:
                requestUrl = "tribeservice/v2/updateMemberProfile";
                break;

            case GET_ACCOUNT_INFO:
                requestUrl = "tribeservice/v3/getLinkProfile";
                break;

            case GET_LINK_POINT_BALANCE:
                requestUrl = "tribeservice/v3/getBalance";
                break;

            // Example: requestParams[0] "3" gives tribeservice/v4/transactionHistory?pageNumber=3;
            // a null or empty array throws before any request is made.
            case GET_TRANSACTION_HISTORY:
                requestUrl = "tribeservice/v4/transactionHistory";
                requestUrl += "?pageNumber=" + requestParams[0];
                break;

            // Posts as JSON only; the image upload for this type goes through executeWithBitmap.
            case SEND_CONTACT_US_MESSAGE:
                requestUrl = "tribeservice/v2/sendReport";
                break;

            case GENRATE_EMAIL_OTP:
                requestUrl = "tribeservice/v2/generateEmailOtp";
                break;

            case VARIFY_EMAIL_OTP:
                requestUrl = "tribeservice/v2/verifyEmailOtp";
                break;

            case VARIFY_DOP:
                requestUrl = "tribeservice/v2/verifyOrUpdateDOB";
                break;

            case LOGOUT_API:
                requestUrl = "tribeservice/v1/logout";
                break;

            case GET_COMMON_SETTINGS:
                requestUrl = "tribeservice/v2/getCommSetting";
                break;

            case FETCH_USER_DATA_FOR_AID:
                requestUrl = "tribeservice/v1/fetchUserDataForAid";
                break;

            case UPDATE_COMMON_SETTINGS:
                requestUrl = "tribeservice/v2/updateCommSetting";
                break;

            case ECHOSS_FAILURE:
                requestUrl = "tribeservice/v3/logTransaction";
                break;

            case GET_PLUS_PARTNERS_LIST:
                requestUrl = "tribeservice/v1/plusPartner";
                break;

            case GET_OUTLETS_LIST:
                requestUrl = "tribeservice/v2/outlets";
                break;

            case EARN_BURN_PARTNER_DESC:
                requestUrl="tribeservice/v2/getPartnerDescription";
                break;
            case SMART_SEARCH:
                requestUrl="tribeservice/v1/search";
                break;
            case CLAIM_MILESTONE_REWARDS:
                requestUrl = "tribeservice/v1/claimMilestone";
                break;

            case EXCLUSIVE_EVENTS:
                requestUrl = "tribeservice/v1/events";
                break;
            case GET_MY_CARD_LIST:
                requestUrl = "tribeservice/v1/getPhysicalCards";
                break;
            case CARD_REPLACEMENT_REQUEST:
                requestUrl = "tribeservice/v1/cardReplacement";
                break;
            case ADD_NEW_CARD:
                requestUrl = "tribeservice/v1/registerCard";
                break;
            case GET_THIS_CARD:
                requestUrl = "tribeservice/v1/applyNewCard";
                break;
            case USER_CONSENT_UPDATE:
                requestUrl = "tribeservice/v1/iamWrapper";
                break;

            // Types without a case are dropped: nothing is sent and no listener callback happens.
            default:
                return;
        }

        // Single exit for every case that sets requestUrl and breaks.
        postJson(apiRequest, AppUtils.buildAppUrl(requestUrl), reqJson, listener);
    }

    /**
     * Unlike sendRequest, the URL comes from AppUtils.buildTribeServiceUrl with the caller's
     * queryString, not from a per-type path.
     */
    public void sendRequestWithMessage(ApiRequest apiRequest,
                                       JSONObject reqJson, final ValueListener listener, String[] requestParams,String queryString) {
        switch (apiRequest) {
            case REFRESH_TOKEN:
                refreshToken();
                return;
            case WELCOME_MESSAGE:
                // WELCOME_MESSAGE is fetched by GET with an empty log label, and reqJson is not
                // sent.
                fetchData(apiRequest, AppUtils.buildTribeServiceUrl(queryString), "", listener);
                break;
            default:
                // Every other type, without any per-type check, posts reqJson to the queryString
                // URL, so reqJson must be non-null.
                postJson(apiRequest, AppUtils.buildTribeServiceUrl(queryString), reqJson, listener);
                break;
        }
    }
}
