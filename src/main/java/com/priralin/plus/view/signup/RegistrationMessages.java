/*
 * Builds a fixed table of registration chat prompts, one single-item Message list per step key,
 * and passes the first message of a requested step to a chat adapter. The constructor stores the
 * Context, fills the ordered key list, keeps the adapter, then fills the map. buildMessages pairs
 * keys with messages purely by list position, so the key order and the put calls must stay
 * aligned. Callers read the table through copyMessages, and onMessages forwards a step's first
 * message to the adapter's addReplyMessage. Texts come from string resources at build time, plus
 * one literal and one value read from AppState.
 */
package com.priralin.plus.view.signup;

import android.content.Context;

import com.priralin.plus.callbacks.MessageMapListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.Message;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.view.aquisition.adapters.ChatAdapter;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements MessageMapListener so a caller can hand over a step key and a map and have that
 * step's first message added to the chat.
 */
public class RegistrationMessages implements MessageMapListener {


    /**
     * Ordered step keys; buildMessages picks each key by its index, so entries 0 to 29 must line
     * up with the 30 put calls.
     */
    private List<String> stepKeys;
    /**
     * Receives the reply message in onMessages; it is set after the keys are filled but before the
     * map is built.
     */
    private ChatAdapter listener;
    /**
     * Step key to a one-element message list; it is null until the constructor's buildMessages
     * call and is replaced on every rebuild.
     */
    private HashMap<String, List<Message>> messagesByStep;
    private Context context;

    /**
     * Order matters: context must be set before buildMessages, because getText reads resources
     * through it, and initStepKeys must run first because buildMessages calls stepKeys.get by
     * index. messagesByStep is still null when passed here, so the clearing branch in
     * buildMessages is skipped during construction.
     */
    public RegistrationMessages(Context context, ChatAdapter listener) {
        this.context = context;
        initStepKeys();
        this.listener = listener;
        buildMessages(messagesByStep);
    }

    /**
     * Appends rather than replaces, so a second call would leave 60 keys with duplicates; it runs
     * only from the constructor here. Inserting a key anywhere but the end shifts every later
     * index. For example, a new key added before enter_email would move enter_email to index 4,
     * where it would receive the NRIC prompt built for index 4.
     */
    private void initStepKeys() {
        if (stepKeys == null) {
            stepKeys = new ArrayList<>();
        }

        // Indices 0 to 7.
        stepKeys.add("initial_msg");
        stepKeys.add("enter_mobile");
        stepKeys.add("enter_otp");
        stepKeys.add("enter_email");
        stepKeys.add("enter_nric");
        stepKeys.add("enter_welcom");
        stepKeys.add("enter_all_set");
        stepKeys.add("default_msg");

        // Indices 8 to 24; the digit strings sit at indices 15, 16, 19 and 20 and are used as keys
        // like the rest.
        stepKeys.add("enter_first_name");
        stepKeys.add("enter_last_name");
        stepKeys.add("enter_card_msg");
        stepKeys.add("select_card_view");
        stepKeys.add("enter_card_last_4_digit");
        stepKeys.add("enter_dob");
        stepKeys.add("enter_customer_service");
        stepKeys.add("12345");
        stepKeys.add("23456");
        stepKeys.add("enter_postal_code");
        stepKeys.add("enter_unit_number");
        stepKeys.add("34567");
        stepKeys.add("45678");
        stepKeys.add("registration");
        stepKeys.add("unlock_reward_email_code");
        stepKeys.add("successfull_email_varified");
        stepKeys.add("successfull_mobile_varified_or_updated");

        // Indices 25 to 29.
        stepKeys.add("select_identification_option");
        stepKeys.add("enter_nric_fin");
        stepKeys.add("enter_password");
        stepKeys.add("opt_in_address");
        stepKeys.add("sucess_registration");
    }

    /**
     * Returns a new HashMap with the same entries, so adding or removing keys in the result leaves
     * messagesByStep untouched. putAll copies references only, so the lists and Message objects
     * are still shared with the original.
     */
    public HashMap<String, List<Message>> copyMessages() {
        HashMap<String, List<Message>> copy = new HashMap<>();
        copy.putAll(messagesByStep);
        return copy;
    }

    /**
     * Wraps one message in a new mutable ArrayList, the value shape every entry of messagesByStep
     * uses.
     */
    public List<Message> wrapInList(Message message) {
        List<Message> messageList = new ArrayList<>();
        messageList.add(message);
        return messageList;
    }

