/*
 * Hosts the onboarding chat. onCreate reads the login bundle, picks the first prompt and hands
 * both, with the shared NewChatAdapter, to OnboardingChatPresenter, which adds the bubbles and
 * calls back through the OnboardingView methods. A typed answer goes to presenter.submitInput. The
 * presenter then answers with showNextStep, showFieldError, showError or showRetry, and each of
 * these enables send again. Taps on rows either reopen an earlier answer or report the consent
 * choice, and the input row is shown only when a step asks for input.
 */
package com.priralin.plus.view.aquisition.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Toast;

import com.priralin.plus.acquisition.chatbot.OnboardingChatPresenter;
import com.priralin.plus.chat.ui.OnboardingContract;
import com.priralin.plus.model.aquisition.NewMessage;
import com.priralin.plus.model.aquisition.responsemodel.ChatBotResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.CurrentMsg;
import com.priralin.plus.model.aquisition.responsemodel.NextMsg;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.view.aquisition.adapters.NewChatAdapter;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 * The onboarding chat opened from login with "login_bundle" (the mobile number and the bot's
 * opening messages from the OTP request). The server drives each step; this screen shows the
 * messages and the input the current step asks for.
 */
public class NewChatBotActivity extends ChatScreenActivity implements OnboardingContract.OnboardingView {

    public OnboardingChatPresenter presenter;

    private NewChatAdapter chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpChatViews();

        // The adapter starts empty and is shared with the presenter, which fills it, and this
        // activity receives its row taps.
        chatAdapter = new NewChatAdapter(this, new ArrayList<>(), this);
        setChatAdapter(chatAdapter);
        // The input row stays hidden until the presenter asks for the first answer, so nothing can
        // be sent while the opening messages are shown.
        hideInputLayout();

        Bundle loginBundle = getIntent().getBundleExtra("login_bundle");
        // These defaults let the chat start without the bundle: an empty number and no opening
        // messages, which leaves nextMsg null.
        String mobileNumber = "";
        ArrayList<CurrentMsg> openingMsgs = new ArrayList<>();
        if (loginBundle != null) {
            mobileNumber = loginBundle.getString("mobile_number", "");
            ChatBotResponseModel chatBotResponse = loginBundle.getParcelable("next_msg");
            if (chatBotResponse != null && chatBotResponse.getChatServerMsg() != null) {
                openingMsgs = chatBotResponse.getChatServerMsg();
            }
        }
        // The prompt to answer first is the last opening message that carries one.
        NextMsg nextMsg = null;
        // For example, with three opening messages where the first and third carry prompt lists,
        // nextMsg ends as the first entry of the third message. If none carries one, nextMsg stays
        // null.
        for (CurrentMsg currentMsg : openingMsgs) {
            if (currentMsg.getChatNextMsg() != null && currentMsg.getChatNextMsg().size() > 0) {
                nextMsg = currentMsg.getChatNextMsg().get(0);
            }
        }
        // setView runs before startChat, so any callback made while the opening messages are added
        // reaches this screen.
        presenter = new OnboardingChatPresenter(this, chatAdapter, mobileNumber, nextMsg);
        presenter.setView(this);
        presenter.startChat(openingMsgs);
    }

    @Override
    protected void onInputSubmitted(String input) {
        presenter.submitInput(input);
    }

    /**
     * Taps from the chat rows: an answer bubble ("") is reopened for editing; the final row reports
     * the marketing consent box.
     */
    @Override
    public void OnItemCLick(int position, String key) {
        switch (key) {
            case "UserConsentChecked":
                // When the box is checked, all six consent flags are sent as "1".
                presenter.updateUserConsent("1", "1", "1", "1", "1", "1");
                break;
            case "UserConsentUnChecked":
                // Marketing channels off; the privacy settings and terms stay accepted, as
                // signing up requires them.
                presenter.updateUserConsent("0", "0", "1", "0", "0", "1");
                break;
            default:
                // The answer and everything after it are dropped; the prompt above it stays.
                presenter.onMessageSelected(position, 1);
                break;
        }
    }

    /**
     * An answer reopened for editing: its text goes back into the input field.
     */
    @Override
    public void addMessage(NewMessage message) {
        // Showing the row also enables send again, through the override of showInputLayout below.
        showInputLayout();
        inputField.setText(message.getMessage());
        // The cursor moves to the end of the restored text, so editing goes on from there.
        inputField.setSelection(inputField.getText().length());
    }

    /**
     * step is 1 for a text answer and 2 for a numeric one; the prompt gives the hint and length.
     */
    @Override
    public void showNextStep(int step, NextMsg nextMsg, String url) {
        showInputLayout();
        // The previous answer was taken, so the field starts empty for this step.
        inputField.setText("");
        // Any step other than 2 gets a plain text keyboard.
        inputField.setInputType(step == 2 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        inputField.setHint(nextMsg.getPlaceHolder());
        // The filters are replaced on every step, so the limit from an earlier step never carries
        // over. A max of 8 allows 8 characters, and a max of 0 or less sets no limit.
        inputField.setFilters(nextMsg.getMax() > 0 ? new InputFilter[]{new InputFilter.LengthFilter(nextMsg.getMax())} : new InputFilter[0]);
        // The presenter adds the prompt's bubble right after this call, so the scroll waits for it.
        chatList.post(this::scrollToBottom);
    }

    /**
     * A reply or error came back: the answer can be sent (again).
     */
    @Override
    public void showRetry() {
        sendButton.setEnabled(true);
        scrollToBottom();
    }

    @Override
    public void showOtpSent() {
        Toast.makeText(this, getResources().getString(R.string.code_sent), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFieldError(AppConstants.OnboardingStep step, String error) {
        // The step argument is not used; the message appears under the field and send is enabled
        // again so the user can correct the answer and resend.
        showInputError(error);
        sendButton.setEnabled(true);
    }

    @Override
    public void hideInputLayout() {
        super.hideInputLayout();
        // As in showNextStep: the closing bubbles are added after this call.
        chatList.post(this::scrollToBottom);
    }

    @Override
    void showInputLayout() {
        super.showInputLayout();
        // Every time the row appears, send is enabled again, which undoes the disable done in
        // submitInput.
        sendButton.setEnabled(true);
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean reset) {
        // This only records the request in appState and leaves the send button as it is.
        appState = request;
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // Send is enabled again so the same answer can be retried after the toast.
        sendButton.setEnabled(true);
    }
}
