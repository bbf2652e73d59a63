/*
 * Turns a raw JSON response string into a model object, choosing the Gson target class from the
 * API request that produced it. parseResponse maps each AppConstants.ApiRequest to one response
 * class and hands the pair to parseJson. Requests without a case fall back to
 * OnBoardingBaseResponse. Postal-code verification goes through parsePostalCodeResponse instead,
 * which may build an error model without parsing. Every failure path ends in a null return rather
 * than an exception, so callers must null-check the Object result and cast it to the class mapped
 * for their request. A new Gson instance is created on each parse and no state is kept between
 * calls.
 */
package com.priralin.plus.model.discover;

import com.google.gson.Gson;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.Logger;
import com.priralin.plus.model.aquisition.VarifyIdentificationModel;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.CardSecurityResponse;
import com.priralin.plus.model.aquisition.responsemodel.GenrateOtpResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.OnBoardingBaseResponse;
import com.priralin.plus.model.aquisition.responsemodel.PolicyUrlModel;
import com.priralin.plus.model.aquisition.responsemodel.PostalCodeResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.RegistrationResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.UserProfileResponseModel;
import com.priralin.plus.model.artbox.ArtboxBaseResponseModel;
import com.priralin.plus.model.artbox.ExclusiveEventModel;
import com.priralin.plus.model.corehygience.responsemodel.GetConfigDataBaseResponseModel;
import com.priralin.plus.model.corehygience.responsemodel.GetUserProfileBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.LogoutResponseBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.PostalCodeAddressBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.UpdateUserProfileBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.UserAccountBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.UserDataResponseModel;
import com.priralin.plus.model.discover.responsemodel.AddNewStampCardModel;
import com.priralin.plus.model.discover.responsemodel.AddPreIssuedCardModel;
import com.priralin.plus.model.discover.responsemodel.CategoryDetailResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.CategorySwitchItemsBaseModel;
import com.priralin.plus.model.discover.responsemodel.CommonSettingsResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.DealsDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.DealsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.EbDataResponseModel;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.LinkPointBalanceResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.MileStoneStampClaimBaseResponse;
import com.priralin.plus.model.discover.responsemodel.MyCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.OurPartnerResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.PaymentModelResponse;
import com.priralin.plus.model.discover.responsemodel.PlusMapMarkerResponse;
import com.priralin.plus.model.discover.responsemodel.PlusPartnesListResponseModel;
import com.priralin.plus.model.discover.responsemodel.PlusSearchResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.PromotionDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.PromotionInRewardResponseModel;
import com.priralin.plus.model.discover.responsemodel.PromotionMapResponseModel;
import com.priralin.plus.model.discover.responsemodel.PromotionResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.StampCardDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampCardResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.StampResponseModel;
import com.priralin.plus.model.discover.responsemodel.TransactionHistoryResponseBaseModel;

public class ModelFactory {
    /**
     * Log tag passed to Logger when parseResponse catches an exception; it equals the simple class
     * name, "ModelFactory".
     */
    public static final String TAG = ModelFactory.class.getSimpleName();

    /**
     * Parse postal response json to POJO
     *
     * @param response Raw json
     * @return POJO object
     */
    private Object parsePostalCodeResponse(String response) {
        // This is a plain substring test on the whole body, so any occurrence of "false", in a key
        // or in any value, selects the error branch. For example, {"status":"ok","valid":false}
        // yields the error model, not a parsed one. A null response throws here, and parseResponse
        // catches that and returns null.
        if (!response.toString().contains("false"))
            return new Gson().fromJson(response, PostalCodeResponseModel.class);
        else {
            // Built with the no-argument constructor, so only status is set and every other field
            // keeps its default value.
            PostalCodeResponseModel mErrorResponse = new PostalCodeResponseModel();
            mErrorResponse.setStatus("error");
            return mErrorResponse;
        }
    }

