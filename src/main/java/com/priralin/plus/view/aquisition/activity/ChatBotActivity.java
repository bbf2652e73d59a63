/*
 * Connects the chat screen to ChatBotPresenter. onCreate builds the adapter and presenter from the
 * USER_TYPE extra, which defaults to "guest", and chooses the first step. From then on the
 * presenter drives the conversation through the ChatContract.ChatView callbacks here, and typed
 * answers reach it through onInputSubmitted. The inherited appState records the last request
 * passed to showButtonState, which is the request the retry button sends again.
 */
package com.priralin.plus.view.aquisition.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priralin.plus.acquisition.chatbot.ChatBotPresenter;
import com.priralin.plus.chat.ui.ChatContract;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.Message;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.view.aquisition.adapters.ChatAdapter;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 * The registration chat: the bot's prompts and the user's answers in a list, one input field at
 * the bottom. Existing users come here to verify an email (AppState column count 4) or a changed
 * mobile number (6); everyone else starts at the welcome message.
 */
public class ChatBotActivity extends ChatScreenActivity implements ChatContract.ChatView {

    /**
     * Created in onCreate; every answer and option tap goes through it.
     */
    public ChatBotPresenter presenter;

    private ChatAdapter chatAdapter;
    private TextView retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpChatViews();
        retryButton = findViewById(R.id.tv_retry);
        // The activity is the click listener: onClick handles retry taps here and passes the rest
        // to ChatScreenActivity.
        retryButton.setOnClickListener(this);

        String userType = getIntent().getStringExtra("USER_TYPE");
        if (userType == null) userType = "guest";
        chatAdapter = new ChatAdapter(this, new ArrayList<>(), this, userType);
        setChatAdapter(chatAdapter);

        presenter = new ChatBotPresenter(this, chatAdapter, userType);
        presenter.setView(this);
        // The input stays hidden until the presenter asks for an answer through showMessages.
        hideInputLayout();
        int step = AppState.getInstance().getColumnCount();
        // Compared ignoring case. Any other step, or any other user type, starts from the welcome
        // message.
        if (userType.equalsIgnoreCase("existing") && (step == 4 || step == 6)) {
            presenter.startOtpStep(step);
        } else {
            presenter.loadWelcomeMessage();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_retry) {
            retryRequest();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onInputSubmitted(String input) {
        presenter.onUserInput(input);
    }

    /**
     * Sends again the request whose failure showed the retry button.
     */
    private void retryRequest() {
        retryButton.setVisibility(View.GONE);
        // Only these three requests are resent; for any other the button just hides.
        if (appState == AppConstants.ApiRequest.WELCOME_MESSAGE) {
            presenter.loadWelcomeMessage();
        } else if (appState == AppConstants.ApiRequest.GET_MOBILE_OTP_PROFILE) {
            // The same step numbers as in onCreate: 6 for the mobile number, 4 for the email.
            presenter.startOtpStep(6);
        } else if (appState == AppConstants.ApiRequest.GENRATE_EMAIL_OTP) {
            presenter.startOtpStep(4);
        }
    }

    /**
     * Taps from the chat rows. Option rows pass the chosen option; a tapped answer bubble passes
     * "" (or "remove_identifire" / "card") and is reopened for editing.
     */
    @Override
    public void OnItemCLick(int position, String key) {
        // Option keys are passed on as the choice itself, and the two groups of options go to
        // different presenter methods.
        switch (key) {
            case "nric_fin":
            case "passport":
            case "yeah":
            case "nope":
                presenter.onIdentificationChoice(key);
                break;
            case "sure":
            case "not_now":
                presenter.onOptInChoice(key);
                break;
            case "remove_identifire":
                // A chosen option: it is picked again from the options above, not typed.
                presenter.removeMessage(position, 1);
                hideInputLayout();
                break;
            default:
                // The answer and everything after it are dropped; the prompt above it stays.
                presenter.removeMessage(position, 1);
                break;
        }
    }

    /**
     * An answer bubble reopened for editing: its text goes back into the input field with the
     * limits it was first given.
     */
    @Override
    public void addMessage(Message message) {
        showInputLayout();
        // Compared with the enum's name ignoring case; any other kind opens a text keyboard.
        if (message.getInputType().equalsIgnoreCase(AppConstants.InputKind.NUMERIC.toString())) {
            inputField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        } else {
            inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        }
        setMaxLength(message.getInputMsgSize());
        inputField.setHint(message.getHint());
        inputField.setText(message.getMessage());
        // Puts the cursor at the end so the user can go on from the old answer.
        inputField.setSelection(inputField.getText().length());
    }

    /**
     * The prompt itself is added to the list by the presenter; this readies the input for it.
     */
    @Override
    public void showMessages(int inputType, Message msg, String nextId) {
        showInputLayout();
        // An InputType constant, applied as given.
        inputField.setInputType(inputType);
        inputField.setHint(msg.getHint());
        setMaxLength(msg.getInputMsgSize());
        scrollToBottom();
    }

    @Override
    public void setMaxLength(int maxLength) {
        // 0 means no limit.
        inputField.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
    }

    /**
     * Shows a field error under the input; an empty message gets a generic one.
     */
    @Override
    public void showFieldError(AppConstants.OnboardingStep step, String error) {
        // step is not used here; every error shows in the same place.
        showInputError(error);
    }

    @Override
    public void showOtpSent() {
        Toast.makeText(this, getResources().getString(R.string.code_sent), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearInput() {
        inputField.setText("");
        // Also hides any error left from the previous answer.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void enableSend() {
        sendButton.setEnabled(true);
        scrollToBottom();
    }

    public void resetChat() {
        errorText.setVisibility(View.GONE);
        inputField.setText("");
        hideKeyboard();
    }

    /**
     * reset true: the request failed in a way that can be retried, so the retry button shows.
     */
    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean reset) {
        // Recorded on every call, so the retry button always resends the latest request reported.
        appState = request;
        retryButton.setVisibility(reset ? View.VISIBLE : View.GONE);
    }
}
