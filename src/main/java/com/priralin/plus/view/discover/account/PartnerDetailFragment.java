/*
 * Shows the detail screen for one partner. It inflates the layout, builds a
 * CollectStampDealPresenter, asks it to load data for the stamp_id argument, and renders whatever
 * model reaches showFeatureDetail. The model fills a link-points banner, an info list of about,
 * terms and outlets sections, and a rewards list fed by offerData. Taps from the adapters and
 * snackbars come back through OnItemCLick as a position plus a transition name, which open detail,
 * web, outlet or route screens, or call the presenter to save a promotion or collect a deal or
 * stamp card. The shared AppState singleton carries analytics values, the last known location and
 * a map-visible flag that decides which tracking calls fire after each load. Between onResume and
 * onDestroyView this fragment is the NotifyModel listener, so messages routed there appear as
 * snackbars here.
 */
package com.priralin.plus.view.discover.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.analytics.PartnerTracker;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.MultiStateListener;
import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.callbacks.VisibilityListener;
import com.priralin.plus.discover.contract.FeatureContract;
import com.priralin.plus.discover.presenter.CollectStampDealPresenter;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.model.discover.ErrorMessageFactory;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailModel;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailPromotions;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailRewardsList;
import com.priralin.plus.model.discover.responsemodel.Outlets;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.view.discover.activity.AllOutletsActivity;
import com.priralin.plus.view.discover.activity.GoogleMapActivity;
import com.priralin.plus.view.discover.activity.RouteOnMapActivity;
import com.priralin.plus.view.discover.activity.SeeAllMarkeActivity;
import com.priralin.plus.view.discover.activity.SeeAllSearchItemActivitiy;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.activity.WebViewActivity;
import com.priralin.plus.view.discover.adapter.DetailsAdapter;
import com.priralin.plus.view.discover.adapter.PartnerSectionsAdapter;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A plus partner detail screen to show detail of Plus Partners.
 */
public class PartnerDetailFragment extends BaseMapFragment implements View.OnClickListener, TextListener, ToggleListener, PositionItemClickListener, ItemClickListener, MultiStateListener, FeatureContract.FeatureView {

    private final String tag = PartnerDetailFragment.class.getSimpleName();
    private EnabledListener detailCallback;
    /**
     * Parallel lists handed to DetailsAdapter: the title at each index belongs with the content at
     * the same index, and both are cleared and refilled on every showFeatureDetail call.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<String> contents = new ArrayList<>();
    /**
     * Outlets of the current partner; replaced by the model's list when it has any, and indexed by
     * selectedPosition in openRouteOnMap.
     */
    private ArrayList<Outlets> outlets = new ArrayList<>();
    /**
     * merchantId is reset to an empty string on each load and set only when the partner has
     * outlets; stampId comes from the stamp_id argument and is the key for every scheduleDealInit
     * reload.
     */
    private String merchantId = "", stampId;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout mainLayout, rewardListLayout, imgLayout;
    private AppBarLayout appBarLayout;
    /**
     * Records whether the header is currently in its collapsed style, so the fade and typeface
     * change run once per crossing of the threshold instead of on every offset event.
     */
    private boolean toolbarCollapsed = false;
    private RelativeLayout linkPtsLayout;
    private Context context;
    private ImageView merchantLogo, backdrop;
    private TextView titleText, linkPtsText, minSpendText;
    /**
     * After a load this always holds the rewards list at index 0 and the promotions list at index
     * 1; collectImpressionData casts by these positions.
     */
    private final List<Object> offerData = new ArrayList<>();
    private PartnerSectionsAdapter rewardsAdapter;
    private FeaturePartnerDetailModel partnerDetail;
    private CollectStampDealPresenter redemptionPresenter;
    private String merchantLogoUrl;
    private LoadingOverlay2 headerHelper;
    private Toolbar toolbar;
    private VisibilityListener outletCallback = null;
    private RecyclerView rewardsList, infoList;
    /**
     * Set when a deal or stamp collect is tapped or onToggle reports ready data; nothing here
     * clears it, and while it is true later loads do not send the merchant click event.
     */
    private boolean redeemClicked = false;
    /**
     * Outlet index chosen by a route_outlet tap, read later by openRouteOnMap once the permission
     * or GPS step is done.
     */
    private int selectedPosition;

    /**
     * Method to pass data to this fragment
     *
     * @param bundle bundle
     * @return Current instance of class
     */
    public static PartnerDetailFragment newInstance(Bundle bundle) {
        // The bundle is kept as the fragment arguments so onCreateView can read stamp_id from it,
        // also when the fragment is recreated by the system.
        PartnerDetailFragment fragment = new PartnerDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Plays a view animation instead of changing the view's alpha property, so the view keeps its
     * layout space and visibility; setFillAfter holds the end frame, so a faded-out header stays
     * invisible until the next fade-in. Fading in takes 300 ms and fading out 200 ms.
     */
    private void fade(boolean isAppearing, View view) {
        AlphaAnimation animation;

        if (isAppearing) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }

        animation.setDuration(isAppearing ? 300 : 200);
        animation.setFillAfter(true);

        view.startAnimation(animation);
    }

