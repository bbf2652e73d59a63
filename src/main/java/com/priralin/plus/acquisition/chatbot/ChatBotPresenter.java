/*
 * Runs a chat-style onboarding conversation. Typed answers are read against the last message in
 * the chat adapter, checked locally, and sent to the service API with this presenter as the
 * listener. The onResponse and onError callbacks branch on the request type and the returned code.
 * They update message flags in the adapter, shared app state and preferences, then queue the next
 * scripted prompt from a copied message map. userInput, currentMessage, step and retryCount are
 * set before a request and read again in the callbacks, so the sending call must come before its
 * response is handled.
 */
package com.priralin.plus.acquisition.chatbot;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputType;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.b.tracking.ProductEventTracker;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.callbacks.MessageMapListener;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.chat.ui.ChatContract;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.model.aquisition.Message;
import com.priralin.plus.model.aquisition.VarifyIdentificationModel;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.CardSecurityResponse;
import com.priralin.plus.model.aquisition.responsemodel.GenrateOtpResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.RegistrationResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.UserGiftAmountResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.VerifyEmailResponseBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.PostalCodeAddressBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.PostalCodeAddressModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.DeviceInfo;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.NetworkUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.priralin.plus.view.aquisition.adapters.ChatAdapter;
import com.priralin.plus.view.chat.UnitNumberHolder;
import com.priralin.plus.view.signup.RegistrationMessages;
import com.ntuclink.plus.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the ValueListener for every request it sends itself, by passing this to sendRequest.
 * Token-refresh requests are sent with a null listener argument instead.
 */
public class ChatBotPresenter extends BasePresenter<ChatContract.ChatView> implements ValueListener {
    public static final String TAG = ChatBotPresenter.class.getSimpleName();
    /**
     * Filled only by the card check in onUserInput when it expects an eight-digit date, split as
     * two digits of day, two of month and four of year. For example "15081990" gives day "15",
     * month "08" and year "1990".
     */
    private String day, month, year;
    /**
     * Built by the three-argument constructor as a RegistrationMessages. promptInput calls its
     * onMessages with a key before reading the first message stored under that key.
     */
    private MessageMapListener messageHelper;
    private Context context;
    /**
     * onUserInput resets this to 0, and each successful resend in resendMobileOtp or
     * resendEmailOtp adds 1. OTP-generation successes queue the next prompt only while it is 0, so
     * a resend does not add a second prompt.
     */
    private int retryCount = 0;
    /**
     * Set only by startOtpStep and otherwise 0. The mobile OTP, mobile verification and email OTP
     * branches of onResponse and onError compare it with 6 or 4 to pick their path.
     */
    private int step = 0;
    private ChatAdapter chatAdapter;
    /**
     * The latest text accepted by onUserInput. It is stored after the network check but before the
     * empty check. Callbacks echo it, store it in AppState, and use its length as the echo
     * message's max length.
     */
    private String userInput;
    /**
     * Copied once from RegistrationMessages at construction. Each key such as "enter_mobile" or
     * "enter_otp" maps to a list whose first element promptInput shows.
     */
    private HashMap<String, List<Message>> messageMap;
    /**
     * The last adapter message at the moment of input. Its validation type picks the onUserInput
     * branch. Callbacks read its isEditable and getValidationType, so it is null until the first
     * input that reaches that assignment.
     */
    private Message currentMessage;
    /**
     * Used only around the enroll-without-card request. It is created in showProgressDialog and
     * dismissed by both the response and the error path for that request.
     */
    private Dialog progressDialog;
    private String userType = "guest";


    /**
     * Leaves context, adapter, message helper and message map unset. The flow methods below read
     * those fields, which only the three-argument constructor fills.
     */
    public ChatBotPresenter() {
    }

    /**
     * Builds the message repository over the same context and adapter the presenter uses. The cast
     * when copying the map holds because messageHelper was assigned a RegistrationMessages just
     * above.
     */
    public ChatBotPresenter(Context context, ChatAdapter chatAdapter, String userType) {
        MessageMapListener messagesRepo = new RegistrationMessages(context, chatAdapter);
        this.chatAdapter = chatAdapter;
        this.messageHelper = messagesRepo;
        this.context = context;
        this.userType = userType;
        messageMap = ((RegistrationMessages) messageHelper).copyMessages();
    }

