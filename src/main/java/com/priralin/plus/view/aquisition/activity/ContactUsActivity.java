/*
 * A contact form screen that collects a first name, an email, an optional mobile number, a
 * message, a topic and an optional gallery image, and passes a complete submission to
 * ContactUsPresenter. onCreate sets the layout and then calls initViews, which wires the text
 * watchers, focus listeners and click handlers. Each of those handlers re-runs the validate
 * methods, which set or clear the error text on the input layouts and also return booleans.
 * updateSendButton combines those booleans into the send button's state. The presenter gets this
 * activity as its view through setView, and the ContactUsContract view methods below are how it
 * drives the screen.
 */
package com.priralin.plus.view.aquisition.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.chat.ui.ContactUsContract;
import com.priralin.plus.acquisition.chatbot.ContactUsPresenter;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.subjectview.SubjectFormatters;
import com.priralin.plus.subjectview.SubjectView;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One instance handles clicks, focus changes and touches for several views. Each shared handler
 * switches on the view id to tell the sources apart.
 */
public class ContactUsActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, ItemClickListener, ContactUsContract.ContactUsView, SubjectView.SubjectListener {
    /**
     * onActivityResult matches this code for the gallery pick, and onRequestPermissionsResult
     * matches the next one for the storage permission.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    private static final int PICK_IMAGE_REQUEST_PERMISSION = 100;
    /**
     * Shown in this order as selectable chips in the SubjectView. Arrays.asList returns a
     * fixed-size list, so entries can't be added or removed at runtime.
     */
    public static final List<String> topics =
            Arrays.asList("Registration", "Digital Stamps", "Deals", "Promotions", "Plus! Programme", "Others");

    private EditText firstNameInput, emailInput, mobileInput, messageInput;
    /**
     * Assigned in onCreate before initViews runs. Later uses for colours and the analytics tracker
     * depend on that.
     */
    private Context context;
    private Button sendButton;
    private ContactUsPresenter presenter;
    private TextInputLayout firstNameLayout, emailLayout, mobileLayout, messageLayout;
    private TextView selectImageTextView, attachTextView, attachedErrorView;
    private ImageView attachedImageView;
    private LinearLayout rootLayout;
    private LoadingOverlay2 rootViewHelper;
    /**
     * Set only by callCustomerService and read by onCallConfirmed, so a call confirmation expects
     * callCustomerService to have run first.
     */
    private String supportNumber;
    /**
     * An empty string means no topic is selected. onTopicChanged overwrites it, and it is sent
     * as-is.
     */
    private String selectedTopic = "";
    /**
     * Set only in onActivityResult to the part of the picked image's path after the last slash.
     */
    private String imageFileName;
    /**
     * The image picked for this report. clearAttachment resets it to null, and submitMessage
     * passes whatever it holds at that moment.
     */
    private Bitmap attachedBitmap;
    /**
     * This is the form's scroll view (scroll_view), which showButtonState hides and shows. It is a
     * different view from the local contact_us_scroll_View in initViews, which gets the
     * keyboard-hiding touch listener.
     */
    private ScrollView scrollView;
    /**
     * Becomes true the first time the message field gains focus and is never reset. The focus and
     * topic handlers check it so the "message required" error stays hidden until the user has
     * reached that field.
     */
    private boolean isMessageTouched = false;

    /**
     * Switches the attachment row between its "attach" look and its "delete" look. The click tag
     * is set separately by callers, because onClick reads the tag and not the text.
     */
    private void showAttachmentStatus(String textTxt, int attachmentVisibility, String textTag, int textColor) {
        attachTextView.setText(textTxt);
        attachedImageView.setVisibility(attachmentVisibility);
        selectImageTextView.setText(textTag);
        selectImageTextView.setTextColor(textColor);
    }

    /**
     * The drawable, the enabled flag and the pressed flag are changed together, so a gray button
     * is also never clickable.
     */
    private void setSendButtonState(boolean isEnable) {
        sendButton.setBackgroundResource(isEnable ? R.drawable.button_rounded_corner_blue : R.drawable.button_rounded_corner_gray);
        sendButton.setEnabled(isEnable);
        sendButton.setPressed(isEnable);
    }

