/*
 * Shows the user's registered cards in a list, or an empty-state view when there are none, and
 * sends each tap to a card form, a dial dialog, the contact screen or the FAQ, all placed in
 * my_card_container. onCreateView calls initViews, which builds the overlays, the adapter and a
 * MyCardPresenter and starts the first fetch. The presenter answers through showListData,
 * showButtonState and the loading methods. Child forms get this fragment as their ToggleListener,
 * so onToggle(true) fetches the list again. Each navigation step also sends a string key to an
 * optional KeyValueListener, and each list delivery can open a promo popup driven by AppState.
 */
package com.priralin.plus.view.discover.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.KeyValueListener;
import com.priralin.plus.callbacks.LoadingCallback;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.responsemodel.ExploreMoreCardModel;
import com.priralin.plus.model.discover.responsemodel.MyCardModel;
import com.priralin.plus.discover.contract.ListDataContract;
import com.priralin.plus.discover.presenter.MyCardPresenter;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.activity.ContactUsActivity;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.coreHygeine.FaqFragment;
import com.priralin.plus.view.discover.adapter.DiscoverCardsAdapter;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CardHomeFragment extends BaseMapFragment implements View.OnClickListener,
        LoadingCallback, ToggleListener, ItemClickListener, ListDataContract.ListDataView {

    /**
     * Simple class name, used as the transaction tag when the FAQ fragment replaces the container.
     */
    private final String tag = getClass().getSimpleName();
    private Context context;
    private RelativeLayout registerCardsLayout;
    private ScrollView noCardListView;
    private LinearLayout rootLayout;
    private RecyclerView rvCardList;
    /**
     * Customer-care number from the last tapped PHONE row. It stays set until another PHONE row
     * replaces it.
     */
    private String calledCustomerCare;
    /**
     * Backing list for the adapter: the presenter's rows plus one trailing ExploreMoreCardModel.
     * Adapter positions index straight into it.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private DiscoverCardsAdapter Adapter;
    private MyCardPresenter mPresenter;
    private LoadingOverlay progressOverlay;
    /**
     * Optional receiver of the string keys sent by notifyListener. It must be set before
     * onActivityCreated to receive "my_card".
     */
    private KeyValueListener keyValueListener;
    private LoadingOverlay2 progressOverlay2;



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyListener("my_card");
    }

    private void notifyListener(String value) {
        // With no listener set, the key is dropped silently.
        if (null != keyValueListener) keyValueListener.onKeyValue(value, null);
    }

    // Inflates the card list screen
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_registerd_card, container, false);
        // The host activity is kept as the context for the adapter, the presenter, typefaces and
        // the popup dialog.
        context = getActivity();
        initViews(v);
        return v;

    }

    public void setKeyValueListener(KeyValueListener listener) {
        keyValueListener = listener;
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest requestType, boolean isEnable) {
        // true records the request in failedRequest, hides the content and shows the second
        // overlay. false hides both overlays and shows the content again.
        if (isEnable) {
            failedRequest = requestType;
            rootLayout.setVisibility(View.GONE);
            progressOverlay2.overlayLayout.setVisibility(View.VISIBLE);
        } else {
            if (null != progressOverlay) progressOverlay.overlayLayout.setVisibility(View.GONE);
            if (null != progressOverlay2) progressOverlay2.overlayLayout.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(context);
    }

    @Override
    public void onCallCancelled() {

    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void OnItemCLick(int position, String type) {
        // Overlay actions arrive through this same callback, told apart by type. "no_network" only
        // hides the first overlay. "re_try_request" shows progress, hides it and fetches again.
        // Any other type is treated as a tap on row position.
        if (type.equalsIgnoreCase("no_network")) {
            if (null != progressOverlay) progressOverlay.overlayLayout.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("re_try_request")) {
            showLoading();
            if (null != progressOverlay) progressOverlay.overlayLayout.setVisibility(View.GONE);
            mPresenter.fetchMyCards();
        } else {
            if (items.get(position) instanceof MyCardModel) {
                MyCardModel cardModel = (MyCardModel) items.get(position);
                // A replacement action type matching none of the three cases does nothing.
                switch (cardModel.getReplacementActionType()) {
                    case "REPLACE_CARD":
                        openCardForm("REPLACE_CARD", position, cardModel);
                        break;
                    case "PHONE":
                        // The number is kept so that onCallConfirmed can dial it later.
                        calledCustomerCare = cardModel.getCustomerCareCall();
                        AppUtils.showCallDialog(calledCustomerCare, this, context);
                        break;
                    // Opens the contact screen with empty first-name, email and mobile extras.
                    case "CUSTOMER_CARE": {
                        String firstName = "";
                        String email = "";
                        String mobile = "";
                        Bundle bundle = new Bundle();
                        bundle.putString("tag_first_name", firstName);
                        bundle.putString("tag_email", email);
                        bundle.putString("tag_mobile", mobile);
                        Intent openActivity = new Intent(getActivity(), ContactUsActivity.class);
                        openActivity.putExtras(bundle);
                        startActivity(openActivity);
                    }
                    break;
                }
            } else if (items.get(position) instanceof ExploreMoreCardModel) {
                notifyListener("explore_more_cards");
                openMyCardsFaq();
            }
        }
    }

    private void initViews(View view) {
        ////// LoadingOverlay ///////
        progressOverlay = new LoadingOverlay(view, this);
        progressOverlay2 = new LoadingOverlay2(view, this);
        registerCardsLayout = view.findViewById(R.id.rel_register_cards);
        noCardListView = view.findViewById(R.id.lnr_no_my_cardList_view);
        rootLayout = view.findViewById(R.id.lnr_root);
        rvCardList = view.findViewById(R.id.rv_card_list);

        TextView mTvAddCard = view.findViewById(R.id.tv_add_card);
        TextView mTvAddAll = view.findViewById(R.id.tv_add_all);

        // The add-card label is the register string with a "+" prefix.
        mTvAddCard.setText("+" + getString(R.string.register_your_card));

        view.findViewById(R.id.tv_explore_more_cards).setOnClickListener(this);
        view.findViewById(R.id.tv_get_this_cards).setOnClickListener(this);
        view.findViewById(R.id.tv_register_this_cards).setOnClickListener(this);

        mTvAddCard.setOnClickListener(this);
        mTvAddAll.setTypeface(AppUtils.loadTypeface(this.context, "L2"));
        mTvAddCard.setTypeface(AppUtils.loadTypeface(this.context, "Lato_semi_bold"));

        // The adapter starts empty. showListData fills it later through updateItems.
        Adapter = new DiscoverCardsAdapter(context, new ArrayList<>(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Vertical layout with the second flag set to false, applied before the adapter is
        // attached.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        rvCardList.setLayoutManager(layoutManager);
        rvCardList.setAdapter(Adapter);

        // setView comes before fetchMyCards, so the presenter's callbacks already reach this
        // fragment. Because this runs on every view creation, each new view starts a fresh fetch.
        mPresenter = new MyCardPresenter(context);
        mPresenter.setView(this);
        mPresenter.fetchMyCards();
    }

    @Override
    public void onClick(View view) {
        // The add-card text and the register-this-card link both open RegisterCardFragment under
        // the tag "add_new_card".
        if (view.getId() == R.id.tv_add_card || view.getId() == R.id.tv_register_this_cards) {
            notifyListener("add_new_card");
            RegisterCardFragment addCardForm = new RegisterCardFragment();
            // This fragment is passed as the listener, so onToggle and onFragmentResult
            // receive the child form's result.
            addCardForm.setListener((ToggleListener) this);
            replaceFragment(addCardForm,
                    "add_new_card",
                    R.id.my_card_container,
                    getActivity());
        } else if (view.getId() == R.id.tv_get_this_cards) {
            // Position -1 with no card model makes openCardForm put a null card in the form's
            // arguments.
            openCardForm("get_this_card", -1, null);
        } else if (view.getId() == R.id.tv_explore_more_cards) {
            notifyListener("explore_more_cards");
            openMyCardsFaq();
        }
    }

    private void openMyCardsFaq() {
        // The "source" argument tells FaqFragment it was opened from this screen.
        Bundle bundle = new Bundle();
        bundle.putString("source", "my_cards_fragment");
        FaqFragment faqFragment = new FaqFragment();
        faqFragment.setArguments(bundle);
        replaceFragment(faqFragment,
                tag,
                R.id.my_card_container,
                getActivity());
    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void onCallConfirmed(String phoneNumber) {
        // This dials only if a PHONE row was tapped first and stored a customer-care number. The
        // number passed in is not used.
        if (ValidationUtils.isPresent(calledCustomerCare)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + calledCustomerCare));
            startActivity(intent);
        }
    }

    @Override
    public void showListData(List<?> listDataWithMyCard) {
        // A null or empty list shows the empty state but leaves items as it was, so earlier rows
        // stay in the adapter behind the hidden list. Example: 2 cards give items of size 3, with
        // cards at positions 0 and 1 and explore-more at 2.
        if (listDataWithMyCard != null && listDataWithMyCard.size() > 0) {
            // Clearing first stops a refetch, such as one from onToggle, from adding rows twice.
            items.clear();
            items.addAll(listDataWithMyCard);
            noCardListView.setVisibility(View.GONE);
            registerCardsLayout.setVisibility(View.VISIBLE);
            rvCardList.setVisibility(View.VISIBLE);
            //explore-more entry appended after the cards
            items.add(new ExploreMoreCardModel());
            Adapter.updateItems(items);
        } else {
            noCardListView.setVisibility(View.VISIBLE);
            registerCardsLayout.setVisibility(View.GONE);
            rvCardList.setVisibility(View.GONE);
        }
        // Checked after both branches, so the promo popup can appear whether or not any cards
        // exist, and again on each delivery while the message is present.
        if (ValidationUtils.isPresent(AppState.getInstance().getPromoCodeMessage()))
            showCongratsPopup(context, 1);
    }

    private void openCardForm(String process, int position, MyCardModel cardModel) {
        Bundle bundle = new Bundle();
        // The key sent depends on the process: "get_this_card" sends "get_plus_card", and
        // "REPLACE_CARD" sends "card_replacment".
        notifyListener(process.equalsIgnoreCase("get_this_card") ?
                "get_plus_card" :
                "card_replacment");
        ReplaceCardFragment replaceCardFragment = new ReplaceCardFragment();
        replaceCardFragment.setListener((ToggleListener) this);
        bundle.putString("source", process);
        // Position -1 means no card is passed even if cardModel is non-null. Otherwise the tapped
        // MyCardModel is passed as a Parcelable.
        bundle.putParcelable("my_card_data", position == -1 ? null : cardModel);
        replaceCardFragment.setArguments(bundle);
        replaceFragment(replaceCardFragment,
                "card_replacment",
                R.id.my_card_container,
                getActivity());
    }

    @Override
    public void onToggle(boolean show) {
        // A false toggle is ignored. Only true triggers a refetch, which results in showListData
        // again.
        if (show) mPresenter.fetchMyCards();
    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment fragment) {
        // The overlay reacts only when the result refers to this fragment. isConnected=true hides the
        // overlay and false shows it.
        if (fragment instanceof CardHomeFragment) {
            if (null != progressOverlay)
                progressOverlay.overlayLayout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds a full-screen promo dialog. Only type 1 changes the content: it hides the rewards
     * buttons, sets the congrats icon and shows AppState's promo message. Other types leave the
     * layout as inflated.
     */
    private void showCongratsPopup(Context context, int type) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_promo_code_msg);

        ImageView amountImage = dialog.findViewById(R.id.amount_img);
        RelativeLayout border = dialog.findViewById(R.id.border);
        LinearLayout rewards_btn_container = dialog.findViewById(R.id.rewards_btn_container);
        TextView congratsTxt = dialog.findViewById(R.id.congratsTxt);
        congratsTxt.setTypeface(AppUtils.loadTypeface(context, "R3"));
        Button btnCheckNow = dialog.findViewById(R.id.btn_chknow);
        Button btnOkay = dialog.findViewById(R.id.btn_okay);
        Button btnCheckNowRewards = dialog.findViewById(R.id.btn_chknow_rewards);

        btnCheckNow.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

        if (type == 1) {
            rewards_btn_container.setVisibility(View.GONE);
            amountImage.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.congrats_lp_icon));
            congratsTxt.setText(AppState.getInstance().getPromoCodeMessage());
        }

        // requireNonNull throws at once if the dialog has no window, before the background colour
        // is set.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.bg_discover)));

        // Both buttons reset the stored promo code to an empty string and dismiss the dialog, as
        // the back-key handler does.
        btnCheckNow.setOnClickListener(view -> dismissPopupCheck(dialog, view));

        btnOkay.setOnClickListener(view -> dismissPopupOk(dialog, view));

        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions makes the dialog fill the screen, with its content
        // centred.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        // A cancel by touching outside closes the dialog without going through the handlers that
        // reset the promo code.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> onPopupKey(dialog, dialogInterface, i, keyEvent));
        dialog.show();
    }

    // Releasing the back key clears the promo message and closes the popup
    private static boolean onPopupKey(Dialog dialog,
                                      DialogInterface dialogInterface,
                                      int i,
                                      KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (i == KeyEvent.KEYCODE_BACK) {
                AppState.getInstance().setPromoCode("");
                dialog.dismiss();
                return true;
            }
        }
        // Any other key, and the back key's down event, returns false, so the dialog's default key
        // handling still runs.
        return false;
    }

    private static void dismissPopupCheck(Dialog dialog, View view) {
        AppState.getInstance().setPromoCode("");
        dialog.dismiss();
    }

    private static void dismissPopupOk(Dialog dialog, View view) {
        AppState.getInstance().setPromoCode("");
        dialog.dismiss();
    }

}
