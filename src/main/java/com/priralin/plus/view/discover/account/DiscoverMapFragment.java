/*
 * Shows a Google map of pins for one of four kinds of content, chosen by the `markerSource`
 * string: partner outlets, stamp cards, deals or promotions. `onCreateView` runs `initViews`,
 * which reads the arguments, builds the `GoogleMapPresenter` and asks for the map asynchronously.
 * `onMapReady` centers the camera and calls `searchAroundLocation`, which waits 200 ms and then
 * uses `fetchMarkers` to pick the presenter's fetch method. The presenter answers through the
 * `MapContract.MapView2` callbacks (`showStampCards`, `showDeals`, `showPromotions`,
 * `showOutlets`); each one clears the map, turns the response into `CustomMarker` pins, adds them
 * through the presenter and records analytics. The user's position comes from both
 * `LocationUpdater` and a platform GPS listener, and both redraw the same marker and circles. The
 * filter dialog and the "search this area" button re-run the fetch at the camera target with the
 * checked filter ids, setting flags that decide which empty-map message appears.
 */
package com.priralin.plus.view.discover.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.priralin.plus.analytics.MapTracker;
import com.priralin.plus.callbacks.FilterListener;
import com.priralin.plus.callbacks.IdTextListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.LocationCallback;
import com.priralin.plus.callbacks.VisibilityListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.GridSpacingDecoration;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.location.LocationUpdater;
import com.priralin.plus.model.discover.CustomMarker;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.model.discover.responsemodel.PlusOutletsResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionMapModel;
import com.priralin.plus.discover.contract.MapContract;
import com.priralin.plus.discover.presenter.GoogleMapPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.view.discover.activity.GoogleMapActivity;
import com.priralin.plus.view.discover.adapter.MapMarkerAdapter;
import com.priralin.plus.widget.AnchorBottomSheetBehavior;
import com.priralin.plus.widget.FilterDialog;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/*
 Map fragment with pin data.
 */