    /**
     * Deserializes response into modelType with Gson. A malformed body makes Gson throw, which is
     * caught here: the stack trace is printed and null is returned, so the exception never reaches
     * parseResponse's own catch. A null response also gives null, since Gson returns null for null
     * input.
     */
    private Object parseJson(String response, Class<?> modelType) {
        try {
            return new Gson().fromJson(response, modelType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps apiRequest to a response class and parses response into it. The result's runtime type
     * is exactly the mapped class (PostalCodeResponseModel for VERIFY_POSTAL_CODE), or null when
     * parsing fails. A request constant with no case here is parsed as OnBoardingBaseResponse
     * without any error.
     */
    public Object
    parseResponse(AppConstants.ApiRequest apiRequest, String response) {
        try {
            // A raw Class lets each case assign any model type; parseJson accepts it as Class<?>.
            Class c;
            // A null apiRequest makes the enum switch throw NullPointerException, which the outer
            // catch turns into a log line and a null return.
            switch (apiRequest) {
                case VERIFY_NRIC:
                    c = VarifyIdentificationModel.class;
                    break;
                case VERIFY_LNAME:
                    c = UserProfileResponseModel.class;
                    break;
                case VERIFY_POSTAL_CODE:
                    // Returns at once, bypassing parseJson, because this request may need a built
                    // error model instead of a parsed one.
                    return parsePostalCodeResponse(response);
                case ENROLL_USER_WITHOUT_CARD:
                    c = RegistrationResponseModel.class;
                    break;
                case VERIFY_CARD:
                    c = CardSecurityResponse.class;
                    break;
                // Requesting and verifying a mobile OTP fall through to the same case and parse
                // into the same model.
                case GET_MOBILE_OTP_PROFILE:
                case VERIFY_MOBILE_OTP:
                    c = GenrateOtpResponseModel.class;
                    break;
                case GET_POLICY_URL:
                    c = PolicyUrlModel.class;
                    break;
                case GET_DISCOVER_DATA:
                    c = DiscoverResponseBaseModel.class;
                    break;
                case STAMP_MODEL:
                    c = StampResponseModel.class;
                    break;
                case DEAL_MODEL:
                    c = DealsResponseModel.class;
                    break;
                case GET_STAMP_DETAIL_DATA:
                    c = StampCardResponseBaseModel.class;
                    break;
                case GET_STAMP_DETAILS:
                    c = StampCardDetailsResponseModel.class;
                    break;
                case GET_ALL_PARTNER_DATA:
                    c = OurPartnerResponseBaseModel.class;
                    break;
                case GET_FEATURE_PARTNER_DETAILS:
                    c = FeaturePartnerDetailResponseModel.class;
                    break;
                // The EB data request has its own model, separate from the partner-detail model
                // used on either side of it.
                case GET_EB_DATA:
                    c = EbDataResponseModel.class;
                    break;
                // DEAL_INIT_TRANSACTION reuses the partner-detail model, as do
                // GET_FEATURE_PARTNER_DETAILS above and EARN_BURN_PARTNER_DESC below. Code reading
                // any of these three results works against the same fields.
                case DEAL_INIT_TRANSACTION:
                    c = FeaturePartnerDetailResponseModel.class;
                    break;
                // Stamp and deal collection both parse into StampCardDetailsResponseModel, as do
                // GET_STAMP_DETAILS and the two ECHOSS collect cases further down.
                case COLLECT_STAMP:
                    c = StampCardDetailsResponseModel.class;
                    break;
                case COLLECT_DEALS:
                    c = StampCardDetailsResponseModel.class;
                    break;
                case EARN_BURN_PARTNER_DESC:
                    c = FeaturePartnerDetailResponseModel.class;
                    break;
                // These four requests map to the generic BaseResponseModel.
                // UPDATE_COMMON_SETTINGS, DELETE_DEAL_DATA, ECHOSS_FAILURE and the promotion save
                // and remove cases map there too.
                case PAYMENT_CONFIRMATION:
                    c = BaseResponseModel.class;
                    break;
                case SEND_CONTACT_US_MESSAGE:
                    c = BaseResponseModel.class;
                    break;
                case GENRATE_EMAIL_OTP:
                    c = BaseResponseModel.class;
                    break;
                case VARIFY_DOP:
                    c = BaseResponseModel.class;
                    break;
                // The "see all" marker requests reuse the models of their full-data counterparts:
                // marker deals parse like GET_DEALS_ALL_DATA, and stamp markers parse like
                // GET_STAMP_DETAIL_DATA.
                case GET_SELL_ALL_MARKER_DEALS:
                    c = DealsDetailsResponseBaseModel.class;
                    break;
                case GET_SEE_ALL_STAMP_MARKER:
                    c = StampCardResponseBaseModel.class;
                    break;
                case GET_PLUS_PARTNERS_LIST:
                    c = PlusPartnesListResponseModel.class;
                    break;
                case GET_OUTLETS_LIST:
                    c = PlusMapMarkerResponse.class;
                    break;
                case SMART_SEARCH:
                    c = PlusSearchResponseBaseModel.class;
                    break;

                // Collecting a stamp card or a deal card, adding a new stamp card and deleting
                // stamp data all parse into AddNewStampCardModel.
                case COLLECT_STAMP_CARD:
                    c = AddNewStampCardModel.class;
                    break;

                case COLLECT_DEALS_CARD:
                    c = AddNewStampCardModel.class;
                    break;

                case GET_ALL_PROMOTION_DATA:
                    c = PromotionResponseBaseModel.class;
                    break;
                // The promotion detail reply has its own model, distinct from the promotion list
                // model just above.
                case GET_PROMOTION_DETAILS:
                    c = PromotionDetailResponseModel.class;
                    break;
                case GET_ALL_CATEGORY_DATA:
                    c = CategoryDetailResponseBaseModel.class;
                    break;

                case GET_DEALS_ALL_DATA:
                    c = DealsDetailsResponseBaseModel.class;
                    break;
                case GET_DEALS_DETAILS:
                    c = DealsDetailResponseModel.class;
                    break;
                case ADD_NEW_STAMP_CARD:
                    c = AddNewStampCardModel.class;
                    break;
                case GET_ACCOUNT_INFO:
                    c = UserAccountBaseModel.class;
                    break;

                case GET_CONFIG_DATA:
                    c = GetConfigDataBaseResponseModel.class;
                    break;
                case LOGOUT_API:
                    c = LogoutResponseBaseModel.class;
                    break;
                case GET_USER_PROFILE:
                    c = GetUserProfileBaseModel.class;
                    break;

                case GET_TRANSACTION_HISTORY:
                    c = TransactionHistoryResponseBaseModel.class;
                    break;

                case GET_LINK_POINT_BALANCE:
                    c = LinkPointBalanceResponseBaseModel.class;
                    break;

                case GET_POSTAL_CODE_ADDRESS:
                    c = PostalCodeAddressBaseModel.class;
                    break;

                // PAYMENT parses into PaymentModelResponse, while PAYMENT_CONFIRMATION uses only
                // BaseResponseModel.
                case PAYMENT:
                    c = PaymentModelResponse.class;
                    break;

                // A profile update parses into its own model, whereas UPDATE_COMMON_SETTINGS below
                // gets only BaseResponseModel.
                case UPDATE_USER_PROFILE:
                    c = UpdateUserProfileBaseModel.class;
                    break;

                case UPDATE_COMMON_SETTINGS:
                    c = BaseResponseModel.class;
                    break;

                case GET_COMMON_SETTINGS:
                    c = CommonSettingsResponseBaseModel.class;
                    break;

                // Deleting deal data yields BaseResponseModel, while deleting stamp data in the
                // next case yields AddNewStampCardModel, so each caller must cast to the matching
                // type.
                case DELETE_DEAL_DATA:
                    c = BaseResponseModel.class;
                    break;

                case DELETE_STAMP_DATA:
                    c = AddNewStampCardModel.class;
                    break;


                // Stamp-card claims here and milestone claims below each have their own model.
                case CLAIM_STAMP_CARD:
                    c = ClaimStampCardResponseBaseModel.class;
                    break;

                case PROMOTION_IN_REWARDS:
                    c = PromotionInRewardResponseModel.class;
                    break;

                case FETCH_USER_DATA_FOR_AID:
                    c = UserDataResponseModel.class;
                    break;

                case GET_ARTBOX_DETAIL:
                    c = ArtboxBaseResponseModel.class;
                    break;

                // The ECHOSS collect cases parse exactly like COLLECT_STAMP and COLLECT_DEALS.
                case ECHOSS_COLLECT_STAMP:
                    c = StampCardDetailsResponseModel.class;
                    break;

                case ECHOSS_COLLECT_DEALS:
                    c = StampCardDetailsResponseModel.class;
                    break;

                case ECHOSS_FAILURE:
                    c = BaseResponseModel.class;
                    break;

                // Same artBoxEvent endpoint and reply as GET_ARTBOX_DETAIL.
                case GET_GSS_DETAIL:
                    c = ArtboxBaseResponseModel.class;
                    break;
                case EXCLUSIVE_EVENTS:
                    c = ExclusiveEventModel.class;
                    break;
                case GET_MY_CARD_LIST:
                    c = MyCardResponseModel.class;
                    break;

                // Not to be confused with GET_ALL_CATEGORY_DATA: this request parses into
                // CategorySwitchItemsBaseModel, the other into CategoryDetailResponseBaseModel.
                case GET_ALL_CATEGORY:
                    c = CategorySwitchItemsBaseModel.class;
                    break;

                // Promotion markers get their own map model instead of reusing the promotion list
                // model, unlike the deal and stamp marker cases.
                case GET_SEE_ALL_PROMOTION_MARKER:
                    c = PromotionMapResponseModel.class;
                    break;

                case CLAIM_MILESTONE_REWARDS:
                    c = MileStoneStampClaimBaseResponse.class;
                    break;
                case SAVE_PROMOTIOIN:
                    c = BaseResponseModel.class;
                    break;
                case REMOVE_PROMOTIOIN:
                    c = BaseResponseModel.class;
                    break;

                // ADD_NEW_CARD parses into AddPreIssuedCardModel, which is separate from
                // ADD_NEW_STAMP_CARD's AddNewStampCardModel.
                case ADD_NEW_CARD:
                    c = AddPreIssuedCardModel.class;
                    break;
                // Any request not listed parses as OnBoardingBaseResponse. A body with a different
                // shape still parses: Gson ignores unknown fields and leaves absent ones at their
                // defaults.
                default:
                    c = OnBoardingBaseResponse.class;
                    break;
            }
            // parseJson catches its own parse errors, so a bad body returns null from here without
            // reaching the catch below.
            return parseJson(response, c);
        } catch (Exception e) {
            // Appending "" turns a null exception message into the text "null" before logging. The
            // caller then gets null, the same as for a parse failure.
            Logger.logInfo(TAG, e.getMessage() + "");
            return null;
        }
    }

}
