/*
 * Shows one detail screen for a stamp card, promotion or deal, chosen by "detail_screen_type" in
 * the "stamp_bundle" intent extra, and runs its save, collect and claim actions. onCreate reads
 * that bundle, initViews builds a StampCardDetailPresenter, and initScreenByType asks it for data,
 * which comes back through the HomeContract.HomeView callbacks, chiefly showAction and
 * showStampDetail. Collecting goes from the action button, through an optional first-time dialog,
 * to the Echoss stamping overlay or a four-field pin dialog. The presenter's results return as
 * delayed callbacks that show a dialog and reload the card, while selectedIndex, analyticsLogged
 * and fromDetailFlow carry state between these steps.
 */
package com.priralin.plus.view.discover.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.analytics.OfferTracker;
import com.priralin.plus.analytics.PurchaseFlowTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.EditTextListener;
import com.priralin.plus.callbacks.FlagListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.MultiStateListener;
import com.priralin.plus.callbacks.PageIndexListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.helper.EchossCallback;
import com.priralin.plus.helper.EchossWebViewClient;
import com.priralin.plus.helper.NumericKeyboardController;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.ActiveStamp;
import com.priralin.plus.model.discover.responsemodel.AddNewStampCardModel;
import com.priralin.plus.model.discover.responsemodel.DealsDetail;
import com.priralin.plus.model.discover.responsemodel.DealsDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.MileStoneStampClaimResponse;
import com.priralin.plus.model.discover.responsemodel.Outlets;
import com.priralin.plus.model.discover.responsemodel.PromotionDetail;
import com.priralin.plus.model.discover.responsemodel.PromotionDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampCardDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampDetail;
import com.priralin.plus.model.discover.responsemodel.StampDetailStatus;
import com.priralin.plus.discover.contract.HomeContract;
import com.priralin.plus.discover.presenter.StampCardDetailPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.b.tracking.RedemptionAnalyticsEvent;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.DeviceInfo;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.discover.adapter.DetailsAdapter;
import com.priralin.plus.view.discover.adapter.StampGridAdapter;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;
import com.stamp.sdk.EchossSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item, toggle, flag, pin-field and Echoss listener, and it is the
 * presenter's view, so every callback below runs on this one instance and shares its fields.
 */