    /**
     * update toolbar accordingly based on the scroll of the app bar
     *
     * @param appBarLayout   app bar layout object
     * @param verticalOffset vertical scroll from top
     */
    private void updateToolbarOnScroll(AppBarLayout appBarLayout, int verticalOffset) {
        // The fraction of the app bar scrolled away: with a scroll range of 400 px and an offset
        // of -200, percentage is 0.5. With a zero range and zero offset the float division gives
        // NaN, which fails the threshold test below, so the expanded style is kept.
        int scrollRange = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / scrollRange;
        // Title visibility only changes while scrolled: it shows at full collapse, when the
        // absolute offset equals the range, and hides at any partial offset; at offset 0 it keeps
        // its last state.
        if (verticalOffset != 0) {
            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.INVISIBLE);
            }
            toolbar.setBackgroundResource(R.color.enter_id_manually_background_color);
        }
        // Any scroll past 1% of the range counts as collapsed, for example 4 px of a 400 px range;
        // the flag check limits the work to the first event on each side of the threshold.
        if (percentage >= 0.01f) {
            if (!toolbarCollapsed) {
                fade(false, imgLayout);
                titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
                // The -5 dp top padding, converted to pixels for the screen density, lifts the
                // title in collapsed mode; the expanded branch restores zero.
                titleText.setPadding(0, AppUtils.dpToPx(context, -5), 0, 0);
                toolbarCollapsed = true;
            }
        } else {
            if (toolbarCollapsed) {
                fade(true, imgLayout);
                titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
                titleText.setPadding(0, AppUtils.dpToPx(context, 0), 0, 0);
                toolbarCollapsed = false;
            }
        }
    }

    /**
     * Opens the promotion detail screen
     *
     * @param partnerId    promotion Id
     * @param partnerType  promotion Type
     * @param partnerTitle promotion Title
     */
    private void openPromotionDetail(String partnerId, String partnerType, String partnerTitle) {
        // Builds the bundle that StampCardDetailActivity reads from the stamp_bundle extra, marked
        // as a promotion card opened from the partner screen.
        Bundle argument = new Bundle();
        //open detail screen
        Intent intent = new Intent(context, StampCardDetailActivity.class);
        argument.putString("promotion_title", partnerTitle);
        argument.putString("promotion_type", partnerType);
        argument.putString("promotion_id", partnerId);
        argument.putString("detail_screen_type", "promotion_card_detail");
        argument.putString("detail_screen_source", "partner");
        argument.putString("fromScreen", "partner detail fragment");
        intent.putExtra("stamp_bundle", argument);
        context.startActivity(intent);
    }

    /**
     * Method to pass data to stamp card detail screen
     *
     * @param stampTitle      stamp card title
     * @param stampSubTitle   stamp card sub title
     * @param stampStatus     stamp card status
     * @param stampId         stamp card id
     * @param detailScreenTag detailScreentag
     */
    private void openStampDetail(String stampTitle, String stampSubTitle, String stampStatus, String stampId, String detailScreenTag) {
        // Uses the same stamp_bundle extra as promotions but with stamp keys; OnItemCLick passes
        // stamp_card_detail or deals_detail as detailScreenTag.
        Bundle argument = new Bundle();
        //open detail screen
        Intent intent = new Intent(context, StampCardDetailActivity.class);
        argument.putString("stamp_title", stampTitle);
        argument.putString("stamp_sub_title", stampSubTitle);
        argument.putString("stamp_status", stampStatus);
        argument.putString("stamp_id", stampId);
        argument.putString("detail_screen_type", detailScreenTag);
        argument.putString("detail_screen_source", "partner");
        intent.putExtra("stamp_bundle", argument);
        context.startActivity(intent);
    }

    /**
     * Method to prepare the impression tracking values of all rewards and promotions
     *
     * @param offerData rewards list at index 0 and promotions list at index 1
     * @param index     impression field to collect
     */
    private String[] collectImpressionData(List<Object> offerData, String index) {
        // Returns one string per offer for the requested field, rewards first and then promotions;
        // the field name is matched ignoring case, and an unknown name yields an empty array.
        List<String> dealTrackingList = new ArrayList<>();
        // Unchecked casts by position: index 0 must hold the rewards list and index 1 the
        // promotions list, as showFeatureDetail arranges, or a ClassCastException or
        // IndexOutOfBoundsException follows.
        List<FeaturePartnerDetailRewardsList> rewardsLists = (ArrayList<FeaturePartnerDetailRewardsList>) offerData.get(0);
        List<FeaturePartnerDetailPromotions> promotionsLists = (ArrayList<FeaturePartnerDetailPromotions>) offerData.get(1);
        if (index.equalsIgnoreCase("offer_impression_id")) {
            for (FeaturePartnerDetailRewardsList idList : rewardsLists) {
                dealTrackingList.add(idList.getId());
            }
            for (FeaturePartnerDetailPromotions promotionId : promotionsLists) {
                dealTrackingList.add(promotionId.getId());
            }
        } else if (index.equalsIgnoreCase("offer_impression_name")) {
            for (FeaturePartnerDetailRewardsList item : rewardsLists) {
                // A null merchant name here, or a null promotion title below, throws a
                // NullPointerException that reaches the caller.
                dealTrackingList.add(AppUtils.trimWhitespace(item.getMerchantName().trim()));
            }
            for (FeaturePartnerDetailPromotions item : promotionsLists) {
                dealTrackingList.add(AppUtils.trimWhitespace(item.getPromotionTitle().trim()));
            }
        } else if (index.equalsIgnoreCase("offer_impression_position")) {
            // Positions are 1-based and keep counting across both lists: two rewards and one
            // promotion give "1", "2", "3".
            int position = 0;
            for (FeaturePartnerDetailRewardsList impPos : rewardsLists) {
                position = position + 1;
                dealTrackingList.add(String.valueOf(position));
            }
            for (FeaturePartnerDetailPromotions impPos : promotionsLists) {
                position = position + 1;
                dealTrackingList.add(String.valueOf(position));
            }
        } else if (index.equalsIgnoreCase("offer_impression_type")) {
            // Rewards of type stamp map to "stamp card" and deal to "deal"; any other type adds
            // nothing, so this array can have fewer entries than the id array for the same offers.
            for (FeaturePartnerDetailRewardsList item : rewardsLists) {
                if (item.getRewardType().equalsIgnoreCase("stamp")) {
                    dealTrackingList.add("stamp card");
                } else if (item.getRewardType().equalsIgnoreCase("deal")) {
                    dealTrackingList.add("deal");
                }
            }
            for (FeaturePartnerDetailPromotions item : promotionsLists) {
                dealTrackingList.add(item.getPromotionType());
            }
        }
        return dealTrackingList.toArray(new String[0]);
    }

    /**
     * Method used to check and request for location permission
     */
    private void requestLocationPermission() {
        //set a handler to start on main looper to show runtime permission
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // The activity is captured weakly when the runnable is created, at post time, so the
            // queued task does not keep a finished activity alive.
            private final WeakReference<Activity> mCallerActivityRef = new WeakReference<>(getActivity());

            @Override
            public void run() {
                // Skips the request if the activity has been collected by the time the task runs;
                // the zero delay still defers the work until the current main-thread message
                // finishes.
                if (null != mCallerActivityRef.get()) {
                    String[] permissions = AppConstants.LOCATION_PERMISSIONS;
                    // With permission already granted it goes straight to the location settings
                    // check; otherwise it asks for the permissions with request code 200.
                    if (PermissionUtils.hasPermissions(getActivity(), permissions)) {
                        requestLocationEnable();
                    } else {
                        PermissionUtils.requestPermissions(getActivity(), permissions, 200);
                    }
                }
            }
        }, 0);
    }

    /**
     * check for the availability of different activity and enable location
     **/
    private void requestLocationEnable() {
        // Only four host activity types get the location settings check, each passed as its own
        // type; in any other host this method does nothing. The request code 200 is the same one
        // the permission request uses.
        if (getActivity() == null) {
            return;
        }
        if (context instanceof HeroActivity) {
            AppUtils.checkLocationSettings(getActivity(), getActivity(), (HeroActivity) getActivity(), 200);
        } else if (context instanceof GoogleMapActivity) {
            AppUtils.checkLocationSettings(getActivity(), getActivity(), (GoogleMapActivity) getActivity(), 200);
        } else if (context instanceof SeeAllMarkeActivity) {
            AppUtils.checkLocationSettings(getActivity(), getActivity(), ((SeeAllMarkeActivity) getActivity()), 200);
        } else if (context instanceof SeeAllSearchItemActivitiy) {
            AppUtils.checkLocationSettings(getActivity(), getActivity(), ((SeeAllSearchItemActivitiy) getActivity()), 200);
        }
    }

    /**
     * Initialise views used in layout
     *
     * @param view layout view
     */
    private void initViews(View view) {
        // Must run after onCreateView has set context, since the typefaces, the adapter and the
        // presenter all take it.
        headerHelper = new LoadingOverlay2(view, this);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.enter_id_manually_background_color);
        linkPtsLayout = view.findViewById(R.id.rl_link_pts);
        rewardListLayout = view.findViewById(R.id.reward_list_layout);
        coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        mainLayout = view.findViewById(R.id.main_layout);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        imgLayout = view.findViewById(R.id.layout_img_view);
        linkPtsText = view.findViewById(R.id.tv_link_pts);
        linkPtsText.setTypeface(AppUtils.loadTypeface(context, "L2"));
        minSpendText = view.findViewById(R.id.tv_min_spend);
        titleText = view.findViewById(R.id.title);
        titleText.setVisibility(View.INVISIBLE);
        titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
        merchantLogo = view.findViewById(R.id.iv_merchant_logo);
        backdrop = view.findViewById(R.id.backdrop);
        rewardsList = view.findViewById(R.id.rv_deals);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        // The rewards adapter starts empty and is filled through updateItems once a model arrives.
        rewardsAdapter = new PartnerSectionsAdapter(context, this, new ArrayList<>());
        infoList = view.findViewById(R.id.rv_items);
        // The presenter gets this fragment both in its constructor and through setView before the
        // first request is scheduled.
        redemptionPresenter = new CollectStampDealPresenter(context, this);
        redemptionPresenter.setView(this);
        // Starts the first load for stampId; onToggle and hideFeature repeat this exact call to
        // reload the screen.
        redemptionPresenter.scheduleDealInit("", stampId, "0", "");
        // Registers the scroll listener last, after appBarLayout, toolbar, titleText and
        // imgLayout, which it uses, have been found.
        setupAppBarListener();
    }

    @Override
    public void onResume() {
        Logger.logInfo(tag, "onRsume");
        // Becomes the global NotifyModel listener on every resume; onDestroyView clears it, so
        // until then or until another listener replaces it, NotifyModel messages land in onEvent
        // here.
        NotifyModel.getInstance().setListener(this);
        super.onResume();
    }

    @Override
    public void showLoading() {
        showProgressDialog(getActivity());
    }

    /**
     * Dispatches by transition name: the retry and no-network names work at any time, while every
     * other name runs only when the model's rewards list is not null. Before showFeatureDetail has
     * stored a model, partnerDetail is null and the outer catch swallows the resulting exception.
     */
    @Override
    public void OnItemCLick(int position, String transitionName) {
        try {
            if (transitionName != null) {
                if (transitionName.equalsIgnoreCase("re_try_request")) {
                    showLoading();
                    AppUtils.dismissNetworkSnackbar();
                    TribeServiceApi.getInstance(context).refreshToken();
                } else if (transitionName.equalsIgnoreCase("no_network")) {
                    AppUtils.dismissNetworkSnackbar();
                } else {
                    if (partnerDetail.getRewardsList() != null) {
                        String stampTitle, stampSubTitle, stampStatus, stampId, detailScreenType;
                        FeaturePartnerDetailRewardsList rewardsStampList;
                        FeaturePartnerDetailPromotions promotionList;
                        switch (transitionName) {
                            case "discover_stamp":
                                rewardsStampList = partnerDetail.getRewardsList().get(position);
                                // The tapped position is stored in AppState through setSortType;
                                // showFeatureDetail later sends it as a value in the header click
                                // event.
                                AppState.getInstance().setSortType(String.valueOf(position));
                                stampTitle = rewardsStampList.getTitle();
                                stampSubTitle = rewardsStampList.getMerchantName();
                                stampStatus = rewardsStampList.getStatus();
                                stampId = rewardsStampList.getId();
                                detailScreenType = "stamp_card_detail";
                                openStampDetail(stampTitle, stampSubTitle, stampStatus, stampId, detailScreenType);
                                break;
                            case "discover_deals":
                                rewardsStampList = partnerDetail.getRewardsList().get(position);
                                AppState.getInstance().setSortType(String.valueOf(position));
                                stampTitle = rewardsStampList.getTitle();
                                stampSubTitle = rewardsStampList.getMerchantName();
                                stampStatus = rewardsStampList.getStatus();
                                stampId = rewardsStampList.getId();
                                detailScreenType = "deals_detail";
                                openStampDetail(stampTitle, stampSubTitle, stampStatus, stampId, detailScreenType);
                                break;
                            case "discover_promotion":
                                promotionList = partnerDetail.getPromotions().get(position);
                                AppState.getInstance().setSortType(String.valueOf(position));
                                openPromotionDetail(promotionList.getId(), promotionList.getPromotionType(), promotionList.getPromotionTitle());
                                break;
                            case "best_price":
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("web_link_url", partnerDetail.getWebsiteUrl());
                                intent.putExtra("source", "partner_detail_fragment");
                                context.startActivity(intent);
                                break;
                            case "save_promotion":
                                // Saving needs a signed-in user: when both the access id and the
                                // user token preferences are empty, the error handler runs with
                                // code S001 instead.
                                if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                                    ErrorMessageFactory.getInstance(getActivity()).handleFatalError(getContext(), "S001");
                                } else {
                                    promotionList = partnerDetail.getPromotions().get(position);
                                    // The save request is only sent when the promotion's like flag
                                    // is the string "1"; any other value does nothing.
                                    if (promotionList.getIsPromotionLike().equalsIgnoreCase("1")) {
                                        redemptionPresenter.submitCard(position, promotionList.getId(), "savePromotion", AppConstants.HttpMethod.POST.toString(), AppConstants.ApiRequest.SAVE_PROMOTIOIN);
                                    }

                                }
                                break;
                            case "all_outlet_link":
                                Bundle mLocationPermissionBundle = new Bundle();
                                Intent mLocationPermissionIntent = new Intent(context, AllOutletsActivity.class);
                                mLocationPermissionBundle.putSerializable("all_outlets", outlets);
                                mLocationPermissionBundle.putString("tealium_source", "map_partener_details");
                                mLocationPermissionBundle.putString("merchant_logo_url", merchantLogoUrl);
                                mLocationPermissionBundle.putString("merchantId", merchantId);
                                // The AppUtils coordinates are used when their latitude is
                                // non-zero or AppState has no last location; only a zero latitude
                                // with a known last location switches to AppState's fix. For
                                // example, latitude 0.0 and a known last location send the last
                                // location's coordinates.
                                if (AppUtils.getLatitude(context) != 0d || AppState.getInstance().getLastLocation() == null) {
                                    mLocationPermissionBundle.putDouble("lat", AppUtils.getLatitude(context));
                                    mLocationPermissionBundle.putDouble("long", AppUtils.getLongitude(context));
                                } else {
                                    mLocationPermissionBundle.putDouble("lat", AppState.getInstance().getLastLocation().getLatitude());
                                    mLocationPermissionBundle.putDouble("long", AppState.getInstance().getLastLocation().getLongitude());
                                }
                                mLocationPermissionBundle.putString("title", titleText.getText().toString());
                                mLocationPermissionBundle.putBoolean("isLocation_visible", true);
                                mLocationPermissionIntent.putExtra("outlet_bundle", mLocationPermissionBundle);
                                startActivity(mLocationPermissionIntent);
                                break;
                            case "route_outlet":
                                // Remembered so openRouteOnMap can pick the outlet once the
                                // location step completes.
                                selectedPosition = position;
                                // From Android 6.0 the runtime permission path runs first and the
                                // route is not opened here; on older versions the GPS setting is
                                // checked, and the route opens only when a last location is
                                // already known.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestLocationPermission();
                                } else {
                                    if (!AppUtils.isGpsEnabled(context)) {
                                        requestLocationEnable();
                                    } else {
                                        if (AppState.getInstance().getLastLocation() != null)
                                            openRouteOnMap();
                                    }
                                }
                                break;
                            case "deals_button":
                                FeaturePartnerDetailRewardsList rewardsDealList;
                                rewardsDealList = partnerDetail.getRewardsList().get(position);
                                redemptionPresenter.collect(position, transitionName, rewardsDealList.getId());
                                // Marks that a collect was started, which stops showFeatureDetail
                                // from sending the merchant click event on the next load.
                                redeemClicked = true;
                                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction",
                                        null, "deals", "clicked_get_now",
                                        rewardsDealList.getId(), "deal", "plus_partners",
                                        "partner_details", "Partner Details");
                                break;
                            case "stamp_button":
                                rewardsStampList = partnerDetail.getRewardsList().get(position);
                                redemptionPresenter.collect(position, transitionName, rewardsStampList.getId());
                                redeemClicked = true;
                                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction",
                                        null, "stamp_cards", "clicked_collect_stamp_card",
                                        rewardsStampList.getId(), "stamp card", "plus_partners",
                                        "partner_details", "Partner Details");
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the handlers, such as a position outside the list, is printed and
            // the tap is ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_plus_partners,
                container, false);
        // context is the host activity from here on; every later method that uses it relies on
        // onCreateView having run.
        context = getActivity();
        // requireNonNull throws if the fragment is not attached; onDestroyView replaces the status
        // bar color set here.
        AppUtils.setTransparentStatusBar(Objects.requireNonNull(getActivity()), R.color.dark_gray_status_bar_color);
        Bundle bundle = getArguments();
        // The soft keyboard is kept hidden and does not resize or pan the window while this screen
        // is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (bundle != null) {
            // stampId stays null when the arguments lack stamp_id, and that null is what the
            // presenter receives.
            stampId = bundle.getString("stamp_id");
        }
        initViews(view);
        // Records the partner-detail analytics values in AppState before any tracking call on this
        // screen.
        setAnalyticsScreen("");
        return view;
    }

    @Override
    public void onClose() {
        // onClose hides the link-points banner, while onFeatureError shows it again.
        linkPtsLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFeatureCode(int statusCode) {
        // Builds the fully-redeemed message around the partner title and sends it through the
        // NotifyModel listener; after onResume has registered this fragment, onEvent shows it on
        // coordinatorLayout. This needs a loaded partnerDetail.
        String message = getResources().getString(R.string.oh_no_stamp) + " " + partnerDetail.getTitle() + " " + getResources().getString(R.string.has_been_fully_redeem);
        NotifyModel.getInstance().getListener().onEvent(message, R.color.error_msg, coordinatorLayout);
    }

    @Override
    public void onPositionItemClick(int position, int color, String message) {

    }

    /**
     * While this fragment is the global notify listener (from onResume), messages are shown as a
     * snackbar on this screen; the home-screen callbacks go on to the host activity.
     */
    @Override
    public void onEvent(String message, int color, Object layout) {
        // A layout argument that is not a View, null included, falls back to this screen's
        // coordinatorLayout.
        AppUtils.showSnackbar(context, message, color, layout instanceof View ? (View) layout : coordinatorLayout);
    }

    @Override
    public void showThanksDialog() {
        // These three callbacks forward to the host activity only when it implements
        // MultiStateListener; otherwise they do nothing.
        if (getActivity() instanceof MultiStateListener) {
            ((MultiStateListener) getActivity()).showThanksDialog();
        }
    }

    @Override
    public void selectRewardsTab() {
        if (getActivity() instanceof MultiStateListener) {
            ((MultiStateListener) getActivity()).selectRewardsTab();
        }
    }

    @Override
    public void onResult(int requestCode, String response) {
        if (getActivity() instanceof MultiStateListener) {
            ((MultiStateListener) getActivity()).onResult(requestCode, response);
        }
    }

    @Override
    public void showFeatureMessage(int statusCode, String message) {
        AppUtils.showCustomToast(context);
    }

    /**
     * The detail listener is told enabled=true both on back and through notifyDetailCallback.
     */
    public void setDetailCallback(EnabledListener callback) {
        detailCallback = callback;
    }

    /**
     * @param outletCallback listener notified when the back button is pressed
     */
    public void setOutletCallback(VisibilityListener outletCallback) {
        this.outletCallback = outletCallback;
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean needVisible) {
        if (needVisible) {
            // Showing the overlay first records which request failed in the inherited
            // failedRequest field; hiding leaves that field as it is.
            super.failedRequest = request;
            headerHelper.overlayLayout.setVisibility(View.VISIBLE);
        } else if (headerHelper == null) {
            return;
        } else {
            headerHelper.overlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFeatureDetail(FeaturePartnerDetailModel featureDetail) {
        try {
            // The model is stored before the null check, so a null argument also clears
            // partnerDetail and later taps in OnItemCLick are then swallowed by its catch.
            this.partnerDetail = featureDetail;
            if (partnerDetail != null) {
                merchantLogoUrl = partnerDetail.getMerchantLogoURL();
                mainLayout.setVisibility(View.VISIBLE);
                // All per-partner collections and merchantId are reset so a reload does not add to
                // the previous partner's sections.
                titles.clear();
                contents.clear();
                outlets.clear();
                merchantId = "";
                if (partnerDetail.getIssuanceRate() != null) {
                    // First banner case, a positive whole-dollar issuance rate. Integer.parseInt
                    // throws on non-numeric or decimal text such as "2.5"; the outer catch then
                    // logs it and skips the rest of this method, lists and tracking included.
                    if (ValidationUtils.isPresent((partnerDetail.getIssuanceRate().getDollarValue())) && Integer.parseInt(partnerDetail.getIssuanceRate().getDollarValue()) > 0) {
                        // When points is "0", only the free text is shown on the min-spend line,
                        // and only if there is any.
                        if (partnerDetail.getIssuanceRate().getDollarValue().equalsIgnoreCase("0") || partnerDetail.getIssuanceRate().getPoints().equalsIgnoreCase("0")) {
                            if (ValidationUtils.isPresent(partnerDetail.getLinkpointFreeText())) {
                                linkPtsLayout.setVisibility(View.VISIBLE);
                                minSpendText.setVisibility(View.VISIBLE);
                                minSpendText.setText(partnerDetail.getLinkpointFreeText());
                            }
                        } else {
                            linkPtsLayout.setVisibility(View.VISIBLE);
                            String value;
                            // Points decide the plural: dollar "5" with points "2" renders "$5
                            // Spend = 2 LinkPoints", and points "1" gives the singular
                            // "LinkPoint"; the font tags colour the two halves and Html.fromHtml
                            // renders them.
                            if (Integer.parseInt(partnerDetail.getIssuanceRate().getPoints()) > 1) {
                                value = "<font color=#1b1b1b>$" + partnerDetail.getIssuanceRate().getDollarValue() + " Spend = </font> <font color=#fc9524>" + partnerDetail.getIssuanceRate().getPoints() + " LinkPoints</font>";
                            } else {
                                value = "<font color=#1b1b1b>$" + partnerDetail.getIssuanceRate().getDollarValue() + " Spend = </font> <font color=#fc9524>" + partnerDetail.getIssuanceRate().getPoints() + " LinkPoint</font>";
                            }
                            linkPtsText.setText(Html.fromHtml(value));
                            // A minimum spend above zero adds a min-spend line; an absent, empty
                            // or zero value falls back to the free text. A non-numeric minimum
                            // spend throws from parseDouble and ends the method through the catch.
                            if (partnerDetail.getMinSpend() != null && !(partnerDetail.getMinSpend().equalsIgnoreCase("")) && Double.parseDouble(partnerDetail.getMinSpend()) > 0) {
                                minSpendText.setVisibility(View.VISIBLE);
                                value = "with min. spend of $ " + partnerDetail.getMinSpend();
                                minSpendText.setText(value);
                            } else {
                                if (ValidationUtils.isPresent(partnerDetail.getLinkpointFreeText())) {
                                    linkPtsLayout.setVisibility(View.VISIBLE);
                                    minSpendText.setVisibility(View.VISIBLE);
                                    minSpendText.setText(partnerDetail.getLinkpointFreeText());
                                }
                            }
                        }


                    } else if (!partnerDetail.getIssuanceRate().getPoints().equalsIgnoreCase("") && Integer.parseInt(partnerDetail.getIssuanceRate().getPoints()) > 0) {
                        // Second case: no positive dollar value but positive points, which shows
                        // the points alone with the free text below them.
                        linkPtsLayout.setVisibility(View.VISIBLE);
                        String value;
                        if (Integer.parseInt(partnerDetail.getIssuanceRate().getPoints()) > 1) {
                            value = "</font> <font color=#fc9524>" + partnerDetail.getIssuanceRate().getPoints() + " LinkPoints</font>";
                        } else {
                            value = "</font> <font color=#fc9524>" + partnerDetail.getIssuanceRate().getPoints() + " LinkPoint</font>";
                        }
                        linkPtsText.setText(Html.fromHtml(value));
                        minSpendText.setVisibility(View.VISIBLE);
                        minSpendText.setText(partnerDetail.getLinkpointFreeText());
                        if (ValidationUtils.isPresent(partnerDetail.getLinkpointFreeText())) {
                            linkPtsLayout.setVisibility(View.VISIBLE);
                            minSpendText.setVisibility(View.VISIBLE);
                            minSpendText.setText(partnerDetail.getLinkpointFreeText());
                        }
                    } else {
                        // Neither rate is positive: the banner shows only the free text with the
                        // points line hidden, or disappears when there is no free text; the branch
                        // for a missing issuance rate does the same.
                        if (ValidationUtils.isPresent(partnerDetail.getLinkpointFreeText())) {
                            linkPtsLayout.setVisibility(View.VISIBLE);
                            linkPtsText.setVisibility(View.GONE);
                            minSpendText.setVisibility(View.VISIBLE);
                            minSpendText.setText(partnerDetail.getLinkpointFreeText());
                        } else {
                            linkPtsLayout.setVisibility(View.GONE);
                            linkPtsText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (ValidationUtils.isPresent(partnerDetail.getLinkpointFreeText())) {
                        linkPtsLayout.setVisibility(View.VISIBLE);
                        linkPtsText.setVisibility(View.GONE);
                        minSpendText.setVisibility(View.VISIBLE);
                        minSpendText.setText(partnerDetail.getLinkpointFreeText());
                    } else {
                        linkPtsLayout.setVisibility(View.GONE);
                        linkPtsText.setVisibility(View.GONE);
                    }
                }

                // Sections are added in a fixed order, about, terms, then outlets, each only when
                // its data is non-empty, so the adapter gets zero to three entries.
                if (partnerDetail.getDescription() != null && !partnerDetail.getDescription().equals("")) {
                    titles.add(getResources().getString(R.string.about) + " " + partnerDetail.getTitle());
                    contents.add(partnerDetail.getDescription());
                }
                if (partnerDetail.getTnc() != null && !partnerDetail.getTnc().equals("")) {
                    titles.add(getResources().getString(R.string.tnc));
                    contents.add(partnerDetail.getTnc());
                }

                // The outlets section carries an empty content string; its rows come from the
                // outlets list passed to DetailsAdapter.
                if (partnerDetail.getOutlets() != null && partnerDetail.getOutlets().size() > 0) {
                    outlets = partnerDetail.getOutlets();
                    merchantId = partnerDetail.getId();
                    String merchantTitle = partnerDetail.getTitle();
                    // The merchant id and title go into the shared AppState through setStartDate
                    // and setEndDate, where other screens can read them.
                    AppState.getInstance().setStartDate(merchantId);
                    AppState.getInstance().setEndDate(merchantTitle);
                    titles.add(getResources().getString(R.string.outlets));
                    contents.add("");
                }

                // The info list is configured only when there is at least one section; with none
                // it keeps whatever adapter it had.
                if (titles.size() > 0) {
                    DetailsAdapter adapter = new DetailsAdapter(context, titles, contents, outlets, this, partnerDetail.getTitle(), partnerDetail);
                    infoList.setNestedScrollingEnabled(false);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    infoList.setLayoutManager(layoutManager);
                    infoList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                    infoList.setAdapter(adapter);
                }
                // Reverse layout makes the vertical rewards list fill from the bottom, so the
                // adapter's first item appears at the bottom.
                RecyclerView.LayoutManager rewardsLayoutManager = new LinearLayoutManager(getActivity());
                ((LinearLayoutManager) rewardsLayoutManager).setOrientation(RecyclerView.VERTICAL);
                ((LinearLayoutManager) rewardsLayoutManager).setReverseLayout(true);
                rewardsList.setLayoutManager(rewardsLayoutManager);
                rewardsList.setAdapter(rewardsAdapter);

                if (partnerDetail.getTitle() != null && !partnerDetail.getTitle().equals("")) {
                    titleText.setText(partnerDetail.getTitle());
                }
                // The logo goes through the app's image helper, while the header backdrop is
                // loaded with Glide and centre-cropped to fill its view.
                AppUtils.loadImage(context, partnerDetail.getMerchantLogoURL(), merchantLogo);
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                requestOptions.centerCrop();
                com.bumptech.glide.Glide.with(context).load(partnerDetail.getHeaderURL()).apply(requestOptions).into(backdrop);
                // offerData is rebuilt so index 0 is always a rewards list and index 1 a
                // promotions list, empty when the model has none.
                offerData.clear();

                if (partnerDetail.getRewardsList() != null) {
                    int rewardStartPos = 0;
                    // This adds at index 0. If the rewards list is null, an empty list takes index
                    // 0 so the add at index 1 below still has a valid position.
                    offerData.add(rewardStartPos, partnerDetail.getRewardsList());
                } else {
                    offerData.add(0, new ArrayList<FeaturePartnerDetailRewardsList>());
                }

                if (partnerDetail.getPromotions() != null) {
                    offerData.add(1, partnerDetail.getPromotions());
                } else {
                    offerData.add(1, new ArrayList<FeaturePartnerDetailPromotions>());
                }

                // After the two adds the size is always 2, so the rewards section is shown and
                // updated on every load, even when both lists are empty.
                if (offerData.size() > 0) {
                    rewardListLayout.setVisibility(View.VISIBLE);
                    rewardsAdapter.updateItems(offerData);
                }

                // When the map-visible flag is set, a header click event is sent with the stored
                // sort position and the offer ids, types and names.
                if (AppState.getInstance().getMapVisible()) {
                    new InteractionTracker(context).trackHeaderClick("header click", "header",
                            AppState.getInstance().getSortType(), collectImpressionData(offerData, "offer_impression_id"),
                            collectImpressionData(offerData, "offer_impression_type"), collectImpressionData(offerData, "offer_impression_name"),
                            AppState.getInstance().getBannerUrl(), AppState.getInstance().getBrandLogo(), "", "");
                }

                // The merchant click is sent only on a plain open, with no collect tapped and no
                // map flag; otherwise the map flag is cleared. For example, opening from the map
                // sends the header click, clears the flag and skips the merchant click, so a later
                // reload without a collect sends it.
                if (!redeemClicked && !AppState.getInstance().getMapVisible()) {
                    new PartnerTracker(context).trackMerchantClick("merchant click",
                            partnerDetail.getTitle(), partnerDetail.getId(), partnerDetail.getCategoryName());
                } else {
                    AppState.getInstance().setMapVisible(false);
                }
                // The detail view event is sent on every load that gets this far, carrying four
                // arrays from collectImpressionData; the type array can be shorter than the
                // others.
                new PartnerTracker(context).trackMerchantDetailView("merchant details",
                        partnerDetail.getTitle(), partnerDetail.getId(), collectImpressionData(offerData, "offer_impression_id"),
                        collectImpressionData(offerData, "offer_impression_type"), collectImpressionData(offerData, "offer_impression_name"),
                        collectImpressionData(offerData, "offer_impression_position"));
            }
        } catch (Exception e) {
            // Any parsing or rendering failure is only logged; the screen keeps whatever had been
            // set before the exception.
            Logger.logWarning(tag, e.getMessage());
        }
    }

    @Override
    public void onText(String message) {
        // Any text event opens the hero home screen, whatever the message says.
        AppUtils.openHeroHome(context);
    }

    @Override
    public void showFeatureStatus(String message, int value) {
        AppUtils.showSnackbar(context, message, R.color.snackbar_green, coordinatorLayout);
    }

    @Override
    public void onToggle(boolean isDataReady) {
        // A ready signal reloads the partner and also sets redeemClicked, so that reload does not
        // send the merchant click again.
        if (isDataReady) {
            redeemClicked = true;
            redemptionPresenter.scheduleDealInit("", stampId, "0", "");
        }
    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment fragment) {
        // Network changes are handled only when the reported fragment is a PartnerDetailFragment;
        // this fragment is passed to the error snackbar as its listener.
        if (fragment instanceof PartnerDetailFragment) {
            if (!isConnected) {
                AppUtils.showNetworkErrorSnackbar(context, getResources().getString(R.string.no_network_msg),
                        R.color.error_msg, coordinatorLayout, this);
            } else {
                AppUtils.dismissNetworkSnackbar();
            }
        }
    }

    @Override
    public void hideFeature() {
        // Reloads the same stampId; unlike onToggle, it leaves redeemClicked unchanged.
        redemptionPresenter.scheduleDealInit("", stampId, "0", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back notifies the outlet listener, the detail listener and NotifyModel's plus
                // partner screen listener, each only when set, and then popBackStackImmediate runs
                // the pop right away instead of scheduling it.
                if (outletCallback != null) {
                    outletCallback.onVisibility(true);
                }
                if (detailCallback != null) {
                    detailCallback.onEnabled(true);
                }
                if (NotifyModel.getInstance().getPlusPartnerScreenListener() != null) {
                    NotifyModel.getInstance().getPlusPartnerScreenListener().onToggle(true);
                }
                assert getFragmentManager() != null;
                getFragmentManager().popBackStackImmediate();
                break;

            case R.id.tv_all_outlets:
                // Unlike the all_outlet_link path in OnItemCLick, this passes 0.0 for both
                // coordinates and leaves out the isLocation_visible flag.
                Bundle mLocationPermissionBundle = new Bundle();
                Intent mLocationPermissionIntent = new Intent(context, AllOutletsActivity.class);
                mLocationPermissionBundle.putSerializable("all_outlets", outlets);
                mLocationPermissionBundle.putString("tealium_source", "map_partener_details");
                mLocationPermissionBundle.putDouble("lat", 0.0);
                mLocationPermissionBundle.putString("merchant_logo_url", merchantLogoUrl);
                mLocationPermissionBundle.putDouble("long", 0.0);
                mLocationPermissionBundle.putString("title", titleText.getText().toString());
                mLocationPermissionBundle.putString("merchantId", merchantId);
                mLocationPermissionIntent.putExtra("outlet_bundle", mLocationPermissionBundle);
                startActivity(mLocationPermissionIntent);
                break;

            default:
                break;
        }
    }

    @Override
    public void showError(String message) {

    }

    public void notifyDetailCallback() {
        if (detailCallback != null) {
            detailCallback.onEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        Logger.logInfo(tag, "onDestroyView");
        // Restores the status bar after the colour change made in onCreateView; this again needs
        // an attached activity.
        AppUtils.setTransparentStatusBar(Objects.requireNonNull(getActivity()), R.color.colorMegentaDark);
        // Pairs with the registration in onResume; after this, NotifyModel messages no longer
        // reach this fragment.
        NotifyModel.getInstance().setListener(null);
        super.onDestroyView();
    }

    @Override
    public void onFeatureError() {
        // On a feature error the link-points banner is shown again with whatever text it last
        // held.
        linkPtsLayout.setVisibility(View.VISIBLE);
    }

    // Stores the analytics screen values of the partner detail screen
    public void setAnalyticsScreen(String screenName) {
        AppState.getInstance().setSelectedCategory("partner_details");
        AppState.getInstance().setSelectedSubCategory("plus_partners");
        AppState.getInstance().setSelectedBrand("Partner Details");
    }

    /**
     * Method used to open route screen on map
     */
    public void openRouteOnMap() {
        LatLng currentLocation;
        // The test is the reverse of the outlet list's: AppState's fix is used only when the
        // stored latitude is exactly 0 and a last location exists; otherwise the stored
        // coordinates are sent, even when both are 0.
        if ((AppUtils.getLatitude(context) == 0d) && AppState.getInstance().getLastLocation() != null)
            currentLocation = new LatLng(AppState.getInstance().getLastLocation().getLatitude(),
                    AppState.getInstance().getLastLocation().getLongitude());
        else
            currentLocation = new LatLng(AppUtils.getLatitude(context),
                    AppUtils.getLongitude(context));
        // selectedPosition comes from the last route_outlet tap; an index past the end of the
        // current outlets throws IndexOutOfBoundsException, which is not caught here.
        Outlets mOutlets = outlets.get(selectedPosition);
        Intent mLocationPermissionIntent = new Intent(context, RouteOnMapActivity.class);
        Bundle mLocationPermissionBundle = new Bundle();
        mLocationPermissionBundle.putString("outlet_title", partnerDetail.getTitle());
        mLocationPermissionBundle.putParcelable("current_location", currentLocation);
        mLocationPermissionBundle.putString("logo", merchantLogoUrl);
        mLocationPermissionBundle.putInt("pos", selectedPosition);
        mLocationPermissionBundle.putString("from", "outlet");
        mLocationPermissionBundle.putString("tealium_source", "map_partener_details");
        mLocationPermissionBundle.putString("map_source", "marker_plus_partener");
        mLocationPermissionBundle.putString("triggered_screen", "all_outlets");
        // The chosen outlet and the current location go as Parcelable values inside the data
        // bundle.
        mLocationPermissionBundle.putParcelable("custom_markers_list", mOutlets);
        mLocationPermissionIntent.putExtra("data", mLocationPermissionBundle);
        context.startActivity(mLocationPermissionIntent);
    }

    //Function to setup title bar visibility on scrolling page
    public void setupAppBarListener() {
        // The cast makes the method reference bind to OnOffsetChangedListener; each call adds
        // another listener, and initViews calls this once for each created view.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::updateToolbarOnScroll);
    }
}
