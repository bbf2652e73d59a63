/*
 * Shows the user's saved deals in a vertical list, loads and reloads them through a
 * RewardsPresenter, and sends list-view and offer-impression events to analytics. onCreateView
 * builds the presenter with the callback given to newInstance, then sets up the recycler, adapter
 * and scroll listener. The presenter reports back through the RewardView methods: showDeal stores
 * the grouped deals response and showRewards fills the adapter. Row taps come back through
 * OnItemCLick as a status string that picks an action such as reload, delete or opening a detail
 * screen. The status lists used for tracking are built from the stored response, so showDeal must
 * have run before showRewards delivers deal rows.
 */
package com.priralin.plus.view.aquisition.base;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.analytics.MyRewardsTracker;
import com.priralin.plus.analytics.OfferTracker;
import com.priralin.plus.callbacks.EnabledListener;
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
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.account.DiscoverDetailFragment;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.adapter.RewardsAdapter;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the presenter's view, the adapter's click listener and a listener registered with
 * NotifyModel; view-bound fields stay null until onCreateView has run.
 */
public class DealsCardFragment extends BaseMapFragment implements ToggleListener, ItemClickListener, EnabledListener, RewardContract.RewardView, EchossCallback {

    private static final String TAG = DealsCardFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private LoadingOverlay2 emptyStateOverlay;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private RewardsPresenter rewardsPresenter;
    /**
     * Receives the items list at construction and later gets new rows through replaceItems in
     * showRewards.
     */
    private RewardsAdapter adapter;
    /**
     * OnItemCLick and the delete handlers index this list by adapter position and cast the entry
     * to DealsData, so the entry at that position must be a deal row.
     */
    private List<Object> items = new ArrayList<>();
    private LoadingOverlay loadingOverlay;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set only through newInstance and passed to the presenter in initPresenter, so it must be set
     * before the view is created.
     */
    private TextListener callback;
    /**
     * Holds the hosting activity from onCreateView; it is used to start detail screens, show
     * snackbars and build the analytics trackers.
     */
    private Context context;
    /**
     * Grouped deals (active, locked, used, expired) from the last showDeal call; both status-list
     * builders read its groups.
     */
    private DealsResponseModel.DealsResponse dealsResponse;

