/*
 * Places a pin on a Google Map for each CustomMarker with coordinates, draws a route from the
 * user's position to the last such pin, and frames all pins with the camera. showMarkers stores
 * map, origin, list and marker type in fields the drawing methods read, so it must run before
 * retryRoute. Each pin goes addMarker, createMarkerView, loadMarkerIcon, where Glide loads the
 * icon and the marker is added only inside its callback, so a pin may reach the map after
 * showMarkers returns. DirectionsDrawer reports through onRouteDrawn and onNoRoute, which clear
 * the loading set by drawRoute.
 */
package com.priralin.plus.discover.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.priralin.plus.cluster.DirectionsDrawer;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.CustomMarker;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.discover.contract.EmptyContract;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.account.MapFragment;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerPresenter extends BasePresenter<EmptyContract.EmptyView> implements DirectionsDrawer.RouteListener, ValueListener {
    private static final String TAG = MapMarkerPresenter.class.getSimpleName();
    private Activity activity;
    private Context context;
    private MapFragment mapFragment;
    private GoogleMap map;
    /**
     * Overwritten by every createMarkerView call, so this and markerImage refer only to the most
     * recently inflated marker view.
     */
    private FrameLayout markerLayout;
    private List<LatLng> latLngs = new ArrayList<>();
    private ImageView markerImage;
    private String markerUrl;
    /**
     * Compared case-insensitively with createMarkerView's markerSize; the only path into it, from
     * showMarkers through addMarker, passes largeSize.
     */
    private String smallSize = "small";
    private String largeSize = "large";
    /**
     * Holds the list passed to showMarkers; getMarkerPositions reads it to frame the camera.
     */
    private ArrayList<CustomMarker> markers = new ArrayList<>();
    /**
     * marker_stamp, marker_deal and marker_promotion pick a bundled pin drawable; any other value,
     * this default included, loads the merchant logo from its URL.
     */
    private String markerType = "marker_partener";
    /**
     * Left holding the coordinates of the last marker with coordinates that showMarkers saw,
     * which becomes the route destination.
     */
    String latitude, longitude;
    /**
     * Route start, set from showMarkers' myLatLng and handed unchanged to DirectionsDrawer.
     */
    LatLng origin = null;
    /**
     * Route end, null until showMarkers finds a marker with coordinates; retryRoute reuses it.
     */
    private LatLng destination = null;

    public MapMarkerPresenter(Context context, Activity activity, MapFragment mapFragment) {
        this.context = context;
        this.activity = activity;
        this.mapFragment = mapFragment;
    }

    /**
     * Inflates a marker view; large markers get the pin of the presenter's current marker type.
     *
     * @param markerSize contains whether large/small
     * @param markerType not used, the presenter's current marker type is applied
     * @return marker view
     */
    private View createMarkerView(String markerSize, String markerType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = layoutInflater.inflate(R.layout.view_custom_marker, null);
        // These lookups also overwrite the shared fields, which the size branch below then edits.
        markerLayout = markerView.findViewById(R.id.mapFrameLayout);
        markerImage = markerView.findViewById(R.id.markerImg);
        // A small size returns the inflated layout untouched.
        if (markerSize.equalsIgnoreCase(largeSize)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) markerImage.getLayoutParams();
            markerLayout.getLayoutParams();
            if (this.markerType.equalsIgnoreCase("marker_stamp")) {
                markerImage.setImageDrawable(context.getResources().getDrawable(R.drawable.stamp_pin_selected));
                // The three bundled pin types get the same 47 by 53 dp image stretched with
                // FIT_XY; only the drawable differs between them.
                markerImage.getLayoutParams().width = AppUtils.dpToPx(context, 47);
                markerImage.getLayoutParams().height = AppUtils.dpToPx(context, 53);
                markerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (this.markerType.equalsIgnoreCase("marker_deal")) {
                markerImage.setImageDrawable(context.getResources().getDrawable(R.drawable.deal_pin_selected));
                markerImage.getLayoutParams().width = AppUtils.dpToPx(context, 47);
                markerImage.getLayoutParams().height = AppUtils.dpToPx(context, 53);
                markerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (this.markerType.equalsIgnoreCase("marker_promotion")) {
                markerImage.setImageDrawable(context.getResources().getDrawable(R.drawable.promo_selected));
                markerImage.getLayoutParams().width = AppUtils.dpToPx(context, 47);
                markerImage.getLayoutParams().height = AppUtils.dpToPx(context, 53);
                markerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // Other types keep the image for the logo, lift it 12 dp off the bottom and use
                // the partner pin as the frame's background.
                layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(context, 12));
                markerImage.setLayoutParams(layoutParams);
                markerLayout.setBackground(context.getResources().getDrawable(R.drawable.partners_pin_selected));
            }
        }
        return markerView;
    }

    /**
     * Renders markerView to a bitmap and adds it to the map once Glide finishes; the Glide target
     * is iconSize dp square, e.g. 20 dp for stamp pins. The position is parsed from markerData's
     * strings, and map must already have been set by showMarkers.
     */
    private void loadMarkerIcon(int iconSize, View markerView, ImageView imageView, String url, int resourceId, CustomMarker markerData) {
        // Bundled pin types load resourceId rather than url; the bitmap Glide returns here is not
        // put into imageView, since createMarkerView already set the pin drawable, so the callback
        // only triggers the rendering.
        if (markerType.equalsIgnoreCase("marker_stamp") || markerType.equalsIgnoreCase("marker_deal") || markerType.equalsIgnoreCase("marker_promotion")) {
            Glide.with(context)
                    .asBitmap()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(resourceId)
                    .into(new SimpleTarget<Bitmap>(AppUtils.dpToPx(context, iconSize), AppUtils.dpToPx(context, iconSize)) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The view is never attached to a window, so it must be measured with
                            // UNSPECIFIED (its natural size) and laid out at 0,0 by hand; without
                            // this its width and height stay 0 and createBitmap throws.
                            markerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            markerView.layout(0, 0, markerView.getMeasuredWidth(),
                                    markerView.getMeasuredHeight());
                            markerView.buildDrawingCache();
                            Bitmap markerBitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(),
                                    markerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(markerBitmap);
                            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            Drawable drawable = markerView.getBackground();
                            if (drawable != null)
                                drawable.draw(canvas);
                            markerView.draw(canvas);
                            try {
                                // A marker missing either coordinate is skipped; a non-numeric one
                                // makes parseDouble throw, and the catch below drops that marker
                                // without any report.
                                if (markerData.getLongitute() != null && markerData.getLatitute() != null) {
                                    Marker markerItem = map.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.parseDouble(markerData.getLatitute()), Double.parseDouble(markerData.getLongitute())))
                                            .title("")
                                            .snippet(markerData.getId())
                                            .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
                                    markerItem.setTag(markerItem);
                                }
                            } catch (Exception ex) {
                            }
                        }

                        // adds the marker with the partner pin instead of the loaded icon
                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            try {
                                if (markerData.getLongitute() != null && markerData.getLatitute() != null) {
                                    Marker markerItem;
                                    if (markerType.equalsIgnoreCase("marker_stamp") || markerType.equalsIgnoreCase("marker_deal")) {
                                        markerItem = map.addMarker(new MarkerOptions()
                                                .position(new LatLng(Double.parseDouble(markerData.getLatitute()), Double.parseDouble(markerData.getLongitute())))
                                                .title("")
                                                .snippet(markerData.getId())
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.partners_pin_selected)));
                                    } else {
                                        markerItem = map.addMarker(new MarkerOptions()
                                                .position(new LatLng(Double.parseDouble(markerData.getLatitute()), Double.parseDouble(markerData.getLongitute())))
                                                .title("")
                                                .snippet(markerData.getId())
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.partners_pin_selected)));
                                    }
                                    markerItem.setTag(markerItem);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
        } else {
            // Other types load the merchant logo from url and set it into imageView before the
            // same render-and-add steps.
            Glide.with(context)
                    .asBitmap()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(url)
                    .into(new SimpleTarget<Bitmap>(AppUtils.dpToPx(context, iconSize), AppUtils.dpToPx(context, iconSize)) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                            markerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            markerView.layout(0, 0, markerView.getMeasuredWidth(),
                                    markerView.getMeasuredHeight());
                            markerView.buildDrawingCache();
                            Bitmap markerBitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(),
                                    markerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(markerBitmap);
                            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            Drawable drawable = markerView.getBackground();
                            if (drawable != null)
                                drawable.draw(canvas);
                            markerView.draw(canvas);
                            try {
                                if (markerData.getLongitute() != null && markerData.getLatitute() != null) {
                                    Marker markerItem = map.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.parseDouble(markerData.getLatitute()), Double.parseDouble(markerData.getLongitute())))
                                            .title("")
                                            .snippet(markerData.getId())
                                            .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
                                    markerItem.setTag(markerItem);
                                }
                            } catch (Exception ex) {
                            }
                        }

                        // adds the marker with the partner pin instead of the loaded icon
                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            try {
                                if (markerData.getLongitute() != null && markerData.getLatitute() != null) {
                                    Marker markerItem;
                                    if (markerType.equalsIgnoreCase("marker_stamp") || markerType.equalsIgnoreCase("marker_deal")) {
                                        markerItem = map.addMarker(new MarkerOptions()
                                                .position(new LatLng(Double.parseDouble(markerData.getLatitute()), Double.parseDouble(markerData.getLongitute())))
                                                .title("")
                                                .snippet(markerData.getId())
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.partners_pin_selected)));
                                    } else {
                                        markerItem = map.addMarker(new MarkerOptions()
                                                .position(new LatLng(Double.parseDouble(markerData.getLatitute()), Double.parseDouble(markerData.getLongitute())))
                                                .title("")
                                                .snippet(markerData.getId())
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.partners_pin_selected)));
                                    }
                                    markerItem.setTag(markerItem);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
        }
    }

    /**
     * Shows loading and hands the map, both endpoints and the view to DirectionsDrawer, then
     * registers this presenter for its route callbacks.
     */
    private void drawRoute(Context context, LatLng from, LatLng to, Marker marker) {
        try {
            view.showLoading();
            DirectionsDrawer directionsDrawer = new DirectionsDrawer(context, map, from, to, view);
            directionsDrawer.setListener(this);
        } catch (Exception e) {
            view.hideLoading();
            view.showButtonState(null, false);
            Logger.logInfo(TAG, e.getMessage());
        }
    }

    /**
     * Picks icon source and size from markerType: marker_deal gives iconRound 20, resId
     * deal_pin_selected and an empty URL, while a partner marker gives 21, its merchant logo URL
     * and resId 0.
     */
    private void addMarker(CustomMarker markerData, String markerSize) {

        View markerView = createMarkerView(markerSize, markerType);
        ImageView imageView = markerView.findViewById(R.id.markerImg);
        int iconRound = 21;
        int stampPlacesRound = 20;
        int resId = 0;
        String markerIcon = "";
        if (markerType.equalsIgnoreCase("marker_stamp")) {
            iconRound = stampPlacesRound;
            resId = R.drawable.stamp_pin_selected;
            markerIcon = "";
        } else if (markerType.equalsIgnoreCase("marker_deal")) {
            iconRound = stampPlacesRound;
            resId = R.drawable.deal_pin_selected;
            markerIcon = "";
        } else if (markerType.equalsIgnoreCase("marker_promotion")) {
            iconRound = stampPlacesRound;
            resId = R.drawable.promo_selected;
            markerIcon = "";
        } else {
            markerIcon = markerData.getMerchantLogoUrl();
            markerUrl = markerIcon;
            iconRound = 21;
        }
        loadMarkerIcon(iconRound, markerView, imageView, markerIcon, resId, markerData);

    }

    /**
     * Frames every position using the full screen width and height with 100 dp of padding, a form
     * of newLatLngBounds that does not need the map view to be laid out.
     */
    private void zoomToFit(List<LatLng> markerPositions, int padding) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (markerPositions != null && markerPositions.size() > 0) {
            for (LatLng pos : markerPositions) {
                builder.include(pos);
            }
        }
        // An empty list skips the camera move, because LatLngBounds.Builder.build throws when no
        // point was included.
        if (markerPositions.size() > 0) {
            final LatLngBounds bounds = builder.build();
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels, AppUtils.dpToPx(context, 100)));
        }
    }

    /**
     * Applies the same non-null, non-empty filter as showMarkers and returns a new list each call;
     * a non-numeric coordinate makes parseDouble throw out of this method.
     */
    private List<LatLng> getMarkerPositions() {
        List<LatLng> latLngs = new ArrayList<>();
        for (int k = 0; k < markers.size(); k++) {
            if (markers.get(k).getLatitute() != null && markers.get(k).getLongitute() != null && !markers.get(k).getLatitute().equalsIgnoreCase("") && !markers.get(k).getLongitute().equalsIgnoreCase("")) {
                latLngs.add(new LatLng(Double.parseDouble(markers.get(k).getLatitute()), Double.parseDouble(markers.get(k).getLongitute())));
            }
        }
        return latLngs;
    }

    @Override
    public void onNoRoute() {
        view.hideLoading();
        view.showButtonState(null, false);
    }

    @Override
    public void onRouteDrawn(Polyline route) {
        view.hideLoading();
    }

    @Override
    public void onResponse(AppConstants.ApiRequest apiRequest, Object response) {
        view.hideLoading();
        view.showButtonState(apiRequest, true);
        if (response != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("N000")) {
        }
    }

    @Override
    public void onError(AppConstants.ApiRequest apiRequest, String errorResponse) {
        view.hideLoading();
        view.showButtonState(apiRequest, false);
    }

    /**
     * Stores its arguments in fields first, because loadMarkerIcon's callbacks read map and
     * markerType after the loads finish.
     */
    public void showMarkers(ArrayList<CustomMarker> markers, GoogleMap map, String markerType, LatLng myLatLng) {
        this.map = map;
        this.origin = myLatLng;
        this.markers = markers;
        this.markerType = markerType;
        if (markers != null) {
            if (markers.size() > 0) {
                // Cleared only when the list has entries, then each qualifying entry overwrites
                // them. Example: entries A (1.3, 103.8), B with an empty latitude and C (1.35,
                // 103.9) leave latitude "1.35" and longitude "103.9", so C becomes the
                // destination.
                latitude = null;
                longitude = null;
                for (int l = 0; l < markers.size(); l++) {
                    if (markers.get(l).getLatitute() != null && markers.get(l).getLongitute() != null && !markers.get(l).getLatitute().equalsIgnoreCase("") && !markers.get(l).getLongitute().equalsIgnoreCase("")) {
                        latitude = markers.get(l).getLatitute();
                        longitude = markers.get(l).getLongitute();
                        // Each qualifying entry gets a large marker; its pin reaches the map only
                        // when its icon load completes.
                        addMarker(markers.get(l), largeSize);
                    }
                }
            }
        }
        // Uses the last list entry that had coordinates, so no route is drawn when none of them
        // have any.
        if(latitude != null && longitude != null && !longitude.equalsIgnoreCase("") && !latitude.equalsIgnoreCase("")) {
            // The route is requested before the camera move, and zoomToFit receives only the
            // markers that have coordinates.
            destination = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            drawRoute(context, this.origin, destination, null);
            zoomToFit(getMarkerPositions(), 1);
        }
    }

    /**
     * Redraws between the origin and destination stored by the last showMarkers; any exception
     * escaping drawRoute is handled as no route.
     */
    public void retryRoute() {
        try {
            drawRoute(context, this.origin, destination, null);
        } catch (Exception ex) {
            onNoRoute();
        }
    }
}
