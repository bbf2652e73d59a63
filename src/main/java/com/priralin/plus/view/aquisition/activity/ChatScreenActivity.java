/*
 * Base activity for the chat screens; setUpChatViews must run first, because it inflates the
 * layout and binds every view field the other methods use, and setChatAdapter must follow before
 * anything scrolls. A send from the button or the keyboard's done or send action takes one path:
 * the error label is hidden, send is disabled and the trimmed text goes to the subclass's
 * onInputSubmitted. Send stays disabled until the subclass enables it again. The subclass also
 * shows or hides the input row, the keyboard, the scroll position and the error label as the
 * conversation moves on.
 */
package com.priralin.plus.view.aquisition.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.ntuclink.plus.R;

/**
 * What the two chat screens (ChatBotActivity, NewChatBotActivity) share: the chat list with one input
 * field at the bottom, sending the typed answer, the keyboard, scrolling and errors.
 */
public abstract class ChatScreenActivity extends BaseActivity implements ItemClickListener {

    public EditText inputField;

    RecyclerView chatList;
    View inputLayout;
    View sendButton;
    TextView errorText;

    /**
     * Shows the chat layout; back closes the screen, send (button or keyboard action) submits the input.
     */
    protected void setUpChatViews() {
        setContentView(R.layout.activity_chat_bot);
        chatList = findViewById(R.id.rv_chat);
        inputLayout = findViewById(R.id.layout_input);
        inputField = findViewById(R.id.edt_chat_input);
        sendButton = findViewById(R.id.btn_send);
        errorText = findViewById(R.id.tv_error);
        findViewById(R.id.iv_back).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputField.setTypeface(AppUtils.loadTypeface(this, "R3"));
        // Returning true consumes the done or send action, so the keyboard does not also run its
        // default handling; any other action, such as next, returns false and is handled as usual.
        inputField.setOnEditorActionListener((view, action, keyEvent) -> {
            if (action == EditorInfo.IME_ACTION_DONE || action == EditorInfo.IME_ACTION_SEND) {
                submitInput();
                return true;
            }
            return false;
        });
    }

    /**
     * The chat list fills from the bottom.
     */
    protected void setChatAdapter(RecyclerView.Adapter<?> adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(adapter);
    }

    /**
     * The trimmed text of the input field, sent to the presenter.
     */
    protected abstract void onInputSubmitted(String input);

    @Override
    public void onClick(View view) {
        // Only the back arrow and the send button get this listener in setUpChatViews, so any
        // other id falls through and does nothing.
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
        // Send stays disabled until the subclass turns it back on, so a second tap cannot send the
        // same answer again while the first is still being handled.
        sendButton.setEnabled(false);
        // Because of the trim, an answer of only spaces arrives as an empty string; checking the
        // answer is left to onInputSubmitted.
        onInputSubmitted(inputField.getText().toString().trim());
    }

    void scrollToBottom() {
        // This guard keeps an empty list from scrolling to position -1; with 5 rows the list
        // scrolls to index 4. It relies on setChatAdapter having run, since getAdapter is called
        // without a null check.
        if (chatList.getAdapter().getItemCount() > 0) {
            chatList.scrollToPosition(chatList.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Shows a field error under the input; an empty message gets a generic one.
     */
    void showInputError(String error) {
        errorText.setText(ValidationUtils.isPresent(error) ? error : getResources().getString(R.string.chat_invalid_input));
        errorText.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        ValidationUtils.hideKeyboard(this, inputField);
    }

    public void hideInputLayout() {
        // The keyboard is closed before the row goes away, so it is not left open over a screen
        // where nothing can be typed.
        hideKeyboard();
        inputLayout.setVisibility(View.GONE);
    }

    void showInputLayout() {
        inputLayout.setVisibility(View.VISIBLE);
        // Focus moves to the field so the user can type straight away.
        inputField.requestFocus();
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The chat screens do nothing when connectivity changes.
     */
    @Override
    protected void onConnectionChanged(boolean flag) {

    }
}
