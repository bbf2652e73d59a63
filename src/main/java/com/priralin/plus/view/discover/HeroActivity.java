/*
 * Hosts the app's main screens in one container, R.id.rootLayout, under a four-item bottom bar,
 * and routes launch intents, deep links and results to whichever fragment is showing. onCreate
 * builds the views, registers a GPS-change receiver and sends a config request. Only the answer to
 * that request (onResponse or onError) calls handleIntent, which maps the intent's select_screen
 * value to a bar index and passes it through setupNavigation and navigateTo, and for detail links
 * on to routeDeepLink. Activity results, permission results, location fixes and connectivity
 * changes go to the current fragment after a check of its type. A user counts as logged in when
 * either the access id pref or the token pref is non-empty; the account and rewards paths send
 * everyone else to login.
 */
package com.priralin.plus.view.discover;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.priralin.plus.acquisition.chatbot.FragmentNavigator;
import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.callbacks.BooleanListener;
import com.priralin.plus.callbacks.FlagListener;
import com.priralin.plus.callbacks.IdTextListener;
import com.priralin.plus.callbacks.IntResultListener;
import com.priralin.plus.callbacks.LocationCallback;
import com.priralin.plus.callbacks.MultiStateListener;
import com.priralin.plus.callbacks.PageIndexListener;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.callbacks.VisibilityListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.location.LocationUpdater;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.corehygience.responsemodel.GetConfigDataBaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.SyntheticStyleSpan;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.artbox.ArtboxDetailFragment;
import com.priralin.plus.view.aquisition.activity.SplashActivity;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.aquisition.base.DealsCardFragment;
import com.priralin.plus.view.coreHygeine.FaqFragment;
import com.priralin.plus.view.coreHygeine.about.AboutLinkPointsFragment;
import com.priralin.plus.view.coreHygeine.about.AboutPlusFragment;
import com.priralin.plus.view.coreHygeine.about.AccountSettingsFragment;
import com.priralin.plus.view.coreHygeine.about.ProfileFragment;
import com.priralin.plus.view.discover.account.AccountFragment;
import com.priralin.plus.view.discover.account.DiscoverDetailFragment;
import com.priralin.plus.view.discover.account.DiscoverFragment;
import com.priralin.plus.view.discover.account.DiscoverListFragment;
import com.priralin.plus.view.discover.account.DiscoverMapFragment;
import com.priralin.plus.view.discover.account.ManageCommunicationFragment;
import com.priralin.plus.view.discover.account.PartnerDetailFragment;
import com.priralin.plus.view.discover.account.PlusPartnersFragment;
import com.priralin.plus.view.discover.account.RewardsFragment;
import com.priralin.plus.view.discover.account.SearchFragment;
import com.priralin.plus.view.discover.account.SearchResultsFragment;
import com.priralin.plus.view.discover.account.SeeAllMarkersFragment;
import com.priralin.plus.view.discover.account.StampCardsFragment;
import com.priralin.plus.view.discover.account.TransactionHistoryFragment;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.exclusiveevent.ExclusiveEventFragment;
import com.priralin.plus.view.sunset.SunsetDialogFragment;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 * Implements the callback interfaces so the fragments and helpers it creates can report back to
 * it. Most callbacks look up the fragment in R.id.rootLayout and act only when it has an expected
 * type, so a result that arrives after the user has moved to another screen does nothing.
 */