    /**
     * Shorthand for Resources.getString; the build steps use it and the longer
     * context.getResources().getString(...) form interchangeably, with the same result.
     */
    private String getText(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Reads the step from the passed map, not from messagesByStep, and forwards its first message
     * to the adapter. The step must be present with a non-empty list: a missing key makes get
     * return null and a NullPointerException follows, and an empty list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void onMessages(String step, HashMap<String, List<Message>> messagesMap) {
        listener.addReplyMessage(messagesMap.get(step).get(0));
    }

    /**
     * Rebuilds the whole table. The parameter is only checked for null: when it is null and the
     * current map has entries, that old map is cleared. In every case the field is then replaced
     * with a fresh HashMap, so earlier entries never carry over. Resource texts and the AppState
     * email are read at this moment, so later changes appear only after another call.
     */
    public void buildMessages(HashMap<String, List<Message>> messageMap) {
        if (null == messageMap && null != messagesByStep && messagesByStep.size() > 0) {
            messagesByStep.clear();
        }

        messagesByStep = new HashMap<>();
        // Index 0 has an empty primary text and OnboardingStep.NO, and uses the WELCOME_MESSAGE
        // screen.
        messagesByStep.put(stepKeys.get(0), wrapInList(new Message("", "", -1, AppConstants.YesNo.NO,
                "0", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.NO, "", AppConstants.OtpState.NO, null, 0, "", AppConstants.RegistrationScreen.WELCOME_MESSAGE, AppConstants.UserFieldKey.DEFAULT)));

        // Mobile step: numeric input with a resource hint; from here on, steps that take input
        // pair an OnboardingStep with a hint text.
        messagesByStep.put(stepKeys.get(1), wrapInList(new Message(getText(R.string.please_enter_your_verification_details), "",
                0, AppConstants.YesNo.NO, "", "", AppConstants.InputKind.NUMERIC.toString(), AppConstants.OnboardingStep.MOBILENUMBER, "", AppConstants.OtpState.NO, null, 8, context.getResources().getString(R.string.hint_mobile_no), AppConstants.RegistrationScreen.MOBILE, AppConstants.UserFieldKey.DEFAULT)));

        // Only this OTP entry and the unit-number entry at index 18 pass YesNo.YES; here the
        // second text is the resend prompt.
        messagesByStep.put(stepKeys.get(2), wrapInList(new Message(getText(R.string.your_otp), getText(R.string.resend_otp),
                3, AppConstants.YesNo.YES, "0", "", AppConstants.InputKind.NUMERIC.toString(), AppConstants.OnboardingStep.OTP, "", AppConstants.OtpState.VARIFIED, null, 6, context.getResources().getString(R.string.hint_otp), AppConstants.RegistrationScreen.OTP, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(3), wrapInList(new Message(getText(R.string.otp_verified_need_email),
                getText(R.string.otp_verified_need_email_second_msg), 6,
                AppConstants.YesNo.NO, "0", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.EMAILID, "", AppConstants.OtpState.VARIFIED, null, 70, context.getResources().getString(R.string.hint_email_id), AppConstants.RegistrationScreen.EMAIL, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(4), wrapInList(new Message(getText(R.string.enter_nric), "", 0, AppConstants.YesNo.NO, "", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.NRIC, "", AppConstants.OtpState.VARIFIED, null, 9, context.getResources().getString(R.string.hint_nric), AppConstants.RegistrationScreen.NRIC, AppConstants.UserFieldKey.DEFAULT)));

        // Indices 5 and 11 use the same hard-coded literal instead of a resource, so the text does
        // not follow the resource locale. They differ in screen and in UserFieldKey, where index
        // 11 alone uses USER_CARD.
        messagesByStep.put(stepKeys.get(5), wrapInList(new Message("Welcome back! Jordan", "", 4, AppConstants.YesNo.NO, "", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.NO, "", AppConstants.OtpState.NO, null, 0, "", AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.DEFAULT)));

        // The input kind here is an empty string rather than an InputKind value, as in several
        // later welcome and result entries.
        messagesByStep.put(stepKeys.get(6), wrapInList(new Message(getText(R.string.update_email), getText(R.string.welcome_reg_sub_msg), 12,
                        AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.NO, "", AppConstants.OtpState.NO, null, 0, "", AppConstants.RegistrationScreen.LINKUP_DONE, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(7), wrapInList(new Message(getText(R.string.please_try_again), "", 0,
                AppConstants.YesNo.NO, "", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.NO, "", AppConstants.OtpState.NO, null, 0, "", AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.DEFAULT)));

        // First and last name both use the cap-sentences input kind and the same value 36, but map
        // to different screens (DEFAULT versus LAST_NAME).
        messagesByStep.put(stepKeys.get(8), wrapInList(new Message(context.getResources().getString(R.string.whats_your_first_name), "",
                0, AppConstants.YesNo.NO, "", "", AppConstants.InputKind.TYPE_TEXT_FLAG_CAP_SENTENCES.toString(), AppConstants.OnboardingStep.FIRST_NAME, "", AppConstants.OtpState.VARIFIED, null, 36, context.getResources().getString(R.string.hint_first_name), AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(9), wrapInList(new Message(context.getResources().getString(R.string.whats_your_last_name), "",
                0, AppConstants.YesNo.NO, "", "", AppConstants.InputKind.TYPE_TEXT_FLAG_CAP_SENTENCES.toString(), AppConstants.OnboardingStep.LAST_NAME, "", AppConstants.OtpState.VARIFIED, null, 36, context.getResources().getString(R.string.hint_last_name), AppConstants.RegistrationScreen.LAST_NAME, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(10), wrapInList(new Message(getText(R.string.change_mobile_or_email),
                getText(R.string.upgrade_details), 6,
                AppConstants.YesNo.NO, "", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.NO, "", AppConstants.OtpState.NO, null, 0, "", AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(11), wrapInList(new Message("Welcome back! Jordan", "", 4, AppConstants.YesNo.NO, "", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.NO, "", AppConstants.OtpState.NO, null, 0, "", AppConstants.RegistrationScreen.CARD_VIEW, AppConstants.UserFieldKey.USER_CARD)));

        // Card digits and date of birth share the same OnboardingStep value and are told apart
        // only by their screen and hint.
        messagesByStep.put(stepKeys.get(12), wrapInList(new Message(context.getResources().getString(R.string.whats_your_card_last_digit_back), "", 3, AppConstants.YesNo.NO, "", "", AppConstants.InputKind.NUMERIC.toString(), AppConstants.OnboardingStep.NTUC_CARDS, "", AppConstants.OtpState.NO, null, 4, context.getResources().getString(R.string.hint_card_last_digit), AppConstants.RegistrationScreen.CARD_LAST_DIGIT, AppConstants.UserFieldKey.DEFAULT)));


        messagesByStep.put(stepKeys.get(13), wrapInList(new Message(context.getResources().getString(R.string.whats_your_dob), "",
                0, AppConstants.YesNo.NO, "", "", AppConstants.InputKind.NUMERIC.toString(), AppConstants.OnboardingStep.NTUC_CARDS, "", AppConstants.OtpState.NO, null, 8, context.getResources().getString(R.string.hint_dob), AppConstants.RegistrationScreen.DOB, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(14), wrapInList(new Message(context.getResources().getString(R.string.detail_not_match_records), "", 7,
                AppConstants.YesNo.NO, "", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.NO, "", AppConstants.OtpState.NO, null, 0, "", AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.DEFAULT)));

        // Indices 15, 20 and 29 carry identical texts and OnboardingStep; only the
        // RegistrationScreen value differs between them.
        messagesByStep.put(stepKeys.get(15), wrapInList(new Message(context.getResources().getString(R.string.welcome_back), context.getResources().getString(R.string.welcome_reg_sub_msg), 12,
                AppConstants.YesNo.NO, "", "", AppConstants.InputKind.NUMERIC.toString(), AppConstants.OnboardingStep.WELCOME_MESSAGE, "", AppConstants.OtpState.NO, null, 8, "", AppConstants.RegistrationScreen.WELCOME_MESSAGE, AppConstants.UserFieldKey.DEFAULT)));

        // The primary text is two resources joined by a single space.
        messagesByStep.put(stepKeys.get(16), wrapInList(new Message(context.getResources().getString(R.string.welcome) + " " + context.getResources().getString(R.string.welcome_reg_msg), context.getResources().getString(R.string.welcome_reg_sub_msg), 12,
                AppConstants.YesNo.NO, "", "", AppConstants.InputKind.NUMERIC.toString(), AppConstants.OnboardingStep.WELCOME_MESSAGE, "", AppConstants.OtpState.NO, null, 8, "", AppConstants.RegistrationScreen.REGISTRATION_WELCOME_MESSAGE, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(17), wrapInList(new Message(getText(R.string.postal_code_address),
                getText(R.string.postal_code_address_sub_msg), 6,
                AppConstants.YesNo.NO, "", "", AppConstants.InputKind.NUMERIC.toString(), AppConstants.OnboardingStep.POSTAL_CODE, "", AppConstants.OtpState.NO, null, 6, context.getResources().getString(R.string.hint_postal_code), AppConstants.RegistrationScreen.POSTAL_CODE, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(18), wrapInList(new Message(context.getResources().getString(R.string.address_block), getText(R.string.unit_number),
                17, AppConstants.YesNo.YES, "0", "", AppConstants.InputKind.NUMERIC.toString(), AppConstants.OnboardingStep.UNIT_NUMBER, "", AppConstants.OtpState.NO, null, 8, context.getResources().getString(R.string.hint_unit_number), AppConstants.RegistrationScreen.UNIT_NUMBER, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(19), wrapInList(new Message(context.getResources().getString(R.string.update_mobile), context.getResources().getString(R.string.welcome_reg_sub_msg), 12,
                AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.WELCOME_MESSAGE, "", AppConstants.OtpState.NO, null, 8, "", AppConstants.RegistrationScreen.SECURITY_WELCOME_MESSAGE, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(20), wrapInList(new Message(context.getResources().getString(R.string.welcome_back), context.getResources().getString(R.string.welcome_reg_sub_msg), 12,
                AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.WELCOME_MESSAGE, "", AppConstants.OtpState.NO, null, 8, "", AppConstants.RegistrationScreen.EMAIL_WELCOME_MESSAGE, AppConstants.UserFieldKey.DEFAULT)));

        // The primary text is empty; only the second text is set for this step.
        messagesByStep.put(stepKeys.get(21), wrapInList(new Message("", context.getResources().getString(R.string.welcome_reg_sub_msg), 12,
                AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.WELCOME_MESSAGE, "", AppConstants.OtpState.NO, null, 8, "", AppConstants.RegistrationScreen.SUCCESSFUL_REGISTRATION, AppConstants.UserFieldKey.DEFAULT)));

        // The email is read from the AppState singleton when the map is built and appended after
        // one space. If it changes afterwards, this text keeps the old value until buildMessages
        // runs again.
        messagesByStep.put(stepKeys.get(22), wrapInList(new Message(context.getResources().getString(R.string.unlock_reward_varify_code) + " " + AppState.getInstance().getEmail(), context.getResources().getString(R.string.enter_six_digit),
                18, AppConstants.YesNo.NO, "0", "", AppConstants.InputKind.NUMERIC.toString(), AppConstants.OnboardingStep.VARIFIED_EMAIL_OTP, "", AppConstants.OtpState.NO, null, 6, context.getResources().getString(R.string.hint_six_digit), AppConstants.RegistrationScreen.UNLOCK_REWARD_BY_EMAIL, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(23), wrapInList(new Message(context.getResources().getString(R.string.verified_email_msg), "",
                19, AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.WELCOME_MESSAGE, "", AppConstants.OtpState.NO, null, 6, "", AppConstants.RegistrationScreen.SUCCESSFUL_EMAIL_VARIFIED, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(24), wrapInList(new Message(context.getResources().getString(R.string.varified_or_update_mobile), "",
                20, AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.WELCOME_MESSAGE, "", AppConstants.OtpState.NO, null, 6, "", AppConstants.RegistrationScreen.SUCCESSFUL_MOBILE_NO_VARIFIED, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(25), wrapInList(new Message(context.getResources().getString(R.string.nric_fin_passport_message), "", 21,
                AppConstants.YesNo.NO, "0", "", "", AppConstants.OnboardingStep.DEFAULT, "", AppConstants.OtpState.NO, null, 6, "", AppConstants.RegistrationScreen.IDENTIFICATION_OPTION, AppConstants.UserFieldKey.DEFAULT)));

        // Indices 26 and 27 differ only in texts, hint, OnboardingStep (VARIFY_NRIC versus
        // VARIFY_PASSPORT) and screen; index 27 is stored under the enter_password key.
        messagesByStep.put(stepKeys.get(26), wrapInList(new Message(getText(R.string.enter_eric_fin), "",
                22, AppConstants.YesNo.NO, "", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.VARIFY_NRIC, "", AppConstants.OtpState.VARIFIED, null, 9, context.getResources().getString(R.string.hint_nric_fin), AppConstants.RegistrationScreen.NRIC_FIN, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(27), wrapInList(new Message(getText(R.string.enter_passport), "",
                22, AppConstants.YesNo.NO, "", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.VARIFY_PASSPORT, "", AppConstants.OtpState.VARIFIED, null, 9, context.getResources().getString(R.string.hint_passport), AppConstants.RegistrationScreen.PASSPORT, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(28), wrapInList(new Message(context.getResources().getString(R.string.not_my_address), "",
                23, AppConstants.YesNo.NO, "0", "", "", AppConstants.OnboardingStep.DEFAULT, "", AppConstants.OtpState.NO, null, 6, "", AppConstants.RegistrationScreen.NOT_MY_ADDRESS, AppConstants.UserFieldKey.DEFAULT)));

        messagesByStep.put(stepKeys.get(29), wrapInList(new Message(context.getResources().getString(R.string.welcome_back), context.getResources().getString(R.string.welcome_reg_sub_msg), 12,
                AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.WELCOME_MESSAGE, "", AppConstants.OtpState.NO, null, 8, "", AppConstants.RegistrationScreen.SUCCESS_REGISTRATION, AppConstants.UserFieldKey.DEFAULT)));
    }
}
