/*
 * Builds the JSON request envelopes that the app sends to its backend, pairing device metadata
 * with an endpoint-specific body. Each public builder calls buildMetaDataBody for the "metaData"
 * key and a private body builder for the "body" key, then returns the envelope.
 * buildMetaDataOnlyRequest is the one builder that writes no body. Every envelope is one
 * JSONObject held by the instance, so a second call on the same factory overwrites the keys it
 * writes and returns the same object again. Body builders read session identifiers from Prefs
 * ("pref_access_id", "prefs_user_id"), user details from the AppState singleton and coordinates
 * from AppUtils, falling back to AppState's last location. A JSONException or other failure is
 * printed or logged, and the partly built object is returned.
 */
package com.priralin.plus.model.discover;

import android.content.Context;

import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.responsemodel.OnboardingCards;
import com.priralin.plus.model.aquisition.responsemodel.PostalCodeDataConfg;
import com.priralin.plus.model.corehygience.responsemodel.GetUserProfileModel;
import com.priralin.plus.model.corehygience.responsemodel.PostalCodeAddressModel;
import com.priralin.plus.model.discover.responsemodel.EbDataModel;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailModel;
import com.priralin.plus.model.discover.responsemodel.TransactionDataModel;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.DeviceInfo;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Context and one reusable envelope object. The public methods only assemble JSON and do
 * no network work; callers send the returned object themselves.
 */
public class JsonFactory {

    private static String TAG = JsonFactory.class.getSimpleName() + "";

    /**
     * Used by the builders that take no Context argument, for device metadata and for the
     * coordinate lookups in the promotion, rewards, status and paged-query bodies.
     */
    private Context mContext;

    /**
     * Shared envelope written by every public builder. Each call reuses this object instead of
     * creating a new one, so results from two calls on the same factory are the same instance.
     * Keys that a later call does not overwrite, such as "body" after buildMetaDataOnlyRequest,
     * keep their earlier values.
     */
    private JSONObject jsonObject = new JSONObject();

