/*
 * Shows one place on an embedded map together with the user's position, plus the place's title and
 * address below the map. The fragment arguments supply the place object, a source key naming that
 * object's model type, the user's location and an optional logo URL. initViews reads these
 * arguments and requests the map asynchronously. When onMapReady fires, it clears the map and
 * calls updateLocationCircles to draw the position overlay. The source key then decides how the
 * place object becomes a CustomMarker, which is handed to MapMarkerPresenter.showMarkers. Every
 * lifecycle callback is forwarded to the MapView, and tapping the navigation layout recentres the
 * camera on the user.
 */
package com.priralin.plus.view.discover.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.LoadingCallback;
import com.priralin.plus.callbacks.LocationCallback;
import com.priralin.plus.discover.contract.EmptyContract;
import com.priralin.plus.discover.presenter.MapMarkerPresenter;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.CustomMarker;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.Outlets;
import com.priralin.plus.model.discover.responsemodel.PlusOutletsResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionMapModel;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class MapFragment extends BaseMapFragment implements View.OnClickListener, com.google.android.gms.maps.OnMapReadyCallback, LoadingCallback, LocationCallback, ItemClickListener, EmptyContract.EmptyView {

    private final String tag = MapFragment.class.getSimpleName();
    private Context context;
    private MapMarkerPresenter presenter;
    private MapView mapView;
    private ImageView callButton;
    private TextView titleView;
    private TextView subtitleView;
    private com.google.android.gms.maps.GoogleMap googleMap;
    /**
     * Source key that tells onMapReady how to read markerData; it keeps "marker_partener" when no
     * arguments bundle is set.
     */
    private String markerSource= "marker_partener";
    private Activity activity;
    /**
     * Place object from the arguments; onMapReady casts it to the type that matches markerSource,
     * so the two must agree.
     */
    private Object markerData;
    /**
     * User position from the arguments, used for the overlay, for showMarkers and for recentring
     * in onClose.
     */
    private LatLng currentLocation;
    /**
     * The marker and both circles are created together on the first updateLocationCircles call
     * with a map; later calls only move the circles.
     */
    private com.google.android.gms.maps.model.Marker marker = null;
    private com.google.android.gms.maps.model.Circle outerCircle = null;
    private com.google.android.gms.maps.model.Circle innerCircle = null;
    private LoadingOverlay2 callOverlay;
    /**
     * Logo URL from the arguments, read only by the "marker_plus_partener" branch as the marker
     * icon.
     */
    private String logoUrl;

    /**
     * Jumps the camera without animation to the user position at zoom 15, and only once both the
     * map and a location are present.
     */
    private void onClose() {
        if (currentLocation != null && googleMap != null)
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(currentLocation, 15));
    }

    /**
     * Draws or moves the user-position overlay: an outer 300 m circle, an inner 150 m circle and a
     * flat location icon centred on the point. The first call with a map creates all three, and
     * later calls only recentre the two circles.
     */
    private void updateLocationCircles(LatLng currentLocation) {
        Logger.logInfo(tag, "* map :" + googleMap + " marker :" + marker + " innercircle :" + innerCircle + " circle :" + outerCircle);
        if (googleMap != null) {
            // Only an exact 0,0 location counts as unknown. For example, (0.0, 0.0) with an
            // AppState last location of (10.0, 20.0) draws the overlay at (10.0, 20.0). Without a
            // last location the overlay is drawn at 0,0.
            if ((currentLocation.latitude == 0 && currentLocation.longitude == 0) && AppState.getInstance().getLastLocation() != null)
                currentLocation = new LatLng(AppState.getInstance().getLastLocation().getLatitude(),
                        AppState.getInstance().getLastLocation().getLongitude());
            if (marker == null && outerCircle == null && innerCircle == null) {
                outerCircle = googleMap.addCircle(new com.google.android.gms.maps.model.CircleOptions()
                        .center(currentLocation)
                        .radius(300.0) // In meters
                        .strokeWidth(0).fillColor(Color.parseColor("#263e7eff")));

                innerCircle = googleMap.addCircle(new com.google.android.gms.maps.model.CircleOptions()
                        .center(currentLocation)
                        .radius(150.0) // In meters
                        .strokeWidth(0).fillColor(Color.parseColor("#263A25D2")));

                marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                        .flat(true)
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location))
                        .anchor(0.5f, 0.5f)
                        .position(currentLocation));
            } else {
                // Only the circles follow the new point; the marker keeps the position it was
                // first given.
                innerCircle.setCenter(currentLocation);
                outerCircle.setCenter(currentLocation);
            }
        }
    }

    /**
     * Binds the views, requests the map and loads the arguments that onMapReady later uses to
     * draw. It also builds the presenter, so onMapReady and OnItemCLick rely on this having run.
     */
    private void initViews(View view) {
        // The overlay calls back into this fragment through onCallConfirmed and onCallCancelled.
        callOverlay = new LoadingOverlay2(view, this);
        mapView = view.findViewById(R.id.mapView);
        callButton = view.findViewById(R.id.img_call);
        try {
            // If this or mapView.getMapAsync throws, the bundle below is never read and markerSource stays
            // "marker_partener".
            com.google.android.gms.maps.MapsInitializer.initialize(activity.getApplicationContext());
            mapView.getMapAsync(this);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Argument keys: "custom_markers_list" holds the place, "map_source" the source
                // key, "current_location" a LatLng, and "logo" an icon URL.
                markerData = bundle.getParcelable("custom_markers_list");
                markerSource = bundle.getString("map_source");
                currentLocation = bundle.getParcelable("current_location");
                logoUrl = bundle.getString("logo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // context and activity come from onCreate(Bundle), which must have run before the view is built.
        presenter = new MapMarkerPresenter(context, activity, this);
        presenter.setView(this);
        RelativeLayout buttonLayout = view.findViewById(R.id.navigationRl);
        titleView = view.findViewById(R.id.title);
        subtitleView = view.findViewById(R.id.subTitle);
        // The click is routed to onClick, which recentres the camera through onClose.
        buttonLayout.setOnClickListener(this);
    }

    /**
     * Builds the fragment with the given bundle as its arguments; initViews later reads the keys
     * from that bundle.
     */
    public static MapFragment newInstance(Bundle bundle) {
        MapFragment partnerMapFragment = new MapFragment();
        partnerMapFragment.setArguments(bundle);
        return partnerMapFragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each host lifecycle event forwarded to it. The remaining callbacks below
        // do the same, and its onCreate is forwarded from onActivityCreated.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(tag, "on destroy");
        // Clearing googleMap makes onClose, updateLocationCircles and onSaveInstanceState(Bundle) skip their map
        // work afterwards.
        if (googleMap != null) {
            googleMap.clear();
            googleMap = null;
        }
        mapView.onDestroy();
    }

    @Override
    public void onCallCancelled() {

    }

    @Override
    public void showLoading() {
        // Shows the base class progress dialog while the presenter loads.
        showProgressDialog(context);
    }

    @Override
    public void OnItemCLick(int positon, String buttonType) {
        // Ignores the position and button type; any item click asks the presenter to retry the
        // route.
        presenter.retryRoute();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs during view creation, so the map request and argument loading happen each
        // time the view is rebuilt.
        View view = inflater.inflate(R.layout.fragment_root_map, container, false);
        Logger.logInfo(tag, "onCreate view");
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the host activity, one as a Context and one as an Activity.
        context = getActivity();
        activity = getActivity();
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googlemap) {
        // The map is kept in a field so that onClose, updateLocationCircles and
        // onSaveInstanceState can use it later.
        googleMap = googlemap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        if(googleMap!=null) {
            // Removes anything already drawn on this map before the overlay and the place marker
            // are added.
            googlemap.clear();
        }
        updateLocationCircles(currentLocation);

        // Each branch casts markerData to its model, hides the call button, wraps one CustomMarker
        // in a list for showMarkers and fills in the title and subtitle. Keys are compared
        // ignoring case, so "MARKER_DEAL" also matches. When no key matches, only the position
        // overlay is drawn.
        if (markerSource.equalsIgnoreCase("marker_deal")) {
            ArrayList<CustomMarker> customMarkerArrayList = new ArrayList<>();
            callButton.setVisibility(View.GONE);
            DealsDetailsResponseModel dealDetailsModel = ((DealsDetailsResponseModel) markerData);
            // The address is two lines joined by a newline; for example, "Block 1" and "Main Road"
            // become "Block 1\nMain Road" in both the marker and the subtitle.
            CustomMarker data = new CustomMarker(dealDetailsModel.getGeoX(),
                    dealDetailsModel.getGeoY(),
                    "", dealDetailsModel.getOutletName(),
                    dealDetailsModel.getNearestAddressLine1() + "\n" + dealDetailsModel.getNearestAddressLine2(), "", dealDetailsModel.getId(), dealDetailsModel.getMapSelectedIcon(), dealDetailsModel.isSelected);
            // The payload keeps the original deal model attached to the marker passed to the
            // presenter.
            data.setPayload(dealDetailsModel);
            customMarkerArrayList.add(data);
            presenter.showMarkers(customMarkerArrayList, googlemap, markerSource, currentLocation);
            titleView.setText(dealDetailsModel.getOutletName());
            subtitleView.setText(dealDetailsModel.getNearestAddressLine1() + "\n" + dealDetailsModel.getNearestAddressLine2());
        } else if (markerSource.equalsIgnoreCase("marker_stamp")) {
            ArrayList<CustomMarker> customMarkerArrayList = new ArrayList<>();
            callButton.setVisibility(View.GONE);
            DiscoverStampCardResponseModel stampCardResponseModel = ((DiscoverStampCardResponseModel) markerData);
            CustomMarker data = new CustomMarker(stampCardResponseModel.getGeoX(),
                    stampCardResponseModel.getGeoY(),
                    "", stampCardResponseModel.getOutletName(),
                    stampCardResponseModel.getNearestAddressLine1() + "\n" + stampCardResponseModel.getNearestAddressLine2(), "", stampCardResponseModel.getId(), stampCardResponseModel.getMapSelectedIcon(), stampCardResponseModel.isSelected);
            data.setPayload(stampCardResponseModel);
            customMarkerArrayList.add(data);
            presenter.showMarkers(customMarkerArrayList, googlemap, markerSource, currentLocation);
            titleView.setText(stampCardResponseModel.getOutletName());
            subtitleView.setText(stampCardResponseModel.getNearestAddressLine1() + "\n" + stampCardResponseModel.getNearestAddressLine2());
        } else if (markerSource.equalsIgnoreCase("marker_promotion")) {
            ArrayList<CustomMarker> customMarkerArrayList = new ArrayList<>();
            callButton.setVisibility(View.GONE);
            PromotionMapModel stampCardResponseModel = ((PromotionMapModel) markerData);
            // Promotion markers get an empty icon string and are always passed as not selected.
            CustomMarker data = new CustomMarker(stampCardResponseModel.getGeoX(),
                    stampCardResponseModel.getGeoY(),
                    "",
                    stampCardResponseModel.getOutletName(),
                    stampCardResponseModel.getAddressLine1() + "\n" + stampCardResponseModel.getAddressLine2(), "", stampCardResponseModel.getId(), "", false);
            data.setPayload(stampCardResponseModel);
            customMarkerArrayList.add(data);
            presenter.showMarkers(customMarkerArrayList, googlemap, markerSource, currentLocation);
            titleView.setText(stampCardResponseModel.getOutletName());
            subtitleView.setText(stampCardResponseModel.getAddressLine1() + "\n" + stampCardResponseModel.getAddressLine2());
        } else if (markerSource.equalsIgnoreCase("partner_search")) {
            ArrayList<CustomMarker> customMarkerArrayList = new ArrayList<>();
            callButton.setVisibility(View.GONE);
            PlusOutletsResponse dealDetailsModel = ((PlusOutletsResponse) markerData);
            // Coordinates, name, address and id come from the outlet inside the response, while
            // the icon is the merchant's logo URL.
            CustomMarker data = new CustomMarker(dealDetailsModel.getOutlet().getGeoX(),
                    dealDetailsModel.getOutlet().getGeoY(),
                    "", dealDetailsModel.getOutlet().outletName,
                    dealDetailsModel.getOutlet().getAddressLine1() + "\n" + dealDetailsModel.getOutlet().getAddressLine2(), "", dealDetailsModel.getOutlet().getId(),
                    dealDetailsModel.getMerchant().getMerchantLogoUrl()
                    , dealDetailsModel.getOutlet().isSelected);
            data.setPayload(dealDetailsModel);
            customMarkerArrayList.add(data);
            presenter.showMarkers(customMarkerArrayList, googlemap, markerSource, currentLocation);
            titleView.setText(dealDetailsModel.getOutlet().outletName);
            subtitleView.setText(dealDetailsModel.getOutlet().getAddressLine1() + "\n" + dealDetailsModel.getOutlet().getAddressLine2());
        } else if (markerSource.equalsIgnoreCase("marker_partener")) {
            ArrayList<CustomMarker> customMarkerArrayList = new ArrayList<>();
            callButton.setVisibility(View.GONE);
            // For this key the argument is already a CustomMarker, so it is passed as-is and its
            // own title and subtitle are shown.
            CustomMarker dealDetailsModel = ((CustomMarker) markerData);
            customMarkerArrayList.add(dealDetailsModel);
            presenter.showMarkers(customMarkerArrayList, googlemap, markerSource, currentLocation);
            titleView.setText(dealDetailsModel.getTitle());
            subtitleView.setText(dealDetailsModel.getSubTitle());
        }else if (markerSource.equalsIgnoreCase("marker_plus_partener")) {
            ArrayList<CustomMarker> customMarkerArrayList = new ArrayList<>();
            Outlets dealDetailsModel = ((Outlets) markerData);
            callButton.setVisibility(View.GONE);
            // The icon is the logoUrl argument, not a value taken from the outlet.
            CustomMarker data = new CustomMarker(dealDetailsModel.getGeoX(),
                    dealDetailsModel.geoY,
                    "", dealDetailsModel.outletName,
                    dealDetailsModel.addressLine1 + "\n" + dealDetailsModel.addressLine2, "", dealDetailsModel.getId(), logoUrl, dealDetailsModel.getIsSelected());
            data.setPayload(dealDetailsModel);
            customMarkerArrayList.add(data);
            presenter.showMarkers(customMarkerArrayList, googlemap, markerSource, currentLocation);
            titleView.setText(dealDetailsModel.outletName);
            subtitleView.setText(dealDetailsModel.addressLine1 + "\n" + dealDetailsModel.addressLine2);
        }
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest dataSource, boolean loadingCompleted) {
        // Hides the overlay view once loading has completed and shows it otherwise; dataSource is
        // not used.
        if (callOverlay != null)
            callOverlay.overlayView.setVisibility(loadingCompleted ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLocation(boolean status, Location currentLocation) {
    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment dContext) {
    }

    @Override
    public void onCallConfirmed(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
        // example, "12345678" becomes "tel:12345678".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // MapView's onCreate is forwarded here because mapView only exists after onCreateView has
        // run.
        mapView.onCreate(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // When googleMap is null nothing is written, and neither super.onSaveInstanceState nor mapView.onSaveInstanceState runs.
        if (googleMap != null) {
            // Stores the camera position under "camera_position" and a null under "location".
            outState.putParcelable("camera_position", googleMap.getCameraPosition());
            outState.putParcelable("location", null);
            super.onSaveInstanceState(outState);
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();

    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onClick(View v) {
        // Only the navigation layout is registered with this listener, so every other id is
        // ignored.
        if (v.getId() == R.id.navigationRl) {
            onClose();
        }
    }
}
