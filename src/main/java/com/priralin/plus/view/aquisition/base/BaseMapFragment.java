/*
 * Gives map-screen fragments shared helpers: one blocking progress dialog, a location-permission
 * check that leads on to a location-settings check, and launchers for the route map, stamp card
 * detail and partner detail screens. The dialog lives in one field, so showProgressDialog and
 * hideProgress act on the same instance. The navigation helpers pack keys into a Bundle, and two
 * of them reset the shared AppState sort type to "0" before starting the next activity.
 */
package com.priralin.plus.view.aquisition.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.FlagListener;
import com.priralin.plus.callbacks.VisibilityListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.model.discover.responsemodel.PlusOutletsResponse;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.view.discover.account.PartnerDetailFragment;
import com.priralin.plus.view.discover.activity.GoogleMapActivity;
import com.priralin.plus.view.discover.activity.RouteOnMapActivity;
import com.priralin.plus.view.discover.activity.SeeAllMarkeActivity;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.ntuclink.plus.R;

import java.lang.ref.WeakReference;

public abstract class BaseMapFragment extends Fragment {
    protected AppConstants.ApiRequest failedRequest = null;
    private String logTag = BaseMapFragment.class.getSimpleName();
    /**
     * Holds at most one dialog; it is only replaced when the old one is not showing, so no visible
     * dialog is ever orphaned.
     */
    private Dialog progressDialog;
    /**
     * Every concrete subclass must supply this callback taking a connection flag and a fragment.
     */
    public abstract void onFragmentResult(boolean isConnected, Fragment fragment);

    /**
     * Any exception during dismissal is logged as a warning instead of being thrown to the caller.
     */
    private void onClose() {
        try {
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.logWarning(logTag, e.getMessage());
        }
    }

    protected void hideProgress() {
        onClose();
    }

    protected void showProgressDialog(Context context) {
        try {
            // The test reduces to "no dialog, or one not showing", so a call while a dialog is
            // visible does nothing and repeated calls never stack dialogs; build or show failures
            // are logged at info level.
            if ((progressDialog != null && !progressDialog.isShowing()) || progressDialog == null) {
                createProgressDialog(context);
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "" + e.getMessage());
        }
    }

