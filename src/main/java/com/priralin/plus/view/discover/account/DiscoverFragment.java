/*
 * Runs the Discover home screen: a reversed vertical RecyclerView of sections fed by
 * DiscoverPresenter, plus a collapsible strip that shows the points balance passed to showDetail.
 * The presenter pushes each section through showSection into the adapter, and reports loading,
 * retry and error state through the view callbacks. Taps on section items return through
 * onPositionItemClick, which either opens a detail screen or sends a collect, save or remove
 * action back to the presenter. Scroll stops, onClose and showPromotionChanged work out which
 * section positions are visible and pass them to sendImpressions for analytics. The three
 * visibility lists, the balance string and the strip flag are shared state that several of these
 * callbacks read and write.
 */
package com.priralin.plus.view.discover.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.CategoryTracker;
import com.priralin.plus.analytics.EventInteractionTracker;
import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.analytics.OfferTracker;
import com.priralin.plus.analytics.PartnerTracker;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.IntResultListener;
import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.ErrorMessageFactory;
import com.priralin.plus.model.discover.LinkPointDetailModel;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverArtBoxResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverCategoryResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverDealsCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverFeaturedResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverPromotionResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.LinkPointBalanceResponseBaseModel;
import com.priralin.plus.discover.contract.DetailContract;
import com.priralin.plus.mvp.discover.presenter.DiscoverPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.b.tracking.DetailScreenTracker;
import com.priralin.plus.b.tracking.DiscoverScreenTracker;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.holder.DiscoverListViewHolder;
import com.priralin.plus.view.discover.activity.ScanQrCodeActivity;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.adapter.DiscoverSectionAdapter;
import com.priralin.plus.view.exclusiveevent.ExclusiveEventFragment;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements several listener interfaces so that the adapter, the overlays, the presenter and the
 * child fragments can all call back into this one instance. It passes itself as the listener
 * wherever it creates one of them.
 */
