/*
 * Runs a server-scripted onboarding chat on top of a list adapter: bot messages arrive as
 * CurrentMsg lists and are appended one by one until one of them asks for input. The NextMsg
 * captured during that playback decides how submitInput validates the user's next entry. Some
 * steps are handled locally, by echoing the entry as a bubble and resuming playback. Other steps
 * send a request with this presenter as listener, and onResponse routes success codes into
 * handleStepResponse, which locks earlier bubbles, echoes the entry and plays the reply's
 * messages. currentNextMsg, currentMsgs, deferredMsgs and inputText are shared by all of these
 * paths, so inputText must be stored before a request goes out and read back when its response
 * arrives.
 */
package com.priralin.plus.acquisition.chatbot;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.priralin.plus.b.tracking.OnboardingTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.NewMessage;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.CardButtons;
import com.priralin.plus.model.aquisition.responsemodel.CurrentMsg;
import com.priralin.plus.model.aquisition.responsemodel.NextMsg;
import com.priralin.plus.model.aquisition.responsemodel.NextSubMsg;
import com.priralin.plus.model.aquisition.responsemodel.OnBoardingBaseResponse;
import com.priralin.plus.model.aquisition.responsemodel.OnboardingCards;
import com.priralin.plus.model.aquisition.responsemodel.PostalCodeDataConfg;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.chat.ui.OnboardingContract;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.NetworkUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.activity.NewChatBotActivity;
import com.priralin.plus.view.aquisition.adapters.NewChatAdapter;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.priralin.plus.util.AppConstants.YesNo.NO;
import static com.priralin.plus.util.AppConstants.YesNo.YES;

/**
 * The presenter is its own ValueListener, so every request sent with `this` as listener comes back
 * through onResponse or onError with its ApiRequest type, and that type selects the follow-up
 * handling.
 */
public class OnboardingChatPresenter extends BasePresenter<OnboardingContract.OnboardingView> implements ValueListener {
    private String logTag = OnboardingChatPresenter.class.getSimpleName();
    /**
     * Owns the message list; every index lookup, lock, echo and trim in this class reads or
     * mutates getMessages() on this adapter.
     */
    private NewChatAdapter chatAdapter;
    /**
     * Describes the input currently expected: its endpoint type, regex, min/max, endpoint and
     * error texts. It is seeded by the constructor, overwritten during playback, and replaced by
     * onMessageSelected when an earlier answer is edited.
     */
    private NextMsg currentNextMsg;
    /**
     * Scratch field reused for each user bubble built before it is passed to addChatMessage.
     */
    private NewMessage newMessage;
    private Context context;
    /**
     * Last submitted entry. handleStepResponse echoes it once the response arrives, so it must
     * hold the value that was sent. verifyUnitNumber blanks it and selectNoPromoCode sets a fixed
     * sentence.
     */
    private String inputText;
    private String initialText;
    /**
     * Bot messages not yet played. processMessages removes the played prefix from this same list
     * object, so a later round resumes where the last one stopped.
     */
    private List<CurrentMsg> currentMsgs;
    /**
     * Used only for the card-button and card-list requests; all other requests use
     * view.showLoading and view.hideLoading instead.
     */
    private Dialog progressDialog;
    /**
     * The bubble to hand back to the adapter's restoreMessage after a card-related edit. It is set
     * by both card loaders and by the card-number step.
     */
    private NewMessage pendingMessage = null;
    /**
     * Set by loadCardButtons and nulled by loadOnboardingCards, and onboardingCards is handled the
     * opposite way, so at most one of the two holds a selection.
     */
    private CardButtons cardButtons;
    /**
     * Postal data from the postal-code response. It stays null until that step succeeds, and both
     * the unit-number prompt and the unit-number requests read it.
     */
    private PostalCodeDataConfg postalCodeConfig = null;
    private List<NextMsg> nextMsgs;
    private OnboardingCards onboardingCards;
    /**
     * Messages already played in the round that stopped for input; onMessageSelected merges them
     * back in front of the unplayed ones so an edit replays the whole round.
     */
    private List<CurrentMsg> deferredMsgs = new ArrayList<>();

    /**
     * Leaves the context, adapter and next message unset; the flow methods dereference all three,
     * so only the four-argument constructor yields a working presenter.
     */
    public OnboardingChatPresenter() {
    }

    public OnboardingChatPresenter(Context context, NewChatAdapter chatAdapter, String initialText, NextMsg nextMsg) {
        this.chatAdapter = chatAdapter;
        this.context = context;
        this.initialText = initialText;
        // Seeding the expected input here lets submitInput validate the very first entry before
        // any playback has run.
        this.currentNextMsg = nextMsg;
    }

