/*
 * Shared app-wide values: two mutable static flags, fixed permission, category, delay and length
 * constants, and enums that label HTTP methods, chat items, onboarding fields, screens, steps and
 * API requests. Everything is static, so all callers read and write the same flag values for the
 * life of the process. ValidationUtils.isValidQrCode reads QR_CODE_LENGTH to reject codes of the
 * wrong length before any check-letter logic runs.
 */
package com.priralin.plus.util;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class AppConstants {
    /**
     * Process-wide flag, false until some caller sets it; it is not final, so any class can flip
     * it and every reader sees the shared value.
     */
    public static boolean isDebugMode = false;

    /**
     * Full Android permission names for coarse and fine location; the array reference is final,
     * but its elements can still be reassigned by any caller.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    /**
     * Shared flag, false at start; this class has no logic to reset it, so code that sets it has
     * to clear it itself.
     */
    public static boolean isRequestingPermission = false;
    /**
     * Fixed-size list backed by Arrays.asList: set works, but add or remove throws
     * UnsupportedOperationException, and the order is the order written here.
     */
    public static final List<String> CATEGORY_NAMES = Arrays.asList("Registration", "Digital Stamps", "Acme Software Co ", "Deals", "Promotions", "Plus! Programme", "Others");
    /**
     * Delay in ms before the map's search button shows once the camera starts moving. Boxed
     * Integer; comparing two of these with == compares references, so use equals or unbox first.
     */
    public static final Integer SEARCH_BUTTON_DELAY = 500;
    /**
     * Exact length a QR code must have; isValidQrCode unboxes this and returns false for any other
     * length, e.g. a 7- or 9-character code, without reading its characters.
     */
    public static final Integer QR_CODE_LENGTH = 8;
    public static final String EMPTY_STRING = "";
    /**
     * Delay in ms before a dialog or message that follows a closing dialog is shown.
     */
    public static final Integer DIALOG_DELAY = 500;

    /**
     * HTTP verb labels where toString gives the mixed-case label but name() keeps the constant
     * name, e.g. POST.toString() is "Post" while POST.name() is "POST".
     */
    public  enum HttpMethod {
        GET("Get"), POST("Post"), PATCH("Patch");

        private final String methodName;

        /**
         * Stores the label given to each constant; it is the only value toString returns.
         */
        HttpMethod(String addonLabel) {
            this.methodName = addonLabel;
        }

        @Override
        public String toString() {
            return methodName;
        }
    }

    /**
     * Chat item kinds; as with every enum here, name() and valueOf depend on the exact spelling,
     * so renaming a constant changes any string built from it.
     */
    public enum ChatItemType {
        TEXT,
        EDIT_MESSAGE,
        EDIT_CARD,
        CARD,
        SUCCESS,
        CUSTOMERSUPPORT,
        SEEINSIDE
    }

    /* Description : enum to classify input field type for onboarding process */
    public enum UserFieldKey {
        USER_WELCOME_MESSAGE,
        USER_MOBILE,
        USER_OTP,
        USER_EMAIL,
        USER_NRIC,
        USER_CARD,
        USER_FIRST_NAME,
        USER_LAST_NAME,
        CARD_LIST,
        USER_DOB,
        USER_POSTAL_CODE,
        USER_UNIT_NUMBER,
        USER_CARD_VIEW,
        DEFAULT,
        USER_UNLOCK_REWARD_BY_EMAIL,
        USER_MOBILE_NO_VERIFIED,
        USER_VERIFY_NRIC,
        USER_VERIFY_PASSPORT,
        USER_SUCCESS_REGISTRATION,
        USER_NOT_MY_ADDRESS_SURE,
        USER_OPTIN_ADDRESS_NOT_NOW,
        USER_CARD_BUTTONS,
        USER_NTUC_CARD,
        ENTER_CARD_NUMBER,
        USER_SECURITY_DOB,
        USER_SECURITY_PHONE,
        USER_SECURITY_EMAIL,
        ENTER_PROMO_CODE,
        USER_PRE_ISSUE_CARD
    }

    /**
     * Registration screens as plain unique names, with no data or behaviour attached to any
     * constant.
     */
    public enum RegistrationScreen {
        WELCOME_MESSAGE,
        MOBILE,
        OTP,
        EMAIL,
        NRIC,
        CARD,
        FIRST_NAME,
        LAST_NAME,
        CARD_VIEW,
        CARD_LAST_DIGIT,
        DOB,
        POSTAL_CODE,
        UNIT_NUMBER,
        SECURITY_WELCOME_MESSAGE,
        REGISTRATION_WELCOME_MESSAGE,
        EMAIL_WELCOME_MESSAGE,
        DEFAULT,
        LINKUP_DONE,
        SUCCESSFUL_REGISTRATION,
        UNLOCK_REWARD_BY_EMAIL,
        SUCCESSFUL_EMAIL_VARIFIED,
        SUCCESSFUL_MOBILE_NO_VARIFIED,
        NRIC_FIN,
        PASSPORT,
        IDENTIFICATION_OPTION,
        NOT_MY_ADDRESS,
        SUCCESS_REGISTRATION,
        CUSTOMER_SUPPORT,
        SUCCESS_LOGIN,
        NO_CARD,
        WHERE_TO_FIND_NUMBER,
        SEEINSIDE,
        NOT_HAVE_PROMO_CODE
    }


    /* Description : enum to classify api requests */
    public enum ApiRequest {
        WELCOME_MESSAGE,
        GET_MOBILE_OTP,
        VERIFY_OTP,
        VERIFY_EMAIL,
        VERIFY_NRIC,
        VERIFY_LNAME,
        VERIFY_POSTAL_CODE,
        VERIFY_UNIT_NUMBER,
        VERIFY_CARD,
        GET_POLICY_URL,
        REFRESH_TOKEN,
        STAMP_MODEL,
        DEAL_MODEL,
        DELETE_DEAL_DATA,
        DELETE_STAMP_DATA,
        COLLECT_DEALS,
        ECHOSS_COLLECT_DEALS,
        GET_DISCOVER_DATA,
        GET_STAMP_DETAIL_DATA,
        GET_STAMP_DETAILS,
        GET_PROMOTION_DETAILS,
        GET_DEALS_DETAILS,
        COLLECT_STAMP_CARD,
        COLLECT_DEALS_CARD,
        ADD_NEW_STAMP_CARD,
        COLLECT_STAMP,
        ECHOSS_COLLECT_STAMP,
        ADD_STAMP,
        STAMP_DATA,
        DEAL_DATA,
        GET_DEALS_ALL_DATA,
        GET_ALL_PROMOTION_DATA,
        GET_ALL_PARTNER_DATA,
        GET_ALL_CATEGORY_DATA,
        GET_FEATURE_PARTNER_DETAILS,
        GET_LINK_POINT_BALANCE,
        GET_TRANSACTION_HISTORY,
        GET_USER_PROFILE,
        UPDATE_USER_PROFILE,
        GET_ACCOUNT_INFO,
        UNLOCK_REWARD_THROUGH_EMAIL,
        SEND_CONTACT_US_MESSAGE,
        GENRATE_EMAIL_OTP,
        VARIFY_EMAIL_OTP,
        VARIFY_DOP,
        GET_POSTAL_CODE_ADDRESS,
        LOGOUT_API,
        GET_COMMON_SETTINGS,
        GET_CONFIG_DATA,
        UPDATE_COMMON_SETTINGS,
        FETCH_USER_DATA_FOR_AID,
        CLAIM_STAMP_CARD,
        ENROLL_USER_WITHOUT_CARD,
        GET_ARTBOX_DETAIL,
        DEAL_INIT_TRANSACTION,
        GET_EB_DATA,
        ECHOSS_FAILURE,
        PAYMENT_CONFIRMATION,
        PAYMENT,
        GET_GSS_DETAIL,
        GET_PLUS_PARTNERS_LIST,
        GET_OUTLETS_LIST,
        GET_SELL_ALL_MARKER_DEALS,
        GET_SEE_ALL_STAMP_MARKER,
        GET_SEE_ALL_PROMOTION_MARKER,
        EARN_BURN_PARTNER_DESC,
        GET_PLUS_SEARCH_RESULT,
        SMART_SEARCH,
        CLAIM_MILESTONE_REWARDS,
        EXCLUSIVE_EVENTS,
        GET_CARD_BUTTONS,
        GET_NTUC_CARDS,
        VERIFY_NTUC_CARD_DATA,
        VERIFY_SECURITY_MOBILE,
        VERIFY_SECURITY_EMAIL,
        VERIFY_SECURITY_DOB,
        VERIFY_NTUC_CARD_NO,
        ONBOARDING_POSTAL_CODE_ADDRESS,
        GET_MOBILE_OTP_PROFILE,
        VERIFY_MOBILE_OTP,
        VARIFY_EMAIL_OTP_ONBOARDING,
        VERIFY_PROMO_CODE,
        GET_MY_CARD_LIST,
        CARD_REPLACEMENT_REQUEST,
        ADD_NEW_CARD,
        GET_ALL_CATEGORY,
        GET_THIS_CARD,
        SAVE_PROMOTIOIN,
        REMOVE_PROMOTIOIN,
        PROMOTION_IN_REWARDS,
        USER_CONSENT_UPDATE
    }

    /* Description : enum to classify edittext states */
    public enum OtpState {
        EDIT,
        VARIFIED,
        RESENDOTP,
        NO
    }

    /* Description : enum to classify edittext types */
    public enum InputKind {
        NUMERIC,
        STANDARD,
        TYPE_TEXT_FLAG_CAP_SENTENCES,
        TYPE_NUMBER_VARIATION_PASSWORD
    }

    /* Description : enum to classify onboarding steps */
    public enum OnboardingStep {
        WELCOME_MESSAGE,
        MOBILENUMBER,
         EMAILID,
        OTP,
        NO,
        NRIC,
         FIRST_NAME,
        LAST_NAME,
        DOB,
        POSTAL_CODE,
        UNIT_NUMBER,
        NTUC_CARDS,
        VARIFIED_EMAIL_OTP,
        GENRATE_EMAIL_OTP,
        DEFAULT,
         VARIFY_NRIC,
        VARIFY_PASSPORT,
        NOT_OPT_FOR_CARD,
        CARD_BUTTONS
    }

    /**
     * Two-valued answer type; Clickable below exposes these same two instances under another name.
     */
    public enum YesNo {YES, NO }

    /**
     * Whether a chat message can still be tapped: the YesNo values under this name.
     */
    public interface Clickable {
        /**
         * Aliases, not new values: Clickable.YES == YesNo.YES is true, so identity checks and
         * switch on YesNo both work.
         */
        YesNo YES = YesNo.YES;
        YesNo NO = YesNo.NO;
    }
}
