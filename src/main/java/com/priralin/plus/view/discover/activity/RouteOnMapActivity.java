/*
 * Shows a map screen for one outlet or set of markers. initViews reads the launching intent's
 * "data" bundle and uses map_source to pick which header to show and which title to set. It then
 * reports one outlet-location analytics event and hands the same values to a MapFragment placed in
 * the frameLayout container. The marker payload arrives as a Parcelable whose concrete class
 * depends on map_source (deal details, stamp card, promotion or outlet search result), so the
 * source string and the object's class have to agree. Back buttons close the screen, and
 * connectivity changes toggle a network snackbar over the root layout.
 */
package com.priralin.plus.view.discover.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;
import com.priralin.plus.analytics.MapTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.PlusOutletsResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionMapModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.discover.account.MapFragment;
import com.ntuclink.plus.R;

/**
 * Acts as the click listener for the header controls and as the item callback passed to the
 * network error snackbar.
 */
public class RouteOnMapActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {


    /**
     * Looked up in initViews and made visible there on every launch, whatever the map source.
     */
    public RelativeLayout partnerTopView;
    private String mapSource;
    private String logo;
    private String triggeredScreen;
    private LatLng currentLocation;
    private LinearLayout rootLayout;
    /**
     * Typed as Object because its class varies with mapSource; each initViews branch casts it to
     * the model it expects, and it is cast back to Parcelable for the fragment.
     */
    private Object customMarkersList;
    private Context context;
    /**
     * Defaults to an empty string when the bundle lacks the key, so the comparisons in
     * trackOutletClick have a value to work on.
     */
    private String tealiumSource;
    private String merchantId;

    /**
     * Each case-insensitive match copies the lowercase label into source, and the labels are all
     * different, so at most one branch assigns. For example "MAP_OUTLETS" is reported as
     * "map_outlets", while an unlisted value is reported as "". Any exception thrown while
     * building or sending the event is caught and logged under the mapSource tag, so tracking
     * never interrupts screen setup.
     */
    private void trackOutletClick(String mid, String outletName) {
        try {
            // only known tealium sources are reported, anything else is sent as empty
            String source = "";
            if (tealiumSource.equalsIgnoreCase("map_deals_detail")) {
                source = "map_deals_detail";
            }
            if (tealiumSource.equalsIgnoreCase("map_see_all_stamp")) {
                source = "map_see_all_stamp";
            }
            if (tealiumSource.equalsIgnoreCase("map_partener_map")) {
                source = "map_partener_map";
            }
            if (tealiumSource.equalsIgnoreCase("map_see_all_deals")) {
                source = "map_see_all_deals";
            }
            if (tealiumSource.equalsIgnoreCase("map_stamp_detail")) {
                source = "map_stamp_detail";
            }
            if (tealiumSource.equalsIgnoreCase("map_partener_details")) {
                source = "map_partener_details";
            }
            if (tealiumSource.equalsIgnoreCase("promotion_detail")) {
                source = "promotion_detail";
            }
            if (tealiumSource.equalsIgnoreCase("map_outlets")) {
                source = "map_outlets";
            }
            if (tealiumSource.equalsIgnoreCase("map_all_outlets")) {
                source = "map_all_outlets";
            }
            // Only the partner_search branch passes a merchant id, so the other sources fall back
            // to the AppState start-date value, or to merchantId when that value is empty too.
            if (mid.equalsIgnoreCase("")) {
                if (AppState.getInstance().getStartDate().equalsIgnoreCase("")) {
                    mid = merchantId;
                } else {
                    mid = AppState.getInstance().getStartDate();
                }
            }

            // merchantId comes straight from the bundle and may be absent, so null is turned into
            // "" before it reaches the tracker.
            if (mid == null) {
                mid = "";
            }
            // An empty outlet name is replaced with the AppState end-date value.
            if (outletName.equalsIgnoreCase("")) {
                outletName = AppState.getInstance().getEndDate();
            }
            // context is assigned in onCreate before initViews runs, so it is set by the time this
            // tracker is built.
            new MapTracker(context).trackOutletLocMap("outlet location map view click", source, mid, outletName);
        } catch (Exception exception) {
            com.priralin.plus.util.Logger.logWarning(mapSource, exception.getMessage());
        }


    }