public class HeroActivity extends BaseActivity implements View.OnClickListener,PageIndexListener,LocationCallback,
        IntResultListener,MultiStateListener, ValueListener, FlagListener, IdTextListener, VisibilityListener,
        DiscoverFragment.SelectionListener {

    /**
     * Header bar of the partner screens. It is shown only through onVisibility(true) and hidden by
     * navigateTo, back presses, onClick and onVisibility(false).
     */
    public RelativeLayout partnerTopView;
    /**
     * Holds this once onCreate has run; helpers that need an Activity or Context are given this
     * field.
     */
    private Activity activity;
    /**
     * Created and registered in onCreate; onDestroy unregisters it only when it is non-null.
     */
    private BroadcastReceiver gpsReceiver;
    /**
     * Intent that is routed once the config request answers: the starting intent from onCreate,
     * replaced by each onNewIntent.
     */
    private Intent launchIntent;
    /**
     * Built in onPartnerRefresh. The top-level screen of each bar item goes through its
     * showFragment, while detail screens go through AppUtils.replaceFragment.
     */
    private FragmentNavigator fragmentNavigator;
    private BottomNavigationView bottomNavigation;
    private String logTag = this.getClass().getSimpleName();
    /**
     * Read from the intent at the start of handleIntent, before any navigation, so the
     * DiscoverFragment created by navigateTo gets the current value under "user_type"; null when
     * the intent has no such extra.
     */
    private String userType;
    /**
     * Shared text line for map marker and store counts, filled by onIdText.
     */
    private TextView countText;
    private View mainView;
    /**
     * True between onPause and onResume; onConnectionChanged ignores changes while it is set.
     */
    boolean paused = false;
    /**
     * Stays false until the user first taps a bar item in handleNavItemClick; until then, reusing
     * an existing DiscoverFragment does not call onToggle.
     */
    private boolean navigated = false;

    /**
     * Styles the bar, applies the font, selects the requested item and only then attaches the item
     * listener. Because the listener is attached last, the initial navigateTo call does not run
     * the tracking in handleNavItemClick. This method runs again from onResume and onSelect,
     * so it has to tolerate repeated calls.
     */
    private void setupNavigation(int selectedItem, String screen, Intent proxy) {
        // Runs on every call, so the item views are resized and re-padded again each time;
        // exceptions inside it are logged, not thrown.
        styleBottomNavigation(bottomNavigation);

        if (bottomNavigation != null) {
            Menu menu = bottomNavigation.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                applyFontToMenuItem(item);
            }
            // 255 is full alpha, so the first item's icon is drawn fully opaque whatever alpha it
            // had before.
            menu.getItem(0).getIcon().setAlpha(255);
            // selectedItem is an index into the menu, not an item id: handleIntent passes 0 to 3,
            // onSelect passes 2 and onResume passes 1.
            navigateTo(bottomNavigation.getMenu().getItem(selectedItem), screen, proxy);
            bottomNavigation.setOnNavigationItemSelectedListener(this::handleNavItemClick);
        }
    }

    /**
     * Packs the detail arguments as one Bundle under "stamp_bundle" and starts the given intent
     * from this activity. The detail deep links in routeDeepLink open StampCardDetailActivity this
     * way and leave the discover screen underneath.
     */
    private void launchWithBundle(Intent bundle, Bundle detailScreenSource) {
        bundle.putExtra("stamp_bundle", detailScreenSource);
        activity.startActivity(bundle);
    }

    /**
     * Loads the typeface for every item on every call. When it cannot be loaded, the title is set
     * back as an unstyled SpannableString. The span covers the whole title from 0 to its length,
     * and the inclusive-inclusive flag extends it over text added later at either end.
     */
    private void applyFontToMenuItem(MenuItem menuItem) {
        Typeface font = AppUtils.loadTypeface(this, "R3");
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        if (font != null) {
            mNewTitle.setSpan(new SyntheticStyleSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        menuItem.setTitle(mNewTitle);
    }

    /**
     * Reached from navigateTo for the account item when screen is not "account". It reuses the
     * AccountFragment already in the container or shows a new one, then places the requested
     * sub-screen on top of it. Any screen other than "profile" or "manage_communication" leaves
     * only the account screen. For example, a bar tap passes "discover" and ends here with nothing
     * added.
     */
    private void showSection(androidx.fragment.app.Fragment current, String screen) {
        AccountFragment accountFragment;
        if (current instanceof AccountFragment) {
            accountFragment = (AccountFragment) current;
        } else {
            accountFragment = new AccountFragment();
            fragmentNavigator.showFragment(accountFragment);
        }
        if (screen.equalsIgnoreCase("profile")) {
            ProfileFragment profileFragment = new ProfileFragment();
            // The profile screen reports back to the account screen beneath it, which is why the
            // account fragment is found or created first.
            profileFragment.setCallback(accountFragment);
            AppUtils.replaceFragment(profileFragment, "profile", R.id.rootLayout, this);
        } else if (screen.equalsIgnoreCase("manage_communication")) {
            AppUtils.replaceFragment(new AccountSettingsFragment(), "manage_communication", R.id.rootLayout, this);
            AppUtils.replaceFragment(new ManageCommunicationFragment(), "manage_communication", R.id.rootLayout, this);
        }
    }

    /**
     * Reaches into the bar's child views: child 0 must be the menu view and each of its children
     * an item view. A failed cast or a missing icon view ends the loop, the message is logged, and
     * the remaining items stay unstyled.
     */
    private void styleBottomNavigation(BottomNavigationView bnv) {
        BottomNavigationMenuView bnmv = (BottomNavigationMenuView) bnv.getChildAt(0);
        try {
            for (int i = 0; i < bnmv.getChildCount(); i++) {
                BottomNavigationItemView iem = (BottomNavigationItemView) bnmv.getChildAt(i);
                // Turning shifting off keeps every item the same width with its label shown.
                iem.setShifting(false);
                // Redraws the item's checked look from its menu data so it still matches after
                // shifting is changed.
                iem.setChecked(iem.getItemData().isChecked());
                View imageView = bnmv.getChildAt(i).findViewById(R.id.icon);
                View largeLabel = iem.findViewById(R.id.largeLabel);
                if (largeLabel instanceof TextView) {
                    largeLabel.setPadding(0, 0, 0, 0);
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                final DisplayMetrics metrics = getResources().getDisplayMetrics();
                // 30 dp is converted with the screen density. At density 3.0, for example, the
                // icon becomes 90 by 90 pixels; the int cast truncates any fraction.
                int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, metrics);
                int widthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, metrics);
                params.height = heightInPixels;
                params.width = widthInPixels;
                // The bottom padding of 25 is in raw pixels, not dp, so its visual size changes
                // with screen density.
                imageView.setPadding(0,0,0,25);
                imageView.setLayoutParams(params);
            }
        } catch (Exception e) {
            Logger.logWarning(logTag, e.getMessage());
        }
    }

    /**
     * setArguments comes before the transaction because Android rejects it once the fragment is
     * added and its state is saved. Detail and list screens get DiscoverFragment as their
     * callback; other screens, such as transaction history or the event screens, get none. The
     * back-stack tag is the bundle's "tag" value.
     */
    private void attachFragment(DiscoverFragment discoverFragment, androidx.fragment.app.Fragment current, Bundle bundle) {
        current.setArguments(bundle);
        if (current instanceof DiscoverDetailFragment) {
            DiscoverDetailFragment discoverDetailFragment = (DiscoverDetailFragment) current;
            discoverDetailFragment.setCallback(discoverFragment, this);
        } else if (current instanceof DiscoverListFragment) {
            DiscoverListFragment discoverListFragment = (DiscoverListFragment) current;
            discoverListFragment.setNavigationListener(discoverFragment);
        }
        AppUtils.replaceFragment(current, bundle.getString("tag"), R.id.rootLayout, this);
    }

    /**
     * Opens the screen named by a deep link on top of the DiscoverFragment that navigateTo has
     * just shown. Each case either handles itself and returns, or sets fragment and bundle and
     * breaks to attachFragment; an unknown link returns without doing anything. IDs come from the
     * intent's "id" extra, and the cases that check for a null intent use "0" instead.
     */
    private void routeDeepLink(DiscoverFragment discoverFragment, String deeplink, Intent proxy) {
        Bundle bundle = new Bundle();
        androidx.fragment.app.Fragment fragment;
        switch (deeplink) {
            case "see_all_deal":
                // For example, "see_all_deal" puts tag "dealsTag" in the bundle, so attachFragment
                // shows a DiscoverDetailFragment under back-stack tag "dealsTag" with
                // DiscoverFragment as its callback.
                bundle.putString("tag", "dealsTag");
                fragment = new DiscoverDetailFragment();
                break;

            case "see_all_stamp":
                bundle.putString("tag", "stampCardTag");
                fragment = new DiscoverDetailFragment();
                break;

            case "see_all_partner":
                // Does nothing when the partner screen is already showing. Otherwise it sends the
                // same tracking event as a partner bar tap and shows a new partner screen through
                // fragmentNavigator, as the partner bar item does.
                androidx.fragment.app.Fragment currentfragment = AppUtils.findFragment(this, R.id.rootLayout);
                if (currentfragment instanceof PlusPartnersFragment) {
                    return;
                }
                AppUtils.dismissSnackbar();
                new InteractionTracker(activity).trackNavigationBar("navigation bar interaction", "clicked_navbar_plus_partners");
                PlusPartnersFragment plusPartnersFragment = new PlusPartnersFragment();
                plusPartnersFragment.setCallback((IntResultListener) this);
                fragmentNavigator.showFragment(plusPartnersFragment);
                return;
            case "see_all_promotion":
                bundle.putString("tag", "promotionTag");
                fragment = new DiscoverDetailFragment();
                break;
            case "transaction_history":
                // Uses the same login test as the bar. If either pref is non-empty, the history
                // opens with no preloaded data; otherwise the user is sent to login and nothing
                // opens.
                if (!Prefs.getString("pref_access_id", "").isEmpty() || !Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                    bundle.putParcelable("transaction_history_data", null);
                    bundle.putString("tag", "TransactionTag");
                    fragment = new TransactionHistoryFragment();

                } else {
                    AppUtils.navigateToLogin(this);
                    return;
                }
                break;
            case "partner_detail":
                bundle.putString("stamp_id", proxy != null ? proxy.getStringExtra("id"): "0");
                PartnerDetailFragment newPartnerDetailFragment = PartnerDetailFragment.newInstance(bundle);
                // Calls replaceFragment directly with tag "discover_partner" rather than
                // attachFragment, so no callback is wired to DiscoverFragment.
                AppUtils.replaceFragment(newPartnerDetailFragment, "discover_partner", R.id.rootLayout, this);

                return;
            case "deal_details":
                // The deal, promotion and stamp cases start StampCardDetailActivity instead of a
                // fragment. Each sends detail_screen_source "discover" and differs in
                // detail_screen_type and in which id keys it fills.
                bundle.putString("stamp_status", "");
                bundle.putString("stamp_id", proxy != null ? proxy.getStringExtra("id"): "0");
                bundle.putString("detail_screen_type", "deals_detail");
                bundle.putString("detail_screen_source", "discover");
                Intent dealIntent = new Intent(activity, StampCardDetailActivity.class);
                launchWithBundle(dealIntent, bundle);
                return;
            case "promotion_details":
                bundle.putString("promotion_type", proxy.getStringExtra("promotion_type"));
                bundle.putString("promotion_id", proxy.getStringExtra("id"));
                bundle.putString("detail_screen_type", "promotion_card_detail");
                bundle.putString("detail_screen_source", "discover");
                Intent promotionIntent = new Intent(activity, StampCardDetailActivity.class);
                launchWithBundle(promotionIntent, bundle);
                return;
            case "stamp_details":
                bundle.putString("stamp_status", "");
                bundle.putString("stamp_id", proxy != null ? proxy.getStringExtra("id"): "0");
                bundle.putString("detail_screen_type", "stamp_card_detail");
                bundle.putString("detail_screen_source", "discover");
                Intent stampIntent = new Intent(activity, StampCardDetailActivity.class);
                launchWithBundle(stampIntent, bundle);
                return;
            case "category_detail":
                bundle.putString("tag", "discover_category");
                // The category id arrives as the intent's "id" extra and is passed to the list
                // screen as "categoryID", with "0" when there is no intent.
                bundle.putString("categoryID", (proxy != null ?
                        proxy.getStringExtra("id") : "0"));
                fragment = new DiscoverListFragment();
                break;
            case "featured_event":
                // featured_type "0" opens the artbox detail and "1" the exclusive event screen,
                // both given the id as "eventId"; any other value opens nothing.
                if (proxy.getStringExtra("featured_type").equalsIgnoreCase("0")) {
                    bundle.putString("eventId", proxy.getStringExtra("id"));
                    fragment = new ArtboxDetailFragment();
                } else if (proxy.getStringExtra("featured_type").equalsIgnoreCase("1")) {
                    bundle.putString("eventId", proxy.getStringExtra("id"));
                    fragment = new ExclusiveEventFragment();
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        attachFragment(discoverFragment, fragment, bundle);
    }

    private void showSunsetDialog(Boolean showRedirectButton) {
        if (Prefs.sunsetDialogShown) {
            return;
        }
        // The flag is set before the dialog is shown, so a second config answer, for example after
        // onNewIntent, returns at once even while the first dialog is still open.
        Prefs.sunsetDialogShown = true;
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        SunsetDialogFragment plusSunsetFragment = new SunsetDialogFragment(showRedirectButton);
        plusSunsetFragment.show(fm, "plus_sunset_fragment");
    }

    /**
     * Pops one back-stack entry per loop pass until the stack is empty.
     * Returning false means the bar does not mark the tapped item itself; navigateTo checks it
     * instead.
     */
    private boolean handleNavItemClick(MenuItem menuItem) {
        // Clears the whole back stack synchronously before reading the container. current below is
        // therefore the section's top-level screen, and any open detail screen is dropped when the
        // user switches items.
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
        androidx.fragment.app.Fragment current = AppUtils.findFragment(this, R.id.rootLayout);
        // Tracking is sent only when the user moves to a different section. For account and
        // rewards, a logged-out tap is always tracked, since navigateTo then sends the user to
        // login instead of opening that screen.
        switch (menuItem.getItemId()) {
            case R.id.item_discover:
                if (current instanceof DiscoverFragment) {
                    Logger.logInfo(logTag, "DiscoverFragment Navigation");
                } else {
                    new InteractionTracker(activity).trackNavigationBar("navigation bar interaction", "clicked_navbar_discover");
                }
                break;
            case R.id.item_account:
                if (!Prefs.getString("pref_access_id", "").isEmpty() || !Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                    if (current instanceof AccountFragment) {
                        Logger.logInfo(logTag, "AccountFragment Navigation");
                    } else {
                        new InteractionTracker(activity)
                                .trackNavigationBar("navigation bar interaction", "clicked_navbar_account");
                    }
                } else {
                    new InteractionTracker(activity)
                            .trackNavigationBar("navigation bar interaction", "clicked_navbar_account");
                }
                break;
            case R.id.item_rewards:
                if (!Prefs.getString("pref_access_id", "").isEmpty() || !Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                    if (current instanceof RewardsFragment) {
                        Logger.logInfo(logTag, "RewardsFragment Navigation");
                    } else {
                        new InteractionTracker(activity)
                                .trackNavigationBar("navigation bar interaction","clicked_navbar_my_rewards");
                    }
                } else {
                    new InteractionTracker(activity)
                            .trackNavigationBar("navigation bar interaction", "clicked_navbar_my_rewards");
                }
                break;
            case R.id.item_plus_partner:
                if (current instanceof PlusPartnersFragment) {
                    Logger.logInfo(logTag, "PlusPartnersFragment Navigation");
                } else {
                    new InteractionTracker(activity).trackNavigationBar("navigation bar interaction", "clicked_navbar_plus_partners");
                }
                break;
        }
        // Every item is opened with screen "discover". For account this is not "account", so
        // navigateTo goes through showSection, which shows or keeps the account screen and adds
        // nothing. For rewards it falls to the deal tab, and for partners no map argument is set.
        navigateTo(menuItem, "discover", null);
        // Once this is set, returning to an existing DiscoverFragment notifies it through
        // onToggle(true).
        navigated = true;
        return false;
    }

    /**
     * Watches location provider changes for the whole life of the activity. When GPS goes off on
     * API level M or later, it acts only while the discover map is showing: it first asks for fine
     * location with request code 201 if that is not granted, otherwise it starts location updates
     * or asks for location settings with code 201. Below M it starts updates or asks for settings
     * whatever screen is showing. In every GPS-off case the cached last location in AppState is
     * cleared.
     */
    private void registerGpsReceiver() {
        gpsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocationManager locationManager;
                locationManager = (LocationManager) HeroActivity.this.getSystemService(Context.LOCATION_SERVICE);
                assert locationManager != null;
                boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!gpsStatus) {
                    Logger.logInfo("GPS_PROVIDER", "No GPS :(");
                    androidx.fragment.app.Fragment currentfragment = AppUtils.findFragment(HeroActivity.this, R.id.rootLayout);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (currentfragment instanceof DiscoverMapFragment) {
                            if (androidx.core.content.ContextCompat.checkSelfPermission(HeroActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                String[] permissions = AppConstants.LOCATION_PERMISSIONS;
                                PermissionUtils.requestPermissions(HeroActivity.this, permissions, 201);
                            } else {
                                AppConstants.isDebugMode = true;
                                if (AppUtils.isGpsEnabled(activity)) {
                                    new LocationUpdater(HeroActivity.this, HeroActivity.this, HeroActivity.this);
                                } else {
                                    AppUtils.checkLocationSettings(activity, activity, HeroActivity.this, 201);
                                }
                            }
                        }
                    } else {
                        AppConstants.isDebugMode = true;
                        if (AppUtils.isGpsEnabled(activity)) {
                            new LocationUpdater(HeroActivity.this, HeroActivity.this, HeroActivity.this);
                        } else {
                            AppUtils.checkLocationSettings(activity, activity, HeroActivity.this, 201);
                        }
                    }
                    AppState.getInstance().setLastLocation(null);
                } else {
                    Logger.logInfo("GPS_PROVIDER", "GPS YAY");
                }
            }
        };
        // Registered from onCreate and removed in onDestroy, so it stays active while the activity
        // is paused too.
        registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void showThanksDialog() {
        DialogHelper.showWellDoneDialog(activity, "thanks");
    }
    @Override
    public void selectRewardsTab() {
        // Treats menu index 3 as the rewards item. setSelectedItemId calls the bar's item listener
        // once setupNavigation has attached it, so handleNavItemClick clears the back stack and
        // opens the rewards screen; before that, no navigation happens from here.
        Menu menu = bottomNavigation.getMenu();
        bottomNavigation.setSelectedItemId(menu.getItem(3).getItemId());
    }

    @Override
    public void onPageIndex(int position) {
        // Only page index 1 does anything. It shows a fresh RewardsFragment with no "tag" argument
        // and does not change which bar item is checked.
        if (position == 1) {
            fragmentNavigator.showFragment(new RewardsFragment());
        }
    }

    @Override
    public void onResult(int resultCode, String msg) {
        // Shows the well-done dialog with the message and makes this activity the dialog's
        // callback.
        DialogHelper.showWellDoneDialogWithCallback(activity, msg, this);
    }

    /**
     * Central switch for bar items. The item is checked and the partner header hidden before the
     * switch, and AppState's selected position and page are reset to -1 and 0 for the new screen.
     * Any exception is printed and swallowed, so the item can stay checked while the old screen
     * remains.
     */
    protected void navigateTo(MenuItem bottomNavItem, String screen, Intent linkedItem) {
        bottomNavItem.setChecked(true);
        partnerTopView.setVisibility(View.GONE);
        try {
            AppState.getInstance().setSelectedPosition(-1);
            AppState.getInstance().setCurrentPage(0);
            switch (bottomNavItem.getItemId()) {
                case R.id.item_account:
                    if (!Prefs.getString("pref_access_id", "").isEmpty() ||
                            !Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                        AppUtils.dismissSnackbar();
                        androidx.fragment.app.Fragment currentFragment = AppUtils.findFragment(this, R.id.rootLayout);
                        // With screen "account", a new AccountFragment is shown unless one is
                        // already there, in which case nothing changes. Other screens go through
                        // showSection, which may add the profile or communication settings screen
                        // on top.
                        if (screen.equalsIgnoreCase("account")) {
                            if (!(currentFragment instanceof AccountFragment)) {
                                this.fragmentNavigator.showFragment(new AccountFragment());
                            } else {
                                return;
                            }
                        } else {
                            showSection(currentFragment, screen);
                            return;
                        }
                    } else {
                        AppUtils.navigateToLogin(activity);
                    }
                    break;
                case R.id.item_discover: {
                    androidx.fragment.app.Fragment currentFragment = AppUtils.findFragment(this, R.id.rootLayout);
                    // Reuses the DiscoverFragment already showing when screen is a home-type
                    // value: its reload flag is cleared and, after a bar tap has happened,
                    // onToggle(true) is called. Any other screen, such as "stamp_details", builds
                    // a new DiscoverFragment even when one is showing, so a deep link always opens
                    // on top of a fresh discover screen.
                    if (currentFragment instanceof DiscoverFragment
                            && (screen.equalsIgnoreCase("discover") || screen.equalsIgnoreCase("BackToHome")
                            || screen.equalsIgnoreCase("account")|| screen.equalsIgnoreCase("account") || screen.equalsIgnoreCase("my_rewards_deal")
                            || screen.equalsIgnoreCase("my_rewards_stamp") || screen.equalsIgnoreCase("my_rewards_promotion"))) {
                        AppState.getInstance().setReloadNeeded(false);
                        if (navigated) {
                            ((DiscoverFragment) currentFragment).onToggle(true);
                        }
                        break;
                    } else {
                        AppUtils.dismissSnackbar();
                        Bundle bundle = new Bundle();
                        bundle.putString("user_type", userType);
                        DiscoverFragment discoverFragment = DiscoverFragment.newInstance(bundle);
                        // This activity is registered as the discover screen's selection listener,
                        // so its selections come back through onSelect.
                        discoverFragment.setSelectionListener(this, this);
                        this.fragmentNavigator.showFragment(discoverFragment);
                        // Home-type screens stop here and every other value is treated as a deep
                        // link. For example, "category_detail" with id "12" shows the new discover
                        // screen and then a DiscoverListFragment with categoryID "12" on top of
                        // it.
                        if (!screen.equalsIgnoreCase("discover") && !screen.equalsIgnoreCase("discover")
                                && !screen.equalsIgnoreCase("account") && !screen.equalsIgnoreCase("my_rewards_deal")
                                && !screen.equalsIgnoreCase("my_rewards_stamp") && !screen.equalsIgnoreCase("my_rewards_promotion")) {
                            routeDeepLink(discoverFragment, screen, linkedItem);
                        }
                    }
                }
                break;
                case R.id.item_plus_partner:
                    androidx.fragment.app.Fragment currentFragment = AppUtils.findFragment(this, R.id.rootLayout);
                    // An existing partner screen is kept as it is, so the "see_all_partner_map"
                    // argument below reaches only a newly created one.
                    if (currentFragment instanceof PlusPartnersFragment) {
                        break;
                    }
                    AppUtils.dismissSnackbar();
                    PlusPartnersFragment plusPartnersFragment = new PlusPartnersFragment();
                    plusPartnersFragment.setCallback((IntResultListener) this);
                    // Only "see_all_partner_map" adds partner_map_deeplink; plain bar taps and
                    // other screens open the partner screen without it.
                    if (screen.equalsIgnoreCase("see_all_partner_map")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("partner_map_deeplink", "partner_map");
                        plusPartnersFragment.setArguments(bundle);
                    }
                    this.fragmentNavigator.showFragment(plusPartnersFragment);
                    break;
                case R.id.item_rewards:
                    // Nothing happens when the rewards screen is already showing, even if a
                    // different tab was requested.
                    if (AppUtils.findFragment(this, R.id.rootLayout) instanceof RewardsFragment) {
                    } else {
                        AppUtils.dismissSnackbar();
                        if (!Prefs.getString("pref_access_id", "").isEmpty() ||
                                !Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                                RewardsFragment rewardsFragment = new RewardsFragment();
                                Bundle rewardsBundle = new Bundle();
                            // The tag picks the starting rewards tab. "my_rewards_stamp" and
                            // "my_rewards_promotion" pass through, and any other screen, including
                            // "discover" from a bar tap, becomes "my_rewards_deal".
                            if(screen.equalsIgnoreCase("my_rewards_stamp")){
                                rewardsBundle.putString("tag", "my_rewards_stamp");
                                rewardsFragment.setArguments(rewardsBundle);
                                this.fragmentNavigator.showFragment(rewardsFragment);
                            }else if(screen.equalsIgnoreCase("my_rewards_promotion")){
                                rewardsBundle.putString("tag", "my_rewards_promotion");
                                rewardsFragment.setArguments(rewardsBundle);
                                this.fragmentNavigator.showFragment(rewardsFragment);
                            }else{
                                rewardsBundle.putString("tag", "my_rewards_deal");
                                rewardsFragment.setArguments(rewardsBundle);
                                this.fragmentNavigator.showFragment(rewardsFragment);
                            }

                        } else {
                            AppUtils.navigateToLogin(activity);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(AppConstants.ApiRequest type, Object response) {
        // Only the config request sent by onCreate and onNewIntent is handled here. This is where
        // launchIntent gets routed, so the first screen waits for the config answer.
        if (type == AppConstants.ApiRequest.GET_CONFIG_DATA) {
            try {
                if (response != null) {

                    // "S001" sends the user to login without routing the intent, "0000" goes on to
                    // check the user status, and any other code still routes the intent.
                    if (((GetConfigDataBaseResponseModel) response).getCode()
                            .equalsIgnoreCase("S001")) {
                        AppUtils.navigateToLogin(activity);
                    } else if (((GetConfigDataBaseResponseModel) response).getCode()
                            .equalsIgnoreCase("0000")) {
                        // User status "2" resets the saved timestamp pref to 0 and starts
                        // SplashActivity instead of routing; every other status routes the pending
                        // intent.
                        switch (((GetConfigDataBaseResponseModel) response).getResponse().getUserStatus()) {
                            case "2":
                                Prefs.putLong("prefs_timestamp", 0L);
                                startActivity(new Intent(activity, SplashActivity.class));
                                break;
                            default:
                                handleIntent(launchIntent);
                                break;
                        }
                        // The sunset dialog is shown once per process, guarded by Prefs.sunsetDialogShown in
                        // showSunsetDialog.
                        showSunsetDialog(((GetConfigDataBaseResponseModel) response).getResponse().getSunsetPopupDismissible());
                    } else {
                        handleIntent(launchIntent);
                    }

                } else if (((BaseResponseModel) response).getCode()
                        .equalsIgnoreCase("0012")) {
                    Prefs.putString("prefs_user_token_no",
                            ((BaseResponseModel) response).getToken());
                    TribeServiceApi.getInstance(activity)
                            .sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                }
            } catch (Exception e) {
                Logger.logInfo(logTag, "" + e.getMessage());
            }
        }
    }

    @Override
    public void onError(AppConstants.ApiRequest type, String error) {
        if (type == AppConstants.ApiRequest.GET_CONFIG_DATA) {
            // A failed config request still routes the pending intent, so the bar and a first
            // screen are set up even without config data.
            handleIntent(launchIntent);
        }
    }

    @Override
    public void onEvent(String error, int color, Object vi) {
        // Shows the message as a snackbar on the root layout view, always in the error color.
        AppUtils.showSnackbar(this, error, R.color.error_msg, mainView);
    }

    @Override
    public void onVisibility(boolean visible) {
        if(visible){
            partnerTopView.setVisibility(View.VISIBLE);
        }else{
            partnerTopView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFlag(boolean isSelected, int resultCode) {
        // Location is on: the screen that asked goes ahead with the request code it gave
        onIntResult(isSelected, resultCode);
    }
    @Override
    public void onLocation(boolean isSuccess, Location location) {
        // Stores the location in AppState whether or not isSuccess is true, then forwards both
        // values only when the discover map is the current screen.
        AppState.getInstance().setLastLocation(location);
        androidx.fragment.app.Fragment currentfragment = AppUtils.findFragment(this, R.id.rootLayout);

        if (currentfragment instanceof DiscoverMapFragment) {
            ((DiscoverMapFragment) currentfragment).onNewLocation(isSuccess, location);
        }
    }

    @Override
    public void onIdText(int markerCount, String markerSection) {
        // Builds the count line for the map sections and uses singular wording only for exactly 1.
        // For example, 3 with "marker_stamp" shows "You have 3 stamp cards near you", and 1 with
        // "partner_search" shows "Showing 1 store nearest to you". Any other section leaves the
        // text and its visibility unchanged.
        if(markerSection.equalsIgnoreCase("marker_stamp")){
            countText.setVisibility(View.VISIBLE);
            countText.setText(markerCount == 1 ? "You have " + markerCount + " stamp card near you" : "You have " + markerCount + " stamp cards near you");
        }
        else if(markerSection.equalsIgnoreCase("marker_deal")){
            countText.setVisibility(View.VISIBLE);
            countText.setText(markerCount == 1 ? "You have " + markerCount + " deal near you" : "You have " + markerCount + " deals near you");
        }else if(markerSection.equalsIgnoreCase("partner_search")){
            countText.setVisibility(View.VISIBLE);
            countText.setText(markerCount == 1 ? "Showing " + markerCount + " store nearest to you" : "Showing " + markerCount + " stores nearest to you");
        }
    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {
        // Acts only when the window is on screen and the activity is not paused, so changes during
        // a pause are not recorded. A map fragment gets the new state, and the application object
        // stores 1 for connected and 0 for not connected.
        if (getWindow().getDecorView().getRootView().isShown()) {
            if (!paused) {
                androidx.fragment.app.Fragment currentFragment = AppUtils.findFragment(this, R.id.rootLayout);
                if (currentFragment instanceof BaseMapFragment) {
                    BaseMapFragment baseMapFragment = (BaseMapFragment) currentFragment;
                    baseMapFragment.onFragmentResult(isConnected, currentFragment);
                }
                if (!isConnected)
                    NTUCApplication.getInstance().setConnectionState(0);
                else
                    NTUCApplication.getInstance().setConnectionState(1);
            }
        }
    }

    @Override
    public void onIntResult(boolean success, int resultCode) {
        // Result codes are matched against the fragment showing now. The partner list takes 200 as
        // success and 201 as the permission result; the discover detail runs its success path on
        // 200 and opens its map on any other code; the partner detail opens its route only on 200.
        // Map screens handle route codes 204 to 208, and the discover map also hides its
        // search-area button on 303. Codes that no branch names are ignored.
        androidx.fragment.app.Fragment currentFragment = AppUtils.findFragment(this, R.id.rootLayout);
        if (currentFragment instanceof PlusPartnersFragment) {
            if (resultCode == 200) {
                ((PlusPartnersFragment) currentFragment).onSuccessResult("success", resultCode);
            } else if (resultCode == 201) {
                ((PlusPartnersFragment) currentFragment).onPermissionResult("success", resultCode);
            }
        } else if (currentFragment instanceof DiscoverDetailFragment) {
            if (resultCode == 200) {
                ((DiscoverDetailFragment) currentFragment).onSuccess("success", resultCode);
            } else {
                ((DiscoverDetailFragment) currentFragment).openMap();
            }
        } else if (currentFragment instanceof PartnerDetailFragment) {
            if (resultCode == 200) {
                ((PartnerDetailFragment) currentFragment).openRouteOnMap();
            }
        } else if (currentFragment instanceof DiscoverMapFragment) {
            switch (resultCode) {
                case 204:
                    ((DiscoverMapFragment) currentFragment).openDirections(204);
                    break;
                case 205:
                    ((DiscoverMapFragment) currentFragment).openDirections(205);
                    break;
                case 206:
                    ((DiscoverMapFragment) currentFragment).openDirections(206);
                    break;
                case 207:
                    ((DiscoverMapFragment) currentFragment).openDirections(207);
                    break;
                case 208:
                    ((DiscoverMapFragment) currentFragment).openDirections(208);
                    break;
                case 303:
                    ((DiscoverMapFragment) currentFragment).hideSearchAreaButton();
                    break;
            }
        } else if (currentFragment instanceof SeeAllMarkersFragment) {
            switch (resultCode) {
                case 204:
                    ((SeeAllMarkersFragment) currentFragment).openRoute(204);
                    break;
                case 205:
                    ((SeeAllMarkersFragment) currentFragment).openRoute(205);
                    break;
                case 208:
                    ((SeeAllMarkersFragment) currentFragment).openRoute(205);
                    break;
                case 206:
                    ((SeeAllMarkersFragment) currentFragment).openRoute(206);
                    break;
                case 207:
                    ((SeeAllMarkersFragment) currentFragment).openRoute(207);
                    break;
            }
        }
    }

    /**
     * Every path ends in exactly one setupNavigation call. select_screen picks the bar index by
     * group: account screens 0, discover and its deep links 1, partner screens 2, rewards tabs 3.
     * A null value opens discover; an unknown value first shows the invalid-link dialog and then
     * opens discover. For example, "my_rewards_promotion" gives setupNavigation(3, ...), and
     * navigateTo then opens rewards on its promotion tab.
     */
    public void handleIntent(Intent proxy) {
        userType = proxy.getStringExtra("user_type");
        String selection = proxy.getStringExtra("select_screen");
        if (selection != null) {
            switch (selection) {
                case "manage_communication":
                case "account":
                case "profile":
                    setupNavigation(0, selection, proxy);
                    return;
                case "BackToHome":
                case "discover":
                case "see_all_deal":
                case "see_all_stamp":
                case "see_all_promotion":
                case "partner_detail":
                case "category_detail":
                case "deal_details":
                case "stamp_details":
                case "promotion_details":
                case "transaction_history":
                case "featured_event":
                    setupNavigation(1, selection, proxy);
                    return;
                case "see_all_partner":
                case "see_all_partner_map":
                    setupNavigation(2, selection, proxy);
                    return;
                case "my_rewards_stamp":
                case "my_rewards_deal":
                case "my_rewards_promotion":
                    setupNavigation(3, selection, proxy);
                    return;
                default:
                    DialogHelper.showInvalidLinkDialog(activity, null);
                    break;
            }
        }
        setupNavigation(1, "discover", proxy);

    }

    @Override
    public void onSelect(int selected) {
        // Rebuilds the bar and opens menu index 2 with screen "discover". setupNavigation attaches
        // the item listener again, and navigateTo keeps a partner screen that is already showing.
        setupNavigation(2, "discover", null);
    }

    public void onPartnerRefresh() {
        // Must run after setContentView, because it looks up the bar, header, count text and root
        // view in the layout, and the navigation code reads these fields. Each call makes a new
        // FragmentNavigator that replaces the previous one.
        fragmentNavigator = new FragmentNavigator(activity);

        bottomNavigation = findViewById(R.id.bottom_navigation);

        partnerTopView = findViewById(R.id.partnerTopView);
        TextView partnerTxt = findViewById(R.id.title_tv);
        partnerTxt.setTypeface(AppUtils.loadTypeface(activity, "L2"));
        partnerTxt.setText(R.string.plus_partner);
        // Taps on the list icon in the partner header go to onClick.
        findViewById(R.id.ImgListView).setOnClickListener(this);

        countText = findViewById(R.id.count_txt);

        this.fragmentNavigator.setView(this);
        mainView = findViewById(R.id.activity_main);
        AppUtils.setTransparentStatusBar(this, R.color.colorMegentaDark);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logInfo(logTag, "onActivityResult");
        androidx.fragment.app.Fragment currentfragment = AppUtils.findFragment(this, R.id.rootLayout);
        switch (resultCode) {
            case RESULT_OK:

                switch (requestCode) {
                    case 1:
                        if (currentfragment instanceof PlusPartnersFragment) {
                            ((PlusPartnersFragment) currentfragment).onSuccessResult("success", requestCode);
                        } else if (currentfragment instanceof DiscoverDetailFragment) {
                            ((DiscoverDetailFragment) currentfragment).onSuccess("success", requestCode);
                        }
                        break;
                    case 200:
                        if (currentfragment instanceof DiscoverDetailFragment) {
                            ((DiscoverDetailFragment) currentfragment).onSuccess("success", requestCode);
                        } else if (currentfragment instanceof PlusPartnersFragment) {
                            ((PlusPartnersFragment) currentfragment).onSuccessResult("success", requestCode);
                        } else if (currentfragment instanceof PartnerDetailFragment) {
                            ((PartnerDetailFragment) currentfragment).openRouteOnMap();
                        }
                        break;
                    case 201:
                        if (currentfragment instanceof PlusPartnersFragment) {
                            ((PlusPartnersFragment) currentfragment).onPermissionResult("success", requestCode);
                        }
                        break;
                    case 204:
                        if (currentfragment instanceof DiscoverMapFragment) {
                            ((DiscoverMapFragment) currentfragment).openDirections(204);
                        } else if (currentfragment instanceof SeeAllMarkersFragment) {
                            ((SeeAllMarkersFragment) currentfragment).openRoute(204);
                        }
                        break;
                    case 205:
                        if (currentfragment instanceof DiscoverMapFragment) {
                            ((DiscoverMapFragment) currentfragment).openDirections(205);
                        } else if (currentfragment instanceof SeeAllMarkersFragment) {
                            ((SeeAllMarkersFragment) currentfragment).openRoute(205);
                        }
                        break;
                    case 206:
                        if (currentfragment instanceof DiscoverMapFragment) {
                            ((DiscoverMapFragment) currentfragment).openDirections(206);
                        }  else if (currentfragment instanceof SeeAllMarkersFragment) {
                        ((SeeAllMarkersFragment) currentfragment).openRoute(206);
                    }
                        break;
                    case 207:
                        if (currentfragment instanceof DiscoverMapFragment) {
                            ((DiscoverMapFragment) currentfragment).openDirections(207);
                        }  else if (currentfragment instanceof SeeAllMarkersFragment) {
                        ((SeeAllMarkersFragment) currentfragment).openRoute(207);
                    }
                        break;
                    case 208:
                        if (currentfragment instanceof DiscoverMapFragment) {
                            ((DiscoverMapFragment) currentfragment).openDirections(208);
                        }  else if (currentfragment instanceof SeeAllMarkersFragment) {
                        ((SeeAllMarkersFragment) currentfragment).openRoute(208);
                    }
                        break;
                    case 301:
                        if (currentfragment instanceof DiscoverDetailFragment) {
                            ((DiscoverDetailFragment) currentfragment).openMap();
                        }
                        break;
                    case 303:
                        if (currentfragment instanceof DiscoverMapFragment) {
                            ((DiscoverMapFragment) currentfragment).hideSearchAreaButton();
                        }
                        break;
                    // Request 9001 only logs the display value of the barcode returned under the
                    // "Barcode" extra.
                    case 9001:
                        if (data != null) {
                            com.google.android.gms.vision.barcode.Barcode barcode = data.getParcelableExtra("Barcode");
                            Logger.logInfo(logTag, "Barcode read: " + barcode.displayValue);
                        } else {
                            Logger.logInfo(logTag, "No barcode captured, intent data is null");
                        }
                        break;
                }
                break;
            case RESULT_CANCELED:
                AppState.getInstance().setLastLocation(null);
                switch (requestCode) {
                    case 1:
                        if (currentfragment instanceof PlusPartnersFragment) {
                            ((PlusPartnersFragment) currentfragment).onSuccessResult("cancel", requestCode);
                        } else if (currentfragment instanceof DiscoverDetailFragment) {
                            ((DiscoverDetailFragment) currentfragment).onSuccess("cancel", requestCode);
                        }
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // AppState's paging state is reset on every back press, before the activity decides
        // whether to leave or pop.
        AppState.getInstance().setTotalItems(-1);
        AppState.getInstance().setCurrentPage(0);
        AppState.getInstance().setSelectedPosition(-1);
        final int backStack = getSupportFragmentManager().getBackStackEntryCount();
        AppUtils.setTransparentStatusBar(this,R.color.colorMegentaDark);
        // With an empty back stack, the activity's own back handling runs, and a logged-out user
        // is then sent to login.
        if (backStack == 0) {
            super.onBackPressed();
            if (Prefs.getString("pref_access_id", "").isEmpty() &&
                    Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                AppUtils.navigateToLogin(this);
            }
        } else {
            // Before the pop, the current fragment gets a chance to clean up or report back. For
            // example, the profile screen closes its verify popup and notifies its callback, and
            // the communication settings screen saves its settings.
            androidx.fragment.app.Fragment currentfragment = AppUtils.findFragment(this, R.id.rootLayout);
            if (currentfragment instanceof ProfileFragment) {
                ProfileFragment profileFragment = (ProfileFragment) currentfragment;
                profileFragment.dismissVerifyPopup();
                profileFragment.notifyCallback();
            } else if (currentfragment instanceof DealsCardFragment) {
                DealsCardFragment dealsCardFragment = (DealsCardFragment) currentfragment;
                dealsCardFragment.setRewardsFlag();
            } else if (currentfragment instanceof StampCardsFragment) {
                StampCardsFragment stampCardsFragment = (StampCardsFragment) currentfragment;
                stampCardsFragment.setSkipRefresh();
            } else if (currentfragment instanceof DiscoverDetailFragment) {
                DiscoverDetailFragment discoverDetailFragment = (DiscoverDetailFragment) currentfragment;
                discoverDetailFragment.notifyNavigator();
            } else if (currentfragment instanceof PartnerDetailFragment) {
                // Partner detail shows the partner header again only when exactly two entries are
                // stacked and the entry at index 1 is not named "plus_search_framgnet"; deeper or
                // shallower stacks hide it.
                if(backStack == 2)
                {
                    String backStackName = getSupportFragmentManager().getBackStackEntryAt(1).getName();
                    if(ValidationUtils.isPresent(backStackName) && backStackName.equalsIgnoreCase("plus_search_framgnet")) {
                        partnerTopView.setVisibility(View.GONE);
                    }
                    else
                        partnerTopView.setVisibility(View.VISIBLE);
                }else {
                    partnerTopView.setVisibility(View.GONE);
                }
                PartnerDetailFragment partnerDetailFragment = (PartnerDetailFragment) currentfragment;
                partnerDetailFragment.notifyDetailCallback();
            } else if (currentfragment instanceof DiscoverListFragment) {
                DiscoverListFragment discoverListFragment = (DiscoverListFragment) currentfragment;
                discoverListFragment.goBack();
            }else if (currentfragment instanceof DiscoverMapFragment) {
                    ((DiscoverMapFragment) currentfragment).partnerCardView.setVisibility(View.GONE);
                    partnerTopView.setVisibility(View.GONE);
            }else if (currentfragment instanceof SeeAllMarkersFragment) {
                SeeAllMarkersFragment seeAllMarkersFragment = (SeeAllMarkersFragment) currentfragment;
                seeAllMarkersFragment.onClose();
            }else if (currentfragment instanceof FaqFragment) {
                FaqFragment faqFragment = (FaqFragment) currentfragment;
                faqFragment.onClose();
            } else if (currentfragment instanceof AboutPlusFragment) {
                AboutPlusFragment aboutPlusFragment = (AboutPlusFragment) currentfragment;
                aboutPlusFragment.onClose();
            } else if (currentfragment instanceof AboutLinkPointsFragment) {
                AboutLinkPointsFragment aboutLinkPointsFragment = (AboutLinkPointsFragment) currentfragment;
                aboutLinkPointsFragment.onClose();
            }  else if (currentfragment instanceof AccountSettingsFragment) {
                AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) currentfragment;
                accountSettingsFragment.clearNotifications();
            } else if (currentfragment instanceof TransactionHistoryFragment) {
                TransactionHistoryFragment transactionHistoryFragment = (TransactionHistoryFragment) currentfragment;
                transactionHistoryFragment.clearNotifications();
            } else if(currentfragment instanceof ExclusiveEventFragment){
                ExclusiveEventFragment exclusiveEventFragment = (ExclusiveEventFragment) currentfragment;
                exclusiveEventFragment.onClose();
            } else if(currentfragment instanceof SearchResultsFragment){
                SearchResultsFragment searchResultsFragment = (SearchResultsFragment) currentfragment;
                searchResultsFragment.onClose();
            } else if(currentfragment instanceof ManageCommunicationFragment){
                ManageCommunicationFragment manageCommunicationFragment = (ManageCommunicationFragment) currentfragment;
                manageCommunicationFragment.saveSettings();
            }else if (currentfragment instanceof SearchFragment) {
                SearchFragment searchFragment = (SearchFragment) currentfragment;
                searchFragment.onClose();
            }
            // popBackStack is asynchronous, so the pop happens after this method returns, once the
            // cleanup calls above have run.
            getSupportFragmentManager().popBackStack();
        }
    }

        @Override
        public void onClick (View v){
            try {
                switch (v.getId()) {
                    case R.id.backImg:
                        AppState.getInstance().setFilterItems(new ArrayList<FilterItemsModel>());
                        getSupportFragmentManager().popBackStack();
                        partnerTopView.setVisibility(View.GONE);
                        break;

                    case R.id.ImgListView:
                        AppState.getInstance().setFilterItems(new ArrayList<FilterItemsModel>());
                        // The immediate pop makes findFragment below return the screen under the
                        // one just removed, which is cast to the partner list; a failed cast is
                        // caught and only logged.
                        getSupportFragmentManager().popBackStackImmediate();
                        partnerTopView.setVisibility(View.GONE);
                        ((PlusPartnersFragment) AppUtils.findFragment(this, R.id.rootLayout)).onClose();
                        break;
                }
            } catch (Exception e) {
                Logger.logWarning(logTag, e.getMessage());
            }
        }


        @Override
        public void onConfigurationChanged (Configuration newConfig){
            super.onConfigurationChanged(newConfig);
            Logger.logInfo("api", "hero activity pause");

        }

        @Override
        protected void onCreate (Bundle savedInstanceState){
            // Order matters here. The layout must exist before onPartnerRefresh looks up views,
            // activity must be set before helpers use it, and launchIntent must be stored before
            // the config request is sent, because the answer to that request routes the intent.
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_hero);
            NTUCApplication.suppressInAppMessages = true;

            Logger.logInfo("api", "hero activity onCreate");

            activity = this;
            onPartnerRefresh();
            registerGpsReceiver();
            launchIntent = getIntent();
            TribeServiceApi.getInstance(activity).sendRequest
                    (AppConstants.ApiRequest.GET_CONFIG_DATA,
                            new JsonFactory(activity).buildMetaDataOnlyRequest(), this, new String[0]);
            // Starts location updates at once when GPS is on; otherwise it runs a location
            // settings check with request code 201.
            if (AppUtils.isGpsEnabled(activity)) {
                new LocationUpdater(this, this, this);
            } else {
                AppUtils.checkLocationSettings(activity, activity, this, 201);
            }

        }

        @Override
        public void onDestroy () {
            super.onDestroy();
            // Pairs with the registration in registerGpsReceiver, called from onCreate.
            if (gpsReceiver != null) {
                unregisterReceiver(gpsReceiver);
            }
            System.gc();
        }

        @Override
        protected void onNewIntent (Intent intent){
            super.onNewIntent(intent);
            Logger.logInfo(logTag, "onNewIntent");
            // The new intent replaces the pending one, and a fresh config request is sent, so the
            // new intent is routed through onResponse or onError in the same way as the launch
            // intent.
            launchIntent = intent;

            TribeServiceApi.getInstance(activity).sendRequest
                    (AppConstants.ApiRequest.GET_CONFIG_DATA,
                            new JsonFactory(activity).buildMetaDataOnlyRequest(), this, new String[0]);
        }

        @Override
        public void onPause () {
            super.onPause();
            paused = true;
            Logger.logInfo(logTag, "hero activity pause");
        }

        @Override
        public void onRequestPermissionsResult ( int requestCode, String[] permissions,
        int[] grantResults){
            // Granted results for 200, 201 and 301 lead to a location settings check with the same
            // code. A denial or an empty result (a cancelled prompt) stops here; only a denial of
            // 200 reaches the partner list or discover detail screen, which receives it as a
            // cancel.
            Logger.logInfo(logTag, "onRequestPermissionsResult");
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            int resultCode;
            switch (requestCode) {
                case 200:
                    if (grantResults.length <= 0) return;
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        androidx.fragment.app.Fragment currentfragment = AppUtils.findFragment(this, R.id.rootLayout);
                        if (currentfragment instanceof PlusPartnersFragment) {
                            ((PlusPartnersFragment) currentfragment).onSuccessResult("cancel", requestCode);
                        } else if (currentfragment instanceof DiscoverDetailFragment) {
                            ((DiscoverDetailFragment) currentfragment).onSuccess("cancel", requestCode);
                        }
                        return;
                    }
                    resultCode = 200;
                    break;
                case 201:
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                        return;
                    resultCode = 201;
                    break;
                case 301:
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                        return;
                    resultCode = 301;
                    break;
                case 303:
                    // 303 goes to handlePermissionResult with this activity as both listeners,
                    // instead of the settings check below.
                    handlePermissionResult(303, grantResults, this, this, 303);
                    return;
                default:
                    return;
            }
            AppUtils.checkLocationSettings(this, this, this, resultCode);
        }

        @Override
        protected void onRestart () {
            super.onRestart();
            Logger.logInfo(logTag, "onRestart");
        }

        @Override
        public void onResume () {
            super.onResume();
            Logger.logInfo(logTag, "onresume");
            paused = false;
            // Registers this activity as the NotifyModel listener under tag "HeroActivity" on
            // every resume.
            NotifyModel.getInstance().setListener(this);
            NotifyModel.getInstance().setTag("HeroActivity");
            androidx.fragment.app.Fragment currentFragment = AppUtils.findFragment(this, R.id.rootLayout);
            // The profile screen is refreshed with true once after a promotion is flagged, and the
            // flag is then cleared. Without a promotion, it is refreshed with false only on the
            // first resume, while hasLocation is still false; later resumes return early.
            if (currentFragment instanceof ProfileFragment) {
                if (AppState.getInstance().getHasPromotion()) {
                    ((ProfileFragment) currentFragment).onViewResumed(true);
                    AppState.getInstance().setHasPromotion(false);
                } else {
                    if (AppState.getInstance().getHasLocation()) {
                        return;
                    }
                    AppState.getInstance().setHasLocation(true);
                    ((ProfileFragment) currentFragment).onViewResumed(false);
                }

            } else if(currentFragment instanceof DiscoverFragment) {
                // Rebuilds the bar on the discover item. Because the discover screen is already
                // showing and screen is "discover", navigateTo keeps it and calls onToggle(true)
                // once a bar tap has happened.
                setupNavigation(1, "discover", null);
            } else if(AppState.getInstance() != null
                    && AppState.getInstance().getFcmToken().equalsIgnoreCase("deal")){
                AppState.getInstance().setFcmToken("");
                DialogHelper.showWellDoneDialogWithCallback(activity, getString(R.string.unlocked_rewards), this);
            }
        }

        @Override
        public void onWindowFocusChanged ( boolean hasFocus){
            super.onWindowFocusChanged(hasFocus);
            Logger.logInfo("api", " hero windowFocus" + hasFocus);
            androidx.fragment.app.Fragment currentFragment = AppUtils.findFragment(this, R.id.rootLayout);
            // Fragments that implement BooleanListener are told when the window gains or loses
            // focus; other fragments are not.
            if (currentFragment instanceof BooleanListener) {
                ((BooleanListener) currentFragment).onBoolean(hasFocus);
            }
        }


}