    /**
     * Linear scan from the top of the adapter list that skips null entries. It returns the first
     * position whose server category matches, or -1 when none does. With duplicates, the earliest
     * message wins.
     */
    private int indexOfMessageType(AppConstants.RegistrationScreen type) {
        Message message;
        for (int ind = 0; ind < chatAdapter.getMessages().size(); ind++) {
            message = chatAdapter.getMessages().get(ind);
            if (message != null) {
                if (message.getServerMsgCategory() == type) {
                    return ind;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as indexOfMessageType, but it matches the user field key. Callers use the index to
     * change that message's clickable or sub-type flag.
     */
    private int indexOfInputType(AppConstants.UserFieldKey type) {
        Message message;
        for (int ind = 0; ind < chatAdapter.getMessages().size(); ind++) {
            message = chatAdapter.getMessages().get(ind);
            if (message != null) {
                if (message.getUserMsgCategory() == type) {
                    return ind;
                }
            }
        }
        return -1;
    }

    private void showFieldError(AppConstants.OnboardingStep validationType, String error) {
        view.showFieldError(validationType, error);
    }

    /**
     * Returns early while a dialog is already showing, so repeated calls do not stack dialogs. The
     * new dialog has no title, cannot be cancelled by back or an outside touch, and sits on a
     * transparent window background.
     */
    private void showProgressDialog(String strMessage, Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.layout_custom_progress_dialog);
        ProgressBar progressBar1 = progressDialog.findViewById(R.id.iv_progress1);
        progressBar1.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.custom_progress_bar));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * Echoes the user's answer into the chat and then queues the prompt stored under type. Most
     * callers pass currentMessage.isEditable() as clickable. When it is true, the last message's
     * text is replaced in place instead of a new message being added. For example, the "not now"
     * choice passes "no_client_msg", so no prompt is queued and the enrollment response supplies
     * the next one.
     */
    private void addPromptMessage(String patientName, String name, AppConstants.OnboardingStep usernric, boolean clickable,
                                  Object mode, String type, AppConstants.UserFieldKey field, String hint, int maxLength, String inputType) {
        // onUserInput sets this flag false when input is accepted. This method, onResponse and
        // onError each set it back to true.
        AppState.getInstance().setFirstLaunch(true);
        Logger.logInfo(TAG, "set isClicked >>>>>> true");
        view.clearInput();
        if (clickable) {
            // Requires a non-empty adapter, since it reads the item at getItemCount() minus one.
            chatAdapter.getMessages().get(chatAdapter.getItemCount() - 1).setMessage(patientName);
            chatAdapter.notifyDataSetChanged();
        } else {
            // The new message carries the hint, max length and input kind the caller passes, with
            // DEFAULT as its server category and field as its user field key. indexOfInputType
            // looks the message up later by that key.
            chatAdapter.addMessage(new Message(patientName, name, 2, AppConstants.YesNo.YES, "", "", inputType, usernric, "", AppConstants.OtpState.NO, mode, (maxLength), hint, AppConstants.RegistrationScreen.DEFAULT, field));
        }
        // The check ignores case. Any other key, including the scripted ones, is passed to
        // promptInput together with the shared map.
        if (!type.equalsIgnoreCase("no_client_msg")) {
            promptInput(type, messageMap);
        }
    }

    /**
     * Sends the welcome request with no body. Its result arrives in the WELCOME_MESSAGE branches
     * of onResponse and onError, which hide the loading shown here.
     */
    public void loadWelcomeMessage() {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.WELCOME_MESSAGE, null, this, null);
    }

    /**
     * Posts to a Handler created on the calling thread with zero delay, so the prompt appears
     * after the current callback finishes. Several calls in one callback run in the order they
     * were posted. The key must map to a non-empty list, because element 0 decides the keyboard
     * type passed to view.showMessages.
     */
    private void promptInput(final String type, final HashMap<String, List<Message>> messages) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageHelper.onMessages(type, messages);
                // The card-last-digit category is tested first, so that prompt gets a number
                // keyboard whatever input kind string it carries. The other checks compare the
                // input kind string without regard to case, and anything unmatched falls back to
                // plain text.
                if (messages.get(type).get(0).getServerMsgCategory() == AppConstants.RegistrationScreen.CARD_LAST_DIGIT) {
                    view.showMessages(InputType.TYPE_CLASS_NUMBER, messages.get(type).get(0), type);
                } else if (messages.get(type).get(0).getInputType().equalsIgnoreCase(AppConstants.InputKind.NUMERIC.toString())) {
                    view.showMessages(InputType.TYPE_CLASS_NUMBER, messages.get(type).get(0), type);
                } else if (messages.get(type).get(0).getInputType().equalsIgnoreCase(AppConstants.InputKind.TYPE_TEXT_FLAG_CAP_SENTENCES.toString())) {
                    view.showMessages(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, messages.get(type).get(0), type);
                } else {
                    view.showMessages(InputType.TYPE_CLASS_TEXT, messages.get(type).get(0), type);
                }
            }
        }, 0);
    }

    /**
     * Stores step before sending, so the callbacks see the new value. Loading is shown even when
     * step matches neither branch and no request goes out.
     */
    public void startOtpStep(int userOtpStep) {
        step = userOtpStep;
        view.showLoading();
        // step chooses the OTP channel: 4 requests an email OTP and 6 resends a mobile OTP to the
        // stored access token. Any other value only shows loading and sends nothing. onResponse
        // and onError read step again to pick their branch.
        if (step == 4) {
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GENRATE_EMAIL_OTP, new JsonFactory(context).buildEmailUserRequest(), this, null);
        } else if (step == 6) {
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_MOBILE_OTP_PROFILE,
                    new JsonFactory(context).buildResendOtpRequest(AppState.getInstance().getPendingMobile(), 0), this, null);
        }
    }

    /**
     * Does nothing when offline or when the tapped message is not clickable. The message is read
     * before the adapter is cut, so view.addMessage still receives it. Truncation starts
     * toBeRemoved items before the tapped one: position 10 with toBeRemoved 2 removes from
     * position 8 onward.
     */
    public void removeMessage(int position, int toBeRemoved) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        Message message = chatAdapter.getMessages().get(position);
        if (message.getClickable() == AppConstants.YesNo.YES) {
            view.addMessage(message);
            chatAdapter.removeMessagesFrom(position - toBeRemoved);
        }
    }

    /**
     * Handles every success callback. Loading is hidden and the button state reset first, then the
     * switch on request type. Any exception thrown while handling is caught and logged, which also
     * skips view.enableSend() at the end.
     */
    @Override
    public void onResponse(AppConstants.ApiRequest requestType, Object responseBody) {
        AppState.getInstance().setFirstLaunch(true);
        Logger.logInfo(TAG, "set isClicked >>>>>> true");
        try {
            view.hideLoading();
            // onError passes true for the same call in a few branches. Here every response resets
            // it to false before the code is examined.
            view.showButtonState(requestType, false);
            if (responseBody != null) {
                // A "N000" code ends handling right here, before the switch. Loading is already
                // hidden and the button state already reset, but view.enableSend() at the end of
                // the try block is skipped for this code.
                if (((BaseResponseModel) responseBody).getCode().equalsIgnoreCase("N000")) {
                    return;
                }
            }
            // Request types with no case, such as the token refresh, reach default and change
            // nothing.
            switch (requestType) {
                case WELCOME_MESSAGE:
                    if (responseBody != null) {
                        if (responseBody instanceof BaseResponseModel) {
                            // Only "0000" continues the welcome flow. The response is then cast to
                            // UserGiftAmountResponseModel, and its event-mode flag is stored as
                            // the pending-order flag that later mobile, last-name and unit-number
                            // steps test.
                            if (((BaseResponseModel) responseBody).getCode().equalsIgnoreCase("0000")) {
                                new InteractionTracker(context).trackOnboardingChatView("onboarding");
                                AppState.getInstance().setPendingOrder(((UserGiftAmountResponseModel) responseBody).getResponse().isEventMode());
                                // In event mode the offer message also carries the event data
                                // object and a "0" field, and no prompt is queued here. Outside
                                // event mode the promo flag is cleared and the mobile-number
                                // prompt follows straight away.
                                if (((UserGiftAmountResponseModel) responseBody).getResponse().isEventMode()) {
                                    AppState.getInstance().setPromoApplied(true);
                                    Message mMessage = new Message(((UserGiftAmountResponseModel) responseBody).getResponse().getOnBoardOffer(), " ", -1, AppConstants.YesNo.NO,
                                            "0", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.NO,
                                            "", AppConstants.OtpState.NO, ((UserGiftAmountResponseModel) responseBody).getResponse().getArtBoxEventData(), 0, "",
                                            AppConstants.RegistrationScreen.WELCOME_MESSAGE, AppConstants.UserFieldKey.DEFAULT);
                                    chatAdapter.addReplyMessage(mMessage);
                                } else {
                                    AppState.getInstance().setPromoApplied(false);
                                    Message mMessage = new Message(((UserGiftAmountResponseModel) responseBody).getResponse().getOnBoardOffer(), " ", -1, AppConstants.YesNo.NO,
                                            "", "", AppConstants.InputKind.STANDARD.toString(), AppConstants.OnboardingStep.NO,
                                            "", AppConstants.OtpState.NO, null, 0, "", AppConstants.RegistrationScreen.WELCOME_MESSAGE, AppConstants.UserFieldKey.DEFAULT);
                                    chatAdapter.addReplyMessage(mMessage);
                                    promptInput("enter_mobile", messageMap);
                                }
                            } else {
                                // A non-success code shows the server's own message against the
                                // welcome step. A null body or a non-base model gets the generic
                                // error dialog instead.
                                view.showFieldError(AppConstants.OnboardingStep.WELCOME_MESSAGE, ((BaseResponseModel) responseBody).getMessage());
                            }
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                    } else {
                        DialogHelper.showErrorDialog(context, "something_went_wrong");
                    }
                    break;
                case ENROLL_USER_WITHOUT_CARD:
                    // The progress dialog from enrollWithoutCard is dismissed before the body is
                    // checked, so it closes even when the body is null or of another type.
                    dismissProgressDialog();
                    if (responseBody != null) {
                        if (responseBody instanceof RegistrationResponseModel) {
                            if (((RegistrationResponseModel) responseBody).getCode().equalsIgnoreCase("0000")) {
                                // On success the access id is saved first, because the tracking
                                // call below reads it back from preferences. The not-now message's
                                // sub type is set to "0" and the registration-success prompt is
                                // queued.
                                saveAccessId(((RegistrationResponseModel) responseBody).getResponse().getAccessId());
                                int notIndex = indexOfInputType(AppConstants.UserFieldKey.USER_OPTIN_ADDRESS_NOT_NOW);
                                chatAdapter.getMessages().get(notIndex).setSubType("0");
                                promptInput("sucess_registration", messageMap);
                                // The third argument is "true" only when both the saved access id
                                // and the stored token are non-empty. For example, an access id
                                // just saved with no token yet gives "false".
                                new ProductEventTracker().trackProductEvent("registered",
                                        Prefs.getString("pref_access_id", ""), (!Prefs.getString("pref_access_id", "").isEmpty() &&
                                                !Prefs.getString("prefs_user_token_no", "").isEmpty()) ? "true" : "false", DeviceInfo.getDeviceId(context),
                                        "click", "registered", AppUtils.getLatitude(context).toString(),
                                        AppUtils.getLongitude(context).toString(),
                                        "en", "onboarding", "onboarding");
                            } else if (((RegistrationResponseModel) responseBody).getCode().equalsIgnoreCase("0012")) {
                                // For this code the token from the body is saved and a refresh
                                // request is sent with no body and no listener. The same pattern
                                // repeats in the email, identity, card, unit-number and email-OTP
                                // branches.
                                view.showLoading();
                                Prefs.putString("prefs_user_token_no", ((RegistrationResponseModel) responseBody).getToken());
                                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                            } else {
                                // Any other code shows a toast and makes the not-now choice
                                // clickable again, so the user can retry enrollment. The index is
                                // checked before use.
                                Toast.makeText(context, context.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                int notIndex = indexOfInputType(AppConstants.UserFieldKey.USER_OPTIN_ADDRESS_NOT_NOW);
                                if (notIndex > -1) {
                                    chatAdapter.getMessages().get(notIndex).setClickable(AppConstants.YesNo.YES);
                                }
                            }
                        }
                    }
                    break;
                case GET_MOBILE_OTP_PROFILE:
                    if (responseBody != null) {
                        // The promo flag is cleared for any non-null body, whatever code it
                        // carries.
                        AppState.getInstance().setPromoApplied(false);
                        if (((GenrateOtpResponseModel) responseBody).getCode().equalsIgnoreCase("0000")) {
                            // With retryCount above 0 the success came from resendMobileOtp, so
                            // nothing is added to the chat.
                            if (retryCount == 0) {
                                // Step 6 comes from startOtpStep, which already used the pending
                                // mobile. Only the OTP prompt is queued, with no echo.
                                if (step == 6) {
                                    promptInput("enter_otp", messageMap);
                                } else {
                                    AppState.getInstance().setMobileNumber(userInput);
                                    // Under a pending order the mobile prompt was added by
                                    // onIdentificationChoice with the welcome-message field key,
                                    // so that message is locked. Otherwise the message with the
                                    // DEFAULT key is locked.
                                    int mobIndex = indexOfInputType(AppState.getInstance().getPendingOrder() ? AppConstants.UserFieldKey.USER_WELCOME_MESSAGE : AppConstants.UserFieldKey.DEFAULT);
                                    if (mobIndex != -1) {
                                        chatAdapter.getMessages().get(mobIndex).setClickable(AppConstants.YesNo.NO);
                                    }
                                    // Echoes the number with a max length of 8 and a numeric input
                                    // kind, then queues the OTP prompt. currentMessage is the one
                                    // set by the onUserInput call that sent this request.
                                    addPromptMessage(userInput, context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.MOBILENUMBER, currentMessage.isEditable(), null, "enter_otp", AppConstants.UserFieldKey.USER_MOBILE, context.getResources().getString(R.string.hint_mobile_no),
                                            8, AppConstants.InputKind.NUMERIC.toString());
                                }
                            }
                        } else if (((GenrateOtpResponseModel) responseBody).getCode().equalsIgnoreCase("0010")) {
                            ((ChatBotActivity) context).showError(((GenrateOtpResponseModel) responseBody).getMessage());
                        } else {
                            view.showFieldError(AppConstants.OnboardingStep.MOBILENUMBER, ((GenrateOtpResponseModel) responseBody).getMessage());
                        }
                    }
                    break;
                case VERIFY_MOBILE_OTP:
                    if (responseBody != null && responseBody instanceof GenrateOtpResponseModel) {
                        // Every code other than "0000" is handled in this chain. The success path
                        // is in the outer else further down.
                        if (!((GenrateOtpResponseModel) responseBody).getCode().equalsIgnoreCase("0000")) {
                            // Unlike the other refresh branches, this one does not show loading
                            // before sending the refresh.
                            if (((GenrateOtpResponseModel) responseBody).getCode().equalsIgnoreCase("0012")) {
                                Prefs.putString("prefs_user_token_no", ((GenrateOtpResponseModel) responseBody).getToken());
                                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                            } else if (((GenrateOtpResponseModel) responseBody).getCode().equalsIgnoreCase("1000")) {
                                view.showFieldError(AppConstants.OnboardingStep.OTP, context.getResources().getString(R.string.invalid_otp));
                            } else if (((GenrateOtpResponseModel) responseBody).getCode().equalsIgnoreCase("1015")) {
                                view.showFieldError(AppConstants.OnboardingStep.OTP, context.getResources().getString(R.string.invalid_otp));
                            } else if (((GenrateOtpResponseModel) responseBody).getCode().equalsIgnoreCase("0019")) {
                                AppState.getInstance().setPageSize(0);
                                int mobIndex = indexOfInputType(AppConstants.UserFieldKey.USER_MOBILE);
                                int index = indexOfMessageType(AppConstants.RegistrationScreen.OTP);
                                chatAdapter.getMessages().get(mobIndex).setClickable(AppConstants.YesNo.NO);
                                chatAdapter.getMessages().get(index).setSubType("0");
                                chatAdapter.getMessages().get(index).setTemp("0");
                                chatAdapter.addMessage(new Message(userInput, context.getResources().getString(R.string.verified), 2,
                                        AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.OTP, "", AppConstants.OtpState.NO, null, userInput.length(), "",
                                        AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_OTP));
                                promptInput("enter_card_msg", messageMap);
                                chatAdapter.notifyDataSetChanged();
                                promptInput("select_card_view", messageMap);
                                chatAdapter.notifyDataSetChanged();
                                view.setMaxLength(0);

                            } else if (((GenrateOtpResponseModel) responseBody).getCode().equalsIgnoreCase("S1000")) {
                                Prefs.putString("prefs_user_token_no", ((GenrateOtpResponseModel) responseBody).getToken());
                                Prefs.putString("prefs_user_id", "0");
                                saveAccessId(((GenrateOtpResponseModel) responseBody).getResponse().getAccessId());
                                AppState.getInstance().setFirstName(((GenrateOtpResponseModel) responseBody).getResponse().getFname());
                                AppState.getInstance().setLastName(((GenrateOtpResponseModel) responseBody).getResponse().getLname());
                                int mobIndex = indexOfInputType(AppConstants.UserFieldKey.USER_MOBILE);
                                int index = indexOfMessageType(AppConstants.RegistrationScreen.OTP);
                                chatAdapter.getMessages().get(mobIndex).setClickable(AppConstants.YesNo.NO);
                                chatAdapter.getMessages().get(index).setSubType("0");
                                chatAdapter.getMessages().get(index).setTemp("0");
                                chatAdapter.addMessage(new Message(userInput, context.getResources().getString(R.string.verified), 2,
                                        AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.OTP, "", AppConstants.OtpState.NO, null, userInput.length(), "",
                                        AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_OTP));
                                promptInput("12345", messageMap);
                                chatAdapter.notifyDataSetChanged();
                                view.setMaxLength(0);
                            } else {
                                // Unmatched codes show the server message against the OTP step.
                                // The body is read through the base model cast.
                                view.showFieldError(AppConstants.OnboardingStep.OTP, ((BaseResponseModel) responseBody).getMessage());
                            }
                        } else {
                            int index;
                            // Step 6 marks a verification started by startOtpStep. It clears the
                            // location flag, promotes the pending mobile to the stored mobile
                            // number and sets guest mode. The echo uses the verified-mobile field
                            // key instead of the OTP key.
                            if (step == 6) {
                                AppState.getInstance().setHasLocation(false);
                                index = indexOfMessageType(AppConstants.RegistrationScreen.OTP);
                                AppState.getInstance().setMobileNumber(AppState.getInstance().getPendingMobile());
                                AppState.getInstance().setGuestMode(true);
                                if (index != -1) {
                                    chatAdapter.getMessages().get(index).setSubType("0");
                                }
                                chatAdapter.getMessages().get(index).setTemp("0");
                                chatAdapter.addMessage(new Message(userInput, context.getResources().getString(R.string.verified), 2,
                                        AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.OTP, "", AppConstants.OtpState.NO, null, userInput.length(), "",
                                        AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_MOBILE_NO_VERIFIED));
                                promptInput("successfull_mobile_varified_or_updated", messageMap);
                                chatAdapter.notifyDataSetChanged();
                            } else {
                                // The normal first verification path saves the token and the user
                                // id from the body before locking the mobile and OTP messages. It
                                // then asks for the email.
                                Prefs.putString("prefs_user_token_no", ((GenrateOtpResponseModel) responseBody).getToken());
                                Prefs.putString("prefs_user_id", ((GenrateOtpResponseModel) responseBody).getResponse().getUserId());
                                int mobIndex = indexOfInputType(AppConstants.UserFieldKey.USER_MOBILE);
                                index = indexOfMessageType(AppConstants.RegistrationScreen.OTP);
                                chatAdapter.getMessages().get(mobIndex).setClickable(AppConstants.YesNo.NO);
                                chatAdapter.getMessages().get(index).setSubType("0");
                                chatAdapter.getMessages().get(index).setTemp("0");
                                chatAdapter.addMessage(new Message(userInput, context.getResources().getString(R.string.verified), 2,
                                        AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.OTP, "", AppConstants.OtpState.NO, null, userInput.length(), "",
                                        AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_OTP));
                                promptInput("enter_email", messageMap);
                                chatAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case VERIFY_EMAIL:
                    if (responseBody != null && responseBody instanceof VerifyEmailResponseBaseModel) {
                        // The lowercased email is stored before the code is checked, so it stays
                        // in AppState even when the server rejects it.
                        AppState.getInstance().setEmail(userInput.toLowerCase(Locale.getDefault()));
                        // "0008" echoes the email and moves to the identification choice prompt
                        // without saving an access id. "0000" saves the access id and names, uses
                        // the prompt keyed "12345", and locks the email message afterwards.
                        if (((BaseResponseModel) responseBody).getCode().equalsIgnoreCase("0008")) {
                            Logger.logInfo(TAG, "added user email");
                            addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.EMAILID, currentMessage.isEditable(), null, "select_identification_option", AppConstants.UserFieldKey.USER_EMAIL, context.getResources().getString(R.string.hint_email_id), 70, AppConstants.InputKind.STANDARD.toString());
                        } else if (((VerifyEmailResponseBaseModel) responseBody).getCode().equalsIgnoreCase("0000")) {
                            saveAccessId(((VerifyEmailResponseBaseModel) responseBody).getResponse().getAccessId());
                            AppState.getInstance().setFirstName(((VerifyEmailResponseBaseModel) responseBody).getResponse().getFname());
                            AppState.getInstance().setLastName(((VerifyEmailResponseBaseModel) responseBody).getResponse().getLname());
                            addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.EMAILID, currentMessage.isEditable(), null, "12345", AppConstants.UserFieldKey.USER_EMAIL, context.getResources().getString(R.string.hint_email_id), 70, "");
                            int index = indexOfInputType(AppConstants.UserFieldKey.USER_EMAIL);
                            chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
                            view.setMaxLength(0);
                        } else if (((VerifyEmailResponseBaseModel) responseBody).getCode().equalsIgnoreCase("0012")) {
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", ((VerifyEmailResponseBaseModel) responseBody).getToken());
                            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                        } else {
                            view.showFieldError(AppConstants.OnboardingStep.EMAILID, ((BaseResponseModel) responseBody).getMessage());
                        }
                    }
                    break;
                case VERIFY_NRIC:
                    if (responseBody != null && responseBody instanceof VarifyIdentificationModel) {
                        // Before the code is examined, the input is stored as the NRIC, the email
                        // message is locked, and the identity choice message is locked with sub
                        // type "1". The "0023" branch below undoes these flags.
                        AppState.getInstance().setNric(userInput);
                        int emailIndex = indexOfInputType(AppConstants.UserFieldKey.USER_EMAIL);
                        chatAdapter.getMessages().get(emailIndex).setClickable(AppConstants.YesNo.NO);
                        int nricIndex = indexOfInputType(AppConstants.UserFieldKey.USER_VERIFY_NRIC);
                        int pasIndex = indexOfInputType(AppConstants.UserFieldKey.USER_VERIFY_PASSPORT);
                        // When both an NRIC and a passport choice message exist, only the NRIC one
                        // is updated, because it is tested first.
                        if (nricIndex != -1) {
                            chatAdapter.getMessages().get(nricIndex).setClickable(AppConstants.YesNo.NO);
                            chatAdapter.getMessages().get(nricIndex).setSubType("1");
                        } else if (pasIndex != -1) {
                            chatAdapter.getMessages().get(pasIndex).setClickable(AppConstants.YesNo.NO);
                            chatAdapter.getMessages().get(pasIndex).setSubType("1");
                        }
                        chatAdapter.getMessages().get(emailIndex).setClickable(AppConstants.YesNo.NO);
                        if (((VarifyIdentificationModel) responseBody).getCode().equalsIgnoreCase("0012")) {
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", ((VarifyIdentificationModel) responseBody).getToken());
                            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                        } else if (((VarifyIdentificationModel) responseBody).getCode().equalsIgnoreCase("0020")) {
                            saveAccessId(((VarifyIdentificationModel) responseBody).getResponse().getAccessId());
                            AppState.getInstance().setFirstName(((VarifyIdentificationModel) responseBody).getResponse().getFname());
                            AppState.getInstance().setLastName(((VarifyIdentificationModel) responseBody).getResponse().getLname());
                            addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit),
                                    AppConstants.OnboardingStep.WELCOME_MESSAGE, currentMessage.isEditable(), null, "enter_all_set", AppConstants.UserFieldKey.USER_NRIC, "", 70, "");
                            int index = indexOfInputType(AppConstants.UserFieldKey.USER_NRIC);
                            if (index != -1) {
                                chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
                            }
                            view.setMaxLength(0);
                        } else if (((VarifyIdentificationModel) responseBody).getCode().equalsIgnoreCase("0017")) {
                            addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit),
                                    currentMessage.getValidationType(), currentMessage.isEditable(), null, "enter_customer_service", AppConstants.UserFieldKey.USER_NRIC, "", 70, "");
                            int index = indexOfInputType(AppConstants.UserFieldKey.USER_NRIC);
                            if (index != -1) {
                                chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
                            }
                            view.setMaxLength(0);
                        } else if (((VarifyIdentificationModel) responseBody).getCode().equalsIgnoreCase("0018")) {
                            saveAccessId(((VarifyIdentificationModel) responseBody).getResponse().getAccessId());
                            AppState.getInstance().setFirstName(((VarifyIdentificationModel) responseBody).getResponse().getFname());
                            AppState.getInstance().setLastName(((VarifyIdentificationModel) responseBody).getResponse().getLname());
                            addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit),
                                    currentMessage.getValidationType(), currentMessage.isEditable(), null, "45678", AppConstants.UserFieldKey.USER_NRIC, "", 70, "");
                            int index = indexOfInputType(AppConstants.UserFieldKey.USER_NRIC);
                            if (index != -1) {
                                chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
                            }
                            view.setMaxLength(0);
                        } else if ("99990".equalsIgnoreCase(((VarifyIdentificationModel) responseBody).getCode())) {
                            addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit), currentMessage.getValidationType(), currentMessage.isEditable(), null,
                                    "34567", AppConstants.UserFieldKey.USER_NRIC, "", 70, AppConstants.InputKind.STANDARD.toString());
                            int index = indexOfInputType(AppConstants.UserFieldKey.USER_NRIC);
                            if (index != -1) {
                                chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
                            }
                        } else if ("0019".equalsIgnoreCase(((VarifyIdentificationModel) responseBody).getCode())) {
                            chatAdapter.getMessages().get(emailIndex).setClickable(AppConstants.YesNo.NO);
                            addPromptMessage(userInput, context.getResources().getString(R.string.edit), currentMessage.getValidationType(), currentMessage.isEditable(), null, "enter_card_msg", AppConstants.UserFieldKey.USER_NRIC, context.getResources().getString(R.string.hint_nric), 9, AppConstants.InputKind.NUMERIC.toString());
                            promptInput("select_card_view", messageMap);
                            int index = indexOfInputType(AppConstants.UserFieldKey.USER_NRIC);
                            if (index != -1) {
                                chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
                            }
                        } else if (((VarifyIdentificationModel) responseBody).getCode().equalsIgnoreCase("0016")) {
                            // The page size is 1 only when onUserInput sent an NRIC and 3 when it
                            // sent a passport. That choice sets the hint on the first-name echo.
                            if (AppState.getInstance().getPageSize() == 1) {
                                addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit), currentMessage.getValidationType(), currentMessage.isEditable(), null,
                                        "enter_first_name", AppConstants.UserFieldKey.USER_NRIC, context.getResources().getString(R.string.hint_nric_fin), 9, AppConstants.InputKind.STANDARD.toString());
                            } else {
                                addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit), currentMessage.getValidationType(), currentMessage.isEditable(), null,
                                        "enter_first_name", AppConstants.UserFieldKey.USER_NRIC, context.getResources().getString(R.string.hint_passport), 9, AppConstants.InputKind.STANDARD.toString());
                            }
                        } else if (((VarifyIdentificationModel) responseBody).getCode().equalsIgnoreCase("99990")) {
                            chatAdapter.getMessages().get(emailIndex).setClickable(AppConstants.YesNo.NO);
                            addPromptMessage(userInput, context.getResources().getString(R.string.edit), currentMessage.getValidationType(), currentMessage.isEditable(), null, "enter_postal_code", AppConstants.UserFieldKey.USER_NRIC,
                                    context.getResources().getString(R.string.hint_postal_code), 6, AppConstants.InputKind.NUMERIC.toString());
                        } else if (((VarifyIdentificationModel) responseBody).getCode().equalsIgnoreCase("0023")) {
                            // Makes the matching choice message and the email message clickable
                            // again with sub type "0". Both were locked at the top of this branch,
                            // so the user can correct the entry. The error text names NRIC or
                            // passport to match.
                            if (nricIndex != -1) {
                                view.showFieldError(currentMessage.getValidationType(), context.getResources().getString(R.string.invalid_nric));
                                chatAdapter.getMessages().get(nricIndex).setClickable(AppConstants.YesNo.YES);
                                chatAdapter.getMessages().get(nricIndex).setSubType("0");
                            } else if (pasIndex != -1) {
                                view.showFieldError(currentMessage.getValidationType(), context.getResources().getString(R.string.invalid_passport));
                                chatAdapter.getMessages().get(pasIndex).setClickable(AppConstants.YesNo.YES);
                                chatAdapter.getMessages().get(pasIndex).setSubType("0");
                            }
                            chatAdapter.getMessages().get(emailIndex).setClickable(AppConstants.YesNo.YES);

                        } else {
                            view.showFieldError(currentMessage.getValidationType(), ((VarifyIdentificationModel) responseBody).getMessage());
                        }
                    }
                    break;
                case VERIFY_CARD:
                    if (responseBody != null && responseBody instanceof CardSecurityResponse) {

                        // The card check saves the access id and names on "0000" or "S1000". It
                        // locks both card messages and sets the last-digit message's payload flag
                        // to "0". "0026" and all other codes set that flag to "1" instead.
                        if (((CardSecurityResponse) responseBody).getCode().equalsIgnoreCase("0012")) {
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", ((CardSecurityResponse) responseBody).getToken());
                            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                        } else if (((CardSecurityResponse) responseBody).getCode().equalsIgnoreCase("0000") || ((CardSecurityResponse) responseBody).getCode().equalsIgnoreCase("S1000")) {
                            saveAccessId(((CardSecurityResponse) responseBody).getResponse().getAccessId());
                            AppState.getInstance().setFirstName(((CardSecurityResponse) responseBody).getResponse().getFname());
                            AppState.getInstance().setLastName(((CardSecurityResponse) responseBody).getResponse().getLname());
                            addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.NTUC_CARDS,
                                    currentMessage.isEditable(), null, "34567", AppConstants.UserFieldKey.CARD_LIST, context.getResources().getString(R.string.hint_card_last_digit), 0, "");
                            int index = indexOfInputType(AppConstants.UserFieldKey.CARD_LIST);
                            chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
                            int index2 = indexOfInputType(AppConstants.UserFieldKey.USER_CARD);
                            chatAdapter.getMessages().get(index2).setClickable(AppConstants.YesNo.NO);
                            int lastindex = indexOfMessageType(AppConstants.RegistrationScreen.CARD_LAST_DIGIT);
                            if (lastindex != -1) {
                                chatAdapter.getMessages().get(lastindex).setIsPayload("0");
                            }
                            view.setMaxLength(0);

                        } else if (((CardSecurityResponse) responseBody).getCode().equalsIgnoreCase("0026")) {
                            // A total page count of 0 is the four-digit mode onUserInput also
                            // tests, so the echo gets the last-digit hint with max length 4. Any
                            // other count is the date mode, with the date hint and max length 8.
                            if (AppState.getInstance().getTotalPages() == 0) {
                                addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.NTUC_CARDS,
                                        currentMessage.isEditable(), null,
                                        "enter_customer_service", AppConstants.UserFieldKey.USER_CARD, context.getResources().getString(R.string.hint_card_last_digit), 4, AppConstants.InputKind.TYPE_NUMBER_VARIATION_PASSWORD.toString());
                            } else {
                                addPromptMessage(userInput.toLowerCase(Locale.getDefault()), context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.NTUC_CARDS, currentMessage.isEditable(), null, "enter_customer_service",
                                        AppConstants.UserFieldKey.USER_CARD, context.getResources().getString(R.string.hint_dob), 8, AppConstants.InputKind.NUMERIC.toString());
                            }
                            int index = indexOfInputType(AppConstants.UserFieldKey.USER_CARD);
                            chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
                            int lastindex = indexOfMessageType(AppConstants.RegistrationScreen.CARD_LAST_DIGIT);
                            if (lastindex != -1) {
                                chatAdapter.getMessages().get(lastindex).setIsPayload("1");
                            }

                        } else {
                            int lastindex = indexOfMessageType(AppConstants.RegistrationScreen.CARD_LAST_DIGIT);
                            if (lastindex != -1) {
                                chatAdapter.getMessages().get(lastindex).setIsPayload("1");
                            }
                            view.showFieldError(currentMessage.getValidationType(), ((CardSecurityResponse) responseBody).getMessage());
                        }
                    }
                    break;
                case GET_POSTAL_CODE_ADDRESS:
                    if (responseBody != null && responseBody instanceof PostalCodeAddressBaseModel) {
                        // On success the last-name message is locked and the address fields are
                        // copied into AppState through the setters named below. The logged-in flag
                        // is set, and the postal code is echoed before the unit-number prompt.
                        if (((PostalCodeAddressBaseModel) responseBody).getCode().equalsIgnoreCase("0000")) {
                            PostalCodeAddressModel model = ((PostalCodeAddressBaseModel) responseBody).getResponse();
                            int index = indexOfInputType(AppConstants.UserFieldKey.USER_LAST_NAME);
                            chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
                            AppState.getInstance().setDealId(model.getBuildingNo());
                            AppState.getInstance().setOutletId(model.getStreetName());
                            // The building name is passed through StringUtils.trim before it
                            // is stored. The other address fields are stored as they come.
                            AppState.getInstance().setMerchantId(org.apache.commons.lang3.StringUtils.trim(model.getBuildingName()));
                            AppState.getInstance().setKeyword("");
                            AppState.getInstance().setCategoryName(model.getPostalCode());
                            AppState.getInstance().setBrandName(model.getBuildingDesc());
                            AppState.getInstance().setLoggedIn(true);
                            addPromptMessage(userInput, context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.POSTAL_CODE, currentMessage.isEditable(), null, "enter_unit_number", AppConstants.UserFieldKey.USER_POSTAL_CODE,
                                    context.getResources().getString(R.string.hint_postal_code), 6, AppConstants.InputKind.NUMERIC.toString());

                        } else if (((BaseResponseModel) responseBody).getCode().equalsIgnoreCase("1000")) {
                            view.showFieldError(AppConstants.OnboardingStep.POSTAL_CODE, context.getResources().getString(R.string.invalid_postal_code));
                        } else {
                            view.showFieldError(AppConstants.OnboardingStep.POSTAL_CODE, ((PostalCodeAddressBaseModel) responseBody).getMessage());
                        }

                    }
                    break;
                case VERIFY_UNIT_NUMBER:
                    if (responseBody != null) {
                        if (responseBody instanceof RegistrationResponseModel) {
                            if (((RegistrationResponseModel) responseBody).getCode().equalsIgnoreCase("0000")) {
                                // A successful unit update clears the logged-in flag that the
                                // postal-code success set.
                                AppState.getInstance().setLoggedIn(false);
                                // The event path, with a pending order and the event opt id
                                // preference equal to 1, comes from the last-name branch of
                                // onUserInput. That branch sends this request with an empty unit,
                                // so success only locks the last-name message and queues the
                                // registration-success prompt.
                                if (AppState.getInstance().getPendingOrder() && Prefs.getInt("pref_event_opt_id", 0) == 1) {
                                    int lastindex = indexOfInputType(AppConstants.UserFieldKey.USER_LAST_NAME);
                                    chatAdapter.getMessages().get(lastindex).setClickable(AppConstants.YesNo.NO);
                                    promptInput("sucess_registration", messageMap);
                                } else {
                                    int index = indexOfMessageType(AppConstants.RegistrationScreen.UNIT_NUMBER);
                                    chatAdapter.getMessages().get(index).setSubType("1");
                                    int pIndex = indexOfMessageType(AppConstants.RegistrationScreen.POSTAL_CODE);
                                    // submitUnitNumber sets the postal-code message's sub type to
                                    // "0" before it sends, so a submission from there skips the
                                    // echo and only queues the registration prompt. A typed unit
                                    // number is echoed and its message locked.
                                    boolean isZero = chatAdapter.getMessages().get(pIndex).getSubType().equalsIgnoreCase("0");
                                    if (!isZero) {
                                        addPromptMessage(userInput, context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.UNIT_NUMBER, currentMessage.isEditable(), null,
                                                "registration", AppConstants.UserFieldKey.USER_UNIT_NUMBER, "", 9, "");
                                        int fIndex = indexOfInputType(AppConstants.UserFieldKey.USER_UNIT_NUMBER);
                                        chatAdapter.getMessages().get(fIndex).setClickable(AppConstants.YesNo.NO);
                                    } else {
                                        promptInput("registration", messageMap);
                                    }
                                    int sIndex = indexOfInputType(AppConstants.UserFieldKey.USER_POSTAL_CODE);
                                    chatAdapter.getMessages().get(sIndex).setClickable(AppConstants.YesNo.NO);

                                }
                                // The access id is saved and the registered event tracked on both
                                // success paths, after the chat changes above.
                                saveAccessId(((RegistrationResponseModel) responseBody).getResponse().getAccessId());
                                new ProductEventTracker().trackProductEvent("registered",
                                        Prefs.getString("pref_access_id", ""), (!Prefs.getString("pref_access_id", "").isEmpty() &&
                                                !Prefs.getString("prefs_user_token_no", "").isEmpty()) ? "true" : "false", DeviceInfo.getDeviceId(context),
                                        "click", "registered", AppUtils.getLatitude(context).toString(),
                                        AppUtils.getLongitude(context).toString(),
                                        "en", "onboarding", "onboarding");
                            } else if (((RegistrationResponseModel) responseBody).getCode().equalsIgnoreCase("0012")) {
                                view.showLoading();
                                Prefs.putString("prefs_user_token_no", ((RegistrationResponseModel) responseBody).getToken());
                                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                            } else if (((RegistrationResponseModel) responseBody).getCode().equalsIgnoreCase("0027")) {
                                // "0027" and any failure on the event path show the generic
                                // message. Other codes show the server text, and a body of another
                                // type also gets the generic message.
                                view.showFieldError(AppConstants.OnboardingStep.UNIT_NUMBER, context.getResources().getString(R.string.something_went_wrong));
                            } else if (AppState.getInstance().getPendingOrder() && Prefs.getInt("pref_event_opt_id", 0) == 1) {
                                view.showFieldError(AppConstants.OnboardingStep.UNIT_NUMBER, context.getResources().getString(R.string.something_went_wrong));
                            } else {
                                view.showFieldError(AppConstants.OnboardingStep.UNIT_NUMBER, ((BaseResponseModel) responseBody).getMessage());
                            }
                        } else {
                            view.showFieldError(AppConstants.OnboardingStep.UNIT_NUMBER, context.getResources().getString(R.string.something_went_wrong));
                        }

                    }
                    break;
                case GENRATE_EMAIL_OTP:
                    if (responseBody != null && responseBody instanceof BaseResponseModel) {
                        if (((BaseResponseModel) responseBody).getCode().equalsIgnoreCase("0000")) {
                            // A resend arrives with retryCount above 0, so only the first send
                            // queues the code prompt and resets the unlock message's sub type to
                            // "0". The sub type is set before the posted prompt runs.
                            if (retryCount == 0) {
                                promptInput("unlock_reward_email_code", messageMap);
                                int index = indexOfMessageType(AppConstants.RegistrationScreen.UNLOCK_REWARD_BY_EMAIL);
                                if (index != -1) {
                                    chatAdapter.getMessages().get(index).setSubType("0");
                                }
                            }
                        } else if (((BaseResponseModel) responseBody).getCode().equalsIgnoreCase("0012")) {
                            view.showLoading();
                            Prefs.putString("prefs_user_token_no", ((BaseResponseModel) responseBody).getToken());
                            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                        } else {
                            view.showFieldError(AppConstants.OnboardingStep.GENRATE_EMAIL_OTP, ((BaseResponseModel) responseBody).getMessage());
                        }
                    }
                    break;
                case VARIFY_EMAIL_OTP:
                    if (responseBody != null && responseBody instanceof BaseResponseModel) {
                        String tag = "profile";
                        String category = "account";
                        // The tracking tag and category default to profile and account. They
                        // switch to my_rewards when getFcmToken equals "deal", and the same test
                        // adds a second redemption-flow event in each branch.
                        if (AppState.getInstance().getFcmToken().equalsIgnoreCase("deal")) {
                            category = "my_rewards";
                            tag = "my_rewards";
                        }
                        if (((BaseResponseModel) responseBody).getCode().equalsIgnoreCase("0000")) {
                            new InteractionTracker(context).trackOnboardingVerify("onboarding_interaction", "verified_email", category, tag, "verify email");
                            if (AppState.getInstance().getFcmToken().equalsIgnoreCase("deal")) {
                                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "my_rewards", "verified_email_success", AppState.getInstance().getSearchText(), "deal", "my_rewards", "deals", "Verify Email");
                            }
                            // On success the unlock message's sub type becomes "2" and a verified
                            // echo with the unlock-by-email key is added before the success
                            // prompt.
                            int index = indexOfMessageType(AppConstants.RegistrationScreen.UNLOCK_REWARD_BY_EMAIL);
                            if (index != -1) {
                                chatAdapter.getMessages().get(index).setSubType("2");
                            }
                            chatAdapter.addMessage(new Message(userInput, context.getResources().getString(R.string.verified), 2,
                                    AppConstants.YesNo.NO, "", "", "", AppConstants.OnboardingStep.OTP, "", AppConstants.OtpState.NO, null, userInput.length(), "",
                                    AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_UNLOCK_REWARD_BY_EMAIL));
                            promptInput("successfull_email_varified", messageMap);
                        } else if (((BaseResponseModel) responseBody).getCode().equalsIgnoreCase("1000")) {
                            view.showFieldError(AppConstants.OnboardingStep.OTP, context.getResources().getString(R.string.invalid_otp));
                            new InteractionTracker(context).trackOnboardingVerify("onboarding_interaction", "error_verify_email", category, tag, "verify email");
                            if (AppState.getInstance().getFcmToken().equalsIgnoreCase("deal")) {
                                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", "unlock deal error", "my_rewards", "verified_email_error", AppState.getInstance().getSearchText(), "deal", "my_rewards", "deals", "Verify Email");
                            }
                        } else if (((BaseResponseModel) responseBody).getCode().equalsIgnoreCase("F003")) {
                            view.showFieldError(AppConstants.OnboardingStep.OTP, context.getResources().getString(R.string.invalid_otp));
                            new InteractionTracker(context).trackOnboardingVerify("onboarding_interaction", "error_verify_email", category, tag, "verify email");
                            if (AppState.getInstance().getFcmToken().equalsIgnoreCase("deal")) {
                                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", "unlock deal error", "my_rewards", "verified_email_error", AppState.getInstance().getSearchText(), "deal", "my_rewards", "deals", "Verify Email");
                            }
                        } else {
                            view.showFieldError(AppConstants.OnboardingStep.VARIFIED_EMAIL_OTP, ((BaseResponseModel) responseBody).getMessage());
                            new InteractionTracker(context).trackOnboardingVerify("onboarding_interaction", "error_verify_email", category, tag, "verify email");
                            if (AppState.getInstance().getFcmToken().equalsIgnoreCase("deal")) {
                                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", "unlock deal error", "my_rewards", "verified_email_error", AppState.getInstance().getSearchText(), "deal", "my_rewards", "deals", "Verify Email");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Reached only when no exception was thrown and the early "N000" return was not taken.
            view.enableSend();
        } catch (Exception ex) {
            Logger.logWarning(TAG, "error: " + ex.getMessage());
        }
    }

    /**
     * Has no try block and no default case. Request types without a case fall through to the
     * shared ending, which re-enables sending and logs the message.
     */
    @Override
    public void onError(AppConstants.ApiRequest requestType, String message) {
        AppState.getInstance().setFirstLaunch(true);
        Logger.logInfo(TAG, "set isClicked >>>>>> true");
        view.hideLoading();
        switch (requestType) {
            case WELCOME_MESSAGE:
                if (message != null) {
                    // Only the message "400" restores the button state. Any other message, or
                    // null, shows the generic dialog.
                    if (message.equalsIgnoreCase("400")) {
                        view.showButtonState(requestType, true);
                    } else {
                        DialogHelper.showErrorDialog(context, "something_went_wrong");
                    }
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case ENROLL_USER_WITHOUT_CARD:
                // Closes the enrollment progress dialog here as well as in onResponse, so it does
                // not stay up after a failed request.
                dismissProgressDialog();
                Toast.makeText(context, context.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                break;
            case GET_MOBILE_OTP_PROFILE:
                // A step-6 resend started by startOtpStep restores the button. A first send from
                // onUserInput shows an error against the mobile field instead.
                if (step != 6) {
                    view.showFieldError(AppConstants.OnboardingStep.MOBILENUMBER, context.getResources().getString(R.string.something_went_wrong));
                } else {
                    view.showButtonState(requestType, true);
                }
                break;
            case VERIFY_MOBILE_OTP:
                view.showFieldError(AppConstants.OnboardingStep.OTP, context.getResources().getString(R.string.something_went_wrong));
                break;
            case VERIFY_EMAIL:
                view.showFieldError(AppConstants.OnboardingStep.EMAILID, context.getResources().getString(R.string.something_went_wrong));
                break;
            case VERIFY_NRIC:
                // Reads the validation type of the message that was current when the identity was
                // sent.
                view.showFieldError(currentMessage.getValidationType(), context.getResources().getString(R.string.something_went_wrong));
                break;
            case VERIFY_LNAME:
                view.showFieldError(AppConstants.OnboardingStep.FIRST_NAME, context.getResources().getString(R.string.something_went_wrong));
                break;
            case VERIFY_CARD:
                // Inputs longer than four characters can only have come from the eight-digit date
                // mode in onUserInput, so that case shows the date error. Shorter ones show the
                // last-four-digit error.
                if (userInput.length() > 4) {
                    view.showFieldError(AppConstants.OnboardingStep.NTUC_CARDS, context.getResources().getString(R.string.enter_valid_dob));
                } else {
                    view.showFieldError(AppConstants.OnboardingStep.NTUC_CARDS, context.getResources().getString(R.string.invalid_last_4_digit));
                }
                break;
            case GET_POSTAL_CODE_ADDRESS:
                view.showFieldError(AppConstants.OnboardingStep.POSTAL_CODE, context.getResources().getString(R.string.something_went_wrong));
                break;
            case VERIFY_UNIT_NUMBER:
                view.showFieldError(AppConstants.OnboardingStep.UNIT_NUMBER, context.getResources().getString(R.string.something_went_wrong));
                break;
            case GENRATE_EMAIL_OTP:
                // Step 4 means startOtpStep sent the email OTP, so only the button state is
                // restored. Other senders get a field error.
                if (step != 4) {
                    view.showFieldError(AppConstants.OnboardingStep.GENRATE_EMAIL_OTP, context.getResources().getString(R.string.something_went_wrong));
                } else {
                    view.showButtonState(requestType, true);
                }
                break;
        }
        view.enableSend();
        Logger.logWarning(TAG, "" + message);
    }

    /**
     * Submits the unit step with an empty unit string. The postal-code message's sub type is set
     * to "0" first, which tells the VERIFY_UNIT_NUMBER success branch to skip the echo. The
     * activity's chat is reset and its input field cleared. The postal-code lookup happens before
     * the offline check.
     */
    public void submitUnitNumber(UnitNumberHolder holder) {
        int index = indexOfMessageType(AppConstants.RegistrationScreen.POSTAL_CODE);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getResources().getString(R.string.error_no_internet));
            return;
        }
        if (chatAdapter.getMessages().get(index) != null) {
            chatAdapter.getMessages().get(index).setSubType("0");
            chatAdapter.notifyDataSetChanged();
            ((ChatBotActivity) context).resetChat();
            view.showLoading();
            if (((ChatBotActivity) context).inputField != null) {
                ((ChatBotActivity) context).inputField.setText("");
            }
            // The show-sold-out flag is set inside its own try block, so a failure there is
            // printed and the request is still sent.
            try {
                AppState.getInstance().setShowSoldOut(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VERIFY_UNIT_NUMBER,
                    new JsonFactory(context).buildProfileUpdateRequest(""), this, null);
        }

    }

    /**
     * Validates the answer for the prompt that is last in the chat and sends the matching request.
     * retryCount is reset before any check, even when offline. The offline check comes before
     * userInput is stored, so offline input leaves the previous value in place. Exceptions in the
     * switch are printed and send is re-enabled, except on the three early returns.
     */
    public void onUserInput(String input) {
        retryCount = 0;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getResources().getString(R.string.error_no_internet));
            return;
        }
        userInput = input;
        // Only the exact empty string is rejected here. Whitespace-only input passes on to the
        // step checks.
        if (input.equalsIgnoreCase("")) {
            Toast.makeText(context, "" + context.getResources().getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
            return;
        }
        if (chatAdapter.getItemCount() == 0) return;
        AppState.getInstance().setFirstLaunch(false);
        Logger.logInfo(TAG, "set isClicked >>>>>> false");
        // The last message decides the step, so input always answers the latest prompt, never an
        // earlier one.
        currentMessage = chatAdapter.getMessages().get(chatAdapter.getItemCount() - 1);
        try {
            switch (currentMessage.getValidationType()) {
                case MOBILENUMBER:
                    // Needs at least 8 characters starting with 8 or 9. Only a lower bound on
                    // length is checked here. For example "91234567" is sent, "61234567" is
                    // rejected by its first digit and "9123" by its length.
                    if (input.length() < 8) {
                        showFieldError(AppConstants.OnboardingStep.MOBILENUMBER, "");
                    } else if (input.startsWith("8") || input.startsWith("9")) {
                        view.showLoading();
                        // The number is stored as pending before sending, because startOtpStep and
                        // resendMobileOtp reuse it from AppState.
                        AppState.getInstance().setPendingMobile(input);
                        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_MOBILE_OTP_PROFILE,
                                new JsonFactory(context).buildResendOtpRequest(input, 0), this, null);
                    } else {
                        showFieldError(AppConstants.OnboardingStep.MOBILENUMBER, "");
                    }
                    break;
                case OTP:
                    // Only the length is checked. Exactly six characters of any kind are sent.
                    if (input.length() != 6) {
                        showFieldError(AppConstants.OnboardingStep.OTP, "");
                    } else {
                        view.showLoading();
                        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VERIFY_MOBILE_OTP,
                                new JsonFactory(context).buildOtpRequest(input), this, null);
                    }
                    break;
                case EMAILID:
                    // The input is lowercased with the default locale for both the check and the
                    // request body.
                    if (!ValidationUtils.isValidEmail(input.toLowerCase(Locale.getDefault()))) {
                        showFieldError(AppConstants.OnboardingStep.EMAILID, "");
                    } else {
                        Logger.logWarning(TAG, "Email request");
                        view.showLoading();
                        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VERIFY_EMAIL,
                                new JsonFactory(context).buildEmailRequest(input.toLowerCase(Locale.getDefault())), this, null);
                    }
                    break;
                case FIRST_NAME:
                    // The name is checked and echoed in trimmed form, but the untrimmed input is
                    // what AppState stores.
                    if (!ValidationUtils.isValidName((CharSequence) (input.trim()))) {
                        showFieldError(AppConstants.OnboardingStep.FIRST_NAME, "");
                    } else {
                        AppState.getInstance().setFirstName(input);
                        int index = indexOfInputType(AppConstants.UserFieldKey.USER_NRIC);
                        chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
                        addPromptMessage(org.apache.commons.lang3.StringUtils.trim(input), context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.FIRST_NAME, currentMessage.isEditable(), null, "enter_last_name", AppConstants.UserFieldKey.USER_FIRST_NAME,
                                context.getResources().getString(R.string.hint_first_name), 36, AppConstants.InputKind.TYPE_TEXT_FLAG_CAP_SENTENCES.toString());
                        int indexNew = indexOfInputType(AppConstants.UserFieldKey.USER_NRIC);
                        chatAdapter.getMessages().get(indexNew).setClickable(AppConstants.YesNo.NO);
                    }
                    break;
                case LAST_NAME:
                    if (!ValidationUtils.isValidName((CharSequence) (input.trim()))) {
                        showFieldError(AppConstants.OnboardingStep.LAST_NAME, "");
                    } else {
                        AppState.getInstance().setLastName(input);
                        int fNameIndex = indexOfInputType(AppConstants.UserFieldKey.USER_FIRST_NAME);
                        chatAdapter.getMessages().get(fNameIndex).setClickable(AppConstants.YesNo.NO);
                        // On the event path the unit-number request goes out straight from here
                        // with an empty unit, skipping the postal-code and unit prompts.
                        if (AppState.getInstance().getPendingOrder() && Prefs.getInt("pref_event_opt_id", 0) == 1) {
                            view.showLoading();
                            AppState.getInstance().setSubCategoryName("");
                            int index = indexOfInputType(AppConstants.UserFieldKey.USER_LAST_NAME);
                            // The last-name echo is added only when none exists yet, so a retry
                            // after a failed request sends again without a duplicate echo.
                            if (index == -1) {
                                addPromptMessage(org.apache.commons.lang3.StringUtils.trim(input), context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.LAST_NAME, false, null, "no_client_msg", AppConstants.UserFieldKey.USER_LAST_NAME,
                                        context.getResources().getString(R.string.hint_last_name), 36, AppConstants.InputKind.TYPE_TEXT_FLAG_CAP_SENTENCES.toString());
                                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VERIFY_UNIT_NUMBER,
                                        new JsonFactory(context).buildProfileUpdateRequest(""), this, null);
                            } else {
                                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VERIFY_UNIT_NUMBER,
                                        new JsonFactory(context).buildProfileUpdateRequest(""), this, null);
                            }

                        } else {
                            // Outside the event path the name is echoed and the postal-code prompt
                            // follows.
                            addPromptMessage(org.apache.commons.lang3.StringUtils.trim(input), context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.LAST_NAME, currentMessage.isEditable(), null, "enter_postal_code", AppConstants.UserFieldKey.USER_LAST_NAME,
                                    context.getResources().getString(R.string.hint_last_name), 36, AppConstants.InputKind.TYPE_TEXT_FLAG_CAP_SENTENCES.toString());

                        }
                    }
                    break;
                case VARIFY_NRIC:
                    // Needs both the AppUtils NRIC check and the user-id check, and an input made
                    // only of letters is rejected. Page size 1 is stored with the request. The
                    // identity response reads it to choose the NRIC hint.
                    if (!AppUtils.isValidNric(input)) {
                        showFieldError(AppConstants.OnboardingStep.VARIFY_NRIC, "");
                    } else if (ValidationUtils.isValidUserId(input) && !ValidationUtils.isAlphabetic(input)) {
                        view.showLoading();
                        AppState.getInstance().setPageSize(1);
                        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VERIFY_NRIC,
                                new JsonFactory(context).buildNricIdentityRequest(input, 1), this, null);
                    } else {
                        showFieldError(AppConstants.OnboardingStep.VARIFY_NRIC, "");

                    }
                    break;
                case VARIFY_PASSPORT:
                    // A passport passes a single check. Page size 3 matches the second argument
                    // given to the identity request builder.
                    if (!ValidationUtils.isValidPassword(input)) {
                        showFieldError(AppConstants.OnboardingStep.VARIFY_PASSPORT, "");
                    } else {
                        view.showLoading();
                        AppState.getInstance().setPageSize(3);
                        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VERIFY_NRIC,
                                new JsonFactory(context).buildNricIdentityRequest(input, 3), this, null);

                    }
                    break;
                case POSTAL_CODE:
                    // Exactly six characters are needed. The code travels as the extra
                    // string-array argument, while the body only carries metadata.
                    if (input.length() != 6) {
                        showFieldError(AppConstants.OnboardingStep.POSTAL_CODE, "");
                    } else {
                        view.showLoading();
                        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_POSTAL_CODE_ADDRESS,
                                new JsonFactory(context).buildMetaDataOnlyRequest(), this, new String[]{input});
                    }
                    break;
                case UNIT_NUMBER:
                    // Needs a hyphen and at least four characters. For example "01-2" is sent,
                    // "0123" lacks the hyphen and "1-2" is too short. The accepted text is stored
                    // as the sub-category name before sending.
                    if (input.equals("") || !input.contains("-")) {
                        showFieldError(AppConstants.OnboardingStep.UNIT_NUMBER, "");
                    } else if (input.length() < 4) {
                        showFieldError(AppConstants.OnboardingStep.UNIT_NUMBER, "");
                    } else {
                        view.showLoading();
                        AppState.getInstance().setSubCategoryName(input);
                        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VERIFY_UNIT_NUMBER,
                                new JsonFactory(context).buildProfileUpdateRequest(input), this, null);
                    }
                    break;
                case NTUC_CARDS:
                    // The card code sent with the answer is picked from this resource array by the
                    // list position stored in AppState.
                    int[] cardCode = context.getResources().getIntArray(R.array.card_code);
                    if (AppState.getInstance().getTotalPages() == 0) {
                        if (input.length() == 4) {
                            view.showLoading();
                            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VERIFY_CARD,
                                    new JsonFactory(context).buildSecurityAnswerRequest(input, cardCode[AppState.getInstance().getListPosition()]), this, null);
                        } else {
                            showFieldError(AppConstants.OnboardingStep.NTUC_CARDS, context.getResources().getString(R.string.invalid_last_digit));
                        }

                    } else {
                        // Eight characters are read as day, month and year. A non-digit makes
                        // parseInt throw, which the outer catch prints with no field error. A
                        // parsed date that AppUtils counts as future shows the date error.
                        if (input.length() == 8) {
                            day = input.substring(0, 2);
                            month = input.substring(2, 4);
                            year = input.substring(4, 8);
                            if (!AppUtils.isFutureDate(Integer.parseInt(day), Integer.parseInt(month), Integer.parseInt(year))) {
                                view.showLoading();
                                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VERIFY_CARD,
                                        new JsonFactory(context).buildSecurityAnswerRequest(input, cardCode[AppState.getInstance().getListPosition()]), this, null);
                            } else {
                                showFieldError(AppConstants.OnboardingStep.NTUC_CARDS, context.getResources().getString(R.string.enter_valid_dob));
                            }
                        } else {
                            showFieldError(AppConstants.OnboardingStep.NTUC_CARDS, context.getResources().getString(R.string.enter_valid_dob));
                        }

                    }
                    break;
                case VARIFIED_EMAIL_OTP:
                    // A wrong length shows the error and also sends the error tracking event. Its
                    // tag and category follow the same "deal" test used in the email OTP response.
                    if (input.length() != 6) {
                        showFieldError(AppConstants.OnboardingStep.VARIFIED_EMAIL_OTP, "");
                        String category = "profile";
                        String tag = "account";
                        if (AppState.getInstance().getFcmToken().equalsIgnoreCase("deal")) {
                            category = "my_rewards";
                            tag = "my_rewards";
                        }
                        new InteractionTracker(context).trackOnboardingVerify("onboarding_interaction", "error_verify_email", tag, category, "verify email");
                    } else {
                        view.showLoading();
                        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.VARIFY_EMAIL_OTP,
                                new JsonFactory(context).buildEmailOtpRequest(input), this, null);

                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        view.enableSend();
    }

    /**
     * When offline, only the not-now choice is made clickable again, since onOptInChoice locked
     * it, and no error text is shown. When online, the progress dialog goes up before the request,
     * and both callbacks close it.
     */
    private void enrollWithoutCard() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            int index = indexOfInputType(AppConstants.UserFieldKey.USER_OPTIN_ADDRESS_NOT_NOW);
            if (index > -1) {
                chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.YES);
            }
        } else {
            showProgressDialog("", context);
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.ENROLL_USER_WITHOUT_CARD,
                    new JsonFactory(context).buildUserProfileRequest(), this, null);
        }


    }

    /**
     * Stored under the same preference key the registered tracking event reads back.
     */
    private void saveAccessId(String s) {
        Prefs.putString("pref_access_id", s);
    }

    /**
     * Index 0 asks for the last four digits and 1 for the date. Any other value shows the
     * card-view choice again.
     */
    public void showCardPrompt(int index) {
        HashMap<String, List<Message>> messages = null;
        if (index == 0) {
            messages = messageMap;
            promptInput("enter_card_last_4_digit", messages);
        } else if (index == 1) {
            messages = messageMap;
            promptInput("enter_dob", messages);
        } else {
            messages = messageMap;
            promptInput("select_card_view", messages);
        }

    }

    /**
     * Matches the choice without regard to case. NRIC/FIN and passport echo the choice and prompt
     * for the number, then lock the email message. The two mobile choices use the welcome-message
     * field key that the mobile OTP response later locks, and return before the email lock.
     * Unknown choices do nothing.
     */
    public void onIdentificationChoice(String choice) {
        String hint = "";
        String type = "";
        String name = "";
        String message = "";
        AppConstants.OnboardingStep usernric = AppConstants.OnboardingStep.EMAILID;
        AppConstants.UserFieldKey field = AppConstants.UserFieldKey.USER_FIRST_NAME;

        if (choice.equalsIgnoreCase("nric_fin")) {
            message = context.getResources().getString(R.string.nric_fin_text);
            name = context.getResources().getString(R.string.edit);
            hint = context.getResources().getString(R.string.hint_nric_fin);
            type = "enter_nric_fin";
            field = AppConstants.UserFieldKey.USER_VERIFY_NRIC;
            usernric = AppConstants.OnboardingStep.EMAILID;
            addPromptMessage(message, name, usernric, false, null, type, field, hint, 70, AppConstants.InputKind.STANDARD.toString());
        } else if (choice.equalsIgnoreCase("passport")) {
            message = context.getResources().getString(R.string._passport);
            name = context.getResources().getString(R.string.edit);
            hint = context.getResources().getString(R.string.hint_passport);
            type = "enter_password";
            field = AppConstants.UserFieldKey.USER_VERIFY_PASSPORT;
            usernric = AppConstants.OnboardingStep.EMAILID;
            addPromptMessage(message, name, usernric, false, null, type, field, hint, 70, AppConstants.InputKind.STANDARD.toString());
        } else if (choice.equalsIgnoreCase("yeah")) {
            message = context.getResources().getString(R.string.yeah);
            name = context.getResources().getString(R.string.edit);
            hint = context.getResources().getString(R.string.hint_mobile_no);
            type = "enter_mobile";
            field = AppConstants.UserFieldKey.USER_WELCOME_MESSAGE;
            usernric = AppConstants.OnboardingStep.MOBILENUMBER;
            addPromptMessage(message, name, usernric, false, null, type, field, hint, 8, AppConstants.InputKind.NUMERIC.toString());
            return;
        } else if (choice.equalsIgnoreCase("nope")) {
            message = context.getResources().getString(R.string.nope);
            name = context.getResources().getString(R.string.edit);
            hint = context.getResources().getString(R.string.hint_mobile_no);
            type = "enter_mobile";
            field = AppConstants.UserFieldKey.USER_WELCOME_MESSAGE;
            usernric = AppConstants.OnboardingStep.MOBILENUMBER;
            addPromptMessage(message, name, usernric, false, null, type, field, hint, 8, AppConstants.InputKind.NUMERIC.toString());
            return;
        } else {
            return;
        }
        // Reached only by the NRIC/FIN and passport choices, because the other branches return
        // first.
        int index = indexOfInputType(AppConstants.UserFieldKey.USER_EMAIL);
        chatAdapter.getMessages().get(index).setClickable(AppConstants.YesNo.NO);
    }

    /**
     * Resends only while the OTP message's sub type is "1", and sets it back to "0" so repeated
     * taps do nothing until something sets it to "1" again. retryCount is raised so the success
     * response adds no second prompt. The request reuses the pending mobile with 1 where the first
     * send passed 0.
     */
    public void resendMobileOtp() {
        int index = indexOfMessageType(AppConstants.RegistrationScreen.OTP);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getResources().getString(R.string.error_no_internet));
            return;
        }
        boolean isShowQrCode = chatAdapter.getMessages().get(index).getSubType().equalsIgnoreCase("1");
        if (isShowQrCode) {
            retryCount++;
            chatAdapter.getMessages().get(index).setSubType("0");
            chatAdapter.notifyDataSetChanged();
            ((ChatBotActivity) context).resetChat();
            view.showLoading();
            view.showOtpSent();
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_MOBILE_OTP_PROFILE,
                    new JsonFactory(context).buildResendOtpRequest(AppState.getInstance().getPendingMobile(), 1), this, null);
        }
    }

    /**
     * Same guard as resendMobileOtp, but on the unlock-by-email message. retryCount is raised so
     * the GENRATE_EMAIL_OTP success skips its prompt.
     */
    public void resendEmailOtp() {
        int index = indexOfMessageType(AppConstants.RegistrationScreen.UNLOCK_REWARD_BY_EMAIL);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getResources().getString(R.string.error_no_internet));
            return;
        }
        boolean isShowQrCode = chatAdapter.getMessages().get(index).getSubType().equalsIgnoreCase("1");
        if (isShowQrCode) {
            retryCount++;
            chatAdapter.getMessages().get(index).setSubType("0");
            chatAdapter.notifyDataSetChanged();
            ((ChatBotActivity) context).resetChat();
            view.showLoading();
            view.showOtpSent();
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GENRATE_EMAIL_OTP, new JsonFactory(context).buildEmailUserRequest(), this, null);
        }
    }

    /**
     * "sure" (any case) echoes the choice, moves to the postal-code prompt and locks the last-name
     * message. Any other value is treated as not now. It echoes with no prompt, locks both the
     * last-name and the not-now messages to stop repeat taps, and then enrolls without a card.
     */
    public void onOptInChoice(String choice) {
        if (choice.equalsIgnoreCase("sure")) {
            addPromptMessage(context.getResources().getString(R.string.sure), context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.NO, false, null, "enter_postal_code",
                    AppConstants.UserFieldKey.USER_NOT_MY_ADDRESS_SURE, "", 70, AppConstants.InputKind.STANDARD.toString());
            int lastIndex = indexOfInputType(AppConstants.UserFieldKey.USER_LAST_NAME);
            if (lastIndex > -1) {
                chatAdapter.getMessages().get(lastIndex).setClickable(AppConstants.YesNo.NO);
            }
        } else {
            addPromptMessage(context.getResources().getString(R.string.not_now), context.getResources().getString(R.string.edit), AppConstants.OnboardingStep.NOT_OPT_FOR_CARD, false, null, "no_client_msg",
                    AppConstants.UserFieldKey.USER_OPTIN_ADDRESS_NOT_NOW, "", 70, AppConstants.InputKind.STANDARD.toString());
            view.enableSend();
            int lastIndex = indexOfInputType(AppConstants.UserFieldKey.USER_LAST_NAME);
            if (lastIndex > -1) {
                chatAdapter.getMessages().get(lastIndex).setClickable(AppConstants.YesNo.NO);
            }
            lastIndex = indexOfInputType(AppConstants.UserFieldKey.USER_OPTIN_ADDRESS_NOT_NOW);
            if (lastIndex > -1) {
                chatAdapter.getMessages().get(lastIndex).setClickable(AppConstants.YesNo.NO);
            }
            enrollWithoutCard();
        }
    }

    /**
     * Checks for a showing dialog first, so calling it when no dialog was created or it is already
     * closed does nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
