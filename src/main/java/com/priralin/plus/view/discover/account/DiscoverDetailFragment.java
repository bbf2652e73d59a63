/*
 * Lists one discover section. onCreateView reads the tag, sets the title and binds the
 * RecyclerView to the items list it shares with DiscoverAdapter, then asks DiscoverPresenter for
 * the section. The presenter answers through showItems, which refills that same list. onSuccess
 * and onClose reload the list, and a tap builds a detail bundle from the item's type. The map
 * button starts a location check, whose answer HeroActivity routes back to openMap or onSuccess.
 */
package com.priralin.plus.view.discover.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ntuclink.plus.R;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.IdTextListener;
import com.priralin.plus.callbacks.IntResultListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.discover.contract.ListContract;
import com.priralin.plus.discover.presenter.DiscoverPresenter;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverPromotionResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.adapter.DiscoverAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The "see all" list of one discover section: deals ("dealsTag"), stamp cards ("stampCardTag")
 * or promotions ("promotionTag"), read from the "tag" argument. Items are loaded through
 * DiscoverPresenter (sorted by distance when a location is known); a tap opens the item's detail
 * screen and the map button shows the section's outlets on the map once location is settled
 * (HeroActivity calls openMap / onSuccess with the permission and settings results).
 */
public class DiscoverDetailFragment extends BaseMapFragment implements View.OnClickListener, ItemClickListener,
        TextListener, ListContract.ListView {

    /**
     * Passed to checkLocationPermission, so this map request's answer can be told apart from other
     * location requests.
     */
    private static final int MAP_REQUEST_CODE = 301;

    private Context context;
    /**
     * With no "tag" argument this empty default stays: no title is set, the presenter gets an
     * empty tag and the map uses promotion markers.
     */
    private String tag = "";
    /**
     * Set only through setCallback and null until then, which is why notifyNavigator checks it.
     */
    private EnabledListener navigationListener;
    private IntResultListener resultListener;
    private DiscoverPresenter presenter;
    private DiscoverAdapter adapter;
    /**
     * The list is final and only changed in place with clear and addAll, so the adapter, which
     * holds this same list, always sees the current items.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyText;

    /**
     * @param navigationListener told (onEnabled(true)) when this screen is left, so the discover
     *                           screen behind it can restore itself
     * @param resultListener     the host's result listener
     */
    public void setCallback(EnabledListener navigationListener, IntResultListener resultListener) {
        this.navigationListener = navigationListener;
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_detail, container, false);
        // Taken from the host activity each time the view is created; later toasts and the detail
        // intent use it.
        context = getActivity();
        if (getArguments() != null && getArguments().getString("tag") != null) {
            tag = getArguments().getString("tag");
        }
        TextView titleText = view.findViewById(R.id.tv_title);
        // The comparison ignores case, so "DEALSTAG" also matches. An unknown tag keeps the
        // layout's default title.
        if (tag.equalsIgnoreCase("dealsTag")) {
            titleText.setText(R.string.see_all_deals);
        } else if (tag.equalsIgnoreCase("stampCardTag")) {
            titleText.setText(R.string.see_all_stamp_cards);
        } else if (tag.equalsIgnoreCase("promotionTag")) {
            titleText.setText(R.string.see_all_promotions);
        }
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iv_map).setOnClickListener(this);
        emptyText = view.findViewById(R.id.tv_empty);
        recyclerView = view.findViewById(R.id.rv_discover_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DiscoverAdapter(context, this, items);
        recyclerView.setAdapter(adapter);
        presenter = new DiscoverPresenter(context, this);
        presenter.setView(this);
        // The list is requested each time the view is created, so coming back to this screen
        // reloads it.
        loadItems();
        return view;
    }

    private void loadItems() {
        // Only the tag selects what is loaded; the three strings are empty and the Integer list is
        // empty.
        presenter.loadTabData(tag, "", "", "", new ArrayList<Integer>());
    }

    /**
     * Location permission or settings answered ("success" or "cancel"): the list is reloaded,
     * with distances when a location is now known.
     */
    public void onSuccess(String status, int requestCode) {
        // presenter is null until onCreateView has run, so an answer before that is ignored.
        // status and requestCode are not read, and every answer triggers a reload.
        if (presenter != null) {
            loadItems();
        }
    }

    /**
     * Shows this section's outlets on the map inside the hero activity.
     */
    public void openMap() {
        // The method returns without doing anything when the host is any other activity, because
        // the map callbacks are cast to HeroActivity.
        if (!(getActivity() instanceof HeroActivity)) {
            return;
        }
        Bundle bundle = new Bundle();
        // An empty marker list is passed, and map_source chooses the marker kind: "dealsTag" gives
        // marker_deal, "stampCardTag" gives marker_stamp, and anything else, including an empty
        // tag, gives marker_promotion.
        bundle.putParcelableArrayList("custom_markers_list", new ArrayList<>());
        if (tag.equalsIgnoreCase("dealsTag")) {
            bundle.putString("map_source", "marker_deal");
        } else if (tag.equalsIgnoreCase("stampCardTag")) {
            bundle.putString("map_source", "marker_stamp");
        } else {
            bundle.putString("map_source", "marker_promotion");
        }
        DiscoverMapFragment mapFragment = DiscoverMapFragment.newInstance(bundle);
        mapFragment.setLocationCallback((HeroActivity) getActivity(), true);
        // HeroActivity acts as both the location callback and the count listener for the map.
        mapFragment.setCountListener((IdTextListener) getActivity());
        replaceFragment(mapFragment, "mapbox", R.id.rootLayout, getActivity());
    }

    /**
     * Called by HeroActivity on back press, before this screen is popped.
     */
    public void notifyNavigator() {
        // If setCallback was never called, nobody is told.
        if (navigationListener != null) {
            navigationListener.onEnabled(true);
        }
    }

    @Override
    public void onFragmentResult(boolean isConnected, Fragment fragment) {
    }

    @Override
    public void OnItemCLick(int position, String key) {
        // A position outside the list, such as a tap that arrives after a reload shrank it, is
        // ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        // The tapped row is stored in AppState as a string through setSortType; row 3 stores "3".
        AppState.getInstance().setSortType(String.valueOf(position));
        Bundle bundle = new Bundle();
        // Stamp cards and deals both fill the stamp_* keys, so the detail activity reads them the
        // same way. Promotions use promotion_* keys and also add fromScreen.
        if (item instanceof DiscoverStampCardResponseModel) {
            DiscoverStampCardResponseModel stamp = (DiscoverStampCardResponseModel) item;
            bundle.putString("stamp_title", stamp.getStampTitle());
            bundle.putString("stamp_sub_title", stamp.getMerchantName());
            bundle.putString("stamp_status", stamp.getStampCardStatus());
            bundle.putString("stamp_id", stamp.getId());
            bundle.putString("detail_screen_type", "stamp_card_detail");
        } else if (item instanceof DealsDetailsResponseModel) {
            DealsDetailsResponseModel deal = (DealsDetailsResponseModel) item;
            bundle.putString("stamp_title", deal.getTitle());
            bundle.putString("stamp_sub_title", deal.getMerchantName());
            bundle.putString("stamp_status", deal.getStatus());
            bundle.putString("stamp_id", deal.getId());
            bundle.putString("detail_screen_type", "deals_detail");
        } else if (item instanceof DiscoverPromotionResponseModel) {
            DiscoverPromotionResponseModel promotion = (DiscoverPromotionResponseModel) item;
            bundle.putString("promotion_title", promotion.getPromotionTitle());
            bundle.putString("promotion_type", promotion.getPromotionType());
            bundle.putString("promotion_id", promotion.getId());
            bundle.putString("detail_screen_type", "promotion_card_detail");
            bundle.putString("fromScreen", "discover");
        } else {
            // An item of any other type opens nothing.
            return;
        }
        // Every detail opened from this list is marked with the source "discover".
        bundle.putString("detail_screen_source", "discover");
        Intent intent = new Intent(context, StampCardDetailActivity.class);
        intent.putExtra("stamp_bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.iv_map) {
            // The permission and location-settings answers come back through HeroActivity, which
            // then calls openMap.
            checkLocationPermission(MAP_REQUEST_CODE, context, getActivity());
        }
    }

    @Override
    public void onText(String text) {
        // Nothing is shown when the text is null or the fragment has no context yet.
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showItems(List<?> response) {
        // The adapter shares this list, so it is filled here and the adapter only notified.
        items.clear();
        // A null response leaves the list empty, and the empty label is then shown.
        if (response != null) {
            items.addAll(response);
        }
        adapter.notifyDataSetChanged();
        // The empty label is updated after every load: 0 items shows tv_empty, and 4 items hides
        // it.
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendItems(List<?> filterItems) {
    }

    @Override
    public void showSearchResult(String message, int color) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showPage(int position, String buttonType) {
    }

    @Override
    public void showItem(Object item) {
    }

    @Override
    public void showItemError(String error, int page) {
    }

    @Override
    public void showEmpty(List<?> categories) {
    }

    @Override
    public void onClose() {
        // Closing reloads the section from the presenter.
        loadItems();
    }

    @Override
    public void showLoading() {
        showProgressDialog(context);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean reset) {
        // Whatever the request state, this only closes the progress dialog.
        hideProgress();
    }

    @Override
    public void showError(String error) {
    }
}