public class DiscoverMapFragment extends BaseMapFragment implements View.OnClickListener,
                                                                    com.google.android.gms.maps.GoogleMap.OnCameraIdleListener,
                                                                    com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener,
                                                                    com.google.android.gms.maps.OnMapReadyCallback,
                                                                    FilterListener,
                                                                    LocationCallback,
                                                                    ItemClickListener,
                                                                    MapContract.MapView2 {

    private final String logTag = DiscoverMapFragment.class.getSimpleName();
    public RecyclerView markersRecyclerView;
    public CardView partnerCardView;
    public CardView markerCardView;
    public ImageView callButton;
    public TextView titleText;
    public TextView subTitleText;
    public TextView distanceText;
    public TextView outletAddressText;
    public TextView seeAllText;
    public MapMarkerAdapter markersAdapter;
    /**
     * Read from the "tealium_source" argument, then passed to every route opened from
     * `openDirections` and to the see-all screen.
     */
    public String tealiumSource;
    /**
     * Its mode is set once in `initViews`: locked and not hideable for the "marker_partener"
     * source. Otherwise it is collapsed on each camera move and toggles the divider.
     */
    public AnchorBottomSheetBehavior bottomSheetBehavior;
    /**
     * Together with `outerCircle` and `innerCircle`, null means "not drawn yet". All three are
     * reset to null whenever the map is cleared in `resetMap`, `onMapReady` and `onDestroy`, so
     * the next location fix redraws them instead of moving shapes that are gone.
     */
    public com.google.android.gms.maps.model.Marker myLocationMarker = null;
    public FrameLayout mapContainer;
    public LinearLayout mapErrorLayout;
    private View infoContainer;
    private LinearLayout filterMapLayout;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout navigationLayout;
    private LoadingOverlay networkErrorHolder;
    private LoadingOverlay2 mapLoadingHolder;
    /**
     * Defaults to the partner value and is replaced by the "map_source" argument and by
     * `loadMarkersByType`. It decides the bottom-sheet mode, which fetch `fetchMarkers` issues,
     * the source label given to the filter dialog and which markers get routes.
     */
    private String markerSource = "marker_partener";
    private Activity activity;
    private Context context;
    /**
     * Pins passed in through the "custom_markers_list" argument. `onMapReady` adds them straight
     * to the map, in addition to anything fetched later.
     */
    private ArrayList<CustomMarker> customMarkers;
    /**
     * Set by `OnItemCLick` before any permission prompt. `openDirections` then reads it, possibly
     * after the permission result arrives, to find the tapped pin's payload in the presenter's
     * marker list.
     */
    private int selectedMarkerIndex;
    private Button searchThisAreaButton;
    private View dividerView;
    private MapView mapView;
    private com.google.android.gms.maps.GoogleMap googleMap;
    private Location currentLocation = null;
    private com.google.android.gms.maps.model.Circle outerCircle = null;
    private com.google.android.gms.maps.model.Circle innerCircle = null;
    private TextView filterCountText;
    private IdTextListener countListener;
    /**
     * The options handed to the filter dialog. `storeFilterItems` fills it from the first response
     * that arrives while it is empty, and `onFilter` reads the checked flags back from this same
     * list.
     */
    private final ArrayList<FilterItemsModel> filterItems = new ArrayList<FilterItemsModel>();
    /**
     * Paired with `searchingThisArea`: every place that sets one of them to true sets the other to
     * false, so at most one is true. `showEmptyMapMessage` uses the pair to pick its text.
     */
    private boolean filterApplied = false;
    private GoogleMapPresenter markerManager;
    private String triggeredScreen;
    /**
     * Numeric ids of the checked filter items, rebuilt by `onFilter` and sent as the filter list
     * on every fetch made through `searchAroundLocation`.
     */
    private final ArrayList<Integer> filterMarkerIds = new ArrayList<Integer>();
    /**
     * Names of the checked filter items, used only for analytics. The tracking methods add a
     * "NULL" entry to this list itself when it is empty.
     */
    private final ArrayList<String> filterMarkerNames = new ArrayList<String>();
    private boolean searchingThisArea = false;
    /**
     * Restored from the "location" key of the saved state and written back under the same key in
     * `onSaveInstanceState`.
     */
    private Location savedLocation;
    /**
     * Set through `setLocationCallback`. `onCreateView` tells it whether the my-location control
     * should be visible, and it is passed on to `showPartnerDetails`.
     */
    private VisibilityListener locationCallback;
    private boolean myLocationEnabled;
    private TextView mapErrorText;
    private String outletTitle;

    /*
  Instance of location manager class
   */
    private LocationManager locationManager;
    /*
    Instance of location listener class
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            Logger.logInfo(logTag,"onlocation changed"+location.getBearing());
            if(googleMap!=null)
                updateLocationOnMap(location);
            Logger.logInfo(logTag,"location update "+location.getBearing());
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        public void onProviderEnabled(String provider) {

        }

        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * On the first fix after a map clear, all three shape fields are null: it draws two concentric
     * circles and a marker at the fix. On later fixes the circles jump to the new center and the
     * marker glides there through `animateMarker`. The else branch relies on the circles and the
     * marker being created and reset together.
     */
    private void updateLocationOnMap(Location location) {
        Logger.logInfo(logTag,"* map :"+googleMap+" marker :"+myLocationMarker+ " innercircle :"+innerCircle +" circle :"+outerCircle);
        if(googleMap!=null){
            if(myLocationMarker==null && outerCircle==null && innerCircle==null){
                // Radius 300 m with a stroke width of 0, so only the translucent fill is drawn.
                outerCircle = googleMap.addCircle(new com.google.android.gms.maps.model.CircleOptions().center(new LatLng(location.getLatitude(),location.getLongitude())).radius(300.0).strokeWidth(0).fillColor(Color.parseColor("#263e7eff")));
                // The inner circle has half the outer radius (150 m against 300 m) and is added
                // second, so it is drawn over the centre of the outer one.
                innerCircle = googleMap.addCircle(new com.google.android.gms.maps.model.CircleOptions().center(new LatLng(location.getLatitude(),location.getLongitude())).radius(150.0).strokeWidth(0).fillColor(Color.parseColor("#263A25D2")));
                // A flat marker rotates with the map rather than facing the screen, and the
                // 0.5/0.5 anchor puts the centre of the icon exactly on the fix.
                myLocationMarker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                        .flat(true)
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location))
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(location.getLatitude(),location.getLongitude())));
            }else{
                innerCircle.setCenter(new LatLng(location.getLatitude(),location.getLongitude()));
                outerCircle.setCenter(new LatLng(location.getLatitude(),location.getLongitude()));
                if(myLocationMarker!=null){
                    animateMarker(myLocationMarker,location);
                }
            }
        }

    }
    /**
     * Moves the marker from its current position and rotation to the new fix in a straight line
     * over 500 ms. A runnable posts itself again every 5 ms on a Handler bound to the calling
     * thread's looper. Each frame computes t = elapsed / 500 and blends the two values: at elapsed
     * 250 ms, t is 0.5, so the marker sits at the midpoint and halfway between the old rotation
     * and the new bearing.
     */
    private void animateMarker(final com.google.android.gms.maps.model.Marker marker, final Location location) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LatLng startPosition = marker.getPosition();
        final double startRotation = marker.getRotation();
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / 500);
                double lng = t * location.getLongitude() + (1 - t)
                        * startPosition.longitude;
                double lat = t * location.getLatitude() + (1 - t)
                        * startPosition.latitude;

                float rotation = (float) (t * location.getBearing() + (1 - t)
                        * startRotation);

                marker.setPosition(new LatLng(lat, lng));
                // `Location` returns 0 when it has no bearing, so a zero bearing keeps the
                // marker's current heading instead of snapping it back to north.
                if(location.getBearing()>0)
                    marker.setRotation(rotation);

                // Once elapsed reaches 500 ms, t is at least 1 and the last frame has placed the
                // marker on the fix, so no further frame is posted.
                if (t < 1.0) {
                    // Post again 5ms later.
                    handler.postDelayed(this, 5);
                }
            }
        });
    }

    /**
     * Waits 200 ms on the main looper before fetching. `fetchMarkers` takes longitude before
     * latitude, so the arguments are passed in that order here.
     */
    private void searchAroundLocation(Double latitude, Double longitude, ArrayList<Integer> filterMarkerIds) {
            new Handler().postDelayed(() -> {
                fetchMarkers(filterMarkerIds, longitude, latitude);
            },200);
    }

    /**
     * Empties the filter items shared through `AppState` before the fragment exists, so the badge
     * set from that list in `initViews` starts at zero.
     */
    public static DiscoverMapFragment newInstance(Bundle bundle) {
        AppState.getInstance().setFilterItems(new ArrayList<FilterItemsModel>());
        DiscoverMapFragment fragment = new DiscoverMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments and builds the presenter, then looks up every view and wires the click
     * handlers. Map setup and argument reading sit inside a try block, so a failure there is
     * printed and the remaining view setup still runs.
     */
    private void initViews(View view) {
        try {
            networkErrorHolder = new LoadingOverlay(view, this);
            mapLoadingHolder = new LoadingOverlay2(view, this);
            // The maps SDK is initialised before `getMapAsync`. The map itself arrives later in
            // `onMapReady`, so no code in this method may touch `googleMap`.
            com.google.android.gms.maps.MapsInitializer.initialize(activity.getApplicationContext());
            mapView.getMapAsync(this);
            Bundle bundle = getArguments();
            if (bundle != null) {
                customMarkers = bundle.getParcelableArrayList("custom_markers_list");
                markerSource = bundle.getString("map_source");
                triggeredScreen = bundle.getString("triggered_screen",AppConstants.EMPTY_STRING);
                tealiumSource = bundle.getString("tealium_source", AppConstants.EMPTY_STRING);
                outletTitle = bundle.getString("outlet_title");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created after the arguments are read, so the presenter receives the `triggeredScreen`
        // value. This fragment is passed in both as its callbacks and, through `setView`, as its
        // view.
        markerManager = new GoogleMapPresenter(context, activity, this, this, triggeredScreen);
        markerManager.setView(this);
        LinearLayout layout = view.findViewById(R.id.linear_direction);
        layout.setOnClickListener(this);
        distanceText = view.findViewById(R.id.distnacetv);
        markersRecyclerView = view.findViewById(R.id.rv_markers);
        dividerView = view.findViewById(R.id.view1);
        callButton = view.findViewById(R.id.img_call);

        navigationLayout = view.findViewById(R.id.RLNavigationView);
        mapContainer = view.findViewById(R.id.MapContainer);
        filterMapLayout = view.findViewById(R.id.rel_filter_map);
        infoContainer = view.findViewById(R.id.info_container);
        coordinatorLayout = view.findViewById(R.id.rl_topView);
        bottomSheetBehavior = AnchorBottomSheetBehavior.from(infoContainer);

        // In partner mode the info sheet is fixed in place and the filter button is hidden. In
        // every other mode the divider above the sheet hides while the sheet is expanded and shows
        // again when it collapses.
        if (markerSource.equalsIgnoreCase("marker_partener")) {
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setLocked(true);
            filterMapLayout.setVisibility(View.GONE);

        } else {
            bottomSheetBehavior.setBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View view, float v) {

                }

                @Override
                public void onStateChanged(View view, int oldState, int newState) {
                    switch (newState) {
                        case AnchorBottomSheetBehavior.STATE_EXPANDED:
                            dividerView.setVisibility(View.GONE);
                            break;

                        case AnchorBottomSheetBehavior.STATE_COLLAPSED:
                            dividerView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
        markersRecyclerView.addItemDecoration(new GridSpacingDecoration(-AppUtils.dpToPx(context, 10), 0));
        filterMapLayout = view.findViewById(R.id.rel_filter_map);
        seeAllText = view.findViewById(R.id.tv_seeAll);
        seeAllText.setTypeface(AppUtils.loadTypeface(context, "L2"));
        outletAddressText = view.findViewById(R.id.tv_outlet_address);
        filterMapLayout.setOnClickListener(this);
        view.findViewById(R.id.img_close_error).setOnClickListener(this);
        mapErrorLayout = view.findViewById(R.id.liner_map_error);
        mapErrorLayout.setOnClickListener(this);
        filterCountText = view.findViewById(R.id.tv_filterCount);
        mapErrorText = view.findViewById(R.id.tv_error_map);
        coordinatorLayout = view.findViewById(R.id.rl_topView);
        RelativeLayout navigationRl = view.findViewById(R.id.navigationRl);
        searchThisAreaButton = view.findViewById(R.id.seach_this_area_btn);
        partnerCardView = view.findViewById(R.id.partnerLL);
        partnerCardView.setOnClickListener(this);
        searchThisAreaButton.setOnClickListener(this);
        navigationRl.setOnClickListener(this);
        markerCardView = view.findViewById(R.id.cardView);
        // Removes any click listener from the card. Its tag holds the `CustomMarker` that
        // `openDirections` reads for request code 207.
        markerCardView.setOnClickListener(null);
        titleText = view.findViewById(R.id.title);
        subTitleText = view.findViewById(R.id.subTitle);
        titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        subTitleText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        // The badge reflects whatever filter list `AppState` holds at this point; after
        // `newInstance` that list is empty, so the badge starts hidden.
        updateFilterCount(AppState.getInstance().getFilterItems().size());
    }

    /**
     * Nulls the user-location shapes and the presenter's selected marker before clearing the map,
     * because `clear()` removes those map objects. The next location fix then recreates the shapes
     * rather than updating removed ones.
     */
    private void resetMap(com.google.android.gms.maps.GoogleMap googleMap) {
        myLocationMarker = null;
        outerCircle = null;
        innerCircle = null;
        markerManager.selectedMarker = null;

        googleMap.clear();
    }

    /**
     * Retaining the instance keeps fields such as the filter lists and the presenter across
     * configuration changes while the views are rebuilt. The `LocationUpdater` reports back to
     * this fragment through `onLocation`.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = getActivity();
        Logger.logInfo(logTag, "oncreate");
        myLocationMarker = null;
        outerCircle = null;
        innerCircle = null;
        filterApplied = false;
        searchingThisArea = false;
        setRetainInstance(true);
        new LocationUpdater(getContext(), activity, this);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Each new view hierarchy starts with empty filter lists. `initViews` runs before
     * `locationManager` is obtained, and `onStart`, `onPause` and `onDestroy` all need that
     * manager to be set.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle savedInstanceState) {
        context = getActivity();
        activity = getActivity();
        View view = layoutInflater.inflate(R.layout.google_map_fragment, viewGroup, false);
        Logger.logInfo(logTag, "onCreate view");
        mapView = view.findViewById(R.id.mapView);
        filterItems.clear();
        filterMarkerIds.clear();
        filterMarkerNames.clear();
        initViews(view);
        setTrackingScreen(AppConstants.EMPTY_STRING);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (savedInstanceState != null) {
            savedLocation = savedInstanceState.getParcelable("location");
        }
        // Tells the listener to show its own location control only when both a listener is set and
        // `setLocationCallback` passed true; otherwise a set listener is told false.
        if(locationCallback!=null && myLocationEnabled){
            locationCallback.onVisibility(true);
        }else{
            if(locationCallback!=null)
              locationCallback.onVisibility(false);
        }
        return view;
    }

    /**
     * `MapView` needs its lifecycle forwarded by hand, and this is where it receives `onCreate`
     * with the saved state. The flags are reset again so an empty result right after creation
     * shows no error message.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        filterApplied = false;
        searchingThisArea = false;
    }

    @Override
    public void onCameraIdle() {

    }

    /**
     * Centers on the last location stored in `AppState`, not on `currentLocation`, at zoom 15. If
     * GPS is off, it starts the location-settings check with request code 302 instead.
     */
    private void centerOnUserLocation() {
        if (AppUtils.isGpsEnabled(Objects.requireNonNull(getActivity()))) {
            if (googleMap != null && AppState.getInstance().getLastLocation() != null) {
                Logger.logInfo(logTag,"moved camera");
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(AppState.getInstance().getLastLocation().getLatitude(),
                        AppState.getInstance().getLastLocation().getLongitude()), 15.0F));
            }
        } else {

            // The host must be either `HeroActivity` or `GoogleMapActivity`; any other host
            // activity would fail the cast.
            AppUtils.checkLocationSettings(context,activity,
                    getActivity() instanceof HeroActivity ? (HeroActivity) getActivity() : (GoogleMapActivity) getActivity(), 302);
        }
    }

    /**
     * Any camera move collapses the info sheet. After `SEARCH_BUTTON_DELAY` the search button is
     * offered, but only for a user gesture.
     */
    @Override
    public void onCameraMoveStarted(final int type) {
        bottomSheetBehavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
        new Handler().postDelayed(() -> {
            showSearchButton(type);
        }, AppConstants.SEARCH_BUTTON_DELAY.intValue());

    }

    private void showSearchButton(int type) {
        // Reason 1 is the maps SDK's gesture reason, so moves caused by the app itself, such as
        // `centerOnUserLocation`, do not show the button.
        if (type == 1) {
            searchThisAreaButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * GPS updates stop whenever the fragment is paused and are requested again in `onStart`.
     */
    @Override
    public void onPause() {
        super.onPause();
        locationManager.removeUpdates(locationListener);
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(logTag, "on destroy");
        if (googleMap != null) {
            googleMap.clear();
            googleMap = null;
            currentLocation = null;
            myLocationMarker = null;
            outerCircle = null;
            innerCircle = null;
        }
        locationManager.removeUpdates(locationListener);
        mapView.onDestroy();
    }

    public void setCountListener(IdTextListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Saves the camera position and `savedLocation` only once the map exists; before `onMapReady`,
     * nothing is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (googleMap != null) {

            outState.putParcelable("camera_position", googleMap.getCameraPosition());
            outState.putParcelable("location", savedLocation);
            super.onSaveInstanceState(outState);
            mapView.onSaveInstanceState(outState);
        }

    }

    /**
     * Asks for GPS fixes with a minimum time and distance of 0, so every fix reaches
     * `locationListener`. It asks only when location permission is held; any exception from the
     * request is logged, not thrown.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        try {
            if (PermissionUtils.hasPermissions(getActivity(), AppConstants.LOCATION_PERMISSIONS))
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }catch (Exception e){
            Logger.logWarning(logTag,e.getMessage());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Dispatches taps by view id. Filter and search clear the current selection before acting, and
     * both direction flows check permission on API 23 and above before reaching `openDirections`.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_filter_map:
                hideSearchAreaButton();
                showMessage(AppConstants.EMPTY_STRING);
                markerManager.clearSelection();
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                // The filter dialog gets the same `filterItems` list that `onFilter` later reads.
                // A "partner_search" source is labelled "partner_search marker"; any other source
                // is passed as it is.
                FilterDialog dialog = FilterDialog.newInstance(filterItems, AppConstants.EMPTY_STRING,
(markerSource.equalsIgnoreCase("partner_search")?"partner_search marker":markerSource)
                );
                dialog.setListener(this);
                dialog.setCancelable(true);
                dialog.show(fragmentManager, "show dialog");
                break;
            case R.id.linear_direction:
                // Request code 207 later makes `openDirections` route to the partner card's
                // marker. Below API 23 with GPS off, the request goes to
                // `onLocationPermissionGranted` with the same code.
                if (Build.VERSION.SDK_INT >= 23) {
                    checkLocationPermission(207, context, getActivity());
                } else {
                    if (AppUtils.isGpsEnabled(Objects.requireNonNull(getActivity()))) {
                        openDirections(207);
                    } else {
                        onLocationPermissionGranted(context, activity, 207);
                    }
                }
                break;
            case R.id.img_close_error:
                mapErrorLayout.setVisibility(View.GONE);
                showMessage(AppConstants.EMPTY_STRING);
                break;
            case R.id.navigationRl:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!PermissionUtils.hasPermissions(context, AppConstants.LOCATION_PERMISSIONS)) {
                        PermissionUtils.requestPermissions(activity, AppConstants.LOCATION_PERMISSIONS, 200);
                    } else {
                        hideSearchAreaButton();
                        centerOnUserLocation();
                    }
                } else {
                    if (AppUtils.isGpsEnabled(context)) {
                       hideSearchAreaButton();
                        centerOnUserLocation();
                    } else {
                        AppUtils.checkLocationSettings(context,activity,
                                getActivity() instanceof HeroActivity ? (HeroActivity) getActivity() : (GoogleMapActivity) getActivity(), 200);
                    }
                }
                break;
            case R.id.tv_seeAll:
                Bundle bundle = new Bundle();
                // Hands the presenter's current markers, with the address and title it holds, to
                // the see-all screen. The current location is included when known and is null
                // otherwise.
                bundle.putParcelableArrayList("marker_list", (ArrayList) markerManager.getMarkers());
                bundle.putString("marker_type", markerSource);
                bundle.putString("marker_adress", markerManager.markerAddress);
                bundle.putString("marker_title", markerManager.markerTitle);
                bundle.putParcelable("location_lat_lang", getCurrentLocation() != null ? new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()) : null);
                bundle.putString("tealium_source", tealiumSource);
                SeeAllMarkersFragment fragment = SeeAllMarkersFragment.newInstance(bundle);
                // Different hosts place the see-all screen in different containers: `rootLayout`
                // for `HeroActivity`, `frameLayout` for `GoogleMapActivity`. Any other host opens
                // nothing.
                if (getActivity() instanceof HeroActivity) {
                    fragment.setCallback((HeroActivity) getActivity(), false);
                    replaceFragment(fragment, "see_all_partner", R.id.rootLayout, getActivity());
                } else if (getActivity() instanceof GoogleMapActivity) {
                    fragment.setCallback((GoogleMapActivity) getActivity(), false);
                    replaceFragment(fragment, "see_all_partner", R.id.frameLayout, getActivity());
                }
                break;

            case R.id.seach_this_area_btn:
                mapErrorLayout.setVisibility(View.GONE);
                showMessage(AppConstants.EMPTY_STRING);
                filterApplied = false;
                // Marks this as an area search, so an empty result shows the kind-specific
                // "nothing here" text instead of the filter text.
                searchingThisArea = true;
                markerManager.clearSelection();
                searchThisAreaButton.setVisibility(View.INVISIBLE);
                mapErrorLayout.setVisibility(View.GONE);
                // Searches around the point at the centre of the camera, keeping whatever filter
                // ids are currently checked.
                searchAroundLocation(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude, filterMarkerIds);
                break;
        }
    }

    /**
     * Presenter callback for stamp cards. It clears the map, adds one pin per card or shows the
     * empty message, then reports the count to `countListener` (0 for a null list).
     * `setCountListener` must have been called before results arrive.
     */
    @Override
    public void showStampCards(List<DiscoverStampCardResponseModel> list, List<FilterItemsModel> filterItems) {
        resetMap(googleMap);
        if (list != null && list.size() > 0) {
            markerManager.addMarkers(toStampMarkers(list), googleMap, markerSource);
        } else {
            showEmptyMapMessage("stamp", "marker_stamp");
        }
        countListener.onIdText(list != null ? list.size() : 0, "marker_stamp");
        storeFilterItems(filterItems);
        trackStampCardsView(list);
    }

    /**
     * Same steps as `showStampCards`, for deals, with the count reported under "marker_deal".
     */
    @Override
    public void showDeals(List<DealsDetailsResponseModel> list, List<FilterItemsModel> filterItems) {
        resetMap(googleMap);
        if (list != null && list.size() > 0) {
            markerManager.addMarkers(toDealMarkers(list), googleMap, markerSource);
        } else {
            showEmptyMapMessage("deal", "marker_deal");
        }
        countListener.onIdText(list != null ? list.size() : 0, "marker_deal");
        storeFilterItems(filterItems);
        trackDealsView(list);
    }

    /**
     * Same steps for promotions, except that no analytics event is sent.
     */
    @Override
    public void showPromotions(List<PromotionMapModel> list, List<FilterItemsModel> filterItems) {
        resetMap(googleMap);
        if (list != null && list.size() > 0) {
            markerManager.addMarkers(toPromotionMarkers(list), googleMap, markerSource);
        } else {
            showEmptyMapMessage("promotion", "marker_promotion");
        }
        countListener.onIdText(list != null ? list.size() : 0, "marker_promotion");
        storeFilterItems(filterItems);
    }

    /**
     * Outlet results hide any previous error layout before drawing, and unlike the other kinds
     * they report no count to `countListener`.
     */
    @Override
    public void showOutlets(List<PlusOutletsResponse> plusOutletsResponses, List<FilterItemsModel> filterItems) {
        resetMap(googleMap);
        if (plusOutletsResponses != null && plusOutletsResponses.size() > 0) {
            mapErrorLayout.setVisibility(View.GONE);
            markerManager.addMarkers(toPartnerMarkers(plusOutletsResponses), googleMap, markerSource);
        } else {
            showEmptyMapMessage("partner", AppConstants.EMPTY_STRING);
        }
        storeFilterItems(filterItems);
        trackPartnersView(plusOutletsResponses);
    }

    @Override
    public void showPinDetail(int position,String source) {

    }

    @Override
    public void showNearby(String category, int resultSize) {
        // Builds the message from two string resources placed around the category and shows it
        // through the listener held by `NotifyModel`, anchored to the coordinator layout.
        NotifyModel.getInstance().getListener().onEvent(getResources().getString(R.string.oh_no_stamp) + " " + category + " " + getResources().getString(R.string.has_been_fully_redeem), R.color.error_msg, coordinatorLayout);

    }

    @Override
    public void showMarkerInfo(CustomMarker marker,String source) {

    }

    /**
     * Called by `LocationUpdater`. A fix is stored and drawn only when the state is true; a null
     * location is stored but draws nothing.
     */
    @Override
    public void onLocation(boolean state, Location location) {
        if (state) {
            Logger.logInfo(logTag, "onLocationCallBAck");
            currentLocation = location;
            if (currentLocation != null) {
                Logger.logInfo(logTag, "** current location not null onLocationCallBAck");
                updateLocationOnMap(location);
            } else {
                Logger.logInfo(logTag, "** current location is null onLocationCallBAck");
            }
        }
    }

    /**
     * Stores the fix like `onLocation` but does not redraw the user marker.
     */
    public void onNewLocation(boolean state, Location location) {
        if (state) {
            Logger.logInfo(logTag, "onLocationCallBAck");
            currentLocation = location;
            if (currentLocation != null) {
                Logger.logInfo(logTag, "****" + "current location not null new Location");
            } else {
                Logger.logInfo(logTag, "****" + "current location is null new Location");
            }
        }
    }

    @Override
    public void hideSearchAreaButton(){
        searchThisAreaButton.setVisibility(View.GONE);
    }

    /**
     * Maps each request code to a content kind: 204 outlet, 205 stamp card, 206 deal, 207 partner
     * card, 208 promotion. Each case opens a route only once a current location is known.
     */
    public void openDirections(int requestType) {
        switch (requestType) {
            case 207:
                // Partner routes start from the coordinates `AppUtils` returns and end at the
                // `CustomMarker` stored as the card's tag. The other routes start from
                // `currentLocation` and use the payload at `selectedMarkerIndex`, so the
                // presenter's marker list must still be the one the tap came from.
                if (markerSource.equalsIgnoreCase("marker_partener") && getCurrentLocation() != null) {
                    LatLng latLng = new LatLng(AppUtils.getLatitude(context), AppUtils.getLongitude(context));
                    CustomMarker customMarker = (CustomMarker) markerCardView.getTag();
                    if (customMarker != null) {
                        openRouteOnMap(context, customMarker,
                                "route_marker_partener",
                                latLng, outletTitle, tealiumSource);
                    }
                }

                break;

            case 206:
                if (getCurrentLocation() != null) {
                    DealsDetailsResponseModel deal = (DealsDetailsResponseModel) markerManager.getMarkers().get(selectedMarkerIndex).getPayload();
                    if (deal != null) {
                        openRouteOnMap(getActivity(), deal,
                                "route_deal",
                                new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()), deal.getMerchantName(), tealiumSource);
                    }
                }

                break;
            case 205:
                if (getCurrentLocation() != null) {
                    DiscoverStampCardResponseModel stampCard = (DiscoverStampCardResponseModel) markerManager.getMarkers().get(selectedMarkerIndex).getPayload();
                    if (stampCard != null && getCurrentLocation() != null) {
                        openRouteOnMap(getActivity(), stampCard,
                                "route_stamp",
                                new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()), stampCard.getMerchantName(), tealiumSource);
                    }
                }

                break;
            case 208:
                if (getCurrentLocation() != null) {
                    PromotionMapModel promotion = (PromotionMapModel) markerManager.getMarkers().get(selectedMarkerIndex).getPayload();
                    if (promotion != null && getCurrentLocation() != null) {
                        openRouteOnMap(getActivity(), promotion,
                                "route_promotion",
                                new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()), promotion.getMerchantName(), tealiumSource);
                    }
                }
                break;
            case 204:
                if (getCurrentLocation() != null) {
                    PlusOutletsResponse outlet = (PlusOutletsResponse) markerManager.getMarkers().get(selectedMarkerIndex).getPayload();
                    if (outlet != null && getCurrentLocation() != null) {
                        openRouteOnMap(getActivity(), outlet, "route_partener",
                                new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()), outlet.getMerchant().getMerchantName(), tealiumSource);
                    }
                }

                break;
        }


    }

    /**
     * Whatever message is passed, the only effect is hiding the partner card.
     */
    @Override
    public void showMessage(String message) {
        partnerCardView.setVisibility(View.GONE);
    }

    @Override
    public Location getCurrentLocation() {

        if (currentLocation != null)
            Logger.logInfo(logTag, "** current location not null");
        else
            Logger.logInfo(logTag, "** current location is null");

        return currentLocation;
    }


    /**
     * Shows the number of checked filters on the badge, for example "3" for three. For zero it
     * becomes INVISIBLE, which keeps its layout space.
     */
    private void updateFilterCount(int i) {
        if (i > 0) {
            filterCountText.setVisibility(View.VISIBLE);
            filterCountText.setText("" + i);
        } else {
            filterCountText.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Rebuilds the filter ids from the checked flags in `this.filterItems`. The `items` argument
     * only decides whether a rebuild happens, so an empty or null `items` keeps the previous ids.
     * For example, items with ids "4", "7" and "9" checked "1", "0" and "1" give ids [4, 9] and a
     * badge of 2.
     */
    @Override
    public void onFilter(String name, String type,int markerSource, ArrayList<FilterItemsModel> items) {
        filterApplied = true;
        searchingThisArea = false;
        mapErrorLayout.setVisibility(View.GONE);
        if (items != null && items.size() > 0) {
            filterMarkerIds.clear();
            filterMarkerNames.clear();
            if (filterItems.size() > 0) {
                for (int j = 0; j < filterItems.size(); j++) {
                    if (filterItems.get(j).getChecked().equalsIgnoreCase("1")) {
                        // Filter ids arrive as strings and must parse as integers; a non-numeric
                        // id throws here.
                        filterMarkerIds.add(Integer.parseInt(filterItems.get(j).getId()));
                        filterMarkerNames.add(filterItems.get(j).getName());
                    }

                }
            }
        }
        updateFilterCount(filterMarkerIds.size());
        // Re-fetches around the current camera target with the new ids; before the map is ready,
        // only the badge changes.
        if (googleMap != null) {
            searchAroundLocation(googleMap.getCameraPosition().target.latitude,  googleMap.getCameraPosition().target.longitude, filterMarkerIds);
        }
    }

    /**
     * Copies in the filter items only while the stored list is empty, so later responses leave the
     * stored list, and the checked flags `onFilter` reads, unchanged. An empty response leaves the
     * list empty, so the next response fills it.
     */
    private void storeFilterItems(List<FilterItemsModel> filterItems) {
        if (this.filterItems.size() == 0) {
            filterMapLayout.setVisibility(View.VISIBLE);
            this.filterItems.clear();
            this.filterItems.addAll(filterItems);
        }
    }

    /**
     * Issues the presenter fetch that matches `markerSource`, passing the map's visible region.
     * "marker_partener" matches no branch, and nothing is fetched before the map exists.
     */
    private void fetchMarkers(ArrayList arrayList, Double longitude, Double latitude) {
        if (markerSource != null && markerSource.equalsIgnoreCase("partner_search") && googleMap != null) {
            markerManager.fetchPartners(context, arrayList, AppConstants.EMPTY_STRING, 0, longitude, latitude, googleMap.getProjection().getVisibleRegion());
        } else if (markerSource != null && markerSource.equalsIgnoreCase("marker_stamp") && googleMap != null) {

            markerManager.fetchStampCards(context, arrayList, AppConstants.EMPTY_STRING, 0, longitude, latitude, googleMap.getProjection().getVisibleRegion());
        } else if (markerSource != null && markerSource.equalsIgnoreCase("marker_deal") && googleMap != null) {

            markerManager.fetchDeals(context, arrayList, AppConstants.EMPTY_STRING, 0, longitude, latitude, googleMap.getProjection().getVisibleRegion());
        } else if (markerSource != null && markerSource.equalsIgnoreCase("marker_promotion") && googleMap != null) {

            markerManager.fetchPromotions(context, arrayList, AppConstants.EMPTY_STRING, 0, longitude, latitude, googleMap.getProjection().getVisibleRegion());
        }
    }



    /**
     * Shows an error only after a filter or an area search; a plain empty load shows nothing.
     * Since at most one flag is true, a filter result reports count 0 and the generic filter text,
     * while an area search picks the text matching `type`.
     */
    private void showEmptyMapMessage(String type, String markerType) {
        if (filterApplied || searchingThisArea) {
            if (filterApplied && !searchingThisArea) {
                countListener.onIdText(0, markerType);
                mapErrorText.setText(context.getResources().getString(R.string.no_filter_on_map));
            } else if (!filterApplied && searchingThisArea) {
                if (type.equalsIgnoreCase("partner")) {
                    mapErrorText.setText(context.getResources().getString(R.string.no_partner_on_map));
                } else if (type.equalsIgnoreCase("stamp")) {
                    mapErrorText.setText(context.getResources().getString(R.string.no_stamp_on_map));
                } else if (type.equalsIgnoreCase("deal")) {
                    mapErrorText.setText(context.getResources().getString(R.string.no_deal_on_map));
                } else if (type.equalsIgnoreCase("promotion")) {
                    mapErrorText.setText(context.getResources().getString(R.string.no_promotion_on_map));
                }
            }
            mapErrorLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Its values are read in `onCreateView`, so it has to be called before the view is created for
     * the visibility call to happen.
     */
    public void setLocationCallback(VisibilityListener other,boolean myLocation) {
        this.locationCallback = other;
        this.myLocationEnabled = myLocation;
    }

    @Override
    public void showCount(String text, int type) {
        AppUtils.showSnackbar(context,text,type,coordinatorLayout);
    }

    public void clearMarkers2() {
     markerManager.clearMarkers();
    }

    @Override
    public void showLoading() {
        showProgressDialog(context);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }


    /**
     * The parameter is ignored; the same fixed category, subcategory and brand are always written
     * to `AppState`.
     */
    public void setTrackingScreen(String traceClass) {
        AppState.getInstance().setSelectedCategory("partner_map");
        AppState.getInstance().setSelectedSubCategory("plus_partners");
        AppState.getInstance().setSelectedBrand("Plus! Partners");
    }

    /**
     * Handles taps coming from the pin adapter, with `type` naming the action. "marker_*" opens
     * the item's detail screen, and "route_*" goes through the permission check with that kind's
     * request code. "re_try_request" hides the network error and refreshes the session token, and
     * "partner_search" opens the tapped outlet's details.
     */
    @Override
    public void OnItemCLick(int position, String type) {
        // Stored before the switch so that `openDirections`, possibly called back after a
        // permission result, uses the same pin.
        selectedMarkerIndex = position;
        switch (type) {
            case "marker_stamp":
                DiscoverStampCardResponseModel model = (DiscoverStampCardResponseModel) markerManager.getMarkers().get(position).getPayload();
                if (model != null) {
                    openStampCardDetail(getActivity(), model.getMerchantName(), model.getStampTitle(), model.getStampCardStatus(), model.getId(), "stamp_card_detail");
                }
                break;
            case "route_stamp":

                if (Build.VERSION.SDK_INT >= 23) {
                    checkLocationPermission(205, context, getActivity());
                } else {
                    if (AppUtils.isGpsEnabled(Objects.requireNonNull(getActivity()))) {
                        openDirections(205);
                    } else {
                        onLocationPermissionGranted(context, activity, 205);
                    }
                }
                break;
            case "marker_deal":
                DealsDetailsResponseModel dealsDetailsResponseModel = (DealsDetailsResponseModel) markerManager.getMarkers().get(position).getPayload();
                if (dealsDetailsResponseModel != null) {
                    openStampCardDetail(getActivity(), dealsDetailsResponseModel.getMerchantName(), dealsDetailsResponseModel.getTitle(),
                            dealsDetailsResponseModel.getStatus(), dealsDetailsResponseModel.getId(), "deals_detail");
                }
                break;

            case "route_deal":

                if (Build.VERSION.SDK_INT >= 23) {
                    checkLocationPermission(206, context, getActivity());
                } else {
                    if (AppUtils.isGpsEnabled(Objects.requireNonNull(getActivity()))) {
                        openDirections(206);
                    } else {
                        onLocationPermissionGranted(context, activity, 206);
                    }
                }
                break;
            case "marker_promotion":
                PromotionMapModel promotionMapModel = (PromotionMapModel) markerManager.getMarkers().get(position).getPayload();
                if (promotionMapModel != null) {
                    // Promotions have no status, so an empty status string is passed to the detail
                    // screen.
                    openStampCardDetail(getActivity(), promotionMapModel.getMerchantName(), promotionMapModel.getTitle(), "",
                            promotionMapModel.getId(), "promotion_card_detail");
                }
                break;
            case "route_promotion":

                if (Build.VERSION.SDK_INT >= 23) {
                    checkLocationPermission(208, context, getActivity());
                } else {
                    if (AppUtils.isGpsEnabled(Objects.requireNonNull(getActivity()))) {
                        openDirections(208);
                    } else {
                        onLocationPermissionGranted(context, activity, 208);
                    }
                }
                break;
            case "re_try_request":
                showLoading();
                if (networkErrorHolder != null) {
                    networkErrorHolder.containerLayout.setVisibility(View.GONE);
                }
                TribeServiceApi.getInstance(context).refreshToken();
                break;
            case "no_network":
                if (networkErrorHolder != null) {
                    networkErrorHolder.containerLayout.setVisibility(View.GONE);
                }
                break;
            case "partner_search":
                PlusOutletsResponse plusOutletsResponse = (PlusOutletsResponse) markerManager.getMarkers().get(position).getPayload();
                showPartnerDetails(plusOutletsResponse,locationCallback,null);
                break;
            case "route_partener":
                if (Build.VERSION.SDK_INT >= 23) {
                    checkLocationPermission(204, context, getActivity());
                } else {
                    if (AppUtils.isGpsEnabled(Objects.requireNonNull(getActivity()))) {
                        openDirections(204);
                    } else {
                        onLocationPermissionGranted(context, activity, 204);
                    }
                }
                break;
        }
    }

    /**
     * Sends the merchant names of the shown stamp cards together with the checked filter names.
     * The "NULL" placeholder goes into `filterMarkerNames` itself and stays until `onFilter` or
     * `loadMarkersByType` clears the list. Any exception is printed and swallowed, so tracking
     * never stops the map update.
     */
    private void trackStampCardsView(List<DiscoverStampCardResponseModel> models) {
        try {
            ArrayList<String> names = new ArrayList<>();
            for (DiscoverStampCardResponseModel model : models) {
                names.add(model.getMerchantName());
            }

            if (filterMarkerNames.size() <= 0) {
                filterMarkerNames.add("NULL");
            }

            MapTracker tracker = new MapTracker(context);
            tracker.trackStampCardsMapView("Stamp card map view", names.toArray(new String[]{}), filterMarkerNames.toArray(new String[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackDealsView(List<DealsDetailsResponseModel> models) {
        try {
            ArrayList<String> names = new ArrayList<>();
            for (DealsDetailsResponseModel model : models) {
                names.add(model.getMerchantName());
            }

            if (filterMarkerNames.size() <= 0) {
                filterMarkerNames.add("NULL");
            }

            MapTracker tracker = new MapTracker(context);
            tracker.trackDealsMapView("Deal map view", names.toArray(new String[]{}), filterMarkerNames.toArray(new String[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends merchant ids rather than names, and passes the filter names before the ids, unlike the
     * other two tracking methods.
     */
    private void trackPartnersView(List<PlusOutletsResponse> models) {
        try {
            ArrayList<String> names = new ArrayList<>();
            for (PlusOutletsResponse model : models) {
                names.add(model.getMerchant().getId()+"");
            }

            if (filterMarkerNames.size() <= 0) {
                filterMarkerNames.add("NULL");
            }

            MapTracker tracker = new MapTracker(context);
            tracker.trackPartnersMapView("Plus! Partners map view", filterMarkerNames.toArray(new String[]{}), names.toArray(new String[]{}),"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Turns each outlet into a pin: the outlet's coordinates and name, a two-line address joined
     * by a newline, distance, id and selection flag, plus the merchant's logo. The full response
     * is kept as the payload, which `OnItemCLick` and `openDirections` cast back to
     * `PlusOutletsResponse`.
     */
    private ArrayList<CustomMarker> toPartnerMarkers(List<PlusOutletsResponse> list) {
        ArrayList<CustomMarker> markers = new ArrayList<CustomMarker>();
        for (PlusOutletsResponse lst : list) {
            CustomMarker customMarker = new CustomMarker(lst.getOutlet().getGeoX(), lst.getOutlet().getGeoY(), AppConstants.EMPTY_STRING
                    , lst.getOutlet().getOutletName(),
                    lst.getOutlet().getAddressLine1()+"\n"+lst.getOutlet().getAddressLine2(), String.valueOf(lst.getOutlet().getDistance()), String.valueOf(lst.getOutlet().getId()), lst.getMerchant().getMerchantLogoUrl(),lst.getOutlet().getIsSelected());
            customMarker.setPayload(lst);
            markers.add(customMarker);

        }
        return markers;
    }

    /**
     * Stamp-card pins carry no address and are never pre-selected; the payload is cast back to
     * `DiscoverStampCardResponseModel` on tap.
     */
    private ArrayList<CustomMarker> toStampMarkers(List<DiscoverStampCardResponseModel> list) {
        ArrayList<CustomMarker> markers = new ArrayList<CustomMarker>();
        for (DiscoverStampCardResponseModel lst : list) {
            CustomMarker customMarker = new CustomMarker(lst.getGeoX(), lst.getGeoY(), AppConstants.EMPTY_STRING, lst.getStampTitle(),
                    AppConstants.EMPTY_STRING, String.valueOf(lst.getNearestDistance()), String.valueOf(lst.getId()), lst.getStampSmallImgUrl(), false);
            customMarker.setPayload(lst);
            markers.add(customMarker);
        }
        return markers;
    }

    private ArrayList<CustomMarker> toDealMarkers(List<DealsDetailsResponseModel> list) {
        ArrayList<CustomMarker> markers = new ArrayList<CustomMarker>();
        for (DealsDetailsResponseModel lst : list) {
            CustomMarker customMarker = new CustomMarker(lst.getGeoX(), lst.getGeoY(), AppConstants.EMPTY_STRING, lst.getTitle(),
                    AppConstants.EMPTY_STRING, String.valueOf(lst.getNearestDistance()), String.valueOf(lst.getId()), lst.getSmallImgUrl(), false);
            customMarker.setPayload(lst);
            markers.add(customMarker);
        }
        return markers;
    }

    /**
     * Promotion pins have no address, distance or image, only coordinates, title and id.
     */
    private ArrayList<CustomMarker> toPromotionMarkers(List<PromotionMapModel> list) {
        ArrayList<CustomMarker> markers = new ArrayList<CustomMarker>();
        for (PromotionMapModel data : list) {
            CustomMarker customMarker = new CustomMarker(data.getGeoX(),
                    data.getGeoY(), AppConstants.EMPTY_STRING,
                    data.getTitle(), AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING,
                    String.valueOf(data.getId()),AppConstants.EMPTY_STRING, false);
            customMarker.setPayload(data);
            markers.add(customMarker);
        }
        return markers;
    }

    /**
     * Resets all filter state before switching type. Without a fix, the fetch uses 0,0.
     * googleMap.getProjection() is called even when the map is null, which throws before the map is ready.
     */
    public void loadMarkersByType(String name) {
        // Clears every piece of filter state, both the list shared through `AppState` and this
        // fragment's lists and flags, so the new kind starts unfiltered and an empty result shows
        // no error.
        AppState.getInstance().setFilterItems(new ArrayList<FilterItemsModel>());
        filterCountText.setVisibility(View.INVISIBLE);
        filterItems.clear();
        filterMarkerIds.clear();
        filterMarkerNames.clear();
        filterApplied = false;
        searchingThisArea = false;
        // Names are matched ignoring case; a name other than the three listed only resets the
        // filter state.
        if (name.equalsIgnoreCase("Stamp cards")) {
            if (googleMap != null)
                googleMap.clear();

            markerSource = "marker_stamp";
            // A fresh empty list is sent here, while the deal and promotion branches send
            // `filterMarkerIds`, which was emptied above, so all three fetch unfiltered.
            ArrayList<Integer> activeList = new ArrayList<>();
            if (getCurrentLocation() != null) {
                // Longitude is passed before latitude, matching the presenter's parameter order
                // used in `fetchMarkers`.
                markerManager.fetchStampCards(context, activeList, AppConstants.EMPTY_STRING, 0,
                        getCurrentLocation().getLongitude(), getCurrentLocation().getLatitude(), googleMap.getProjection().getVisibleRegion());

            } else {
                markerManager.fetchStampCards(context, activeList, AppConstants.EMPTY_STRING, 0,
                        0.0, 0.0, googleMap.getProjection().getVisibleRegion());

            }
        } else if (name.equalsIgnoreCase("Deals")) {
            if (googleMap != null)
                googleMap.clear();
            markerSource = "marker_deal";
            if (getCurrentLocation() != null) {
                markerManager.fetchDeals(context, filterMarkerIds, AppConstants.EMPTY_STRING, 0,
                        getCurrentLocation().getLongitude(), getCurrentLocation().getLatitude(), googleMap.getProjection().getVisibleRegion());
            } else {
                markerManager.fetchDeals(context, filterMarkerIds, AppConstants.EMPTY_STRING, 0,
                        0.0, 0.0, googleMap.getProjection().getVisibleRegion());

            }
        } else if (name.equalsIgnoreCase("Promotions")) {
            if (googleMap != null)
                googleMap.clear();
            markerSource = "marker_promotion";
            if (getCurrentLocation() != null) {
                markerManager.fetchPromotions(context, filterMarkerIds, AppConstants.EMPTY_STRING, 0,
                        getCurrentLocation().getLongitude(), getCurrentLocation().getLatitude(), googleMap.getProjection().getVisibleRegion());
            } else {
                markerManager.fetchPromotions(context, filterMarkerIds, AppConstants.EMPTY_STRING, 0,
                        0.0, 0.0, googleMap.getProjection().getVisibleRegion());

            }
        }
    }


    @Override
    public void showError(String error) {

    }

    /**
     * When the flag is true, the request is recorded in `failedRequest` and the map, navigation
     * bar and info sheet are replaced by the loading overlay. When it is false, both overlays are
     * hidden and those three views are shown again.
     */
    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean hasConnection) {
        if (hasConnection) {
            failedRequest = request;
            mapContainer.setVisibility(View.GONE);
            navigationLayout.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
            mapLoadingHolder.containerView.setVisibility(View.VISIBLE);
        } else {
            if (networkErrorHolder != null) {
                networkErrorHolder.containerLayout.setVisibility(View.GONE);
            }
            if(mapLoadingHolder!=null){
                mapLoadingHolder.containerView.setVisibility(View.GONE);
            }
            mapContainer.setVisibility(View.VISIBLE);
            navigationLayout.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the map, turns off the map toolbar and clears anything drawn earlier. It then centers
     * on the user and starts the first delayed fetch.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        // On the "all_outlets" screen, camera moves are not listened to, so panning there neither
        // collapses the sheet nor offers the search button.
        if(triggeredScreen!=null && !triggeredScreen.equalsIgnoreCase(AppConstants.EMPTY_STRING) &&
                triggeredScreen.equalsIgnoreCase("all_outlets")){
            this.googleMap.setOnCameraMoveStartedListener((com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener)null);
        }else{
            this.googleMap.setOnCameraMoveStartedListener((com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener) this);
        }

        myLocationMarker = null;
        outerCircle = null;
        innerCircle = null;
        if (googleMap != null)
            googleMap.clear();
        centerOnUserLocation();
        // Chooses the fetch point: the current location if known, otherwise the coordinates from
        // `AppUtils` when their latitude is positive. If neither applies, it stays 0.0, 0.0.
        double currentLat = 0.0, currentLong = 0.0;
        if (getCurrentLocation() != null) {
            currentLat = getCurrentLocation().getLatitude();
            currentLong = getCurrentLocation().getLongitude();
        }else{
            if(AppUtils.getLatitude(context)>0){
                currentLat = AppUtils.getLatitude(context);
                currentLong = AppUtils.getLongitude(context);
            }
        }
        searchAroundLocation(currentLat,currentLong, filterMarkerIds);
        // Preloaded pins go on immediately. For a source that `fetchMarkers` fetches, the later
        // `show*` callback runs `resetMap` and removes them; in partner mode nothing is fetched,
        // so they stay.
        if (customMarkers != null && customMarkers.size()>0) {
            markerManager.addMarkers(customMarkers, googleMap, markerSource);
        }
    }

    /**
     * Shows the network-error overlay when disconnected and hides it when connected, and only when
     * the result is for this fragment.
     */
    @Override
    public void onFragmentResult(boolean isConnected, Fragment fragment) {
        if (fragment instanceof DiscoverMapFragment) {
            if (networkErrorHolder != null) {
                networkErrorHolder.containerLayout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
            }
        }
    }
}