    /**
     * Builds an untitled dialog with a transparent window background and the custom indeterminate
     * spinner, then shows it at once; back presses and outside touches cannot close it, so
     * hideProgress is the way out.
     */
    private void createProgressDialog(Context context) {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.layout_custom_progress_dialog);
        ProgressBar progressBar = progressDialog.findViewById(R.id.iv_progress1);
        progressBar.setIndeterminateDrawable(AppUtils.getDrawableCompat(context,R.drawable.custom_progress_bar));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    public void checkLocationPermission(int requestCode, Context context, Activity activity) {
        // Posting with zero delay defers the check to a later main-loop turn, so it runs after the
        // current call returns even when invoked on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            private WeakReference<Activity> activityRef = new WeakReference<>(BaseMapFragment.this.getActivity());

            @Override
            public void run() {
                // Only proceed while the hosting activity is still alive
                if (activityRef.get() != null) {
                    String[] permissions = AppConstants.LOCATION_PERMISSIONS;
                    // When all location permissions are held it moves on to the settings check
                    // with the same request code; otherwise it requests them under requestCode.
                    if (PermissionUtils.hasPermissions(activity, permissions))
                        onLocationPermissionGranted(context, activity, requestCode);
                    else
                        PermissionUtils.requestPermissions(activity, permissions, requestCode);
                }
            }
        }, 0);
    }

    protected void onLocationPermissionGranted(Context context, Activity activity, int requestCode) {

        // Each branch casts the activity to FlagListener, so these host types must implement it;
        // an activity of any other type gets no settings check.
        if(activity instanceof GoogleMapActivity)
            AppUtils.checkLocationSettings(context, activity,(FlagListener) activity, requestCode);
        else if(activity instanceof  HeroActivity)
            AppUtils.checkLocationSettings(context, activity,(FlagListener) activity, requestCode);
        else if(activity instanceof SeeAllMarkeActivity)
            AppUtils.checkLocationSettings(context, activity,(FlagListener) activity, requestCode);
    }

    /**
     * customMarkersLists must be Parcelable or the cast below throws ClassCastException.
     */
    protected void openRouteOnMap(Context context ,Object customMarkersLists,  String type, LatLng currentLocation, String title, String source) {
        Bundle bundle = new Bundle();
        AppState.getInstance().setSortType("0");
        Intent intent = new Intent(context, RouteOnMapActivity.class);
        // For example, type "route_deal" with source "map_see_all_deals" stores that source, while
        // any other source yields "map_deals_detail"; the type match ignores case.
        if(type.equalsIgnoreCase("route_deal")){
            bundle.putString("tealium_source", source.equalsIgnoreCase("map_see_all_deals") ? "map_see_all_deals": "map_deals_detail");
            bundle.putString("map_source", "marker_deal");
        }
        else if(type.equalsIgnoreCase("route_promotion")){
            bundle.putString("tealium_source", source.equalsIgnoreCase("map_see_all_promotion") ? "map_see_all_promotion": "promotion_detail");
            bundle.putString("map_source", "marker_promotion");
        }
        else if(type.equalsIgnoreCase("route_stamp")){
            bundle.putString("tealium_source", source.equalsIgnoreCase("map_see_all_stamp")? "map_see_all_stamp": "map_stamp_detail");
            bundle.putString("map_source", "marker_stamp");
        }else if(type.equalsIgnoreCase("route_partener")){
            // The location-enabled flag is consumed here: it is cleared after use, so the next
            // partner route falls back to "map_partener_details" unless it is set again.
            if(AppState.getInstance().getLocationEnabled()){
                bundle.putString("tealium_source", "map_partener_map");
                AppState.getInstance().setLocationEnabled(false);
            }else{
                bundle.putString("tealium_source", "map_partener_details");
            }
            bundle.putString("map_source", "partner_search");
        }else if(type.equalsIgnoreCase("route_marker_partener")){
            bundle.putString("tealium_source", "map_outlets");
            bundle.putString("map_source", "marker_partener");
        }else{
            bundle.putString("triggered_screen", "all_outlets");
            bundle.putString("tealium_source", "map_all_outlets");
        }

        // These keys are added whatever branch ran above.
        bundle.putString("outlet_title", title);
        bundle.putParcelable("custom_markers_list", (Parcelable) customMarkersLists);
        bundle.putParcelable("current_location", currentLocation);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    protected void openStampCardDetail(Context context,String title, String subTitle,String status,String stampId,String screenType) {
        Bundle bundle = new Bundle();
        AppState.getInstance().setSortType("0");
        Intent intent = new Intent(context, StampCardDetailActivity.class);
        bundle.putString("stamp_title", title);
        bundle.putString("stamp_sub_title", subTitle);
        bundle.putString("stamp_status", status);
        bundle.putString("stamp_id", stampId);
        // The same id goes under both stamp_id and promotion_id, so the detail screen can read it
        // by either key.
        bundle.putString("promotion_id", stampId);
        bundle.putString("detail_screen_type", screenType);
        bundle.putString("detail_screen_source","map");
        intent.putExtra("stamp_bundle", bundle);
        context.startActivity(intent);
    }

    protected void replaceFragment(Fragment fragment, String addToBackStack, int contentFrameLayoutId,
                                  FragmentActivity activity) {
        AppUtils.replaceFragment(fragment, addToBackStack,contentFrameLayoutId, activity);
    }

    protected void showPartnerDetails(PlusOutletsResponse response, VisibilityListener visibilityListener, EnabledListener enabledListener) {

        Bundle args = new Bundle();
        if(response!=null){
            // A null response leaves args empty, so the partner fragment gets no stamp_id.
            args.putString("stamp_id", String.valueOf(response.getMerchant().getId()));
        }
        PartnerDetailFragment fragment = new PartnerDetailFragment();

        if(visibilityListener!=null){
            // The listener is told to hide before the detail fragment is attached, and is also
            // handed to the fragment as its outlet callback.
            visibilityListener.onVisibility(false);
            fragment.setOutletCallback(visibilityListener);
        }

        if(enabledListener!=null){
            fragment.setDetailCallback(enabledListener);
        }
        fragment.setArguments(args);

        // Host type picks the container and back-stack name; in any other host the fragment is
        // built but never shown, though the visibility listener has already been called.
        if (getActivity() instanceof HeroActivity) {
            replaceFragment(fragment, "partner_details_hero", R.id.rootLayout, getActivity());
        } else if (getActivity() instanceof GoogleMapActivity) {
            replaceFragment(fragment, "partner_details_map", R.id.frameLayout, getActivity());
        } else if(getActivity() instanceof SeeAllMarkeActivity) {
            replaceFragment(fragment, "partner_details_on_see_all", R.id.marker_container, getActivity());
        }
    }
}
