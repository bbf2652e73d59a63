/*
 * Shows merchant content as clustered pins on a Google Map and handles taps on them, for partner
 * outlets, deals, stamp cards and promotions, with the kind chosen by the markerType string that
 * addMarkers stores. The fetch methods send a request through TribeServiceApi with this presenter
 * as the callback, and onResponse passes the decoded lists to the view's show methods. addMarkers
 * builds a new cluster manager and renderer for a given CustomMarker list, registers this
 * presenter for cluster, item and map clicks, and zooms to fit. Tapping an item or cluster resets
 * the previous pin, draws a larger Glide-loaded pin and fills the fragment's bottom-sheet list,
 * which also triggers analytics. Because clusterManager, clusterRenderer and googleMap are set
 * only in addMarkers, it has to run before any click handler or icon update can work.
 */
package com.priralin.plus.discover.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.VisibleRegion;
import com.priralin.plus.analytics.MapTracker;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.LoadingCallback;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.cluster.ClusterRenderer;
import com.priralin.plus.cluster.DirectionsDrawer;
import com.priralin.plus.cluster.manager.ClusterAlgorithm;
import com.priralin.plus.cluster.manager.ClusterCollection;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.CustomMarker;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.model.discover.responsemodel.Outlets;
import com.priralin.plus.model.discover.responsemodel.PlusMapMarkerResponse;
import com.priralin.plus.model.discover.responsemodel.PlusOutletsResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionMapModel;
import com.priralin.plus.model.discover.responsemodel.PromotionMapResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampCardResponseBaseModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.discover.contract.MapContract;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.view.discover.account.DiscoverMapFragment;
import com.priralin.plus.view.discover.activity.GoogleMapActivity;
import com.priralin.plus.view.discover.adapter.MapMarkerAdapter;
import com.priralin.plus.widget.AnchorBottomSheetBehavior;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMapPresenter extends BasePresenter<MapContract.MapView2> implements GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, ClusterAlgorithm.OnClusterClickListener<CustomMarker>,
        ClusterAlgorithm.OnClusterItemClickListener<CustomMarker>,
        DirectionsDrawer.RouteListener, LoadingCallback, ValueListener {

    /**
     * Large marker added by addMarker when updateLast is true; deselectMarker and
     * restorePreviousMarker later replace it with a small pin.
     */
    public Marker lastSelectedMarker;
    /**
     * Route line stored by onRouteDrawn; it is removed before a new route is drawn in
     * selectPendingMarker and whenever deselectMarker finds the item.
     */
    private Polyline routePolyline;
    private static final String TAG = GoogleMapPresenter.class.getSimpleName();
    private Context context;
    private Activity activity;
    private DiscoverMapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Stays null until addMarkers runs, which is why clearMarkers and onResponse check it before
     * use.
     */
    private ClusterAlgorithm<CustomMarker> clusterManager;
    private ClusterRenderer clusterRenderer;
    /**
     * Size keys compared without case by createMarkerView; any other string, such as TAG passed by
     * updateMarkerIcon, falls into the small-pin layout branch.
     */
    private String smallSize = "small";
    private String largeSize = "large";
    /**
     * Holds the same list object passed to addMarkers, not a copy; findMarkerById and
     * buildMarkerPositions search it, so changes the caller makes to that list show up here.
     */
    private ArrayList<CustomMarker> markers = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Records only items whose pin was added in addMarker's load-failure path, so that path adds
     * at most one fallback marker per item until the entry is removed again.
     */
    private ArrayList<CustomMarker> renderedMarkers = new ArrayList<>();
    /**
     * Map marker last passed to onMarkerClick; selectPendingMarker reads its snippet and position.
     */
    public Marker selectedMarker;
    /**
     * Marker whose icon the loadPinIcon callbacks replace. Those callbacks read this field when
     * the image arrives rather than when the load starts, so a later updateMarkerIcon call can
     * redirect a load that is still in flight.
     */
    private Marker activeMarker;
    /**
     * An empty screen name makes addMarkers cluster at once; the value must not be null, because
     * isEmpty is called on it.
     */
    private String trackingScreen;
    /**
     * Passed with pinDetail to view.showPinDetail when a collect request returns code 0000.
     */
    private int pinPosition;
    /**
     * Item from the last onClusterItemClick; updateMarkerIcon uses it to put that item's pin back
     * to its default look.
     */
    private CustomMarker selectedItem;
    private String pinDetail;
    /**
     * Stays "marker_partener" until addMarkers sets the map type.
     */
    private String markerType = "marker_partener";
    /**
     * Message shown through showNearby when a stamp collect request returns code 7032.
     */
    private String pendingMessage;
    private Outlets selectedOutlet = null;
    /**
     * Backing list of the bottom-sheet adapter, rebuilt by showMarkerList and exposed by
     * getMarkers.
     */
    private List<CustomMarker> outletMarkers;
    /**
     * Overwritten by every createMarkerView call, so these fields point to the parts of the most
     * recently inflated pin view only.
     */
    private FrameLayout mapFrame;
    private ImageView itemImage;
    private String sourceName;
    /**
     * Header text and address last passed to showHeader; the partner card branch of showMarkerList
     * leaves them unchanged.
     */
    public String markerTitle = "";
    public String markerAddress = "";

    /**
     * Takes every item off the cluster manager and redraws, which removes their markers.
     */
    public void clearMarkers() {
        // Before addMarkers has created a cluster manager, this call does nothing.
        if (clusterManager != null) {
            clusterManager.clearItems();
            clusterManager.cluster();
        }
    }

    /**
     * Only stores the collaborators; nothing touches the map until addMarkers. sourceName is fixed
     * here and later handed to MapMarkerAdapter.
     */
    public GoogleMapPresenter(Context context, Activity activity, DiscoverMapFragment mapFragment,
                              ItemClickListener listener, String screen) {
        this.context = context;
        this.activity = activity;
        this.mapFragment = mapFragment;
        this.listener = listener;
        this.trackingScreen = screen;
        this.sourceName = "GoogleMapFragment";
    }

    /**
     * Linear, case-insensitive search of markers by id that returns the first match or null. Map
     * markers carry the item id as their snippet, set in addMarker, which is how a tapped marker
     * is mapped back to its item.
     */
    private CustomMarker findMarkerById(String markerId) {
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i).getId().equalsIgnoreCase(markerId)) {
                return markers.get(i);
            }
        }
        return null;
    }

    /**
     * Redraws activeMarker's icon, not a marker passed in. For deal, stamp and promotion maps it
     * loads the bundled drawable idUrl; for other types it loads url. The image is fitted into a
     * square target of size dp, placed in the inflated pin view, rendered to a bitmap and set as
     * the icon. If the load fails, a fixed drawable is used instead.
     */
    private void loadPinIcon(int size, View view, ImageView itemImage, String url, int idUrl) {
        if (markerType.equalsIgnoreCase("marker_deal") || (markerType.equalsIgnoreCase("marker_stamp"))
                || markerType.equalsIgnoreCase("marker_promotion")
        ) {
            // The resource id is boxed to Integer so that Glide treats it as a drawable resource,
            // not as a URL string.
            Glide.with(context)
                    .asBitmap()
                    .load(Integer.valueOf(idUrl))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(
                            AppUtils.dpToPx(context, size), AppUtils.dpToPx(context, size)) {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                               Transition<? super Bitmap> transition) {
                            itemImage.setImageBitmap(resource);
                            // The inflated view is never attached to a window, so it has no size
                            // until it is measured and laid out here; without this step the
                            // measured width and height stay zero and Bitmap.createBitmap rejects
                            // them.
                            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                            view.buildDrawingCache();

                            Bitmap bitmap =
                                    Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                                            Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            Drawable drawable = view.getBackground();
                            if (drawable != null) {
                                drawable.draw(canvas);
                            }
                            view.draw(canvas);
                            // A null activeMarker, for example when updateMarkerIcon found no
                            // rendered marker for the item, means the rendered bitmap is simply
                            // dropped.
                            if ((activeMarker != null) && (bitmap != null)) {
                                activeMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Bitmap.createScaledBitmap(
                                    ((BitmapDrawable) context.getDrawable(R.drawable.partner_pin_default)).getBitmap(),
                                    AppUtils.dpToPx(context, 35),
                                    AppUtils.dpToPx(context, 35), false);

                            // Stamp and deal maps fall back to the placeholder pin; a promotion
                            // map reaches the else branch and gets partner_pin_default, and a null
                            // activeMarker stops here with no change.
                            if ((activeMarker != null) && (markerType.equalsIgnoreCase("marker_stamp")
                                    || markerType.equalsIgnoreCase("marker_deal"))) {
                                activeMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_default_placeholder));
                            } else {
                                if (activeMarker == null) {
                                    return;
                                }
                                activeMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.partner_pin_default));
                            }
                        }
                    });
        } else {
            // Partner and search maps load the merchant logo from url; on failure they fall back
            // to the partner_pin_default icon unless markerType has become stamp or deal by the
            // time the load fails.
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(
                            AppUtils.dpToPx(context, size), AppUtils.dpToPx(context, size)) {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                               Transition<? super Bitmap> transition) {
                            itemImage.setImageBitmap(resource);
                            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                            view.buildDrawingCache();

                            Bitmap bitmap =
                                    Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                                            Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            Drawable drawable = view.getBackground();
                            if (drawable != null) {
                                drawable.draw(canvas);
                            }
                            view.draw(canvas);
                            if ((activeMarker != null) && (bitmap != null)) {
                                activeMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Bitmap.createScaledBitmap(
                                    ((BitmapDrawable) context.getDrawable(R.drawable.ic_merchant)).getBitmap(),
                                    AppUtils.dpToPx(context, 35),
                                    AppUtils.dpToPx(context, 35), false);
                            if ((activeMarker != null) && (markerType.equalsIgnoreCase("marker_stamp")
                                    || markerType.equalsIgnoreCase("marker_deal"))) {
                                activeMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_merchant));
                            } else {
                                if (activeMarker == null) {
                                    return;
                                }
                                activeMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.partner_pin_default));
                            }
                        }
                    });
        }
    }

    /**
     * Same rendering path as loadPinIcon, but the icon goes to the marker passed in, which the
     * callbacks capture when the call is made. The marker must not be null, because neither
     * callback checks it. On failure, stamp and deal maps get deal_pin_selected_copy_2 and all
     * other types get partners_pin_selected.
     */
    private void loadPinIconWithMarker(int size, View view, ImageView itemImage, String url, int idUrl,
                                       Marker marker) {
        if (markerType.equalsIgnoreCase("marker_stamp") || markerType.equalsIgnoreCase("marker_deal")
                || markerType.equalsIgnoreCase("marker_promotion")) {
            Glide.with(context)
                    .asBitmap()
                    .load(Integer.valueOf(idUrl))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(
                            AppUtils.dpToPx(context, size), AppUtils.dpToPx(context, size)) {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                               Transition<? super Bitmap> transition) {
                            itemImage.setImageBitmap(resource);
                            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                            view.buildDrawingCache();

                            Bitmap bitmap =
                                    Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                                            Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            Drawable drawable = view.getBackground();
                            if (drawable != null) {
                                drawable.draw(canvas);
                            }
                            view.draw(canvas);
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Bitmap.createScaledBitmap(
                                    ((BitmapDrawable) context.getDrawable(R.drawable.partners_pin_selected)).getBitmap(),
                                    AppUtils.dpToPx(context, 35),
                                    AppUtils.dpToPx(context, 43), false);

                            if (markerType.equalsIgnoreCase("marker_stamp")
                                    || markerType.equalsIgnoreCase("marker_deal")) {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.deal_pin_selected_copy_2));
                            } else {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.partners_pin_selected));
                            }
                        }
                    });
        } else {
            // Reached for partner and search maps, where loadSelectedMarkerIcon passes the
            // merchant logo URL and a zero resource id.
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(
                            AppUtils.dpToPx(context, size), AppUtils.dpToPx(context, size)) {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                               Transition<? super Bitmap> transition) {
                            itemImage.setImageBitmap(resource);
                            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                            view.buildDrawingCache();

                            Bitmap bitmap =
                                    Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                                            Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            Drawable drawable = view.getBackground();
                            if (drawable != null) {
                                drawable.draw(canvas);
                            }
                            view.draw(canvas);
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Bitmap.createScaledBitmap(
                                    ((BitmapDrawable) context.getDrawable(R.drawable.partners_pin_selected)).getBitmap(),
                                    AppUtils.dpToPx(context, 35),
                                    AppUtils.dpToPx(context, 43), false);
                            if (markerType.equalsIgnoreCase("marker_stamp")
                                    || markerType.equalsIgnoreCase("marker_deal")) {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.deal_pin_selected_copy_2));
                            } else {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.partners_pin_selected));
                            }
                        }
                    });
        }
    }

    /**
     * Loads partner outlets around the given point and visible region. The loader shown here is
     * hidden in onResponse or onError, which receive the result under GET_OUTLETS_LIST.
     */
    public void fetchPartners(Context context, ArrayList<Integer> brands, String query, int count, double latitude,
                             double longitude, VisibleRegion bounds) {
        view.showLoading();
        TribeServiceApi.getInstance(context)
                .sendRequest(AppConstants.ApiRequest.GET_OUTLETS_LIST,
                        new JsonFactory(context).buildNearbyRequest(context, brands, query, 0, latitude, longitude, bounds),
                        this, null);
    }

    /**
     * Adds a standalone marker straight to the map, outside the cluster manager. For stamp and
     * deal maps the payload must be of the matching model class, or the cast throws
     * ClassCastException; selectedPin picks the payload's selected icon over its normal pin URL.
     * The image is loaded asynchronously, so the marker appears only when Glide finishes, and two
     * calls may complete in either order.
     */
    public void addMarker(GoogleMap googleMap, CustomMarker item, String size,
                          boolean updateLast, boolean fetchDirection, String markerType, int pinSize, boolean selectedPin) {
        View view = createMarkerView(size, markerType);
        ImageView itemImage = view.findViewById(R.id.cluster_item);
        String url;
        if (markerType.equalsIgnoreCase("marker_stamp")) {
            DiscoverStampCardResponseModel stampCard = (DiscoverStampCardResponseModel) item.getPayload();
            url = selectedPin ? stampCard.getMapSelectedIcon() : stampCard.getPinUrl();
        } else if (markerType.equalsIgnoreCase("marker_deal")) {
            DealsDetailsResponseModel dealCard = (DealsDetailsResponseModel) item.getPayload();
            url = selectedPin ? dealCard.getMapSelectedIcon() : dealCard.getPinUrl();
        } else {
            url = item.getMerchantLogoUrl();
        }
        // The size key is used as the log tag.
        Logger.logInfo(size, "## url" + url);

        // The target asks Glide for a square of pinSize dp; for example, pinSize 41 on a device
        // with density 2 gives an 82 by 82 pixel request.
        Glide.with(context)
                .asBitmap()
                .load(url)

                .into(new SimpleTarget<Bitmap>(
                        AppUtils.dpToPx(context, pinSize), AppUtils.dpToPx(context, pinSize)) {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                           Transition<? super Bitmap> transition) {
                        itemImage.setImageBitmap(resource);
                        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        view.buildDrawingCache();

                        Bitmap bitmap =
                                Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                                        Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                        Drawable drawable = view.getBackground();
                        if (drawable != null) {
                            drawable.draw(canvas);
                        }
                        view.draw(canvas);

                        try {
                            // A null coordinate means no marker and no fallback; the item stays
                            // off the map with nothing logged.
                            if (item.getLongitute() != null && item.getLatitute() != null) {
                                // A non-numeric coordinate throws NumberFormatException here,
                                // before addMarker is called, and the catch below then drops the
                                // marker.
                                Double.valueOf(Double.parseDouble(item.getLatitute()));
                                Double.valueOf(Double.parseDouble(item.getLongitute()));
                                item.getTitle();
                                // The item id stored as the snippet is the key that findMarkerById
                                // and findRenderedMarker later use to get back from a tapped
                                // marker to its item.
                                Marker marker = googleMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.parseDouble(item.getLatitute()),
                                                Double.parseDouble(item.getLongitute())))
                                        .title("")
                                        .snippet(item.getId())
                                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                                marker.setTag(item);
                                if (updateLast) {
                                    lastSelectedMarker = marker;
                                }
                                if (fetchDirection) {
                                    // The no-argument Handler uses the current thread's Looper;
                                    // the 500 ms delay runs the route and info display later, and
                                    // only if a current location exists by then.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (GoogleMapPresenter.this.view.getCurrentLocation() != null) {
                                                drawRoute(context,
                                                        new LatLng(GoogleMapPresenter.this.view.getCurrentLocation().getLatitude(),
                                                                GoogleMapPresenter.this.view.getCurrentLocation().getLongitude()),
                                                        new LatLng(Double.parseDouble(item.getLatitute()),
                                                                Double.parseDouble(item.getLongitute())), marker);
                                                GoogleMapPresenter.this.view.showMarkerInfo((CustomMarker) marker.getTag(),
                                                        GoogleMapPresenter.this.markerType);
                                            }
                                        }
                                    }, 500);
                                }

                            }
                        } catch (Exception e) {
                            // Any exception here, such as a parse error or an unexpected payload,
                            // is swallowed, so the pin silently does not appear.
                            e.getMessage();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        // The fallback path skips items already in renderedMarkers, so two failed
                        // loads for the same item add one marker. Small pins also need both
                        // coordinate strings non-empty and use ic_merchant; large pins use
                        // partners_pin_selected.
                        if (size.equalsIgnoreCase(smallSize)) {
                            if (renderedMarkers.contains(item)) {
                                return;
                            }
                            if ((item.getLongitute().equalsIgnoreCase("") || item.getLatitute().equalsIgnoreCase(""))) {
                                return;
                            }
                            Marker marker = googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(item.getLatitute()),
                                            Double.parseDouble(item.getLongitute())))
                                    .title("")
                                    .snippet(item.getId())
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_merchant)));

                            marker.setTag(item);
                            if (updateLast) {
                                lastSelectedMarker = marker;
                            }
                        } else {
                            if (renderedMarkers.contains(item)) {
                                return;
                            }
                            Marker marker = googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(item.getLatitute()),
                                            Double.parseDouble(item.getLongitute())))
                                    .title("")
                                    .snippet(item.getId())
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.partners_pin_selected)));
                            marker.setTag(item);
                            if (updateLast) {
                                lastSelectedMarker = marker;
                            }
                        }
                        // Reached only when a fallback marker was actually added, since the early
                        // returns above skip it.
                        renderedMarkers.add(item);
                    }
                });
    }

    /**
     * Only hides the loader; routePolyline keeps whatever route was drawn before.
     */
    @Override
    public void onNoRoute() {
        view.hideLoading();

    }

    @Override
    public void onCallCancelled() {

    }

    /**
     * Inflates a fresh pin view with no parent and sizes it by size key and type. With the large
     * key, stamp, deal or promotion pins get a 47 by 53 dp image; other types get a 24 dp image
     * with a 10 dp bottom margin inside the selected partner background. With any other key,
     * content pins get a 40 dp image, and partner pins get a 40 dp frame, a 21 dp image and the
     * default partner background.
     */
    public View createMarkerView(String size, String markerType) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.cluster_item_view, null);
        mapFrame = view.findViewById(R.id.mapFrameLayout);
        itemImage = view.findViewById(R.id.cluster_item);
        // The stamp type is read from the argument, deal and promotion from the current map type
        if (size.equalsIgnoreCase(largeSize)) {
            // The width and height are written into the existing LayoutParams object; since the
            // view is measured only later in the Glide callback, the new sizes take effect then.
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) itemImage.getLayoutParams();

            if (markerType.equalsIgnoreCase("marker_stamp")
                    || this.markerType.equalsIgnoreCase("marker_deal") || this.markerType.equalsIgnoreCase("marker_promotion")) {
                itemImage.getLayoutParams().width = AppUtils.dpToPx(context, 47);
                itemImage.getLayoutParams().height = AppUtils.dpToPx(context, 53);
            } else {
                itemImage.getLayoutParams().width = AppUtils.dpToPx(context, 24);
                itemImage.getLayoutParams().height = AppUtils.dpToPx(context, 24);
                frameParams.setMargins(0, 0, 0, AppUtils.dpToPx(context, 10));
                itemImage.setLayoutParams(frameParams);
                mapFrame.setBackground(context.getResources().getDrawable(R.drawable.partners_pin_selected));
            }
        } else {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) itemImage.getLayoutParams();

            if (markerType.equalsIgnoreCase("marker_stamp")
                    || this.markerType.equalsIgnoreCase("marker_deal") || this.markerType.equalsIgnoreCase("marker_promotion")) {
                itemImage.getLayoutParams().width = AppUtils.dpToPx(context, 40);
                itemImage.getLayoutParams().height = AppUtils.dpToPx(context, 40);
            } else {
                // Replaces the frame's own layout parameters so the small partner pin is a fixed
                // 40 by 40 dp square.
                mapFrame.setLayoutParams(new FrameLayout.LayoutParams(AppUtils.dpToPx(context, 40),
                        AppUtils.dpToPx(context, 40)));
                frameParams.setMargins(0, 0, 0, AppUtils.dpToPx(context, 2));
                itemImage.setLayoutParams(frameParams);
                itemImage.getLayoutParams().width = AppUtils.dpToPx(context, 21);
                itemImage.getLayoutParams().height = AppUtils.dpToPx(context, 21);
                mapFrame.setBackground(context.getResources().getDrawable(R.drawable.partner_pin_default));
            }
        }
        return view;
    }

    /**
     * A tap on empty map resets the map padding, puts the selected item back to its normal pin
     * size, and clears the message. Partner maps pass size 20.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mapFragment.mapContainer.setPadding(0, 0, 0, 0);
        int size;
        // Stamps and deals are restored at 30 dp; every other type, including promotions, gets 20,
        // so both remaining branches give the same value.
        if (markerType.equalsIgnoreCase("marker_stamp")
                || markerType.equalsIgnoreCase("marker_deal")
        ) {
            size = 30;
        } else if (markerType.equalsIgnoreCase("marker_partener")) {
            size = 20;
        } else {
            size = 20;
        }

        updateMarkerIcon(markerType, size);
        view.showMessage("");
    }

    /**
     * Shows the loader and starts a route from the view's current location to the marker's
     * position; onRouteDrawn or onNoRoute hide the loader again. Any exception, such as a null
     * current location, hides the loader, logs the message and calls restorePreviousMarker, which
     * shrinks the last large pin unless it sits at the marker's position.
     */
    private void drawRoute(Context context, LatLng origin, LatLng destination, Marker marker) {
        try {
            view.showLoading();
            Logger.logInfo(TAG, "origin lat" + view.getCurrentLocation().getLatitude() +
                    "  origin long :" + view.getCurrentLocation().getLongitude() + " destpos :" + marker.getPosition().longitude);
            DirectionsDrawer drawer = new DirectionsDrawer(context, googleMap,
                    new LatLng(view.getCurrentLocation().getLatitude(),
                            view.getCurrentLocation().getLongitude()), marker.getPosition(), null);
            // The listener is attached after the DirectionsDrawer is constructed, so results come
            // back through onRouteDrawn or onNoRoute.
            drawer.setListener(this);
        } catch (Exception e) {
            view.hideLoading();
            Logger.logInfo(TAG, e.getMessage());
            restorePreviousMarker(marker);
        }
    }

    /**
     * Loads the enlarged selected icon onto source. The payload casts for stamp and deal run even
     * though the URL they yield is then replaced, so a payload of the wrong class still throws.
     */
    private void loadSelectedMarkerIcon(CustomMarker item, String markerType, String size,
                                        boolean isLargePin, int largePinSize, Marker source) {
        View view = createMarkerView(size, markerType);
        ImageView itemImage = view.findViewById(R.id.cluster_item);
        String url;
        if (markerType.equalsIgnoreCase("marker_stamp")) {
            DiscoverStampCardResponseModel stampCard = (DiscoverStampCardResponseModel) item.getPayload();
            url = isLargePin ? stampCard.getMapSelectedIcon() : stampCard.getPinUrl();
        } else if (markerType.equalsIgnoreCase("marker_deal")) {
            DealsDetailsResponseModel dealCard = (DealsDetailsResponseModel) item.getPayload();
            url = isLargePin ? dealCard.getMapSelectedIcon() : dealCard.getPinUrl();
        } else {
            url = item.getMerchantLogoUrl();
        }

        // Stamp, deal and promotion maps always use a bundled selected drawable with an empty URL;
        // partner maps keep the merchant logo URL and a zero resource id, which
        // loadPinIconWithMarker ignores on that branch.
        int defaultImage = 0;
        if (markerType.equalsIgnoreCase("marker_stamp")) {
            url = "";
            defaultImage = R.drawable.stamp_pin_selected;
        } else if (markerType.equalsIgnoreCase("marker_deal")) {
            defaultImage = R.drawable.deal_pin_selected;
            url = "";
        } else if (markerType.equalsIgnoreCase("marker_promotion")) {
            defaultImage = R.drawable.promo_selected;
            url = "";
        }

        loadPinIconWithMarker(largePinSize, view, itemImage, url, defaultImage, source);
    }

    /**
     * Puts the previously selected item back to its default pin through loadPinIcon. The TAG size
     * key selects the small layout. Nothing happens while selectedItem is null, and any exception,
     * such as a null renderer before addMarkers, is printed and ignored.
     */
    private void updateMarkerIcon(String markerType, int size) {
        View view = createMarkerView(TAG, markerType);
        ImageView itemImage = view.findViewById(R.id.cluster_item);
        try {
            if (selectedItem != null) {
                // activeMarker is refreshed from the renderer for the current selection, so
                // loadPinIcon's callbacks change this item's rendered marker.
                activeMarker = clusterRenderer.getMarker(selectedItem);
                if (markerType.equalsIgnoreCase("marker_stamp")) {
                    ((DiscoverStampCardResponseModel) selectedItem.getPayload()).getPinUrl();
                    loadPinIcon(size, view, itemImage, "", R.drawable.stamp_card_pin_default);
                } else if (markerType.equalsIgnoreCase("marker_deal")) {
                    ((DealsDetailsResponseModel) selectedItem.getPayload()).getPinUrl();
                    loadPinIcon(size, view, itemImage, "", R.drawable.deals_pin_default);
                } else if (markerType.equalsIgnoreCase("marker_promotion")) {
                    loadPinIcon(size, view, itemImage, "", R.drawable.promo_pin_default);
                } else {
                    loadPinIcon(size, view, itemImage, selectedItem.getMerchantLogoUrl(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as fetchPartners, for deals under GET_SELL_ALL_MARKER_DEALS, built with the geo
     * promotions request body.
     */
    public void fetchDeals(Context context, ArrayList<Integer> brands, String query, int count, double latitude,
                                  double longitude, VisibleRegion bounds) {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_SELL_ALL_MARKER_DEALS,
                new JsonFactory(context).buildGeoPromotionsRequest(context, brands, query, 0, latitude, longitude, bounds),
                this,null);
    }

    /**
     * The loader was shown by drawRoute; the stored polyline is what selectPendingMarker and
     * deselectMarker later remove.
     */
    @Override
    public void onRouteDrawn(Polyline polyline) {
        view.hideLoading();
        routePolyline = polyline;
    }

    /**
     * Stores the map, list and type, then replaces any earlier cluster manager and renderer with
     * new ones. Stamp, deal and promotion maps get a renderer for that type at size 35; any other
     * type, including partner_search, gets the partner renderer at size 20, while the markerType
     * field keeps the value passed in, which showMarkerList checks.
     */
    public void addMarkers(ArrayList<CustomMarker> markersList, GoogleMap map,
                         String markerType) {
        this.googleMap = map;
        this.markers = markersList;
        this.markerType = markerType;
        clusterManager = new ClusterAlgorithm<>(context, googleMap);
        if (markerType.equalsIgnoreCase("marker_stamp")
                || markerType.equalsIgnoreCase("marker_deal")
                || markerType.equalsIgnoreCase("marker_promotion")
        ) {
            clusterRenderer = new ClusterRenderer(context, googleMap, clusterManager, markerType, 35);
        } else {
            clusterRenderer = new ClusterRenderer(context, googleMap, clusterManager, "marker_partener", 20);
        }
        clusterManager.setRenderer(clusterRenderer);
        // The camera-idle and marker-click listeners of the map are handed to the cluster manager,
        // which replaces any listener set earlier; map clicks come to this presenter.
        googleMap.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) clusterManager);
        googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) clusterManager);
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        googleMap.setOnMapClickListener((GoogleMap.OnMapClickListener) this);
        // Items with a null or empty latitude or longitude are left out of clustering, but they
        // stay in markers.
        if (markersList != null && markersList.size() > 0) {
            for (int i = 0; i < markersList.size(); i++) {
                if ((markersList.get(i).getLatitute() != null)
                        && (markersList.get(i).getLongitute() != null)
                        && !markersList.get(i).getLatitute().equalsIgnoreCase("")
                        && !markersList.get(i).getLongitute().equalsIgnoreCase("")) {
                    clusterManager.addItem(markersList.get(i));
                }
            }
        }

        // Cluster right away only when no screen name was given
        if (trackingScreen.isEmpty() || trackingScreen.equalsIgnoreCase("")) {
            clusterManager.cluster();
        }

        // Fits the camera to the valid item positions plus the user's location; see
        // buildMarkerPositions for where that location comes from.
        zoomToFit(buildMarkerPositions(), 1);
    }

    /**
     * On API 23 and above the location permissions must be granted; otherwise they are requested
     * with code 303. Below that, GPS must be on. Returning false lets the map run its default
     * marker behaviour. The activity must be a HeroActivity or a GoogleMapActivity, or the cast
     * throws.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasPermissions(context, AppConstants.LOCATION_PERMISSIONS)) {
                PermissionUtils.requestPermissions(activity, AppConstants.LOCATION_PERMISSIONS,
                        303);
                return false;
            }
        } else {
            if (!AppUtils.isGpsEnabled(context)) {
                AppUtils.checkLocationSettings(context, activity,
                        (activity instanceof HeroActivity) ? (HeroActivity) activity : (GoogleMapActivity) activity,
                        303);
                return false;
            }
        }
        view.hideSearchAreaButton();
        // The result is true only when the tapped marker is the fragment's my-location marker.
        return selectPendingMarker();
    }

    /**
     * Above zoom 18 the cluster's items are listed in the bottom sheet after the previous
     * selection's pin is reset; at 18 or below the camera zooms to fit the cluster with 100 px
     * padding. Returns true in every case, so the map's default handling never runs.
     */
    @Override
    public boolean onClusterClick(ClusterCollection<CustomMarker> cluster) {

        try {
            int size;
            if (markerType.equalsIgnoreCase("marker_stamp")
                    || markerType.equalsIgnoreCase("marker_deal")
                    || markerType.equalsIgnoreCase("marker_promotion")
            ) {
                size = 30;
            } else {
                size = 19;
            }
            // The cast truncates: a zoom of 18.7 becomes 18 and still zooms in, while 19.0 lists
            // the items.
            int zoomLevel = (int) googleMap.getCameraPosition().zoom;
            if (zoomLevel > 18) {
                updateMarkerIcon(markerType, size);
                if (cluster != null && cluster.getSize() > 0) {
                    // Wrapping the item collection in a singleton list and taking element 0
                    // returns that same collection, so the cast works only if getItems returns a
                    // List.
                    showMarkerList((List<CustomMarker>) Collections.singletonList(cluster.getItems()).get(0));
                }
            } else {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                if (cluster != null && cluster.getSize() > 0) {
                    for (CustomMarker item : cluster.getItems()) {
                        LatLng location = null;
                        if ((item.getLatitute() != null)
                                && !item.getLatitute().equalsIgnoreCase("")
                                && (item.getLongitute() != null)
                                && !item.getLongitute().equalsIgnoreCase("")) {
                            location = new LatLng((Double.parseDouble(item.getLatitute())),
                                    (Double.parseDouble(item.getLongitute())));
                        }
                        builder.include(location);
                    }
                }
                // An empty builder makes build throw IllegalStateException, which the catch below
                // logs, leaving the camera where it is.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
            }
        } catch (Exception x) {
            Logger.logInfo(TAG, x.getMessage());
        }
        return true;
    }

    /**
     * Resets the old selection first, because updateMarkerIcon reads selectedItem before it is
     * reassigned. Content pins reset at 35 and are drawn selected at 40; partner pins reset at 21
     * and are selected at 25. The tapped item then appears alone in the bottom sheet, and true is
     * returned so the map does nothing more.
     */
    @Override
    public boolean onClusterItemClick(CustomMarker item) {
        try {
            if (markerType.equalsIgnoreCase("marker_deal") || markerType.equalsIgnoreCase("marker_stamp")
                    || markerType.equalsIgnoreCase("marker_promotion")) {
                updateMarkerIcon(markerType, 35);
            } else {
                updateMarkerIcon(markerType, 21);
            }
            Marker source = clusterRenderer.getMarker(item);
            selectedItem = item;

            int pinSize;
            if (markerType.equalsIgnoreCase("marker_deal") || markerType.equalsIgnoreCase("marker_stamp")
                    || markerType.equalsIgnoreCase("marker_promotion")) {
                pinSize = 40;
            } else {
                pinSize = 25;
            }
            loadSelectedMarkerIcon(item, markerType, largeSize, true, pinSize, source);
            List<CustomMarker> outlets = new ArrayList<>();
            outlets.add(item);
            showMarkerList(outlets);
        } catch (Exception x) {
            Logger.logInfo(TAG, x.getMessage());
        }
        return true;
    }

    /**
     * With GPS on and a known location, shrinks the last selected pin, removes the tapped marker,
     * shows its info, re-adds it as a large marker that becomes lastSelectedMarker once its image
     * loads, and draws a new route. With GPS off, it asks the user to change location settings.
     */
    public boolean selectPendingMarker() {
        if (AppUtils.isGpsEnabled(context)) {
            if (mapFragment.myLocationMarker != null && mapFragment.myLocationMarker.equals(selectedMarker)) {
                return true;
            }
            if (view.getCurrentLocation() != null) {
                Logger.logInfo(TAG, "selected marker :" + selectedMarker.getPosition().latitude + "long : " + selectedMarker.getPosition().longitude);
                if (lastSelectedMarker != null) {
                    deselectMarker(lastSelectedMarker);
                }
                CustomMarker clusterItem = findMarkerById(selectedMarker.getSnippet());
                // The tapped small marker is removed so that the large one added below takes its
                // place.
                selectedMarker.remove();
                // When no rendered entry matches, remove receives null and the list is unchanged.
                renderedMarkers.remove(findRenderedMarker(selectedMarker.getSnippet()));
                view.showMarkerInfo(clusterItem, markerType);
                // When the item is found, it is re-added as a large marker: size 41 for stamps and
                // deals, and 20 otherwise.
                if (clusterItem != null) {
                    if (markerType.equalsIgnoreCase("marker_stamp")) {
                        addMarker(googleMap, clusterItem, largeSize, true, false, markerType, 41, true);
                    } else {
                    addMarker(googleMap, clusterItem, largeSize, true, false, markerType,
                            markerType.equalsIgnoreCase("marker_deal") ? 41 : 20, true);
                    }
                }
                // The old route is cleared before drawRoute so that only one route line stays on
                // the map.
                if (routePolyline != null) {
                    routePolyline.remove();
                }
                if (view.getCurrentLocation() != null) {
                    drawRoute(context, new LatLng(view.getCurrentLocation().getLatitude(),
                            view.getCurrentLocation().getLongitude()), selectedMarker.getPosition(), selectedMarker);
                } else {
                    Logger.logError(TAG, view.getCurrentLocation().toString());
                }
            }
        } else {
            AppUtils.checkLocationSettings(context, activity,
                    (activity instanceof HeroActivity) ? (HeroActivity) activity : (GoogleMapActivity) activity,
                    303);
        }
        return false;
    }

    /**
     * Shrinks the last large pin back to normal and clears the message; lastSelectedMarker still
     * refers to the removed marker afterwards.
     */
    public void clearSelection() {
        if (lastSelectedMarker != null) {
            deselectMarker(lastSelectedMarker);
        }
        view.showMessage("");
    }

    /**
     * Screen width and height are passed explicitly so the bounds update does not depend on the
     * map having been laid out; the padding is 100 dp. An empty list leaves the camera unchanged.
     */
    private void zoomToFit(List<LatLng> markers, int size) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (markers != null && markers.size() > 0) {
            for (LatLng item : markers) {
                builder.include(item);
            }
        }

        if (markers.size() > 0) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels,
                    AppUtils.dpToPx(context, 100)));
        }
    }

    /**
     * Same flow as fetchPartners, for stamp cards under GET_SEE_ALL_STAMP_MARKER.
     */
    public void fetchStampCards(Context context, ArrayList<Integer> brands, String query, int count, double latitude,
                                  double longitude, VisibleRegion bounds) {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_SEE_ALL_STAMP_MARKER,
                new JsonFactory(context).buildNearbyLocationRequest(context, brands, query, 0, latitude, longitude, bounds),
                this,null);
    }

    /**
     * Every response is cast to BaseResponseModel first, and code N000 stops all handling after
     * the loader and button state are reset. For the four map requests, code 0000 with a body
     * clears the cluster items, hands the lists to the view and returns; anything else breaks out
     * to the error layout below. Collect requests show a dialog or message and return.
     */
    @Override
    public void onResponse(AppConstants.ApiRequest request, Object response) {
        view.hideLoading();
        view.showButtonState(request, false);
        if ((response != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("N000"))) {
            return;
        }
        switch (request) {
            case GET_OUTLETS_LIST:
                if (response != null) {
                    PlusMapMarkerResponse outletResponse = (PlusMapMarkerResponse) response;
                    if (outletResponse.getResponse() != null &&
                            outletResponse.getCode().equalsIgnoreCase("0000") ) {
                        List<PlusOutletsResponse> outlets = outletResponse.getResponse().getOutlets();
                        List<FilterItemsModel> locations = outletResponse.getResponse().getFilter();
                        if (clusterManager != null) {
                            clusterManager.clearItems();
                        }
                        ((MapContract.MapView2)view).showOutlets(outlets, locations);
                        return;
                    }
                }
                break;

            case GET_SELL_ALL_MARKER_DEALS:
                if(response != null) {
                    DealsDetailsResponseBaseModel dealsResponse = (DealsDetailsResponseBaseModel) response;
                    if (dealsResponse.getResponse() != null && dealsResponse.getCode().equalsIgnoreCase("0000")) {
                        mapFragment.mapErrorLayout.setVisibility(View.GONE);
                        if (clusterManager != null) {
                            clusterManager.clearItems();
                        }
                        ((MapContract.MapView2)view).showDeals(dealsResponse.getResponse().getDeals(),
                                dealsResponse.getResponse().getFilter());
                        return;
                    }
                }
                break;
                
            case GET_SEE_ALL_STAMP_MARKER:
                if(response != null) {
                    StampCardResponseBaseModel stampResponse = (StampCardResponseBaseModel) response;
                    if (stampResponse.getResponse() != null &&
                            stampResponse.getCode().equalsIgnoreCase("0000")) {
                        mapFragment.mapErrorLayout.setVisibility(View.GONE);
                        if (clusterManager != null) {
                            clusterManager.clearItems();
                        }

                        ((MapContract.MapView2)view).showStampCards(stampResponse.getResponse().getStamps(),
                                stampResponse.getResponse().getFilter());
                        return;
                    }
                }
                break;
                
            case GET_SEE_ALL_PROMOTION_MARKER:
                if(response != null) {
                    PromotionMapResponseModel responseModel = (PromotionMapResponseModel) response;
                    if (responseModel.getResponse() != null &&
                            responseModel.getCode().equalsIgnoreCase("0000")) {
                        mapFragment.mapErrorLayout.setVisibility(View.GONE);

                        if (clusterManager != null) {
                            clusterManager.clearItems();
                        }

                        ((MapContract.MapView2)view).showPromotions(responseModel.getResponse().getPromotions(),
                                responseModel.getResponse().getFilter());
                        return;
                    }
                }
                break;
            // A null response returns without feedback. Code 0000 shows the pin detail, 7008 shows
            // the fully redeemed message, 7005 shows the pincode dialog, and other codes show an
            // error dialog.
            case COLLECT_DEALS_CARD:
                if (response != null) {
                    BaseResponseModel plusOutletsResponse =
                            (BaseResponseModel) response;
                    if (plusOutletsResponse.getCode().equalsIgnoreCase("0000")) {
                        view.showPinDetail(pinPosition, pinDetail);
                    } else if (plusOutletsResponse.getCode().equalsIgnoreCase("7008")) {
                        DialogHelper.showErrorDialog(context, "Oops, this coupon is fully redeemed");
                    } else if (plusOutletsResponse.getCode().equalsIgnoreCase("7009")) {
                        DialogHelper.showErrorDialog(context, "7009");
                    } else if (plusOutletsResponse.getCode().equalsIgnoreCase("7005")) {
                        DialogHelper.showPincodeDisabledDialog(context);
                    } else {
                        DialogHelper.showErrorDialog(context, "something_went_wrong");
                    }
                }
                return;
            // Stamp collection maps each code to its own message: 7026 the pincode dialog, 7032
            // the pending nearby message, and 7028, 7024 and 7025 the expired and reward messages
            // in error colour.
            case COLLECT_STAMP_CARD:
                if (response != null) {
                    BaseResponseModel plusOutletsResponse =
                            (BaseResponseModel) response;
                    if (plusOutletsResponse.getCode().equalsIgnoreCase("0000")) {
                        view.showPinDetail(pinPosition, pinDetail);
                    } else if (plusOutletsResponse.getCode().equalsIgnoreCase("7026")) {
                        DialogHelper.showPincodeDisabledDialog(context);
                    } else if (plusOutletsResponse.getCode().equalsIgnoreCase("7032")) {
                        view.showNearby(pendingMessage, R.color.error_msg);
                    } else if (plusOutletsResponse.getCode().equalsIgnoreCase("7028")) {
                        view.showCount(context.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                    } else if (plusOutletsResponse.getCode().equalsIgnoreCase("7024")) {
                        view.showCount(context.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                    } else if (plusOutletsResponse.getCode().equalsIgnoreCase("7025")) {
                        view.showCount(context.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                    } else {
                        DialogHelper.showErrorDialog(context, "something_went_wrong");
                    }
                }
                return;
            // Other request types are ignored, which also keeps them out of the error layout
            // below.
            default:
                return;
        }
        // A failed map request shows the error layout and an empty list
        mapFragment.mapErrorLayout.setVisibility(View.VISIBLE);
        ((MapContract.MapView2)view).showOutlets(null, null);
    }

    /**
     * Every case does the same thing: the error text 400 turns the button state back on, and any
     * other text, or null, shows a generic error dialog. The loader is hidden first in all cases.
     */
    @Override
    public void onError(AppConstants.ApiRequest request, String errorMessage) {
        view.hideLoading();
        switch (request) {
            case GET_OUTLETS_LIST:
                if(errorMessage != null && errorMessage.equalsIgnoreCase("400")) {
                    view.showButtonState(request, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;

            case GET_SELL_ALL_MARKER_DEALS:
                if(errorMessage != null && errorMessage.equalsIgnoreCase("400")) {
                    view.showButtonState(request, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;

            case GET_SEE_ALL_STAMP_MARKER:
                if(errorMessage != null && errorMessage.equalsIgnoreCase("400")) {
                    view.showButtonState(request, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case COLLECT_DEALS_CARD:
                if(errorMessage != null && errorMessage.equalsIgnoreCase("400")) {
                    view.showButtonState(request, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case COLLECT_STAMP_CARD:
                if(errorMessage != null && errorMessage.equalsIgnoreCase("400")) {
                    view.showButtonState(request, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            default:
                if(errorMessage != null && errorMessage.equalsIgnoreCase("400")) {
                    view.showButtonState(request, true);
                    return;
                } else
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                break;
        }
    }

    /**
     * outletMarkers is cleared and refilled in place, so a list already returned by getMarkers
     * changes along with it. The first item decides the header, so the list must not be empty.
     */
    private void showMarkerList(List<CustomMarker> markersList) {
        // Collected only for stamp, deal and promotion maps, then passed to analytics as the
        // property names.
        ArrayList<String> merchantNames = new ArrayList<>();
        if (outletMarkers != null && outletMarkers.size() > 0) {
            outletMarkers.clear();
        } else {
            outletMarkers = new ArrayList<>();
        }
        outletMarkers.addAll(markersList);
        // With more than one item, the see-all link is shown and wired to the fragment as its
        // click listener.
        if(outletMarkers.size() > 1) {
            mapFragment.seeAllText.setVisibility(View.VISIBLE);
            mapFragment.seeAllText.setOnClickListener(mapFragment);
        } else {
            mapFragment.seeAllText.setVisibility(View.GONE);
        }

        if(markerType.equalsIgnoreCase("partner_search")) {
            PlusOutletsResponse partner = (PlusOutletsResponse) outletMarkers.get(0).getPayload();
            // The header shows unless the address is null or exactly an empty string.
            if(partner.getOutlet().getAddressLine1() != null && !partner.getOutlet().getAddressLine1().equalsIgnoreCase("")) {
                // For example, three items give "3 " plus the partners_at string, while a single
                // item uses partner_at; the same pattern is repeated for stamps, deals and
                // promotions.
                showHeader(outletMarkers.size() == 1
                        ? String.valueOf(outletMarkers.size()) + " " + context.getResources().getString(R.string.partner_at)
                        : String.valueOf(outletMarkers.size()) + " " + context.getResources().getString(R.string.partners_at),
                        partner.getOutlet().getAddressLine1());
            } else {
                showHeader("", "");
            }
        } else if(markerType.equalsIgnoreCase("marker_stamp")) {
            DiscoverStampCardResponseModel stampCard = (DiscoverStampCardResponseModel) outletMarkers.get(0).getPayload();
            // For stamps the header is dropped only when the address is null or exactly one space.
            if(stampCard.getNearestAddressLine1() != null && !stampCard.getNearestAddressLine1().equalsIgnoreCase(" ")) {
                showHeader(outletMarkers.size() == 1
                        ? String.valueOf(outletMarkers.size()) + " " + context.getResources().getString(R.string.stamp_at)
                        : String.valueOf(outletMarkers.size()) + " " + context.getResources().getString(R.string.stamps_at),
                        stampCard.getNearestAddressLine1());
            } else {
                showHeader("", "");
            }

            if (stampCard != null) {
                for (CustomMarker item : outletMarkers) {
                    merchantNames.add(((DiscoverStampCardResponseModel) item.getPayload()).getMerchantName());
                }
            }
        } else if(markerType.equalsIgnoreCase("marker_deal")) {
            DealsDetailsResponseModel deal = (DealsDetailsResponseModel) outletMarkers.get(0).getPayload();
            if (deal != null && deal.getNearestAddressLine1() != null && !deal.getNearestAddressLine1().equalsIgnoreCase("")) {
                showHeader(outletMarkers.size() == 1
                        ? String.valueOf(outletMarkers.size()) + " " + context.getResources().getString(R.string.deal_at)
                        : String.valueOf(outletMarkers.size()) + " " + context.getResources().getString(R.string.deals_at),
                        deal.getNearestAddressLine1());
            } else {
                showHeader("", "");
            }
            if (deal != null) {
                for (CustomMarker item : outletMarkers) {
                    merchantNames.add(((DealsDetailsResponseModel) item.getPayload()).getMerchantName());
                }
            }
        } else if(markerType.equalsIgnoreCase("marker_promotion")) {
            PromotionMapModel promotions = (PromotionMapModel) outletMarkers.get(0).getPayload();
            if (promotions != null && promotions.getAddressLine1() != null && !promotions.getAddressLine1().equalsIgnoreCase("")) {
                showHeader(outletMarkers.size() == 1
                        ? String.valueOf(outletMarkers.size()) + " " + context.getResources().getString(R.string.promotion_at)
                        : String.valueOf(outletMarkers.size()) + " " + context.getResources().getString(R.string.promotions_at),
                        promotions.getAddressLine1());
            } else {
                showHeader("", "");
            }
            if (promotions != null) {
                for (CustomMarker item : outletMarkers) {
                    merchantNames.add(((PromotionMapModel) item.getPayload()).getMerchantName());
                }
            }
        } else if(markerType.equalsIgnoreCase("marker_partener")) {
            // Partner maps fill the fragment's single marker card instead of a header; getDistance
            // must not be null, because toString is called on it.
            CustomMarker item = outletMarkers.get(0);
            Outlets outlet = (Outlets) item.getPayload();

            if (item != null) {
                mapFragment.markerCardView.setVisibility(View.VISIBLE);
                mapFragment.markerCardView.setTag(item);
                mapFragment.titleText.setText(item.getTitle());
                mapFragment.subTitleText.setText(item.getSubTitle());
                String distanceText = context.getResources().getString(R.string.get_direction) + " ("
                        + item.getDistance().toString() + ")";
                mapFragment.distanceText.setText(distanceText);
                mapFragment.callButton.setVisibility(View.GONE);
            }
        }

        // A new adapter is created on every call; the reversed horizontal layout places the first
        // item at the far end of the row.
        mapFragment.partnerCardView.setVisibility(View.VISIBLE);
        mapFragment.bottomSheetBehavior.setState(AnchorBottomSheetBehavior.STATE_EXPANDED);
        mapFragment.markersAdapter = new MapMarkerAdapter(context, listener, outletMarkers,
                markerType, "google_map_fragment", sourceName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(true);
        mapFragment.markersRecyclerView.setLayoutManager(layoutManager);
        mapFragment.markersRecyclerView.setAdapter(mapFragment.markersAdapter);
        trackMarkersView(outletMarkers, merchantNames);
    }

    /**
     * Stores the header for later use, hides the address view when the address is empty, and
     * builds text that bolds everything after the title. For a 10-character title and a
     * 7-character address, the content is 18 characters long and the span from 10 to 18 bolds the
     * space and the address.
     */
    private void showHeader(String title, String address) {

        markerTitle = title;
        markerAddress = address;

        mapFragment.outletAddressText.setVisibility(address.equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        SpannableStringBuilder content = new SpannableStringBuilder(title + " " + address);
        content.setSpan(new StyleSpan(Typeface.BOLD), title.length(), (title + address).length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same styled text is attached to the see-all link as its tag.
        mapFragment.seeAllText.setTag(content);
        mapFragment.outletAddressText.setText(content);
    }

    //function to track view on outlet list
    private void trackMarkersView(List<CustomMarker> markers, ArrayList<String> names) {
        try {
            ArrayList<String> propName = new ArrayList<>();
            ArrayList<String> propValue = new ArrayList<>();
            ArrayList<String> contentName = new ArrayList<>();
            String evtName = "";
            String promoType = "";

            // A dollar value that is not an integer makes parseInt throw, and the outer catch then
            // drops tracking for the whole list.
            if (markerType.equalsIgnoreCase("partner_search")) {
                for (CustomMarker item : markers) {
                    PlusOutletsResponse plusOutletsResponse = (PlusOutletsResponse) item.getPayload();
                    if (plusOutletsResponse.getMerchant().getIssuanceRate() != null) {
                        if (!plusOutletsResponse.getMerchant().getIssuanceRate().getDollarValue().equalsIgnoreCase("")
                                && Integer.parseInt(plusOutletsResponse.getMerchant().getIssuanceRate().getDollarValue()) > 0) {
                            if (!plusOutletsResponse.getMerchant().getIssuanceRate().getDollarValue().equalsIgnoreCase("0")
                                    && (plusOutletsResponse.getMerchant().getIssuanceRate().getLinkpoints() != 0)) {
                                propName.add("$" + plusOutletsResponse.getMerchant().getIssuanceRate().getDollarValue() + " "
                                        + context.getResources().getString(R.string.Spend)
                                        + " " + plusOutletsResponse.getMerchant().getIssuanceRate().getLinkpoints() + " "
                                        + context.getResources().getString(R.string.detail_link_point));
                            }
                        } else {
                            if (!(String.valueOf(plusOutletsResponse.getMerchant().getIssuanceRate().getLinkpoints()).equalsIgnoreCase(""))
                                    && (plusOutletsResponse.getMerchant().getIssuanceRate().getLinkpoints() > 0)) {
                                propName.add("  " + plusOutletsResponse.getMerchant().getIssuanceRate().getLinkpoints() + " "
                                        + context.getResources().getString(R.string.linkpoints) + " "
                                        + plusOutletsResponse.getMerchant().getLinkPointFreeText());
                            }
                        }
                    }
                    propValue.add(plusOutletsResponse.getMerchant().getId() + "");
                    contentName.add(plusOutletsResponse.getMerchant().getMerchantName());
                }
                promoType = "";
                evtName = "plus partners";
            } else if (markerType.equalsIgnoreCase("marker_partener")) {
                propValue.add(AppState.getInstance().getStartDate());
                contentName.add(AppState.getInstance().getEndDate());
                promoType = "";
                evtName = "partner details";
            } else if (markerType.equalsIgnoreCase("marker_stamp")) {
                for (CustomMarker item : markers) {
                    contentName.add(((DiscoverStampCardResponseModel) item.getPayload()).getStampTitle());
                }
                promoType = "stamp card";
                evtName = "see all stamp cards";
            } else if (markerType.equalsIgnoreCase("marker_deal")) {
                for (CustomMarker item : markers) {
                    contentName.add(((DealsDetailsResponseModel) item.getPayload()).getTitle());
                }
                promoType = "deal";
                evtName = "see all deals";
            } else if (markerType.equalsIgnoreCase("marker_promotion")) {
                for (CustomMarker item : markers) {
                    contentName.add(((PromotionMapModel) item.getPayload()).getTitle());
                }
                promoType = "promotion";
                evtName = "see all promotion";
            } else {
                return;
            }
            trackInteraction(propValue, contentName, evtName, promoType, names);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    //interaction analytics
    private void trackInteraction(ArrayList<String> propValue, ArrayList<String> contentName, String evtName, String promotionType, ArrayList<String> propName) {
        // Sends one event named Map view interaction; the merchant names collected by
        // showMarkerList arrive here as propName, and any exception is printed without retrying.
        try {
            MapTracker mapTracker = new MapTracker(context);
            mapTracker.trackMapInteraction("Map view interaction",
                    evtName,
                    propValue.toArray(new String[]{}),
                    contentName.toArray(new String[]{}),
                    propName.toArray(new String[]{}),
                    promotionType);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Acts only when a large pin exists at a different position than marker, comparing coordinates
     * exactly. It removes that pin and its rendered entry, then re-adds the item small at 30 dp
     * for stamps and deals or 20 otherwise; updateLast is false, so lastSelectedMarker still
     * refers to the removed marker.
     */
    private void restorePreviousMarker(Marker marker) {
        if (lastSelectedMarker != null) {
            if (marker.getPosition().latitude != lastSelectedMarker.getPosition().latitude
                    || marker.getPosition().longitude != lastSelectedMarker.getPosition().longitude) {
                CustomMarker clusterItem = findMarkerById(lastSelectedMarker.getSnippet());
                lastSelectedMarker.remove();

                CustomMarker selectedItem = findRenderedMarker(lastSelectedMarker.getSnippet());
                renderedMarkers.remove(selectedItem);

                if (clusterItem != null) {
                    if (markerType.equalsIgnoreCase("marker_stamp")
                            || markerType.equalsIgnoreCase("marker_deal")
                    ) {
                        addMarker(googleMap, clusterItem, smallSize, false, false, markerType, 30, false);
                    } else {
                        addMarker(googleMap, clusterItem, smallSize, false, false, markerType, 20, false);
                    }
                }
            }
        }
    }

    /**
     * Same case-insensitive id search as findMarkerById, over renderedMarkers; returns null when
     * the id is absent.
     */
    private CustomMarker findRenderedMarker(String markerId) {
        for (int i = 0; i < renderedMarkers.size(); i++) {
            if (renderedMarkers.get(i).getId().equalsIgnoreCase(markerId)) {
                return renderedMarkers.get(i);
            }
        }
        return null;
    }

    /**
     * Removes the marker in every case. The route is cleared and a small pin is re-added only when
     * the marker's snippet matches an item in markers, so an unmatched marker leaves the route on
     * the map.
     */
    private void deselectMarker(Marker marker) {
        CustomMarker clusterItem = findMarkerById(marker.getSnippet());
        marker.remove();
        if (clusterItem != null) {
            if (routePolyline != null) {
                routePolyline.remove();
            }
            if (markerType.equalsIgnoreCase("marker_stamp") || markerType.equalsIgnoreCase("marker_deal")) {
                addMarker(googleMap, clusterItem, smallSize, false, false, markerType, 30, false);
            } else {
                addMarker(googleMap, clusterItem, smallSize, false, false, markerType, 20, false);
            }
        }
    }

    /**
     * Collects the parsed coordinates of every item that has both strings non-empty, then adds one
     * reference point. With items and a known current location, that point is the current
     * location; otherwise it is the saved location from AppUtils. With no items and no saved
     * latitude the list is empty, and zoomToFit does not move the camera.
     */
    private List<LatLng> buildMarkerPositions() {
        List<LatLng> positions = new ArrayList<>();
        for (int i = 0; i < markers.size(); i++) {
            if ((markers.get(i).getLatitute() != null)
                    && (markers.get(i).getLongitute() != null)
                    && !markers.get(i).getLatitute().equalsIgnoreCase("")
                    && !markers.get(i).getLongitute().equalsIgnoreCase("")) {
                positions.add(new LatLng(Double.parseDouble(markers.get(i).getLatitute()),
                        Double.parseDouble(markers.get(i).getLongitute())));
            }
        }
        if ((positions.size() < 1) || (view.getCurrentLocation() == null)) {
            if (AppUtils.getLatitude(context) == null) {
                return positions;
            }
            positions.add(new LatLng(AppUtils.getLatitude(context),
                    AppUtils.getLongitude(context)));
        } else {
            positions.add(new LatLng(view.getCurrentLocation().getLatitude(),
                    view.getCurrentLocation().getLongitude()));
        }
        return positions;
    }

    /**
     * Same flow as fetchPartners, for promotions under GET_SEE_ALL_PROMOTION_MARKER.
     */
    public void fetchPromotions(Context context, ArrayList<Integer> brands, String query, int count, double latitude,
                                  double longitude, VisibleRegion bounds) {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_SEE_ALL_PROMOTION_MARKER,
                new JsonFactory(context).buildGeoQueryRequest(context, brands, query, 0, latitude, longitude, bounds),
                this,null);
    }

    /**
     * Returns null before the first showMarkerList call; after that, the live list, which the next
     * selection changes in place.
     */
    public List<CustomMarker> getMarkers() {
        return this.outletMarkers;
    }

    @Override
    public void onCallConfirmed(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }
}