public class StampCardDetailActivity extends BaseActivity implements View.OnClickListener, PageIndexListener,
        MultiStateListener, ToggleListener, FlagListener, ItemClickListener, EditTextListener,
        HomeContract.HomeView, EchossCallback {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Position in the stamp adapter's list of the stamp being acted on, or -1 for none; it is set
     * by item clicks and findMilestoneIndex and reset to -1 after every collect result, close or
     * back press. Reads through getStamps().get(selectedIndex) sit only in branches where the
     * program type is "2", so outside milestone programs its value is not dereferenced.
     */
    public int selectedIndex = -1;
    private AppBarLayout appBarLayout;
    private TextView expiryDateValue, titleText, headerText, stampTitleText, subTitleText, addNewStampText;
    private Button stampButton, saveButton;
    private ImageView backdrop, merchantLogo;
    private Context context;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout section1Layout;
    private RelativeLayout addNewStampLayout;
    private TextView couponDateText;
    private StampCardDetailPresenter presenter;
    private StampGridAdapter stampAdapter;
    /**
     * Initial backing list handed to StampGridAdapter in initStampLayout; later contents arrive
     * through updateStamps in showStampDetail.
     */
    private final ArrayList<Object> stampItems = new ArrayList<>();
    private Bundle bundle;
    /**
     * detailScreenType is one of "stamp_card_detail", "promotion_card_detail", "deals_detail" or
     * "category_detail" and stays null when the intent had no bundle; most methods call
     * equalsIgnoreCase on it, so they expect it set. stampStatus holds the card status from the
     * last stamp detail response, where "3" is the claim-reward state according to getStatusLabel.
     */
    private String detailScreenType, stampStatus,
            detailScreenSource;
    private StampDetail stampDetail;
    /**
     * Second reference to the stamp detail response, used only for redeem-confirmation tracking;
     * showHomeDialog and showBanner replace stampDetail but not this field, which is cleared in
     * onDestroy.
     */
    private StampDetail originalStampDetail;
    private PromotionDetail promotionDetail;
    private DealsDetail dealsDetail;
    private RelativeLayout promoSaveLayout, promotionLayout, dateLayout;
    private TextView promoStateText;
    private ImageView likeIcon;
    /**
     * Outlet position remembered when a route is requested, so openRouteMap can run later from
     * onFlag or onActivityResult after the permission and GPS prompts.
     */
    private int routeIndex;
    private RelativeLayout rewardsExpiryLayout;
    private TextView rewardsDateValue, rewardsExpiryText;
    private ImageView dateIcon;
    private View dividerBar;
    private LinearLayout onlinePromotionLayout, expiryWithCouponLayout, bottomLayout;
    private Button visitSiteButton, savePromotionButton, stateButton;
    private TextView promoCodeText, dealLimitText;
    private ImageView copyIcon;
    private Dialog pincodeDialog;
    private EditText pin1, pin2, pin3, pin4;
    private TextView invalidText;
    /**
     * Guard read by openPinKeyboard: it goes to 1 there and refreshAfterDelay puts it back to 0 in
     * the same call, just before posting the dismiss.
     */
    private int inputGuard = 0;
    private LoadingOverlay2 loadingOverlay;
    private ImageView successIcon, successDealIcon;
    private RecyclerView stampsRecycler;
    private LinearLayout imageLayout;
    private RelativeLayout dateViewLayout;
    private LinearLayout dealLimitsLayout;
    private int lineCount = 0;
    /**
     * Unicode horizontal ellipsis, placed before the "see more" text in truncateText.
     */
    private final String ellipsis = "\u2026";
    /**
     * True while the header image is faded out; onAppBarOffset flips it so each fade runs once per
     * direction instead of on every scroll offset.
     */
    private boolean collapsed = false;
    /**
     * Ensures detail analytics are sent once per load: set true on the first response, reset to
     * false by collectStampDetail, refreshStampCard and fetchStampCard. loadPromotionDetail does
     * not reset it, so promotion detail analytics go out once per activity.
     */
    private boolean analyticsLogged = false;
    /**
     * Set only on the promotion path from the bundle; the back icon skips some refresh listeners
     * when it names one of three source screens.
     */
    private String fromScreen = "";
    private RelativeLayout outletLayout;
    /**
     * Outlet list of the last loaded detail, replaced on each response and read by openAllOutlets,
     * openRouteMap and the details adapter.
     */
    private List<Outlets> outlets = new ArrayList<>();
    /**
     * titles and bodies are parallel lists: index i of each forms one row of the details list,
     * rows are always added in pairs, and a "blank_space" title closes the list whenever any row
     * exists.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    private RecyclerView detailsRecycler;
    private final int viewTypeTitle = 1;
    private final int viewTypeBody = 2;
    private Dialog echossDialog;
    private WebView echossWebView;
    private ImageView echossLoadingGif;
    private ImageView echossLogo;
    private FrameLayout gifLayout;

    /**
     * Once true, later loads skip the offer-click event; it is set by onToggle, showStatus,
     * showCard and handleCollectResult and is never set back to false here.
     */
    private boolean fromDetailFlow = false;

    /**
     * initialize implementation based on screen type
     */
    private void initScreenByType() {
        // The stamp card type and the "stamp" category share the tail of this method
        // (initStampLayout, then fetchStampCard); deals and the "deal" category share
        // initDealViews and refreshStampCard. A category with any other reward type, or an unknown
        // screen type, loads nothing.
        if (!detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
            if (detailScreenType.equalsIgnoreCase("promotion_card_detail")) {
                // Only the promotion path records fromScreen; for every other type it keeps its
                // initial empty string.
                fromScreen = bundle.getString("fromScreen") == null ? "" : bundle.getString("fromScreen");
                imageLayout.setVisibility(View.VISIBLE);
                initPromotionViews();
                loadPromotionDetail();
                return;
            }
            // Request type 2 is what every initial load and reload in this class passes to the
            // presenter.
            if (detailScreenType.equalsIgnoreCase("deals_detail")) {
                imageLayout.setVisibility(View.VISIBLE);
                initDealViews();
                refreshStampCard(2);
                return;
            }
            if (!detailScreenType.equalsIgnoreCase("category_detail")) {
                return;
            }
            imageLayout.setVisibility(View.VISIBLE);
            // The literal comes first, so a missing "category_reward_type" yields false here
            // instead of throwing.
            if ("deal".equalsIgnoreCase(bundle.getString("category_reward_type"))) {
                initDealViews();
                refreshStampCard(2);
                return;
            }
            if (!"stamp".equalsIgnoreCase(bundle.getString("category_reward_type"))) {
                return;
            }
        } else {
            imageLayout.setVisibility(View.VISIBLE);
        }
        // Reached for "stamp_card_detail" and for a category whose reward type is "stamp".
        initStampLayout();
        fetchStampCard(2);
    }

    /**
     * open a WebViewActivity on link click
     */
    private void openWebLink() {
        // When both details are set, the deal's merchant URL wins over the promotion's web link.
        if (dealsDetail == null && promotionDetail == null) {
            return;
        }
        Intent webLinkIntent = new Intent(context, WebViewActivity.class);
        String linkUrl;
        if (dealsDetail != null) {
            linkUrl = dealsDetail.getMerchantUrl();
            webLinkIntent.putExtra("web_link_url", linkUrl);
        } else if (promotionDetail != null) {
            linkUrl = promotionDetail.getWebLinkUrl();
            webLinkIntent.putExtra("web_link_url", linkUrl);
        }
        webLinkIntent.putExtra("source", "StampCardDetailLayout");
        context.startActivity(webLinkIntent);
    }

    /**
     * open dialog on click problem in click button
     */
    private void onProblemClick() {
        // Deal analytics are sent before choosing a dialog; any exception from missing names or
        // titles is caught so the dialog choice below still runs.
        if (detailScreenType.equalsIgnoreCase("deals_detail") && dealsDetail != null) {
            try {
                new PurchaseFlowTracker(context).trackProblem("problem chopping", dealsDetail.getMerchantName().trim(), dealsDetail.getId(), new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim())}, new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim())}, "deal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stamp card screens always get the stamp problem dialog; other types other than deals
        // return without a dialog.
        if (!detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
            if (!detailScreenType.equalsIgnoreCase("deals_detail")) {
                return;
            }
            // A deal of type "0" with status "2" falls through to the stamp problem dialog below.
            // Otherwise deal type "4", or type "5" with status "2", gets the deal dialog, and any
            // other deal shows nothing.
            if (dealsDetail.getDealType() == null || !dealsDetail.getDealType().equalsIgnoreCase("0") || !dealsDetail.getStatus().equals("2")) {
                if (dealsDetail.getDealType() != null && (dealsDetail.getDealType().equalsIgnoreCase("4") || dealsDetail.getDealType().equalsIgnoreCase("5") && dealsDetail.getStatus().equals("2"))) {
                    showProblemDealDialog(this);
                }
                return;
            }
        }
        // Reached for stamp card screens and for type "0" deals with status "2".
        showProblemStampDialog(this);
    }

    /**
     * open AllOutletsActivity on all outlets click
     */
    private void openAllOutlets() {
        // Builds the extras for the all-outlets screen; lat and long are put as 0.0 here and in
        // the AllOutletsActivity bundle.
        Bundle outletBundle = new Bundle();
        Intent allOutletsIntent = new Intent(this, AllOutletsActivity.class);
        // The list is put as a Serializable ArrayList, so outlets must hold an ArrayList at this
        // point.
        outletBundle.putSerializable("all_outlets", (ArrayList) outlets);
        outletBundle.putDouble("lat", 0.0);
        outletBundle.putDouble("long", 0.0);
        outletBundle.putString("title", subTitleText.getText().toString());
        // Logo comes from the first loaded detail in the order stamp card, deal, promotion.
        if (stampDetail != null) {
            outletBundle.putString("merchant_logo_url", stampDetail.getMerchantLogoURL());
        } else if (dealsDetail != null) {
            outletBundle.putString("merchant_logo_url", dealsDetail.getMerchantLogoURL());
        } else if (promotionDetail != null) {
            outletBundle.putString("merchant_logo_url", promotionDetail.getMerchantLogoUrl());
        }
        outletBundle.putString("source_screen", "stamp/deal detail page");
        // Deal and stamp screens add a tracking source and merchant id; they read dealsDetail or
        // stampDetail without a null check, so the detail must already be loaded. Promotion
        // screens add neither.
        if (detailScreenType.equalsIgnoreCase("deals_detail")) {
            outletBundle.putString("tealium_source", "map_deals_detail");
            outletBundle.putString("merchantId", dealsDetail.getMerchantID());
        }
        outletBundle.putDouble("lat", 0.0);
        if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
            outletBundle.putString("tealium_source", "map_stamp_detail");
            outletBundle.putString("merchantId", stampDetail.getMerchantID());
        }
        allOutletsIntent.putExtra("outlet_bundle", outletBundle);
        outletBundle.putBoolean("isLocation_visible", true);
        startActivity(allOutletsIntent);
    }

    /**
     * reload details from server
     */
    private void reloadDetails() {
        // Reload choice: deals refresh through refreshStampCard, stamp cards reload with the
        // current stampStatus, and other screen types do nothing.
        if (detailScreenType.equalsIgnoreCase("deals_detail")) {
            refreshStampCard(2);
        } else if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
            collectStampDetail(stampStatus, 2);
        }
    }

    /**
     * dismiss the pincode dialog after a delay
     */
    private void refreshAfterDelay() {
        // Puts the guard back to 0 before the dismiss is posted, so openPinKeyboard can run again
        // on the next tap.
        inputGuard = 0;
        // new Handler() posts to the calling thread's looper; the pin dialog closes after
        // AppConstants.DIALOG_DELAY milliseconds.
        new Handler().postDelayed(() -> dismissPincodeDialog(), AppConstants.DIALOG_DELAY.intValue());
    }

    /**
     * dismiss open dialog
     */
    private void dismissEchossDialog() {
        // Null and showing checks make this safe to call after onEchossBackKey has nulled the
        // field.
        if (echossDialog != null && echossDialog.isShowing()) {
            echossDialog.dismiss();
        }
    }

    /**
     * check location permission to route onto map
     */
    private void checkLocationPermission() {
        // Runs the permission check on the main looper with no delay; the runnable does nothing
        // once the weak reference no longer holds the activity.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            private final WeakReference<Activity> activityRef = new WeakReference<>(StampCardDetailActivity.this);

            @Override
            public void run() {
                if (activityRef.get() != null) {
                    String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                    // With both location permissions granted it goes straight to the
                    // location-settings check, whose request code 203 is handled in
                    // onActivityResult.
                    if (PermissionUtils.hasPermissions(StampCardDetailActivity.this, permissions)) {
                        AppUtils.checkLocationSettings(context, StampCardDetailActivity.this, StampCardDetailActivity.this, 203);
                    } else {
                        // Request code 200 is the one onRequestPermissionsResult acts on.
                        PermissionUtils.requestPermissions(StampCardDetailActivity.this, permissions, 200);
                    }
                }
            }
        }, 0L);
    }

    /**
     * dismiss pincode dialog
     */
    private void dismissPincodeDialog() {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
    }

    /**
     * Reached from showBanner for the "pin_code_disable" state; it runs the same steps as
     * showRedeemSuccessDelayed, which showHomeDialog uses.
     */
    private void showRedeemSuccess() {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        DialogHelper.showPincodeDisabledDialog(context);
    }

    private void showRedeemError() {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }

    /**
     * Reached from showHomeDialog for the "pin_code_disable" state.
     */
    private void showRedeemSuccessDelayed() {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        DialogHelper.showPincodeDisabledDialog(context);
    }

    private void showRedeemErrorDelayed() {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }

    /**
     * find the milestone stamp to act on; -1 when the program has no milestones
     *
     * @param stamps   stamps of the card
     * @param modeFlag 1 = claim a reward, otherwise collect a stamp
     */
    private int findMilestoneIndex(List<ActiveStamp> stamps, int modeFlag) {
        // Returns -1 unless the adapter's program type is "2", so in other programs selectedIndex
        // stays unset from this lookup. An empty list also gives -1.
        if (stampAdapter == null || !ValidationUtils.isPresent(stampAdapter.getProgramType()) || !stampAdapter.getProgramType().equalsIgnoreCase("2")) {
            return -1;
        }
        // Claim mode returns the first stamp of type "2" with status "1". Example: stamps [type
        // "1"/status "1", type "2"/status "0", type "2"/status "1"] give 2 here.
        if (modeFlag == 1) {
            for (int i = 0; i < stamps.size(); i++) {
                if (stamps.get(i).getType().equalsIgnoreCase("2") && stamps.get(i).getStatus().equalsIgnoreCase("1")) {
                    return i;
                }
            }
        } else {
            // Collect mode returns the first stamp whose status is "0", whatever its type; the
            // example list above gives 1.
            for (int i = 0; i < stamps.size(); i++) {
                if (stamps.get(i).getType().equalsIgnoreCase("2") && stamps.get(i).getStatus().equalsIgnoreCase("0") || stamps.get(i).getStatus().equalsIgnoreCase("0")) {
                    return i;
                }
            }
        }
        // No stamp matched in either mode.
        return -1;
    }

    /**
     * build Echoss SDK dialog
     *
     * @param context parent activity context
     * @return dialog object
     */
    private Dialog buildEchossDialog(Context context) {
        // selectedIndex is filled from the button label only when still -1: a label equal to the
        // claim-this-reward string picks claim mode, any other label picks collect mode, so
        // updateStampButtons' label choice drives this.
        try {
            if (stampDetail != null) {
                if (ValidationUtils.isPresent(stampButton.getText().toString()) && stampButton.getText().toString().equalsIgnoreCase(getString(R.string.claim_this_reward))) {
                    if (selectedIndex == -1) {
                        selectedIndex = findMilestoneIndex(stampDetail.getChops(), 1);
                    }
                } else {
                    if (selectedIndex == -1) {
                        selectedIndex = findMilestoneIndex(stampDetail.getChops(), 0);
                    }
                }
            }
            // Each call builds a fresh dialog and replaces the echossDialog field; the views kept
            // in fields here are read later by onBeforeStamp.
            echossDialog = new Dialog(context);
            echossDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            echossDialog.setContentView(R.layout.new_layout_stamp_model);
            echossLoadingGif = echossDialog.findViewById(R.id.echoss_loading_gif);
            gifLayout = echossDialog.findViewById(R.id.GifRL);
            echossLogo = echossDialog.findViewById(R.id.echoss_logo);
            TextView echossText = echossDialog.findViewById(R.id.echoss_text);
            // Glide loads the raw loading animation into the image view shown by onBeforeStamp.
            Glide.with(context).load(Integer.valueOf(R.raw.echoss_loading)).into(echossLoadingGif);
            LinearLayout bottomLayout = echossDialog.findViewById(R.id.ll_bottom);
            bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.transperent));
            RelativeLayout stampModelLayout = echossDialog.findViewById(R.id.RL_StampModel);
            RelativeLayout manualIdLayout = echossDialog.findViewById(R.id.Rl_EnterIDManualy);
            TextView titleTextView = echossDialog.findViewById(R.id.tv_titleMsg);
            stampModelLayout.setBackgroundResource(R.drawable.bg_white_stamp_corner);
            ImageView closeButton = echossDialog.findViewById(R.id.Img_cross);
            TextView stampNotWorkingText = echossDialog.findViewById(R.id.txt_stampnotworking);
            stampNotWorkingText.setText(context.getResources().getString(R.string.stamp_not_working));
            LinearLayout receiptInfoLayout = echossDialog.findViewById(R.id.echossReciptLL);
            stampNotWorkingText.setTypeface(AppUtils.loadTypeface(context, "L3"));
            String waitMessage;
            // A null dealsDetail means the stamp card layout: the receipt block is hidden and the
            // title and logo depend on the stamp program.
            if (dealsDetail == null) {
                receiptInfoLayout.setVisibility(View.GONE);
                echossLogo.setVisibility(View.VISIBLE);
                titleTextView.setText(context.getResources().getString(R.string.stamp_screen_authentication));
                // In a milestone program the selected stamp decides the look: a type "2" stamp
                // with status "1" shows the gift icon, its own title and a proceed-to-merchant
                // message, and any other stamp shows the milestone title with the grey logo. This
                // reads stamps at selectedIndex, so an index of -1 ends in the catch below and
                // returns null.
                if (stampAdapter != null && ValidationUtils.isPresent(stampAdapter.getProgramType()) && stampAdapter.getProgramType().equalsIgnoreCase("2")) {
                    if (((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getType().equalsIgnoreCase("2")) {
                        if (((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getStatus().equalsIgnoreCase("1")) {
                            echossLogo.setImageResource(R.drawable.gift_stamp_ic);
                            echossText.setVisibility(View.VISIBLE);
                            echossText.setText(((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getTitle());
                            waitMessage = getString(R.string.proceed_to) + " " + stampDetail.getMerchantName() + " " + getString(R.string.to_stamp_on_this);
                            titleTextView.setText(waitMessage);
                        } else {
                            titleTextView.setText(context.getResources().getString(R.string.milestone_stamp_title));
                            echossLogo.setImageResource(R.drawable.ic_plus_logo_grey);
                            echossText.setVisibility(View.GONE);
                        }
                    } else {
                        titleTextView.setText(context.getResources().getString(R.string.milestone_stamp_title));
                        echossLogo.setImageResource(R.drawable.ic_plus_logo_grey);
                        echossText.setVisibility(View.GONE);
                    }
                } else {
                    echossLogo.setImageResource(R.drawable.ic_plus_logo_grey);
                    echossText.setVisibility(View.GONE);
                }
            } else {
                // Deal types "4" and "5" show receipt instructions and hide the logo; other deal
                // types keep the logo and show the authentication text.
                if ((dealsDetail.getDealType() != null && dealsDetail.getDealType().equalsIgnoreCase("4")) || (dealsDetail.getDealType() != null && dealsDetail.getDealType().equalsIgnoreCase("5"))) {
                    receiptInfoLayout.setVisibility(View.VISIBLE);
                    echossLogo.setVisibility(View.GONE);
                    waitMessage = context.getResources().getString(R.string.stamp_on_recipt);
                } else {
                    receiptInfoLayout.setVisibility(View.GONE);
                    echossLogo.setVisibility(View.VISIBLE);
                    waitMessage = context.getResources().getString(R.string.stamp_screen_authentication);
                }
                titleTextView.setText(waitMessage);
            }
            // Manual entry swaps this dialog for the pin dialog, closing resets selectedIndex, and
            // the back key is handled by onEchossBackKey.
            manualIdLayout.setOnClickListener(view -> onStampCollectClick(context, view));
            closeButton.setOnClickListener(view -> dismissEchossOnClick(view));
            echossDialog.setOnKeyListener((dialog, keyCode, keyEvent) -> onEchossBackKey(dialog, keyCode, keyEvent));
            // Transparent background, bottom gravity and a full-screen window make the layout's
            // own card the visible dialog.
            echossDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window echossWindow = echossDialog.getWindow();
            echossWindow.setGravity(Gravity.BOTTOM);
            echossWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            echossDialog.setTitle(null);
            // Any exception while building returns null, and showEchossAndCollect then hides the
            // loader instead of showing a dialog.
            echossDialog.setCanceledOnTouchOutside(true);
            echossDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
            return echossDialog;
        } catch (Exception ex) {
            Logger.logWarning(tag, ex.getMessage());
            return null;
        }
    }

    /**
     * handle retry click on problem collecting stamp
     */
    private void retryCollectClick(Dialog dialog, Context context, View view) {
        // Acts only if the problem dialog is still showing, then opens the pin dialog for the deal
        // or stamp card of the current screen.
        if (dialog.isShowing()) {
            dialog.dismiss();
            if (detailScreenType != null && detailScreenType.equalsIgnoreCase("deals_detail")) {
                showPincodeDialog(context, Integer.parseInt(dealsDetail.getId()), dealsDetail.getStatus(), presenter, dealsDetail.getTitle(), "collect_deal", dealsDetail.getMerchantName(), getResources().getString(R.string.deals_merchant_msg));
            } else {
                showPincodeDialog(context, Integer.parseInt(stampDetail.getId()), stampDetail.getStampCardStatus(), presenter, stampDetail.getStampTitle(), "collect_stamp", stampDetail.getMerchantName(), getResources().getString(R.string.redemption_code));
            }
        }
    }

    /**
     * close the problem dialog and reload details
     */
    private void cancelAndRefresh(Dialog dialog, View view) {
        // onToggle(true) marks the next load as part of the detail flow and reloads the card.
        dialog.cancel();
        onToggle(true);
    }

    /**
     * show pincode dialog
     *
     * @param context            parent context
     * @param offerId            stamp card / deal id
     * @param status             stamp card / deal status
     * @param stampCardPresenter presenter handling pin backspace
     * @param offerTitle         title shown on the dialog
     * @param collectionType     collect_stamp or collect_deal
     * @param merchantName       merchant name
     * @param dialogMessage      message shown on the dialog
     */
    private void showPincodeDialog(Context context, int offerId, String status, StampCardDetailPresenter stampCardPresenter, String offerTitle, String collectionType, String merchantName, String dialogMessage) {
        // filterSearch true makes showLink send redemption-flow events for pin results;
        // onBeforeStamp, onStamp and the stamp detail response set it back to false.
        AppState.getInstance().setFilterSearch(true);
        AppState.getInstance().setFilterApplied(false);
        pincodeDialog = new Dialog(context);
        // FLAG_SECURE keeps the pin dialog out of screenshots and non-secure displays.
        pincodeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        pincodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The system soft keyboard is kept hidden because the pin fields use the custom numeric
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pincodeDialog.setContentView(R.layout.dialog_merchant_enter_pincode);

        RelativeLayout pincodeLayout = pincodeDialog.findViewById(R.id.ll_Merchantpin);
        invalidText = pincodeDialog.findViewById(R.id.Invalid_tv);
        TextView stampNoMsg = pincodeDialog.findViewById(R.id.tv_msg);
        TextView purchaseAmtText = pincodeDialog.findViewById(R.id.txt_purchaseAmnt);
        stampNoMsg.setTypeface(AppUtils.loadTypeface(context, "R2"));
        // Stamp claims (status "3") get the claim-code text; every other case shows the caller's
        // message.
        stampNoMsg.setText(collectionType.equalsIgnoreCase("collect_stamp") && status.equalsIgnoreCase("3") ? context.getResources().getString(R.string.stamp_claim_code) : dialogMessage);
        TextView pinCodeLabel = pincodeDialog.findViewById(R.id.tv_pin_code);
        TextView stampTitleValue = pincodeDialog.findViewById(R.id.tv_stampTitle);
        stampTitleValue.setText(offerTitle);
        pinCodeLabel.setTypeface(AppUtils.loadTypeface(context, "L1"));
        stampTitleValue.setTypeface(AppUtils.loadTypeface(context, "R3"));
        // Deal types "4" and "5" show the purchase-amount text instead of the pin label and offer
        // title.
        if (dealsDetail != null && ((dealsDetail.getDealType() != null && dealsDetail.getDealType().equalsIgnoreCase("4")) || (dealsDetail.getDealType() != null && dealsDetail.getDealType().equalsIgnoreCase("5")))) {
            pinCodeLabel.setVisibility(View.GONE);
            stampTitleValue.setVisibility(View.GONE);
            purchaseAmtText.setVisibility(View.VISIBLE);
        } else {
            pinCodeLabel.setVisibility(View.VISIBLE);
            stampTitleValue.setVisibility(View.VISIBLE);
            purchaseAmtText.setVisibility(View.GONE);
        }
        // Tags "mPin1" to "mPin4" are read by onEditText to find the previous field.
        pin1 = pincodeDialog.findViewById(R.id.ed_pin1);
        pin1.setTag("mPin1");
        showNumericKeyboard(pincodeLayout, pin1);
        // Turning off the system keyboard on focus leaves input to the numeric keyboard opened in
        // the focus listeners.
        pin1.setShowSoftInputOnFocus(false);
        pin1.requestFocus();
        pin2 = pincodeDialog.findViewById(R.id.ed_pin2);
        pin2.setShowSoftInputOnFocus(false);
        pin2.setTag("mPin2");
        pin3 = pincodeDialog.findViewById(R.id.ed_pin3);
        pin3.setShowSoftInputOnFocus(false);
        pin3.setTag("mPin3");
        pin4 = pincodeDialog.findViewById(R.id.ed_pin4);
        pin4.setShowSoftInputOnFocus(false);
        pin4.setTag("mPin4");
        ImageView imageCross = pincodeDialog.findViewById(R.id.imgCross);
        imageCross.setOnClickListener(view -> dismissDialogOnClick(view));

        // Every focus change, gained or lost, reopens the numeric keyboard for that same field.
        pin1.setOnFocusChangeListener((view, hasFocus) -> onPin1Focus(pincodeLayout, view, hasFocus));
        pin2.setOnFocusChangeListener((view, hasFocus) -> onPin2Focus(pincodeLayout, view, hasFocus));
        pin3.setOnFocusChangeListener((view, hasFocus) -> onPin3Focus(pincodeLayout, view, hasFocus));
        pin4.setOnFocusChangeListener((view, hasFocus) -> onPin4Focus(pincodeLayout, view, hasFocus));
        // Each watcher submits once all four fields hold exactly one character; otherwise a
        // non-empty field clears the next one and moves focus to it. Typing 1, 2, 3, 4 moves focus
        // pin1 to pin4 and the last keystroke submits "1234".
        pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = pin1.getText().length();
                // Submission can come from any field's watcher, so editing an earlier field while
                // the others are full also submits.
                if (pin1.getText().length() == 1 && pin2.getText().length() == 1 && pin3.getText().length() == 1 && pin4.getText().length() == 1) {
                    String mPin = pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString();
                    submitPin(collectionType, mPin, offerId, merchantName, status);
                } else if (length > 0) {
                    pin2.setText("");
                    pin2.requestFocus();
                    pin3.clearFocus();
                    pin4.clearFocus();
                    pin1.clearFocus();
                }
            }
        });
        pin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count 0 means characters were removed without new ones, so the presenter handles
                // backspace with this field and the one before it.
                if (count == 0) stampCardPresenter.onPinBackspace(pin2, pin1);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = pin2.getText().length();
                if (pin1.getText().length() == 1 && pin2.getText().length() == 1 && pin3.getText().length() == 1 && pin4.getText().length() == 1) {
                    String mPin = pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString();
                    submitPin(collectionType, mPin, offerId, merchantName, status);
                } else if (length > 0) {
                    pin3.setText("");
                    pin3.requestFocus();
                    pin2.clearFocus();
                    pin1.clearFocus();
                    pin4.clearFocus();
                }
            }
        });
        pin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 0) stampCardPresenter.onPinBackspace(pin3, pin2);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = pin3.getText().length();
                if (pin1.getText().length() == 1 && pin2.getText().length() == 1 && pin3.getText().length() == 1 && pin4.getText().length() == 1) {
                    String mPin = pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString();
                    submitPin(collectionType, mPin, offerId, merchantName, status);
                } else if (length > 0) {
                    pin4.setText("");
                    pin4.requestFocus();
                    pin3.clearFocus();
                    pin2.clearFocus();
                    pin1.clearFocus();
                }
            }
        });
        pin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 0) stampCardPresenter.onPinBackspace(pin4, pin3);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // pin4 has no next field, so its watcher only checks for a full pin.
                if (pin1.getText().length() == 1 && pin2.getText().length() == 1 && pin3.getText().length() == 1 && pin4.getText().length() == 1) {
                    String mPin = pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString();
                    submitPin(collectionType, mPin, offerId, merchantName, status);
                }
            }
        });
        pincodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = pincodeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        pincodeDialog.setTitle(null);
        pincodeDialog.setCanceledOnTouchOutside(true);
        pincodeDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
        // Callers that call showLoading before opening the dialog rely on this hideLoading to
        // clear the loader.
        pincodeDialog.show();
        hideLoading();
    }

    /**
     * handle "enter id manually" click on the Echoss dialog
     */
    private void onStampCollectClick(Context context, View view) {
        // Acts only while the Echoss dialog shows: it is dismissed and replaced by the pin dialog
        // for a stamp card or deal.
        if (echossDialog.isShowing()) {
            echossDialog.dismiss();
            if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
                AppState.getInstance().setFilterSearch(true);
                AppState.getInstance().setFilterApplied(false);
                showPincodeDialog(context, Integer.parseInt(stampDetail.getId()), stampDetail.getStampCardStatus(), presenter, stampDetail.getStampTitle(), "collect_stamp", stampDetail.getMerchantName(), getResources().getString(R.string.redemption_code));
            } else if (detailScreenType.equalsIgnoreCase("deals_detail")) {
                AppState.getInstance().setFilterSearch(true);
                AppState.getInstance().setFilterApplied(false);
                showPincodeDialog(context, Integer.parseInt(dealsDetail.getId()), dealsDetail.getStatus(), presenter, dealsDetail.getTitle(), "collect_deal", dealsDetail.getMerchantName(), getResources().getString(R.string.deals_merchant_msg));
            }
        }
    }

    /**
     * handle Echoss dialog close click
     */
    private void dismissEchossOnClick(View view) {
        // Closing without stamping drops the chosen stamp so the next attempt looks it up again.
        if (echossDialog.isShowing()) {
            echossDialog.dismiss();
            selectedIndex = -1;
        }
    }

    /**
     * animate ui element
     *
     * @param view     ui element
     * @param duration animation duration
     * @param type     0 = fade-in, otherwise fade-out
     */
    private void animateFade(View view, long duration, int type) {
        // Type 0 fades in; any other value fades out, which is why callers pass 4.
        AlphaAnimation alphaAnimation;
        if (type == 0) {
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        }
        alphaAnimation.setDuration(duration);
        // setFillAfter keeps the end alpha, since an AlphaAnimation does not change the view's own
        // alpha.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    /**
     * open a custom numeric keyboard
     *
     * @param view     Layout
     * @param pinField EditText - pin1/pin2/pin3/pin4
     */
    private void showNumericKeyboard(View view, EditText pinField) {
        // A new controller is created on each call, bound to the layout and field, with this
        // activity as its pin-field listener; the show and hide callbacks do nothing.
        NumericKeyboardController numericKeyboardController = new NumericKeyboardController(view, this, pinField, this);
        numericKeyboardController.setListener(new NumericKeyboardController.KeyboardListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }
        });
        // When show() returns true, hide() is called straight away.
        if (numericKeyboardController.show()) {
            numericKeyboardController.hide();
        }
    }

    /**
     * start the Echoss stamping web view inside the given overlay
     *
     * @param overlay    container for the web view
     * @param merchantId Echoss merchant id
     */
    private void loadEchossStamp(View overlay, String merchantId) {
        // Builds the Echoss SDK in overlay mode with a black background at opacity 0.0, ". " as
        // separator and no vibration or sound, in the live environment for the given merchant.
        Logger.logInfo(tag, "echossMerchantID: " + merchantId);
        // Resets context to this activity before the SDK and the WebView use it.
        context = this;
        EchossSdk echossSdk = new EchossSdk();
        echossSdk.setDisplayMode(echossSdk.displayModes.overlay);
        echossSdk.setBackgroundColor("#000000");
        echossSdk.setOpacity("0.0");
        echossSdk.setSeparator(". ");
        echossSdk.setVibration("N");
        echossSdk.setSound("N");
        // Once the SDK reports a URL, a WebView filling the overlay loads it; EchossWebViewClient
        // gets this activity, which implements EchossCallback.
        echossSdk.init(context, echossSdk.environments.live, "YOUR_ECHOSS_API_KEY", "U0001", "ckit", merchantId, "", null, new EchossSdk.Callback() {
            @Override
            public void onUrlReady(String url) {
                Log.d("echoss", "");
                // A new WebView is made on every ready URL and kept in echossWebView.
                echossWebView = new WebView(context);
                echossWebView.setWebViewClient(new EchossWebViewClient(StampCardDetailActivity.this));
                echossWebView.setBackgroundColor(0);
                // Remote debugging of every WebView in the app process follows the app's
                // debuggable flag.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                // JavaScript is enabled for the stamping page.
                echossWebView.getSettings().setJavaScriptEnabled(true);
                ((RelativeLayout) overlay).addView(echossWebView, new RelativeLayout.LayoutParams(-1, -1));
                // The WebView is added to the overlay with -1, -1 (MATCH_PARENT) sizes before the
                // URL loads.
                echossWebView.loadUrl(url);
            }

            @Override
            public void onError(String code, String message) {
                // SDK errors are only logged; onError further below handles errors reported
                // through the activity's callback.
                Log.d("echoss", "[" + code + "] " + message);
            }
        });
    }

    /**
     * Opens the numeric keyboard for pin4 on any focus change, ignoring hasFocus.
     */
    private void onPin4Focus(RelativeLayout pincodeLayout, View view, boolean hasFocus) {
        showNumericKeyboard(pincodeLayout, pin4);
    }

    /**
     * truncate text after 3 lines
     *
     * @param textView TextView
     */
    private void truncateText(TextView textView) {
        // Runs from a posted runnable so the view has been laid out; before layout getLineCount
        // returns 0.
        lineCount = textView.getLineCount();
        // Three or more lines are cut to three with an ellipsis and the "see more" text appended.
        if (lineCount >= 3) {
            AppUtils.setReadMoreText(textView, 3, ellipsis + getResources().getString(R.string.see_more), true);
        }
    }

    /**
     * set text and truncate it with "see more" once laid out
     */
    private void setTextWithReadMore(TextView textView, String description, TextView readMoreView) {
        // The only caller passes the same TextView twice, so it is made visible and then filled.
        readMoreView.setVisibility(View.VISIBLE);
        textView.setText(description);
        // Posting waits for layout so truncateText can read the real line count.
        textView.post(() -> truncateText(textView));
    }

    /**
     * execute on scroll events of toolbar
     *
     * @param appBarLayout   layout
     * @param verticalOffset offset
     */
    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        // fraction is how far the header has collapsed: with a scroll range of 600 and an offset
        // of -300 it is 0.5.
        int scrollRange = appBarLayout.getTotalScrollRange();
        // A scroll range of 0 with offset 0 gives 0/0, a float NaN, and NaN >= 0.01f is false, so
        // the image is treated as expanded.
        float fraction = (float) Math.abs(verticalOffset) / scrollRange;
        // Fully expanded only logs; full collapse shows header and toolbar titles and hides the
        // stamp title for every screen type.
        if (verticalOffset == 0) {
            Logger.logInfo(tag, "fully expand");
        } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            headerText.setVisibility(View.VISIBLE);
            stampTitleText.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
        } else if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
            stampTitleText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.INVISIBLE);
        } else if (detailScreenType.equalsIgnoreCase("promotion_card_detail")) {
            stampTitleText.setVisibility(View.GONE);
            headerText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.INVISIBLE);
            rewardsExpiryLayout.setVisibility(View.VISIBLE);
        } else {
            // A type "1" deal with status "2" keeps its promo-code title visible, as
            // GET_DEALS_DETAILS sets it up.
            if (detailScreenType.equalsIgnoreCase("deals_detail") && dealsDetail != null && dealsDetail.getDealType() != null && dealsDetail.getDealType().equalsIgnoreCase("1") && dealsDetail.getStatus().equals("2")) {
                stampTitleText.setVisibility(View.VISIBLE);
                if (headerText != null) {
                    headerText.setVisibility(View.GONE);
                }
            } else {
                stampTitleText.setVisibility(View.GONE);
                if (headerText != null) {
                    headerText.setVisibility(View.VISIBLE);
                }
            }
            titleText.setVisibility(View.GONE);
        }

        // Fade the image out once the header is 1% collapsed (6 px of a 600 px range) and back in
        // when it returns below that.
        if (fraction >= 0.01f) {
            if (!collapsed) {
                animateFade(imageLayout, 200L, 4);
                titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
                titleText.setPadding(0, AppUtils.dpToPx((Context) this, -5), 0, 0);
                collapsed = true;
            }
        } else if (collapsed) {
            animateFade(imageLayout, 300L, 0);
            titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
            titleText.setPadding(0, AppUtils.dpToPx((Context) this, 0), 0, 0);
            collapsed = false;
        }
    }

    /**
     * show the Echoss dialog for a stamp card or a deal; falls back to hiding the loader
     */
    private void showEchossAndCollect(StampDetail stamp, DealsDetail deal) {
        // buildEchossDialog returns null on any error, in which case the loader is hidden and
        // nothing opens.
        Dialog dialog = buildEchossDialog(context);
        if (dialog != null) {
            View overlay;
            // Exactly one of stamp and deal must be set for the SDK to load; the stamp branch
            // reads the merchant id from the stampDetail field, which callers pass as stamp.
            if (stamp == null && deal != null) {
                overlay = dialog.getWindow().getDecorView().getRootView().findViewById(R.id.echoss_overlay);
                loadEchossStamp(overlay, deal.getEchossData().getEchossMerchantId());
            } else if (stamp != null && deal == null) {
                overlay = dialog.getWindow().getDecorView().getRootView().findViewById(R.id.echoss_overlay);
                loadEchossStamp(overlay, stampDetail.getEchossData().getEchossMerchantId());
            }
            // The loader shown here stays until onStamp hides it.
            dialog.show();
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Reads the stamp detail through a cast; any exception is caught so tracking cannot stop the
     * collect flow.
     */
    private void trackRedeemConfirmationStamp(Object item) {
        try {
            // The action label is "claim reward" when the button reads "Claim this reward"
            // ignoring case; otherwise the button text is lowercased, for example "get a stamp".
            String action = stampButton.getText().toString().equalsIgnoreCase("Claim this reward") ? "claim reward" : stampButton.getText().toString();
            new PurchaseFlowTracker(context).trackRedeemConfirmation("redeem confirmation", "stamp", new String[]{((StampDetail) item).getExpiryDate()}, ((StampDetail) item).getId(), new String[]{AppUtils.toAnalyticsLabel(((StampDetail) item).getStampTitle().trim())}, new String[]{action.toLowerCase()}, "stamp card");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 500 ms after showCard: the pin dialog is closed, the card is refreshed, and a
     * congratulations dialog follows.
     */
    private void handleStampCollected(Object response, String collectionType) {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        StampCardDetailsResponseModel model;
        // With a response body its card status goes to showTabItem; with none the screen reloads
        // through reloadDetails.
        if (response != null && (model = (StampCardDetailsResponseModel) response).getResponse() != null) {
            showTabItem((Object) model.getResponse().getStampCardStatus(), 2);
        } else {
            reloadDetails();
        }
        // Only deal collections get a message; for "collect_deal" it reads the claim-deals text,
        // the merchant name and a full stop.
        String popUpString = collectionType.equalsIgnoreCase("collect_deal")
                ? getResources().getString(R.string.claim_reward_deals) + " " + subTitleText.getText().toString() + "." : "";
        selectedIndex = -1;
        DialogHelper.showCongratulationsDialog(context, popUpString, collectionType, this);
        // The deal is tracked when loaded, otherwise the stamp detail is passed;
        // trackRedeemConfirmationDeal catches any exception.
        Object detail = dealsDetail;
        trackRedeemConfirmationDeal(detail == null ? stampDetail : detail);
    }

    /**
     * Runs 500 ms after showHomeDialogCode. The message depends on collection type:
     * "collect_stamp" builds the got-stamp text with the merchant name, "collect_deal" the
     * claim-deals text, and any other type leaves it empty.
     */
    private void handleCollectResult(String collectionType, Object response, int position) {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        String popUpString;
        if (collectionType.equalsIgnoreCase("collect_stamp")) {
            popUpString = getResources().getString(R.string.got_stamp_msg) + " " + subTitleText.getText().toString() + ".";
        } else if (!collectionType.equalsIgnoreCase("collect_deal")) {
            popUpString = "";
        } else {
            popUpString = getResources().getString(R.string.claim_reward_deals) + " " + subTitleText.getText().toString() + ".";
        }
        // A null response means the collect did not return data: only the chosen stamp is cleared.
        if (response != null) {
            String status;
            // A full detail response also sets fromDetailFlow so the reload skips the offer-click
            // event; a milestone claim response carries only the status.
            if (response instanceof StampCardDetailsResponseModel) {
                fromDetailFlow = true;
                status = ((StampCardDetailsResponseModel) response).getResponse().getStampCardStatus();
            } else {
                status = ((MileStoneStampClaimResponse) response).getStampCardStatus();
            }
            fetchStampCardStatus(status);
            // A milestone claim shows the reward dialog for the stamp at the given position;
            // "reward_stamp" shows the reward-claimed snackbar through onPageIndex(1), which also
            // resets selectedIndex.
            if (collectionType.equalsIgnoreCase("mile_stone_stamp")) {
                ActiveStamp stamp = (ActiveStamp) stampAdapter.getStamps().get(position);
                DialogHelper.showMilestoneRewardDialog(context, stamp.getTitle(), stampDetail.getMerchantName());
                selectedIndex = -1;
            } else if (collectionType.equalsIgnoreCase("reward_stamp")) {
                onPageIndex(1);
            } else {
                selectedIndex = -1;
                DialogHelper.showCongratulationsDialog(context, popUpString, collectionType, this);
            }
            trackRedeemConfirmationStamp(originalStampDetail);
        } else {
            // Cleared here too, so every path through this method leaves selectedIndex at -1.
            selectedIndex = -1;
        }
    }

    /**
     * send the entered pin for a stamp card or a deal
     */
    private void submitPin(String collectionType, String pin, int offerId, String merchantName, String status) {
        // Pin submissions pass "0", the pin and null stamp data; onStamp passes "1", an empty pin
        // and the JSON from the SDK.
        invalidText.setVisibility(View.GONE);
        // Collecting a stamp (status other than "3") uses submitPinIndexed with 0 for an ordinary
        // stamp and 1 for a milestone-type stamp whose status is not "1".
        if (collectionType.equalsIgnoreCase("collect_stamp")) {
            if (!status.equalsIgnoreCase("3")) {
                // Short-circuit order matters: the selected stamp is read only after the program
                // type is "2", so non-milestone programs never touch selectedIndex here.
                if (stampAdapter == null || !ValidationUtils.isPresent(stampAdapter.getProgramType()) || !stampAdapter.getProgramType().equalsIgnoreCase("2")
                        || !((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getType().equalsIgnoreCase("2")) {
                    presenter.submitPinIndexed("0", pin, offerId, merchantName, status, null, 0);
                    return;
                }
                // A milestone-type stamp with status "1" skips this and reaches submitMilestonePin
                // below.
                if (!((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getStatus().equalsIgnoreCase("1")) {
                    presenter.submitPinIndexed("0", pin, offerId, merchantName, status, null, 1);
                    return;
                }
            } else if (stampAdapter == null || !ValidationUtils.isPresent(stampAdapter.getProgramType()) || !stampAdapter.getProgramType().equalsIgnoreCase("2")) {
                // Claiming (status "3") outside a milestone program goes through submitStampPin.
                presenter.submitStampPin("0", pin, offerId, status, null);
                return;
            }
            // Reached for milestone claims and for type "2" stamps with status "1"; selectedIndex
            // must point at a stamp here.
            presenter.submitMilestonePin("0", pin, offerId, merchantName, status, null, ((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getMilestoneId(), 1);
        } else if (collectionType.equalsIgnoreCase("collect_deal")) {
            // Deals have one submit path whatever their type.
            presenter.submitDealPin("0", pin, offerId, status, merchantName, null);
        }
    }

    /**
     * apply different styles based on promotion offer
     *
     * @param buttonText promotion web link; empty when the offer is not online
     * @param styles     array of styling objects - background, color, text, drawable
     */
    private void applyCollectButtonState(String buttonText, Object[] styles) {
        // styles holds [background drawable, Integer text colour, label, left drawable]. A
        // non-empty web link styles the online buttons, where all four are used.
        if (buttonText != null && !buttonText.equalsIgnoreCase("")) {
            visitSiteButton.setBackground((Drawable) styles[0]);
            savePromotionButton.setText((String) styles[2]);
            savePromotionButton.setTextColor(((Integer) styles[1]).intValue());
            savePromotionButton.setTag("");
            savePromotionButton.setCompoundDrawablesWithIntrinsicBounds((Drawable) styles[3], null, null, null);
        } else {
            // Without a web link the offline save row gets a white background and uses entries 1
            // to 3; entry 0 is not read.
            promoSaveLayout.setBackground(AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_white));
            promoStateText.setTextColor(((Integer) styles[1]).intValue());
            promoStateText.setText((String) styles[2]);
            likeIcon.setImageDrawable((Drawable) styles[3]);
        }
    }

    /**
     * Consumes only the back key's ACTION_UP; returning true stops the dialog's own cancel, and
     * other keys pass through.
     */
    private boolean onEchossBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (echossDialog != null && echossDialog.isShowing()) {
                echossDialog.dismiss();
                // Nulling the field turns later dismissEchossDialog calls into no-ops until a new
                // dialog is built.
                echossDialog = null;
                selectedIndex = -1;
            }
            return true;
        }
        return false;
    }

    /**
     * on "got it" click of the first time user dialog
     *
     * @param dialog  first time user dialog
     * @param context parent activity context
     * @param view    Button view
     */
    private void onCollectConfirmClick(Dialog dialog, Context context, View view) {
        // Acts only if the intro dialog still shows; the stamp and deal branches differ only in
        // the detail they read and the pin dialog they open.
        if (dialog.isShowing()) {
            dialog.dismiss();
            if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
                // Clearing "first_time_user" means later collects skip this intro dialog.
                Prefs.putBoolean("first_time_user", false);
                // A non-empty Echoss merchant id selects stamping; otherwise the pin dialog opens
                // and hides the loader shown just before it.
                if (stampDetail.getEchossData().getEchossMerchantId() != null && !stampDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                    new PurchaseFlowTracker(context).trackCollectPlusMagicStamp("collect plus stamp", stampDetail.getMerchantName(), stampDetail.getId(), AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim()), "stamp card");
                    showEchossAndCollect(stampDetail, (DealsDetail) null);
                    return;
                }
                // showPincodeDialog ends with hideLoading, which clears this loader.
                showLoading();
                showPincodeDialog(context, Integer.parseInt(stampDetail.getId()), stampDetail.getStampCardStatus(), presenter, stampDetail.getStampTitle(), "collect_stamp", stampDetail.getMerchantName(), getResources().getString(R.string.redemption_code));
            } else if (detailScreenType.equalsIgnoreCase("deals_detail")) {
                Prefs.putBoolean("first_time_user", false);
                if (dealsDetail.getEchossData().getEchossMerchantId() != null && !dealsDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                    new PurchaseFlowTracker(context).trackCollectPlusMagicStamp("collect plus stamp", dealsDetail.getMerchantName(), dealsDetail.getId(), AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim()), "deal");
                    showEchossAndCollect(null, dealsDetail);
                    return;
                }
                showLoading();
                showPincodeDialog(context, Integer.parseInt(dealsDetail.getId()), dealsDetail.getStatus(), presenter, dealsDetail.getTitle(), "collect_deal", dealsDetail.getMerchantName(), getResources().getString(R.string.deals_merchant_msg));
            }
        }
    }

    /**
     * dismiss problem dialog on back click and reload details
     */
    private void dismissCollectDialog(Dialog dialog, View view) {
        dialog.cancel();
        onToggle(true);
    }

    /**
     * display first time user dialog
     *
     * @param context parent activity context
     */
    private void showFirstTimeDialog(Context context) {
        // Intro shown before the first stamping; the button continues into onCollectConfirmClick.
        Dialog firstTimeDialog = new Dialog(context);
        firstTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        firstTimeDialog.setContentView(R.layout.stamp_first_time_user_dialog);
        Button closeButton = firstTimeDialog.findViewById(R.id.btn_GotIt);
        TextView stampNotWorkingText = firstTimeDialog.findViewById(R.id.txt_incorect_stamp);
        stampNotWorkingText.setTypeface(AppUtils.loadTypeface(context, "L2"));
        TextView stampCorrectText = firstTimeDialog.findViewById(R.id.txt_stampCorrect);
        stampCorrectText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        closeButton.setTypeface(AppUtils.loadTypeface(context, "Lato-Semibold.ttf"));
        if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
            stampNotWorkingText.setText(R.string.get_ready_to_collect);
            stampCorrectText.setText(R.string.show_your_phn_cashier);
        } else if (detailScreenType.equalsIgnoreCase("deals_detail")) {
            stampNotWorkingText.setText(R.string.ready_to_claim_deal);
            stampCorrectText.setText(R.string.show_phone_cashier_to_deal);
        }
        closeButton.setOnClickListener(view -> onCollectConfirmClick(firstTimeDialog, context, view));
        firstTimeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = firstTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        firstTimeDialog.setTitle(null);
        // Outside touches do not cancel it, so only the button closes it and clears the first-time
        // flag.
        firstTimeDialog.setCanceledOnTouchOutside(false);
        firstTimeDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
        firstTimeDialog.show();
    }

    /**
     * The pin dialog's cross icon hides the keyboard for pin1 and closes the dialog after a delay.
     */
    private void dismissDialogOnClick(View view) {
        openPinKeyboard(pin1);
    }

    /**
     * hide the keyboard once and dismiss the pincode dialog after a delay
     */
    private void openPinKeyboard(EditText editText) {
        // Hides the keyboard and schedules the pin dialog's dismissal while the guard is 0;
        // refreshAfterDelay resets it.
        if (inputGuard == 0) {
            inputGuard = inputGuard + 1;
            ValidationUtils.hideKeyboard(context, (View) editText);
            refreshAfterDelay();
        }
    }

    private void onPin3Focus(RelativeLayout pincodeLayout, View view, boolean hasFocus) {
        showNumericKeyboard(pincodeLayout, pin3);
    }

    /**
     * Reads the item as a DealsDetail; any exception, a failed cast included, is caught and
     * printed.
     */
    private void trackRedeemConfirmationDeal(Object item) {
        try {
            new PurchaseFlowTracker(context).trackRedeemConfirmation("redeem confirmation", "deal", new String[]{((DealsDetail) item).getExpiryDate()}, ((DealsDetail) item).getId(), new String[]{AppUtils.toAnalyticsLabel(((DealsDetail) item).getTitle().trim())}, new String[]{"use now"}, "deal");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show problem collecting stamp dialog
     *
     * @param context parent activity context
     */
    private void showProblemStampDialog(Context context) {
        // Texts follow stampStatus: "3" shows the claim problem, anything else the get-a-stamp
        // problem. Any exception while building is caught and no dialog appears.
        try {
            Dialog flagDialog = new Dialog(context);
            flagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            flagDialog.setContentView(R.layout.dialog_problem_getting_stamp);
            RelativeLayout retryButton = flagDialog.findViewById(R.id.Rl_pinCode);
            TextView stampNotWorkingText = flagDialog.findViewById(R.id.txt_devicenotworking);
            ImageView imgClose = flagDialog.findViewById(R.id.iv_back_dialog);
            stampNotWorkingText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
            TextView stampTextView2 = flagDialog.findViewById(R.id.Stamp_tv);
            TextView tvTitle = flagDialog.findViewById(R.id.tv_title);
            // Stamp card events go out only when the detail is loaded; the chopping event names
            // "claim reward" or "get a stamp" from the same status check.
            if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
                if (stampStatus.equals("3")) {
                    stampTextView2.setText(R.string.problm_geting_claim);
                    tvTitle.setText(R.string.problem_claiming_in_reward);
                } else {
                    stampTextView2.setText(R.string.problm_geting_stamp);
                    tvTitle.setText(R.string.getting_stamp);
                }
                if (stampDetail != null) {
                    if (stampStatus.equals("3")) {
                        new PurchaseFlowTracker(context).trackProblemChopping("problem chopping", new String[]{"claim reward"}, stampDetail.getId(), new String[]{AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim())}, new String[]{AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim())}, "stamp card");
                    } else {
                        new PurchaseFlowTracker(context).trackProblemChopping("problem chopping", new String[]{"get a stamp"}, stampDetail.getId(), new String[]{AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim())}, new String[]{AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim())}, "stamp card");
                    }
                    new PurchaseFlowTracker(context).trackProblem("problem collecting plus stamp", stampDetail.getMerchantName(), stampDetail.getId(), new String[]{AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim())}, new String[]{AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim())}, "stamp card");
                }
            } else if (detailScreenType.equalsIgnoreCase("deals_detail")) {
                // Deal screens use the deal problem texts and send two deal problem events.
                stampTextView2.setText(R.string.problm_geting_deal);
                tvTitle.setText(R.string.problem_claiming_in_deal);
                if (dealsDetail != null) {
                    new PurchaseFlowTracker(context).trackDealProblem("problem collecting plus stamp", dealsDetail.getId(), new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim())}, new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim())}, "deal");
                }
                new PurchaseFlowTracker(context).trackDealProblemCollecting("problem collecting plus stamp", dealsDetail.getMerchantName(), dealsDetail.getId(), new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim())}, new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim())}, "deal");
            }
            // Retry opens the pin dialog for the current offer; the back icon cancels and reloads
            // the card.
            retryButton.setOnClickListener(view -> retryCollectClick(flagDialog, context, view));
            imgClose.setOnClickListener(view -> dismissCollectDialog(flagDialog, view));
            flagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = flagDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            flagDialog.setTitle(null);
            flagDialog.setCanceledOnTouchOutside(true);
            flagDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
            flagDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPin2Focus(RelativeLayout pincodeLayout, View view, boolean hasFocus) {
        showNumericKeyboard(pincodeLayout, pin2);
    }

    /**
     * Loads the stamp card by the bundle's "stamp_id" with the given status, resetting
     * analyticsLogged so this response logs its detail events once.
     */
    private void collectStampDetail(String status, int requestType) {
        analyticsLogged = false;
        presenter.fetchStampDetail(bundle.getString("stamp_id"), status, requestType);
    }

    /**
     * display problem claiming in deal dialog
     *
     * @param context parent activity context
     */
    private void showProblemDealDialog(Context context) {
        // Deal variant of the problem dialog: it has no retry action, and closing cancels it and
        // reloads the card.
        try {
            Dialog flagDialog = new Dialog(context);
            flagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            flagDialog.setContentView(R.layout.dialog_problem_getting_deal);
            TextView stampNotWorkingText = flagDialog.findViewById(R.id.txt_devicenotworking);
            ImageView imgClose = flagDialog.findViewById(R.id.iv_back_dialog);
            stampNotWorkingText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
            TextView tvTitle = flagDialog.findViewById(R.id.tv_title);
            tvTitle.setText(R.string.problem_claiming_in_deal);
            if (detailScreenType.equalsIgnoreCase("deals_detail")) {
                if (dealsDetail != null) {
                    new PurchaseFlowTracker(context).trackDealProblem("problem collecting plus stamp", dealsDetail.getId(), new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim())}, new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim())}, "deal");
                }
                new PurchaseFlowTracker(context).trackDealProblemCollecting("problem collecting plus stamp", dealsDetail.getMerchantName(), dealsDetail.getId(), new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim())}, new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim())}, "deal");
            }
            // cancelAndRefresh calls onToggle(true), which reloads through reloadDetails.
            imgClose.setOnClickListener(view -> cancelAndRefresh(flagDialog, view));
            flagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = flagDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            flagDialog.setTitle(null);
            flagDialog.setCanceledOnTouchOutside(true);
            flagDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
            flagDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the numeric keyboard for pin1 on any focus change.
     */
    private void onPin1Focus(RelativeLayout pincodeLayout, View view, boolean hasFocus) {
        showNumericKeyboard(pincodeLayout, pin1);
    }

    /**
     * Closes a showing pin dialog first so the snackbar is not hidden behind it.
     */
    private void showSnackbarMessage(String message, int bgColor) {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        AppUtils.showSnackbar(context, message, bgColor, coordinatorLayout);
    }

    /**
     * Route start: if the stored latitude is 0.0 and a last location exists, the last location is
     * used; otherwise the stored latitude and longitude. With 0.0 stored and no last location, it
     * starts at 0.0 and the stored longitude.
     */
    private void openRouteMap(int position) {
        LatLng latLng = AppUtils.getLatitude(context).doubleValue() == 0.0 && AppState.getInstance().getLastLocation() != null
                ? new LatLng(AppState.getInstance().getLastLocation().getLatitude(), AppState.getInstance().getLastLocation().getLongitude())
                : new LatLng(AppUtils.getLatitude(context).doubleValue(), AppUtils.getLongitude(context).doubleValue());
        // position comes from the adapter row and must be within outlets.
        Outlets outlet = outlets.get(position);
        // Marks the outlet object in the shared list, which is also passed to the route screen
        // below.
        outlet.isSelected = true;
        Intent routeIntent = new Intent(context, RouteOnMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("outlet_title", subTitleText.getText().toString());
        // Tracking source and merchant id depend on the screen type; each branch reads its detail
        // without a null check.
        if (detailScreenType.equalsIgnoreCase("deals_detail")) {
            bundle.putString("tealium_source", "map_deals_detail");
            bundle.putString("merchantId", dealsDetail.getMerchantID());
        }
        if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
            bundle.putString("tealium_source", "map_stamp_detail");
            bundle.putString("merchantId", stampDetail.getMerchantID());
        }
        if (detailScreenType.equalsIgnoreCase("promotion_card_detail")) {
            bundle.putString("tealium_source", "promotion_detail");
            bundle.putString("merchantId", promotionDetail.getMerchantID());
        }
        bundle.putString("map_source", "marker_plus_partener");
        bundle.putString("triggered_screen", "all_outlets");
        bundle.putParcelable("current_location", latLng);
        // Logo from the first loaded detail: stamp card, then deal, then promotion.
        if (stampDetail != null) {
            bundle.putString("logo", stampDetail.getMerchantLogoURL());
        } else if (dealsDetail != null) {
            bundle.putString("logo", dealsDetail.getMerchantLogoURL());
        } else if (promotionDetail != null) {
            bundle.putString("logo", promotionDetail.getMerchantLogoUrl());
        }
        bundle.putInt("pos", position);
        bundle.putString("from", "outlet");
        bundle.putParcelable("custom_markers_list", outlet);
        routeIntent.putExtra("data", bundle);
        startActivity(routeIntent);
    }

    /**
     * The state button and deal limits are hidden first, so only the matching case turns them back
     * on. The stamp button's label set here is compared later in onClick, buildEchossDialog and
     * OnItemCLick to choose claim or collect mode.
     */
    private void updateStampButtons(String state) {
        stateButton.setVisibility(View.GONE);
        dealLimitsLayout.setVisibility(View.GONE);
        // Stamp card status mapping: "0"–"2" get a stamp, "3" claim reward, "4" used, "5" expired,
        // "6" fully redeemed; other values change nothing else.
        switch (state) {
            // Statuses "0", "1" and "2" share the get-a-stamp label.
            case "0":
            case "1":
            case "2":
                bottomLayout.setVisibility(View.VISIBLE);
                stampButton.setText(getResources().getString(R.string.get_a_stamp));
                break;
            // The claim state also offers a new card through the add-new link, whose "stamp" tag
            // routes its click to toggleStampSaved.
            case "3":
                bottomLayout.setVisibility(View.VISIBLE);
                addNewStampLayout.setVisibility(View.VISIBLE);
                successIcon.setVisibility(View.GONE);
                addNewStampText.setTag("stamp");
                addNewStampText.setText(getString(R.string.add_a_new_stamp_card));
                stampButton.setText(getResources().getString(R.string.claim_this_reward));
                break;
            // Used cards hide the action bar and show a success illustration, the milestone
            // variant when the program type is "2", which showStampDetail sets before calling
            // here.
            case "4":
                bottomLayout.setVisibility(View.GONE);
                addNewStampLayout.setVisibility(View.VISIBLE);
                promotionLayout.setVisibility(View.GONE);
                successIcon.setVisibility(View.VISIBLE);
                if (stampAdapter != null && ValidationUtils.isPresent(stampAdapter.getProgramType()) && stampAdapter.getProgramType().equalsIgnoreCase("2")) {
                    successIcon.setImageResource(R.drawable.illustration_used_milestone_stamp);
                } else {
                    successIcon.setImageResource(R.drawable.illustration_used_stamp);
                }
                addNewStampText.setTag("stamp");
                addNewStampText.setText(getString(R.string.add_a_new_stamp_card));
                break;
            // Expired and fully redeemed states replace the action bar with the state button.
            case "5":
                showExpiredState();
                break;
            case "6":
                showFullyRedeemedState();
                break;
            default:
                break;
        }
    }

    /**
     * Only stamp card screens reload here; the status comes from the collect response.
     */
    private void fetchStampCardStatus(String status) {
        if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
            collectStampDetail(status, 2);
        }
    }

    /**
     * Runs after the delay in showTitle and ends with the congratulations dialog and redeem
     * tracking.
     */
    private void onStampResult(String message) {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        selectedIndex = -1;
        DialogHelper.showCongratulationsDialog(context, message, "", this);
        trackRedeemConfirmationStamp(originalStampDetail);
    }

    /**
     * Reached from showBanner, which has just replaced stampDetail with the response, so the
     * refresh uses the new card status.
     */
    private void onStampCollected(String collectionType) {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        showTabItem((Object) stampDetail.getStampCardStatus(), 2);
        String popUpString;
        if (collectionType.equalsIgnoreCase("collect_stamp")) {
            popUpString = getResources().getString(R.string.got_stamp_msg) + " " + subTitleText.getText().toString() + ".";
        } else if (!collectionType.equalsIgnoreCase("collect_deal")) {
            popUpString = "";
        } else {
            popUpString = getResources().getString(R.string.claim_reward_deals) + " " + subTitleText.getText().toString() + ".";
        }
        selectedIndex = -1;
        DialogHelper.showCongratulationsDialog(context, popUpString, collectionType, this);
    }

    /**
     * Same steps as onStampCollected, reached from showHomeDialog after it replaced stampDetail.
     */
    private void onStampCollectedDelayed(String collectionType) {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        showTabItem((Object) stampDetail.getStampCardStatus(), 2);
        String popUpString;
        if (collectionType.equalsIgnoreCase("collect_stamp")) {
            popUpString = getResources().getString(R.string.got_stamp_msg) + " " + subTitleText.getText().toString() + ".";
        } else if (!collectionType.equalsIgnoreCase("collect_deal")) {
            popUpString = "";
        } else {
            popUpString = getResources().getString(R.string.claim_reward_deals) + " " + subTitleText.getText().toString() + ".";
        }
        selectedIndex = -1;
        DialogHelper.showCongratulationsDialog(context, popUpString, collectionType, this);
    }

    /**
     * display snackbar if the offer is already fully redeemed
     *
     * @param offerName name of offer
     */
    private void showFullyRedeemedSnackbar(String offerName) {
        // Message reads: oh-no text, coupon-for text, the offer name, then the fully-redeemed
        // text.
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
        AppUtils.showSnackbar(context,
                getResources().getString(R.string.on_no_msg) + " " + getResources().getString(R.string.this_coupan_for) + " " + offerName + " " + getResources().getString(R.string.fully_redeem_msg),
                R.color.error_msg, coordinatorLayout);
    }

    /**
     * Shared by stamp status "5" and deal status "4"; the action bar and limits give way to the
     * state button.
     */
    public void showExpiredState() {
        bottomLayout.setVisibility(View.GONE);
        dealLimitsLayout.setVisibility(View.GONE);
        stateButton.setVisibility(View.VISIBLE);
        stateButton.setText(context.getString(R.string.expired));
    }

    public void showFullyRedeemedState() {
        bottomLayout.setVisibility(View.GONE);
        dealLimitsLayout.setVisibility(View.GONE);
        stateButton.setVisibility(View.VISIBLE);
        stateButton.setText(context.getString(R.string.fully_redeem));
    }

    /*
     * The presenter tells which rewards tab the card now belongs to, from its status, when the
     * screen was not opened from a rewards tab. Active and redeemable cards keep the action bar;
     * redeemed, expired and unavailable ones show their state instead.
     */
    public void showActiveTab() {
        stateButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void showRedeemableTab() {
        stateButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the expired state but with the unavailable label.
     */
    public void showUnavailableTab() {
        bottomLayout.setVisibility(View.GONE);
        dealLimitsLayout.setVisibility(View.GONE);
        stateButton.setVisibility(View.VISIBLE);
        stateButton.setText(context.getString(R.string.unavailable));
    }

    /**
     * Loader calls delegate to the base class's progress dialog.
     */
    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void OnItemCLick(int position, String action) {
        // Item clicks other than outlet and link rows set the chosen stamp; the problem action
        // clears it and looks it up again below.
        if (!action.equalsIgnoreCase("route_outlet") && !action.equalsIgnoreCase("all_outlet_link")
                && !action.equalsIgnoreCase("best_price") && !action.equalsIgnoreCase("visit_agoda")) {
            selectedIndex = position;
        }
        // The two link actions open the web link and skip the rest, including the selectedIndex
        // update above.
        if (action.equalsIgnoreCase("best_price") || action.equalsIgnoreCase("visit_agoda")) {
            openWebLink();
            return;
        }
        // "how_to_manage_deals" goes straight to onProblemClick with selectedIndex at position;
        // "how_to_manage_stamps" first recomputes it below.
        if (!action.equalsIgnoreCase("how_to_manage_deals")) {
            if (!action.equalsIgnoreCase("how_to_manage_stamps")) {
                if (action.equalsIgnoreCase("all_outlet_link")) {
                    openAllOutlets();
                    return;
                }
                // Retry after a network error shows the loader and asks for a fresh token.
                if (action.equalsIgnoreCase("re_try_request")) {
                    showLoading();
                    AppUtils.dismissNetworkSnackbar();
                    TribeServiceApi.getInstance(context).refreshToken();
                    return;
                }
                // The no-network action only closes the network snackbar.
                if (action.equalsIgnoreCase("no_network")) {
                    AppUtils.dismissNetworkSnackbar();
                    return;
                }
                // Collect from the stamp grid; it needs stampDetail even on a deal screen.
                if (action.equalsIgnoreCase("stamping_unselected") && stampDetail != null) {
                    if (detailScreenType == null || !detailScreenType.equalsIgnoreCase("deals_detail")) {
                        // First-time users with stamping get the intro dialog; first-time users
                        // without stamping go straight to the pin dialog without a loader.
                        if (Prefs.getBoolean("first_time_user", true)) {
                            if (stampDetail.getEchossData().getEchossMerchantId() != null && !stampDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                                showFirstTimeDialog(this);
                                return;
                            }
                        } else {
                            if (stampDetail.getEchossData().getEchossMerchantId() != null && !stampDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                                new PurchaseFlowTracker(context).trackCollectPlusMagicStamp("collect plus stamp", stampDetail.getMerchantName(), stampDetail.getId(), AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim()), "stamp card");
                                showEchossAndCollect(stampDetail, (DealsDetail) null);
                                return;
                            }
                            showLoading();
                        }
                        showPincodeDialog(this, Integer.parseInt(stampDetail.getId()), stampDetail.getStampCardStatus(), presenter, stampDetail.getStampTitle(), "collect_stamp", stampDetail.getMerchantName(), getResources().getString(R.string.redemption_code));
                    } else {
                        // Deal branch: returning users go to stamping or to loader plus pin
                        // dialog; first-time users get the intro when stamping is available,
                        // otherwise the pin dialog.
                        if (!Prefs.getBoolean("first_time_user", true)) {
                            if (dealsDetail.getEchossData().getEchossMerchantId() != null && !dealsDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                                showEchossAndCollect(null, dealsDetail);
                                return;
                            }
                            showLoading();
                            showPincodeDialog(context, Integer.parseInt(dealsDetail.getId()), dealsDetail.getStatus(), presenter, dealsDetail.getTitle(), "collect_deal", dealsDetail.getMerchantName(), getResources().getString(R.string.deals_merchant_msg));
                            return;
                        }
                        // A first-time user of a deal with stamping sees the intro; its button
                        // continues into onCollectConfirmClick.
                        if (dealsDetail.getEchossData().getEchossMerchantId() != null && !dealsDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                            showFirstTimeDialog(this);
                            return;
                        }
                        showPincodeDialog(context, Integer.parseInt(dealsDetail.getId()), dealsDetail.getStatus(), presenter, dealsDetail.getTitle(), "collect_deal", dealsDetail.getMerchantName(), getResources().getString(R.string.deals_merchant_msg));
                    }
                    return;
                }
                // The outlet position is saved first, since the route may open only after a
                // permission or settings result.
                if (action.equalsIgnoreCase("route_outlet")) {
                    routeIndex = position;
                    // API 23 and later need runtime location permission; older versions only check
                    // that GPS is on.
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkLocationPermission();
                        return;
                    }
                    // With GPS off the settings prompt uses request code 203, and onActivityResult
                    // then opens the route.
                    if (!AppUtils.isGpsEnabled(context)) {
                        AppUtils.checkLocationSettings(context, this, this, 203);
                        return;
                    }
                    openRouteMap(position);
                }
                return;
            }
            // The stamp help action recomputes the stamp from scratch: claim mode when the button
            // shows the claim label, collect mode otherwise.
            selectedIndex = -1;
            if (stampDetail != null) {
                if (ValidationUtils.isPresent(stampButton.getText().toString()) && stampButton.getText().toString().equalsIgnoreCase(getString(R.string.claim_this_reward))) {
                    if (selectedIndex == -1) {
                        selectedIndex = findMilestoneIndex(stampDetail.getChops(), 1);
                    }
                } else if (selectedIndex == -1) {
                    selectedIndex = findMilestoneIndex(stampDetail.getChops(), 0);
                }
            }
        }
        onProblemClick();
    }

    @Override
    public void onInitSuccess() {
    }

    @Override
    public void showThanksDialog() {
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onBeforeStamp() {
        // Stamping has started: the logo gives way to the loading animation in the dialog built by
        // buildEchossDialog, whose view fields must be set.
        echossLogo.setVisibility(View.INVISIBLE);
        gifLayout.setVisibility(View.VISIBLE);
        echossLoadingGif.setVisibility(View.VISIBLE);
        try {
            // filterSearch false stops showLink from sending redemption-flow events for this
            // stamping attempt.
            AppState.getInstance().setFilterSearch(false);
            AppState.getInstance().setFilterApplied(true);
            if (detailScreenType != null) {
                // The stamp card event uses "chopped_to_redeem_stamp_card" for status "3" and
                // "chopped_to_get_stamp_card" otherwise; any exception is printed and stamping
                // continues.
                if (detailScreenType.equalsIgnoreCase("stamp_card_detail") && stampStatus != null && stampDetail != null) {
                    String collectVal = stampStatus.equals("3") ? "chopped_to_redeem_stamp_card" : "chopped_to_get_stamp_card";
                    new PurchaseFlowTracker(context).trackStampChopReceived("chop received", collectVal, stampDetail.getId(), AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim()), new String[]{getStatusLabel(stampDetail.getStampCardStatus())}, "stamp card");
                } else if (detailScreenType.equalsIgnoreCase("deals_detail") && dealsDetail != null) {
                    new PurchaseFlowTracker(context).trackDealChopReceived("chop received", "chopped_to_redeem_deal", dealsDetail.getId(), AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim()), new String[]{"use now"}, "deal");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * map an error code to its analytics label
     */
    public String getErrorMessage(String code, String name) {
        // Maps a result code to its analytics label; for example "4001" gives "incorrect pin" and
        // any unknown code gives "something went wrong".
        String message;
        switch (code) {
            case "4001":
                message = "incorrect pin";
                break;
            case "7021":
                message = "invalid stamp card";
                break;
            case "7032":
                message = "Oh no! This coupon for " + name + "has been fully redeemed";
                break;
            // "7028" and "S001" give an empty label.
            case "7028":
            case "S001":
                message = "";
                break;
            case "7024":
                message = "stamp card already in rewards";
                break;
            case "7025":
                message = "stamp card not in rewards";
                break;
            case "7026":
                message = "stamp card blocked for 1 hour";
                break;
            case "4006":
                message = "invalid echoss e-stamp";
                break;
            case "something_went_wrong":
            default:
                message = "something went wrong";
                break;
        }
        return message;
    }

    /**
     * on closing Echoss SDK
     */
    @Override
    public void onClose() {
        ((RelativeLayout) echossWebView.getParent()).removeView(echossWebView);
    }

    @Override
    public void onPageIndex(int type) {
        // Message choice: type 1 or a milestone stamp with status "2" gives the reward-claimed
        // text, no chosen stamp gives one-stamp-added, and any other chosen stamp gives an empty
        // message.
        String message;
        if (type != 1) {
            // With no chosen stamp the collect is reported as one stamp added.
            if (selectedIndex == -1) {
                message = context.getResources().getString(R.string.one_stamp_added);
            } else if (stampAdapter == null || !ValidationUtils.isPresent(stampAdapter.getProgramType()) || !stampAdapter.getProgramType().equalsIgnoreCase("2")
                    || !((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getType().equalsIgnoreCase("2")
                    || !((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getStatus().equalsIgnoreCase("2")) {
                message = "";
            } else {
                message = context.getResources().getString(R.string.one_reward_claimed);
            }
        } else {
            message = context.getResources().getString(R.string.one_reward_claimed);
        }
        // Cleared before the snackbar, which always shows green even when the message is empty.
        selectedIndex = -1;
        AppUtils.showSnackbar(context, message, R.color.snackbar_green, coordinatorLayout);
    }

    @Override
    public void onResult(int resultCode, String result) {
    }

    /**
     * move focus to the previous pin field
     *
     * @param editText PIN field
     */
    @Override
    public void onEditText(EditText editText) {
        // Moves focus back one field: pin2 to pin1, pin3 to pin2, pin4 to pin3; pin1 or any other
        // tag does nothing.
        EditText previous;
        if (editText.getTag().toString().equalsIgnoreCase("mPin2")) {
            previous = pin1;
        } else if (editText.getTag().toString().equalsIgnoreCase("mPin3")) {
            previous = pin2;
        } else {
            if (!editText.getTag().toString().equalsIgnoreCase("mPin4")) {
                return;
            }
            previous = pin3;
        }
        previous.requestFocus();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean show) {
        // While loading, the app bar is hidden behind the overlay; when loading ends the overlay
        // is hidden, if it exists, and the bar comes back.
        if (show) {
            // appState is set but not read in this file.
            appState = request;
            appBarLayout.setVisibility(View.GONE);
            loadingOverlay.overlay.setVisibility(View.VISIBLE);
        } else {
            // The overlay is created in initViews; the null check covers calls that come before
            // that.
            if (loadingOverlay != null) {
                loadingOverlay.overlay.setVisibility(View.GONE);
            }
            appBarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTabItem(Object object, int requestType) {
        // Stamp screens and the "stamp" category read the status from an AddNewStampCardModel, so
        // object must be that type there. Promotions re-init and reload, deals refresh with the
        // given request type.
        StampDetailStatus status;
        if (!detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
            if (detailScreenType.equalsIgnoreCase("promotion_card_detail")) {
                initPromotionViews();
                loadPromotionDetail();
                return;
            }
            if (detailScreenType.equalsIgnoreCase("deals_detail")) {
                refreshStampCard(requestType);
                return;
            }
            if (!detailScreenType.equalsIgnoreCase("category_detail")) {
                return;
            }
            // A category screen without a bundle cannot know its reward type, so nothing reloads.
            if (bundle == null) {
                return;
            }
            if (bundle.getString("category_reward_type").equalsIgnoreCase("deal")) {
                refreshStampCard(requestType);
                return;
            }
            if (!bundle.getString("category_reward_type").equalsIgnoreCase("stamp")) {
                return;
            }
            // The stamp category rebuilds the grid and adapter before loading.
            status = ((AddNewStampCardModel) object).getStatus();
            initStampLayout();
        } else {
            status = ((AddNewStampCardModel) object).getStatus();
        }
        // Reload with the returned card status and the caller's request type.
        collectStampDetail(status.getStampCardStatus(), requestType);
    }

    @Override
    public void showAction(Object object, AppConstants.ApiRequest request) {
        // Each case fills the shared header, buttons and details list from one response type; any
        // exception stops the filling, is printed, and leaves the rest of the screen as it was.
        try {
            switch (request) {
                // Stamp card response: both detail fields point at the same response object, and
                // stampStatus is taken from it.
                case GET_STAMP_DETAILS:
                    stampTitleText.setVisibility(View.VISIBLE);
                    addNewStampLayout.setVisibility(View.GONE);
                    successIcon.setVisibility(View.GONE);
                    stampDetail = ((StampCardDetailsResponseModel) object).getResponse();
                    originalStampDetail = ((StampCardDetailsResponseModel) object).getResponse();
                    stampStatus = stampDetail.getStampCardStatus();
                    // Runs once per load because analyticsLogged was reset by the request that led
                    // here.
                    if (stampDetail != null && !analyticsLogged) {
                        analyticsLogged = true;
                        try {
                            // The offer-click event is skipped after an in-screen refresh or when
                            // AppState's skip flag is set, and the skip flag is consumed. The
                            // reported position is the stored click position plus one, so "0"
                            // becomes "1".
                            if (!fromDetailFlow && !AppState.getInstance().isSkipClickTracking()) {
                                new InteractionTracker(context).trackOfferClick("offer click", "stamp_card_interaction", "clicked_stampcard", new String[]{stampDetail.getId()}, new String[]{AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim())}, new String[]{"stamp card"}, new String[]{AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim())}, new String[]{AppUtils.getStampStatusLabel(Integer.parseInt(stampDetail.getStampCardStatus()))}, new String[]{String.valueOf(Integer.parseInt(AppState.getInstance().getClickPosition()) + 1)}, detailScreenSource, detailScreenType);
                            } else {
                                AppState.getInstance().setSkipClickTracking(false);
                            }
                            new OfferTracker(context).trackStampOfferDetail("offer detail", new String[]{stampDetail.getExpiryDate()}, "" + stampDetail.getId(), AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim()), AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim()), new String[]{AppUtils.getStampStatusLabel(Integer.parseInt(stampDetail.getStampCardStatus()))});
                        } catch (Exception ex) {
                            Logger.logWarning(tag, ex.getMessage());
                        }
                    }
                    // A stamp detail response ends any pin-based redemption tracking by clearing
                    // filterSearch, and the reload flag with it.
                    if (AppState.getInstance().getFilterSearch()) {
                        AppState.getInstance().setFilterSearch(false);
                        if (AppState.getInstance().getReloadNeeded()) {
                            AppState.getInstance().setReloadNeeded(false);
                        }
                    }
                    // Titles over 32 characters are cut for the collapsed toolbar: a 40-character
                    // title shows its first 32 characters and "...", while the full title goes to
                    // the stamp title view.
                    if (stampDetail.getStampTitle() != null) {
                        if (stampDetail.getStampTitle().length() > 32) {
                            String shortString = stampDetail.getStampTitle().substring(0, 32);
                            titleText.setText(shortString + "...");
                        } else {
                            titleText.setText(stampDetail.getStampTitle());
                        }
                        stampTitleText.setText(stampDetail.getStampTitle());
                    }
                    subTitleText.setText(stampDetail.getMerchantName());
                    // The date row shows only when the card has an expiry date.
                    dateViewLayout.setVisibility(stampDetail.getExpiryDate() != null ? View.VISIBLE : View.GONE);
                    String date = AppUtils.formatDateDisplayAlt(stampDetail.getExpiryDate());
                    expiryDateValue.setText(date);
                    AppUtils.loadImage(this, stampDetail.getImageUrl(), backdrop);
                    AppUtils.loadImage(context, stampDetail.getMerchantLogoURL(), merchantLogo);
                    // Row order: description, terms, outlets, about merchant. Example: a
                    // description and terms give titles [description, terms, "blank_space"] with
                    // bodies [text, text, ""].
                    titles.clear();
                    bodies.clear();
                    // Without a description, cards in status "1"–"3" that support stamping still
                    // get an empty description row.
                    if (ValidationUtils.isPresent(stampDetail.getDescription())) {
                        titles.add(getResources().getString(R.string.description));
                        bodies.add(stampDetail.getDescription());
                    } else if ((stampDetail.getStampCardStatus().equalsIgnoreCase("1") || stampDetail.getStampCardStatus().equalsIgnoreCase("2") || stampDetail.getStampCardStatus().equalsIgnoreCase("3"))
                            && stampDetail.getEchossData().getEchossMerchantId() != null && !stampDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                        titles.add(getResources().getString(R.string.description));
                        bodies.add("");
                    }
                    if (ValidationUtils.isPresent(stampDetail.getTnc())) {
                        titles.add(getResources().getString(R.string.tnc));
                        bodies.add(stampDetail.getTnc());
                    }
                    // The outlets row has an empty body; its content comes from the outlet list
                    // handed to the adapter.
                    if (stampDetail.getOutlets() != null && stampDetail.getOutlets().size() > 0) {
                        if (outlets != null) {
                            outlets.clear();
                        }
                        outlets = stampDetail.getOutlets();
                        titles.add(getResources().getString(R.string.outlets));
                        bodies.add("");
                    }
                    if (ValidationUtils.isPresent(stampDetail.getMerchantDescription())) {
                        titles.add(getString(R.string.about) + " " + stampDetail.getMerchantName());
                        bodies.add(stampDetail.getMerchantDescription());
                    }
                    // A new adapter is built on every response, with the stamp detail and a null
                    // deal.
                    if (titles.size() > 0) {
                        titles.add("blank_space");
                        bodies.add("");
                        detailsRecycler.setVisibility(View.VISIBLE);
                        // The raw ArrayList cast needs outlets to hold an ArrayList.
                        DetailsAdapter detailsAdapter = new DetailsAdapter(this, titles, bodies, (ArrayList) outlets, this, stampDetail.getMerchantName(), stampDetail, null);
                        detailsRecycler.setNestedScrollingEnabled(false);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                        detailsRecycler.setLayoutManager(layoutManager);
                        detailsRecycler.setItemAnimator(new DefaultItemAnimator());
                        detailsRecycler.setAdapter(detailsAdapter);
                    }
                    return;

                // Promotion response: header and expiry rows are shown before the null check, so a
                // null body leaves them visible with old text.
                case GET_PROMOTION_DETAILS:
                    stampTitleText.setVisibility(View.GONE);
                    headerText.setVisibility(View.VISIBLE);
                    addNewStampLayout.setVisibility(View.GONE);
                    rewardsExpiryLayout.setVisibility(View.VISIBLE);
                    dateLayout.setVisibility(View.VISIBLE);
                    promotionDetail = ((PromotionDetailResponseModel) object).getResponse();
                    // A null promotion stops here without touching buttons or rows.
                    if (promotionDetail == null) {
                        return;
                    }
                    // A non-empty web link selects the online button pair; otherwise the offline
                    // save row shows.
                    if (promotionDetail.getWebLinkUrl() != null && !promotionDetail.getWebLinkUrl().equalsIgnoreCase("")) {
                        onlinePromotionLayout.setVisibility(View.VISIBLE);
                        promotionLayout.setVisibility(View.GONE);
                    } else {
                        onlinePromotionLayout.setVisibility(View.GONE);
                        promotionLayout.setVisibility(View.VISIBLE);
                    }
                    // With an end date the divider is shrunk to 1×1 px with 4 px side margins and
                    // the value reads as the till text followed by the date.
                    if (promotionDetail.getEndDate() != null) {
                        rewardsExpiryLayout.setVisibility(View.VISIBLE);
                        dateIcon.setVisibility(View.VISIBLE);
                        rewardsExpiryText.setText("");
                        // Sizes here are plain pixels, unlike the dp values in initPromotionViews.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
                        layoutParams.setMargins(4, 0, 4, 0);
                        dividerBar.setLayoutParams(layoutParams);
                        String dateVal = AppUtils.formatDateDisplayAlt(promotionDetail.getEndDate());
                        rewardsDateValue.setText(getResources().getString(R.string.till) + " " + dateVal);
                    }
                    String buttonText;
                    Object[] objects = new Object[4];
                    // Ending-soon promotions ("1") use the pink palette, others the blue one;
                    // status "2" selects the saved label and icons in both.
                    if (promotionDetail.getIsEndingSoon().equalsIgnoreCase("1")) {
                        rewardsDateValue.setTextColor(ValidationUtils.getColorCompat(context, R.color.pink_button));
                        dateIcon.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_date_red_icon));
                        buttonText = promotionDetail.getWebLinkUrl();
                        // The pink saved label is the literal " Saved" with a leading space, while
                        // the blue one comes from resources.
                        if (promotionDetail.getStatus().equalsIgnoreCase("2")) {
                            objects[0] = AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_pink);
                            objects[1] = ValidationUtils.getColorCompat(context, R.color.pink_button);
                            objects[2] = " Saved";
                            objects[3] = AppUtils.getDrawableCompat(context, R.drawable.ic_heart_red_solid);
                        } else {
                            objects[0] = AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_pink);
                            objects[1] = ValidationUtils.getColorCompat(context, R.color.pink_button);
                            objects[2] = context.getResources().getString(R.string.save);
                            objects[3] = AppUtils.getDrawableCompat(context, R.drawable.ic_heart_red_outline);
                        }
                    } else {
                        rewardsDateValue.setTextColor(ValidationUtils.getColorCompat(context, R.color.gray));
                        dateIcon.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_date_grey_icon));
                        buttonText = promotionDetail.getWebLinkUrl();
                        if (promotionDetail.getStatus().equalsIgnoreCase("2")) {
                            objects[0] = AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_blue);
                            objects[1] = ValidationUtils.getColorCompat(context, R.color.blue);
                            objects[2] = context.getResources().getString(R.string.saved);
                            objects[3] = AppUtils.getDrawableCompat(context, R.drawable.ic_saved);
                        } else {
                            objects[0] = AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_blue);
                            objects[1] = ValidationUtils.getColorCompat(context, R.color.blue);
                            objects[2] = context.getResources().getString(R.string.save);
                            objects[3] = AppUtils.getDrawableCompat(context, R.drawable.ic_unsave);
                        }
                    }
                    // Both palettes pass the web link, so applyCollectButtonState picks online or
                    // offline styling from it.
                    applyCollectButtonState(buttonText, objects);
                    // loadPromotionDetail does not reset analyticsLogged, so this runs once per
                    // activity.
                    if (!analyticsLogged) {
                        analyticsLogged = true;
                        new OfferTracker(context).trackPromotionOfferDetail("offer detail", new String[]{promotionDetail.getEndDate()}, "" + promotionDetail.getId(), AppUtils.toAnalyticsLabel(promotionDetail.getTitle().trim()), AppUtils.toAnalyticsLabel(promotionDetail.getMerchantName().trim()), new String[]{"promotion"});
                    }
                    if (ValidationUtils.isPresent(promotionDetail.getTitle())) {
                        if (promotionDetail.getTitle().length() > 32) {
                            String shortString = promotionDetail.getTitle().substring(0, 32);
                            titleText.setText(shortString + "...");
                        } else {
                            titleText.setText(promotionDetail.getTitle());
                        }
                        headerText.setText(promotionDetail.getTitle());
                    }
                    if (promotionDetail.getMerchantName() != null) {
                        subTitleText.setText(promotionDetail.getMerchantName());
                    }
                    AppUtils.loadImage(context, promotionDetail.getMerchantLogoUrl(), merchantLogo);
                    AppUtils.loadImage(this, promotionDetail.getHeaderURL(), backdrop);
                    // Promotions have no collect action, so the action bar and deal limits stay
                    // hidden.
                    bottomLayout.setVisibility(View.GONE);
                    dealLimitsLayout.setVisibility(View.GONE);
                    titles.clear();
                    bodies.clear();
                    if (ValidationUtils.isPresent(promotionDetail.getDescription())) {
                        titles.add(getResources().getString(R.string.promotion_details));
                        bodies.add(promotionDetail.getDescription());
                    }
                    if (ValidationUtils.isPresent(promotionDetail.getTnc())) {
                        titles.add(getResources().getString(R.string.fine_print));
                        bodies.add(promotionDetail.getTnc());
                    }
                    if (promotionDetail.getOutlets() != null && promotionDetail.getOutlets().size() > 0) {
                        if (outlets != null) {
                            outlets.clear();
                        }
                        outlets = promotionDetail.getOutlets();
                        titles.add(getResources().getString(R.string.store_info));
                        bodies.add("");
                    }
                    if (ValidationUtils.isPresent(promotionDetail.getMerchantDescription())) {
                        titles.add(getString(R.string.about) + " " + promotionDetail.getMerchantName());
                        bodies.add(promotionDetail.getMerchantDescription());
                    }
                    if (titles.size() > 0) {
                        titles.add("blank_space");
                        bodies.add("");
                        detailsRecycler.setVisibility(View.VISIBLE);
                        DetailsAdapter detailsAdapter = new DetailsAdapter(this, titles, bodies, (ArrayList) outlets, this, promotionDetail.getMerchantName(), promotionDetail);
                        detailsRecycler.setNestedScrollingEnabled(false);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                        detailsRecycler.setLayoutManager(layoutManager);
                        detailsRecycler.setItemAnimator(new DefaultItemAnimator());
                        detailsRecycler.setAdapter(detailsAdapter);
                    }
                    return;

                // Deal response: remaining inventory above 0 shows the limit, for example "3"
                // gives "Only 3 left!"; a non-numeric count throws and ends the filling in the
                // outer catch.
                case GET_DEALS_DETAILS:
                    stampTitleText.setVisibility(View.GONE);
                    headerText.setVisibility(View.VISIBLE);
                    addNewStampLayout.setVisibility(View.GONE);
                    successDealIcon.setVisibility(View.GONE);
                    dealsDetail = ((DealsDetailResponseModel) object).getResponse();
                    // Zero, null or negative inventory hides the limit.
                    if (dealsDetail != null && dealsDetail.getRemainingInventory() != null && Integer.parseInt(dealsDetail.getRemainingInventory()) > 0) {
                        dealLimitsLayout.setVisibility(View.VISIBLE);
                        dealLimitText.setText("Only " + dealsDetail.getRemainingInventory() + " left!");
                    } else {
                        dealLimitsLayout.setVisibility(View.GONE);
                    }
                    // Same once-per-load analytics as stamp cards, labelled by deal status and
                    // type.
                    if (dealsDetail != null && !analyticsLogged) {
                        analyticsLogged = true;
                        if (!fromDetailFlow && !AppState.getInstance().isSkipClickTracking()) {
                            new InteractionTracker(context).trackOfferClick("offer click", "deal_interaction", "clicked_deal", new String[]{dealsDetail.getId()}, new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim())}, new String[]{"deal"}, new String[]{AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim())}, new String[]{AppUtils.getDealActionLabel(Integer.parseInt(dealsDetail.getStatus()), dealsDetail.getDealType())}, new String[]{String.valueOf(Integer.parseInt(AppState.getInstance().getClickPosition()) + 1)}, detailScreenSource, detailScreenType);
                        } else {
                            AppState.getInstance().setSkipClickTracking(false);
                        }
                        new OfferTracker(context).trackDealOfferDetail("offer detail", new String[]{dealsDetail.getExpiryDate()}, "" + dealsDetail.getId(), AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim()), AppUtils.toAnalyticsLabel(AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim())), new String[]{AppUtils.getDealActionLabel(Integer.parseInt(dealsDetail.getStatus()), dealsDetail.getDealType())});
                    }
                    if (dealsDetail.getTitle() != null) {
                        if (dealsDetail.getTitle().length() > 32) {
                            String shortString = dealsDetail.getTitle().substring(0, 32);
                            titleText.setText(shortString + "...");
                        } else {
                            titleText.setText(dealsDetail.getTitle());
                        }
                        headerText.setText(dealsDetail.getTitle());
                    }
                    if (dealsDetail.getMerchantName() != null) {
                        subTitleText.setText(dealsDetail.getMerchantName());
                    }
                    rewardsExpiryLayout.setVisibility(View.VISIBLE);
                    dateLayout.setVisibility(View.VISIBLE);
                    AppUtils.loadImage(context, dealsDetail.getMerchantLogoURL(), merchantLogo);
                    AppUtils.loadImage(this, dealsDetail.getImageUrl(), backdrop);
                    titles.clear();
                    bodies.clear();
                    // Without a description, a status "2" deal of type "0", "4" or "5" that
                    // supports stamping still gets an empty description row.
                    if (ValidationUtils.isPresent(dealsDetail.getDescription())) {
                        titles.add(getResources().getString(R.string.description));
                        bodies.add(dealsDetail.getDescription());
                    } else {
                        // dealType is read without a null check here, unlike the state block
                        // below.
                        String dealType = dealsDetail.getDealType();
                        if (dealsDetail.getStatus().equalsIgnoreCase("2") && (dealType.equalsIgnoreCase("0") || dealType.equalsIgnoreCase("4")
                                || dealType.equalsIgnoreCase("5")) && dealsDetail.getEchossData().getEchossMerchantId() != null && !dealsDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                            titles.add(getResources().getString(R.string.description));
                            bodies.add("");
                        }
                    }
                    if (ValidationUtils.isPresent(dealsDetail.getTnc())) {
                        titles.add(getResources().getString(R.string.tnc));
                        bodies.add(dealsDetail.getTnc());
                    }
                    if (dealsDetail.getOutlets() != null && dealsDetail.getOutlets().size() > 0) {
                        if (outlets != null) {
                            outlets.clear();
                        }
                        outlets = dealsDetail.getOutlets();
                        titles.add(getResources().getString(R.string.outlets));
                        bodies.add("");
                    }
                    if (ValidationUtils.isPresent(dealsDetail.getMerchantDescription())) {
                        titles.add(getString(R.string.about) + " " + dealsDetail.getMerchantName());
                        bodies.add(dealsDetail.getMerchantDescription());
                    }
                    if (titles.size() > 0) {
                        titles.add("blank_space");
                        bodies.add("");
                        detailsRecycler.setVisibility(View.VISIBLE);
                        DetailsAdapter detailsAdapter = new DetailsAdapter(this, titles, bodies, (ArrayList) outlets, this, dealsDetail.getMerchantName(), null, dealsDetail);
                        detailsRecycler.setNestedScrollingEnabled(false);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                        detailsRecycler.setLayoutManager(layoutManager);
                        detailsRecycler.setItemAnimator(new DefaultItemAnimator());
                        detailsRecycler.setAdapter(detailsAdapter);
                    }
                    // The expiry text is truncated to three lines with "see more" once laid out.
                    if (dealsDetail.getExpiryDate() != null) {
                        String dateVal = AppUtils.formatDateDisplayAlt(dealsDetail.getExpiryDate().trim());
                        setTextWithReadMore(rewardsDateValue, dateVal, rewardsDateValue);
                    }
                    // Deal status mapping differs from stamp cards: "3" use again, "4" expired,
                    // "5" fully redeemed. The type checks after it run in order and can override
                    // earlier visibility.
                    if (dealsDetail.getDealType() != null) {
                        // Status "3" offers the deal again through the add-new link tagged
                        // "deals".
                        if (dealsDetail.getStatus().equalsIgnoreCase("3")) {
                            showUseAgainState();
                        }
                        if (dealsDetail.getStatus().equalsIgnoreCase("4")) {
                            showExpiredState();
                        }
                        if (dealsDetail.getStatus().equalsIgnoreCase("5")) {
                            showFullyRedeemedState();
                        }
                        // Type "2" with status "2" shows the visit-site label and a plain expiry
                        // row.
                        if (dealsDetail.getDealType().equalsIgnoreCase("2") && dealsDetail.getStatus().equals("2")) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            stateButton.setVisibility(View.GONE);
                            stampButton.setText(getResources().getString(R.string.visit_site_with_promo_code_applied));
                            rewardsExpiryLayout.setVisibility(View.VISIBLE);
                            expiryWithCouponLayout.setVisibility(View.GONE);
                            String dateVal = AppUtils.formatDateDisplayAlt(dealsDetail.getExpiryDate());
                            rewardsDateValue.setText(dateVal);
                        }
                        // Type "1" with status "1" hides the outlet sections and offers a promo
                        // code.
                        if (dealsDetail.getDealType().equalsIgnoreCase("1") && dealsDetail.getStatus().equals("1")) {
                            outletLayout.setVisibility(View.GONE);
                            section1Layout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            stateButton.setVisibility(View.GONE);
                            expiryWithCouponLayout.setVisibility(View.GONE);
                            stampButton.setText(getResources().getString(R.string.get_promo_code));
                        }
                        if (dealsDetail.getDealType().equalsIgnoreCase("2") && dealsDetail.getStatus().equals("1")) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            stateButton.setVisibility(View.GONE);
                            stampButton.setText(getResources().getString(R.string.visit_site_with_promo_code_applied));
                        }
                        // Type "1" with status "2" shows the promo code with a copy icon and the
                        // coupon expiry row, and keeps the title visible as a stamp title that
                        // onAppBarOffset keeps on partial collapse.
                        if (dealsDetail.getDealType().equalsIgnoreCase("1") && dealsDetail.getStatus().equals("2")) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            stateButton.setVisibility(View.GONE);
                            if (dealsDetail.getPromoCode() != null) {
                                promoCodeText.setText(dealsDetail.getPromoCode());
                            }
                            stampTitleText.setVisibility(View.VISIBLE);
                            stampTitleText.setText(dealsDetail.getTitle());
                            headerText.setVisibility(View.GONE);
                            copyIcon.setOnClickListener(this);
                            rewardsExpiryLayout.setVisibility(View.GONE);
                            expiryWithCouponLayout.setVisibility(View.VISIBLE);
                            String dateVal = AppUtils.formatDateDisplayAlt(dealsDetail.getExpiryDate().trim());
                            couponDateText.setText(dateVal);
                            stampButton.setText(getResources().getString(R.string.visit_site_with_promo_code_applied));
                            outletLayout.setVisibility(View.GONE);
                            section1Layout.setVisibility(View.GONE);
                        }
                    }
                    return;

                default:
                    return;
            }
        } catch (Exception e) {
            // Errors from any response case end up here, so the screen keeps whatever was filled
            // before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public void showHomeMessage(String message, int color) {
        // Delayed so the pin dialog can close before the snackbar appears.
        new Handler().postDelayed(() -> showSnackbarMessage(message, color), AppConstants.DIALOG_DELAY.intValue());
    }

    @Override
    public void onEvent(String message, int color, Object object) {
        // onCreate registers this activity as NotifyModel's listener; showStatus and the copy
        // action send their messages through it.
        AppUtils.showSnackbar(context, message, color, coordinatorLayout);
    }

    @Override
    public void showHomeDialog(String property, String expiry, String state, Object response) {
        // State routing: "something_went_wrong" shows the error dialog, "pin_code_disable" the
        // pin-disabled dialog, and any other state is taken as a collection type whose response
        // must be a StampCardDetailsResponseModel.
        ValidationUtils.toggleKeyboard(context);
        Handler deleteHandler = new Handler();
        if (state.equalsIgnoreCase("something_went_wrong")) {
            deleteHandler.postDelayed(() -> showRedeemErrorDelayed(), AppConstants.DIALOG_DELAY.intValue());
        } else if (!state.equalsIgnoreCase("pin_code_disable")) {
            // stampDetail is replaced before the delayed congratulations, which read its new
            // status.
            stampDetail = ((StampCardDetailsResponseModel) response).getResponse();
            deleteHandler.postDelayed(() -> onStampCollectedDelayed(state), 500L);
        } else {
            deleteHandler.postDelayed(() -> showRedeemSuccessDelayed(), AppConstants.DIALOG_DELAY.intValue());
        }
    }

    @Override
    public void showHomeDialogCode(String property, String expiry, String state, Object response, int position) {
        // Errors show at once; every other state goes to handleCollectResult after 500 ms with the
        // stamp position.
        Handler deleteHandler = new Handler();
        if (state.equalsIgnoreCase("something_went_wrong")) {
            DialogHelper.showErrorDialog(context, "something_went_wrong");
        } else {
            deleteHandler.postDelayed(() -> handleCollectResult(state, response, position), 500L);
        }
    }

    /**
     * send redemption flow analytics
     */
    @Override
    public void showLink(String code, String offerId, String message, String name, String status) {
        // Page name from status: "3" redeem, "1" or "2" collect, anything else empty.
        String pageName = status.equalsIgnoreCase("3") ? "redeem stamp card"
                : !status.equalsIgnoreCase("1") && !status.equalsIgnoreCase("2") ? "" : "collect stamp card";
        // Sent only while filterSearch is true, that is after a pin dialog opened and before
        // stamping or a detail response cleared it. The login flag is "true" only when both access
        // id and user token are non-empty.
        if (AppState.getInstance().getFilterSearch()) {
            new RedemptionAnalyticsEvent().send("redemption flow interaction", DeviceInfo.getDeviceId(context), getErrorMessage(code, name), "click", "redemption flow interaction", pageName,
                    AppUtils.getLatitude(context).toString(), AppUtils.getLongitude(context).toString(), offerId,
                    detailScreenType.equalsIgnoreCase("deals_detail") ? "deal" : "stamp card",
                    !Prefs.getString("pref_access_id", "").isEmpty() && !Prefs.getString("prefs_user_token_no", "").isEmpty() ? "true" : "false",
                    Prefs.getString("pref_access_id", ""), "discovery", "en",
                    detailScreenType.equalsIgnoreCase("deals_detail") ? "deal details" : "stamp card details", message);
        }
    }

    @Override
    public void showStampDetail(List<?> list, StampDetail detail, String programType) {
        // The adapter gets the list, the logo of the loaded stampDetail and the program type
        // before updateStampButtons, whose used state reads that program type.
        stampAdapter.updateStamps(list, stampDetail.getMerchantLogoURL(), this, detail.getStampCardStatus(), programType);
        stampsRecycler.setAdapter(stampAdapter);
        // The buttons follow the status of the detail passed in.
        updateStampButtons(detail.getStampCardStatus());
    }

    @Override
    public void onToggle(boolean enabled) {
        // External refresh requests mark the flow so the reload skips the offer-click event.
        fromDetailFlow = true;
        reloadDetails();
    }

    @Override
    public void onError(String[] args) {
        // args[0] is the error code and args[1] its message; the Echoss dialog closes first for
        // every code.
        try {
            // Any exception, such as a null message in toLowerCase, is caught below and only
            // printed.
            dismissEchossDialog();
            // "A002" is reported to the presenter with merchant id, kind, message, id and status
            // when a message exists; the analytics for it follow further down.
            if (args[0].equalsIgnoreCase("A002")) {
                if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
                    if (args[1] != null) {
                        presenter.reportCollectError(args[0], stampDetail.getMerchantID(), "stamps", args[1], stampDetail.getId(), stampDetail.getStampCardStatus());
                    }
                } else if (detailScreenType.equalsIgnoreCase("deals_detail") && args[1] != null) {
                    presenter.reportCollectError(args[0], dealsDetail.getMerchantID(), "deals", args[1], dealsDetail.getId(), dealsDetail.getStatus());
                }
            }
            // "ES06" is tracked and offers a try-again dialog; other codes only close the dialog.
            if (args[0].equals("ES06")) {
                if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
                    new PurchaseFlowTracker(context).trackStampError("error collecting plus stamp", args[1].toLowerCase(), AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim()), stampDetail.getId(), AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim()), "stamp card");
                    new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", args[1].toLowerCase(), "stamp_cards", "chopped_error", "" + stampDetail.getId(), "stamp card", "stamp_cards", "stamp_card_details", "Stamp Card Details");
                } else if (detailScreenType.equalsIgnoreCase("deals_detail")) {
                    new PurchaseFlowTracker(context).trackErrorCollectingPlusStampDeal("error collecting plus stamp", args[1].toLowerCase(), AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim()), dealsDetail.getId(), AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim()), "deal");
                    new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", args[1].toLowerCase(), "deals", "chopped_error", "" + dealsDetail.getId(), "deal", "deals", "deal_details", "Deal Details");
                }
                DialogHelper.showTryAgainDialog(this);
            } else if (args[0].equals("A002")) {
                // "A002" errors are tracked with the same events as "ES06" but get no try-again
                // dialog.
                if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
                    new PurchaseFlowTracker(context).trackStampError("error collecting plus stamp", args[1].toLowerCase(), AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim()), stampDetail.getId(), AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim()), "stamp card");
                    new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", args[1].toLowerCase(), "stamp_cards", "chopped_error", "" + stampDetail.getId(), "stamp card", "stamp_cards", "stamp_card_details", "Stamp Card Details");
                } else if (detailScreenType.equalsIgnoreCase("deals_detail")) {
                    new PurchaseFlowTracker(context).trackErrorCollectingPlusStampDeal("error collecting plus stamp", args[1].toLowerCase(), AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim()), dealsDetail.getId(), AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim()), "deal");
                    new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", args[1].toLowerCase(), "deals", "chopped_error", "" + dealsDetail.getId(), "deal", "deals", "deal_details", "Deal Details");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Echoss stamping succeeded; submit the stamp data
     *
     * @param result stamp data as JSON
     */
    @Override
    public void onStamp(String result) {
        // Stamping finished: redemption tracking is cleared, the loader and dialog close, and the
        // SDK's JSON result is submitted; invalid JSON is printed and nothing is sent.
        try {
            AppState.getInstance().setFilterSearch(false);
            AppState.getInstance().setFilterApplied(true);
            hideProgress();
            dismissEchossDialog();
            if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
                // Claims (status "3") use the milestone claim in a milestone program, otherwise
                // submitStampPin with stamp data instead of a pin.
                if (stampStatus.equals("3")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The milestone id comes from the stamp at selectedIndex, which must be
                        // set in milestone programs.
                        if (stampAdapter != null && ValidationUtils.isPresent(stampAdapter.getProgramType()) && stampAdapter.getProgramType().equalsIgnoreCase("2")) {
                            presenter.submitMilestoneChop("1", "", Integer.parseInt(stampDetail.getId()), stampDetail.getMerchantName(), stampDetail.getStampCardStatus(), jsonObject, ((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getMilestoneId(), 1);
                            return;
                        }
                        presenter.submitStampPin("1", "", Integer.parseInt(stampDetail.getId()), stampDetail.getStampCardStatus(), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Collecting mirrors submitPin: a milestone-type stamp with status "1"
                        // goes to submitMilestoneChop, other milestone-type stamps use
                        // submitStampChop with 1, and ordinary stamps with 0.
                        if (stampAdapter != null && ValidationUtils.isPresent(stampAdapter.getProgramType()) && stampAdapter.getProgramType().equalsIgnoreCase("2")
                                && ((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getType().equalsIgnoreCase("2")) {
                            if (((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getStatus().equalsIgnoreCase("1")) {
                                presenter.submitMilestoneChop("1", "", Integer.parseInt(stampDetail.getId()), stampDetail.getMerchantName(), stampDetail.getStampCardStatus(), jsonObject, ((ActiveStamp) stampAdapter.getStamps().get(selectedIndex)).getMilestoneId(), 1);
                                return;
                            }
                            presenter.submitStampChop("1", "", Integer.parseInt(stampDetail.getId()), stampDetail.getMerchantName(), stampDetail.getStampCardStatus(), jsonObject, 1);
                            return;
                        }
                        presenter.submitStampChop("1", "", Integer.parseInt(stampDetail.getId()), stampDetail.getMerchantName(), stampDetail.getStampCardStatus(), jsonObject, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (detailScreenType.equalsIgnoreCase("deals_detail")) {
                // Deal stamping is tracked as a success before the result is submitted.
                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals", "chopped_success", "" + dealsDetail.getId(), "deal", "deals", "deal_details", "Deal Details");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    presenter.submitDealChop("1", "", Integer.parseInt(dealsDetail.getId()), dealsDetail.getStatus(), dealsDetail.getMerchantName(), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideStamp() {
        // Shows the no-internet message inside the pin dialog only if the dialog was built.
        if (invalidText != null) {
            invalidText.setVisibility(View.VISIBLE);
            invalidText.setText(R.string.error_no_internet);
        }
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showCode(int code) {
        // The code argument is not read; the message names the stamp card's merchant.
        AppUtils.showSnackbar(context,
                getResources().getString(R.string.on_no_msg) + " " + getResources().getString(R.string.this_coupan_for) + " " + stampDetail.getMerchantName() + " " + getResources().getString(R.string.fully_redeem_msg),
                R.color.error_msg, coordinatorLayout);
    }

    @Override
    public void showTitle(String message) {
        // Waits AppConstants.DIALOG_DELAY before the result dialog so the keyboard and pin dialog
        // can close.
        ValidationUtils.toggleKeyboard(context);
        new Handler().postDelayed(() -> onStampResult(message), AppConstants.DIALOG_DELAY.intValue());
    }

    @Override
    public void showStatus(String txtStatus, int color) {
        // Marks the flow and passes the message to NotifyModel's listener, which onCreate set to
        // this activity.
        fromDetailFlow = true;
        NotifyModel.getInstance().getListener().onEvent(txtStatus, color, null);
    }

    @Override
    public void showBanner(String banner, String display, String state, Object response) {
        // Same state routing as showHomeDialog without the keyboard toggle; the non-error path
        // replaces stampDetail before the delayed update.
        Handler deleteHandler = new Handler();
        if (state.equalsIgnoreCase("something_went_wrong")) {
            deleteHandler.postDelayed(() -> showRedeemError(), AppConstants.DIALOG_DELAY.intValue());
        } else if (!state.equalsIgnoreCase("pin_code_disable")) {
            stampDetail = ((StampCardDetailsResponseModel) response).getResponse();
            deleteHandler.postDelayed(() -> onStampCollected(state), 500L);
        } else {
            deleteHandler.postDelayed(() -> showRedeemSuccess(), AppConstants.DIALOG_DELAY.intValue());
        }
    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {
        // Acts only while this window is shown; offline shows a persistent snackbar wired to this
        // activity, and the application's connection state is set to 0 offline and 1 online.
        if (getWindow().getDecorView().getRootView().isShown()) {
            if (!isConnected) {
                AppUtils.showNetworkErrorSnackbar(this, getResources().getString(R.string.no_network_msg), R.color.error_msg, coordinatorLayout, this);
                NTUCApplication.getInstance().setConnectionState(0);
            } else {
                AppUtils.dismissNetworkSnackbar();
                NTUCApplication.getInstance().setConnectionState(1);
            }
        }
    }

    @Override
    public void onFlag(boolean result, int requestCode) {
        // Location settings are resolved, so the saved outlet route opens; result and request code
        // are ignored.
        openRouteMap(routeIndex);
    }

    @Override
    public void showSubtitle(String status) {
        try {
            // Status changes reload only stamp card screens.
            if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
                collectStampDetail(status, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCard(String detail, String banner, String state, Object response) {
        // Marks the flow before the delayed handleStampCollected; errors show at once.
        fromDetailFlow = true;
        ValidationUtils.toggleKeyboard(context);
        Handler deleteHandler = new Handler();
        if (state.equalsIgnoreCase("something_went_wrong")) {
            DialogHelper.showErrorDialog(context, "something_went_wrong");
        } else {
            deleteHandler.postDelayed(() -> handleStampCollected(response, state), 500L);
        }
    }

    public void refreshStampCard(int requestType) {
        // Used for deals as well, with the id under the bundle's "stamp_id" key and its status
        // under "stamp_status".
        analyticsLogged = false;
        presenter.refreshStampCard(bundle.getString("stamp_id"), bundle.getString("stamp_status"), requestType);
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showCount(int count) {
        // Deals in status "3", "4" or "5" hide the action bar and limits; others show the bar and
        // the limit only when inventory is above 0.
        if (dealsDetail != null) {
            if (!dealsDetail.getStatus().equalsIgnoreCase("3") && !dealsDetail.getStatus().equalsIgnoreCase("5") && !dealsDetail.getStatus().equalsIgnoreCase("4")) {
                bottomLayout.setVisibility(View.VISIBLE);
                if (dealsDetail != null && dealsDetail.getRemainingInventory() != null && Integer.parseInt(dealsDetail.getRemainingInventory()) > 0) {
                    dealLimitsLayout.setVisibility(View.VISIBLE);
                } else {
                    dealLimitsLayout.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
                dealLimitsLayout.setVisibility(View.GONE);
            }
        }
        // Stamp cards in status "4", "5" or "6" hide the action bar, and the deal limit is always
        // hidden for them.
        if (stampDetail != null) {
            String status = stampDetail.getStampCardStatus();
            dealLimitsLayout.setVisibility(View.GONE);
            if (!status.equalsIgnoreCase("4") && !status.equalsIgnoreCase("5") && !status.equalsIgnoreCase("6")) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
        // A count of 0 shows the save label with an empty tag; any other count shows the saved
        // label tagged "collected".
        if (count == 0) {
            saveButton.setText(getString(R.string.save));
            saveButton.setTag("");
            saveButton.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawableCompat(context, R.drawable.ic_unsave), null, null, null);
        } else {
            saveButton.setText(getString(R.string.saved));
            saveButton.setTag("collected");
            saveButton.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawableCompat(context, R.drawable.ic_saved), null, null, null);
        }
    }

    public void fetchStampCard(int requestType) {
        // Unlike collectStampDetail, this uses the status passed in the intent bundle.
        analyticsLogged = false;
        presenter.fetchStampDetail(bundle.getString("stamp_id"), bundle.getString("stamp_status"), requestType);
    }

    @Override
    public void showNote(String offerName) {
        // Waits AppConstants.DIALOG_DELAY so the pin dialog can close before the snackbar.
        ValidationUtils.toggleKeyboard(context);
        new Handler().postDelayed(() -> showFullyRedeemedSnackbar(offerName), AppConstants.DIALOG_DELAY.intValue());
    }

    @Override
    public void showWarning(String message) {
        // Wrong pin: the message shows and all four fields are cleared with focus back on pin1.
        invalidText.setVisibility(View.VISIBLE);
        invalidText.setText(message);
        // Each setText fires that field's watchers, but none can submit because submission needs
        // all four fields at length 1.
        pin2.setText("");
        pin3.setText("");
        pin4.setText("");
        pin1.setText("");
        pin1.requestFocus();
    }

    /**
     * analytics label for a stamp card status
     */
    public String getStatusLabel(String status) {
        // Maps a stamp card status to its analytics label: "0" save stamp card, "1" or "2" get a
        // stamp, "3" claim reward, "4" used, "5" expired, "6" fully redeemed, anything else empty.
        String label = "get a stamp";
        if (status.equalsIgnoreCase("0")) {
            label = "save stamp card";
        } else if (!status.equalsIgnoreCase("1") && !status.equalsIgnoreCase("2")) {
            // Reached only for statuses other than "0", "1" and "2".
            label = status.equalsIgnoreCase("3") ? "claim reward"
                    : status.equalsIgnoreCase("4") ? "used"
                    : status.equalsIgnoreCase("5") ? "expired" : status.equalsIgnoreCase("6") ? "fully redeemed" : "";
        }
        return label;
    }

    @Override
    public void showProgress() {
        // Marks the user's stamps active in order: with user stamps "3" and 8 grid entries,
        // entries 0 to 2 become active. A non-numeric count throws.
        int stampCount = Integer.parseInt(stampDetail.getUserStamps());
        for (int i = 0; i < stampCount; i++) {
            // When the grid holds fewer entries than the count, no entry is marked and only the
            // refresh runs.
            if (stampAdapter.getStamps().size() >= stampCount) {
                ((ActiveStamp) stampAdapter.getStamps().get(i)).setActive(true);
            }
        }
        stampAdapter.refreshStamps();
    }

    @Override
    public void selectRewardsTab() {
        // Leaves this screen for the home screen handled by AppUtils.openHeroHome.
        AppUtils.openHeroHome(this);
    }

    public void initViews() {
        // context is set in onCreate before this runs; the typeface lookups below depend on it.
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        loadingOverlay = new LoadingOverlay2((RelativeLayout) findViewById(R.id.rel_root), this);
        successIcon = findViewById(R.id.iv_success);
        detailsRecycler = findViewById(R.id.rv_items);
        findViewById(R.id.btn_try_again).setOnClickListener(this);
        findViewById(R.id.backImg).setOnClickListener(this);
        TextView tvDateAvail = findViewById(R.id.tv_date);
        tvDateAvail.setTypeface(AppUtils.loadTypeface(this, "R3"));
        addNewStampLayout = findViewById(R.id.ll_add_new_stamp);
        addNewStampText = findViewById(R.id.tv_add_new_stamp_card);
        addNewStampText.setOnClickListener(this);
        addNewStampText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        stampButton = findViewById(R.id.btn_stamp);
        saveButton = findViewById(R.id.btn_add_to_reward);
        stampButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        outletLayout = findViewById(R.id.rl_outlet);
        dateViewLayout = findViewById(R.id.rl_dateview);
        saveButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        stampButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        expiryDateValue = findViewById(R.id.tv_expiry_date);
        expiryDateValue.setTypeface(AppUtils.loadTypeface(context, "R3"));
        merchantLogo = findViewById(R.id.iv_merchant_logo);
        backdrop = findViewById(R.id.backdrop);
        findViewById(R.id.iv_back).setOnClickListener(this);

        stampTitleText = findViewById(R.id.StampTitle);
        stampTitleText.setVisibility(View.GONE);
        stampTitleText.setTypeface(AppUtils.loadTypeface(this, "Lato_Light"));

        titleText = findViewById(R.id.title);
        titleText.setVisibility(View.INVISIBLE);
        titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));

        subTitleText = findViewById(R.id.sub_title);
        bottomLayout = findViewById(R.id.FL_bottom);
        dealLimitsLayout = findViewById(R.id.deal_limits);
        dealLimitText = findViewById(R.id.deal_limit_txt);
        stateButton = findViewById(R.id.btn_state);
        stateButton.setOnClickListener(this);
        headerText = findViewById(R.id.headerTv);
        headerText.setTypeface(AppUtils.loadTypeface(this, "Lato_Light"));
        appBarLayout = findViewById(R.id.app_bar_layout);
        // The header image block is looked up inside the collapsing toolbar and faded by
        // onAppBarOffset.
        imageLayout = ((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).findViewById(R.id.layout_img_view);
        promotionLayout = findViewById(R.id.rl_promotion_detail);
        onlinePromotionLayout = findViewById(R.id.btn_online_promotion);
        visitSiteButton = findViewById(R.id.btn_visit_site_promotion);
        savePromotionButton = findViewById(R.id.btn_save_promotion);
        savePromotionButton.setOnClickListener(this);
        visitSiteButton.setOnClickListener(this);
        // The listener is added once here; each offset change runs onAppBarOffset.
        setupAppBarListener();
        TextView descText = findViewById(R.id.tv_desc);
        descText.setTypeface(AppUtils.loadTypeface(context, "L1"));
        TextView descValText = findViewById(R.id.tv_desc_val);
        // Web URLs and email addresses in the description become links.
        Linkify.addLinks(descValText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        descValText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        TextView tncText = findViewById(R.id.tv_tnc);
        tncText.setTypeface(AppUtils.loadTypeface(context, "L1"));
        TextView tncVal = findViewById(R.id.tv_tnc_val);
        tncVal.setTypeface(AppUtils.loadTypeface(context, "R3"));

        // The presenter is created with the screen type before initScreenByType, which sends the
        // first request through it.
        presenter = new StampCardDetailPresenter(this, detailScreenType);
        presenter.setView(this);
        // Runs last so every view it shows or fills is already bound.
        initScreenByType();
    }

    /**
     * result back from activities triggered from this activity
     *
     * @param requestCode request code defined by caller activity
     * @param resultCode  result code defined by invoked activity
     * @param data        intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results stop here without reaching the base class; other non-OK results, and
        // OK results for other codes, go to super below.
        if (resultCode != Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
        } else if (requestCode == 203) {
            // Location settings returned OK: with GPS still off the prompt repeats, otherwise the
            // saved outlet route opens.
            if (!AppUtils.isGpsEnabled(context)) {
                AppUtils.checkLocationSettings(context, this, this, 203);
                return;
            }
            openRouteMap(routeIndex);
            return;
        }
        // Unhandled results are passed on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Each registered listener is asked to refresh before the activity finishes.
        super.onBackPressed();
        if (NotifyModel.getInstance().getRefreshScreenListener() != null) {
            NotifyModel.getInstance().getRefreshScreenListener().onToggle(true);
        }
        if (NotifyModel.getInstance().getArtboxListener() != null) {
            NotifyModel.getInstance().getArtboxListener().onToggle(true);
        }
        if (NotifyModel.getInstance().getMyRewardsdealsListener() != null) {
            NotifyModel.getInstance().getMyRewardsdealsListener().onToggle(true);
        }
        if (NotifyModel.getInstance().getMyRewardsStampListener() != null) {
            NotifyModel.getInstance().getMyRewardsStampListener().onToggle(true);
        }
        if (NotifyModel.getInstance().getMyRewardsStampListener() != null) {
            NotifyModel.getInstance().getMyRewardsStampListener().onToggle(true);
        }
        if (NotifyModel.getInstance().getCategoryListener() != null) {
            NotifyModel.getInstance().getCategoryListener().onToggle(true);
        }
        if (NotifyModel.getInstance().getPartenerScreenListener() != null) {
            NotifyModel.getInstance().getPartenerScreenListener().onToggle(true);
        }
        // finish is called after super.onBackPressed.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Any exception in a click handler is logged and the click ignored; the not-logged-in
        // checks break to the login redirect after the switch.
        try {
            switch (view.getId()) {
                case R.id.btn_add_to_reward:
                    // Saving needs either an access id or a user token.
                    if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                        break;
                    }
                    // Stamp cards: status "0" saves the card, "1" removes it; other statuses do
                    // nothing.
                    if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
                        if (stampDetail == null) {
                            return;
                        }
                        if (stampDetail.getStampCardStatus().equalsIgnoreCase("0")) {
                            presenter.toggleStampSaved(stampDetail.getId(), 1);
                            new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards", "clicked_save_stamp_card", stampDetail.getId(), "stamp card", "stamp_cards", "stamp_card_details", "Stamp Card Details");
                        } else if (stampDetail.getStampCardStatus().equalsIgnoreCase("1")) {
                            presenter.removeSaved(stampDetail.getId(), "stampdata", 1, Integer.parseInt("1"));
                            new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards", "clicked_remove_stamp_card", stampDetail.getId(), "stamp card", "stamp_cards", "stamp_card_details", "Stamp Card Details");
                        }
                    } else if (dealsDetail.getStatus().equals("1")) {
                        // Deals: status "1" collects the deal and "2" removes it; this branch
                        // reads dealsDetail, so it must be loaded on non-stamp screens.
                        presenter.collectDeal(dealsDetail.getId(), 1);
                        new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals", "clicked_save_deal", "" + dealsDetail.getId(), "deal", "deals", "deal_details", "Deal Details");
                    } else if (dealsDetail.getStatus().equals("2")) {
                        presenter.removeSaved(dealsDetail.getId(), "dealdata", 1, Integer.parseInt("2"));
                        new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals", "clicked_remove_deal", "" + dealsDetail.getId(), "deal", "deals", "deal_details", "Deal Details");
                    }
                    return;
                case R.id.btn_save_promotion:
                case R.id.rl_promotion_save:
                    if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                        break;
                    }
                    // Saved promotions (status "2") and promotions not yet loaded send
                    // "remove_promotion"; others send "save_promotion".
                    if (promotionDetail != null && !promotionDetail.getStatus().equalsIgnoreCase("2")) {
                        presenter.togglePromotionSaved(bundle.getString("promotion_id"), 1, "save_promotion");
                    } else {
                        presenter.togglePromotionSaved(bundle.getString("promotion_id"), 1, "remove_promotion");
                    }
                    return;
                case R.id.btn_stamp:
                    // When no stamp is chosen yet, one is picked by the button label before the
                    // action runs: claim mode for the claim label, collect mode otherwise.
                    if (stampDetail != null) {
                        if (ValidationUtils.isPresent(stampButton.getText().toString()) && stampButton.getText().toString().equalsIgnoreCase(getString(R.string.claim_this_reward))) {
                            if (selectedIndex != -1) {
                                onActionButtonClick();
                                return;
                            }
                            selectedIndex = findMilestoneIndex(stampDetail.getChops(), 1);
                        } else {
                            if (selectedIndex != -1) {
                                onActionButtonClick();
                                return;
                            }
                            selectedIndex = findMilestoneIndex(stampDetail.getChops(), 0);
                        }
                    }
                    // Reached after a stamp was picked, and when no stamp card is loaded.
                    onActionButtonClick();
                    return;
                case R.id.btn_state:
                    // The state button acts only when tagged "visit_site".
                    if (view.getTag().toString().equalsIgnoreCase("visit_site")) {
                        onActionButtonClick();
                    }
                    return;
                // Retry shows the loader and requests a fresh token.
                case R.id.btn_try_again:
                    showLoading();
                    TribeServiceApi.getInstance(context).refreshToken();
                    return;
                case R.id.btn_visit_site_promotion:
                case R.id.rl_visit_agoda:
                    openWebLink();
                    return;
                case R.id.iv_back:
                    // Refresh listeners are notified as on back press, except that the
                    // refresh-screen and second stamp listener calls are skipped when fromScreen
                    // names one of the three listed screens; the see-all list also refreshes with
                    // "stampCardTag".
                    if (NotifyModel.getInstance().getRefreshScreenListener() != null && !fromScreen.equalsIgnoreCase("discover detail fragment")
                            && !fromScreen.equalsIgnoreCase("view holder") && !fromScreen.equalsIgnoreCase("partner detail fragment")) {
                        NotifyModel.getInstance().getRefreshScreenListener().onToggle(true);
                    }
                    if (NotifyModel.getInstance().getArtboxListener() != null) {
                        NotifyModel.getInstance().getArtboxListener().onToggle(true);
                    }
                    if (NotifyModel.getInstance().getMyRewardsdealsListener() != null) {
                        NotifyModel.getInstance().getMyRewardsdealsListener().onToggle(true);
                    }
                    if (NotifyModel.getInstance().getMyRewardsStampListener() != null) {
                        NotifyModel.getInstance().getMyRewardsStampListener().onToggle(true);
                    }
                    if (NotifyModel.getInstance().getMyRewardsStampListener() != null && !fromScreen.equalsIgnoreCase("discover detail fragment")
                            && !fromScreen.equalsIgnoreCase("view holder") && !fromScreen.equalsIgnoreCase("partner detail fragment")) {
                        NotifyModel.getInstance().getMyRewardsStampListener().onToggle(true);
                    }
                    if (NotifyModel.getInstance().getCategoryListener() != null) {
                        NotifyModel.getInstance().getCategoryListener().onToggle(true);
                    }
                    if (NotifyModel.getInstance().getPartenerScreenListener() != null) {
                        NotifyModel.getInstance().getPartenerScreenListener().onToggle(true);
                    }
                    // Only the back icon refreshes the see-all stamp list; onBackPressed does not.
                    if (NotifyModel.getInstance().getSeeAllStamp() != null) {
                        NotifyModel.getInstance().getSeeAllStamp().onRefresh("stampCardTag");
                    }
                    finish();
                    return;
                case R.id.iv_copy:
                    // Copies the deal's promo code as plain text and confirms with a green
                    // snackbar through NotifyModel's listener.
                    String text = dealsDetail.getPromoCode();
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", text);
                    // requireNonNull throws if the clipboard service is missing, and that
                    // exception is caught below.
                    Objects.requireNonNull(clipboard).setPrimaryClip(clip);
                    NotifyModel.getInstance().getListener().onEvent(context.getResources().getString(R.string.promo_code_copy), R.color.snackbar_green, null);
                    return;
                case R.id.rl_ProblemmGettingStamp:
                    onProblemClick();
                    return;
                case R.id.tv_add_new_stamp_card:
                    // The "stamp" tag, set by updateStampButtons, saves the card again; any other
                    // tag, such as "deals" from showUseAgainState, runs the main action and tracks
                    // the unlock.
                    if (view.getTag().toString().equalsIgnoreCase("stamp")) {
                        if (stampDetail != null) {
                            new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards", "clicked_unlock", "" + stampDetail.getId(), "stamp card", "stamp_cards", "stamp_card_details", "Stamp Card Details");
                            presenter.toggleStampSaved(stampDetail.getId(), 1);
                        }
                        return;
                    }
                    // For a status "3" deal onActionButtonClick collects the deal again.
                    onActionButtonClick();
                    if (dealsDetail != null) {
                        new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals", "clicked_unlock", "" + dealsDetail.getId(), "deal", "deals", "deal_details", "Deal Details");
                    }
                    return;
                case R.id.tv_all_outlets:
                    openAllOutlets();
                    return;
                default:
                    return;
            }
            // reached only when the user is not logged in
            AppUtils.navigateToLogin((Activity) this);
        } catch (Exception e) {
            Logger.logInfo(tag, e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before onCreate reads its extras and binds views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_layout_stamp_card_details);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = this;
        AppUtils.setTransparentStatusBar((Activity) this, R.color.dark_gray_status_bar_color);
        // Registers this activity with NotifyModel as the deal detail listener and as its
        // MultiStateListener, under the tag "HeroActivity".
        NotifyModel.getInstance().setMDealDetailListener(this);
        NotifyModel.getInstance().setListener((MultiStateListener) this);
        NotifyModel.getInstance().setTag("HeroActivity");
        // Without "stamp_bundle", detailScreenType stays null.
        bundle = getIntent().getBundleExtra("stamp_bundle");
        if (bundle != null) {
            detailScreenType = bundle.getString("detail_screen_type");
            detailScreenSource = bundle.getString("detail_screen_source", "");
        }
        // initViews builds the presenter and starts the first load.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the second reference used for redeem tracking.
        originalStampDetail = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; a grant leads to the location-settings check
        // with request code 203.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AppUtils.checkLocationSettings(this, this, this, 203);
        }
    }

    /**
     * initialize stamp card details UI
     */
    public void initStampLayout() {
        // Shows the stamp section with a 4-column grid; every call creates a new StampGridAdapter,
        // so the program type is unknown until showStampDetail.
        FrameLayout stampLayout = findViewById(R.id.ll_stamp_layout);
        stampLayout.setVisibility(View.VISIBLE);
        initSection1();
        stampsRecycler = findViewById(R.id.ll_stamps);
        // Four stamps per row.
        stampsRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        stampAdapter = new StampGridAdapter(this, stampItems);
        stampsRecycler.setAdapter(stampAdapter);
    }

    /**
     * Store Info section - layout 1
     */
    public void initSection1() {
        // Shows the store info section and wires its all-outlets link to onClick.
        section1Layout = findViewById(R.id.rl_layout1);
        section1Layout.setVisibility(View.VISIBLE);
        TextView allOutlets = findViewById(R.id.tv_all_outlets);
        allOutlets.setOnClickListener(this);
        allOutlets.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        TextView availableOutlets = findViewById(R.id.tv_outlet);
        availableOutlets.setTypeface(AppUtils.loadTypeface(context, "L1"));
    }

    /**
     * initialize promotion card details layout
     */
    public void initPromotionViews() {
        // Binds the promotion views used by showAction and onAppBarOffset; both promotion layouts
        // stay hidden until the response picks one.
        dividerBar = findViewById(R.id.view);
        likeIcon = findViewById(R.id.iv_isLike);
        promoStateText = findViewById(R.id.tv_promotion_state);
        headerText = findViewById(R.id.headerTv);
        promoSaveLayout = findViewById(R.id.rl_promotion_save);
        promoSaveLayout.setOnClickListener(this);
        headerText.setTypeface(AppUtils.loadTypeface(this, "Lato_Light"));
        View divider = findViewById(R.id.divider);
        divider.setBackgroundColor(getResources().getColor(R.color.inactive_indicator));

        rewardsExpiryLayout = findViewById(R.id.rl_rewards_expiry_date);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Expiry card margins are 8, 18, 8 and 16 dp for left, top, right and bottom.
        layoutParams.setMargins(AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 18), AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 16));
        rewardsExpiryLayout.setLayoutParams(layoutParams);
        rewardsExpiryLayout.setBackground(AppUtils.getDrawableCompat(context, R.drawable.voucher_bg));
        dateLayout = findViewById(R.id.date_layout);

        dateIcon = findViewById(R.id.iv_rewards_date_icon);
        rewardsDateValue = findViewById(R.id.tv_rewards_date_val);
        rewardsExpiryText = findViewById(R.id.tv_rewards_expiry_date);
        // These two layouts are bound in initViews, which runs before this.
        onlinePromotionLayout.setVisibility(View.GONE);
        promotionLayout.setVisibility(View.GONE);
    }

    /**
     * initialize deal details UI
     */
    public void initDealViews() {
        // Binds the deal views read by showAction; the copy icon's click is wired only for type
        // "1" deals with status "2".
        successDealIcon = findViewById(R.id.iv_success_deal);
        dateLayout = findViewById(R.id.date_layout);
        TextView promoCodeLabel = findViewById(R.id.tv_promo_code);
        View divider = findViewById(R.id.divider);
        divider.setBackground(AppUtils.getDrawableCompat(context, R.drawable.dashed_line));
        promoCodeLabel.setTypeface(AppUtils.loadTypeface(context, "R3"));
        promoCodeText = findViewById(R.id.tv_promo_code_val);
        promoCodeText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        couponDateText = findViewById(R.id.tv_coupondate_val);
        couponDateText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        copyIcon = findViewById(R.id.iv_copy);
        expiryWithCouponLayout = findViewById(R.id.rl_expiry_with_coupon);
        rewardsExpiryLayout = findViewById(R.id.rl_rewards_expiry_date);
        rewardsExpiryLayout.setBackground(AppUtils.getDrawableCompat(context, R.drawable.voucher_bg));
        initSection1();
        rewardsDateValue = findViewById(R.id.tv_rewards_date_val);
        TextView rewardsExpiryLabel = findViewById(R.id.tv_rewards_expiry_date);
        rewardsExpiryLabel.setTypeface(AppUtils.loadTypeface(context, "R3"));
        rewardsDateValue.setTypeface(AppUtils.loadTypeface(context, "R3"));
    }

    /**
     * Loads the promotion by the bundle's "promotion_id" and "promotion_type".
     */
    public void loadPromotionDetail() {
        presenter.fetchPromotionDetail(bundle.getString("promotion_id"), bundle.getString("promotion_type"));
    }

    /**
     * initialize AppBarLayout listener
     */
    public void setupAppBarListener() {
        // Every offset change of the app bar goes to onAppBarOffset.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> onAppBarOffset(layout, verticalOffset));
    }

    /**
     * handle the main action button for stamp cards and deals
     */
    public void onActionButtonClick() {
        // Users with neither access id nor token are sent to login.
        if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
            AppUtils.navigateToLogin((Activity) this);
        } else if (detailScreenType.equalsIgnoreCase("stamp_card_detail")) {
            if (stampDetail == null) {
                return;
            }
            // Tracking by status: "1" or "2" sends get-a-stamp, "3" claim-reward, others nothing.
            if (!stampDetail.getStampCardStatus().equalsIgnoreCase("1") && !stampDetail.getStampCardStatus().equalsIgnoreCase("2")) {
                if (stampDetail.getStampCardStatus().equalsIgnoreCase("3")) {
                    new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards", "clicked_claim_reward", stampDetail.getId(), "stamp card", "stamp_cards", "stamp_card_details", "Stamp Card Details");
                }
            } else {
                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards", "clicked_get_a_stamp", stampDetail.getId(), "stamp card", "stamp_cards", "stamp_card_details", "Stamp Card Details");
            }

            // Status "0" saves the card with mode 3; statuses "1"–"3" start collecting; other
            // statuses do nothing.
            if (stampDetail.getStampCardStatus().equalsIgnoreCase("0")) {
                presenter.toggleStampSaved(stampDetail.getId(), 3);
            } else if (stampDetail.getStampCardStatus().equalsIgnoreCase("1") || stampDetail.getStampCardStatus().equalsIgnoreCase("2") || stampDetail.getStampCardStatus().equalsIgnoreCase("3")) {
                // Collect flow: first-time users with stamping see the intro dialog, returning
                // users with stamping go to Echoss, and everyone else gets the pin dialog.
                if (Prefs.getBoolean("first_time_user", true)) {
                    if (stampDetail.getEchossData().getEchossMerchantId() != null && !stampDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                        showFirstTimeDialog(this);
                        return;
                    }
                } else {
                    if (stampDetail.getEchossData() != null && stampDetail.getEchossData().getEchossMerchantId() != null && !stampDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                        new PurchaseFlowTracker(context).trackCollectPlusMagicStamp("collect plus stamp", stampDetail.getMerchantName(), stampDetail.getId(), AppUtils.toAnalyticsLabel(stampDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(stampDetail.getStampTitle().trim()), "stamp card");
                        showEchossAndCollect(stampDetail, (DealsDetail) null);
                        return;
                    }
                    // The loader is cleared at the end of showPincodeDialog.
                    showLoading();
                }
                showPincodeDialog(this, Integer.parseInt(stampDetail.getId()), stampDetail.getStampCardStatus(), presenter, stampDetail.getStampTitle(), "collect_stamp", stampDetail.getMerchantName(), getResources().getString(R.string.redemption_code));
            }
        } else if (detailScreenType.equalsIgnoreCase("deals_detail")) {
            if (dealsDetail == null) {
                return;
            }
            // Deal status actions: "1" collects, "2" opens the collected deal, "3" collects again;
            // others do nothing.
            switch (dealsDetail.getStatus()) {
                case "1":
                    // Type "1" deals collect with mode 1, every other type with mode 3.
                    if (dealsDetail.getDealType().equalsIgnoreCase("1")) {
                        presenter.collectDeal(dealsDetail.getId(), 1);
                    } else {
                        presenter.collectDeal(dealsDetail.getId(), 3);
                    }
                    new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals", "clicked_get_now", "" + dealsDetail.getId(), "deal", "deals", "deal_details", "Deal Details");
                    break;
                case "2":
                    // Type "1" and "2" deals track a visit-site click, others a use-now click.
                    if (dealsDetail.getDealType() != null && (dealsDetail.getDealType().equalsIgnoreCase("1") || dealsDetail.getDealType().equalsIgnoreCase("2")) && dealsDetail.getStatus().equals("2")) {
                        new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals", "clicked_visit_site", "" + dealsDetail.getId(), "deal", "deals", "deal_details", "Visit Deal Site");
                    } else {
                        new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "deals", "clicked_use_now", "" + dealsDetail.getId(), "deal", "deals", "deal_details", "Deal Details");
                    }
                    // openDealTarget decides what opens for the collected deal.
                    openDealTarget();
                    break;
                // Status "3" is the use-again state shown by showUseAgainState.
                case "3":
                    presenter.collectDeal(dealsDetail.getId(), 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * open the web link, purchase amount screen or stamping flow of a collected deal
     */
    public void openDealTarget() {
        // Collected (status "2") deals of type "1" or "2" open a web view: type "1" with the
        // merchant URL, type "2" with the promo code value as the link.
        if (dealsDetail.getDealType() != null && (dealsDetail.getDealType().equalsIgnoreCase("1") || dealsDetail.getDealType().equalsIgnoreCase("2")) && dealsDetail.getStatus().equals("2")) {
            Intent webLinkIntent = new Intent(context, WebViewActivity.class);
            // For type "2" the promo code itself is passed as "web_link_url".
            webLinkIntent.putExtra("web_link_url", dealsDetail.getDealType().equalsIgnoreCase("1") ? dealsDetail.getMerchantUrl() : dealsDetail.getPromoCode());
            webLinkIntent.putExtra("source", "StampCardDetailLayout");
            context.startActivity(webLinkIntent);
        } else if (dealsDetail.getDealType() != null && (dealsDetail.getDealType().equalsIgnoreCase("4") || dealsDetail.getDealType().equalsIgnoreCase("5")) && dealsDetail.getStatus().equals("2")) {
            // Types "4" and "5" open the purchase amount screen with the deal's stamping merchant,
            // ids, type, status, title and merchant name, and "source" "3".
            Intent intent = new Intent(this, PurchaseAmountActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("echos_merchant_id", dealsDetail.getEchossData().getEchossMerchantId());
            bundle.putString("deal_id", dealsDetail.getId());
            bundle.putString("merchant_id", dealsDetail.getMerchantID());
            bundle.putString("deal_type", dealsDetail.getDealType());
            bundle.putString("deal_status", dealsDetail.getStatus());
            bundle.putString("source", "3");
            bundle.putString("offer_title", dealsDetail.getTitle());
            bundle.putString("merchant_name", dealsDetail.getMerchantName());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else if (dealsDetail.getDealType() != null && dealsDetail.getDealType().equalsIgnoreCase("0") && dealsDetail.getStatus().equals("2")) {
            // Type "0" follows the stamp collect flow: intro for first-time users with stamping,
            // Echoss for returning users with stamping, otherwise the pin dialog.
            if (Prefs.getBoolean("first_time_user", true)) {
                if (dealsDetail.getEchossData().getEchossMerchantId() != null && !dealsDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                    showFirstTimeDialog(this);
                    return;
                }
            } else {
                if (dealsDetail.getEchossData() != null && dealsDetail.getEchossData().getEchossMerchantId() != null && !dealsDetail.getEchossData().getEchossMerchantId().isEmpty()) {
                    new PurchaseFlowTracker(context).trackCollectPlusMagicStamp("collect plus stamp", dealsDetail.getMerchantName(), dealsDetail.getId(), AppUtils.toAnalyticsLabel(dealsDetail.getMerchantName().trim()), AppUtils.toAnalyticsLabel(dealsDetail.getTitle().trim()), "deal");
                    showEchossAndCollect(null, dealsDetail);
                    return;
                }
                showLoading();
            }
            showPincodeDialog(context, Integer.parseInt(dealsDetail.getId()), dealsDetail.getStatus(), presenter, dealsDetail.getTitle(), "collect_deal", dealsDetail.getMerchantName(), getResources().getString(R.string.deals_merchant_msg));
        }
    }

    /**
     * display available UI for deal to reuse
     */
    public void showUseAgainState() {
        // Deal use-again state: action bar and limits hidden, success icon and add-new link shown.
        promotionLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        dealLimitsLayout.setVisibility(View.GONE);
        successDealIcon.setVisibility(View.VISIBLE);
        addNewStampLayout.setVisibility(View.VISIBLE);
        // The "deals" tag makes the link's click run onActionButtonClick instead of saving a stamp
        // card.
        addNewStampText.setTag("deals");
        addNewStampText.setText(getString(R.string.use_this_deal_again));
    }
}
