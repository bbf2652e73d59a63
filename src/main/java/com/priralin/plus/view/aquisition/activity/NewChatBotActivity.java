package com.priralin.plus.view.aquisition.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.acquisition.chatbot.OnboardingChatPresenter;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.chat.ui.OnboardingContract;
import com.priralin.plus.model.aquisition.NewMessage;
import com.priralin.plus.model.aquisition.responsemodel.ChatBotResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.CurrentMsg;
import com.priralin.plus.model.aquisition.responsemodel.NextMsg;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.aquisition.adapters.NewChatAdapter;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 * The onboarding chat opened from login with "login_bundle" (the mobile number and the bot's
 * opening messages from the OTP request). The server drives each step; this screen shows the
 * messages and the input the current step asks for.
 */
public class NewChatBotActivity extends BaseActivity implements OnboardingContract.OnboardingView, ItemClickListener {

    public OnboardingChatPresenter presenter;

    private NewChatAdapter chatAdapter;
    private RecyclerView chatList;
    private View inputLayout;
    private EditText inputField;
    private View sendButton;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bot);
        chatList = findViewById(R.id.rv_chat);
        inputLayout = findViewById(R.id.layout_input);
        inputField = findViewById(R.id.edt_chat_input);
        sendButton = findViewById(R.id.btn_send);
        errorText = findViewById(R.id.tv_error);
        findViewById(R.id.iv_back).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputField.setTypeface(AppUtils.loadTypeface(this, "R3"));
        inputField.setOnEditorActionListener((view, action, keyEvent) -> {
            if (action == EditorInfo.IME_ACTION_DONE || action == EditorInfo.IME_ACTION_SEND) {
                submitInput();
                return true;
            }
            return false;
        });

        chatAdapter = new NewChatAdapter(this, new ArrayList<>(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        hideInputLayout();

        Bundle loginBundle = getIntent().getBundleExtra("login_bundle");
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
        for (CurrentMsg currentMsg : openingMsgs) {
            if (currentMsg.getChatNextMsg() != null && currentMsg.getChatNextMsg().size() > 0) {
                nextMsg = currentMsg.getChatNextMsg().get(0);
            }
        }
        presenter = new OnboardingChatPresenter(this, chatAdapter, mobileNumber, nextMsg);
        presenter.setView(this);
        presenter.startChat(openingMsgs);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                submitInput();
                break;
        }
    }

    private void submitInput() {
        errorText.setVisibility(View.GONE);
        sendButton.setEnabled(false);
        presenter.submitInput(inputField.getText().toString().trim());
    }

    private void scrollToBottom() {
        if (chatAdapter.getItemCount() > 0) {
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Taps from the chat rows: an answer bubble ("") is reopened for editing; the final row reports
     * the marketing consent box.
     */
    @Override
    public void OnItemCLick(int position, String key) {
        switch (key) {
            case "UserConsentChecked":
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
        showInputLayout();
        inputField.setText(message.getMessage());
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
        inputField.setInputType(step == 2 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        inputField.setHint(nextMsg.getPlaceHolder());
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
        errorText.setText(ValidationUtils.isPresent(error) ? error : getResources().getString(R.string.chat_invalid_input));
        errorText.setVisibility(View.VISIBLE);
        sendButton.setEnabled(true);
    }

    public void hideKeyboard() {
        ValidationUtils.hideKeyboard(this, inputField);
    }

    public void hideInputLayout() {
        hideKeyboard();
        inputLayout.setVisibility(View.GONE);
        // As in showNextStep: the closing bubbles are added after this call.
        chatList.post(this::scrollToBottom);
    }

    private void showInputLayout() {
        inputLayout.setVisibility(View.VISIBLE);
        sendButton.setEnabled(true);
        inputField.requestFocus();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean reset) {
        appState = request;
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        sendButton.setEnabled(true);
    }

    @Override
    protected void onConnectionChanged(boolean flag) {

    }
}
