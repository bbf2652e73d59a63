/*
 * Lists the map markers passed in the arguments, one per row for partner_search and as a
 * two-column grid for other types, and opens details or a route for a tapped entry. onViewCreated
 * reads the markers, their type and the header text, tells the VisibilityListener whether to stay
 * visible, and attaches MapMarkerAdapter with this fragment as click listener. Each click records
 * selectedIndex first. Route events go through the base class location-permission flow, or
 * straight to openRoute on older SDKs when GPS is on; openRoute reads the stored index and maps
 * the request code back to a payload class. showMarkerList sends a map-group analytics event on
 * every resume and on each onEnabled(true).
 */
package com.priralin.plus.view.discover.account;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.priralin.plus.analytics.MapTracker;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.VisibilityListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.GridSpacingDecoration;
import com.priralin.plus.model.discover.CustomMarker;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.PlusOutletsResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionMapModel;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.activity.SeeAllMarkeActivity;
import com.priralin.plus.view.discover.adapter.MapMarkerAdapter;
import com.priralin.plus.widget.LoadingOverlay;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class SeeAllMarkersFragment extends BaseMapFragment implements View.OnClickListener, ItemClickListener, EnabledListener {
    /**
     * Passed unchanged to openRouteOnMap; an empty string when the arguments lack it.
     */
    private String tealiumSource;
    private LatLng location;
    /**
     * Parcelable list from the arguments; each payload's class must match markerType or the route
     * event, because the click and route code cast it without checking.
     */
    private List<CustomMarker> markers;
    private VisibilityListener callback;
    /**
     * Chooses whether onViewCreated tells the callback to show (true) or hide (false).
     */
    private boolean autoRefresh;
    private String markerType;
    private LoadingOverlay noNetworkHolder;
    private Context context;
    /**
     * Set by every click before dispatch and read later by openRoute, which may run only after a
     * permission or GPS prompt, so the route is for the last tapped entry.
     */
    private int selectedIndex;

    /**
     * onViewCreated reads marker_list, marker_type, tealium_source, location_lat_lang,
     * marker_adress and marker_title from this bundle.
     */
    public static SeeAllMarkersFragment newInstance(Bundle markers) {
        SeeAllMarkersFragment fragment = new SeeAllMarkersFragment();
        fragment.setArguments(markers);
        return fragment;
    }

    /**
     * Deal and stamp types send an empty value array with a fixed label; partner_search sends
     * every merchant name; any other type, such as marker_promotion, sends an empty array and an
     * empty label. Any exception, such as a ClassCastException from a payload of another class, is
     * printed and swallowed.
     */
    private void showMarkerList() {
        try {
            List<String> values = new ArrayList<>();
            String name = "";

            if (markerType.equalsIgnoreCase("marker_deal")) {
                name = "deal details";
                values.clear();
            } else if (markerType.equalsIgnoreCase("marker_stamp")) {
                name = "stamp card details";
                values.clear();
            } else if (markerType.equalsIgnoreCase("partner_search")) {
                for (CustomMarker marker : markers) {
                    PlusOutletsResponse response = (PlusOutletsResponse) marker.getPayload();
                    // Concatenating an empty string turns a null merchant name into the text
                    // "null".
                    values.add(response.getMerchant().getMerchantName() + "");
                }
                name = "plus partners";
            }
            MapTracker tracker = new MapTracker(context);
            tracker.trackMapGroupView("Map group list view", values.toArray(new String[0]), name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including returns from detail screens opened from this list.
        showMarkerList();
    }

    @Override
    public void OnItemCLick(int position, String event) {
        // Stored before the switch, because the route branches only pass a request code and
        // openRoute finds the item through this index.
        this.selectedIndex = position;
        int requestCode;
        switch (event) {
            case "marker_deal":
                DealsDetailsResponseModel dealResponse = (DealsDetailsResponseModel) markers.get(position).getPayload();
                if (dealResponse != null) {
                    openStampCardDetail(getActivity(), dealResponse.getMerchantName(), dealResponse.getTitle(), dealResponse.getStatus(), dealResponse.getId(), "deals_detail");
                }
                break;
            case "marker_stamp":
                DiscoverStampCardResponseModel discoverStampCardResponseModel = (DiscoverStampCardResponseModel) markers.get(position).getPayload();
                if (discoverStampCardResponseModel != null) {
                    openStampCardDetail(getActivity(), discoverStampCardResponseModel.getMerchantName(), discoverStampCardResponseModel.getStampTitle(), discoverStampCardResponseModel.getStampCardStatus(), discoverStampCardResponseModel.getId(), "stamp_card_detail");
                }
                break;
            case "marker_promotion":
                PromotionMapModel promotionMapModel = (PromotionMapModel) markers.get(position).getPayload();
                if (promotionMapModel != null) {
                    // Promotions pass the fixed status "0", while deals and stamps pass the status
                    // from their payload.
                    openStampCardDetail(getActivity(), promotionMapModel.getMerchantName(), promotionMapModel.getTitle(), "0", promotionMapModel.getId(), "promotion_card_detail");
                }
                break;
            case "route_deal":
                // Each route event has its own request code, and openRoute casts the payload by
                // that code: 206 deal, 205 stamp, 208 promotion, 204 partner. On M and above the
                // permission check runs first; below M only GPS is checked, and
                // onLocationPermissionGranted receives the same code when GPS is off.
                requestCode = 206;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkLocationPermission(requestCode, context, getActivity());
                } else {
                    if (AppUtils.isGpsEnabled(getActivity())) {
                        openRoute(requestCode);
                    } else {
                        onLocationPermissionGranted(context, getActivity(), requestCode);
                    }
                }
                break;
            case "route_stamp":
                requestCode = 205;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkLocationPermission(requestCode, context, getActivity());
                } else {
                    if (AppUtils.isGpsEnabled(getActivity())) {
                        openRoute(requestCode);
                    } else {
                        onLocationPermissionGranted(context, getActivity(), requestCode);
                    }
                }
                break;
            case "route_promotion":
                requestCode = 208;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkLocationPermission(requestCode, context, getActivity());
                } else {
                    if (AppUtils.isGpsEnabled(getActivity())) {
                        openRoute(requestCode);
                    } else {
                        onLocationPermissionGranted(context, getActivity(), requestCode);
                    }
                }
                break;
            case "route_partener":
                requestCode = 204;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkLocationPermission(requestCode, context, getActivity());
                } else {
                    if (AppUtils.isGpsEnabled(getActivity())) {
                        openRoute(requestCode);
                    } else {
                        onLocationPermissionGranted(context, getActivity(), requestCode);
                    }
                }
                break;
            case "partner_search":
                // Passes this fragment as the EnabledListener, so closing the partner details can
                // call onEnabled and resend the list event.
                showPartnerDetails((PlusOutletsResponse) markers.get(position).getPayload(), null, this);
                break;
            case "re_try_request":
                // Dismisses the network snackbar and refreshes the session token; the list itself
                // is not reloaded.
                AppUtils.dismissNetworkSnackbar();
                TribeServiceApi.getInstance(context).refreshToken();
                break;
            case "no_network":
                // noNetworkHolder is created in onViewCreated, so this branch relies on the view
                // already existing.
                noNetworkHolder.layout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_all_markers, container, false);
    }

    public void onClose() {
        // callback is used without a null check, so setCallback must have been called first.
        callback.onVisibility(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv_see_all);

        context = getActivity();
        // setCallback has to run before the view is created for autoRefresh to matter; with no
        // callback nothing is signalled.
        if (callback != null && autoRefresh) {
            callback.onVisibility(true);
        } else {
            if (callback != null) {
                callback.onVisibility(false);
            }
        }
        noNetworkHolder = new LoadingOverlay(view, this);

        Bundle args = getArguments();
        assert args != null;
        // Falls back to an empty string when the key is missing.
        tealiumSource = args.getString("tealium_source", "");

        // A missing key gives null, which is handed to the adapter as is.
        markers = args.getParcelableArrayList("marker_list");
        markerType = args.getString("marker_type");

        view.findViewById(R.id.title_img).setOnClickListener(this);

        TextView txtHeader = view.findViewById(R.id.toolbarTitle);
        // This local shadows the field with the same argument value and is what the adapter and
        // layout choice below use.
        String markerType = args.getString("marker_type");
        location = args.getParcelable("location_lat_lang");
        String address = args.getString("marker_adress");
        String marker_name = args.getString("marker_title");
        // The header stays empty unless both a title and an address are present.
        if (address == null || marker_name == null) {
            txtHeader.setText("");
        } else {
            SpannableStringBuilder txtTitle = new SpannableStringBuilder(marker_name + " " + address);
            StyleSpan bolds = new StyleSpan(Typeface.BOLD);
            // Example: title "Cafe" and address "Main St" give "Cafe Main St" (12 chars); the span
            // runs from 4 to 4 + 7 + 1 = 12, so the space and the address are bold and the title
            // is not.
            txtTitle.setSpan(bolds, marker_name.length(), (marker_name + address).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtHeader.setText(txtTitle);

        }

        MapMarkerAdapter markerAdapter = new MapMarkerAdapter(context, this, markers, markerType, "see_all_marker", "SeeAllMarkerFragment");
        assert markerType != null;
        // partner_search gets one column with a GridSpacingDecoration built from minus 17 dp in
        // pixels and 1; other types use a vertical grid of two columns.
        if (markerType.equalsIgnoreCase("partner_search")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new GridSpacingDecoration(-AppUtils.dpToPx(context, 17), 1));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        }
        recyclerView.setAdapter(markerAdapter);

        // Sets three fixed selection fields in the shared AppState; the string argument is
        // ignored.
        trackScreen("");
    }

    /**
     * Stores both values for onViewCreated; call it before the fragment is shown.
     */
    public void setCallback(VisibilityListener callback, boolean isAutoRefresh) {
        this.callback = callback;
        this.autoRefresh = isAutoRefresh;
    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment targetFragment) {
        if (targetFragment instanceof SeeAllMarkersFragment) {
            if (noNetworkHolder != null) {
                noNetworkHolder.layout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void trackScreen(String itemTealiumEvent) {
        AppState appState = AppState.getInstance();
        appState.setSelectedCategory("partner_map");
        appState.setSelectedSubCategory("plus_partners");
        appState.setSelectedBrand("Plus! Partners List");
    }

    @Override
    public void onEnabled(boolean isVisible) {
        if (isVisible) {
            showMarkerList();
        }
    }

    public void openRoute(int requestType) {
        // Location is re-read from AppState on every call; without a last known location every
        // branch does nothing.
        location = AppState.getInstance().getLastLocation() != null ? new LatLng(AppState.getInstance().getLastLocation().getLatitude(), AppState.getInstance().getLastLocation().getLongitude()) : null;
        String event;
        Object object;
        String outletName;
        // The request code picks the payload cast; selectedIndex comes from the last OnItemCLick
        // and must still be a valid index into markers.
        switch (requestType) {
            case 206:
                if (location != null) {
                    // The payload is fetched once for the null check and again for the cast below.
                    object = markers.get(selectedIndex).getPayload();
                    event = "route_deal";
                    if (object != null) {
                        outletName = ((DealsDetailsResponseModel) markers.get(selectedIndex).getPayload()).getMerchantName();
                        openRouteOnMap(this.getActivity(), object, event, location, outletName, tealiumSource);
                    }
                }
                break;
            case 205:
                if (location != null) {
                    object = markers.get(selectedIndex).getPayload();
                    event = "route_stamp";
                    if (object != null) {
                        outletName = ((DiscoverStampCardResponseModel) markers.get(selectedIndex).getPayload()).getMerchantName();
                        openRouteOnMap(this.getActivity(), object, event, location, outletName, tealiumSource);
                    }
                }
                break;
            case 208:
                if (location != null) {
                    object = markers.get(selectedIndex).getPayload();
                    event = "route_promotion";
                    if (object != null) {
                        outletName = ((PromotionMapModel) markers.get(selectedIndex).getPayload()).getMerchantName();
                        openRouteOnMap(this.getActivity(), object, event, location, outletName, tealiumSource);
                    }
                }
                break;
            case 204:
                if (location != null) {
                    object = markers.get(selectedIndex).getPayload();
                    event = "route_partener";
                    if (object != null) {
                        // Request code 204 casts the payload to PlusOutletsResponse. That only works
                        // when the stored marker payload is of that class.
                        outletName = ((PlusOutletsResponse) markers.get(selectedIndex).getPayload()).getMerchant().getMerchantName();
                        openRouteOnMap(this.getActivity(), object, event, location, outletName, tealiumSource);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title image is registered with this listener: inside SeeAllMarkeActivity it
        // finishes the activity, otherwise it pops the back stack and tells the callback, which is
        // not null-checked, to show again.
        if (context instanceof SeeAllMarkeActivity) {
            ((SeeAllMarkeActivity) context).finish();
        } else {
            getFragmentManager().popBackStackImmediate();
            callback.onVisibility(true);
        }
    }
}