public class DiscoverFragment extends BaseMapFragment implements View.OnClickListener, TextListener,
        ToggleListener, PositionItemClickListener, EnabledListener,
        DetailContract.DetailView {

    /**
     * Log tag for the lifecycle messages.
     */
    private final String tag = DiscoverFragment.class.getSimpleName();
    /**
     * Assigned from getActivity in onCreateView before initViews runs, so it is null before the
     * view is created. Intents, toasts, typefaces and every tracker use it.
     */
    public Context context;
    private LoadingOverlay errorView;
    private LoadingOverlay2 loadingView;
    private FrameLayout frameRoot;
    private RecyclerView recyclerView;
    private DiscoverSectionAdapter adapter;
    /**
     * The same list is handed to the adapter. onPositionItemClick reads element `category` as the
     * List of models for one section.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private DiscoverPresenter discoverPresenter;
    private SelectionListener selectionListener;
    private IntResultListener callback;
    private LinearLayoutManager layoutManager;
    /**
     * Starts at "0", so the scroll listener keeps the top strip hidden until showDetail stores a
     * nonzero balance.
     */
    private String selectedTitle, linkPointBalance = "0";
    private RelativeLayout topStripLayout;
    private RelativeLayout slideClickLayout, mainLayout;
    private TextView linkPointStripText, linkPointText, firstLinkPointText, firstLinkStar, secondLinkPointText;
    /**
     * Adapter positions recorded at the last scroll stop or refresh. At the next idle state, only
     * positions missing from this list count as newly visible.
     */
    private ArrayList<Integer> previouslyVisible = new ArrayList<Integer>();
    /**
     * Scratch list filled at each idle scroll state and cleared once it has been copied into
     * previouslyVisible.
     */
    private ArrayList<Integer> currentlyVisible = new ArrayList<>();
    /**
     * The positions that appeared since the previous idle state. This is the only list the scroll
     * listener passes to sendImpressions.
     */
    private ArrayList<Integer> newlyVisible = new ArrayList<>();
    /**
     * True while the slide-down panel is open. Only taps on the strip or the main layout flip it,
     * and onCreateView resets it to false.
     */
    private boolean stripExpanded = false;
    /**
     * Built by showDetail and passed as a parcelable to TransactionHistoryFragment. It stays null
     * until a balance response with that shape arrives.
     */
    private LinkPointDetailModel linkPointDetail;
    private TextView dollarText;

    /**
     * Creates the fragment and attaches the given bundle as its arguments.
     */
    public static DiscoverFragment newInstance(Bundle bundle) {
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets the status bar colour as a side effect on every call, framework calls included, and
     * then returns the normal view.
     */
    @Override
    public View getView() {
        AppUtils.setStatusBarColorSafe(getActivity(), AppUtils.scaleColor(R.color.colorPrimaryDark, 0.7));
        return super.getView();
    }

    /**
     * Hides the keyboard and stops the window resizing on each resume. It also registers this
     * instance as the NotifyModel refresh listener, which onDestroyView clears again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(tag, "onResume");
        // Guarded because the fragment may be detached, in which case getActivity returns null.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        NotifyModel.getInstance().setRefreshScreenListener(DiscoverFragment.this);

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfo(tag, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(tag, "onDestroy");
    }

    /**
     * Shows the base class progress dialog against the host activity. hideLoading removes it.
     */
    @Override
    public void showLoading() {
        showProgressDialog(getActivity());
    }

    /**
     * Does nothing here. Errors reach the user through showButtonState, onFragmentResult and
     * showDetailError instead.
     */
    @Override
    public void showError(String title) {
    }

    /**
     * Dispatches on a case-insensitive tag. "no_network" only hides the error overlay, and
     * "re_try_request" shows progress, hides the overlay and restarts the presenter. Any other tag
     * except "featurePartnerTag" opens DiscoverDetailFragment with the position and tag, and
     * "featurePartnerTag" asks the parent selection listener for selection 0. A null tag throws at
     * the first comparison.
     */
    @Override
    public void OnItemCLick(int itemPosition, String tag) {
        // The bundle is built for every tag, but only the detail-screen branch uses it.
        Bundle b = new Bundle();
        b.putInt("ID", itemPosition);
        b.putString("tag", tag);
        if (tag.equalsIgnoreCase("no_network")) {
            if (errorView != null)
                errorView.root.setVisibility(View.GONE);
        } else if (tag.equalsIgnoreCase("re_try_request")) {
            showLoading();
            if (errorView != null)
                errorView.root.setVisibility(View.GONE);
            discoverPresenter.start();
        } else if (!tag.equalsIgnoreCase("featurePartnerTag")) {
            DiscoverDetailFragment discoverDetailFragment = new DiscoverDetailFragment();
            discoverDetailFragment.setArguments(b);
            // Hands the detail screen both this fragment and the callback stored by
            // setSelectionListener, which may still be null.
            discoverDetailFragment.setCallback(this, callback);
            replaceFragment(discoverDetailFragment, tag, R.id.rootLayout, getActivity());
        } else if (tag.equalsIgnoreCase("featurePartnerTag")) {
            // Without a registered listener this tag has no effect.
            if (selectionListener != null)
                selectionListener.onSelect(0);
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }


    /**
     * Order matters here: context must be set before initViews, because initViews uses it for
     * typefaces, the adapter and the presenter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_layout, container, false);
        stripExpanded = false;
        // requireNonNull throws if the fragment is not attached to an activity when the view is
        // inflated.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        context = getActivity();
        setHasOptionsMenu(true);
        initViews(view);
        // The argument is ignored. trackScreen always writes the same fixed category, sub-category
        // and brand into AppState.
        trackScreen("");
        // Records one screen view each time the view is created, not each time the screen is
        // resumed.
        new DiscoverScreenTracker().trackDiscoverScreen("discover");
        return view;
    }

    /**
     * Writes fixed "discover" values into the shared AppState selection fields, which other
     * screens can read.
     */
    public void trackScreen(String viewName) {
        AppState.getInstance().setSelectedCategory("discover");
        AppState.getInstance().setSelectedSubCategory("discover");
        AppState.getInstance().setSelectedBrand("Discover");
    }

    /**
     * Called when a child screen closes. Clearing previouslyVisible makes every visible section
     * count as new again. The recount is deferred by 500 ms on a Handler bound to the calling
     * thread's looper.
     */
    @Override
    public void onClose() {
        previouslyVisible.clear();
        // Resets the shared reload flag in AppState.
        AppState.getInstance().setReloadNeeded(false);
        new Handler().postDelayed(this::refreshVisibleItems, 500);
    }

    /**
     * Rebuilds previouslyVisible from the first to the last visible position, inclusive, and
     * reports all of them. For example, first 0 and last 2 give [0, 1, 2]. Both values are -1 when
     * nothing is laid out, and then nothing is sent.
     */
    private void refreshVisibleItems() {
        previouslyVisible.clear();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (firstVisible != -1 && lastVisible != -1) {
            for (int i = firstVisible; i <= lastVisible; i++) {
                previouslyVisible.add(i);
            }
            sendImpressions(recyclerView, previouslyVisible);
        }
    }

    /**
     * Reloads the feed only when `true` is passed. A `false` value leaves the screen unchanged.
     */
    @Override
    public void onEnabled(boolean isVisible) {
        if (isVisible) {
            discoverPresenter.start();
        }
    }

    /**
     * `category` indexes `items` to pick a section list, `position` picks the model inside it, and
     * `action` picks the handling. Any exception, such as a failed cast, an out-of-range index or
     * a null field, is caught and printed, so a failing tap changes nothing on screen.
     */
    @Override
    public void onPositionItemClick(int category, int position, String action) {
        try {
            // A null action is ignored, and an unknown action matches no case and does nothing.
            if (action != null) {
                // The cast only checks that the element is a List. Each case then casts the entry
                // to the model type it expects.
                List<?> stampCardsList = (List<?>) items.get(category);
                switch (action) {
                    case "discover_stamp":
                        DiscoverStampCardResponseModel discoverStampCardResponseModel = (DiscoverStampCardResponseModel) stampCardsList.get(position);
                        // Stores the tapped position as a string in AppState; position 3 becomes
                        // "3".
                        AppState.getInstance().setSortType(String.valueOf(position));
                        new DetailScreenTracker().trackStampDetail(discoverStampCardResponseModel.getMerchantName(), discoverStampCardResponseModel.getStampTitle(), discoverStampCardResponseModel.getAnalyticsTag());
                        // The card status goes into the third parameter, which openStampCardDetail
                        // writes under "stamp_status".
                        openStampCardDetail(discoverStampCardResponseModel.getStampTitle(), discoverStampCardResponseModel.getMerchantName(), discoverStampCardResponseModel.getStampCardStatus(), discoverStampCardResponseModel.getId(), "stamp_card_detail");
                        break;
                    case "discover_partner":
                        DiscoverFeaturedResponseModel discoverFeaturedResponseModel = (DiscoverFeaturedResponseModel) stampCardsList.get(position);
                        Bundle bundleWithArgs = new Bundle();
                        bundleWithArgs.putString("stamp_id", discoverFeaturedResponseModel.getId());
                        bundleWithArgs.putString("echoss_merchant_id", discoverFeaturedResponseModel.getMerchantId());
                        // Partner details open as a fragment inside rootLayout, not as an
                        // activity, with this fragment as their detail callback.
                        PartnerDetailFragment partnerDetailFragment = PartnerDetailFragment.newInstance(bundleWithArgs);
                        partnerDetailFragment.setDetailCallback(this);
                        new DetailScreenTracker().trackPartnerDetail(discoverFeaturedResponseModel.getMerchantName());
                        // The action string doubles as the fragment tag.
                        replaceFragment(partnerDetailFragment, action, R.id.rootLayout, getActivity());
                        break;
                    case "discover_promotion":
                        DiscoverPromotionResponseModel discoverPromotionResponseModel = (DiscoverPromotionResponseModel) stampCardsList.get(position);
                        AppState.getInstance().setSortType(String.valueOf(position));
                        new DetailScreenTracker().trackPromotionDetail(discoverPromotionResponseModel.getPromotionTitle(), discoverPromotionResponseModel.getMerchantName(), discoverPromotionResponseModel.getAnalyticsTag());
                        openPromotionDetail(discoverPromotionResponseModel.getId(), discoverPromotionResponseModel.getPromotionType(), discoverPromotionResponseModel.getPromotionTitle(), discoverPromotionResponseModel.getTnc(), discoverPromotionResponseModel);
                        break;
                    case "discover_deals":
                        DiscoverDealsCardResponseModel discoverDealsCardResponseModel = (DiscoverDealsCardResponseModel) stampCardsList.get(position);
                        AppState.getInstance().setSortType(String.valueOf(position));
                        new DetailScreenTracker().trackDealDetail(discoverDealsCardResponseModel.getMerchantName(), discoverDealsCardResponseModel.getTitle(), discoverDealsCardResponseModel.getAnalyticsTag());
                        // Deals reuse the stamp detail activity. Only the detail screen type,
                        // "deals_detail", tells them apart.
                        openStampCardDetail(discoverDealsCardResponseModel.getTitle(), discoverDealsCardResponseModel.getMerchantName(), discoverDealsCardResponseModel.getStatus(), discoverDealsCardResponseModel.getId(), "deals_detail");
                        break;
                    case "discover_category":
                        DiscoverCategoryResponseModel discoverCategoryResponseModel = (DiscoverCategoryResponseModel) stampCardsList.get(position);
                        Bundle b = new Bundle();
                        b.putInt("ID", position);
                        b.putString("tag", action);
                        b.putString("categoryName", discoverCategoryResponseModel.getCategoryName());
                        b.putString("categoryID", discoverCategoryResponseModel.getId());
                        new DetailScreenTracker().trackCategoryDetail(discoverCategoryResponseModel.getCategoryName());
                        // Stores the category name in AppState through setBrandLogo before
                        // DiscoverListFragment is created.
                        AppState.getInstance().setBrandLogo(discoverCategoryResponseModel.getCategoryName());
                        DiscoverListFragment discoverListFragment = new DiscoverListFragment();

                        discoverListFragment.setArguments(b);
                        discoverListFragment.setNavigationListener(this);
                        replaceFragment(discoverListFragment, action, R.id.rootLayout, getActivity());

                        // The category click is tracked only when AppState reports the map as
                        // hidden.
                        if (!AppState.getInstance().getMapVisible())
                            new CategoryTracker(context).trackCategoryClick("category click", discoverCategoryResponseModel.getCategoryName(), discoverCategoryResponseModel.getId());
                        break;
                    case "stamp_button":
                        // When both stored preference strings are empty, the S001 error path runs
                        // and nothing is sent to the presenter. The deals and promotion cases use
                        // the same check.
                        if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                            ErrorMessageFactory.getInstance(getActivity()).handleFatalError(getContext(), "S001");
                        } else if (!((DiscoverStampCardResponseModel) stampCardsList.get(position)).isCollected()) {
                            // Kept so that showFullyRedeemedMessage can name this card if the
                            // presenter reports it as fully redeemed.
                            selectedTitle = ((DiscoverStampCardResponseModel) stampCardsList.get(position)).getStampTitle();
                            // The presenter receives the section and item indexes along with the
                            // card id, so its reply can point back at the same entry.
                            discoverPresenter.performAction(category, position, action, ((DiscoverStampCardResponseModel) stampCardsList.get(position)).getId());
                            new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards", "clicked_collect_stamp_card", ((DiscoverStampCardResponseModel) stampCardsList.get(position)).getId()
                                    , "stamp card", "discover", "stamp_card_summary", "Stamp cards");
                        } else {
                            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.already_collected), Toast.LENGTH_LONG);
                            toast.show();
                        }
                        break;

                    case "deals_button":

                        if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                            ErrorMessageFactory.getInstance(getActivity()).handleFatalError(getContext(), "S001");
                        } else if (!((DiscoverDealsCardResponseModel) stampCardsList.get(position)).isCollected()) {
                            selectedTitle = ((DiscoverDealsCardResponseModel) stampCardsList.get(position)).getTitle();
                            discoverPresenter.performAction(category, position, action, ((DiscoverDealsCardResponseModel) stampCardsList.get(position)).getId());
                            new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals", "clicked_get_now", ((DiscoverDealsCardResponseModel) stampCardsList.get(position)).getId(),
                                    "deal", "discover", "deal_summary", "Deals");
                        } else {
                            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.already_saved), Toast.LENGTH_LONG);
                            toast.show();
                        }
                        break;

                    case "save_promotion":
                        if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                            ErrorMessageFactory.getInstance(getActivity()).handleFatalError(getContext(), "S001");
                        } else if (((DiscoverPromotionResponseModel) stampCardsList.get(position)).getIsPromotionLike().equalsIgnoreCase("1")) {
                            discoverPresenter.performAction(category, position, "save_promotion", ((DiscoverPromotionResponseModel) stampCardsList.get(position)).getId());
                            new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "promotion", "remove promotion", ((DiscoverPromotionResponseModel) stampCardsList.get(position)).getId(),
                                    "promotion", "discover", "promotion_summary", "promotion");
                        } else if (((DiscoverPromotionResponseModel) stampCardsList.get(position)).getIsPromotionLike().equalsIgnoreCase("2")) {
                            discoverPresenter.performAction(category, position, "remove_promotion", ((DiscoverPromotionResponseModel) stampCardsList.get(position)).getId());
                            new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "promotion", "save promotion", ((DiscoverPromotionResponseModel) stampCardsList.get(position)).getId(),
                                    "promotion", "discover", "promotion_summary", "promotion");
                        } else {
                            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.already_saved), Toast.LENGTH_LONG);
                            toast.show();
                        }
                        break;
                    case "discover_artbox":
                        // Logs at error level on each art box tap before the event screen opens.
                        Log.e("ArtBox-----------", "---------");
                        DiscoverArtBoxResponseModel responseEventModel = (DiscoverArtBoxResponseModel) stampCardsList.get(position);
                        Bundle bundleForDetail = new Bundle();
                        bundleForDetail.putString("eventId", responseEventModel.getId());
                        // Registers as the refresh listener before swapping in the event screen,
                        // so that screen's refresh events reach this fragment.
                        NotifyModel.getInstance().setRefreshScreenListener(this);
                        ExclusiveEventFragment exclusiveEventFragment = new ExclusiveEventFragment();
                        exclusiveEventFragment.setArguments(bundleForDetail);
                        replaceFragment(exclusiveEventFragment, action, R.id.rootLayout, getActivity());
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens StampCardDetailActivity in promotion mode. All values travel inside one bundle stored
     * under "stamp_bundle", with "discover" as both the source and fromScreen.
     */
    private void openPromotionDetail(String id, String type, String title, String tnc, DiscoverPromotionResponseModel cards) {
        Bundle bundle = new Bundle();
        Intent stampDetailIntent = new Intent(context, StampCardDetailActivity.class);
        bundle.putString("promotion_title", title);
        bundle.putString("promotion_type", type);
        bundle.putString("promotion_id", id);
        bundle.putString("detail_screen_type", "promotion_card_detail");
        bundle.putString("detail_screen_source", "discover");
        bundle.putString("fromScreen", "discover");
        stampDetailIntent.putExtra("stamp_bundle", bundle);

        // Uses the context captured in onCreateView, so this needs the fragment to have had its
        // view created.
        context.startActivity(stampDetailIntent);

    }

    /**
     * Shared by stamp cards and deals. detailScreenType tells the detail activity which kind it
     * shows, and the third argument is stored as "stamp_status".
     */
    private void openStampCardDetail(String title, String brand, String merchantId, String id, String detailScreenType) {
        Bundle bundle = new Bundle();
        Intent stampDetailIntent = new Intent(context, StampCardDetailActivity.class);
        bundle.putString("stamp_title", title);
        bundle.putString("stamp_sub_title", brand);
        bundle.putString("stamp_status", merchantId);
        bundle.putString("stamp_id", id);
        bundle.putString("detail_screen_type", detailScreenType);
        stampDetailIntent.putExtra("stamp_bundle", bundle);
        bundle.putString("detail_screen_source", "discover");

        context.startActivity(stampDetailIntent);

    }

    /**
     * `true` records the failed request in the inherited field and replaces the content with the
     * loading overlay. `false` hides both overlays and shows the content again.
     */
    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean visibility) {
        if (visibility) {
            // failedRequest is inherited from the base fragment, which can use it to repeat the
            // request that failed.
            this.failedRequest = request;
            frameRoot.setVisibility(View.GONE);
            loadingView.root.setVisibility(View.VISIBLE);
        } else {
            if (errorView != null)
                errorView.root.setVisibility(View.GONE);
            if (loadingView != null)
                loadingView.root.setVisibility(View.GONE);
            frameRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the parent's selection listener and result callback. OnItemCLick uses both, and the
     * callback is also passed to each DiscoverDetailFragment.
     */
    public void setSelectionListener(SelectionListener categoryDetailSelectionListener, IntResultListener callback) {
        this.selectionListener = categoryDetailSelectionListener;
        this.callback = callback;
    }

    /**
     * Handles the balance response. The main layout is always made visible, and the strip and pool
     * texts are filled only when the response code equals "0000". For example, a nonzero balance
     * with two pools shows the strip, fills both texts, builds linkPointDetail with two "… expires
     * on …" lines and returns before the pool texts are hidden.
     */
    @Override
    public void showDetail(Object obj) {
        mainLayout.setVisibility(View.VISIBLE);
        LinkPointBalanceResponseBaseModel responseModel = (LinkPointBalanceResponseBaseModel) obj;
        // With any other code the strip is left as it was, and the pool texts are hidden at the
        // end of the method.
        if (responseModel.getCode().equalsIgnoreCase("0000")) {
            // Stored in the field so the scroll listener can keep the strip's visibility in line
            // with it.
            linkPointBalance = responseModel.getResponse().getBalance();
            // A zero balance hides the strip and returns early. The pool text views keep their
            // current visibility.
            if (linkPointBalance.equalsIgnoreCase("0")) {
                topStripLayout.setVisibility(View.GONE);
                return;
            } else {
                topStripLayout.setVisibility(View.VISIBLE);
                // A null conversion hides the dollar text. A value of "0" keeps the view visible
                // but leaves its earlier text in place.
                if (responseModel.getResponse().getLpToDollar() != null) {
                    dollarText.setVisibility(View.VISIBLE);
                    String lpToDollarValue = responseModel.getResponse().getLpToDollar();
                    if (!lpToDollarValue.equalsIgnoreCase("0")) {
                        dollarText.setText("= S$" + lpToDollarValue);
                    }
                } else {
                    dollarText.setVisibility(View.GONE);
                }
                // An empty or null balance shows "0" in both balance views instead of going
                // through formatDecimal.
                if (responseModel.getResponse().getBalance() != null && !responseModel.getResponse().getBalance().equalsIgnoreCase("")) {
                    String totalPoints = responseModel.getResponse().getBalance();
                    linkPointStripText.setText(AppUtils.formatDecimal(totalPoints));
                    linkPointText.setText(AppUtils.formatDecimal(totalPoints));
                } else {
                    linkPointStripText.setText("0");
                    linkPointText.setText("0");
                }
                // Only counts of one and two pools fill the texts and build linkPointDetail in
                // this branch.
                if (responseModel.getResponse().getPools() != null && responseModel.getResponse().getPools().size() > 0) {
                    int count = responseModel.getResponse().getPools().size();
                    // With one pool the second expiry field of linkPointDetail is "0", and the
                    // second text view shows that pool's expiry string.
                    if (count == 1) {
                        firstLinkPointText.setText(Html.fromHtml("<b>" + AppUtils.formatDecimal(responseModel.getResponse().getPools().get(0).getBalance()) + "</b> expires on " +
                                AppUtils.formatYyyyMmDd(responseModel.getResponse().getPools().get(0).getExpiryDate())));
                        firstLinkStar.setText("*");
                        linkPointDetail = new LinkPointDetailModel(responseModel.getResponse().getBalance(), AppUtils.formatDecimal(responseModel.getResponse().getPools().get(0).getBalance()) + " expires on " +
                                AppUtils.formatYyyyMmDd(responseModel.getResponse().getPools().get(0).getExpiryDate()), "0");
                        secondLinkPointText.setText(responseModel.getResponse().getPools().get(0).getLpExpiryString());

                    } else if (count == 2) {
                        // With two pools the second text view still shows the first pool's expiry
                        // string, while linkPointDetail carries both pools.
                        firstLinkPointText.setText(Html.fromHtml("<b>" + AppUtils.formatDecimal(responseModel.getResponse().getPools().get(0).getBalance()) + "</b> expires on " +
                                AppUtils.formatYyyyMmDd(responseModel.getResponse().getPools().get(0).getExpiryDate())));
                        firstLinkStar.setText("*");
                        secondLinkPointText.setText(responseModel.getResponse().getPools().get(0).getLpExpiryString());
                        linkPointDetail = new LinkPointDetailModel(AppUtils.formatDecimal(responseModel.getResponse().getBalance()), AppUtils.formatDecimal(responseModel.getResponse().getPools().get(0).getBalance()) + " expires on " +
                                AppUtils.formatYyyyMmDd(responseModel.getResponse().getPools().get(0).getExpiryDate()),
                                AppUtils.formatDecimal(responseModel.getResponse().getPools().get(1).getBalance()) + " expires on " +
                                        AppUtils.formatYyyyMmDd(responseModel.getResponse().getPools().get(1).getExpiryDate()));
                    }
                    // Returning here keeps the pool texts visible. Only the paths that reach the
                    // end of the method hide them.
                    return;
                }else{
                    // No pools: linkPointDetail gets the formatted balance with "0" for both
                    // expiry entries, and control falls through to hide the pool texts.
                    linkPointDetail = new LinkPointDetailModel(AppUtils.formatDecimal(responseModel.getResponse().getBalance()),
                            "0", "0");
                }
            }
        }
        // Reached when the code is not "0000" or when the balance is nonzero with no pools.
        firstLinkPointText.setVisibility(View.GONE);
        secondLinkPointText.setVisibility(View.GONE);
    }

    /**
     * Any text callback opens the home screen through AppUtils. The message itself is not used.
     */
    @Override
    public void onText(String message) {
        AppUtils.openHeroHome(context);
    }

    /**
     * Only the error text is shown, in the error colour, through NotifyModel's current listener.
     */
    @Override
    public void showDetailError(String error, int code, Object obj) {
        NotifyModel.getInstance().getListener().onEvent(error, R.color.error_msg, null);
    }

    /**
     * Passes the presenter's section data and category straight to the adapter.
     */
    @Override
    public void showSection(List<?> sectionBrands, String category) {
        adapter.setSections(sectionBrands, category);
    }

    /**
     * Reloads only when `visible` is true and the fragment in rootLayout is a DiscoverFragment,
     * ExclusiveEventFragment, TransactionHistoryFragment or SearchFragment. Toggles while any
     * other screen is on top do nothing.
     */
    @Override
    public void onToggle(boolean visible) {
        if (visible)
            if (getActivity() != null) {
                if (((getActivity().getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof DiscoverFragment) || (getActivity().getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof ExclusiveEventFragment))
                        || (getActivity().getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof TransactionHistoryFragment) || (getActivity().getSupportFragmentManager().findFragmentById(R.id
                        .rootLayout) instanceof SearchFragment))
                    onEnabled(visible);
            }
    }

    /**
     * Applies connectivity only when the reporting fragment is a DiscoverFragment. The error
     * overlay shows when offline and hides when connected.
     */
    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment fragment) {
        if (fragment instanceof DiscoverFragment) {
            if (errorView != null)
                errorView.root.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds the message from three string resources with selectedTitle in the middle, so the last
     * collect or deal tap decides the name shown.
     */
    @Override
    public void showFullyRedeemedMessage() {
        NotifyModel.getInstance().getListener().onEvent(getResources().getString(R.string.on_no_msg) + " " + getResources().getString(R.string.this_coupan_for) + " " + selectedTitle
                + " " + getResources().getString(R.string.fully_redeem_msg), R.color.error_msg, null);
    }

    /**
     * Hides both the balance strip and the main layout. showDetail makes the main layout visible
     * again.
     */
    @Override
    public void hideFeed() {
        topStripLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);

    }

    /**
     * Shows the custom toast, then reports impressions for every visible section, as
     * refreshVisibleItems does, but immediately rather than after a delay.
     */
    @Override
    public void showPromotionChanged(int totalCount, int currentPosition, String url) {
        AppUtils.showCustomToast(context);

        previouslyVisible.clear();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first != -1 && last != -1) {
            for (int i = first; i <= last; i++) {
                previouslyVisible.add(i);
            }
            sendImpressions(recyclerView, previouslyVisible);
        }
    }

    /**
     * For each adapter position, fetches that section's list and picks a tracker by the type of
     * its first element. A position is skipped when its list is empty or, for most types, when its
     * view holder is not currently laid out.
     */
    private void sendImpressions(RecyclerView recyclerView, ArrayList<Integer> previouslyVisible) {
        if (previouslyVisible.size() > 0) {
            for (int i : previouslyVisible) {
                int sectionIndex = i;
                // With no adapter attached an empty list is used, so that position is skipped.
                List listt = recyclerView.getAdapter() != null ? ((DiscoverSectionAdapter) recyclerView.getAdapter()).getSection(sectionIndex) : new ArrayList();

                if (listt.size() >= 1) {

                    if (listt.get(0) instanceof DiscoverStampCardResponseModel) {
                        Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                        // findViewHolderForAdapterPosition returns null for positions that are not
                        // bound, which skips the impression.
                        DiscoverListViewHolder holder = (DiscoverListViewHolder) recyclerView.findViewHolderForAdapterPosition(sectionIndex);

                        if (holder != null) {

                            // Items 0 through the holder's last visible index are reported. The
                            // loop also stops at the outer adapter's item count.
                            int positon = holder.getLastVisiblePosition();
                            ArrayList<String> stampIds = new ArrayList<String>();
                            ArrayList<String> merchantNames = new ArrayList<String>();
                            ArrayList<String> titles = new ArrayList<String>();
                            ArrayList<String> locations = new ArrayList<String>();
                            ArrayList<String> bannerTypes = new ArrayList<String>();
                            for (int pos = 0; pos < recyclerView.getAdapter().getItemCount(); pos++) {
                                if (pos <= positon) {
                                    stampIds.add(((DiscoverStampCardResponseModel) ((DiscoverSectionAdapter)
                                            recyclerView.getAdapter()).getSection(sectionIndex).get(pos)).getId());
                                    merchantNames.add(AppUtils.trimWhitespace(((DiscoverStampCardResponseModel) ((DiscoverSectionAdapter)
                                            recyclerView.getAdapter()).getSection(sectionIndex).get(pos)).getStampTitle().trim()));
                                    titles.add(AppUtils.trimWhitespace(((DiscoverStampCardResponseModel) ((DiscoverSectionAdapter)
                                            recyclerView.getAdapter()).getSection(sectionIndex).get(pos)).getMerchantName().trim()));
                                    // Locations are 1-based: indexes 0, 1 and 2 become "1", "2"
                                    // and "3".
                                    locations.add(String.valueOf(pos + 1));
                                    bannerTypes.add("stamp card");
                                }
                            }
                            // The five arrays are parallel, so entry k in each describes the same
                            // card.
                            new OfferTracker(context).trackStampCardSummaryOfferImpression("offer impression", stampIds.toArray(), merchantNames.toArray(), titles.toArray(),
                                    locations.toArray(), bannerTypes.toArray());
                        }
                    } else if (listt.get(0) instanceof DiscoverDealsCardResponseModel) {
                        Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                        DiscoverListViewHolder holder = (DiscoverListViewHolder) recyclerView.findViewHolderForAdapterPosition(sectionIndex);
                        if (holder != null) {


                            // Same collection as stamp cards, with "deal" as the banner type and
                            // the deal summary tracker.
                            int positon = holder.getLastVisiblePosition();
                            ArrayList<String> stampIds = new ArrayList<String>();
                            ArrayList<String> merchantNames = new ArrayList<String>();
                            ArrayList<String> titles = new ArrayList<String>();
                            ArrayList<String> locations = new ArrayList<String>();
                            ArrayList<String> bannerTypes = new ArrayList<String>();
                            for (int pos = 0; pos < recyclerView.getAdapter().getItemCount(); pos++) {
                                if (pos <= positon) {
                                    stampIds.add(((DiscoverDealsCardResponseModel) ((DiscoverSectionAdapter)
                                            recyclerView.getAdapter()).getSection(sectionIndex).get(pos)).getId());
                                    merchantNames.add(AppUtils.trimWhitespace(((DiscoverDealsCardResponseModel) ((DiscoverSectionAdapter)
                                            recyclerView.getAdapter()).getSection(sectionIndex).get(pos)).getTitle().trim()));
                                    titles.add(AppUtils.trimWhitespace(((DiscoverDealsCardResponseModel) ((DiscoverSectionAdapter)
                                            recyclerView.getAdapter()).getSection(sectionIndex).get(pos)).getMerchantName().trim()));
                                    locations.add(String.valueOf(pos + 1));
                                    bannerTypes.add("deal");
                                }
                            }
                            new OfferTracker(context).trackDealSummaryOfferImpression("offer impression", stampIds.toArray(), merchantNames.toArray(), titles.toArray(),
                                    locations.toArray(), bannerTypes.toArray());
                        }
                    } else if (listt.get(0) instanceof DiscoverCategoryResponseModel) {
                        Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                        if (recyclerView.findViewHolderForAdapterPosition(sectionIndex) != null) {

                            // Fixed at 0, so only the first category of the section is reported.
                            int positon = 0;
                            ArrayList<String> categoryIds = new ArrayList<String>();
                            ArrayList<String> names = new ArrayList<String>();
                            for (int pos = 0; pos < recyclerView.getAdapter().getItemCount(); pos++) {
                                if (pos <= positon) {
                                    categoryIds.add(((DiscoverCategoryResponseModel) ((DiscoverSectionAdapter)
                                            recyclerView.getAdapter()).getSection(sectionIndex).get(pos)).getId());
                                    names.add(((DiscoverCategoryResponseModel) ((DiscoverSectionAdapter)
                                            recyclerView.getAdapter()).getSection(sectionIndex).get(pos)).getCategoryName());
                                }
                            }
                            // Sends the category names and ids as two parallel arrays.
                            new CategoryTracker(context).trackCategoryDiscoverView("category view", names.toArray(), categoryIds.toArray());
                        }
                    } else if (listt.get(0) instanceof DiscoverFeaturedResponseModel) {
                        Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                        DiscoverListViewHolder holder = (DiscoverListViewHolder) recyclerView.findViewHolderForAdapterPosition(sectionIndex);
                        if (holder != null) {
                            // Featured partners are reported up to the holder's last visible index
                            // under the fixed "Featured partners" labels.
                            int positon = holder.getLastVisiblePosition();
                            ArrayList<String> brandIds = new ArrayList<String>();
                            ArrayList<String> names = new ArrayList<String>();
                            for (int pos = 0; pos < recyclerView.getAdapter().getItemCount(); pos++) {
                                if (pos <= positon) {
                                    brandIds.add(((DiscoverFeaturedResponseModel) ((DiscoverSectionAdapter)
                                            recyclerView.getAdapter()).getSection(sectionIndex).get(pos)).getId());
                                    names.add(((DiscoverFeaturedResponseModel) ((DiscoverSectionAdapter)
                                            recyclerView.getAdapter()).getSection(sectionIndex).get(pos)).getMerchantName());

                                }
                            }
                            new PartnerTracker(context).trackMerchantView("merchant view",
                                    brandIds.toArray(), names.toArray(), "Featured partners", "featured_partners"
                                    , "discover");
                        }
                    } else if (listt.get(0) instanceof DiscoverArtBoxResponseModel) {
                        // An art box section sends a single event-view hit with no item data, once
                        // per report that includes it.
                        if (recyclerView.findViewHolderForAdapterPosition(sectionIndex) != null) {
                            new EventInteractionTracker(context).trackPlusExclusiveView("Plus exclusive event view");
                        }
                    }
                }
            }
        }


    }

    /**
     * Wires the overlays, views and click listeners, builds the adapter and layout manager, and
     * starts the presenter, which triggers the first load. The scroll listener is attached last,
     * after the presenter has started.
     */
    public void initViews(View view) {

        AppUtils.setTransparentStatusBar(Objects.requireNonNull(getActivity()), R.color.colorMegentaDark);
        // Both overlays take this fragment as their listener, so their buttons come back through
        // onClick or OnItemCLick.
        errorView = new LoadingOverlay(view, this);
        loadingView = new LoadingOverlay2(view, this);
        frameRoot = view.findViewById(R.id.frame_root);
        TextView titleText = view.findViewById(R.id.title_img);
        titleText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        // Read from the host activity's intent, not from this fragment's arguments.
        final Bundle extras = getActivity().getIntent().getExtras();
        ImageView expand = view.findViewById(R.id.strip_drop_icon_img);
        ImageView upBtn = view.findViewById(R.id.up_btn_link_point_img);
        topStripLayout = view.findViewById(R.id.top_strip_layout);
        topStripLayout.setOnClickListener(this);
        slideClickLayout = view.findViewById(R.id.slide_click_layout);
        RelativeLayout transactionLayout = view.findViewById(R.id.see_all_transaction_layout);
        linkPointStripText = view.findViewById(R.id.link_point_strip_tv);
        linkPointText = view.findViewById(R.id.link_point_tv);
        firstLinkPointText = view.findViewById(R.id.first_link_point_text_tv);
        firstLinkStar = view.findViewById(R.id.first_link_star);

        secondLinkPointText = view.findViewById(R.id.second_link_point_text_tv);
        TextView transactionText = view.findViewById(R.id.see_all_transaction_tv);
        dollarText = view.findViewById(R.id.lpToDollar_TV);
        mainLayout = view.findViewById(R.id.main_layout);
        mainLayout.setOnClickListener(this);
        ImageView qrCodeImg = view.findViewById(R.id.qr_code_img);
        view.findViewById(R.id.rel_plus_search).setOnClickListener(this);
        expand.setOnClickListener(this);
        upBtn.setOnClickListener(this);
        transactionLayout.setOnClickListener(this);
        qrCodeImg.setOnClickListener(this);

        // A case-insensitive "Guest User" hides the QR button. Missing extras or any other value
        // show it.
        String userInfo = extras != null ? extras.getString("user_type") : null;
        if (userInfo != null && userInfo.equalsIgnoreCase("Guest User")) {
            qrCodeImg.setVisibility(View.GONE);
        } else {
            qrCodeImg.setVisibility(View.VISIBLE);
        }
        linkPointStripText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        linkPointText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        transactionText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        recyclerView = view.findViewById(R.id.rv_discover);
        // The adapter shares the `items` list and receives this fragment as both of its listeners.
        adapter = new DiscoverSectionAdapter(context, this, items, this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws adapter position 0 at the bottom. The visible-position lookups
        // still return adapter positions.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // Needs context, which is why onCreateView sets it before calling initViews.
        discoverPresenter = new DiscoverPresenter(context, this);
        discoverPresenter.setView(this);
        discoverPresenter.start();

        // Impressions are sent only when scrolling comes to rest. The dragging and settling states
        // are only logged.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    switch (recyclerView.getScrollState()) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_DRAGGING");
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_SETTLING");
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE:

                            // Both values are -1 when no item is laid out.
                            int firstVisible = layoutManager.findFirstVisibleItemPosition();
                            int lastVisible = layoutManager.findLastVisibleItemPosition();    //  get the last visible item

                            //clear the newly visible items each time
                            newlyVisible.clear();

                            //build a list of currently visible items each time you scroll stops
                            for (int i = firstVisible; i <= lastVisible; i++) {
                                // Example: previouslyVisible [0, 1, 2] and a new range of 1 to 4
                                // give newlyVisible [3, 4].
                                currentlyVisible.add(i);
                            }

                            //  process the changes as required (ie. call method(s) and populate the newlyVisible list
                            for (int i = 0; i < currentlyVisible.size(); i++) {
                                if (!previouslyVisible.contains(currentlyVisible.get(i))) {
                                    //found a newly visible item in the list, do your thing
                                    newlyVisible.add(currentlyVisible.get(i));
                                }
                            }
                            // The current range becomes the baseline for the next stop, and the
                            // scratch list is emptied for reuse.
                            previouslyVisible.clear();
                            previouslyVisible.addAll(currentlyVisible);
                            currentlyVisible.clear();
                            // When nothing is laid out, the loop above stores only -1, and no
                            // impressions are sent.
                            if (firstVisible != -1 && lastVisible != -1) {
                                sendImpressions(recyclerView, newlyVisible);

                            }


                            break;
                    }
                } catch (Exception e) {
                    // Any failure while reporting is printed and otherwise ignored, so scrolling
                    // goes on.
                    e.printStackTrace();
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);

                if (!Prefs.getString("pref_access_id", "").isEmpty() && !Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                    if (!linkPointBalance.equalsIgnoreCase("")) {
                        if (linkPointBalance.equalsIgnoreCase("0")) {
                            topStripLayout.setVisibility(View.GONE);
                        } else {
                            topStripLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        topStripLayout.setVisibility(View.VISIBLE);
                    }

                    slideClickLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Clears the NotifyModel refresh listener so it stops pointing at this fragment's destroyed
     * view. onResume sets it again.
     */
    @Override
    public void onDestroyView() {
        Logger.logInfo(tag, "onDestroyView");
        NotifyModel.getInstance().setRefreshScreenListener(null);
        super.onDestroyView();
    }

    /**
     * Routes every click registered in initViews, plus the overlay retry button, by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry hides the error overlay and asks TribeServiceApi to refresh the token instead
            // of restarting the presenter.
            case R.id.btn_try_again:
                showLoading();
                errorView.root.setVisibility(View.GONE);
                TribeServiceApi.getInstance(context).refreshToken();
                break;
            // INVISIBLE keeps the strip's layout space while the panel is open.
            case R.id.strip_drop_icon_img:
                slideClickLayout.setVisibility(View.VISIBLE);
                topStripLayout.setVisibility(View.INVISIBLE);
                break;
            // Closes the panel and shows the strip again. stripExpanded is not changed here.
            case R.id.up_btn_link_point_img:
                topStripLayout.setVisibility(View.VISIBLE);
                slideClickLayout.setVisibility(View.GONE);
                break;
            // Passes linkPointDetail, which is still null if no balance response has built it yet.
            case R.id.see_all_transaction_layout:
                Bundle bundle = new Bundle();
                bundle.putParcelable("transaction_history_data", linkPointDetail);
                bundle.putString("from", "discover_fragment");
                TransactionHistoryFragment transactionHistoryFragment = new TransactionHistoryFragment();
                transactionHistoryFragment.setArguments(bundle);
                // Registers as the refresh listener before the transaction screen replaces this
                // one.
                NotifyModel.getInstance().setRefreshScreenListener(this);
                replaceFragment(transactionHistoryFragment, "TransactionTag", R.id.rootLayout, getActivity());
                break;

            case R.id.qr_code_img:
                Intent intent = new Intent(getActivity(), ScanQrCodeActivity.class);
                // The scanner is started from the activity with request code 9001, so its result
                // goes to the activity's onActivityResult, not this fragment's.
                Objects.requireNonNull(getActivity()).startActivityForResult(intent, 9001);
                break;

            case R.id.rel_plus_search:
                SearchFragment searchFragment = new SearchFragment();
                // Registers this fragment and the "discover_fragment" source with the search
                // screen.
                searchFragment.setSourceAndListener(this, "discover_fragment");
                replaceFragment(searchFragment, "PlusSearchTag", R.id.rootLayout, getActivity());
                break;

            // Both the strip and the main layout flip the same stripExpanded flag. Opening only
            // shows the panel, while closing shows the strip and hides the panel.
            case R.id.top_strip_layout:
            case R.id.main_layout:
                if (!stripExpanded) {
                    slideClickLayout.setVisibility(View.VISIBLE);
                    stripExpanded = true;
                } else {
                    topStripLayout.setVisibility(View.VISIBLE);
                    slideClickLayout.setVisibility(View.GONE);
                    stripExpanded = false;

                }
                break;
        }
    }

    /**
     * Lets the parent react to a selection. Here it is called only for "featurePartnerTag", always
     * with 0.
     */
    public interface SelectionListener {
        public void onSelect(int selection);

    }
}