    /**
     * Has to run after setContentView because every view lookup depends on the inflated layout.
     * The steps are: wire the header, read the bundle, report tracking, then attach the fragment.
     */
    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.imgList).setOnClickListener(this);
        Toolbar mToolbarView = findViewById(R.id.toolbar_layout);
        ImageView dropDown = findViewById(R.id.dropDownImg);
        dropDown.setOnClickListener(this);
        LinearLayout LLTopView = findViewById(R.id.LLTopView);
        partnerTopView = findViewById(R.id.partnerTopView);
        rootLayout = findViewById(R.id.lnr_rootLayout);
        partnerTopView.setVisibility(View.VISIBLE);
        ImageView iv_back = findViewById(R.id.backImg);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        TextView title = findViewById(R.id.title_tv);
        TextView tv_title = findViewById(R.id.tv_title);
        title.setTypeface(AppUtils.loadTypeface(this, "L2"));
        ((ImageView) findViewById(R.id.ImgListView)).setVisibility(View.GONE);
        AppUtils.setTransparentStatusBar(RouteOnMapActivity.this, R.color.colorMegentaDark);
        // When there is no "data" bundle, all the fields stay null and no event is tracked, but
        // the fragment is still created with those null values.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            mapSource = bundle.getString("map_source");
            triggeredScreen = bundle.getString("triggered_screen");
            merchantId = bundle.getString("merchantId");
            tealiumSource = bundle.getString("tealium_source", "");
            Logger.logWarning("****", "" + tealiumSource);
            currentLocation = bundle.getParcelable("current_location");
            customMarkersList = bundle.getParcelable("custom_markers_list");
            logo = bundle.getString("logo", "");


            String mid = "";
            String outletName = "";
            String outletTitle = "";
            // The deal, stamp and promotion branches show LLTopView, hide the toolbar and take the
            // title and outlet name from their model. partner_search takes the id and name from
            // the outlet's merchant. The two partner branches do the opposite: they show the
            // toolbar and hide LLTopView.
            if (mapSource != null && mapSource.equalsIgnoreCase("marker_deal")) {
                mToolbarView.setVisibility(View.GONE);
                LLTopView.setVisibility(View.VISIBLE);
                outletName = ((DealsDetailsResponseModel) customMarkersList).getOutletName();
                String titleText = ((DealsDetailsResponseModel) customMarkersList).getTitle();
                title.setText(titleText);


            } else if (mapSource != null && mapSource.equalsIgnoreCase("marker_stamp")) {
                LLTopView.setVisibility(View.VISIBLE);
                mToolbarView.setVisibility(View.GONE);
                outletName = ((DiscoverStampCardResponseModel) customMarkersList).getOutletName();
                String titleText = ((DiscoverStampCardResponseModel) customMarkersList).getStampTitle();
                title.setText(titleText);


            } else if (mapSource != null && mapSource.equalsIgnoreCase("marker_promotion")) {
                LLTopView.setVisibility(View.VISIBLE);
                mToolbarView.setVisibility(View.GONE);
                outletName = ((PromotionMapModel) customMarkersList).getOutletName();
                String titleText = ((PromotionMapModel) customMarkersList).getTitle();
                title.setText(titleText);


            } else if (mapSource != null && mapSource.equalsIgnoreCase("partner_search")) {
                // The merchant id is turned into a string by concatenation, so a numeric id 42
                // becomes "42".
                PlusOutletsResponse plusOutletsResponse = (PlusOutletsResponse) customMarkersList;
                LLTopView.setVisibility(View.VISIBLE);
                mToolbarView.setVisibility(View.GONE);
                mid = plusOutletsResponse.getMerchant().getId() + "";
                outletName = plusOutletsResponse.getMerchant().getMerchantName();
                title.setText(bundle.getString("outlet_title"));

            } else if (mapSource != null && mapSource.equalsIgnoreCase("marker_partener")) {
                LLTopView.setVisibility(View.GONE);
                mToolbarView.setVisibility(View.VISIBLE);
                // The title gets " outlet" appended, so an outlet_title of "Central" is shown as
                // "Central outlet".
                outletTitle = bundle.getString("outlet_title");
                tv_title.setText(outletTitle + " outlet");

            } else if (mapSource != null && mapSource.equalsIgnoreCase("marker_plus_partener")) {
                LLTopView.setVisibility(View.GONE);
                mToolbarView.setVisibility(View.VISIBLE);
                outletTitle = bundle.getString("outlet_title");
                tv_title.setText(outletTitle + " outlet");

            }


            // outletName stays "" in the two partner branches, so their outletTitle is reported in
            // its place.
            trackOutletClick(mid, outletName != null && !outletName.equalsIgnoreCase("") ? outletName : outletTitle);
        }


        // The fragment gets its own bundle holding the values read above. A null marker object
        // passes through the Parcelable cast unchanged.
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putParcelable("custom_markers_list", (Parcelable) customMarkersList);
        fragmentBundle.putString("map_source", mapSource);
        fragmentBundle.putString("triggered_screen", triggeredScreen);
        fragmentBundle.putString("tealium_source", tealiumSource);
        fragmentBundle.putString("logo", logo);
        fragmentBundle.putParcelable("current_location", currentLocation);
        showFragment(MapFragment.newInstance(fragmentBundle), R.id.frameLayout, this);


    }

    @Override
    public void OnItemCLick(int itemPoition, String type) {
        AppUtils.dismissNetworkSnackbar();
    }

    /**
     * Error on Network Failure
     **/
    @Override
    protected void onConnectionChanged(boolean isConnected) {
        // Only reacts while the decor view is shown, so a hidden screen does not pop a snackbar.
        // The application-wide connection state is recorded as 0 when offline and 1 when online.
        View curViewIs = getWindow().getDecorView().getRootView();
        if (curViewIs.isShown()) {
            if (!isConnected) {
                AppUtils.showNetworkErrorSnackbar(this,
                        getResources().getString(R.string.no_network_msg), R.color.error_msg, rootLayout, this);
                NTUCApplication.getInstance().setConnectionState(0);
            } else {
                AppUtils.dismissNetworkSnackbar();
                NTUCApplication.getInstance().setConnectionState(1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The header back arrow also finishes AllOutletsActivity when it reports a live
            // instance, so both screens close together.
            case R.id.iv_back:
                if (AllOutletsActivity.getInstance() != null) {
                    AllOutletsActivity.getInstance().finish();
                }
                finish();
                break;

            // The top-view back image closes only this screen.
            case R.id.backImg:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_map_layout);

        // Has to be set before initViews, because trackOutletClick builds its tracker from this
        // context.
        this.context = this;
        initViews();
        // mapSource is used as the log tag and has just been filled by initViews.
        Logger.logInfo(mapSource, "on create google map activity");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.logWarning(mapSource, "onResume");

    }

}
