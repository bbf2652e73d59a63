/*
 * Login gate screen that wipes any stored session on creation, binds its views, and slides in the
 * phone-entry panel 100 ms later. Tapping the phone input shrinks the bottom panel to a fixed
 * collapsed height and pushes the card text down; the Done/Enter key or the back key restores it.
 * The height to restore to is kept in bottomViewHeight, which is captured on the first input tap.
 * The login button passes the entered number to the OtpPresenter. The presenter answers through
 * showBotResponse, which opens the chat screen and finishes this one, or through showBotError.
 */
package com.priralin.plus.view.aquisition.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.responsemodel.ChatBotResponseModel;
import com.priralin.plus.chat.ui.ChatBotContract;
import com.priralin.plus.acquisition.chatbot.OtpPresenter;
import com.priralin.plus.b.tracking.OnboardingTracker;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.ApiConfig;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.widget.ChatEditText;
import com.ntuclink.plus.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ItemClickListener, ChatBotContract.ChatBotView {
    private String TAG = LoginActivity.class.getSimpleName();
    private Context loginContext;

    private FrameLayout rootLayout;
    private RelativeLayout editView;
    private ChatEditText inputBox;
    private TextView errorText;

    /**
     * Zero means the panel's original height has not been captured yet. The first tap on the input
     * box sets it from the layout params, and it then serves as the target for every later
     * restore.
     */
    private int bottomViewHeight = 0;
    private LinearLayout phoneContainer;

    private View bottomView;
    private TextView plusCardText;

    private OtpPresenter loginPresenter;


    /**
     * Scales by densityDpi/160 and truncates toward zero. For example, at 480 dpi the scale is 3,
     * so 47 dp becomes 141 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = (float) context.getResources().getDisplayMetrics().densityDpi;
        float scale = density / 160F;
        return (int) (dp * scale);
    }

    /**
     * Runs from the input box's key-IME listener. On back it restores the panel only if its height
     * is below the captured one. The animation starts from the collapsed dimension rather than the
     * current height.
     */
    private void handleBackKey(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK==event.getKeyCode())
        {
            if(bottomView.getLayoutParams().height < bottomViewHeight) {
                animateHeight(bottomView, (int) getResources().getDimension(R.dimen._90sdp), bottomViewHeight);
            }
            phoneContainer.setGravity(Gravity.CENTER);
            setPlusCardMargin(0);
        }
    }

    /**
     * Each call starts its own 500 ms animation and nothing cancels one already running.
     * Overlapping calls therefore race to write the same height.
     */
    public static void animateHeight(final View view, final int startValue, final int endValue) {
        final ValueAnimator mAnimator = ValueAnimator.ofInt(startValue, endValue).setDuration(500);
        // Every frame writes the animated int into the view's existing layout params and requests
        // layout, so the view must already have layout params.
        mAnimator.addUpdateListener(valueAnimator -> applyAnimatedHeight(view, mAnimator));
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(mAnimator);
        animatorSet.start();
    }

    private static void applyAnimatedHeight(final View view, final ValueAnimator animator) {
        view.getLayoutParams().height = (int) animator.getAnimatedValue();
        view.requestLayout();
    }


    /**
     * Because && binds tighter than ||, this fires for a non-null Enter key event, or for the Done
     * action with or without an event.
     */
    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
            ValidationUtils.hideKeyboard(this, inputBox);
            // Restores the panel from the collapsed size to the captured height. This reverses the
            // collapse done when the input box is tapped.
            animateHeight(bottomView, (int) getResources().getDimension(R.dimen._90sdp), bottomViewHeight);
            phoneContainer.setGravity(Gravity.CENTER);
            setPlusCardMargin(0);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * This must run after setContentView, because every findViewById here depends on the inflated
     * layout. It also needs loginContext to be set first, since the tracker call at the end uses
     * it.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.lnr_rootLayout);
        errorText = findViewById(R.id.tv_error);
        editView = findViewById(R.id.rel_edit_view);
        inputBox = findViewById(R.id.edt_inputbox);
        bottomView = findViewById(R.id.lnr_login_bottom_view);
        phoneContainer = findViewById(R.id.phone_container);
        plusCardText = findViewById(R.id.tvPlusCard);

        inputBox.setOnClickListener(this);

        inputBox.requestFocus();

        // The presenter reports back through this activity's ChatBotView methods, such as
        // showLoading, showBotResponse and showBotError.
        loginPresenter = new OtpPresenter(this);
        loginPresenter.setView(this);

        TextView tvExplore=findViewById(R.id.tvExplore);
        ImageView btnLogin = findViewById(R.id.btn_memberlogin);
        btnLogin.setOnClickListener(this);
        tvExplore.setOnClickListener(this);

        tvExplore.setTypeface(AppUtils.loadTypeface(this, "L3"));
        plusCardText.setTypeface(AppUtils.loadTypeface(this, "L1"));
        inputBox.setOnEditorActionListener((view, action, keyEvent) -> onEditorAction(view, action, keyEvent));
        inputBox.setKeyImeChangeListener((keyCode, event) -> handleBackKey(keyCode, event));

        new InteractionTracker(loginContext).trackLoginGateView("onboarding");
    }


    /**
     * Called from a delayed post in onCreate. It makes the edit panel visible and plays the
     * pop-up-from-bottom animation on it.
     */
    private void showEditView() {
        Animation bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.filter_pop_up_from_bottom_show);
        editView.setVisibility(View.VISIBLE);
        editView.startAnimation(bottomDown);
    }


    @Override
    public void showLoading() {
        showProgressDialog();
    }

    /**
     * An item click only dismisses the network snackbar that onConnectionChanged shows.
     */
    @Override
    public void OnItemCLick(int pos, String type) {
        AppUtils.dismissNetworkSnackbar();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showButtonState(ApiConfig.ApiRequest api, boolean isToShow) {

    }

    /**
     * The column count is set to 5 before the chat screen opens. The entered number, the
     * "existing" user type and the bot response are wrapped in one bundle under "login_bundle".
     * finish() removes this screen, so back does not return to it.
     */
    @Override
    public void showBotResponse(ChatBotResponseModel model) {
        AppState.getInstance().setColumnCount(5);
        Intent chatBot = new Intent(this, NewChatBotActivity.class);

        new OnboardingTracker().trackChatBotOpened();
        Bundle bundle = new Bundle();
        bundle.putString("mobile_number", inputBox.getText().toString());
        bundle.putString("USER_TYPE", "existing");

        bundle.putParcelable("next_msg", model);
        chatBot.putExtra("login_bundle", bundle);
        startActivity(chatBot);
        finish();
    }

    @Override
    public void showBotError(String error) {
        errorText.setVisibility(View.VISIBLE);
        // Messages containing "volley", "400", or "iam" in any case are replaced by the generic
        // string. For example, "HTTP 400" shows the generic message, while any other text is shown
        // as given.
        if (error.contains("volley") || error.toLowerCase().contains("iam") || error.contains("400")) {
            errorText.setText(loginContext.getResources().getString(R.string.something_went_wrong));
        } else {
            errorText.setText(error);
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Acts only while this window's views are shown. The application stores 0 for offline and
        // 1 for online.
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
     * Replaces the card text's layout params with new wrap-content ones carrying only the top
     * margin, converted from dp. Callers pass 47 when the input is focused and 0 when restoring.
     */
    void setPlusCardMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dpToPx(this, margin), 0, 0);
        plusCardText.setLayoutParams(layoutParams);
    }

    // Clears the stored session and user preferences.
    public void onPartnerRefresh() {
        // Called from onCreate, so every creation of this screen resets these values. Ids and
        // tokens become empty strings, the first-time flag becomes true and the event option id
        // becomes 0.
        AppState.resetInstance();
        Prefs.putString("pref_access_id", "");
        Prefs.putString("prefs_user_token_no", "");
        Prefs.putString("pref_access_token", "");
        Prefs.putString("login_status", "");
        Prefs.putString("prefs_user_id", "");
        Prefs.putBoolean("first_time_user", true);
        Prefs.putInt("pref_event_opt_id", 0);
        Prefs.putBoolean("pref_earn_burn", true);
        Prefs.putBoolean("pref_is_user_logged_in", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // loginContext is assigned before bindViews, which passes it to InteractionTracker.
        loginContext = this;
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transperent));

        onPartnerRefresh();
        loginContext = this;
        bindViews();

        System.gc();
        // The 100 ms delay lets the first layout happen before the panel animates in.
        new Handler().postDelayed(() -> showEditView(), 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Any exception from these handlers is printed and swallowed.
        try {
            switch (view.getId()) {
                case R.id.edt_inputbox:
                    inputBox.requestFocus();
                    errorText.setVisibility(View.GONE);
                    // The height is captured only on the first tap. Later taps, made while the
                    // panel may already be collapsed, therefore cannot overwrite the restore
                    // target with the smaller value.
                    if (bottomViewHeight == 0)
                        bottomViewHeight = bottomView.getLayoutParams().height;
                    Logger.logInfo("*****", bottomView.getLayoutParams().height + " edit touch");
                    // Collapses from the current height. If the panel is already collapsed, the
                    // animation runs between equal values.
                    animateHeight(bottomView, bottomView.getLayoutParams().height, (int) getResources().getDimension(R.dimen._90sdp));
                    phoneContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                    setPlusCardMargin(47);
                    break;

                case R.id.tvExplore:
                    inputBox.setFocusable(true);
                    inputBox.requestFocus();
                    new InteractionTracker(loginContext).trackLoginGateClick("login view actions","clicked_see_whats_inside");
                    Intent intent = new Intent(LoginActivity.this, HeroActivity.class);
                    intent.putExtra("user_type", "Guest User");
                    startActivity(intent);
                    break;

                case R.id.btn_memberlogin:
                    Logger.logWarning(TAG, "ChatBot activity");
                    ValidationUtils.hideKeyboard(LoginActivity.this, inputBox);
                    // An empty input shows the enter-mobile-number message through showBotError
                    // and sends no OTP request.
                    if (ValidationUtils.isPresent(inputBox.getText().toString())) {
                        new InteractionTracker(loginContext).trackLoginGateClick("login view actions", "entered_phone_number");
                        loginPresenter.requestOtp(inputBox.getText().toString());
                    } else
                        showBotError(loginContext.getResources().getString(R.string.enter_mobile_no));
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the error, collapses the panel, focuses the input and shows the keyboard. Returning
     * true consumes the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        errorText.setVisibility(View.GONE);
        animateHeight(bottomView, bottomView.getLayoutParams().height, (int) getResources().getDimension(R.dimen._90sdp));
        inputBox.requestFocus();
        ValidationUtils.showKeyboard(inputBox, this);
        return true;
    }
}