    /**
     * Stores the callback on the new fragment before any view exists, so initPresenter can pass it
     * on to the presenter.
     */
    public static DealsCardFragment newInstance(TextListener callback) {
        DealsCardFragment dashboardFragment = new DealsCardFragment();
        dashboardFragment.setCallback(callback);
        return dashboardFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.deals_card_fragment, container, false);
        context = getActivity();
        initPresenter();
        initViews(root);
        // The screen name is not read; the call only writes this screen's category values into
        // AppState.
        trackScreenView("");
        return root;
    }

    private void initPresenter() {
        // The presenter is built in the view-creation method, so every method that uses rewardsPresenter
        // needs the view to have been created first.
        rewardsPresenter = new RewardsPresenter(getActivity(), callback);
        // Registers this fragment so the presenter's results arrive through showRewards, showDeal,
        // showButtonState and the other view methods.
        rewardsPresenter.setView(this);
    }

    @Override
    public void onResume() {
        Logger.logInfo(TAG, "onResume");
        // Registers only when the fragment in rootLayout is a DealsCardFragment, so this screen
        // does not take the deals listener while another fragment sits in that container.
        if (AppUtils.findFragment(getActivity(), R.id.rootLayout) instanceof DealsCardFragment) {
            NotifyModel.getInstance().setMyRewardsdealsListener(DealsCardFragment.this);
        }
        super.onResume();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showLoading() {
        showProgressDialog(getActivity());
    }

    private void initViews(View root) {
        loadingOverlay = new LoadingOverlay(root, this);
        // Two overlays: loadingOverlay follows connectivity in onFragmentResult, and
        // emptyStateOverlay is shown by showButtonState when a request fails.
        emptyStateOverlay = new LoadingOverlay2(root, this);
        coordinatorLayout = root.findViewById(R.id.Cordinatorll);
        //Set up recycler view.
        recyclerView = root.findViewById(R.id.StampList);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The second layout manager setting keeps rows in top-to-bottom order. trackVisibleOfferImpressions
        // reads the first and last visible positions from this manager.
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = root.findViewById(R.id.ll_nonStamp);
        TextView tvTitle = root.findViewById(R.id.tv_ohsnap);
        tvTitle.setTypeface(AppUtils.loadTypeface(getActivity(), "L2"));
        TextView tvMsg = root.findViewById(R.id.tv_norewardsyet);
        tvMsg.setTypeface(AppUtils.loadTypeface(getActivity(), "R3"));
        adapter = new RewardsAdapter(getActivity(), items, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(Objects.requireNonNull(recyclerView), newState);
                // Exceptions are caught so a tracking failure while scrolling can't crash the
                // list; an empty adapter makes get(0) throw and ends up here.
                try {
                    switch (recyclerView.getScrollState()) {
                        case 0: // The RecyclerView is not currently scrolling.
                            // Impressions are sent only when the first row is a deal, which is
                            // also the layout buildStatusList assumes, since it gives active deals
                            // no header entry.
                            if (((RewardsAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof DealsResponseModel.DealsResponse.DealsData) {
                                Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                                trackVisibleOfferImpressions(recyclerView);
                            }
                            break;
                        case 1: // The RecyclerView is currently being dragged by outside input such as user touch input.
                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_DRAGGING");
                            break;

                        case 2: // The RecyclerView is currently animating to a final position while not under outside control.
                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_SETTLING");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void setCallback(TextListener callback) {
        this.callback = callback;
    }

    /**
     * Dismisses the presenter's dialog first. The first element is an error code: "ES06" shows the
     * try-again dialog and any other code shows the stamp error dialog, so the array needs at
     * least one element.
     */
    @Override
    public void onError(String[] data) {
        rewardsPresenter.dismissDialog();
        if (data[0].equals("ES06")) {
            DialogHelper.showTryAgainDialog(getActivity());
        } else {
            DialogHelper.showStampErrorDialog(getActivity());
        }

    }

    @Override
    public void onStamp(String data) {
        rewardsPresenter.dismissDialog();
    }

    @Override
    public void onBeforeStamp() {
        // INVISIBLE keeps the right image's space in the layout while the left image is shown.
        rewardsPresenter.imageRight.setVisibility(View.INVISIBLE);
        rewardsPresenter.imageLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitSuccess() {
        hideProgress();
    }

    @Override
    public void onDestroyView() {
        Logger.logInfo(TAG, "onDestroy");
        // Clears the deals listener so NotifyModel no longer calls into this fragment once its
        // views are gone.
        NotifyModel.getInstance().setMyRewardsdealsListener(null);
        super.onDestroyView();
    }

    /**
     * Compares the status with equalsIgnoreCase, so case does not matter; a status that matches no
     * branch does nothing. The position is used as an index into items.
     */
    @Override
    public void OnItemCLick(int position, String status) {
        if (status.equalsIgnoreCase("re_try_request")) {
            // Shows progress and clears the network snackbar before asking the presenter to load
            // the deals again.
            showLoading();
            AppUtils.dismissNetworkSnackbar();
            rewardsPresenter.loadDeals();
        } else if (status.equalsIgnoreCase("no_network")) {
            AppUtils.dismissNetworkSnackbar();
        } else if (status.equalsIgnoreCase("DealsDeleteLayout")) {
            showDeleteDialog(position);
        } else if (status.equalsIgnoreCase("stampStatus")) {
            // The tapped position is saved in AppState as a string before the detail screen opens.
            AppState.getInstance().setSortType(String.valueOf(position));
            DealsResponseModel.DealsResponse.DealsData dealsData = (DealsResponseModel.DealsResponse.DealsData) items.get(position);
            Bundle bundle = new Bundle();
            Intent stampDetailIntent = new Intent(context, StampCardDetailActivity.class);
            bundle.putString("stamp_title", "");
            bundle.putString("stamp_sub_title", "");
            // Status and id are sent as strings, and both text fields are sent empty; the detail
            // activity reads all of them from the "stamp_bundle" extra.
            bundle.putString("stamp_status", "" + dealsData.getStatus());
            bundle.putString("stamp_id", "" + dealsData.getId());
            bundle.putString("detail_screen_type", "deals_detail");
            bundle.putString("detail_screen_source", "my_rewards");
            stampDetailIntent.putExtra("stamp_bundle", bundle);
            context.startActivity(stampDetailIntent);
        } else if (status.equalsIgnoreCase("imgPromocode")) {
            AppUtils.showSnackbar(context, context.getResources().getString(R.string.promo_code_copy), R.color.snackbar_green, coordinatorLayout);
        } else if (status.equalsIgnoreCase("dealsDetails")) {
            // Same launch as the "stampStatus" branch, but it first makes this fragment the deals
            // listener again and clears the stamp listener.
            NotifyModel.getInstance().setMyRewardsdealsListener(DealsCardFragment.this);
            NotifyModel.getInstance().setMyRewardsStampListener(null);
            AppState.getInstance().setSortType(String.valueOf(position));
            DealsResponseModel.DealsResponse.DealsData dealsData = (DealsResponseModel.DealsResponse.DealsData) items.get(position);
            Bundle bundle = new Bundle();
            Intent stampDetailIntent = new Intent(context, StampCardDetailActivity.class);
            bundle.putString("stamp_title", "");
            bundle.putString("stamp_sub_title", "");
            bundle.putString("stamp_status", "" + dealsData.getStatus());
            bundle.putString("stamp_id", "" + dealsData.getId());
            bundle.putString("detail_screen_type", "deals_detail");
            bundle.putString("detail_screen_source", "my_rewards");
            stampDetailIntent.putExtra("stamp_bundle", bundle);
            context.startActivity(stampDetailIntent);
        } else if (status.equalsIgnoreCase("fetch_user_data")) {
            rewardsPresenter.loadUserData();
        } else if (status.equalsIgnoreCase("DEAL_FIRST_STAMP")) {
            Bundle bundle = new Bundle();
            // Opens DiscoverDetailFragment with ID 4 and the "stampCardTag" tag, and hands it to
            // replaceFragment with this status and the rootLayout id.
            bundle.putInt("ID", 4);
            bundle.putString("tag", "stampCardTag");
            DiscoverDetailFragment fragment = new DiscoverDetailFragment();
            fragment.setArguments(bundle);
            fragment.setCallback(this, null);
            DealsCardFragment.this.replaceFragment(fragment, status, R.id.rootLayout, getActivity());
        }
    }

    private void onDeleteDealClicked(int position, Dialog dialog, View view) {
        DealsResponseModel.DealsResponse.DealsData dealsData = (DealsResponseModel.DealsResponse.DealsData) (items.get(position));
        // Sends the deal's id, its status and the kind "dealdata" to the presenter, stores the id
        // in AppState's search text, then closes the dialog.
        rewardsPresenter.deleteItem(String.valueOf(dealsData.getId()), dealsData.getStatus(), "dealdata");
        AppState.getInstance().setSearchText("" + dealsData.getId());
        dialog.dismiss();
    }

    private void onDismissDeleteClicked(Dialog dialog, int position, View view) {
        // Acts only while the dialog is still showing, so a second tap after it closes sends no
        // second event.
        if (dialog.isShowing()) {
            dialog.dismiss();
            adapter.trackSelection(position);
            // Analytics errors are caught so the dismiss has already happened even if tracking
            // fails.
            try {
                DealsResponseModel.DealsResponse.DealsData dealsData = (DealsResponseModel.DealsResponse.DealsData) items.get(position);
                InteractionTracker interactionTracker = new InteractionTracker(context);
                interactionTracker.trackRedemptionFlowInteraction("redemption flow interaction", "dismiss delete action", "my_rewards", "clicked_dismiss_button", dealsData.getId() + "", "deal", "my_rewards", "deals", "Delete Deal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showRewards(List<?> items) {
        // An empty list shows emptyView and hides the recycler. INVISIBLE keeps layout space,
        // whereas GONE would not.
        if (items.size() > 0) {
            adapter.replaceItems(items);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            try {
                MyRewardsTracker myRewardsTracker = new MyRewardsTracker(context);
                // The four arrays come from buildOfferFieldValues; the status array has one entry
                // per deal in dealsResponse, not per row shown.
                myRewardsTracker.trackMyRewardInteraction("my rewards", buildOfferFieldValues(items, "offer_expirydate"), buildOfferFieldValues(items, "offer_id"), buildOfferFieldValues(items, "offer_name"), buildOfferFieldValues(items, "offer_status"), "deal", "deals", "Deals List", "viewed_deals_list");
                // A zero delay still posts the impression call to a later message on this thread's
                // looper instead of running it during the adapter update.
                new Handler().postDelayed(() -> postImpressionTracking(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void postImpressionTracking() {
        trackVisibleOfferImpressions(recyclerView);
    }

    @Override
    public void showStamp(StampResponseModel.StampResponse stampList) {

    }

    @Override
    public void showDeal(DealsResponseModel.DealsResponse deal) {
        // Only stores the response; the rows come in through showRewards, and both status builders
        // need this value first.
        this.dealsResponse = deal;
    }

    @Override
    public void showPromotion(PromotionInRewardResponseModel.PromotionResponse promotionList) {

    }

    @Override
    public void showError(String error) {

    }

    /**
     * The flag is ignored; every toggle reloads the deals.
     */
    @Override
    public void onToggle(boolean error) {
        hideRewards();
    }

    @Override
    public void onEnabled(boolean error) {

    }

    /**
     * Hides nothing here: it asks the presenter to load the deals again.
     */
    @Override
    public void hideRewards() {
        rewardsPresenter.loadDeals();
    }


    @Override
    public void showRewardError(String merchant) {
        // Builds the message from three string resources with the merchant name between them and
        // sends it with the error colour to NotifyModel's listener, which must be set.
        NotifyModel.getInstance().getListener().onEvent(
                getResources().getString(R.string.on_no_msg) + " " +
                        getResources().getString(R.string.this_coupan_for) + " " + merchant + " " +
                        getResources().getString(R.string.fully_redeem_msg), R.color.error_msg, coordinatorLayout);
    }

    /**
     * Detaches the presenter's web view from its parent, which is cast to RelativeLayout, so that
     * parent must be one.
     */
    @Override
    public void onClose() {
        ((RelativeLayout) rewardsPresenter.webView.getParent()).removeView(rewardsPresenter.webView);
    }

    /**
     * Unlike reloadDeals, any exception is caught and printed, including the NullPointerException
     * thrown when the presenter does not yet exist because onCreateView has not run.
     */
    public void retryLoadAfterError() {
        try {
            rewardsPresenter.loadDeals();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reloadDeals() {
        rewardsPresenter.loadDeals();
    }

    public void setRewardsFlag()
    {
        // Sets a static, app-wide flag in AppConstants, so it outlives this fragment.
        AppConstants.isRequestingPermission = true;
    }

    /**
     * Builds parallel arrays for the rows between the first and last visible positions, inclusive,
     * and skips StampHeader rows. If nothing is visible both positions are -1, no index matches,
     * and empty arrays are still tracked.
     */
    private void trackVisibleOfferImpressions(RecyclerView recyclerView) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        List<Object> eventNameList = new ArrayList<>();
        List<Object> merchantNameList = new ArrayList<>();
        List<Object> offerTitleList = new ArrayList<>();
        List<Object> offerPositionList = new ArrayList<>();
        List<Object> dealStatusList = new ArrayList<>();
        List<Object> dealStatuses = new ArrayList<>(buildStatusList(((RewardsAdapter) recyclerView.getAdapter()).getItems()));
        List<Object> tempList = new ArrayList<>();
        // tempList holds the indexes of non-header rows as strings. A row's offer position is its
        // place in that list plus one. For example, with rows deal, deal, header, deal, tempList
        // is "0","1","3", so row 3 is reported as offer 3.
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            if (!(((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i) instanceof StampHeader)) {
                tempList.add(String.valueOf(i));
            }
        }
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            if (i >= firstVisibleItem && i <= lastVisibleItem) {
                if (!(((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i) instanceof StampHeader)) {
                    // Every row that is not a StampHeader is cast to DealsData; the merchant name
                    // and title are trimmed and then passed through trimWhitespace.
                    eventNameList.add(((DealsResponseModel.DealsResponse.DealsData) ((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i)).getId() + "");
                    merchantNameList.add(AppUtils.trimWhitespace(((DealsResponseModel.DealsResponse.DealsData) ((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i)).getMerchantName().trim()));
                    offerTitleList.add(AppUtils.trimWhitespace(((DealsResponseModel.DealsResponse.DealsData) ((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i)).getTitle().trim()));
                    if (tempList.contains(String.valueOf(i))) {
                        offerPositionList.add(String.valueOf(tempList.indexOf(String.valueOf(i)) + 1));
                    }
                    // dealStatuses is indexed by adapter position, so its order must match the
                    // rows. For example, with 2 active deals and 1 locked deal it reads active,
                    // active, locked header, locked, and row 3 gets "locked deal".
                    dealStatusList.add(dealStatuses.get(i));
                }
            }
        }
        OfferTracker offerTracker = new OfferTracker(context);
        offerTracker.trackDealsListOfferImpression("offer impression", eventNameList.toArray(), merchantNameList.toArray(), offerTitleList.toArray(), offerPositionList.toArray(), dealStatusList.toArray());
    }

    /**
     * Collects one field, picked by fieldType, from each DealsData in the list. A null or empty
     * list, or a fieldType that matches no branch, gives an empty array.
     */
    private String[] buildOfferFieldValues(List<?> itemList, String fieldType) {
        List<String> offerList = new ArrayList<>();
        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i) instanceof DealsResponseModel.DealsResponse.DealsData) {
                    DealsResponseModel.DealsResponse.DealsData dealsData = (DealsResponseModel.DealsResponse.DealsData) itemList.get(i);
                    if (fieldType.equalsIgnoreCase("offer_impressions_list")) {
                        offerList.add(dealsData.getEventName());
                    } else if (fieldType.equalsIgnoreCase("offer_category")) {
                        offerList.add(dealsData.getDealType() + "");
                    } else if (fieldType.equalsIgnoreCase("offer_expirydate")) {
                        offerList.add(dealsData.getExpiryDate());
                    } else if (fieldType.equalsIgnoreCase("offer_id")) {
                        offerList.add(dealsData.getId() + "");
                    } else if (fieldType.equalsIgnoreCase("offer_name")) {
                        offerList.add(AppUtils.trimWhitespace(dealsData.getTitle().trim()));
                    } else if (fieldType.equalsIgnoreCase("offer_status")) {
                        // offer_status ignores the list's order: at the first deal row it adds one
                        // label per deal in each group of dealsResponse, in active, locked, used,
                        // expired order, then stops the loop. For example, 2 active and 1 used
                        // give active, active, used.
                        for (int j = 0; j < dealsResponse.getActive().size(); j++) {
                            offerList.add("active deal");
                        }
                        for (int k = 0; k < dealsResponse.getLocked().size(); k++) {
                            offerList.add("locked deal");
                        }
                        for (int l = 0; l < dealsResponse.getUsed().size(); l++) {
                            offerList.add("used deal");
                        }
                        for (int m = 0; m < dealsResponse.getExpired().size(); m++) {
                            offerList.add("expired deal");
                        }
                        break;
                    } else if (fieldType.equalsIgnoreCase("offer_type")) {
                        offerList.add("deal");
                    }
                }
            }
        }
        return offerList.toArray(new String[0]);
    }

    /**
     * Runs once, at the first DealsData, and builds one label per adapter row from dealsResponse.
     * Active deals get no header entry. Each non-empty locked, used or expired group gets a header
     * label followed by one label per deal, matching the StampHeader rows in the adapter.
     */
    private ArrayList<String> buildStatusList(List<?> itemList) {
        ArrayList<String> dealStatusArrayList = new ArrayList<>();
        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i) instanceof DealsResponseModel.DealsResponse.DealsData) {
                    // The active group is read with no null check, while the other three groups
                    // are checked before use.
                    for (int j = 0; j < dealsResponse.getActive().size(); j++) {
                        dealStatusArrayList.add("active deal");
                    }
                    if (dealsResponse.getLocked() != null && dealsResponse.getLocked().size() > 0) {
                        dealStatusArrayList.add("locked deal header");
                        for (int j = 0; j < dealsResponse.getLocked().size(); j++) {
                            dealStatusArrayList.add("locked deal");
                        }
                    }
                    if (dealsResponse.getUsed() != null && dealsResponse.getUsed().size() > 0) {
                        dealStatusArrayList.add("used deal header");
                        for (int j = 0; j < dealsResponse.getUsed().size(); j++) {
                            dealStatusArrayList.add("used deal");
                        }
                    }
                    if (dealsResponse.getExpired() != null && dealsResponse.getExpired().size() > 0) {
                        dealStatusArrayList.add("expired deal header");
                        for (int j = 0; j < dealsResponse.getExpired().size(); j++) {
                            dealStatusArrayList.add("expired deal");
                        }
                    }
                    // Stops after the first deal row, because the labels come from dealsResponse
                    // and not from the rest of the list.
                    break;
                }
            }
        }
        return dealStatusArrayList;
    }

    /**
     * The confirm dialog is anchored to the bottom at full width with a transparent window
     * background. Tapping outside cancels it without calling onDismissDeleteClicked, so only the
     * dismiss button sends the analytics event.
     */
    private void showDeleteDialog(int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_popup);
        TextView tvBody = dialog.findViewById(R.id.messageTextDown);
        tvBody.setTypeface(AppUtils.loadTypeface(getContext(), "R3"));
        tvBody.setText(getResources().getString(R.string.delete_deals_confirmation));
        Button btnDismiss = dialog.findViewById(R.id.btn_dismiss);
        Button btnDelete = dialog.findViewById(R.id.btn_delete);
        btnDismiss.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));
        btnDelete.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));
        btnDismiss.setOnClickListener(v -> {
            onDismissDeleteClicked(dialog, position, v);
        });
        // Both handlers capture the position from when the dialog opened; the delete handler reads
        // items at that index when tapped.
        btnDelete.setOnClickListener(v -> {
            onDeleteDealClicked(position, dialog, v);
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
        dialog.show();
    }

    public void trackScreenView(String screenName) {
        // These three AppState values identify this screen as the deals list under my rewards.
        AppState.getInstance().setSelectedCategory("deals");
        AppState.getInstance().setSelectedSubCategory("my_rewards");
        AppState.getInstance().setSelectedBrand("Deals List");
    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment fragment) {
        if (loadingOverlay != null) {
            // The overlay is gone when connected and shown when disconnected; nothing happens
            // before initViews creates it.
            loadingOverlay.layout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Goes by the code: true makes the overlay GONE, and false shows it.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingOverlay != null) {
            loadingOverlay.layout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest apiRequest, boolean state) {
        // On true, the failed request is stored in the inherited failedRequest and the empty-state
        // overlay is shown. On false, both overlays are hidden, and each is null-checked first.
        if (state) {
            failedRequest = apiRequest;
            emptyStateOverlay.layout.setVisibility(View.VISIBLE);
        } else {
            if (loadingOverlay != null)
                loadingOverlay.layout.setVisibility(View.GONE);
            if (emptyStateOverlay == null)
                return;
            emptyStateOverlay.layout.setVisibility(View.GONE);

        }

    }
}