    /**
     * Linear scan that returns the first index whose user-side category matches, or -1. Example:
     * bubbles [bot, USER_FIRST_NAME, bot, USER_FIRST_NAME] return 1 for USER_FIRST_NAME, so after
     * duplicates only the earliest is found. Callers check for -1 before indexing.
     */
    private int findMessageIndexByInputType(AppConstants.UserFieldKey userMsgCategory) {
        for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
            NewMessage msg = chatAdapter.getMessages().get(i);
            if (msg != null && msg.getUserMsgCategory() == userMsgCategory) {
                return i;
            }
        }
        return -1;
    }

    private void showProgressDialog(Context context) {
        // Returns early when a dialog is already up, so two quick card taps don't stack a second
        // dialog over the first.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable by back or by outside touch; only dismissProgressDialog, called from
        // onResponse or onError, removes it.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.layout_custom_progress_dialog);
        ProgressBar progress = progressDialog.findViewById(R.id.iv_progress1);
        progress.setIndeterminateDrawable(AppUtils.getDrawableCompat(context, R.drawable.custom_progress_bar));
        progressDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the custom progress layout visible over the
        // chat.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * Asks the user to confirm the composed address. Confirm validates the unit number and sends
     * the unit-number request, whose result returns to onResponse as VERIFY_UNIT_NUMBER.
     * setCancelable(false) forces one of the two buttons.
     */
    private void showAddressConfirmation(Context context, String addressMessage, String unitNumber) {
        new AlertDialog.Builder(context)
                .setTitle("Verify your mailing address")
                .setMessage(addressMessage)
                .setPositiveButton("Confirm", (dialog, which) -> {
                    // The regex check runs on the trimmed unit number against the step that was
                    // current when the prompt opened; on failure the dialog closes with only a
                    // field error.
                    if (!ValidationUtils.matchesRegex(unitNumber.trim(), currentNextMsg.getRegex())) {
                        showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        return;
                    }
                    view.showLoading();
                    new OnboardingTracker().trackAddressConfirmed();
                    AppState.getInstance().setSubCategoryName(unitNumber);
                    // The login status is written before the request is sent, so it is already set
                    // when the response is handled.
                    Prefs.putString("login_status", "new_user");
                    TribeServiceApi.getInstance(context).sendRequestWithMessage(
                            AppConstants.ApiRequest.VERIFY_UNIT_NUMBER,
                            new JsonFactory(context).buildPostalProfileRequest(unitNumber, postalCodeConfig),
                            OnboardingChatPresenter.this,
                            null,
                            currentNextMsg.getEndpoint()
                    );
                })
                .setNegativeButton("Change", (dialog, which) -> {
                    // submitInput cleared the first-launch flag on entry, and no request goes out
                    // on this path to have onResponse restore it, so it is set back here.
                    AppState.getInstance().setFirstLaunch(true);
                    new OnboardingTracker().trackAddressChangeClicked();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Card-button and card-list failures are reported on the CARD_BUTTONS step, while every other
     * request uses DEFAULT. Without a response object the generic string resource is shown instead
     * of a server message.
     */
    private void showResponseError(AppConstants.ApiRequest apiRequestType, OnBoardingBaseResponse response) {
        AppConstants.OnboardingStep step;
        String message;
        switch (apiRequestType) {
            case GET_CARD_BUTTONS:
            case GET_NTUC_CARDS:
                step = AppConstants.OnboardingStep.CARD_BUTTONS;
                message = response != null ? response.getMessage() : context.getResources().getString(R.string.something_went_wrong);
                break;
            default:
                step = AppConstants.OnboardingStep.DEFAULT;
                message = response != null ? response.getMessage() : context.getResources().getString(R.string.something_went_wrong);
                break;
        }
        showResultMessage(step, message);
    }

    private void showResultMessage(AppConstants.OnboardingStep fieldName, String message) {
        view.showFieldError(fieldName, message);
    }

    /**
     * When the last bubble was opened for editing, it is removed before the new one is appended,
     * so the corrected answer replaces it instead of appearing twice. Example: 5 items with the
     * last editable leaves 5 items. The list must be non-empty whenever lastEditable is true.
     */
    private void addChatMessage(NewMessage message, boolean lastEditable) {
        if (lastEditable) {
            chatAdapter.getMessages().remove(chatAdapter.getItemCount() - 1);
        }
        chatAdapter.addMessage(message);
    }

    /**
     * Persists the session token plus user id, access id and access token from the nested
     * response, then passes the access token to the push opt-in. The nested response object must
     * be present.
     */
    private void saveUserSession(OnBoardingBaseResponse response) {
        Prefs.putString("prefs_user_token_no", response.getToken());
        Prefs.putString("prefs_user_id", response.getResponse().getUserId());
        Prefs.putString("pref_access_id", response.getResponse().getAccessId());
        Prefs.putString("pref_access_token", response.getResponse().getAccesstoken());
        AppUtils.enablePushOptIn(response.getResponse().getAccesstoken());
    }

    /**
     * Shared by the three security checks. It locks the last-name bubble, keeps the returned
     * postal data, echoes the entry under the given category and resumes playback with the reply's
     * messages.
     */
    private void handleVerifiedField(OnBoardingBaseResponse response, AppConstants.ApiRequest apiRequestType, AppConstants.UserFieldKey userMsgCategory) {
        AppState.getInstance().setLocationUpdated(false);
        int index = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_LAST_NAME);
        if (index != -1) {
            // Marks the bubble as answered and non-clickable; get(0) requires the bubble's next
            // message to have at least one sub-message.
            chatAdapter.getMessages().get(index).getNextMsg().getSubMessages().get(0).setSuccessType(1);
            chatAdapter.getMessages().get(index).setClickable(NO);
        }
        postalCodeConfig = response.getResponse().getPostalCodeData();
        newMessage = new NewMessage(inputText, YES, AppConstants.RegistrationScreen.DEFAULT, userMsgCategory, null,
                currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
        // For code 0017 no echo is added; instead, the server avatar flag on the current last
        // bubble is set to 0.
        if (!response.getCode().equalsIgnoreCase("0017")) {
            addChatMessage(newMessage, chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1).isEditable());
        } else {
            chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1).getCurrentMsg().setIsServerAvtarVisible(0);
        }
        processMessagesDelayed(currentMsgs, response, apiRequestType);
    }

    /**
     * Maps the first next message's keyboard type to the view's wait value, comparing
     * case-insensitively: TEXT gives 1, NUMERIC gives 2 and any other present type gives 0.
     * Example: "numeric" gives 2. An empty list or a blank keyboard type hides the input row
     * instead, which casts the context to NewChatBotActivity.
     */
    private void handleNextInput(List<NextMsg> nextMessages) {
        if (nextMessages.size() > 0 && ValidationUtils.isPresent(nextMessages.get(0).getKeyboardType())) {
            int waitTime = 0;
            if (nextMessages.get(0).getKeyboardType().equalsIgnoreCase("TEXT")) {
                waitTime = 1;
            } else if (nextMessages.get(0).getKeyboardType().equalsIgnoreCase("NUMERIC")) {
                waitTime = 2;
            }
            view.showNextStep(waitTime, nextMessages.get(0), "");
        } else {
            ((NewChatBotActivity) context).hideInputLayout();
        }
    }

    /**
     * Each round gets a fresh flag, so a stop in an earlier round cannot block this one. The
     * AtomicBoolean serves as a mutable holder that the lambda can capture.
     */
    private void processMessagesDelayed(List<CurrentMsg> currentMessages, OnBoardingBaseResponse response, AppConstants.ApiRequest apiRequestType) {
        AtomicBoolean hasChatBuffer = new AtomicBoolean(false);
        // Playback is posted 100 ms later on a Handler bound to the calling thread's looper, so
        // the refresh on the next line runs first and shows the caller's locks, echoes and
        // removals before new bot bubbles arrive.
        new Handler().postDelayed(() -> processMessages(currentMessages, hasChatBuffer, response, apiRequestType), 100);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Converts each server message into a bubble according to its type and stops after the first
     * one that asks for input. Example: [A, B(input), C, D] sets the flag at B, then at index 2
     * parks [A, B] in deferredMsgs and leaves [C, D] in the list. The list must be modifiable,
     * because subList(...).clear() removes items from the caller's list.
     */
    private void processMessages(List currentMessages, AtomicBoolean hasChatBuffer, OnBoardingBaseResponse response, AppConstants.ApiRequest apiRequestType) {
        if (currentMessages != null && currentMessages.size() > 0) {
            for (int i = 0; i < currentMessages.size(); i++) {
                if (hasChatBuffer.get()) {
                    // Keep the remaining messages until the user has answered the current input
                    if (i > 0) {
                        // Parking replaces the previous round's deferred messages instead of
                        // accumulating them.
                        deferredMsgs.clear();
                        deferredMsgs.addAll(currentMessages.subList(0, i));
                        currentMessages.subList(0, i).clear();
                    }
                    return;
                }
                NewMessage chatMessage = null;
                // The switch on the message-type string is case-sensitive; a type with no case
                // adds no bubble but can still update currentNextMsg below.
                switch (((CurrentMsg) currentMessages.get(i)).getMessageType()) {
                    case "CARD":
                        // Card bubbles always go into the list. Only those with input == 1 expand
                        // the filter, move the avatar to the preceding message, prompt for input
                        // and stop the round.
                        chatMessage = new NewMessage("", YES, AppConstants.RegistrationScreen.CARD, AppConstants.UserFieldKey.DEFAULT, (CurrentMsg) currentMessages.get(i), null, AppConstants.ChatItemType.CARD, 3, null, false);
                        if (((CurrentMsg) currentMessages.get(i)).getInput() == 1) {
                            AppState.getInstance().setFilterExpanded(true);
                            if (i > 0) {
                                ((CurrentMsg) currentMessages.get(i - 1)).setIsServerAvtarVisible(1);
                            }
                            ((CurrentMsg) currentMessages.get(i)).setIsServerAvtarVisible(0);
                            handleNextInput(((CurrentMsg) currentMessages.get(i)).getChatNextMsg());
                            hasChatBuffer.set(true);
                        }
                        break;
                    case "TEXT":
                        // The first sub-message's endpoint type tags the bubble with a screen
                        // category, compared case-insensitively: NO_CARD, GET_OTP gives OTP,
                        // WHERE_TO_FIND and PROMO_AWARD. Anything else, or no sub-messages, gives
                        // DEFAULT. findMessageIndexByCategory later locates bubbles by this tag,
                        // for example resendOtp finding OTP.
                        if (((CurrentMsg) currentMessages.get(i)).getSubMessage() != null && ((CurrentMsg) currentMessages.get(i)).getSubMessage().size() > 0) {
                            String endPointType = ((CurrentMsg) currentMessages.get(i)).getSubMessage().get(0).getEndpointType();
                            if (endPointType.equalsIgnoreCase("NO_CARD")) {
                                chatMessage = new NewMessage("", NO, AppConstants.RegistrationScreen.NO_CARD, AppConstants.UserFieldKey.DEFAULT, ((CurrentMsg) currentMessages.get(i)), null, AppConstants.ChatItemType.TEXT, 0, null, false);
                            } else if (endPointType.equalsIgnoreCase("GET_OTP")) {
                                chatMessage = new NewMessage("", NO, AppConstants.RegistrationScreen.OTP, AppConstants.UserFieldKey.DEFAULT, ((CurrentMsg) currentMessages.get(i)), null, AppConstants.ChatItemType.TEXT, 0, null, false);
                            } else if (endPointType.equalsIgnoreCase("WHERE_TO_FIND")) {
                                chatMessage = new NewMessage("", NO, AppConstants.RegistrationScreen.WHERE_TO_FIND_NUMBER, AppConstants.UserFieldKey.DEFAULT, ((CurrentMsg) currentMessages.get(i)), null, AppConstants.ChatItemType.TEXT, 0, null, false);
                            } else if (endPointType.equalsIgnoreCase("PROMO_AWARD")) {
                                chatMessage = new NewMessage("", NO, AppConstants.RegistrationScreen.NOT_HAVE_PROMO_CODE, AppConstants.UserFieldKey.DEFAULT, ((CurrentMsg) currentMessages.get(i)), null, AppConstants.ChatItemType.TEXT, 0, null, false);
                            } else {
                                chatMessage = new NewMessage("", NO, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.DEFAULT, ((CurrentMsg) currentMessages.get(i)), null, AppConstants.ChatItemType.TEXT, 0, null, false);
                            }
                        } else {
                            chatMessage = new NewMessage("", NO, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.DEFAULT, ((CurrentMsg) currentMessages.get(i)), null, AppConstants.ChatItemType.TEXT, 0, null, false);
                        }
                        // A text message stops the round only when it has input == 1 and a
                        // non-empty next-message list; with an empty list playback simply
                        // continues.
                        if (((CurrentMsg) currentMessages.get(i)).getInput() == 1) {
                            nextMsgs = ((CurrentMsg) currentMessages.get(i)).getChatNextMsg();
                            if (nextMsgs.size() > 0) {
                                String endPointType = nextMsgs.get(0).getEndpointType();
                                // The location-updated flag is true only when the awaited step is
                                // a date-type entry (SECURITY_DOB, DOB, PREISSUED_CARD) and is
                                // cleared for every other step.
                                if (endPointType.equalsIgnoreCase("SECURITY_DOB") || endPointType.equalsIgnoreCase("DOB") || endPointType.equalsIgnoreCase("PREISSUED_CARD")) {
                                    AppState.getInstance().setLocationUpdated(true);
                                } else {
                                    AppState.getInstance().setLocationUpdated(false);
                                }
                                ((CurrentMsg) currentMessages.get(i)).setIsServerAvtarVisible(1);
                                handleNextInput(((CurrentMsg) currentMessages.get(i)).getChatNextMsg());
                                hasChatBuffer.set(true);
                            }
                        }
                        break;
                    // Copies filter key and value from the response, with empty strings when
                    // absent, plus the filter-expanded and location flags. Locally started rounds
                    // pass a null response and type, which skips this copy, the session save and
                    // the registration event.
                    case "SUCCESS":
                        if (response != null) {
                            AppState.getInstance().setFilterKey(ValidationUtils.isPresent(response.getResponse().getFilterKey()) ? response.getResponse().getFilterKey() : "");
                            AppState.getInstance().setFilterValue(ValidationUtils.isPresent(response.getResponse().getFilterValue()) ? response.getResponse().getFilterValue() : "");
                            AppState.getInstance().setFilterExpanded(response.getResponse().isFilterExpanded());
                            AppState.getInstance().setLocationUpdated(response.getResponse().isLocationUpdated());
                        }
                        // The session is saved for every request type except the promo-code check.
                        if (response != null && apiRequestType != null && apiRequestType != AppConstants.ApiRequest.VERIFY_PROMO_CODE) {
                            saveUserSession(response);
                        }
                        if (response != null && (apiRequestType != null && (apiRequestType == AppConstants.ApiRequest.VERIFY_UNIT_NUMBER || apiRequestType == AppConstants.ApiRequest.VERIFY_NTUC_CARD_DATA))) {
                            logRegistrationComplete();
                        }
                        chatMessage = new NewMessage("", NO, AppConstants.RegistrationScreen.SUCCESS_LOGIN, AppConstants.UserFieldKey.DEFAULT, ((CurrentMsg) currentMessages.get(i)), null, AppConstants.ChatItemType.SUCCESS, 2, null, false);
                        // Only when this is the final message: the avatar moves to the previous
                        // bubble, every bubble is locked and the next input is shown. The flag is
                        // never set here, so a non-final success message does not stop the round.
                        if (i == currentMessages.size() - 1) {
                            if (i > 0) {
                                ((CurrentMsg) currentMessages.get(i - 1)).setIsServerAvtarVisible(1);
                            }
                            resetMessageStates();
                            handleNextInput(((CurrentMsg) currentMessages.get(i)).getChatNextMsg());
                        }
                        break;
                    case "CUSTOMERSUPPORT":
                        chatMessage = new NewMessage("", NO, AppConstants.RegistrationScreen.CUSTOMER_SUPPORT, AppConstants.UserFieldKey.DEFAULT, ((CurrentMsg) currentMessages.get(i)), null, AppConstants.ChatItemType.CUSTOMERSUPPORT, 5, null, false);
                        if (i == currentMessages.size() - 1) {
                            if (i > 0) {
                                ((CurrentMsg) currentMessages.get(i - 1)).setIsServerAvtarVisible(1);
                            }
                            resetMessageStates();
                            handleNextInput(((CurrentMsg) currentMessages.get(i)).getChatNextMsg());
                        }
                        break;
                    case "SEEINSIDE":
                        // See-inside messages reuse the CUSTOMER_SUPPORT category with their own
                        // item type, so a category lookup for CUSTOMER_SUPPORT can return either
                        // kind.
                        chatMessage = new NewMessage("", NO, AppConstants.RegistrationScreen.CUSTOMER_SUPPORT, AppConstants.UserFieldKey.DEFAULT, ((CurrentMsg) currentMessages.get(i)), null, AppConstants.ChatItemType.SEEINSIDE, 5, null, false);
                        if (i == currentMessages.size() - 1) {
                            if (i > 0) {
                                ((CurrentMsg) currentMessages.get(i - 1)).setIsServerAvtarVisible(1);
                            }
                            resetMessageStates();
                            handleNextInput(((CurrentMsg) currentMessages.get(i)).getChatNextMsg());
                        }
                        break;
                }
                // Store Next Message
                if (((CurrentMsg) currentMessages.get(i)).getChatNextMsg() != null && ((CurrentMsg) currentMessages.get(i)).getChatNextMsg().size() > 0) {
                    // Each played message with next messages overwrites this, so after the round
                    // it holds the first next message of the last such message. That is normally
                    // the one that stopped the round and decides what submitInput accepts.
                    currentNextMsg = ((CurrentMsg) currentMessages.get(i)).getChatNextMsg().get(0);
                }
                // Update chat view
                if (chatMessage != null) {
                    // chatMessage is null only for a message type with no case above.
                    chatAdapter.addMessage(chatMessage);
                }
            }
        }
        // This covers a list whose last message requested input. The in-loop branch never fires
        // then, because no later iteration sees the flag, so the shown messages are parked here
        // instead.
        if (hasChatBuffer.get() && currentMessages != null && currentMessages.size() > 0) {
            deferredMsgs.clear();
            deferredMsgs.addAll(currentMessages);
            currentMessages.clear();
        }
    }

    /**
     * Applies a successful step reply. The returned server messages replace currentMsgs, the
     * relevant earlier bubbles are locked or reset, and the user's entry is echoed. Cases that
     * break then play the new messages; cases that return do not.
     */
    private void handleStepResponse(AppConstants.ApiRequest apiRequestType, OnBoardingBaseResponse response) {
        currentMsgs = response.getResponse().getChatBootresponse().getChatServerMsg();
        // Read before any case changes the list, because several cases trim or add bubbles before
        // calling addChatMessage. It requires a non-empty list.
        boolean lastEditable = chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1).isEditable();
        switch (apiRequestType) {
            // The returned messages have already replaced currentMsgs but are not played. Only the
            // OTP bubble's next input is shown again.
            case GET_MOBILE_OTP:
                AppState.getInstance().setPromoApplied(false);
                int otpIndex = findMessageIndexByCategory(AppConstants.RegistrationScreen.OTP);
                if (otpIndex != -1) {
                    handleNextInput(chatAdapter.getMessages().get(otpIndex).getCurrentMsg().getChatNextMsg());
                }
                return;
            case VERIFY_OTP:
                AppState.getInstance().setMobileNumber(AppState.getInstance().getPendingMobile());
                int otpIndex1 = findMessageIndexByCategory(AppConstants.RegistrationScreen.OTP);
                if (otpIndex1 != -1) {
                    // State "0" on the OTP bubble turns off resending, since resendOtp acts only
                    // while that state is "1".
                    chatAdapter.getMessages().get(otpIndex1).getCurrentMsg().getSubMessage().get(0).setState("0");
                    chatAdapter.getMessages().get(otpIndex1).setTemp("0");
                }
                newMessage = new NewMessage(inputText, NO, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_OTP, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                // Code 0001 suppresses the echo; the same rule applies to both email steps below.
                if (!response.getCode().equalsIgnoreCase("0001")) {
                    addChatMessage(newMessage, lastEditable);
                }
                // The login status depends on a case-insensitive match of the server's exact
                // message text; any other text stores a single space.
                if (response.getMessage().equalsIgnoreCase("User Successfully Re-Login")) {
                    Prefs.putString("login_status", "existing_user");
                } else {
                    Prefs.putString("login_status", " ");
                }

                break;
            case VERIFY_EMAIL:
                AppState.getInstance().setEmail(inputText.toLowerCase(Locale.getDefault()));
                // The second call's trimmed, lower-cased value is the one left in AppState.
                AppState.getInstance().setEmail(inputText.toLowerCase().trim());
                // Add input to chat-bubble
                newMessage = currentMsgs.get(currentMsgs.size() - 1).getMessageType().equalsIgnoreCase("success")
                        ? new NewMessage(inputText.toLowerCase(Locale.getDefault()), NO, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_EMAIL, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false)
                        : new NewMessage(inputText.toLowerCase(Locale.getDefault()), YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_EMAIL, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                if (!response.getCode().equalsIgnoreCase("0001")) {
                    addChatMessage(newMessage, lastEditable);
                }
                break;
            case VARIFY_EMAIL_OTP_ONBOARDING:
                // Built like the email echo, so the code entry is also lower-cased and tagged
                // USER_EMAIL.
                newMessage = currentMsgs.get(currentMsgs.size() - 1).getMessageType().equalsIgnoreCase("success")
                        ? new NewMessage(inputText.toLowerCase(Locale.getDefault()), NO, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_EMAIL, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false)
                        : new NewMessage(inputText.toLowerCase(Locale.getDefault()), YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_EMAIL, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                if (!response.getCode().equalsIgnoreCase("0001")) {
                    addChatMessage(newMessage, lastEditable);
                }
                break;
            case VERIFY_NTUC_CARD_NO:
                chatAdapter.trimMessages(chatAdapter.getMessages().size() - 1, 1);
                // Spaces are removed before storing, for example "1234 5678" becomes "12345678",
                // while the echo below keeps them and only trims the ends.
                AppState.getInstance().setCardNumber(inputText.trim().replace(" ", ""));
                AppState.getInstance().setFilterExpanded(false);
                int emailIndex = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_EMAIL);
                if (emailIndex != -1) {
                    chatAdapter.getMessages().get(emailIndex).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                    chatAdapter.getMessages().get(emailIndex).setClickable(NO);
                }
                newMessage = new NewMessage(inputText.trim(), YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.ENTER_CARD_NUMBER, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                addChatMessage(newMessage, lastEditable);
                break;
            case GET_CARD_BUTTONS:
                AppState.getInstance().setFilterExpanded(false);
                int emailIndex1 = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_EMAIL);
                if (emailIndex1 != -1) {
                    chatAdapter.getMessages().get(emailIndex1).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                    chatAdapter.getMessages().get(emailIndex1).setClickable(NO);
                }
                // The echo text comes from the button chosen in loadCardButtons, so this response
                // must follow that call; loadOnboardingCards nulls cardButtons.
                newMessage = new NewMessage(cardButtons.getBtnTitle(), YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_CARD_BUTTONS, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                addChatMessage(newMessage, lastEditable);
                break;
            case GET_NTUC_CARDS:
                int cardIndex = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_EMAIL);
                if (cardIndex != -1) {
                    chatAdapter.getMessages().get(cardIndex).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                    chatAdapter.getMessages().get(cardIndex).setClickable(NO);
                }
                // The echo carries the chosen card and a locally built next message instead of
                // currentNextMsg, so editing this bubble later uses that next message.
                newMessage = new NewMessage(onboardingCards.getCardName(), YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_NTUC_CARD, null, buildCardNextMsg(), AppConstants.ChatItemType.TEXT, 4, onboardingCards, false);
                addChatMessage(newMessage, lastEditable);
                AppState.getInstance().setFilterExpanded(true);
                break;
            case VERIFY_NTUC_CARD_DATA:
                // The token is stored as returned here, without the presence check onResponse
                // applies.
                Prefs.putString("prefs_user_token_no", response.getToken());
                AppState.getInstance().setSelectedOutlet(inputText);
                AppState.getInstance().setLocationUpdated(false);
                int nameIndex = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_LAST_NAME);
                if (nameIndex != -1) {
                    chatAdapter.getMessages().get(nameIndex).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                    chatAdapter.getMessages().get(nameIndex).setClickable(NO);
                }
                newMessage = new NewMessage(inputText.trim(), YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_PRE_ISSUE_CARD, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                addChatMessage(newMessage, lastEditable);
                break;
            // Marks the user logged in, locks the date-of-birth and promo bubbles, and keeps the
            // postal data that the NO_CARD step and both unit-number requests read.
            case ONBOARDING_POSTAL_CODE_ADDRESS:
                AppState.getInstance().setLoggedIn(true);
                int dobIndex = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_DOB);
                if (dobIndex != -1) {
                    chatAdapter.getMessages().get(dobIndex).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                    chatAdapter.getMessages().get(dobIndex).setClickable(NO);
                }
                int promoIndex = findMessageIndexByInputType(AppConstants.UserFieldKey.ENTER_PROMO_CODE);
                if (promoIndex != -1) {
                    chatAdapter.getMessages().get(promoIndex).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                    chatAdapter.getMessages().get(promoIndex).setClickable(NO);
                }
                postalCodeConfig = response.getResponse().getPostalCodeData();
                newMessage = new NewMessage(inputText, YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_POSTAL_CODE, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                addChatMessage(newMessage, lastEditable);
                break;
            // Marks the user logged out, locks the postal-code bubble and resets the NO_CARD
            // bubble so its option cannot be used again.
            case VERIFY_UNIT_NUMBER:
                AppState.getInstance().setLoggedIn(false);
                int postalIndex = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_POSTAL_CODE);
                if (postalIndex != -1) {
                    chatAdapter.getMessages().get(postalIndex).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                    chatAdapter.getMessages().get(postalIndex).setClickable(NO);
                }
                int noCardIndex = findMessageIndexByCategory(AppConstants.RegistrationScreen.NO_CARD);
                if (noCardIndex != -1) {
                    chatAdapter.getMessages().get(noCardIndex).getCurrentMsg().getSubMessage().get(0).setState("0");
                    chatAdapter.getMessages().get(noCardIndex).setTemp("0");
                }
                // A blank entry comes from verifyUnitNumber; the echo then shows the NO_CARD
                // bubble's first sub-message text instead.
                if (ValidationUtils.isPresent(inputText))
                    newMessage = new NewMessage(inputText, YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_UNIT_NUMBER, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                else
                    newMessage = new NewMessage(chatAdapter.getMessages().get(noCardIndex).getCurrentMsg().getSubMessage().get(0).getMessage(), YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_UNIT_NUMBER, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);

                addChatMessage(newMessage, lastEditable);
                if (response != null) {
                    saveUserSession(response);
                    break;
                }
                return;
            case VERIFY_SECURITY_MOBILE:
                // The three security replies return early because handleVerifiedField plays the
                // reply's messages itself.
                handleVerifiedField(response, apiRequestType, AppConstants.UserFieldKey.USER_SECURITY_PHONE);
                return;
            case VERIFY_SECURITY_DOB:
                handleVerifiedField(response, apiRequestType, AppConstants.UserFieldKey.USER_DOB);
                return;
            case VERIFY_SECURITY_EMAIL:
                handleVerifiedField(response, apiRequestType, AppConstants.UserFieldKey.USER_SECURITY_EMAIL);
                return;
            // The not-have-promo bubble is reset, and an echo is added only when inputText is
            // present, so a blank entry leaves no bubble.
            case VERIFY_PROMO_CODE:
                int notHavePromoIndex = findMessageIndexByCategory(AppConstants.RegistrationScreen.NOT_HAVE_PROMO_CODE);
                if (notHavePromoIndex != -1) {
                    chatAdapter.getMessages().get(notHavePromoIndex).getCurrentMsg().getSubMessage().get(0).setState("0");
                    chatAdapter.getMessages().get(notHavePromoIndex).setTemp("0");
                }
                if (ValidationUtils.isPresent(inputText)) {
                    newMessage = new NewMessage(inputText, YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.ENTER_PROMO_CODE, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                    addChatMessage(newMessage, lastEditable);
                }
                break;
            // Other request types whose reply has a success code, such as the consent update or
            // email-code generation sent with this listener, end here without echo or playback.
            default:
                return;
        }
        processMessagesDelayed(currentMsgs, response, apiRequestType);
    }

    /**
     * Next message for the chosen-card bubble, built so that bubble carries its own edit entry
     * instead of the step that was current.
     */
    private NextMsg buildCardNextMsg() {
        return new NextMsg("", "TEXT", "", buildEditSubMsgs());
    }

    private ArrayList<NextSubMsg> buildEditSubMsgs() {
        ArrayList<NextSubMsg> subMessages = new ArrayList<>();
        // The single sub-message carries the text Edit.
        subMessages.add(new NextSubMsg(1, "0", "0", 0, "", "Edit"));
        return subMessages;
    }

    /**
     * Locks every bubble in the list: successType 1 on the first next sub-message, state and temp
     * "0" on the first server sub-message, and clickable NO. It runs when a success, support or
     * see-inside message ends a round, so no earlier answer or resend stays active.
     */
    private void resetMessageStates() {
        ArrayList chatMessages = chatAdapter.getMessages();
        for (int i = 0; i < chatMessages.size(); i++) {
            if (((NewMessage) chatMessages.get(i)).getNextMsg() != null && ((NewMessage) chatMessages.get(i)).getNextMsg().getSubMessages() != null && ((NewMessage) chatMessages.get(i)).getNextMsg().getSubMessages().size() > 0) {
                ((NewMessage) chatMessages.get(i)).getNextMsg().getSubMessages().get(0).setSuccessType(1);
            }
            if (((NewMessage) chatMessages.get(i)).getCurrentMsg() != null && ((NewMessage) chatMessages.get(i)).getCurrentMsg().getSubMessage() != null && ((NewMessage) chatMessages.get(i)).getCurrentMsg().getSubMessage().size() > 0 && ((NewMessage) chatMessages.get(i)).getCurrentMsg().getSubMessage().size() > 0) {
                ((NewMessage) chatMessages.get(i)).getCurrentMsg().getSubMessage().get(0).setState("0");
                ((NewMessage) chatMessages.get(i)).setTemp("0");
            }
            ((NewMessage) chatMessages.get(i)).setClickable(NO);
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hands the saved bubble back to the adapter and clears the field so a later card action
     * cannot restore it twice.
     */
    private void removePendingMessage() {
        chatAdapter.restoreMessage(pendingMessage);
        pendingMessage = null;
    }

    /**
     * Plays the bot's opening messages (those returned with the OTP request at login) the same way
     * as later replies, stopping at the first one that asks for input.
     */
    public void startChat(List<CurrentMsg> openingMsgs) {
        // Null response and type make success messages in this round skip the session, filter and
        // event handling. Keeping the list in currentMsgs lets later rounds resume from it.
        currentMsgs = openingMsgs;
        processMessagesDelayed(currentMsgs, null, null);
    }

    /**
     * Same first-match scan as the user-category search, but by server screen category; -1 when
     * absent.
     */
    public int findMessageIndexByCategory(AppConstants.RegistrationScreen category) {
        for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
            NewMessage msg = chatAdapter.getMessages().get(i);
            if (msg != null && msg.getServerMsgCategory() == category) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resends the mobile code only while the OTP bubble's state is "1", and sets it to "0" first
     * so repeated taps don't send again. The request uses flag 1 where the first send uses 0, and
     * its reply re-shows the OTP input.
     */
    public void resendOtp() {
        int otpIndex = findMessageIndexByCategory(AppConstants.RegistrationScreen.OTP);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getResources().getString(R.string.error_no_internet));
            return;
        }
        if (chatAdapter.getMessages().get(otpIndex).getCurrentMsg().getSubMessage().get(0).getState().equalsIgnoreCase("1")) {
            chatAdapter.getMessages().get(otpIndex).getCurrentMsg().getSubMessage().get(0).setState("0");
            chatAdapter.notifyDataSetChanged();
            ((NewChatBotActivity) context).hideKeyboard();
            view.showLoading();
            view.showOtpSent();
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_MOBILE_OTP, new JsonFactory(context).buildResendOtpRequest(AppState.getInstance().getPendingMobile(), 1), this, null);
        }
    }

    /**
     * Reopens an earlier answer for editing. It does nothing when offline or when the bubble isn't
     * clickable. The selected bubble's next message becomes currentNextMsg, so submitInput
     * validates as that step, and setEditable(true) makes the corrected answer replace it.
     */
    public void onMessageSelected(int position, int originPosition) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        NewMessage selectedMessage = chatAdapter.getMessages().get(position);
        if (selectedMessage.getClickable() != YES) return;
        // Card-number and card-button edits expand the filter, date-of-birth and pre-issued-card
        // edits set the location flag, and every other category clears both.
        if (selectedMessage.getUserMsgCategory() == AppConstants.UserFieldKey.ENTER_CARD_NUMBER || selectedMessage.getUserMsgCategory() == AppConstants.UserFieldKey.USER_CARD_BUTTONS) {
            AppState.getInstance().setFilterExpanded(true);
        } else if (selectedMessage.getUserMsgCategory() == AppConstants.UserFieldKey.USER_DOB || selectedMessage.getUserMsgCategory() == AppConstants.UserFieldKey.USER_PRE_ISSUE_CARD) {
            AppState.getInstance().setLocationUpdated(true);
        } else {
            AppState.getInstance().setFilterExpanded(false);
            AppState.getInstance().setLocationUpdated(false);
        }
        currentNextMsg = selectedMessage.getNextMsg();
        selectedMessage.setEditable(true);
        view.addMessage(selectedMessage);
        // Rebuilds the queue as played plus unplayed messages. Example: deferred [A, B] and
        // current [C, D] make both lists [A, B, C, D], so the whole round replays after the edit.
        // With current empty it becomes [A, B].
        if (deferredMsgs != null && currentMsgs != null && currentMsgs.size() > 0) {
            deferredMsgs.addAll(currentMsgs);
            currentMsgs.clear();
        }
        currentMsgs.addAll(deferredMsgs);
        if (selectedMessage.getUserMsgCategory() == AppConstants.UserFieldKey.ENTER_CARD_NUMBER
                || selectedMessage.getUserMsgCategory() == AppConstants.UserFieldKey.USER_CARD_BUTTONS
                || selectedMessage.getUserMsgCategory() == AppConstants.UserFieldKey.USER_NTUC_CARD) {
            // Card-related edits also restore the saved pending bubble 100 ms later, after the
            // trim has been applied.
            chatAdapter.trimMessages(position - originPosition, 1);
            new Handler().postDelayed(() -> removePendingMessage(), 100);
        } else if (selectedMessage.getUserMsgCategory() == AppConstants.UserFieldKey.ENTER_PROMO_CODE) {
            chatAdapter.trimMessages(position - originPosition, 1);
            int promoIndex = findMessageIndexByCategory(AppConstants.RegistrationScreen.NOT_HAVE_PROMO_CODE);
            if (promoIndex != -1) {
                // Setting state and temp back to "1" re-enables the not-have-promo option for the
                // new attempt.
                chatAdapter.getMessages().get(promoIndex).getCurrentMsg().getSubMessage().get(0).setState("1");
                chatAdapter.getMessages().get(promoIndex).setTemp("1");
            }
        } else {
            chatAdapter.trimMessages(position - originPosition, 0);
        }
    }

    @Override
    public void onResponse(AppConstants.ApiRequest apiRequestType, Object successObject) {
        // Restores the first-launch flag that submitInput cleared, before any branch can throw.
        AppState.getInstance().setFirstLaunch(true);
        Logger.logInfo(logTag, "set isClicked >>>>>> true");
        try {
            // Card-button and card-list requests close their progress dialog; every other request
            // hides the view's loading indicator.
            if (apiRequestType == AppConstants.ApiRequest.GET_NTUC_CARDS || apiRequestType == AppConstants.ApiRequest.GET_CARD_BUTTONS) {
                dismissProgressDialog();
            } else {
                view.hideLoading();
            }
            view.showButtonState(apiRequestType, false);
            // Code N000 stops all handling. The cast assumes a BaseResponseModel, and any other
            // type throws into the catch below.
            if (successObject != null && ((BaseResponseModel) successObject).getCode().equalsIgnoreCase("N000")) {
                return;
            }
            if (successObject instanceof OnBoardingBaseResponse) {
                OnBoardingBaseResponse response = (OnBoardingBaseResponse) successObject;
                // T026 shows the server message as a field error after storing any returned token.
                if (response.getCode().equalsIgnoreCase("T026")) {
                    if (ValidationUtils.isPresent(response.getToken())) Prefs.putString("prefs_user_token_no", response.getToken());
                    showResultMessage(AppConstants.OnboardingStep.DEFAULT, response.getMessage());
                } else if (response.getCode().equalsIgnoreCase("0012")) {
                    view.showLoading();
                    if (ValidationUtils.isPresent(response.getToken())) Prefs.putString("prefs_user_token_no", response.getToken());
                    TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                } else if (response.getCode().equalsIgnoreCase("0000") || response.getCode().equalsIgnoreCase("0001") || response.getCode().equalsIgnoreCase("0017")) {
                    if (ValidationUtils.isPresent(response.getToken())) Prefs.putString("prefs_user_token_no", response.getToken());
                    handleStepResponse(apiRequestType, response);
                } else {
                    showResponseError(apiRequestType, response);
                }
                // Retry is offered after every response-object branch, success included.
                view.showRetry();
            } else {
                showResponseError(apiRequestType, null);
            }
        } catch (Exception e) {
            AppState.getInstance().setFirstLaunch(true);
            Logger.logWarning(logTag, "error: " + e.getMessage());
        }
    }

    @Override
    public void onError(AppConstants.ApiRequest apiRequestType, String errorMessage) {
        try {
            Logger.logWarning(logTag, errorMessage + "");
            AppState.getInstance().setFirstLaunch(true);
            AppConstants.OnboardingStep step;
            if (apiRequestType == AppConstants.ApiRequest.GET_NTUC_CARDS || apiRequestType == AppConstants.ApiRequest.GET_CARD_BUTTONS) {
                dismissProgressDialog();
                step = AppConstants.OnboardingStep.CARD_BUTTONS;
            } else {
                view.hideLoading();
                step = AppConstants.OnboardingStep.DEFAULT;
            }
            view.showFieldError(step, errorMessage);
            view.showRetry();
        } catch (Exception e) {
            Logger.logWarning(logTag, e.getMessage());
            AppState.getInstance().setFirstLaunch(true);
        }
    }

    /**
     * Starts the card-button request. Clearing onboardingCards makes the first-name step lock the
     * card-button bubble instead of the card-number path. Tag "1" is tracked separately, and the
     * reply echoes the button title.
     */
    public void loadCardButtons(CardButtons selectedButton, NewMessage pendingMessage) {
        onboardingCards = null;
        this.pendingMessage = pendingMessage;
        cardButtons = selectedButton;
        showProgressDialog(context);
        if (selectedButton.getBtnTag().equalsIgnoreCase("1")) {
            new OnboardingTracker().trackNoCardClicked();
        }
        TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.GET_CARD_BUTTONS, new JsonFactory(context).buildCardActionRequest(selectedButton.getBtnTag()), this, null, selectedButton.getEndpoint());
    }

    /**
     * Starts the card-list request with fixed action "3"; the chosen card is kept for the
     * card-number, card-data and security requests that follow.
     */
    public void loadOnboardingCards(OnboardingCards selectedCard, NewMessage pendingMessage) {
        cardButtons = null;
        onboardingCards = selectedCard;
        this.pendingMessage = pendingMessage;
        showProgressDialog(context);
        TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.GET_NTUC_CARDS, new JsonFactory(context).buildCardActionRequest("3"), this, null, selectedCard.getEndpoint());
    }

    /**
     * Validates one typed entry against currentNextMsg. Network steps send a request and wait for
     * onResponse. FIRST_NAME, LAST_NAME, DOB and PROMO_AWARD echo locally and resume playback at
     * once. NO_CARD opens the address prompt, and blank input shows the primary error.
     */
    public void submitInput(String userInput) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getResources().getString(R.string.error_no_internet));
            return;
        }
        // Stored before the empty-list check, so inputText changes even when nothing else happens.
        inputText = userInput;
        if (chatAdapter.getItemCount() == 0) return;
        // Cleared here and set back by onResponse, onError, the unmatched branch or the catch
        // below.
        AppState.getInstance().setFirstLaunch(false);
        Logger.logInfo(logTag, "set isClicked >>>>>> false");
        try {
            if (ValidationUtils.isPresent(userInput)) {
                // A Java string switch, so endpoint types must match exactly, including case.
                switch (currentNextMsg.getEndpointType()) {
                    case "GET_OTP":
                        // Handle mobile number submission
                        if (userInput.length() < currentNextMsg.getMin() || userInput.length() > currentNextMsg.getMax()) {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                            break;
                        }
                        // After the length check, only numbers starting with 8 or 9 are sent;
                        // "61234567" gets the validation message.
                        if (userInput.startsWith("8") || userInput.startsWith("9")) {
                            view.showLoading();
                            AppState.getInstance().setSelectedMerchant(userInput);
                            // Flag 0 marks a first send; resendOtp uses 1.
                            TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.GET_MOBILE_OTP, new JsonFactory(context).buildResendOtpRequest(userInput, 0), this, null, currentNextMsg.getEndpoint());
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "VERIFY_MOB_OTP":
                        // Tracked before validation, so invalid codes are counted too.
                        new OnboardingTracker().trackOtpEntered();
                        if (ValidationUtils.matchesRegex(userInput, currentNextMsg.getRegex())) {
                            view.showLoading();
                            TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.VERIFY_OTP, new JsonFactory(context).buildOtpRequest(userInput), this, null, currentNextMsg.getEndpoint());
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "VERIFY_EMAIL":
                        new OnboardingTracker().trackEmailEntered();
                        Logger.logInfo(logTag, "Email request");
                        // The address is lower-cased with the default locale before both the regex
                        // check and the request.
                        if (ValidationUtils.matchesRegex(userInput.toLowerCase(Locale.getDefault()), currentNextMsg.getRegex())) {
                            view.showLoading();
                            TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.VERIFY_EMAIL, new JsonFactory(context).buildEmailRequest(userInput.toLowerCase(Locale.getDefault())), this, null, currentNextMsg.getEndpoint());
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "VERIFY_EMAIL_OTP":
                        Logger.logInfo(logTag, "Email verify otp request");
                        if (ValidationUtils.matchesRegex(userInput, currentNextMsg.getRegex())) {
                            view.showLoading();

                            TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.VARIFY_EMAIL_OTP_ONBOARDING, new JsonFactory(context).buildOtpEmailRequest(userInput), this, null, currentNextMsg.getEndpoint());
                        } else {
                            // On failure, two messages are shown in order: first on the email-code
                            // step, then on the default step.
                            showResultMessage(AppConstants.OnboardingStep.VARIFIED_EMAIL_OTP, currentNextMsg.getRegex());
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "ENTER_CARD_NO":
                        // Spaces are stripped before matching, so "1234 5678" is tested as
                        // "12345678".
                        String cardNumber = userInput.trim().replace(" ", "");
                        if (ValidationUtils.matchesRegex(cardNumber, currentNextMsg.getRegex())) {
                            view.showLoading();
                            new OnboardingTracker().trackPreIssuedCardEntered();
                            // The current last bubble is saved so a later card edit can hand it
                            // back to the adapter.
                            pendingMessage = chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1);
                            TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.VERIFY_NTUC_CARD_NO, new JsonFactory(context).buildCardNumberRequest(onboardingCards, cardNumber), this, null, currentNextMsg.getEndpoint());
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "FIRST_NAME":
                        new OnboardingTracker().trackFirstNameEntered();
                        // The filter is collapsed even when validation fails.
                        AppState.getInstance().setFilterExpanded(false);
                        if (ValidationUtils.matchesRegex(userInput.trim(), currentNextMsg.getRegex())) {
                            // The regex is tested on String.trim() and the stored name uses
                            // commons-lang's trim, which gives the same result for a non-null
                            // string.
                            String firstName = org.apache.commons.lang3.StringUtils.trim(userInput);
                            AppState.getInstance()
                                    .setFirstName(firstName);
                            newMessage = new NewMessage(firstName, YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_FIRST_NAME, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                            addChatMessage(newMessage, chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1).isEditable());

                            // With a chosen card, the where-to-find bubble is reset and the
                            // card-number bubble locked; without one, the card-button and
                            // card-number bubbles are locked instead.
                            if (onboardingCards != null) {
                                int index = findMessageIndexByCategory(AppConstants.RegistrationScreen.WHERE_TO_FIND_NUMBER);
                                if (index != -1) {
                                    chatAdapter.getMessages().get(index).getCurrentMsg().getSubMessage().get(0).setState("0");
                                    chatAdapter.getMessages().get(index).setTemp("0");
                                }
                                index = findMessageIndexByInputType(AppConstants.UserFieldKey.ENTER_CARD_NUMBER);
                                if (index != -1) {
                                    NewMessage nmn = chatAdapter.getMessages().get(index);
                                    nmn.getNextMsg().getSubMessages().get(0).setSuccessType(1);
                                    chatAdapter.getMessages().get(index).setClickable(NO);

                                }
                            } else {
                                int index = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_CARD_BUTTONS);
                                if (index != -1) {
                                    chatAdapter.getMessages().get(index).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                                    chatAdapter.getMessages().get(index).setClickable(NO);
                                }
                                index = findMessageIndexByInputType(AppConstants.UserFieldKey.ENTER_CARD_NUMBER);
                                if (index != -1) {
                                    NewMessage nmn = chatAdapter.getMessages().get(index);
                                    nmn.getNextMsg().getSubMessages().get(0).setSuccessType(1);
                                    chatAdapter.getMessages().get(index).setClickable(NO);
                                }
                            }
                            // Resumes with the messages left in currentMsgs after the last stop.
                            processMessagesDelayed(currentMsgs, null, null);
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "LAST_NAME":
                        new OnboardingTracker().trackSurnameEntered();
                        // The stored surname is blanked first and set again only when the entry
                        // passes.
                        AppState.getInstance().setLastName("");
                        if (ValidationUtils.matchesRegex(userInput.trim(), currentNextMsg.getRegex())) {
                            String lastName = org.apache.commons.lang3.StringUtils.trim(userInput);
                            newMessage = new NewMessage(lastName, YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_LAST_NAME, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                            AppState.getInstance().setLastName(lastName);
                            // The first-name bubble is locked before the echo is added.
                            int index = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_FIRST_NAME);
                            if (index != -1) {
                                chatAdapter.getMessages().get(index).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                                chatAdapter.getMessages().get(index).setClickable(NO);
                            }
                            addChatMessage(newMessage, chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1).isEditable());
                            processMessagesDelayed(currentMsgs, null, null);
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "DOB":
                        // Two checks: the pattern first, then AppUtils.isValidDob on the trimmed
                        // text; both failures show the same message. The echo and the stored value
                        // keep the untrimmed entry.
                        if (ValidationUtils.matchesRegex(userInput.trim(), currentNextMsg.getRegex())) {
                            if (AppUtils.isValidDob(userInput.trim())) {
                                new OnboardingTracker().trackDobEntered();
                                newMessage = new NewMessage(userInput, YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.USER_DOB, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
                                AppState.getInstance().setSelectedOutlet(userInput);
                                int index = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_LAST_NAME);
                                if (index != -1) {
                                    chatAdapter.getMessages().get(index).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                                    chatAdapter.getMessages().get(index).setClickable(NO);
                                }
                                addChatMessage(newMessage, chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1).isEditable());
                                processMessagesDelayed(currentMsgs, null, null);
                            } else {
                                showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                            }
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "ADDRESS":
                        // Only the pattern is checked here; the reply's postal data is saved in
                        // handleStepResponse.
                        if (ValidationUtils.matchesRegex(userInput, currentNextMsg.getRegex())) {
                            new OnboardingTracker().trackPostalCodeEntered();
                            view.showLoading();
                            TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.ONBOARDING_POSTAL_CODE_ADDRESS, new JsonFactory(context).buildPostalCodeRequest(userInput), this, null, currentNextMsg.getEndpoint());
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "NO_CARD":
                        new OnboardingTracker().trackUnitNumberEntered();
                        // Requires postalCodeConfig from a successful postal-code reply. Example:
                        // building "10", street "Main Rd" and unit "05-12" put "#05-12" on its own
                        // line between the street and postal-code lines. The unit number is
                        // validated only when Confirm is pressed.
                        String addressMessage = postalCodeConfig.getBuildingNo() + " " + postalCodeConfig.getStreetName() + " \n#" + userInput + " \nSingapore " + postalCodeConfig.getPostalCode() + "\n\nis this address correct?";
                        // Show address confirmation dialog
                        new OnboardingTracker().trackAddressPopUpShown();
                        showAddressConfirmation(context, addressMessage, userInput);
                        break;
                    case "PREISSUED_CARD":
                        if (ValidationUtils.matchesRegex(userInput.trim(), currentNextMsg.getRegex())) {
                            // Same two-stage date check as the DOB step; the entry is stored in
                            // AppState before the card-data request is sent with the chosen card.
                            if (AppUtils.isValidDob(userInput.trim())) {
                                view.showLoading();
                                AppState.getInstance().setSelectedOutlet(userInput);
                                TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.VERIFY_NTUC_CARD_DATA, new JsonFactory(context).buildCardRequest(onboardingCards, userInput), this, null, currentNextMsg.getEndpoint());
                            } else {
                                showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                            }
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "SECURITY_EMAIL":
                        // All three security steps build their request from the chosen card plus
                        // the entry, and their replies go through handleVerifiedField.
                        if (ValidationUtils.matchesRegex(userInput.trim(), currentNextMsg.getRegex())) {
                            view.showLoading();
                            TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.VERIFY_SECURITY_EMAIL, new JsonFactory(context).buildCardSecurityRequest(onboardingCards, userInput), this, null, currentNextMsg.getEndpoint());
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "SECURITY_DOB":
                        if (ValidationUtils.matchesRegex(userInput.trim(), currentNextMsg.getRegex())) {
                            if (AppUtils.isValidDob(userInput.trim())) {
                                view.showLoading();
                                TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.VERIFY_SECURITY_DOB, new JsonFactory(context).buildCardSecurityRequest(onboardingCards, userInput), this, null, currentNextMsg.getEndpoint());
                            } else {
                                showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                            }
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "SECURITY_MOBILE":
                        if (ValidationUtils.matchesRegex(userInput.trim(), currentNextMsg.getRegex())) {
                            view.showLoading();
                            TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.VERIFY_SECURITY_MOBILE, new JsonFactory(context).buildCardSecurityRequest(onboardingCards, userInput), this, null, currentNextMsg.getEndpoint());
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    case "PROMO_AWARD":
                        // Checked with isInPipeList against the step's regex field instead of
                        // matchesRegex.
                        if (ValidationUtils.isInPipeList(userInput.trim(), currentNextMsg.getRegex())) {
                            new OnboardingTracker().trackPromoCodeEntered();
                            String promoCode = org.apache.commons.lang3.StringUtils.trim(userInput);
                            AppState.getInstance().setSelectedMerchant(promoCode);
                            newMessage = new NewMessage(promoCode, YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.ENTER_PROMO_CODE, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, true);
                            // Locks the date-of-birth bubble and any earlier promo bubble, and
                            // resets the not-have-promo option, before echoing.
                            int index = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_DOB);
                            if (index != -1) {
                                chatAdapter.getMessages().get(index).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                                chatAdapter.getMessages().get(index).setClickable(NO);
                            }
                            index = findMessageIndexByInputType(AppConstants.UserFieldKey.ENTER_PROMO_CODE);
                            if (index != -1) {
                                chatAdapter.getMessages().get(index).getNextMsg().getSubMessages().get(0).setSuccessType(1);
                                chatAdapter.getMessages().get(index).setClickable(NO);
                            }
                            index = findMessageIndexByCategory(AppConstants.RegistrationScreen.NOT_HAVE_PROMO_CODE);
                            if (index != -1) {
                                chatAdapter.getMessages().get(index).getCurrentMsg().getSubMessage().get(0).setState("0");
                                chatAdapter.getMessages().get(index).setTemp("0");
                            }
                            addChatMessage(newMessage, chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1).isEditable());
                            processMessagesDelayed(currentMsgs, null, null);
                        } else {
                            showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getValidationMsg());
                        }
                        break;
                    default:
                        Logger.logInfo(logTag, "endpointtype not matched");
                        // No request is sent for an unmatched type, so the first-launch flag is
                        // restored here.
                        AppState.getInstance().setFirstLaunch(true);
                        break;
                }
            } else {
                // A blank entry gets the step's primary error text instead of its validation
                // message.
                showResultMessage(AppConstants.OnboardingStep.DEFAULT, currentNextMsg.getPrimaryErrorMsg());
            }
        } catch (Exception e) {
            view.hideLoading();
            Logger.logWarning(logTag, e.getMessage());
            AppState.getInstance().setFirstLaunch(true);
        }
        // Runs after every path, including the offline-free early return on an empty list and
        // caught exceptions.
        view.showRetry();
    }

    /**
     * Sent with no network check and no loading indicator; a successful reply ends in
     * handleStepResponse's default case.
     */
    public void updateUserConsent(String allowChat, String allowActivemailer, String privacySettings, String dmenform, String pdpaConc, String pdpaTc) {
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.USER_CONSENT_UPDATE, new JsonFactory(context).buildSubscriptionRequest(allowChat, allowActivemailer, privacySettings, dmenform, pdpaConc, pdpaTc), this, null);
    }

    /**
     * Sends the unit-number request with an empty unit. Because inputText is blanked too, the
     * reply's echo uses the NO_CARD bubble's text.
     */
    public void verifyUnitNumber() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getResources().getString(R.string.error_no_internet));
            return;
        }
        String unitNumber = "";
        inputText = unitNumber;
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequestWithMessage(AppConstants.ApiRequest.VERIFY_UNIT_NUMBER, new JsonFactory(context).buildPostalProfileRequest(inputText, postalCodeConfig), this, null, currentNextMsg.getEndpoint());
    }

    /**
     * Logs one fixed registration event; success playback calls it only after unit-number or
     * card-data replies.
     */
    public void logRegistrationComplete() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "onboarding");
        bundle.putString("event_type", "activity");
        bundle.putString("event_name", "registration_complete");
        NTUCApplication.getAppEventsLogger().logEvent("registrationEvent", bundle);
    }

    /**
     * Follows resendOtp's pattern, but gates on the email bubble's subType "1" and flips it to "0"
     * before requesting a new email code.
     */
    public void resendEmailOtp() {
        int emailOtpIndex = findMessageIndexByCategory(AppConstants.RegistrationScreen.UNLOCK_REWARD_BY_EMAIL);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getResources().getString(R.string.error_no_internet));
            return;
        }
        if (chatAdapter.getMessages().get(emailOtpIndex).getSubType().equalsIgnoreCase("1")) {
            chatAdapter.getMessages().get(emailOtpIndex).setSubType("0");
            chatAdapter.notifyDataSetChanged();
            ((NewChatBotActivity) context).hideKeyboard();
            view.showLoading();
            view.showOtpSent();
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GENRATE_EMAIL_OTP, new JsonFactory(context).buildEmailUserRequest(), this, null);
        }
    }

    /**
     * Does nothing until a card has been chosen through loadOnboardingCards.
     */
    public void showOnboardingCards() {
        if (onboardingCards != null) {
            DialogHelper.showOnboardingCardDialog(context, onboardingCards);
        }
    }

    /**
     * Answers the promo step with a fixed sentence and clears the stored merchant. The
     * not-have-promo state flips from "1" to "0" only when it was "1", but the echo, the
     * date-of-birth lock and the playback resume happen either way.
     */
    public void selectNoPromoCode() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getResources().getString(R.string.error_no_internet));
            return;
        }
        inputText = "I do not have a promo code";
        AppState.getInstance().setSelectedMerchant("");
        int index = findMessageIndexByCategory(AppConstants.RegistrationScreen.NOT_HAVE_PROMO_CODE);
        if (chatAdapter.getMessages().get(index).getCurrentMsg().getSubMessage().get(0).getState().equalsIgnoreCase("1")) {
            chatAdapter.getMessages().get(index).getCurrentMsg().getSubMessage().get(0).setState("0");
            chatAdapter.notifyDataSetChanged();
            ((NewChatBotActivity) context).hideKeyboard();
        }
        newMessage = new NewMessage(inputText, YES, AppConstants.RegistrationScreen.DEFAULT, AppConstants.UserFieldKey.ENTER_PROMO_CODE, null, currentNextMsg, AppConstants.ChatItemType.TEXT, 1, null, false);
        index = findMessageIndexByInputType(AppConstants.UserFieldKey.USER_DOB);
        if (index != -1) {
            chatAdapter.getMessages().get(index).getNextMsg().getSubMessages().get(0).setSuccessType(1);
            chatAdapter.getMessages().get(index).setClickable(NO);
        }
        addChatMessage(newMessage, chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1).isEditable());
        // Continues with the messages left in currentMsgs, as the other local steps do.
        processMessagesDelayed(currentMsgs, null, null);
    }
}
