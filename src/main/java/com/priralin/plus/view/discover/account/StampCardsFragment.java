/*
 * Shows the user's stamp cards in a vertical list and reports what the user sees to analytics. A
 * RewardsPresenter built in onCreateView loads the cards and calls back through the RewardView
 * methods: showStamp stores the raw response and showRewards fills the adapter. Adapter clicks
 * come back through OnItemCLick as a type string and lead to a reload, the detail screen or a
 * bottom delete dialog. After the list is shown, and whenever scrolling stops, the visible
 * non-header cards are sent as impressions. The status lists read stampResponse, which only
 * showStamp sets, and the fragment is registered with NotifyModel from onResume until
 * onDestroyView.
 */
package com.priralin.plus.view.discover.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ntuclink.plus.R;
import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.analytics.MyRewardsTracker;
import com.priralin.plus.analytics.OfferTracker;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.discover.contract.RewardContract;
import com.priralin.plus.discover.presenter.RewardsPresenter;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.helper.EchossCallback;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.DealsResponseModel;
import com.priralin.plus.model.discover.responsemodel.PromotionInRewardResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampHeader;
import com.priralin.plus.model.discover.responsemodel.StampResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampResponseModel.StampResponse.StampData;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.adapter.RewardsAdapter;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.widget.LoadingOverlay2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the view for the presenter and as the click, toggle and stamping callback target, so
 * most of its methods are entry points called from outside.
 */
public class StampCardsFragment extends BaseMapFragment implements View.OnClickListener, ToggleListener, ItemClickListener, RewardContract.RewardView, EchossCallback {

    /**
     * Log tag used by the lifecycle log lines.
     */
    private final String tag = StampCardsFragment.class.getSimpleName();
    private View nonStampLayout;
    private RecyclerView recyclerView;
    private LoadingOverlay2 errorOverlay;
    private LoadingOverlay loadingOverlay;
    private LinearLayoutManager layoutManager;
    /**
     * Handed to RewardsAdapter when it is created; the click and delete handlers cast the entry at
     * the clicked adapter position to StampData, so this list must hold the same rows the adapter
     * shows.
     */
    private List<Object> items = new ArrayList<>();
    private RewardsAdapter adapter;
    private RewardsPresenter rewardsPresenter;
    private CoordinatorLayout coordinatorLayout;
    private TextListener dataSource;
    private Context context;
    /**
     * Last non-empty list passed to showRewards; list-view analytics read every card from it, not
     * only the visible ones.
     */
    private List<?> stampList = new ArrayList<>();
    /**
     * Set only by showStamp; getOfferValues and buildStatusList read its active, used and expired
     * lists to build status labels.
     */
    private StampResponseModel.StampResponse stampResponse;
    /**
     * Adapter positions, as strings, of rows that are not StampHeader; the index of a position in
     * this list is the card's rank with headers skipped, e.g. rows [header, card, card, header,
     * card] give "1","2","4", so position 4 has index 2.
     */
    private List<String> nonHeaderPositions = new ArrayList<>();

    /**
     * The listener is stored before the view exists because initPresenter hands it to
     * RewardsPresenter during onCreateView.
     */
    public static StampCardsFragment newInstance(TextListener listener) {

        StampCardsFragment fragment = new StampCardsFragment();
        fragment.setDataSource(listener);
        return fragment;
    }

    @Override
    public void showRewardError(String str) {

        // Builds the message from three string resources, with the coupon name str placed between
        // them and single spaces as separators, then shows it in the coordinator layout with the
        // error colour.
        String str1 = getResources().getString(R.string.on_no_msg) + " "
                + getResources().getString(R.string.this_coupan_for) + " " + str + " "
                + getResources().getString(R.string.fully_redeem_msg);
        NotifyModel.getInstance().getListener().onEvent(str1, R.color.error_msg, coordinatorLayout);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: context is needed later by tracking and navigation, and the presenter
        // must exist before its callbacks can reach the views built by initViews.
        final View view = inflater.inflate(R.layout.stamp_fragment_layout, container, false);
        context = getContext();
        initPresenter();
        initViews(view);
        Logger.logInfo(tag, "onCreateView");
        return view;
    }


    private void initPresenter() {
        // setView(this) routes the presenter's results back into the RewardView methods below.
        rewardsPresenter = new RewardsPresenter(getContext(), dataSource);
        rewardsPresenter.setView(this);
    }


    /**
     * Left empty: this fragment only displays stamp cards.
     */
    @Override
    public void showDeal(DealsResponseModel.DealsResponse response) {

    }