    public JsonFactory(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Collects OS name, device ID, model, app version code and name, OS version, client type and
     * guid from DeviceInfo and AppUtils. The object is created before the first put, so a
     * JSONException partway through still returns the fields added so far, not null.
     */
    private JSONObject buildMetaDataBody() {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("osName", DeviceInfo.getOsName());
            jsonObject.put("deviceID", DeviceInfo.getDeviceId(mContext));
            jsonObject.put("deviceModel", DeviceInfo.getDeviceModel());
            jsonObject.put("appVersionCode", DeviceInfo.getAppVersionCode(mContext));
            jsonObject.put("appVersionName", AppUtils.getAppVersionName(mContext));
            jsonObject.put("osVer", DeviceInfo.getOsVersion());
            // Appending "" turns the client type into a String, so the key always carries a JSON
            // string whatever type getClientType returns.
            jsonObject.put("client", DeviceInfo.getClientType() + "");
            jsonObject.put("guid", DeviceInfo.getGuid(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Access ID falls back to "" when Prefs has none stored. Arguments are stored as given; a null
     * argument makes org.json drop that key instead of storing JSON null.
     */
    private JSONObject buildContactUsBody(String firstName, String email, String mobileNumber, String message, String topic, String state) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("fname", firstName);
            innerJsonObject.put("mobileNumber", mobileNumber);
            innerJsonObject.put("email", email);
            innerJsonObject.put("topic", topic);
            innerJsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Wraps the opt-in values in an envelope that names a fixed endPoint "/subscription" and a
     * fixed source string, with the values themselves nested under "iamBody". Any exception, not
     * only JSONException, is caught and logged, and the partial object is returned.
     */
    private JSONObject buildSubscriptionBody(String emailOptIn, String emailOldValue, String phoneOptIn, String phoneOldValue, String directMial, String voice) {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("endPoint", "/subscription");
            innerJsonObject.put("source", "UATMOBILITY");
            innerJsonObject.put("iamBody", buildEmailPhoneBody(emailOptIn, emailOldValue, phoneOptIn, phoneOldValue, directMial, voice));
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }

    /**
     * Puts the six strings under fixed keys in the order shown. No value is checked; a null
     * argument leaves its key out of the object because org.json removes a name whose value is
     * null.
     */
    private JSONObject buildEmailPhoneBody(String emailOptIn, String emailOldValue, String phoneOptIn, String phoneOldValue, String directMial, String voice) {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("emailAddress", emailOptIn);
            innerJsonObject.put("emailSub", emailOldValue);
            innerJsonObject.put("phoneNumber", phoneOptIn);
            innerJsonObject.put("phoneSub", phoneOldValue);
            innerJsonObject.put("mailSub", directMial);
            innerJsonObject.put("voiceSub", voice);
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }

    /**
     * Envelope for the category rewards call. The full request JSON is written to the warning log
     * before it is returned.
     */
    public JSONObject buildCategoryRewardsRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildCategoryRewardsBody());
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Describes a GET on "/categoryRewards" for the current access ID. There are no query
     * parameters, unlike the my-rewards body, which adds location.
     */
    private JSONObject buildCategoryRewardsBody() {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("endPoint", "/categoryRewards");
            innerJsonObject.put("method", "Get");
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }

    /**
     * Envelope for the rewards promotions call, logged at warning level. Its body carries location
     * query parameters, so the result depends on the coordinates available when it is called.
     */
    public JSONObject buildRewardsRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildMyRewardsBody());
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * GET on "/myRewardPromotions". queryParams comes from buildLocationParams, which adds state
     * "2" and lat/lng using the same fallback as the other location bodies.
     */
    private JSONObject buildMyRewardsBody() {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("endPoint", "/myRewardPromotions");
            innerJsonObject.put("method", "Get");
            innerJsonObject.put("queryParams", buildLocationParams());
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }

    /**
     * Envelope for the full profile write with a blank address and optInCard 0. Preconditions:
     * AppState must hold non-null first and last names, because buildProfileRequestBody
     * lower-cases them.
     */
    public JSONObject buildUserProfileRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildProfileRequestBody());
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Envelope whose body is only the stored userId and accessId, with no eventOptIn flag, unlike
     * buildUserAccessRequest.
     */
    public JSONObject buildUserBasicRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildUserBasicBody());
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same body shape as buildUserBasicRequest plus the eventOptIn flag from buildEventOptInBase.
     * Not logged.
     */
    public JSONObject buildUserAccessRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildUserAccessBasicBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Produces the same body content as buildUserAccessRequest: eventOptIn, userId and accessId.
     * The two differ only in which private builder supplies them.
     */
    public JSONObject buildCommonSettingsRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildUserAccessOptInBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Envelope carrying the given date of birth together with userId, accessId and eventOptIn. The
     * string is passed through unchanged, so any formatting must already be applied by the caller.
     */
    public JSONObject buildDobRequest(String dob) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildDobBody(dob));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Writes only "metaData". Because the envelope is shared, any "body" set by an earlier builder
     * on this factory is still present in the returned object.
     */
    public JSONObject buildMetaDataOnlyRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Body is userId and accessId without an eventOptIn flag, built by buildUserAccessPlainBody.
     */
    public JSONObject buildUserAccessPlainRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildUserAccessPlainBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Body holds just the access ID; despite the method name, no userId key is written.
     */
    public JSONObject buildUserIdRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildUserAccessBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Search envelope, logged at warning level. The paging values reach the body only when hasMap
     * is 2; see buildPagedQueryBody for the worked case.
     */
    public JSONObject createSmartSearchRequest(int begin, int limit, String state, int hasMap) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildPagedQueryBody(begin, limit, state, hasMap));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Envelope for a promotion description GET. id and hasMap become the "promotion-id" and
     * "promotionType" query parameters, alongside the user's identifiers and coordinates.
     */
    public JSONObject promotionDetailsRequest(String id, String hasMap) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildPromotionDescriptionBody(id, hasMap));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * The arguments map onto buildDetailEndpointBody as value, method and param. For id "42", type
     * "Get" and queryParams "deals" the body names method "Get" and endPoint "/deals/42", with
     * state "2".
     */
    public JSONObject buildPromotionDetailRequest(String id, String type, String queryParams) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildDetailEndpointBody(id, type, queryParams));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Envelope carrying the AppState email together with userId, accessId and eventOptIn, logged
     * at warning level.
     */
    public JSONObject buildEmailUserRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildEmailUserBody());
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Generic id lookup: body is userId, accessId and the given id as a string, with no
     * coordinates.
     */
    public JSONObject buildIdQueryRequest(String id) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildIdQueryBody(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Body is built by buildStatusIdBody, which writes the status as an int next to id, userId and
     * accessId. The request is logged before it is returned.
     */
    public JSONObject deleteStampRequest(String id, int status) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildStatusIdBody(id, status));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Body pairs the card number with the access ID only; no userId or contact data is added.
     */
    public JSONObject buildCardNumberQueryRequest(String cardNumber) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildCardNumberQueryBody(cardNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same body keys and values as deleteStampRequest, built through buildStatusUpdateBody; only
     * the calling method's name differs.
     */
    public JSONObject buildStatusBodyRequest(String id, int status) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildStatusUpdateBody(id, status));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Card verification envelope: contact and name from AppState, the card number from AppState,
     * and the given date of birth. Not logged.
     */
    public JSONObject buildCardRequest(OnboardingCards cards, String dateOfBirth) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildCardBody(cards, dateOfBirth));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Like buildCardRequest but the caller's security answer takes the place of the date of birth.
     */
    public JSONObject buildCardSecurityRequest(OnboardingCards cards, String securityAnswer) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildCardSecurityBody(cards, securityAnswer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Profile write that includes the address from AppState and optInCard 1. blockNumber must not
     * be null; a value like "05-12" is split on the dash into floor and unit inside
     * buildAddressDetailsBody.
     */
    public JSONObject buildProfileUpdateRequest(String blockNumber) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildProfileUpdateBody(blockNumber));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Envelope pairing the given email with the AppState mobile number and the stored userId; no
     * accessId is added.
     */
    public JSONObject buildEmailRequest(String email) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildEmailQueryBody(email));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Card number check using the caller's card number rather than the one in AppState. A null
     * cards argument sends an empty cardType string.
     */
    public JSONObject buildCardNumberRequest(OnboardingCards cards, String cardNumber) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildCardNumberBody(cards, cardNumber));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * OTP check for a mobile number. The number is chosen in buildOtpMobileBody, which prefers a
     * pending number over the current one.
     */
    public JSONObject buildOtpRequest(String otp) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildOtpMobileBody(otp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * OTP check that sends the OTP with both the AppState email and mobile number, built by
     * buildOtpEmailBody.
     */
    public JSONObject buildOtpEmailRequest(String otp) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildOtpEmailBody(otp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Email OTP check that also carries userId, accessId and eventOptIn, unlike
     * buildOtpEmailRequest.
     */
    public JSONObject buildEmailOtpRequest(String emailOtp) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildEmailOtpBody(emailOtp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sends the given action string as "cardAction" with applyPromo fixed at 1, logged at warning
     * level.
     */
    public JSONObject buildCardActionRequest(String action) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildCardActionBody(action));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Note the argument order: cardType is passed first to buildUserIdentityBody, while this
     * method takes the answer first. The answer and card type are nested under "securityDetails".
     */
    public JSONObject buildSecurityAnswerRequest(String securityAnswer, int cardType) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildUserIdentityBody(cardType, securityAnswer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Identity envelope with the caller's ID value and idType, plus contact details and
     * eventOptIn; logged before returning.
     */
    public JSONObject buildNricIdentityRequest(String userNric, int idType) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildNricIdentityBody(userNric, idType));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Shared shape with buildProfileUpdateBody except optInCard and the address source. An empty
     * block string yields empty floor and unit values in the address.
     */
    private JSONObject buildProfileRequestBody() {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = buildEventOptInBase();
            // toLowerCase throws if the first name is null. That exception is not a JSONException,
            // so it is not caught here.
            innerJsonObject.put("fname", AppState.getInstance().getFirstName().toLowerCase(Locale.getDefault()));
            innerJsonObject.put("lname", AppState.getInstance().getLastName().toLowerCase(Locale.getDefault()));
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("email", AppState.getInstance().getEmail());
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("nric", AppState.getInstance().getNric());
            // 0 here and 1 in buildProfileUpdateBody is the only scalar field that tells the two
            // profile bodies apart.
            innerJsonObject.put("optInCard", 0);
            // idType is taken from the AppState getPageSize value, the same source used by
            // buildUserIdentityBody.
            innerJsonObject.put("idType", AppState.getInstance().getPageSize());
            // An empty block string is passed, so the address floor and unit are always "" in this
            // body, even when the other address fields are filled.
            innerJsonObject.put("address", buildAddressDetailsBody(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Starts from the eventOptIn base, then adds lower-cased names, contact data, the stored IDs
     * and an address built from the block string. A null name from AppState throws outside the
     * JSONException catch.
     */
    private JSONObject buildProfileUpdateBody(String blockUnitNumber) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = buildEventOptInBase();

            innerJsonObject.put("fname", AppState.getInstance().getFirstName().toLowerCase(Locale.getDefault()));
            innerJsonObject.put("lname", AppState.getInstance().getLastName().toLowerCase(Locale.getDefault()));
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("email", AppState.getInstance().getEmail());
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("nric", AppState.getInstance().getNric());
            innerJsonObject.put("optInCard", 1);
            innerJsonObject.put("idType", AppState.getInstance().getPageSize());
            innerJsonObject.put("address", buildAddressDetailsBody(blockUnitNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    // Any stored event option other than 0 and 2 counts as opted in
    private int getEventOptInValue() {
        int eventOpt = 0;
        // Reads the same preference twice; for stored values 0 or 2 the result is 0, for 1 or 3
        // the result is 1.
        if (Prefs.getInt("pref_event_opt_id", 0) != 0 && Prefs.getInt("pref_event_opt_id", 0) != 2) {
            eventOpt = 1;
        } else {
            eventOpt = 0;
        }
        return eventOpt;
    }

    /**
     * No eventOptIn flag is added here, unlike buildUserAccessBasicBody.
     */
    private JSONObject buildUserBasicBody() {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Starts from the eventOptIn base so the flag leads the body, then adds the stored IDs and the
     * AppState email.
     */
    private JSONObject buildEmailUserBody() {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = buildEventOptInBase();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("email", AppState.getInstance().getEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Address object for the profile bodies. The block string must not be null because equals is
     * called on it; "" skips splitting and gives empty floor and unit.
     */
    private JSONObject buildAddressDetailsBody(String blockUnitNumber) {
        String[] unitNumber = new String[2];

        // Splitting "05-12" gives floor "05" and unit "12"; "05" alone gives one element, so the
        // unit falls back to "" below.
        if (!blockUnitNumber.equals("")) {
            unitNumber = blockUnitNumber.split("-");
        } else {
            unitNumber[0] = "";
            unitNumber[1] = "";
        }

        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();

            // Uses the same opt-in test as getEventOptInValue: for stored values other than 0 and
            // 2 every address field is sent as an empty string. Otherwise the fields come from
            // AppState.
            if (Prefs.getInt("pref_event_opt_id", 0) != 0 && Prefs.getInt("pref_event_opt_id", 0) != 2) {
                innerJsonObject.put("building_no", "");
                innerJsonObject.put("building_name", "");
                innerJsonObject.put("street_name", "");
                innerJsonObject.put("building_floor", "");
                innerJsonObject.put("building_code", "");
                innerJsonObject.put("building_desc", "");
                innerJsonObject.put("postal_code", "");
                innerJsonObject.put("building_unit", "");
            } else {
                innerJsonObject.put("building_no", AppState.getInstance().getDealId());
                innerJsonObject.put("building_name", AppState.getInstance().getOutletId());
                innerJsonObject.put("street_name", AppState.getInstance().getMerchantId());
                innerJsonObject.put("building_floor", unitNumber[0]);
                innerJsonObject.put("building_code", AppState.getInstance().getCategoryName());
                innerJsonObject.put("building_desc", AppState.getInstance().getSubCategoryName());
                innerJsonObject.put("postal_code", AppState.getInstance().getBrandName());
                // The length check protects block strings with no dash; for "05" the array has one
                // element and the unit becomes "".
                innerJsonObject.put("building_unit", unitNumber.length > 1 ? unitNumber[1] : "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return innerJsonObject;
    }

    /**
     * Postal code lookup envelope with applyPromo 1. Not logged.
     */
    public JSONObject buildPostalCodeRequest(String postalCode) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildPostalCodeBody(postalCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Combines the stored IDs, the AppState mobile number and the caller's postal code; applyPromo
     * is always 1 here.
     */
    private JSONObject buildPostalCodeBody(String postalCode) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("postalCode", postalCode);
            innerJsonObject.put("applyPromo", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Envelope whose body comes from buildPostalProfileBody, logged at warning level.
     * postalCodeDataConfg must be non-null because the address builder reads its getters directly.
     */
    public JSONObject buildPostalProfileRequest(String postalCode, PostalCodeDataConfg postalCodeDataConfg) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildPostalProfileBody(postalCode, postalCodeDataConfg));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Names are sent as stored, not lower-cased as in the profile bodies, and applyPromo is fixed
     * at 1. The address object is produced by buildConfigAddressBody from the two arguments.
     */
    private JSONObject buildPostalProfileBody(String postalCode, PostalCodeDataConfg postalCodeDataConfg) {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("fname", AppState.getInstance().getFirstName());
            innerJsonObject.put("lname", AppState.getInstance().getLastName());
            innerJsonObject.put("dob", AppState.getInstance().getSelectedOutlet());
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("email", AppState.getInstance().getEmail());
            innerJsonObject.put("applyPromo", 1);
            innerJsonObject.put("promoCode", AppState.getInstance().getSelectedMerchant());
            innerJsonObject.put("address", buildConfigAddressBody(postalCode, postalCodeDataConfg));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Address from a postal configuration object. A null config throws a NullPointerException,
     * which the JSONException catch does not handle; a null block string throws in the same way.
     */
    private JSONObject buildConfigAddressBody(String blockUnitNumber, PostalCodeDataConfg postalCodeDataConfg) {
        String[] unitNumber = new String[2];

        if (!blockUnitNumber.equals("")) {
            unitNumber = blockUnitNumber.split("-");
        } else {
            unitNumber[0] = "";
            unitNumber[1] = "";
        }

        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("building_no", postalCodeDataConfg.getBuildingNo());
            innerJsonObject.put("building_name", postalCodeDataConfg.getBuildingName());
            innerJsonObject.put("street_name", postalCodeDataConfg.getStreetName());
            // Both array reads are length-guarded, so a block string without a dash yields its
            // whole text as the floor and "" as the unit.
            innerJsonObject.put("building_floor", unitNumber.length > 0 ? unitNumber[0] : "");
            innerJsonObject.put("building_code", postalCodeDataConfg.getBuildingCode());
            innerJsonObject.put("building_desc", postalCodeDataConfg.getBuildingDesc());
            innerJsonObject.put("postal_code", postalCodeDataConfg.getPostalCode());
            innerJsonObject.put("building_unit", unitNumber.length > 1 ? unitNumber[1] : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Address for the card bodies. Each address field is used only when address is non-null and
     * ValidationUtils.isPresent accepts it, otherwise "". postal_code always comes from the
     * argument.
     */
    private JSONObject buildPostalAddressBody(String postalCode, String blockUnitNumber, PostalCodeAddressModel address) {
        String[] unitNumber = new String[2];

        if (!blockUnitNumber.equals("")) {
            unitNumber = blockUnitNumber.split("-");
        } else {
            unitNumber[0] = "";
            unitNumber[1] = "";
        }

        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("building_no", address != null && ValidationUtils.isPresent(address.getBuildingNo()) ? address.getBuildingNo() : "");
            innerJsonObject.put("building_name", address != null && ValidationUtils.isPresent(address.getBuildingName()) ? address.getBuildingName() : "");
            innerJsonObject.put("street_name", address != null && ValidationUtils.isPresent(address.getStreetName()) ? address.getStreetName() : "");
            // With block "10-03" the floor is "10" and the unit "03"; with "" the preset empty
            // strings are used.
            innerJsonObject.put("building_floor", unitNumber.length > 0 ? unitNumber[0] : "");
            innerJsonObject.put("building_code", address != null && ValidationUtils.isPresent(address.getBuildingCode()) ? address.getBuildingCode() : "");
            innerJsonObject.put("building_desc", address != null && ValidationUtils.isPresent(address.getBuildingDesc()) ? address.getBuildingDesc() : "");
            innerJsonObject.put("postal_code", postalCode);
            innerJsonObject.put("building_unit", unitNumber.length > 1 ? unitNumber[1] : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * The state argument is accepted but not written by buildContactUsBody; the body holds
     * accessId, name, contacts, topic and message.
     */
    public JSONObject buildContactUsRequest(String firstName, String email, String mobileNumber, String message, String topic, String state) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildContactUsBody(firstName, email, mobileNumber, message, topic, state));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The body comes from buildIdStatusQueryBody and carries coordinates, id, status and the
     * stored IDs. The request is logged before it is returned.
     */
    public JSONObject stampDetailsRequest(String id, String status) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildIdStatusQueryBody(id, status));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Produces the same body keys as stampDetailsRequest, built by buildIdStatusBody, which has
     * the same logic.
     */
    public JSONObject dealsDetailsRequest(String id, String status) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildIdStatusBody(id, status));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Coordinate rule shared by many builders: when AppUtils reports latitude 0 and AppState has a
     * last location, both lat and lng come from that location. Otherwise each AppUtils value is
     * sent, with 0 replaced by "". Example: latitude 0 and no last location gives lat "", and lng
     * "" too if longitude is 0.
     */
    private JSONObject buildIdStatusBody(String id, String status) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            if (AppUtils.getLatitude(mContext) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("lat", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("lng", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                // Latitude and longitude are tested separately here, so latitude 1.3 with
                // longitude 0 sends lat 1.3 and lng "".
                innerJsonObject.put("lat", AppUtils.getLatitude(mContext) == 0 ? "" : AppUtils.getLatitude(mContext));
                innerJsonObject.put("lng", AppUtils.getLongitude(mContext) == 0 ? "" : AppUtils.getLongitude(mContext));
            }
            innerJsonObject.put("id", id);
            innerJsonObject.put("status", status);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Line for line the same as buildIdStatusBody: coordinates by the shared fallback, then id,
     * status as a string, userId and accessId.
     */
    private JSONObject buildIdStatusQueryBody(String id, String status) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            if (AppUtils.getLatitude(mContext) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("lat", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("lng", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("lat", AppUtils.getLatitude(mContext) == 0 ? "" : AppUtils.getLatitude(mContext));
                innerJsonObject.put("lng", AppUtils.getLongitude(mContext) == 0 ? "" : AppUtils.getLongitude(mContext));
            }
            innerJsonObject.put("id", id);
            innerJsonObject.put("status", status);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Subscription update envelope. Its body wraps the six values under "iamBody" with a fixed
     * endpoint, and the request is logged before it is returned.
     */
    public JSONObject buildSubscriptionRequest(String emailOptIn, String emailOldValue, String phoneOptIn, String phoneOldValue, String directMial, String voice) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildSubscriptionBody(emailOptIn, emailOldValue, phoneOptIn, phoneOldValue, directMial, voice));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The user ID is read before the object is created, but it is still written last; accessId is
     * not included.
     */
    private JSONObject buildEmailQueryBody(String email) {
        JSONObject innerJsonObject = null;
        try {
            String userID = Prefs.getString("prefs_user_id", "");
            innerJsonObject = new JSONObject();
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("email", email);
            innerJsonObject.put("userId", userID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * status goes in as an int; the string-status variants are buildIdStatusBody and
     * buildIdStatusQueryBody.
     */
    private JSONObject buildStatusUpdateBody(String id, int status) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("status", status);
            innerJsonObject.put("id", id);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Identical keys and values to buildStatusUpdateBody.
     */
    private JSONObject buildStatusIdBody(String id, int status) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("status", status);
            innerJsonObject.put("id", id);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Only the card number and access ID are sent; a null card number drops the "cardNumber" key.
     */
    private JSONObject buildCardNumberQueryBody(String cardNumber) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("cardNumber", cardNumber);
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Personal details come from AppState; only the date of birth is taken from the caller.
     * cardType is "" when cards is null, so that key is never dropped.
     */
    private JSONObject buildCardBody(OnboardingCards cards, String dateOfBirth) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("email", AppState.getInstance().getEmail());
            innerJsonObject.put("fname", AppState.getInstance().getFirstName());
            innerJsonObject.put("lname", AppState.getInstance().getLastName());
            innerJsonObject.put("dob", dateOfBirth);
            innerJsonObject.put("cardNo", AppState.getInstance().getCardNumber());
            innerJsonObject.put("cardType", cards != null ? cards.getCardType() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Minimal card check: contact details, the caller's card number and the card type, with no
     * names or date of birth.
     */
    private JSONObject buildCardNumberBody(OnboardingCards cards, String cardNumber) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("email", AppState.getInstance().getEmail());
            innerJsonObject.put("cardNo", cardNumber);
            innerJsonObject.put("cardType", cards != null ? cards.getCardType() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Same fields as buildCardBody with securityAnswer in place of dob.
     */
    private JSONObject buildCardSecurityBody(OnboardingCards cards, String securityAnswer) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("email", AppState.getInstance().getEmail());
            innerJsonObject.put("fname", AppState.getInstance().getFirstName());
            innerJsonObject.put("lname", AppState.getInstance().getLastName());
            innerJsonObject.put("cardNo", AppState.getInstance().getCardNumber());
            innerJsonObject.put("cardType", cards != null ? cards.getCardType() : "");
            innerJsonObject.put("securityAnswer", securityAnswer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Onboarding profile envelope. All seventeen strings are forwarded in the same order to
     * buildOnboardingProfileBody; not logged.
     */
    public JSONObject buildOnboardingProfileRequest(String firstName, String lastName, String email, String contact, String postalCode, String dob, String salutation, String gender, String nationality, String pr, String raceOrcountry, String marital, String education, String street, String buildingNmbr, String floor, String unitNumber) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildOnboardingProfileBody(firstName, lastName, email, contact, postalCode, dob, salutation, gender, nationality, pr, raceOrcountry, marital, education, street, buildingNmbr, floor, unitNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Starts from the eventOptIn base and copies each argument under its own key. Note the
     * camel-case names (firstName, lastName, contactNumber) differ from the
     * fname/lname/mobileNumber keys used by the other profile bodies.
     */
    private JSONObject buildOnboardingProfileBody(String firstName, String lastName, String email, String contact, String postalCode, String dob, String salutation, String gender, String nationality, String pr, String raceOrcountry, String marital, String education, String street, String buildingNmbr, String floor, String unitNumber) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = buildEventOptInBase();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("dob", dob);
            innerJsonObject.put("firstName", firstName);
            innerJsonObject.put("email", email);
            innerJsonObject.put("lastName", lastName);
            innerJsonObject.put("salutation", salutation);
            innerJsonObject.put("gender", gender);
            innerJsonObject.put("nationality", nationality);
            innerJsonObject.put("pr", pr);
            innerJsonObject.put("race", raceOrcountry);
            innerJsonObject.put("maritalStatus", marital);
            innerJsonObject.put("educationLevel", education);
            innerJsonObject.put("contactNumber", contact);
            innerJsonObject.put("postalCode", postalCode);
            innerJsonObject.put("street", street);
            innerJsonObject.put("buildingNo", buildingNmbr);
            innerJsonObject.put("buildingFloor", floor);
            innerJsonObject.put("buildingUnit", unitNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Envelope for a card application. Arguments are forwarded by position to
     * buildCardApplicationBody, which decides the key each one lands in.
     */
    public JSONObject createCardReplacementRequest(String name, String postCode, PostalCodeAddressModel address, String block, GetUserProfileModel postalCodeAddressModel) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildCardApplicationBody(name, postCode, block, address, postalCodeAddressModel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Envelope for a named card request. Arguments are forwarded by position to buildCardNameBody.
     */
    public JSONObject createCardRequest(String name, String postCode, String block, PostalCodeAddressModel address, GetUserProfileModel postalCodeAddressModel) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildCardNameBody(block, postCode, name, address, postalCodeAddressModel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Contact values come from the given profile and fall back to "" when the profile is null or
     * the value fails ValidationUtils.isPresent. The nested address is built by
     * buildPostalAddressBody, which needs a non-null block string.
     */
    private JSONObject buildCardApplicationBody(String blockUnitNumber, String postalCode, String cardNumber, PostalCodeAddressModel address, GetUserProfileModel userProfile) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("cardNumber", cardNumber);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            // A null userProfile is handled by the short-circuit &&, so no getter is called on it.
            innerJsonObject.put("mobileNumber", userProfile != null && ValidationUtils.isPresent(userProfile.getContactNumber()) ? userProfile.getContactNumber() : "");
            innerJsonObject.put("email", userProfile != null && ValidationUtils.isPresent(userProfile.getEmail()) ? userProfile.getEmail() : "");
            innerJsonObject.put("fname", userProfile != null && ValidationUtils.isPresent(userProfile.getEmail()) ? userProfile.getFirstName() : "");
            innerJsonObject.put("lname", userProfile != null && ValidationUtils.isPresent(userProfile.getEmail()) ? userProfile.getLastName() : "");
            innerJsonObject.put("address", buildPostalAddressBody(postalCode, blockUnitNumber, address));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Same shape as buildCardApplicationBody but with "nameOnCard" in place of "cardNumber".
     */
    private JSONObject buildCardNameBody(String blockUnitNumber, String postalCode, String nameOnCard, PostalCodeAddressModel address, GetUserProfileModel userProfile) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("nameOnCard", nameOnCard);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("mobileNumber", userProfile != null && ValidationUtils.isPresent(userProfile.getContactNumber()) ? userProfile.getContactNumber() : "");
            innerJsonObject.put("email", userProfile != null && ValidationUtils.isPresent(userProfile.getEmail()) ? userProfile.getEmail() : "");
            innerJsonObject.put("fname", userProfile != null && ValidationUtils.isPresent(userProfile.getEmail()) ? userProfile.getFirstName() : "");
            innerJsonObject.put("lname", userProfile != null && ValidationUtils.isPresent(userProfile.getEmail()) ? userProfile.getLastName() : "");
            innerJsonObject.put("address", buildPostalAddressBody(postalCode, blockUnitNumber, address));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Generic endpoint envelope, logged at warning level; the endpoint path is assembled in
     * buildEndpointBody.
     */
    public JSONObject buildEndpointRequest(String endPoint, String method, String param) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildEndpointBody(endPoint, method, param));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Body is the eventOptIn flag, the stored IDs and geoX/geoY from buildGeoUserBody.
     */
    public JSONObject buildGeoUserTrackRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildGeoUserBody(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Produces exactly the same body as buildGeoUserTrackRequest; callers differ only by method
     * name.
     */
    public JSONObject buildDiscoverDataRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildGeoUserBody(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Also uses the geo user body, with no stamp card fields; any card identifiers must be added
     * by the caller.
     */
    public JSONObject addStampCardRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildGeoUserBody(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same body as buildGeoUserTrackRequest, but the finished request is written to the warning
     * log.
     */
    public JSONObject buildGeoUserLogRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildGeoUserBody(mContext));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same body and logging as buildGeoUserLogRequest.
     */
    public JSONObject buildUserLocationLoggedRequest() {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildGeoUserBody(mContext));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Body from buildGeoPromotionsQueryBody, which puts the integer list into a JSON array under
     * "filterId". The filterId and page arguments are accepted, but the body builder does not
     * write them.
     */
    public JSONObject buildGeoPromotionsRequest(Context context, ArrayList<Integer> sortArray, String filterId, int page, double vendorLat, double vendorLng, VisibleRegion currentBounds) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildGeoPromotionsQueryBody(context, sortArray, filterId, page, vendorLat, vendorLng, currentBounds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Body from buildMapPageBody, which writes the vendor or device point first and page as the
     * number 1.
     */
    public JSONObject buildNearbyRequest(Context context, ArrayList<Integer> filterArray, String filterId, int page, double vendorLat, double vendorLng, VisibleRegion currentBounds) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildMapPageBody(context, filterArray, filterId, page, vendorLat, vendorLng, currentBounds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Body from buildNearbyBody: coordinates, the vendor point or its fallback, the map corners
     * when available, and the filter list as a JSON array.
     */
    public JSONObject buildNearbyLocationRequest(Context context, ArrayList<Integer> filterArray, String filterId, int page, double vendorLat, double vendorLng, VisibleRegion currentBounds) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildNearbyBody(context, filterArray, filterId, page, vendorLat, vendorLng, currentBounds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Unlike the other geo builders, this one wraps its parameters under "queryParams" with
     * endPoint "/geoPromotions" and method "Get", and joins the list into a "#"-separated string.
     */
    public JSONObject buildGeoQueryRequest(Context context, ArrayList<Integer> sortArray, String filterId, int page, double vendorLat, double vendorLng, VisibleRegion currentBounds) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildGeoPromotionsParamsBody(context, sortArray, filterId, page, vendorLat, vendorLng, currentBounds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Envelope for a milestone claim; the selected milestone index is added in buildStampCardBody,
     * and the request is logged.
     */
    public JSONObject claimMilestoneRequest(String status, String pin, String softToken, String storeId, String selectedId, JSONObject vendor) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildStampCardBody(status, pin, softToken, storeId, selectedId, vendor));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Logged envelope whose body is built by buildEchossStatusBody. A null vendor object is sent
     * as an empty JSON object.
     */
    public JSONObject collectStampRequest(String status, String pin, String softToken, String storeId, JSONObject vendor) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildEchossStatusBody(status, pin, softToken, storeId, vendor));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Logged envelope whose body is built by buildEchossPinStatusBody. There a null vendor leaves
     * "echossData" out of the body.
     */
    public JSONObject claimStampCardRequest(String status, String pin, String softToken, String storeId, JSONObject vendor) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildEchossPinStatusBody(status, pin, softToken, storeId, vendor));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Logged envelope whose body is built by buildEchossStatusWithMerchantBody, which produces the
     * same keys as buildEchossStatusBody.
     */
    public JSONObject collectDealsRequest(String status, String pin, String softToken, String storeId, JSONObject vendor) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildEchossStatusWithMerchantBody(status, pin, softToken, storeId, vendor));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Payment envelope. paymentBody must contain a "body" object holding the keys read in
     * buildEchossPaymentBody, including nested "txnData" and "dealData". Not logged.
     */
    public JSONObject buildPaymentRequest(Context context, JSONObject paymentBody, int useEchoss, String vendorId, String swMerchantId, String soutletId, String pin, String orderId, String referralTrack, JSONObject contact) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildEchossPaymentBody(context, paymentBody, useEchoss, vendorId, swMerchantId, soutletId, pin, orderId, referralTrack, contact));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * The status, store ID, PIN and token arguments go under the keys shown, with the stored IDs
     * added after them. The vendor object is embedded as is, or as an empty object when null.
     */
    private JSONObject buildEchossStatusWithMerchantBody(String status, String pin, String softToken, String storeId, JSONObject vendor) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("id", softToken);
            innerJsonObject.put("useEchoss", status);
            innerJsonObject.put("status", storeId);
            innerJsonObject.put("merchantPin", pin);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            // Substituting an empty object keeps the "echossData" key present; putting null would
            // remove it.
            if (vendor != null) {
                innerJsonObject.put("echossData", vendor);
            } else {
                innerJsonObject.put("echossData", new JSONObject());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Same keys and null handling as buildEchossStatusWithMerchantBody.
     */
    private JSONObject buildEchossStatusBody(String status, String pin, String softToken, String storeId, JSONObject vendor) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("id", softToken);
            innerJsonObject.put("useEchoss", status);
            innerJsonObject.put("status", storeId);
            innerJsonObject.put("merchantPin", pin);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            if (vendor != null) {
                innerJsonObject.put("echossData", vendor);
            } else {
                innerJsonObject.put("echossData", new JSONObject());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Adds "milestoneIndex" from selectedId and writes storeId under "stampCardStatus" instead of
     * "status". A null vendor becomes an empty object.
     */
    private JSONObject buildStampCardBody(String status, String pin, String softToken, String storeId, String selectedId, JSONObject vendor) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("id", softToken);
            innerJsonObject.put("useEchoss", status);
            innerJsonObject.put("stampCardStatus", storeId);
            innerJsonObject.put("merchantPin", pin);
            innerJsonObject.put("milestoneIndex", selectedId);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            if (vendor != null) {
                innerJsonObject.put("echossData", vendor);
            } else {
                innerJsonObject.put("echossData", new JSONObject());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Same keys as buildEchossStatusBody except for the null case below.
     */
    private JSONObject buildEchossPinStatusBody(String status, String pin, String softToken, String storeId, JSONObject vendor) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("id", softToken);
            innerJsonObject.put("useEchoss", status);
            innerJsonObject.put("status", storeId);
            innerJsonObject.put("merchantPin", pin);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            // No null substitution here: with vendor null, org.json removes the key, so the body
            // has no "echossData" at all.
            innerJsonObject.put("echossData", vendor);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Logged envelope for reporting a payment result. All ten strings are forwarded by position to
     * buildEchossResultBody.
     */
    public JSONObject buildEchossFailureRequest(String paymentStatus, String merchantId, String requestType, String errorMsg, String orderId, String swMerchantId, String paymentId, String paymentType, String referralTrack, String vendorId) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildEchossResultBody(paymentStatus, merchantId, requestType, errorMsg, orderId, swMerchantId, paymentId, paymentType, referralTrack, vendorId));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Each boolean reaches the body as 1 or 0 through buildOptInBody; not logged.
     */
    public JSONObject buildUpdateCommonSettingsRequest(boolean push, boolean email, boolean directMail, boolean sms, boolean voice) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildOptInBody(push, email, directMail, sms, voice));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Booleans become ints: push true and email false give optInPush 1 and optInEmail 0. All five
     * flags are always present.
     */
    private JSONObject buildOptInBody(boolean push, boolean email, boolean directMail, boolean sms, boolean voice) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("optInDirectMail", directMail ? 1 : 0);
            innerJsonObject.put("optInVoice", voice ? 1 : 0);
            innerJsonObject.put("optInSms", sms ? 1 : 0);
            innerJsonObject.put("optInEmail", email ? 1 : 0);
            innerJsonObject.put("optInPush", push ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Generic proxy-style body. The second argument is sent as the HTTP method string, and state
     * is fixed at "1".
     */
    private JSONObject buildEndpointBody(String value, String method, String param) {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            // Path is built as "/" + param + "/" + value, so param "deals" and value "7" give
            // "/deals/7". A null part becomes the text "null".
            innerJsonObject.put("endPoint", "/" + param + "/" + value);
            innerJsonObject.put("method", method);
            innerJsonObject.put("state", "1");
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }

    /**
     * Same path rule as buildEndpointBody but state "2"; used only by buildPromotionDetailRequest.
     */
    private JSONObject buildDetailEndpointBody(String value, String method, String param) {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("endPoint", "/" + param + "/" + value);
            innerJsonObject.put("method", method);
            innerJsonObject.put("state", "2");
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }

    /**
     * The user ID and email are read before the base object is built. The caller's ID value and
     * idType replace the AppState ones used by the profile bodies.
     */
    private JSONObject buildNricIdentityBody(String userNric, int idType) {
        JSONObject innerJsonObject = null;
        try {
            String userID = Prefs.getString("prefs_user_id", "");
            String email = AppState.getInstance().getEmail();

            innerJsonObject = buildEventOptInBase();

            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("email", email);
            innerJsonObject.put("nric", userNric);
            innerJsonObject.put("userId", userID);
            innerJsonObject.put("idType", idType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Nests the card type and answer under "securityDetails". idType and nric come from AppState,
     * not from the caller.
     */
    private JSONObject buildUserIdentityBody(int cardType, String securityQuestions) {
        JSONObject innerJsonObject = null;
        try {
            String userID = Prefs.getString("prefs_user_id", "");

            innerJsonObject = new JSONObject();
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("securityDetails", buildSecurityAnswerBody(cardType, securityQuestions));
            innerJsonObject.put("idType", AppState.getInstance().getPageSize());
            innerJsonObject.put("nric", AppState.getInstance().getNric());
            innerJsonObject.put("userId", userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return innerJsonObject;
    }

    /**
     * Logged envelope; otpType goes under "resendOTP" and otpNumber is sent as the mobile number.
     */
    public JSONObject buildResendOtpRequest(String otpNumber, int otpType) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildResendOtpBody(otpNumber, otpType));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Redeem confirmation envelope. companyBean and eBMixAndMatchResult must be non-null, and the
     * transaction data needs numeric strings. Failures of those kinds are not JSONExceptions and
     * propagate to the caller.
     */
    public JSONObject buildPaymentConfirmationRequest(Context context, int isRedeemDeal, int isRedeemLoyaltyPoints, String triggerSource, EbDataModel eBMixAndMatchResult, FeaturePartnerDetailModel companyBean, int selectedPosition, double payableAmount, String usermerchantId, String delId, double redeemedAmount, double eBAmount,String qrCode) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildRedeemDealBody(context, isRedeemDeal, isRedeemLoyaltyPoints, triggerSource, eBMixAndMatchResult, companyBean, selectedPosition, payableAmount, usermerchantId, delId, redeemedAmount, eBAmount,qrCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Produces the same content as buildUserAccessOptInBody.
     */
    private JSONObject buildUserAccessBasicBody() {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = buildEventOptInBase();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * eventOptIn, userId and accessId; identical output to buildUserAccessBasicBody.
     */
    private JSONObject buildUserAccessOptInBody() {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = buildEventOptInBase();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * The base object is built outside the try, which is possible because buildEventOptInBase
     * handles its own JSONException.
     */
    private JSONObject buildDobBody(String dacO) {
        JSONObject innerJsonObject = buildEventOptInBase();
        try {
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("dob", dacO);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Plain identifier body without eventOptIn; same content as buildUserBasicBody.
     */
    private JSONObject buildUserAccessPlainBody() {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Carries the AppState email with the caller's OTP, plus the stored IDs and eventOptIn.
     */
    private JSONObject buildEmailOtpBody(String emailOtp) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = buildEventOptInBase();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("email", AppState.getInstance().getEmail());
            innerJsonObject.put("otp", emailOtp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Chooses the mobile number before building the body so only that one value is sent.
     */
    private JSONObject buildOtpMobileBody(String otp) {
        JSONObject innerJsonObject = null;
        try {
            // A pending mobile number, if set and not empty, wins over the current one. For
            // pending "" or null, the AppState mobile number is used.
            String mobileNumber = AppState.getInstance().getPendingMobile() != null && !AppState.getInstance().getPendingMobile().equalsIgnoreCase("") ? AppState.getInstance().getPendingMobile() : AppState.getInstance().getMobileNumber();

            innerJsonObject = new JSONObject();
            innerJsonObject.put("otp", otp);
            innerJsonObject.put("mobileNumber", mobileNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Email, mobile number and OTP only; any JSONException is logged as a warning instead of
     * printed.
     */
    private JSONObject buildOtpEmailBody(String email_otp) {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("email", AppState.getInstance().getEmail());
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("otp", email_otp);
        } catch (JSONException e) {
            Logger.logWarning(TAG, e.getMessage());
        }

        return innerJsonObject;
    }

    /**
     * The argument named cardType is written under "cardAction". applyPromo is fixed at 1.
     */
    private JSONObject buildCardActionBody(String cardType) {
        JSONObject innerJsonObject = null;
        try {
            String userID = Prefs.getString("prefs_user_id", "");

            innerJsonObject = new JSONObject();
            innerJsonObject.put("mobileNumber", AppState.getInstance().getMobileNumber());
            innerJsonObject.put("cardAction", cardType);
            innerJsonObject.put("applyPromo", 1);
            innerJsonObject.put("userId", userID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Event envelope whose body places the event ID with geoX/geoY chosen by the shared fallback;
     * not logged.
     */
    public JSONObject buildEventRequest(String eventId, Context context) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildEventBody(eventId, context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Starts from the eventOptIn base; the mobile number comes from the argument, not AppState.
     */
    private JSONObject buildResendOtpBody(String otpNumber, int otpType) {
        // This local variable shadows the shared envelope field, so only the new body is modified
        // here.
        JSONObject jsonObject = null;
        try {
            jsonObject = buildEventOptInBase();
            jsonObject.put("mobileNumber", otpNumber);
            jsonObject.put("resendOTP", otpType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Access ID alone; used by buildUserIdRequest.
     */
    private JSONObject buildUserAccessBody() {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Inner object nested under "securityDetails" by buildUserIdentityBody; cardType is written as
     * an int.
     */
    private JSONObject buildSecurityAnswerBody(int cardType, String securityAnswerType) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("cardType", cardType);
            innerJsonObject.put("securityAnswer", securityAnswerType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Search body with coordinates and the query text under "query". type and page are added only
     * when hasMap is 2: begin 3, limit 20 and hasMap 2 give type 3 and page 20, while hasMap 1
     * adds neither key.
     */
    private JSONObject buildPagedQueryBody(int begin, int limit, String state, int hasMap) {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            if (AppUtils.getLatitude(mContext) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("lat", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("lng", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("lat", AppUtils.getLatitude(mContext) == 0 ? "" : AppUtils.getLatitude(mContext));
                innerJsonObject.put("lng", AppUtils.getLongitude(mContext) == 0 ? "" : AppUtils.getLongitude(mContext));
            }
            innerJsonObject.put("query", state);
            if (hasMap == 2) {
                innerJsonObject.put("type", begin);
                innerJsonObject.put("page", limit);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Seeds several bodies with eventOptIn from getEventOptInValue, so that flag is present before
     * the other keys are added.
     */
    private JSONObject buildEventOptInBase() {
        try {
            return new JSONObject().put("eventOptIn", getEventOptInValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if the put throws; the caller still gets an empty, non-null object to add
        // to.
        return new JSONObject();
    }

    /**
     * Geo body used by five public builders: eventOptIn, userId, accessId, and geoX/geoY from the
     * shared coordinate fallback, with geoX holding latitude.
     */
    private JSONObject buildGeoUserBody(Context context) {
        JSONObject innerJsonObject = null;

        try {
            innerJsonObject = this.buildEventOptInBase();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            // Uses the context argument, not mContext, for the coordinate lookups.
            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("geoX", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("geoY", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("geoX", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                innerJsonObject.put("geoY", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Event body without eventOptIn; eventId is written as given and coordinates follow the
     * geoX/geoY fallback.
     */
    private JSONObject buildEventBody(String eventId, Context context) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("eventId", eventId);
            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("geoX", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("geoY", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("geoX", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                innerJsonObject.put("geoY", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * GET on "/promotionDescription" with the detail fields nested as query parameters.
     */
    private JSONObject buildPromotionDescriptionBody(String id, String promoType) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("endPoint", "/promotionDescription");
            innerJsonObject.put("method", "Get");
            innerJsonObject.put("queryParams", buildPromotionDetailBody(id, promoType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Query parameters for a promotion: the dashed key "promotion-id", the type, the stored IDs
     * and lat/lng. Any exception is logged and the partial object is returned.
     */
    private JSONObject buildPromotionDetailBody(String promotionId, String promotionType) {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("promotion-id", promotionId);
            innerJsonObject.put("promotionType", promotionType);
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            // Uses mContext; with latitude 0 and a last location both coordinates come from that
            // location.
            if (AppUtils.getLatitude(mContext) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("lat", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("lng", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("lat", AppUtils.getLatitude(mContext) == 0 ? "" : AppUtils.getLatitude(mContext));
                innerJsonObject.put("lng", AppUtils.getLongitude(mContext) == 0 ? "" : AppUtils.getLongitude(mContext));
            }

        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }


    /**
     * Wraps the location query under "queryParams" with endPoint "/geoPromotions" and method
     * "Get". Because Exception is caught, a null sortArray is logged and an empty object is
     * returned.
     */
    private JSONObject buildGeoPromotionsParamsBody(Context context, ArrayList<Integer> sortArray, String filterId, int page, double vendorLat, double vendorLng, VisibleRegion currentBounds) {
        JSONObject innerJsonObject = new JSONObject();
        try {

            // The list's toString is stripped of brackets and commas become "#": [3, 7] gives "3#
            // 7", since the space after each comma stays. An empty list gives "".
            String formatedRange = sortArray.size() > 0 ? (sortArray.toString().replaceAll("\\[", "").replaceAll("]", "").replaceAll(",", "#")) : "";
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("endPoint", "/geoPromotions");
            innerJsonObject.put("method", "Get");
            innerJsonObject.put("queryParams", buildLocationQueryBody(context, formatedRange, filterId, page, vendorLat, vendorLng, currentBounds));
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }

    /**
     * Writes lat/lng, a geoX/geoY point, the four map corners when bounds exist, and the joined
     * filter string. sortBy and page are always "", map is always 1. The page and filterId
     * arguments are not written.
     */
    private JSONObject buildLocationQueryBody(Context context, String formatedRange, String filterId, int page, double vendorLat, double vendorLng, VisibleRegion currentBounds) {
        JSONObject innerJsonObject = null;
        try {
            Logger.logInfo(TAG, "cureent location :" + AppUtils.getLatitude(context));
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("lat", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("lng", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("lat", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                innerJsonObject.put("lng", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
            }
            // Vendor coordinates are used only when both are non-zero; here geoX takes vendorLng
            // and geoY takes vendorLat.
            if (vendorLat != 0 && vendorLng != 0) {
                innerJsonObject.put("geoX", vendorLng);
                innerJsonObject.put("geoY", vendorLat);
            } else {
                // Unlike the lat/lng rule above, a cached last location wins whenever it exists,
                // even if AppUtils reports non-zero coordinates.
                if (AppState.getInstance().getLastLocation() == null) {
                    innerJsonObject.put("geoX", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                    innerJsonObject.put("geoY", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
                } else {
                    innerJsonObject.put("geoX", AppState.getInstance().getLastLocation().getLatitude());
                    innerJsonObject.put("geoY", AppState.getInstance().getLastLocation().getLongitude());
                }
            }
            // Corner keys map farLeft/farRight to top and nearLeft/nearRight to bottom of the
            // map's visible region. Without bounds, none of the eight keys is written.
            if (currentBounds != null) {
                innerJsonObject.put("topLeftLat", currentBounds.farLeft.latitude);
                innerJsonObject.put("topLeftLng", currentBounds.farLeft.longitude);
                innerJsonObject.put("topRightLat", currentBounds.farRight.latitude);
                innerJsonObject.put("topRightLng", currentBounds.farRight.longitude);
                innerJsonObject.put("bottomLeftLat", currentBounds.nearLeft.latitude);
                innerJsonObject.put("bottomLeftLng", currentBounds.nearLeft.longitude);
                innerJsonObject.put("bottomRightLat", currentBounds.nearRight.latitude);
                innerJsonObject.put("bottomRightLng", currentBounds.nearRight.longitude);
            }
            innerJsonObject.put("filterId", formatedRange);
            innerJsonObject.put("sortBy", "");
            innerJsonObject.put("map", 1);
            innerJsonObject.put("page", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Copies fields out of paymentBody's "body" in the order shown; if a key is absent,
     * getJSONObject or getString throws JSONException. The method then returns the object with
     * only the keys added before that point.
     */
    private JSONObject buildEchossPaymentBody(Context context, JSONObject paymentBody, int useEchoss, String vendorId, String swMerchantId, String soutletId, String pin, String orderId, String referralTrack, JSONObject contact) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("dealId", soutletId);
            innerJsonObject.put("dealDiscount", paymentBody.getJSONObject("body").getString("dealDiscount"));
            // Raw AppUtils coordinates are sent here with no last-location fallback and no "" for
            // zero.
            innerJsonObject.put("geoX", AppUtils.getLatitude(context));
            innerJsonObject.put("geoY", AppUtils.getLongitude(context));
            innerJsonObject.put("merchantId", swMerchantId);
            innerJsonObject.put("netAmount", paymentBody.getJSONObject("body").getString("netAmount"));
            innerJsonObject.put("qrCode", orderId);
            innerJsonObject.put("redeemDeal", paymentBody.getJSONObject("body").getString("redeemDeal"));
            innerJsonObject.put("redeemLp", paymentBody.getJSONObject("body").getString("redeemLp"));
            innerJsonObject.put("transactionId", paymentBody.getJSONObject("body").getString("transactionId"));
            innerJsonObject.put("triggerSource", paymentBody.getJSONObject("body").getString("triggerSource"));
            innerJsonObject.put("purchaseAmt", paymentBody.getJSONObject("body").getJSONObject("txnData").getString("purchaseAmt"));
            innerJsonObject.put("merchantPin", pin);
            innerJsonObject.put("echossMerchantId", vendorId);
            innerJsonObject.put("useEchoss", useEchoss);
            innerJsonObject.put("txnData", paymentBody.getJSONObject("body").getJSONObject("txnData"));
            innerJsonObject.put("dealData", paymentBody.getJSONObject("body").getJSONObject("dealData"));
            // When useEchoss is 0, a null value is put, which org.json treats as removal, so the
            // body has no "echossData". Any other value embeds contact.
            innerJsonObject.put("echossData", useEchoss == 0 ? null : contact);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Amounts are parsed from the model's strings and passed through ValidationUtils.formatAmount.
     * A null or non-numeric string throws an exception that this JSONException catch does not
     * handle.
     */
    private JSONObject buildTransactionData(int isRedeemLoyaltyPoints, TransactionDataModel transactionDataModel, double redeemedAmount) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("totalLp", ValidationUtils.formatAmount(Double.parseDouble(transactionDataModel.getTotalLp())));
            innerJsonObject.put("totalpAmt", ValidationUtils.formatAmount(Double.parseDouble(transactionDataModel.getTotalpAmt())));
            innerJsonObject.put("payableAmtWithLp", ValidationUtils.formatAmount(Double.parseDouble(transactionDataModel.getPayableAmtWithLp())));
            innerJsonObject.put("purchaseAmt", ValidationUtils.formatAmount(Double.parseDouble(transactionDataModel.getPurchaseAmt())));

            if (isRedeemLoyaltyPoints == 1) {
                // Loyalty points are the redeemed amount times 150: redeemedAmount 2.0 gives 300
                // points. With totalpAmt "10" the remaining amount is 8 and remaining points 1200.
                innerJsonObject.put("redeemableLp", ValidationUtils.formatAmount(redeemedAmount * 150));
                innerJsonObject.put("redeemableLpAmt", ValidationUtils.formatAmount((redeemedAmount)));

                innerJsonObject.put("remainingLpAmt", ValidationUtils.formatAmount(Double.parseDouble(transactionDataModel.getTotalpAmt()) - (redeemedAmount)));
                innerJsonObject.put("remainingLp", ValidationUtils.formatAmount((Double.parseDouble(transactionDataModel.getTotalpAmt()) - redeemedAmount) * 150));
            } else {
                // Without loyalty redemption, the redeemable values are fixed at 0.0 and the
                // remaining values are taken from the model as parsed.
                innerJsonObject.put("redeemableLp", 0.00);
                innerJsonObject.put("redeemableLpAmt", 0.00);

                innerJsonObject.put("remainingLpAmt", ValidationUtils.formatAmount(Double.parseDouble(transactionDataModel.getRemainingLpAmt())));
                innerJsonObject.put("remainingLp", ValidationUtils.formatAmount(Double.parseDouble(transactionDataModel.getRemainingLp())));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * userId, accessId and the given id; used by buildIdQueryRequest.
     */
    private JSONObject buildIdQueryBody(String id) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Same flow as buildLocationQueryBody but with snake_case corner keys, and the filter list is
     * sent as a JSON array instead of a "#"-joined string.
     */
    private JSONObject buildNearbyBody(Context context, ArrayList<Integer> filterArray, String filterId, int page, double vendorLat, double vendorLng, VisibleRegion currentBounds) {
        JSONObject innerJsonObject = null;
        try {
            Logger.logInfo(TAG, "cureent location :" + AppUtils.getLatitude(context));
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("lat", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("lng", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("lat", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                innerJsonObject.put("lng", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
            }
            if (vendorLat != 0 && vendorLng != 0) {
                innerJsonObject.put("geoX", vendorLng);
                innerJsonObject.put("geoY", vendorLat);
            } else {
                if (AppState.getInstance().getLastLocation() == null) {
                    innerJsonObject.put("geoX", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                    innerJsonObject.put("geoY", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
                } else {
                    innerJsonObject.put("geoX", AppState.getInstance().getLastLocation().getLatitude());
                    innerJsonObject.put("geoY", AppState.getInstance().getLastLocation().getLongitude());
                }
            }
            if (currentBounds != null) {
                innerJsonObject.put("top_left_lat", currentBounds.farLeft.latitude);
                innerJsonObject.put("top_left_lng", currentBounds.farLeft.longitude);
                innerJsonObject.put("top_right_lat", currentBounds.farRight.latitude);
                innerJsonObject.put("top_right_lng", currentBounds.farRight.longitude);
                innerJsonObject.put("bottom_left_lat", currentBounds.nearLeft.latitude);
                innerJsonObject.put("bottom_left_lng", currentBounds.nearLeft.longitude);
                innerJsonObject.put("bottom_right_lat", currentBounds.nearRight.latitude);
                innerJsonObject.put("bottom_right_lng", currentBounds.nearRight.longitude);
            }
            // new JSONArray(list) copies the integers in order, so [3, 7] is sent as [3,7].
            innerJsonObject.put("filterId", new JSONArray(filterArray));
            innerJsonObject.put("sortBy", "");
            innerJsonObject.put("map", 1);
            innerJsonObject.put("page", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Same output as buildNearbyBody; the String argument named sortIds and the page number are
     * not written.
     */
    private JSONObject buildGeoPromotionsQueryBody(Context context, ArrayList<Integer> filterArray, String sortIds, int page, double vendorLat, double vendorLng, VisibleRegion currentBounds) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("lat", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("lng", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("lat", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                innerJsonObject.put("lng", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
            }
            if (vendorLat != 0 && vendorLng != 0) {
                innerJsonObject.put("geoX", vendorLng);
                innerJsonObject.put("geoY", vendorLat);
            } else {
                if (AppState.getInstance().getLastLocation() == null) {
                    innerJsonObject.put("geoX", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                    innerJsonObject.put("geoY", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
                } else {
                    innerJsonObject.put("geoX", AppState.getInstance().getLastLocation().getLatitude());
                    innerJsonObject.put("geoY", AppState.getInstance().getLastLocation().getLongitude());
                }
            }
            if (currentBounds != null) {
                innerJsonObject.put("top_left_lat", currentBounds.farLeft.latitude);
                innerJsonObject.put("top_left_lng", currentBounds.farLeft.longitude);
                innerJsonObject.put("top_right_lat", currentBounds.farRight.latitude);
                innerJsonObject.put("top_right_lng", currentBounds.farRight.longitude);
                innerJsonObject.put("bottom_left_lat", currentBounds.nearLeft.latitude);
                innerJsonObject.put("bottom_left_lng", currentBounds.nearLeft.longitude);
                innerJsonObject.put("bottom_right_lat", currentBounds.nearRight.latitude);
                innerJsonObject.put("bottom_right_lng", currentBounds.nearRight.longitude);
            }
            innerJsonObject.put("filterId", new JSONArray(filterArray));
            innerJsonObject.put("sortBy", "");
            innerJsonObject.put("map", 1);
            innerJsonObject.put("page", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Writes the geoX/geoY point before lat/lng and sends page as the number 1 instead of "". The
     * vendor point again needs both coordinates non-zero.
     */
    private JSONObject buildMapPageBody(Context context, ArrayList<Integer> filterArray, String filterId, int page, double vendorLat, double vendorLng, VisibleRegion currentBounds) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            // geoX takes vendorLng when both vendor values are non-zero; otherwise the last
            // location, then AppUtils, is used.
            if (vendorLat != 0 && vendorLng != 0) {
                innerJsonObject.put("geoX", vendorLng);
                innerJsonObject.put("geoY", vendorLat);
            } else {
                if (AppState.getInstance().getLastLocation() == null) {
                    innerJsonObject.put("geoX", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                    innerJsonObject.put("geoY", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
                } else {
                    innerJsonObject.put("geoX", AppState.getInstance().getLastLocation().getLatitude());
                    innerJsonObject.put("geoY", AppState.getInstance().getLastLocation().getLongitude());
                }
            }
            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("lat", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("lng", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("lat", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                innerJsonObject.put("lng", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
            }
            if (currentBounds != null) {
                innerJsonObject.put("top_left_lat", currentBounds.farLeft.latitude);
                innerJsonObject.put("top_left_lng", currentBounds.farLeft.longitude);
                innerJsonObject.put("top_right_lat", currentBounds.farRight.latitude);
                innerJsonObject.put("top_right_lng", currentBounds.farRight.longitude);
                innerJsonObject.put("bottom_left_lat", currentBounds.nearLeft.latitude);
                innerJsonObject.put("bottom_left_lng", currentBounds.nearLeft.longitude);
                innerJsonObject.put("bottom_right_lat", currentBounds.nearRight.latitude);
                innerJsonObject.put("bottom_right_lng", currentBounds.nearRight.longitude);
            }
            innerJsonObject.put("filterId", new JSONArray(filterArray));
            innerJsonObject.put("sortBy", "");
            innerJsonObject.put("page", 1);
            innerJsonObject.put("map", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Redeem body. Raw AppUtils coordinates go in geoX/geoY, companyBean supplies the transaction
     * ID and txnData is derived by buildTransactionData. dealData depends on selectedPosition and
     * the voucher list.
     */
    private JSONObject buildRedeemDealBody(Context context, int isRedeemDeal, int isRedeemLoyaltyPoints, String triggerSource, EbDataModel eBMixAndMatchResult, FeaturePartnerDetailModel companyBean, int selectedPosition, double payableAmount, String usermerchantId, String delId, double redeemedAmount, double eBAmount, String qrCode) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            Gson gson = new Gson();

            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("dealId", delId);
            innerJsonObject.put("dealDiscount", eBAmount);
            innerJsonObject.put("geoX", AppUtils.getLatitude(context));
            innerJsonObject.put("geoY", AppUtils.getLongitude(context));
            innerJsonObject.put("merchantId", usermerchantId);
            innerJsonObject.put("netAmount", payableAmount);
            innerJsonObject.put("qrCode", qrCode);
            innerJsonObject.put("redeemDeal", isRedeemDeal);
            innerJsonObject.put("redeemLp", isRedeemLoyaltyPoints);
            innerJsonObject.put("transactionId", companyBean.getTransactionId());
            innerJsonObject.put("triggerSource", triggerSource);
            // Passes the redeem flag through so buildTransactionData knows whether to compute
            // points from redeemedAmount or copy the model's values.
            innerJsonObject.put("txnData", buildTransactionData(isRedeemLoyaltyPoints, eBMixAndMatchResult.getTxnData(), redeemedAmount));
            // -1 means no voucher chosen and yields an empty dealData. Any other value must be a
            // valid index into the voucher list, or get throws outside this catch.
            if (selectedPosition != -1) {
                // Without vouchers the body is returned without deal data
                if (eBMixAndMatchResult.getVouchers() == null || eBMixAndMatchResult.getVouchers().size() <= 0) {
                    return innerJsonObject;
                }
                Logger.logInfo("vouchers", "vouchers id :" + eBMixAndMatchResult.getVouchers().get(selectedPosition).getId());
                Logger.logInfo("vouchers", "vouchers merchant id :" + eBMixAndMatchResult.getVouchers().get(selectedPosition).getMerchantId());
                Logger.logInfo("vouchers", "vouchers smallurl :" + eBMixAndMatchResult.getVouchers().get(selectedPosition).getSmallImgUrl());
                // The chosen voucher is serialised with Gson and re-parsed into a JSONObject, so
                // dealData mirrors the voucher model's Gson field names.
                innerJsonObject.put("dealData", eBMixAndMatchResult.getVouchers() != null && eBMixAndMatchResult.getVouchers().size() > 0 ? new JSONObject(gson.toJson(eBMixAndMatchResult.getVouchers().get(selectedPosition))) : new JSONObject());
            } else {
                innerJsonObject.put("dealData", new JSONObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerJsonObject;
    }

    /**
     * Transaction init envelope. Arguments are forwarded by position to buildTxnInitBody; not
     * logged.
     */
    public JSONObject createDealInitRequest(Context context, String vendorId, String userId, String pageId, String qrCode, String isQrCode) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildTxnInitBody(context, vendorId, userId, pageId, qrCode, isQrCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Partner list envelope. formatedRange is accepted but not written; the body gets the filter
     * list, sortBy and page.
     */
    public JSONObject createPartnersListRequest(Context context, String formatedRange, String filterId, int page, ArrayList<Integer> filterArray) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildFilteredPageBody(context, formatedRange, filterId, page, filterArray));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Purchase envelope. Arguments are forwarded by position to buildPurchaseBody, whose parameter
     * list decides each key.
     */
    public JSONObject buildEbDataRequest(Context context, String userId, String vendorId, String pageId, String yourAmount, String trackId, String userType, String value, String transId) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildPurchaseBody(context, userId, vendorId, pageId, yourAmount, trackId, userType, value, transId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Result report body: ten strings under the keys shown plus the stored IDs; no coordinates are
     * included.
     */
    private JSONObject buildEchossResultBody(String paymentStatus, String merchantId, String requestType, String errorMsg, String orderId, String swMerchantId, String paymentId, String paymentType, String referralTrack, String vendorId) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("type", requestType);
            innerJsonObject.put("resultCd", paymentStatus);
            innerJsonObject.put("echossMessage", errorMsg);
            innerJsonObject.put("echossMerchantId", merchantId);
            innerJsonObject.put("itemId", orderId);
            innerJsonObject.put("itemStatus", swMerchantId);

            innerJsonObject.put("triggerSource", referralTrack);
            innerJsonObject.put("transactionId", paymentId);
            innerJsonObject.put("merchantId", vendorId);
            innerJsonObject.put("qrCode", paymentType);

            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return innerJsonObject;
    }

    /**
     * isTxnInit is fixed at "1" and geoX/geoY are the raw AppUtils values with no fallback or ""
     * substitution.
     */
    private JSONObject buildPurchaseBody(Context context, String amount, String euserId, String isQrValid, String merchantId, String pageId, String qrCode, String triggerSource, String wouldYouBuy) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));

            innerJsonObject.put("userId", amount);
            innerJsonObject.put("qrCode", triggerSource);
            innerJsonObject.put("merchantId", euserId);
            innerJsonObject.put("isTxnInit", "1");
            innerJsonObject.put("geoX", AppUtils.getLatitude(context));
            innerJsonObject.put("geoY", AppUtils.getLongitude(context));
            innerJsonObject.put("dealId", isQrValid);
            innerJsonObject.put("purchaseAmount", merchantId);
            innerJsonObject.put("transactionId", pageId);
            innerJsonObject.put("isClsMerchant", qrCode);
            innerJsonObject.put("triggerSource", wouldYouBuy);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return innerJsonObject;
    }

    /**
     * Stored IDs come first, then the caller's values; geoX/geoY follow the shared fallback with
     * latitude in geoX.
     */
    private JSONObject buildTxnInitBody(Context context, String vendorId, String userId, String pageId, String qrCode, String isQrCode) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("triggerSource", pageId);
            innerJsonObject.put("qrCode", qrCode);
            innerJsonObject.put("merchantId", userId);
            // isTxnInit comes from the caller here, unlike buildPurchaseBody where it is always
            // "1".
            innerJsonObject.put("isTxnInit", isQrCode);

            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("geoX", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("geoY", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("geoX", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                innerJsonObject.put("geoY", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return innerJsonObject;
    }

    /**
     * Paged list body: coordinates by the shared fallback, the filter list as a JSON array,
     * filterId under "sortBy", and page as an int.
     */
    private JSONObject buildFilteredPageBody(Context context, String formatedRange, String filterId, int page, ArrayList<Integer> filterArray) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = new JSONObject();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));

            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("geoX", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("geoY", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("geoX", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                innerJsonObject.put("geoY", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
            }
            // A list [1, 4] becomes the JSON array [1,4]; no "#" joining is applied in this body.
            innerJsonObject.put("filterId", new JSONArray(filterArray));
            innerJsonObject.put("sortBy", filterId);
            innerJsonObject.put("page", page);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return innerJsonObject;
    }

    /**
     * Logged envelope; vendorLat and vendorLng are accepted but the body builder does not use them
     * for coordinates.
     */
    public JSONObject buildSortedFilterRequest(Context context, String filterId, String formatedRange, String vendorId, double vendorLat, double vendorLng) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildSortedFilterBody(context, filterId, formatedRange, vendorId, vendorLat, vendorLng));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Starts from the eventOptIn base and adds the filter string, sort string and vendor ID under
     * "id". geoX/geoY use the device fallback only.
     */
    private JSONObject buildSortedFilterBody(Context context, String filterId, String formatedRange, String vendorId, double vendorLat, double vendorLng) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = this.buildEventOptInBase();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("filterId", filterId);
            innerJsonObject.put("sortBy", formatedRange);
            innerJsonObject.put("id", vendorId);
            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("geoX", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("geoY", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("geoX", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                innerJsonObject.put("geoY", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return innerJsonObject;
    }

    /**
     * Logged envelope; the body sends map 0 and the filter list as a JSON array.
     */
    public JSONObject buildMapFilterRequest(Context context, String filterId, String formatedRange, ArrayList<Integer> filterArray, double vendorLat, double vendorLng) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildMapFilterBody(context, filterId, formatedRange, filterArray, vendorLat, vendorLng));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Like buildSortedFilterBody, but filterId comes from the integer list and there is no "id"
     * key. The filterId string and vendor coordinates are not written.
     */
    private JSONObject buildMapFilterBody(Context context, String filterId, String formatedRange, ArrayList<Integer> filterArray, double vendorLat, double vendorLng) {
        JSONObject innerJsonObject = null;
        try {
            innerJsonObject = this.buildEventOptInBase();
            innerJsonObject.put("userId", Prefs.getString("prefs_user_id", ""));
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("filterId", new JSONArray(filterArray));
            innerJsonObject.put("sortBy", formatedRange);
            // 0 here contrasts with map 1 in the geo promotion bodies.
            innerJsonObject.put("map", 0);
            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("geoX", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("geoY", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("geoX", AppUtils.getLatitude(context) == 0 ? "" : AppUtils.getLatitude(context));
                innerJsonObject.put("geoY", AppUtils.getLongitude(context) == 0 ? "" : AppUtils.getLongitude(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return innerJsonObject;
    }

    /**
     * Wraps "/v2/promotions" GET parameters. The list is joined with "#" as in
     * buildGeoPromotionsParamsBody, so [2, 5] gives "2# 5".
     */
    private JSONObject buildPromotionsQueryBody(String primaryCategory, ArrayList<Integer> integerArrayList) {
        JSONObject innerJsonObject = new JSONObject();
        try {
            String formatedRange = integerArrayList.size() > 0 ? (integerArrayList.toString().replaceAll("\\[", "").replaceAll("]", "").replaceAll(",", "#")) : "";
            innerJsonObject.put("accessId", Prefs.getString("pref_access_id", ""));
            innerJsonObject.put("endPoint", "/v2/promotions");
            innerJsonObject.put("method", "Get");
            innerJsonObject.put("queryParams", buildFilterDeviceBody(formatedRange, primaryCategory));
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }

    /**
     * The lastValue argument is what reaches the body as "sortBy"; the primaryCategory argument is
     * not passed on. Logged before returning.
     */
    public JSONObject buildPromotionsRequest(String primaryCategory, String lastValue, ArrayList<Integer> integerArrayList) {
        try {
            jsonObject.put("metaData", buildMetaDataBody());
            jsonObject.put("body", buildPromotionsQueryBody(lastValue, integerArrayList));
            Logger.logWarning(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Query parameters with deviceType fixed at 0 and lat/lng from mContext by the shared
     * fallback. Any exception is logged and the partial object is returned.
     */
    private JSONObject buildFilterDeviceBody(String formatedRange, String primaryCategory) {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("filterId", formatedRange);
            innerJsonObject.put("sortBy", primaryCategory);
            innerJsonObject.put("deviceType", 0);
            if (AppUtils.getLatitude(mContext) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("lat", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("lng", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("lat", AppUtils.getLatitude(mContext) == 0 ? "" : AppUtils.getLatitude(mContext));
                innerJsonObject.put("lng", AppUtils.getLongitude(mContext) == 0 ? "" : AppUtils.getLongitude(mContext));
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }

    /**
     * Query parameters for the my-rewards body: state "2" and lat/lng by the shared fallback using
     * mContext.
     */
    private JSONObject buildLocationParams() {
        JSONObject innerJsonObject = new JSONObject();
        try {
            innerJsonObject.put("state", "2");
            if (AppUtils.getLatitude(mContext) == 0 && AppState.getInstance().getLastLocation() != null) {
                innerJsonObject.put("lat", AppState.getInstance().getLastLocation().getLatitude());
                innerJsonObject.put("lng", AppState.getInstance().getLastLocation().getLongitude());
            } else {
                innerJsonObject.put("lat", AppUtils.getLatitude(mContext) == 0 ? "" : AppUtils.getLatitude(mContext));
                innerJsonObject.put("lng", AppUtils.getLongitude(mContext) == 0 ? "" : AppUtils.getLongitude(mContext));
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
        return innerJsonObject;
    }

}
