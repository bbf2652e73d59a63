/*
 * Shows the signed-in user's saved promotions in a vertical list and reports analytics about what
 * is on screen. The presenter is built first in onCreateView and fills the list through
 * showPromotion, which keeps the raw response, and then showRewards, which hands the rows to the
 * adapter. Row taps come back through OnItemCLick as an operation string, which opens details,
 * asks before deleting, or saves or removes a promotion through the presenter. Impression tracking
 * maps adapter positions to promotion ordinals and statuses. It relies on promotionResponse being
 * set before showRewards runs. The fragment registers itself with NotifyModel in onResume and
 * unregisters in onDestroyView.
 */
package com.priralin.plus.view.discover.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.analytics.MyRewardsTracker;
import com.priralin.plus.analytics.OfferTracker;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.ErrorMessageFactory;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.DealsResponseModel;
import com.priralin.plus.model.discover.responsemodel.PromotionInRewardResponseModel.PromotionResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionInRewardResponseModel.PromotionResponse.PromotionData;
import com.priralin.plus.model.discover.responsemodel.StampHeader;
import com.priralin.plus.model.discover.responsemodel.StampResponseModel;
import com.priralin.plus.discover.contract.RewardContract;
import com.priralin.plus.discover.presenter.RewardsPresenter;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.adapter.RewardsAdapter;
import com.priralin.plus.widget.ErrorOverlay;
import com.priralin.plus.widget.LoadingOverlay;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PromotionListFragment extends BaseMapFragment implements View.OnClickListener, ToggleListener,ItemClickListener , RewardContract.RewardView {
    private final String TAG = PromotionListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private RewardsAdapter promotionAdapter;
    /**
     * Row objects handed to the adapter at construction, which may mix PromotionData rows with
     * StampHeader rows; position-based lookups elsewhere read from this list.
     */
    private List<Object> promotions = new ArrayList<>();
    private View emptyView;
    private LoadingOverlay noNetworkLayout;
    private ErrorOverlay errorLayout;
    private RewardsPresenter rewardsPresenter;
    /**
     * Last response passed to showPromotion; the status builders read its active and expired
     * counts, so it must be set before showRewards triggers tracking.
     */
    private PromotionResponse promotionResponse;
    private TextListener listener;
    private Context context;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter positions, as strings, of rows that are not StampHeader. A row's index in this list
     * is its ordinal among promotions, e.g. rows [P, P, Header, P] give ["0","1","3"], so position
     * 3 is promotion index 2.
     */
    private List<String> promotionIndexes = new ArrayList<>();

    public static PromotionListFragment newInstance(TextListener listener) {
        PromotionListFragment fragment = new PromotionListFragment();
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Requires the row at position to be a PromotionData with a numeric status, because the status
     * is parsed to an int before the delete call. The dialog is closed after the presenter request
     * is issued.
     */
    private void onDeleteConfirmed(int position, Dialog dialog, View v) {
        PromotionData promotion = (PromotionData) promotions.get(position);
        rewardsPresenter.deleteItem(String.valueOf(promotion.getId()), Integer.parseInt(promotion.getStatus()), "remove_promotion");
        dialog.dismiss();
    }

    private void onDismissClicked(Dialog dialog, int position, View v) {
        // Dismissing only acts while the dialog is still visible, so a second tap on an already
        // closed dialog neither reselects the row nor sends a second tracking event.
        if (dialog.isShowing()) {
            dialog.dismiss();
            promotionAdapter.trackSelection(position);
            // A tracking failure, such as a non-promotion row at this position, is printed and
            // swallowed so it cannot affect the dismissal.
            try {
                PromotionData promotion = (PromotionData) promotions.get(position);
                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction",
                        "dismiss delete action", "my_rewards",
                        "clicked_dismiss_button", promotion.getId() + "", "promotion",
                        "my_rewards", "promotions", "Delete promotion");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one impression event for the promotion rows currently on screen, skipping StampHeader
     * rows. For each visible promotion it collects the id, merchant name, title, 1-based ordinal
     * among promotions, and status. The status comes from buildStatusList, whose entries line up
     * with adapter positions. Any exception, such as a position past the end of the status list,
     * is printed and the event is dropped.
     */
    private void sendOfferImpressions(RecyclerView recyclerView) {
        try {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            ArrayList<String> deal_impressions_list = new ArrayList<>();
            ArrayList<String> deal_list = new ArrayList<>();
            ArrayList<String> deal_images = new ArrayList<>();
            ArrayList<String> deal_index_list = new ArrayList<>();
            ArrayList<String> deal_status_list = new ArrayList<>();
            // Built from the adapter's own items so that index i here matches adapter position i,
            // which the status lookup in the second loop depends on.
            ArrayList<String> list = buildStatusList(((RewardsAdapter) recyclerView.getAdapter()).getItems());
            List<String> status_list = new ArrayList<>(list);
            // First pass records which adapter positions hold promotions, so the ordinal sent
            // below ignores header rows.
            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                if (!(((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i) instanceof StampHeader)) {
                    promotionIndexes.add(String.valueOf(i));
                }
            }
            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                if ((i >= firstVisibleItem) && (i <= lastVisibleItem)) {
                    if (!(((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i) instanceof StampHeader)) {
                        deal_impressions_list.add(((PromotionData) ((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i)).getId() + "");
                        deal_list.add(AppUtils.trimWhitespace(((PromotionData) ((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i)).getMerchantName().trim()));
                        deal_images.add(AppUtils.trimWhitespace(((PromotionData) ((RewardsAdapter) recyclerView.getAdapter()).getItems().get(i)).getTitle().trim()));
                        // The ordinal is 1-based: with promotionIndexes ["0","1","3"], visible
                        // position 3 yields index 2, which is sent as "3".
                        if (promotionIndexes.contains(String.valueOf(i)))
                            deal_index_list.add(String.valueOf(promotionIndexes.indexOf(String.valueOf(i)) + 1));
                        deal_status_list.add(status_list.get(i));
                    }
                }
            }

            // findFirstVisibleItemPosition returns -1 when no row is laid out yet; in that case
            // nothing is reported, even though the lists were built.
            if (firstVisibleItem != -1) {
                new OfferTracker(context).trackStampCardsOfferImpression("offer impression", deal_impressions_list.toArray(), deal_list.toArray(), deal_images.toArray(), deal_index_list.toArray(), deal_status_list.toArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one analytics field per PromotionData row, chosen by arrayName, skipping
     * non-promotion rows. An unrecognised name gives an empty array, as does a null or empty list.
     */
    private String[] buildOfferArray(List<?> promotionList, String arrayName) {
        ArrayList<String> lists = new ArrayList<>();
        if (promotionList != null && promotionList.size() > 0) {
            for (int i = 0; i < promotionList.size(); i++) {
                if (promotionList.get(i) instanceof PromotionData) {
                    PromotionData data = (PromotionData) promotionList.get(i);
                    if (arrayName.equalsIgnoreCase("offer_impressions_list"))
                        lists.add(data.getMerchantName());
                    else if (arrayName.equalsIgnoreCase("offer_category"))
                        lists.add(data.getType() + "");
                    else if (arrayName.equalsIgnoreCase("offer_expirydate"))
                        lists.add(data.getExpiryDate());
                    else if (arrayName.equalsIgnoreCase("offer_id"))
                        lists.add(data.getId() + "");
                    else if (arrayName.equalsIgnoreCase("offer_name"))
                        lists.add(AppUtils.trimWhitespace(data.getTitle().trim()));
                    else if (arrayName.equalsIgnoreCase("offer_status")) {
                        for (int j = 0; j < promotionResponse.getActive().size(); j++) {
                            lists.add("active promotion");
                        }
                        for (int k = 0; k < promotionResponse.getExpired().size(); k++) {
                            lists.add("expired promotion");
                        }
                        break;
                    } else if (arrayName.equalsIgnoreCase("offer_type")) {
                        lists.add("promotion");
                    }
                }
            }
        }
        return lists.toArray(new String[0]);
    }

    /**
     * Method-reference target for the zero-delay post in showRewards, so the impression pass runs
     * as a later message on the main thread instead of inside showRewards.
     */
    private void sendImpressionsDelayed() {
        sendOfferImpressions(recyclerView);
    }

    /**
     * Builds a status string for each adapter position, in the order the list shows them: active
     * promotions, then, if any expired promotions exist, one "expired promotion header" entry
     * followed by one entry per expired promotion. For example, 2 active and 1 expired give
     * [active, active, expired promotion header, expired promotion], so index 2 falls on the
     * header row. It is built once, at the first PromotionData row, and is empty if the list holds
     * no promotions.
     */
    private ArrayList<String> buildStatusList(List<?> promotionList) {
        ArrayList<String> list = new ArrayList<>();
        if (promotionList != null && promotionList.size() > 0) {
            for (int i = 0; i < promotionList.size(); i++) {
                if (promotionList.get(i) instanceof PromotionData) {
                    // getActive() is read without a null check, unlike getExpired() below.
                    for (int j = 0; j < promotionResponse.getActive().size(); j++) {
                        list.add("active promotion");
                    }
                    if (promotionResponse.getExpired() != null && promotionResponse.getExpired().size() > 0) {
                        list.add("expired promotion header");
                        for (int k = 0; k < promotionResponse.getExpired().size(); k++) {
                            list.add("expired promotion");
                        }
                    }
                    break;
                }
            }
        }
        return list;
    }

    private void initViews(View v) {
        // Both overlays receive this fragment as their click callback, which routes the retry and
        // no-network taps into OnItemCLick.
        noNetworkLayout = new LoadingOverlay(v, this);
        errorLayout = new ErrorOverlay(v, this);
        recyclerView = v.findViewById(R.id.rv_promotion);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Rows keep top-to-bottom order, so the expired header stays above its promotions. The
        // impression positions use adapter indexes.
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reports row taps back to this fragment through OnItemCLick.
        promotionAdapter = new RewardsAdapter(getActivity(), promotions, PromotionListFragment.this);
        recyclerView.setAdapter(promotionAdapter);
        emptyView = v.findViewById(R.id.ll_non_promotion);
        TextView tv_promotion = v.findViewById(R.id.tv_ohsnap);
        tv_promotion.setTypeface(AppUtils.loadTypeface(getActivity(), "L2"));
        tv_promotion = v.findViewById(R.id.tv_norewardsyet);
        tv_promotion.setTypeface(AppUtils.loadTypeface(getActivity(), "R3"));
        // Impressions are re-sent each time scrolling comes to rest, so each settled viewport is
        // reported separately. The other states only log.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    switch (recyclerView.getScrollState()) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Reporting only happens when the first row is a promotion. On an
                            // empty list, get(0) throws, and the catch below swallows it.
                            if (((RewardsAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof PromotionData) {
                                Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                                sendOfferImpressions(recyclerView);
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_DRAGGING");
                            break;

                        case RecyclerView.SCROLL_STATE_SETTLING:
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

    private void setListener(TextListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a bottom-anchored, full-width confirmation sheet for the row at position. Delete
     * calls the presenter and dismiss only tracks; both close the dialog. Tapping outside cancels
     * it without any tracking.
     */
    private void showDeleteDialog(int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_popup);
        Button btn_dismiss = dialog.findViewById(R.id.btn_dismiss);
        Button btn_delete = dialog.findViewById(R.id.btn_delete);
        TextView tv_delete = dialog.findViewById(R.id.messageTextDown);
        tv_delete.setText(getResources().getString(R.string.delete_promotion_confirmation));
        tv_delete.setTypeface(AppUtils.loadTypeface(getContext(), "R3"));
        btn_dismiss.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));
        btn_delete.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));
        btn_dismiss.setOnClickListener(v -> onDismissClicked(dialog, position, v));
        btn_delete.setOnClickListener(v -> onDeleteConfirmed(position, dialog, v));
        // A transparent window background lets the popup layout's own background and shape show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(true);
        // Animations are set on the window attributes before show() so the entry animation applies
        // the first time the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
        dialog.show();
    }


    private void initPresenter() {
        // The TextListener from newInstance is passed on to the presenter, so setListener must run
        // before onCreateView, which newInstance ensures.
        rewardsPresenter = new RewardsPresenter(getActivity(), listener);
        rewardsPresenter.setView(this);
    }

    @Override
    public void onResume() {
        Logger.logInfo(TAG, "onResume");
        // Registered on resume and cleared in onDestroyView, so NotifyModel only calls back while
        // this fragment has a view.
        NotifyModel.getInstance().setMyRewardsStampListener(this);
        super.onResume();
    }


    @Override
    public void showLoading() {
        showProgressDialog(getActivity());
    }

    @Override
    public void OnItemCLick(int position, String operation) {
        try {
            // Retry shows the progress dialog and reloads. The presenter is expected to hide it
            // again through hideLoading.
            if (operation.equalsIgnoreCase("re_try_request")) {
                showLoading();
                AppUtils.dismissNetworkSnackbar();
                rewardsPresenter.loadPromotions();
            } else if (operation.equalsIgnoreCase("no_network")) {
                AppUtils.dismissNetworkSnackbar();
            } else if (operation.equalsIgnoreCase("PromotionDeleteLayout")) {
                showDeleteDialog(position);
            } else if (operation.equalsIgnoreCase("discover_promotion")) {
                // The deals listener is cleared and this fragment re-registered as the stamp
                // listener before the detail screen opens.
                NotifyModel.getInstance().setMyRewardsdealsListener(null);
                NotifyModel.getInstance().setMyRewardsStampListener(this);
                String sortType = "";
                // sortType is the 0-based ordinal among promotions (position 3 with ["0","1","3"]
                // gives "2"), or an empty string when the position was never recorded by an
                // impression pass.
                if (promotionIndexes.contains(String.valueOf(position)))
                    sortType = String.valueOf(promotionIndexes.indexOf(String.valueOf(position)));
                AppState.getInstance().setSortType(sortType);
                Bundle bundle = new Bundle();
                PromotionData promotion = (PromotionData) promotions.get(position);
                Intent intent = new Intent(context, StampCardDetailActivity.class);
                bundle.putString("stamp_title", "");
                bundle.putString("stamp_sub_title", "");
                bundle.putString("promotion_type", promotion.getStatus());
                bundle.putString("promotion_id", String.valueOf(promotion.getId()));
                bundle.putString("detail_screen_type", "promotion_card_detail");
                bundle.putString("detail_screen_source", "my_rewards");
                intent.putExtra("stamp_bundle", bundle);
                context.startActivity(intent);
            }else if(operation.equalsIgnoreCase("stampStatus")){
                Bundle bundle = new Bundle();
                PromotionData promotion = (PromotionData) promotions.get(position);
                Intent intent = new Intent(context, StampCardDetailActivity.class);
                bundle.putString("stamp_title", "");
                bundle.putString("stamp_sub_title", "");
                bundle.putString("promotion_type", promotion.getStatus());
                bundle.putString("promotion_id", String.valueOf(promotion.getId()));
                bundle.putString("detail_screen_type", "promotion_card_detail");
                bundle.putString("detail_screen_source", "my_rewards");
                intent.putExtra("stamp_bundle", bundle);
                context.startActivity(intent);
            } else if (operation.equalsIgnoreCase("save_promotion")) {
                // With neither an access id nor a user token stored, a fatal "S001" error is
                // raised instead of calling the API.
                if (Prefs.getString("pref_access_id", "").isEmpty()
                        && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                    ErrorMessageFactory.getInstance(getActivity()).handleFatalError(getContext(), "S001");
                } else {
                    PromotionData promotion = (PromotionData) promotions.get(position);
                    // Status "2" sends a remove request and "1" sends a save request. Any other
                    // status does nothing.
                    if (promotion.getStatus().equalsIgnoreCase("2"))
                        rewardsPresenter.deleteItem(String.valueOf(promotion.getId()), Integer.parseInt(promotion.getStatus()), "remove_promotion");
                    else if (promotion.getStatus().equalsIgnoreCase("1"))
                        rewardsPresenter.deleteItem(String.valueOf(promotion.getId()), Integer.parseInt(promotion.getStatus()), "save_promotion");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_promotion_in_rewards, container, false);
        // The context is stored before the presenter and views are built, since both use the
        // activity and the click handlers use this field later to start activities.
        context = getActivity();
        initPresenter();
        initViews(v);
        Logger.logInfo(TAG, "onCreateView");
        return v;
    }

    /**
     * Reloads the list from the server, for example after a detail screen or dialog closes.
     */
    void onClose() {
        rewardsPresenter.loadPromotions();
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest requestType, boolean show) {
        if (show) {
            // The failed request type is saved in the inherited field, presumably so a retry knows
            // what to repeat. Showing the overlay does not null-check errorLayout; only the hide
            // branch does.
            failedRequest = requestType;
            errorLayout.layout.setVisibility(View.VISIBLE);
        } else {
            if (errorLayout == null) return;
            errorLayout.layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showDeal(DealsResponseModel.DealsResponse dealsResponse) {

    }

    @Override
    public void showPromotion(PromotionResponse promotionResponse) {
        this.promotionResponse = promotionResponse;
    }

    @Override
    public void showStamp(StampResponseModel.StampResponse stampResponse) {

    }

    @Override
    public void showRewards(List<?> rewards) {
        // A non-empty list replaces the adapter contents and fires a "viewed" event with
        // per-promotion expiry, id, name and status arrays. An empty list only swaps in the
        // empty-state view, with no tracking.
        if (rewards.size() > 0) {
            promotionAdapter.replaceItems(rewards);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            try {
                new MyRewardsTracker(context).trackMyRewardInteraction("my rewards",
                        buildOfferArray(rewards, "offer_expirydate"),
                        buildOfferArray(rewards, "offer_id"), buildOfferArray(rewards, "offer_name"),
                        buildOfferArray(rewards, "offer_status"), "promotion", "promotion", "Promotion List",
                        "viewed_promotion_list");
                // A zero delay still defers the impression pass to a later main-thread message,
                // giving the RecyclerView a chance to lay out the new rows so the visible range is
                // not -1.
                new Handler().postDelayed(this::sendImpressionsDelayed, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onToggle(boolean requestFailed) {
        rewardsPresenter.loadPromotions();
    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment currentFragment) {
        // Connectivity changes only toggle the offline overlay when the reported current fragment
        // is a StampCardsFragment.
        if (currentFragment instanceof StampCardsFragment) {
            if (noNetworkLayout != null) {
                noNetworkLayout.layout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void showRewardError(String message) {

    }

    /**
     * The argument means "connected": true hides the offline overlay and false shows it.
     */
    void setNoNetworkVisible(boolean value) {
        if (noNetworkLayout != null) {
            noNetworkLayout.layout.setVisibility(value ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void hideRewards() {
        rewardsPresenter.loadPromotions();
    }


    @Override
    public void showError(String message) {

    }

    @Override
    public void onDestroyView() {
        Logger.logInfo(TAG, "onDestroyView");
        NotifyModel.getInstance().setMyRewardsStampListener(null);
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {

    }
}
