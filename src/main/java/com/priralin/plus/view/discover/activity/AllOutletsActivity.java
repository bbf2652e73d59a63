/*
 * Reads one partner's outlets and details from the intent in onCreate and lists the outlets. A tap
 * sends the chosen outlet, with the partner's title, logo, id, tracking source and the caller's
 * location, to RouteOnMapActivity in a "data" bundle. The static instance is set in onCreate and
 * cleared in onDestroy, so it names the list only while the screen lives.
 */
package com.priralin.plus.view.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.priralin.plus.model.discover.responsemodel.Outlets;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.BaseActivity;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every outlet of one partner, handed over in the "outlet_bundle" extra ("all_outlets",
 * "title", "merchant_logo_url", "merchantId", "lat", "long", "tealium_source"). Tapping an outlet
 * shows its route on the map; that screen's toolbar back closes this list too, through
 * getInstance().
 */
public class AllOutletsActivity extends BaseActivity {

    /** The list now open, or null; set while this screen exists. */
    private static AllOutletsActivity instance;

    private String title;
    private String merchantLogoUrl;
    private String merchantId;
    private String tealiumSource;
    private LatLng currentLocation;

    /**
     * Returns null when no list is open, so callers must check the result before using it.
     */
    public static AllOutletsActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second list opened later replaces the first one here. onDestroy clears the field only
        // when it still points to this screen.
        instance = this;
        setContentView(R.layout.activity_all_outlets);
        AppUtils.setTransparentStatusBar(this, R.color.colorMegentaDark);

        Bundle bundle = getIntent().getBundleExtra("outlet_bundle");
        ArrayList<Outlets> outlets = null;
        if (bundle != null) {
            // Unchecked cast: the extra is expected to hold an ArrayList of Outlets. A missing key
            // gives null, which is handled below.
            outlets = (ArrayList<Outlets>) bundle.getSerializable("all_outlets");
            // The title and logo default to empty strings when their keys are absent. merchantId
            // has no default and may stay null.
            title = bundle.getString("title", "");
            merchantLogoUrl = bundle.getString("merchant_logo_url", "");
            merchantId = bundle.getString("merchantId");
            // The tracking source falls back to "map_all_outlets" and is passed unchanged to the
            // route screen.
            tealiumSource = bundle.getString("tealium_source", "map_all_outlets");
            double lat = bundle.getDouble("lat", 0.0);
            double lng = bundle.getDouble("long", 0.0);
            // Zero coordinates mean no location was known when this screen was opened.
            if (lat != 0.0 || lng != 0.0) {
                // Only the exact pair (0.0, 0.0) counts as unknown, so (1.3, 0.0) still gives a
                // location. When the location is unknown, currentLocation stays null and the route
                // screen receives null.
                currentLocation = new LatLng(lat, lng);
            }
        }
        // With no bundle or no list, an empty list is used instead, and the empty view shows
        // below.
        if (outlets == null) {
            outlets = new ArrayList<>();
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView titleView = findViewById(R.id.tv_title);
        // title is null only when the bundle was missing, which is why the check is needed.
        titleView.setText(getString(R.string.all_outlets_title, title != null ? title : ""));
        titleView.setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));

        RecyclerView outletList = findViewById(R.id.rv_all_outlets);
        TextView emptyView = findViewById(R.id.tv_no_outlets);
        outletList.setLayoutManager(new LinearLayoutManager(this));
        // With no outlets, no adapter is set at all and only the empty text is shown.
        if (outlets.isEmpty()) {
            outletList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            outletList.setAdapter(new OutletAdapter(outlets));
        }
    }

    /** Opens the route to one outlet, shown with the partner's logo as its marker. */
    private void openRoute(Outlets outlet) {
        Bundle bundle = new Bundle();
        bundle.putString("map_source", "marker_plus_partener");
        bundle.putString("tealium_source", tealiumSource);
        bundle.putString("merchantId", merchantId);
        bundle.putString("outlet_title", title);
        bundle.putString("logo", merchantLogoUrl);
        // Only the tapped outlet is sent under "custom_markers_list", as a single Parcelable
        // rather than a list.
        bundle.putParcelable("custom_markers_list", outlet);
        // May be null when no location was known at opening.
        bundle.putParcelable("current_location", currentLocation);
        Intent intent = new Intent(this, RouteOnMapActivity.class);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The base screen's handling runs first; this screen adds only the back icon.
        super.onClick(view);
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an older list's late destroy from clearing an instance that a newer list already
        // set.
        if (instance == this) {
            instance = null;
        }
    }

    private class OutletAdapter extends RecyclerView.Adapter<OutletAdapter.OutletHolder> {
        private final List<Outlets> outlets;

        OutletAdapter(List<Outlets> outlets) {
            // Kept by reference; the adapter only reads the list and never changes it.
            this.outlets = outlets;
        }

        @NonNull
        @Override
        public OutletHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_outlet, parent, false);
            return new OutletHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OutletHolder holder, int position) {
            Outlets outlet = outlets.get(position);
            holder.name.setText(outlet.getOutletName());
            String address = outlet.getAddressLine1() != null ? outlet.getAddressLine1() : "";
            if (outlet.getAddressLine2() != null && !outlet.getAddressLine2().isEmpty()) {
                address = address + "\n" + outlet.getAddressLine2();
            }
            holder.address.setText(address);
            // The listener is set again on every bind, so a recycled row opens the outlet it now
            // shows.
            holder.itemView.setOnClickListener(v -> openRoute(outlet));
        }

        @Override
        public int getItemCount() {
            return outlets.size();
        }

        class OutletHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView address;

            OutletHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_outlet_name);
                address = itemView.findViewById(R.id.tv_outlet_address);
            }
        }
    }
}