    /**
     * During a drag (ACTION_MOVE) this hides the soft keyboard if it is showing. It returns false
     * so the scroll view still receives the event and scrolls.
     */
    private boolean hideKeyboardOnScroll(View v, MotionEvent event) {
        if(event !=null){
            if(event.getAction() == MotionEvent.ACTION_MOVE){
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return false;
    }

    private void initViews() {
        rootViewHelper = new LoadingOverlay2(findViewById(R.id.rel_root), this);
        attachedErrorView = findViewById(R.id.tv_attached_view_error);
        rootLayout = findViewById(R.id.liner_rootLayout);
        scrollView=findViewById(R.id.scroll_view);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tittle = findViewById(R.id.tv_title);
        firstNameInput = findViewById(R.id.input_first_name);
        emailInput = findViewById(R.id.input_email);
        mobileInput = findViewById(R.id.input_mobile);
        messageInput = findViewById(R.id.input_message);
        firstNameLayout = findViewById(R.id.input_layout_first_name);
        emailLayout = findViewById(R.id.input_layout_email);
        mobileLayout = findViewById(R.id.input_layout_mobile_no);
        TextView  selectTopic= findViewById(R.id.tv_selectTopic);
        messageLayout = findViewById(R.id.input_layout_message);
        sendButton = findViewById(R.id.btn_send_message);
        RelativeLayout callCustomerService = findViewById(R.id.btn_call_customer_service);
        attachTextView = findViewById(R.id.attach_image_text_view);
        selectImageTextView = findViewById(R.id.select_image_text_view);
        // The tag starts as the select text, so the first tap in onClick takes the pick-image
        // branch rather than the delete branch.
        selectImageTextView.setTag(getResources().getString(R.string.select_text));
        attachedImageView = findViewById(R.id.img_attached_view);
        ScrollView scrollView=findViewById(R.id.contact_us_scroll_View);
        TextView txtView1 = findViewById(R.id.textView2);
        TextView txtView2 = findViewById(R.id.textView3);
        TextView txtView3 = findViewById(R.id.textview4);
        // Uses the customer-service number saved in preferences, and falls back to the string
        // resource when none is stored (empty string).
        final String customerServiceNumber = com.priralin.plus.prefs.Prefs.getString("prefs_customer_service", "");
        txtView3.setText(customerServiceNumber.equalsIgnoreCase("") ? getResources().getString(R.string.pref_coustomer_service) : customerServiceNumber);
        TextView txtView4 = findViewById(R.id.tv_enterMsg);
        tittle.setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));
        txtView4.setTypeface(AppUtils.loadTypeface(this, "R3"));
        txtView1.setTypeface(AppUtils.loadTypeface(this, "R2"));
        txtView2.setTypeface(AppUtils.loadTypeface(this, "R3"));
        txtView3.setTypeface(AppUtils.loadTypeface(this, "R3"));
        emailInput.setTypeface(AppUtils.loadTypeface(this, "R3"));
        mobileInput.setTypeface(AppUtils.loadTypeface(this, "R3"));
        firstNameInput.setTypeface(AppUtils.loadTypeface(this, "R3"));
        sendButton.setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));
        firstNameLayout.setTypeface(AppUtils.loadTypeface(this, "R3"));
        emailLayout.setTypeface(AppUtils.loadTypeface(this, "R3"));
        mobileLayout.setTypeface(AppUtils.loadTypeface(this, "R3"));
        messageLayout.setTypeface(AppUtils.loadTypeface(this, "R3"));
        selectTopic.setTypeface(AppUtils.loadTypeface(this, "R3"));
        Bundle extras = getIntent().getExtras();

        // Prefills the form from the launching intent. The name is trimmed, the email is
        // lowercased with the default locale, the mobile number is copied unchanged, and a missing
        // key gives an empty field.
        if(extras !=null){
            firstNameInput.setText(org.apache.commons.lang3.StringUtils.trim(extras.getString("tag_first_name") == null ? "" : extras.getString("tag_first_name")));
            emailInput.setText(extras.getString("tag_email") == null ? "" :(extras.getString("tag_email")).toLowerCase(Locale.getDefault()));
            mobileInput.setText(extras.getString("tag_mobile") == null ? "" : extras.getString("tag_mobile"));
        }
        final SubjectView subjectView = findViewById(R.id.hashtags);
        subjectView.setTypeface(AppUtils.loadTypeface(this, "R3"));
        // Topic selections come back through this activity's onTopicChanged.
        subjectView.setSubjects(topics, SubjectFormatters.plainFormatter);
        subjectView.setSubjectListener(this);
        // See onTouch, which lets the multi-line message box scroll inside the outer scroll view.
        messageInput.setOnTouchListener(this);
        scrollView.setOnTouchListener((v, event) -> hideKeyboardOnScroll(v,event));
        // The presenter is built with this activity and then bound to it as its view, before any
        // click can reach it.
        presenter = new ContactUsPresenter(this);
        presenter.setView(this);
        sendButton.setOnClickListener(this);
        callCustomerService.setOnClickListener(this);
        selectImageTextView.setOnClickListener(this);
        firstNameInput.setOnFocusChangeListener(this);
        emailInput.setOnFocusChangeListener(this);
        mobileInput.setOnFocusChangeListener(this);
        messageInput.setOnFocusChangeListener(this);

        // The four watchers follow the same pattern. Typing clears that field's error. After each
        // edit, an empty field or a visible image-size error disables send; otherwise
        // updateSendButton re-checks all four fields.
        firstNameInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (firstNameInput.getText().length() == 0 || attachedErrorView.getVisibility() == View.VISIBLE) {
                    setSendButtonState(false);
                } else {
                    updateSendButton();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                firstNameLayout.setErrorEnabled(false);
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (emailInput.getText().length() == 0 || attachedErrorView.getVisibility() == View.VISIBLE) {
                    setSendButtonState(false);
                } else {
                    updateSendButton();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailLayout.setErrorEnabled(false);
            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (mobileInput.getText().length() == 0 || attachedErrorView.getVisibility() == View.VISIBLE) {
                    setSendButtonState(false);
                } else {
                    updateSendButton();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobileLayout.setErrorEnabled(false);
            }
        });

        // Whitespace-only text has a non-zero length, so this branch calls updateSendButton, where
        // onPartnerRefresh trims the text and rejects it.
        messageInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (messageInput.getText().length() == 0 || attachedErrorView.getVisibility() == View.VISIBLE) {
                    setSendButtonState(false);
                } else {
                    updateSendButton();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                messageLayout.setErrorEnabled(false);
            }
        });
    }

    /**
     * Takes the call_support string, drops everything before the first space, and trims the rest.
     * For example, "Call 1234 5678" gives "1234 5678", which is stored for onCallConfirmed and
     * handed to the presenter.
     */
    private void callCustomerService() {
        supportNumber = getResources().getString(R.string.call_support).substring(getResources().getString(R.string.call_support).indexOf(" ")).trim();
        presenter.showMessage(supportNumber);
    }

    /**
     * Runs every field check first so that all errors show at once. A blank message stops here
     * with no send and no analytics event. Otherwise the big condition below decides whether to
     * send, and tracking runs in both cases.
     */
    private void submitMessage() {
        if (firstNameInput.getText().toString().equalsIgnoreCase("") ||
                !ValidationUtils.isValidName(firstNameInput.getText().toString()))
            firstNameLayout.setError(getString(R.string.error_message_first_name));
        else if (ValidationUtils.isValidName(firstNameInput.getText().toString())) {
            firstNameLayout.setErrorEnabled(false);
        }

        if (emailInput.getText().toString().equalsIgnoreCase("") ||
                !ValidationUtils.isValidEmail(emailInput.getText().toString())) {
            emailLayout.setError(getString(R.string.error_message_email));
        } else {
            emailLayout.setErrorEnabled(false);
        }

        if (messageInput.getText().toString().trim().equalsIgnoreCase("")) {
            // Writing back the trimmed text empties a whitespace-only message. That fires the
            // message watcher, which disables the send button.
            messageInput.setText(messageInput.getText().toString().trim());
            messageLayout.setError(getString(R.string.error_message_for_message));
            return;
        }

        if (!mobileInput.getText().toString().equalsIgnoreCase("")) {
            String mobileNumber = mobileInput.getText().toString().trim();
            // This field-level check accepts exactly 8 characters that start with 8 or 9. For
            // example, "91234567" clears the error and "71234567" sets it.
            if (mobileNumber.length() == 8 && (mobileNumber.startsWith("8") || mobileNumber.startsWith("9"))) {
                mobileLayout.setErrorEnabled(false);
            } else {
                mobileLayout.setError(getString(R.string.error_message_mobile));
            }
        }

        // Sending happens only when name, email and message are non-empty, name and email pass
        // ValidationUtils, and mobile is either empty or 8 characters starting with 8 or 9. Any
        // other combination falls into the empty branch, so only the field errors set above are
        // shown.
        if (firstNameInput.getText().toString().equalsIgnoreCase("") ||
                emailInput.getText().toString().equalsIgnoreCase("") ||
                messageInput.getText().toString().equalsIgnoreCase("") ||
                (!mobileInput.getText().toString().equalsIgnoreCase("") &&
                        !(ValidationUtils.isValidName(firstNameInput.getText().toString()) &&
                                ValidationUtils.isValidEmail(emailInput.getText().toString()) &&
                                mobileInput.getText().toString().length() == 8 &&
                                (mobileInput.getText().toString().startsWith("8") || mobileInput.getText().toString().startsWith("9")))) ||
                (mobileInput.getText().toString().equalsIgnoreCase("") &&
                        !(ValidationUtils.isValidName(firstNameInput.getText().toString()) &&
                                ValidationUtils.isValidEmail(emailInput.getText().toString())))) {
            //EMPTY BLOCK
        } else {
            // The email is lowercased and the mobile number trimmed. The name and message go as
            // typed, and the topic is "" when none was chosen.
            presenter.sendContactUs(firstNameInput.getText().toString(),
                    emailInput.getText().toString().toLowerCase(Locale.getDefault()),
                    mobileInput.getText().toString().trim(),
                    messageInput.getText().toString(),
                    String.valueOf(selectedTopic), attachedBitmap, imageFileName);
        }
        // Wrapped so that a tracker exception is only logged and cannot break the submit flow.
        try {
            new InteractionTracker(context).trackContactUsSubmit("contact us",selectedTopic != null ? selectedTopic : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the attachment row to its initial state. Hiding the size error first lets
     * updateSendButton re-enable send from the field values alone. The send button's state does
     * not depend on attachedBitmap, so nulling it last has no effect on the button.
     */
    private void clearAttachment() {
        selectImageTextView.setTag(getResources().getString(R.string.select_text));
        showAttachmentStatus(getResources().getString(R.string.attach_image), View.GONE, getResources().getString(R.string.select_text), ValidationUtils.getColorCompat(context, R.color.blue_button));
        attachedErrorView.setVisibility(View.GONE);
        updateSendButton();
        attachedBitmap = null;
    }

    /**
     * Opens the system image picker on external media and asks for on-device content only. The
     * result arrives in onActivityResult under PICK_IMAGE_REQUEST.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * The && chain short-circuits. For example, with an empty name, validateEmail,
     * onPartnerRefresh and validateMobile never run, so their error labels are left as they were.
     * Mobile must be non-blank here even though submitMessage accepts an empty mobile number.
     */
    private void updateSendButton() {
        boolean isEnable = validateFirstName() && validateEmail() && onPartnerRefresh() && validateMobile();
        setSendButtonState(isEnable);
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    /**
     * Handles action taps on the network snackbar by their tag. "re_try_request" shows loading,
     * dismisses the bar and asks TribeServiceApi to refresh the token. "no_network" only dismisses
     * the bar.
     */
    @Override
    public void OnItemCLick(int resId, String tag) {
        switch (tag) {
            case "re_try_request":
                showLoading();
                AppUtils.dismissNetworkSnackbar();
                TribeServiceApi.getInstance(context).refreshToken();
                break;
            case "no_network":
                AppUtils.dismissNetworkSnackbar();
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * Reached through the image-pick flow. On API 23 and above it requests read-storage permission
     * when that is not yet granted, and the answer comes back through onRequestPermissionsResult.
     * Below API 23, it opens the picker directly.
     */
    @Override
    public void showSent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(ContactUsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PICK_IMAGE_REQUEST_PERMISSION);
                return; // Exit code before opening ImagePicker.
            }
        }
        pickImage();
    }

    @Override
    public void showSendError(int errorCode, String errorMsg) {
        //EMPTY BLOCK
    }

    /**
     * While shown is true, the form is hidden behind the LoadingOverlay2 root view, and the
     * request type is kept in appState. Passing false restores the form.
     */
    @Override
    public void showButtonState(AppConstants.ApiRequest appState, boolean shown) {
        if (shown) {
            this.appState = appState;
            scrollView.setVisibility(View.GONE);
            rootViewHelper.rootView.setVisibility(View.VISIBLE);
        } else {
            if (rootViewHelper != null) {
                rootViewHelper.rootView.setVisibility(View.GONE);
            }
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to BaseActivity.startAction with this activity as the second argument.
     */
    @Override
    public void showMessage(String message) {
        startAction(message, this);
    }

    /**
     * Tells the account screen, if one is registered, to toggle back, then hides the keyboard
     * before finishing.
     */
    @Override
    public void closeScreen() {
        if(NotifyModel.getInstance().getAccountScreenListener() != null){
            NotifyModel.getInstance().getAccountScreenListener().onToggle(true);
        }
        ValidationUtils.hideKeyboard(ContactUsActivity.this, rootLayout);
        finish();
    }

    /**
     * For a non-null topic, this re-checks name and email, and shows the message error only if
     * both are filled and the message field was touched. The button is forced off only when name,
     * email and mobile are all empty; otherwise its state is left alone. A null topic only resets
     * selectedTopic.
     */
    @Override
    public void onTopicChanged(Object topic) {
        if (topic != null) {
            validateFirstName();
            validateEmail();
            if (firstNameInput.getText().length() > 0 && emailInput.getText().length() > 0 && isMessageTouched) {
                onPartnerRefresh();
            }
            selectedTopic = topic.toString();
            if (!validateFirstName() && !validateEmail() && !validateMobile()) {
                setSendButtonState(false);
            }
        } else {
            selectedTopic = "";
        }

    }


    /**
     * Acts only while this window is on screen. Going offline shows a snackbar whose taps come
     * back to OnItemCLick and records state 0; reconnecting dismisses it and records state 1.
     */
    @Override
    protected void onConnectionChanged(boolean isConnected) {

        if (getWindow().getDecorView().getRootView().isShown()) {
            if (!isConnected) {
                AppUtils.showNetworkErrorSnackbar(this, getResources().getString(R.string.no_network_msg), R.color.error_msg, rootLayout, this);
                NTUCApplication.getInstance().setConnectionState(0);
            } else {
                AppUtils.dismissNetworkSnackbar();
                NTUCApplication.getInstance().setConnectionState(1);
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed. It dials supportNumber, not the phoneNumber argument.
     */
    @Override
    public void onCallConfirmed(String phoneNumber) {
        super.onCallConfirmed(phoneNumber);
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + supportNumber.trim()));
        startActivity(dialIntent);
    }

    @Override
    public void showError(String errorMessage) {
        //EMPTY BLOCK
    }

    /**
     * Acts as the message validator. Whitespace-only text counts as empty, and the error is set or
     * cleared as a side effect of the return value.
     */
    public boolean onPartnerRefresh() {
        if (messageInput.getText().toString().trim().isEmpty()) {
            messageLayout.setError(getString(R.string.error_message_for_message));
            return false;
        } else {
            messageLayout.setErrorEnabled(false);
            return true;
        }
    }


    /**
     * Decodes the chosen image into attachedBitmap, then reads the MediaStore DATA column for its
     * path. For example, "/storage/emulated/0/DCIM/a.jpg" gives imageFileName "a.jpg". The row
     * then switches to "delete" mode. Any exception, such as a null cursor or path or a decode
     * failure, goes to the catch block.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                Uri mImageUri = data.getData();
                attachedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(mImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                imageFileName = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                cursor.close();
                attachedImageView.setVisibility(View.VISIBLE);
                selectImageTextView.setTag(getResources().getString(R.string.delete));
                showAttachmentStatus(getResources().getString(R.string.image_attached), View.VISIBLE, getResources().getString(R.string.delete), ValidationUtils.getColorCompat(context, R.color.error_msg));

                // A file larger than 10.0 by AppUtils.fileSizeMb shows the size error. While that
                // error is visible, every text watcher keeps send disabled. A smaller file
                // re-checks the fields only when the message is non-blank.
                if (ValidationUtils.isPresent(picturePath) && AppUtils.fileSizeMb(new File(picturePath)) > 10.0) {
                    attachedErrorView.setVisibility(View.VISIBLE);
                    setSendButtonState(false);
                } else if (!messageInput.getText().toString().trim().equalsIgnoreCase("")) {
                    updateSendButton();
                } else {
                    setSendButtonState(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The tag is still set to delete, so the next tap on the row runs clearAttachment
                // and hides the error again.
                selectImageTextView.setTag(getResources().getString(R.string.delete));
                showAttachmentStatus(getResources().getString(R.string.attach_image), View.GONE, getResources().getString(R.string.delete), ValidationUtils.getColorCompat(context, R.color.error_msg));
                attachedErrorView.setVisibility(View.VISIBLE);
                setSendButtonState(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Notifies the account screen the same way closeScreen does, without hiding the keyboard.
        super.onBackPressed();
        if(NotifyModel.getInstance().getAccountScreenListener() != null){
            NotifyModel.getInstance().getAccountScreenListener().onToggle(true);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // The BaseActivity click handling runs first, then this activity's own switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_send_message:
                submitMessage();
                break;
            case R.id.btn_call_customer_service:
                callCustomerService();
                break;
            case R.id.iv_back:
                presenter.dismiss();
                break;
            case R.id.select_image_text_view:
                // The tag, not the visible text, decides the action. It holds the delete string
                // after an image was attached or the pick failed, and the select string otherwise.
                if (view.getTag().toString().equalsIgnoreCase(getResources().getString(R.string.delete))) {
                    clearAttachment();
                } else {
                    // The presenter handles the pick request first, so the picker is not opened
                    // directly from here.
                    presenter.onDone();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls depend on it.
        setContentView(R.layout.activity_contact_us);
        AppUtils.setTransparentStatusBar(this, R.color.colorMegentaDark);
        context = this;
        initViews();
    }

    /**
     * When a field gains focus, its own error is cleared and the fields above it are re-checked,
     * so skipped fields show their errors. The message field also sets isMessageTouched. Its error
     * is cleared on focus loss too, because that line sits outside the hasFocus check.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.input_first_name:
                if (hasFocus) {
                    firstNameLayout.setErrorEnabled(false);
                    if(isMessageTouched){
                        onPartnerRefresh();
                    }
                }
                break;
            case R.id.input_email:
                if (hasFocus) {
                    emailLayout.setErrorEnabled(false);
                    validateFirstName();
                    validateMobile();
                    if (isMessageTouched) {
                        onPartnerRefresh();
                    }
                }
                break;
            case R.id.input_mobile:
                if(hasFocus){
                    mobileLayout.setErrorEnabled(false);
                    validateFirstName();
                    validateEmail();
                    if(firstNameInput.getText().length() > 0 && emailInput.getText().length() > 0 && isMessageTouched){
                        onPartnerRefresh();
                    }
                }
                break;
            case R.id.input_message:
                messageLayout.setErrorEnabled(false);
                if (hasFocus) {
                    validateFirstName();
                    validateEmail();
                    validateMobile();
                    isMessageTouched = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the first result is checked. A denial does nothing, and the picker stays closed until
     * the next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PICK_IMAGE_REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        }
    }

    /**
     * Stops the parent scroll view from taking drags that start on the message box, so the box can
     * scroll its own text. Returning false lets the EditText still handle the touch for focus and
     * the cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.input_message) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * Checks only that the field is not blank. The 8-character rule is applied separately in
     * submitMessage.
     */
    public boolean validateMobile() {
        if (mobileInput.getText().toString().trim().isEmpty()) {
            mobileLayout.setError(getString(R.string.error_message_mobile));
            return false;
        } else {
            mobileLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only emptiness is checked here. The email format is checked with
     * ValidationUtils.isValidEmail in submitMessage.
     */
    public boolean validateEmail() {
        if (emailInput.getText().toString().trim().isEmpty()) {
            emailLayout.setError(getString(R.string.error_message_email));
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Whitespace-only input counts as empty. Name format is checked with
     * ValidationUtils.isValidName in submitMessage.
     */
    public boolean validateFirstName() {
        if (firstNameInput.getText().toString().trim().isEmpty()) {
            firstNameLayout.setError(getString(R.string.error_message_first_name));
            return false;
        } else {
            firstNameLayout.setErrorEnabled(false);
        }
        return true;
    }
}
