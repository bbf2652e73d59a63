/*
 * Collects a card number, formats it as the user types, and submits it through AddCardPresenter,
 * showing an inline error or a full error overlay on failure. After a successful add, onClose
 * shows a confirmation dialog and sets registrationState to 1. A later onCardAdded then notifies
 * the ToggleListener once and resets the state. The overlays call back into OnItemCLick, where a
 * retry resubmits whatever is currently in the field.
 */
package com.priralin.plus.view.discover.account;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.PageIndexListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.discover.contract.AddCardContract;
import com.priralin.plus.discover.presenter.AddCardPresenter;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.activity.MyCardsActivity;
import com.priralin.plus.widget.ErrorOverlay;
import com.priralin.plus.widget.LoadingOverlay;
import com.ntuclink.plus.R;

public class RegisterCardFragment extends BaseMapFragment implements TextWatcher, View.OnClickListener, PageIndexListener, ItemClickListener, AddCardContract.AddCardView {
    private EditText cardNumberField;
    private ToggleListener listener;
    private ScrollView scrollView;
    private RelativeLayout rootLayout;
    private Context context;
    private LoadingOverlay loadingLayout;
    private ErrorOverlay cardLayout;
    private AddCardPresenter addCardPresenter;
    private TextView errorText;
    /**
     * 0 until onClose marks a completed registration with 1. onCardAdded and onPageIndex reset it
     * to 0, so the toggle fires at most once per completion.
     */
    private int registrationState = 0;

    private void initViews(View v) {
        rootLayout = v.findViewById(R.id.root_layout);
        loadingLayout = new LoadingOverlay(v, this);
        cardLayout = new ErrorOverlay(v, this);
        scrollView = v.findViewById(R.id.scroll_view);
        cardNumberField = v.findViewById(R.id.edit_card_number);
        TextView register_text = v.findViewById(R.id.register_text);
        errorText = v.findViewById(R.id.tv_card_number_error);
        TextView submit = v.findViewById(R.id.tv_submit);
        submit.setTypeface(AppUtils.loadTypeface(context, "R3"));
        cardNumberField.setTypeface(AppUtils.loadTypeface(context, "R3"));
        cardNumberField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The fragment watches its own field, so afterTextChanged runs on every edit, including
        // the edits it makes itself.
        cardNumberField.addTextChangedListener(this);
        submit.setOnClickListener(this);
        register_text.setTypeface(AppUtils.loadTypeface(context, "R3"));

        // The presenter is built last and attached to this view, after the widgets it reports to
        // through showError and showButtonState exist.
        addCardPresenter = new AddCardPresenter(context);
        addCardPresenter.setView(this);
    }

    @Override
    public void showLoading() {
        showProgressDialog(context);
    }

    @Override
    public void OnItemCLick(int position, String operation) {
        if (operation.equalsIgnoreCase("no_network")) {
            if (loadingLayout != null) {
                loadingLayout.layout.setVisibility(View.GONE);
            }
        } else if (operation.equalsIgnoreCase("re_try_request")) {
            if (loadingLayout != null) {
                loadingLayout.layout.setVisibility(View.GONE);
            }
            // Retry hides the offline overlay and resubmits the field's current text, spaces
            // included.
            addCardPresenter.submitCardNumber(cardNumberField.getText().toString());
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_register_my_card, container, false);
        context = getActivity();
        // Reset whenever the view is recreated, so a stale completed state cannot fire the toggle
        // on a new view.
        registrationState = 0;
        initViews(v);
        return v;
    }

    @Override
    public void onClose() {
        // Marks success before the dialog opens, so that onCardAdded will notify the listener.
        registrationState = 1;
        DialogHelper.showWellDoneCardDialog(context, context.getResources().getString(R.string.well_done), context.getResources().getString(R.string.add_card_msg), this, "register_my_card");
    }

    @Override
    public void onPageIndex(int backPressCode) {
        if (listener != null) {
            registrationState = 0;
            ((MyCardsActivity) context).onBackPressed();
            listener.onToggle(true);
        }
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }


    @Override
    public void showButtonState(AppConstants.ApiRequest requestType, boolean show) {
        if (show) {
            failedRequest = requestType;
            // On failure the whole form is hidden and replaced by the error overlay. Clearing it
            // restores the form and hides both overlays.
            scrollView.setVisibility(View.GONE);
            cardLayout.layout.setVisibility(View.VISIBLE);
        } else {
            if (loadingLayout != null) {
                loadingLayout.layout.setVisibility(View.GONE);
            }
            if (cardLayout != null) {
                cardLayout.layout.setVisibility(View.GONE);
            }
            scrollView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment currentFragment) {
        if (currentFragment instanceof RegisterCardFragment) {
            if (loadingLayout != null) {
                loadingLayout.layout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears the previous inline error before the text is checked.
        errorText.setVisibility(View.GONE);
        String text = cardNumberField.getText().toString();
        // Splits on runs of whitespace. For example, "1234 56789" gives the groups "1234" and
        // "56789".
        String[] items = text.split("\\s+");
        for (String item : items) {
            // When any group is longer than 4 characters, the spaces are stripped, the number is
            // reformatted, and the cursor moves to the end. This setText triggers afterTextChanged
            // again, and that nested pass changes nothing only once every group has 4 or fewer
            // characters.
            if (!text.equalsIgnoreCase("") && item.length() > 4) {
                cardNumberField.setText(ValidationUtils.formatCardNumber(cardNumberField.getText().toString().replace(" ", "")));
                cardNumberField.setSelection(cardNumberField.getText().length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void onCardAdded() {
        // Only a registration marked complete by onClose reaches the listener. The state is reset
        // so repeated calls do not toggle again.
        if (registrationState == 1) {
            listener.onToggle(true);
            registrationState = 0;
        }

    }

    @Override
    public void showError(String message) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);

    }

    @Override
    public void onClick(View v) {
        // Submit sends the raw field text, with the spaces added by formatting still in it.
        switch (v.getId()) {
            case R.id.tv_submit:
                addCardPresenter.submitCardNumber(cardNumberField.getText().toString());
                break;
            case R.id.edit_card_number:
                errorText.setVisibility(View.GONE);
                break;
        }
    }
}