    @Override
    public void showPromotion(PromotionInRewardResponseModel.PromotionResponse response) {

    }

    @Override
    public void showStamp(StampResponseModel.StampResponse stamp) {
        // Only stores the response; the rows themselves arrive through showRewards.
        stampResponse = stamp;
    }

    @Override
    public void showRewards(List<?> rewards) {
        // The argument is ignored; this only sets the analytics category, sub-category and brand.
        setAnalyticsState("");
        // An empty list shows the placeholder and makes the list INVISIBLE, which keeps its layout
        // space, rather than GONE.
        if (rewards.size() > 0) {
            nonStampLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.replaceItems(rewards);
            stampList = rewards;
            // Posted with zero delay so tracking runs after the current message, giving the layout
            // manager a chance to report which rows are visible.
            new Handler().postDelayed(this::trackListIfNonEmpty, 0);
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            nonStampLayout.setVisibility(View.VISIBLE);
        }
    }

    private void trackListIfNonEmpty() {
        // Skips tracking while no non-empty list has been shown yet.
        if (stampList.size() > 0) {
            scheduleListTracking();
        }
    }

    private void scheduleListTracking() {
        try {
            // A second zero-delay post defers the work once more; any exception thrown while
            // posting is printed and dropped.
            new Handler().postDelayed(this::trackStampCardsList, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackStampCardsList() {
        // Sends whole-list values first (expiry dates, ids, names and statuses of every card),
        // then the impression event for the visible rows only.
        new MyRewardsTracker(context).trackMyRewardInteraction("my rewards", getOfferValues(stampList, "offer_expirydate"), getOfferValues(stampList, "offer_id"),
                getOfferValues(stampList, "offer_name"), getOfferValues(stampList, "offer_status"), "stamp card",
                "stamp_cards", "Stamp Cards List", "viewed_stamp_cards_list");
        trackOfferImpressions(recyclerView);
    }


    @Override
    public void showButtonState(AppConstants.ApiRequest apiRequest, boolean visibility) {
        // Showing the error overlay records which request failed in failedRequest, so a retry
        // knows what to repeat.
        if (visibility) {
            failedRequest = apiRequest;
            errorOverlay.layout.setVisibility(View.VISIBLE);

        } else {
            if (errorOverlay == null)
                return;
            errorOverlay.layout.setVisibility(View.GONE);
        }
    }


    @Override
    public void hideRewards() {
        // Despite its name, this reloads the stamp cards; onToggle also ends up here.
        rewardsPresenter.loadStampCards();
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void onClick(View view) {

    }

    void setLoadingVisible(boolean isLoading) {

        // The null check covers calls made before initViews has created the overlay.
        if (loadingOverlay != null) {
            loadingOverlay.layout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onToggle(boolean isVisible) {
        hideRewards();
    }

    @Override
    public void onFragmentResult(boolean isConnected, Fragment fragment) {

        // Reacts only when the result concerns this fragment; the overlay is hidden when connected
        // and shown when offline.
        if (fragment instanceof StampCardsFragment && loadingOverlay != null) {
            loadingOverlay.layout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onError(String[] errorCode) {

        // The stamping dialog is closed before either error dialog opens. Only the first error
        // code decides which dialog is shown, so errorCode must hold at least one element.
        rewardsPresenter.dismissDialog();
        if (errorCode[0].equals("ES06")) {
            DialogHelper.showTryAgainDialog(getContext());
        } else {
            DialogHelper.showStampErrorDialog(getContext());
        }
    }

    @Override
    public void onInitSuccess() {

        hideProgress();
    }

    @Override
    public void onBeforeStamp() {
        // Before a stamp is applied, the presenter's right image is hidden and its left image is
        // shown.
        rewardsPresenter.imageRight.setVisibility(View.INVISIBLE);
        rewardsPresenter.imageLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStamp(String str) {
        rewardsPresenter.dismissDialog();
    }

    @Override
    public void onClose() {
        ((RelativeLayout) rewardsPresenter.webView.getParent()).removeView(rewardsPresenter.webView);

    }


    /**
     * retry and reload both simply reload the stamp cards from the presenter.
     */
    void retry() {
        rewardsPresenter.loadStampCards();
    }

    void reload() {
        rewardsPresenter.loadStampCards();
    }

    public void setSkipRefresh() {
        // Only sets the shared flag; whatever reads it decides what is skipped.
        AppConstants.isRequestingPermission = true;
    }


    @Override
    public void showLoading() {
        showProgressDialog(getContext());
    }


    @Override
    public void OnItemCLick(int position, String type) {

        try {
            // Types are matched ignoring case; any exception in a branch, such as casting a header
            // row to StampData, is printed and the click is dropped.
            if ((type).equalsIgnoreCase("re_try_request")) {
                showLoading();
                AppUtils.dismissNetworkSnackbar();
                // Shows the progress dialog and clears the network snackbar before reloading.
                rewardsPresenter.loadStampCards();
            } else if ((type).equalsIgnoreCase("no_network")) {
                AppUtils.dismissNetworkSnackbar();
            } else if ((type).equalsIgnoreCase("StampCardDeleteLayout")) {
                        showDeleteDialog(position);
            } else if ((type).equalsIgnoreCase("StampCardDetailLayout")) {
                // Clears the deals listener and registers this fragment so events from the detail
                // screen reach the stamp list.
                NotifyModel.getInstance().setMyRewardsdealsListener(null);
                NotifyModel.getInstance().setMyRewardsStampListener(this);

                // The sort type is the card's zero-based rank among non-header rows, or "" if
                // impression tracking has not recorded the position yet; with nonHeaderPositions
                // "1","2","4", position 4 gives "2".
                String sortrewards = nonHeaderPositions.contains(String.valueOf(position)) ?
                        String.valueOf(nonHeaderPositions.indexOf(String.valueOf(position))) : "";

                AppState.getInstance().setSortType(sortrewards);
                Bundle bundle = new Bundle();
                StampData stamp = (StampData) items.get(position);
                Intent intent = new Intent(context, StampCardDetailActivity.class);
                // Title and subtitle are sent blank; the detail screen gets only the status, the
                // id and the source screen.
                bundle.putString("stamp_title", "");
                bundle.putString("stamp_sub_title", "");
                bundle.putString("stamp_status", String.valueOf(stamp.getStampCardStatus()));
                bundle.putString("stamp_id", String.valueOf(stamp.getId()));
                bundle.putString("detail_screen_type", "stamp_card_detail");
                bundle.putString("detail_screen_source", "my_rewards");
                intent.putExtra("stamp_bundle", bundle);
                context.startActivity(intent);
            } else if (type.equalsIgnoreCase("stampStatus")) {
                Bundle bundle = new Bundle();
                StampData stamp = (StampData) items.get(position);
                Intent intent = new Intent(context, StampCardDetailActivity.class);
                bundle.putString("stamp_title", "");
                bundle.putString("stamp_sub_title", "");
                bundle.putString("stamp_status", String.valueOf(stamp.getStampCardStatus()));
                bundle.putString("stamp_id", String.valueOf(stamp.getId()));
                bundle.putString("detail_screen_type", "stamp_card_detail");
                bundle.putString("detail_screen_source", "my_rewards");
                intent.putExtra("stamp_bundle", bundle);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        Logger.logInfo(tag, "onResume");
        // Registered on resume and cleared in onDestroyView, so NotifyModel does not call into a
        // view that no longer exists.
        NotifyModel.getInstance().setMyRewardsStampListener(this);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        Logger.logInfo(tag, "onDestroyView");
        NotifyModel.getInstance().setMyRewardsStampListener(null);
        super.onDestroyView();
    }

    private void initViews(final View view) {
        loadingOverlay = new LoadingOverlay(view, this);
        errorOverlay = new LoadingOverlay2(view, this);

        coordinatorLayout = view.findViewById(R.id.Cordinatorll);
        recyclerView = view.findViewById(R.id.StampList);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares items, and this fragment receives its item clicks.
        adapter = new RewardsAdapter(getActivity(), items, this);
        recyclerView.setAdapter(adapter);

        nonStampLayout = view.findViewById(R.id.ll_nonStamp);
        TextView tv_ohsnap = view.findViewById(R.id.tv_ohsnap);
        tv_ohsnap.setTypeface(AppUtils.loadTypeface(getContext(), "L2"));
        TextView tv_norewardsyet = view.findViewById(R.id.tv_norewardsyet);
        tv_norewardsyet.setTypeface(AppUtils.loadTypeface(getContext(), "R3"));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollStates) {

                super.onScrollStateChanged(recyclerView, scrollStates);

                try {
                    // On an empty adapter, get(0) in the idle case throws, and the catch below
                    // prints it.
                    switch (recyclerView.getScrollState()) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Impressions are only tracked once scrolling stops on a list of stamp cards
                            if (((RewardsAdapter) Objects.requireNonNull(recyclerView.getAdapter())).getItems().get(0) instanceof StampResponseModel.StampResponse.StampData) {

                                Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                                trackOfferImpressions(recyclerView);
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:

                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_DRAGGING");
                            break;

                        case RecyclerView.SCROLL_STATE_SETTLING:
                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_SETTLING");
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
            }
        });
    }

    private void trackOfferImpressions(RecyclerView recyclerView) {
        try {
            // Both values are -1 when no row is laid out; the loop then adds nothing and the event
            // is skipped.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();

            List<String> list_offer_id = new ArrayList<>();
            List<String> list_offer_name = new ArrayList<>();
            List<String> list_category = new ArrayList<>();
            List<String> list_offer_position = new ArrayList<>();
            List<String> list_offer_status = new ArrayList<>();
            // One status label per adapter row, looked up below by adapter position i.
            ArrayList<String> statusList = buildStatusList(((RewardsAdapter) Objects.requireNonNull(recyclerView.getAdapter())).getItems());
            ArrayList<String> statusListCopy = new ArrayList<>(statusList);

            // First pass maps adapter positions to card ranks; the indexOf lookups below use the
            // first matching entry.
            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                if (!(((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i) instanceof StampHeader)) {
                    nonHeaderPositions.add(String.valueOf(i));
                }
            }

            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {

                // Second pass keeps rows inside the visible range that are not headers; the
                // reported position is one-based, e.g. rows [header, card, card] all visible give
                // positions "1" and "2".
                if (i >= firstVisibleItemPosition && i <= lastItemPosition
                        && !(((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i) instanceof StampHeader)) {
                    list_offer_id.add(""
                            + ((StampResponseModel.StampResponse.StampData) ((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i)).getId());
                    list_offer_name.add(AppUtils.trimWhitespace(((StampResponseModel.StampResponse.StampData) ((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i)).getMerchantName().trim()));
                    list_category.add(AppUtils.trimWhitespace(((StampResponseModel.StampResponse.StampData) ((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i)).getTitle().trim()));
                    if (nonHeaderPositions.contains(String.valueOf(i))) {
                        list_offer_position.add(String.valueOf(nonHeaderPositions.indexOf(String.valueOf(i)) + 1));
                    }
                    // The status is taken at the same adapter position i, so it lines up only
                    // while buildStatusList emits its labels in row order.
                    list_offer_status.add(statusListCopy.get(i));
                }
            }

            // The impression event is sent only when the layout reported at least one visible row.
            if (firstVisibleItemPosition != -1) {
                new OfferTracker(context).trackStampCardsOfferImpression("offer impression", list_offer_id.toArray(), list_offer_name.toArray(),
                        list_category.toArray(), list_offer_position.toArray(), list_offer_status.toArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one string per StampData in stampList for the requested field; an unknown type adds
     * nothing for that card, and a null or empty list gives an empty array.
     */
    private String[] getOfferValues(List<?> stampList, String type) {
        String[] returnOP = new String[0];
        List<String> returnList = new ArrayList<>();
        String TEMP = "";

        if (stampList != null && stampList.size() > 0) {
            for (int i = 0; i < stampList.size(); i++) {
                if (stampList.get(i) instanceof StampData) {
                    StampData stampdata = (StampData) stampList.get(i);
                    if (type.equalsIgnoreCase("offer_impressions_list")) {
                        TEMP = stampdata.getMerchantName();
                    } else if (type.equalsIgnoreCase("offer_category")) {
                        TEMP = stampdata.getStampCardStatus() + "";
                    } else if (type.equalsIgnoreCase("offer_expirydate")) {
                        TEMP = stampdata.getExpiryDate();
                    } else if (type.equalsIgnoreCase("offer_id")) {
                        TEMP = stampdata.getId() + "";
                    } else if (type.equalsIgnoreCase("offer_name")) {
                        TEMP = AppUtils.trimWhitespace(stampdata.getTitle().trim());
                    } else if (type.equalsIgnoreCase("offer_status")) {

                        // Statuses come from the whole response, so they are added once for all cards
                        for (int j = 0; j < stampResponse.getActive().size(); j++) {
                            returnList.add("active stamp card");
                        }
                        for (int j = 0; j < stampResponse.getUsed().size(); j++) {
                            returnList.add("used stamp card");
                        }
                        for (int j = 0; j < stampResponse.getExpired().size(); j++) {
                            returnList.add("expired stamp card");
                        }

                        // Stops the outer loop after the first card so the statuses are added
                        // once; e.g. 2 active and 1 used give ["active stamp card", "active stamp
                        // card", "used stamp card"].
                        break;
                    } else if (type.equalsIgnoreCase("offer_type")) {
                        TEMP = "stamp card";
                    } else {
                        continue;
                    }
                    returnList.add(TEMP);
                }
            }
        }
        // The zero-length array lets toArray allocate one of the right size.
        returnOP = returnList.toArray(returnOP);
        return returnOP;
    }

    /**
     * Builds labels in row order: each active card, then a header label followed by each used
     * card, then a header label followed by each expired card. For example, 2 active, 1 used and
     * no expired give ["active stamp card", "active stamp card", "used stamp card header", "used
     * stamp card"]. The first StampData found triggers the build and return; with no StampData the
     * list is empty.
     */
    private ArrayList<String> buildStatusList(List<?> items) {
        ArrayList<String> statusList = new ArrayList<>();

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof StampResponseModel.StampResponse.StampData) {
                    for (int j = 0; j < stampResponse.getActive().size(); j++) {
                        statusList.add("active stamp card");
                    }
                    if (stampResponse.getUsed() != null && stampResponse.getUsed().size() > 0) {
                        statusList.add("used stamp card header");
                        for (int j = 0; j < stampResponse.getUsed().size(); j++) {
                            statusList.add("used stamp card");
                        }
                    }
                    if (stampResponse.getExpired() != null && stampResponse.getExpired().size() > 0) {
                        statusList.add("expired stamp card header");
                        for (int j = 0; j < stampResponse.getExpired().size(); j++) {
                            statusList.add("expired stamp card");
                        }
                    }
                    return statusList;
                }
            }
        }
        return statusList;
    }

    private void showDeleteDialog(int position) {

        // Returns without a dialog when the fragment is not attached to a context.
        if (getContext() == null) {
            return;
        }

        final Dialog dialog1 = new Dialog(getContext());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.delete_popup);

        Button no = dialog1.findViewById(R.id.btn_dismiss);
        Button yes = dialog1.findViewById(R.id.btn_delete);
        TextView textView = dialog1.findViewById(R.id.messageTextDown);
        textView.setText(getResources().getString(R.string.delete_stamp_confirmation));
        textView.setTypeface(AppUtils.loadTypeface(getActivity(), "R3"));
        no.setTypeface(AppUtils.loadTypeface(getContext(), "Lato_semi_bold"));
        yes.setTypeface(AppUtils.loadTypeface(getContext(), "Lato_semi_bold"));

        // Both handlers capture the clicked position, so they act on the row that opened the
        // dialog.
        no.setOnClickListener(v -> onDismissClicked(dialog1, position, v));

        yes.setOnClickListener(v -> onDeleteClicked(position, dialog1, v));

        // The transparent background and bottom gravity with full width make the dialog show as a
        // bottom sheet.
        Objects.requireNonNull(dialog1.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.BOTTOM);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        dialog1.setTitle(null);
        dialog1.setCanceledOnTouchOutside(true);
        // Applies the enter and exit animation style to the dialog window.
        dialog1.getWindow().getAttributes().windowAnimations = R.style.animationName;
        dialog1.show();

    }

    private void onDismissClicked(Dialog dialog, int position, View view) {
        // Acting only while the dialog is showing means a second tap after dismissal does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
            adapter.trackSelection(position);
            try {
                // A failure while reading the card or sending the event is printed and does not
                // undo the dismissal.
                StampData stamp = (StampData) items.get(position);
                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", "dismiss delete action", "my_rewards",
                        "clicked_dismiss_button", "" + stamp.getId(), "stamp card",
                        "my_rewards", "stamp_cards", "Delete Stamp Card");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onDeleteClicked(int position, Dialog dialog, View view) {
        // Sends the card id as a string, its status and a fixed kind label to the presenter. The
        // id is also stored as AppState search text before the dialog closes.
        StampData stampdata = (StampData) items.get(position);
        rewardsPresenter.deleteItem(stampdata.getId() + "", stampdata.getStampCardStatus(), "stampdata");
        AppState.getInstance().setSearchText(stampdata.getId() + "");
        dialog.dismiss();
    }

    /**
     * Private, so newInstance is the only way to supply the data source.
     */
    private void setDataSource(TextListener datasource) {
        this.dataSource = datasource;
    }


    /**
     * The argument is unused; the same three fixed values are written on every call.
     */
    public void setAnalyticsState(String activityState) {
        AppState.getInstance().setSelectedCategory("stamp_cards");
        AppState.getInstance().setSelectedSubCategory("my_rewards");
        AppState.getInstance().setSelectedBrand("Stamp Cards List");
    }
}
