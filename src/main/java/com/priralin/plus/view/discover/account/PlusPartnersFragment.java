/*
 * Shows a paged, sortable and filterable list of partners and reports which partners are on screen
 * to analytics. The view is built in onCreateView, then initViews builds the sort options and
 * requests page 1 through the presenter. The presenter answers through showPartners, showLoading,
 * hideLoading and showButtonState. Scrolling down near the end requests the next page in loading
 * mode 0, while a filter or sort result arrives in onFilter and reloads from page 1 in mode 1.
 * Every request sends the same shared state: keyword, sortType, pageNumber and selectedFilterIds.
 * The AppState singleton holds the current page, the retry count, the filter count and the
 * tracking labels.
 */
package com.priralin.plus.view.discover.account;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.MapTracker;
import com.priralin.plus.analytics.PartnerTracker;
import com.priralin.plus.analytics.SearchTracker;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.FilterListener;
import com.priralin.plus.callbacks.IdTextListener;
import com.priralin.plus.callbacks.IntResultListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.ItemSpacingDecoration;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.b.tracking.DiscoverScreenTracker;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.model.discover.responsemodel.PlusPartnerDataListModel;
import com.priralin.plus.model.discover.responsemodel.PlusPartnersDataModel;
import com.priralin.plus.discover.contract.PartnerListContract;
import com.priralin.plus.discover.presenter.PlusPartnersListPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.view.discover.adapter.PlusPartnersAdapter;
import com.priralin.plus.widget.FilterDialog;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.widget.LoadingOverlay2;
import com.priralin.plus.widget.SortDialog;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements the listener interfaces so that the dialogs, the adapter, the loading overlays and
 * the presenter can all call back into this one fragment.
 */
public class PlusPartnersFragment extends BaseMapFragment implements View.OnClickListener,
        FilterListener, ToggleListener, ItemClickListener, EnabledListener, PartnerListContract.PartnerListView {
    private final String tag = PlusPartnersFragment.class.getSimpleName();
    private PlusPartnersListPresenter partnersPresenter;
    private Context context;
    private TextView filterCountText;
    private RelativeLayout rootView;
    private LoadingOverlay errorView;
    private LoadingOverlay2 progressView;
    private RecyclerView partnerList;
    private PlusPartnersAdapter partnerAdapter;
    private SortDialog sortDialog;
    private LinearLayout noStampLayout;
    private LinearLayoutManager layoutManager;
    private IntResultListener callback;
    private Bundle arguments;
    /**
     * Rebuilt by loadFilters and handed to SortDialog. The checked flags set here mark which sort
     * option is selected.
     */
    private final ArrayList<FilterItemsModel> sortItems = new ArrayList<>();
    /**
     * Filled once from the first response in showPartners. The filter dialog opens only when this
     * list is non-empty, and onFilter reads the selection from the checked flags in this list.
     */
    private ArrayList<FilterItemsModel> filterItems = new ArrayList<>();
    private final String[] locationPermissions = AppConstants.LOCATION_PERMISSIONS;

    /**
     * Lets a single downward gesture request at most one extra page. onScrolled sets it to false
     * when it sends a request, and each new drag sets it back to true.
     */
    private boolean canLoadMore = true;
    private int pageNumber = 1;

    /**
     * Written only in onScrolled, from the layout manager, to decide when the end of the list is
     * near.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private String sortType = "";
    private String keyword = "";
    // 0 = first load or next page, 1 = reload after a filter was applied
    private int loadingMode = 0;
    /**
     * Sent with every loadPartners call. onFilter rebuilds it from the checked entries of
     * filterItems.
     */
    private final ArrayList<Integer> selectedFilterIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plus_partners, container, false);
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = getActivity();
        // Resets paging and filter state, because the fragment instance can outlive its view (for
        // example on the back stack). Without this, a recreated view would resume from a later
        // page with stale filters.
        filterItems.clear();
        selectedFilterIds.clear();
        pageNumber = 1;
        initViews(view);
        setTrackingLabels(""); // no label is passed with partners
        new DiscoverScreenTracker().trackSeeAllPartnerScreen("partner_list");
        // Kept for showPartners, which checks it for the partner map deep link.
        arguments = getArguments();
        return view;
    }

    /**
     * Reports the visible partners in the same way as trackVisiblePartners, but every exception is
     * caught and logged. An empty list makes get(0) throw, so that case ends in a warning and
     * nothing is tracked.
     */
    public void onClose() {
        try {
            if (((PlusPartnersAdapter) partnerList.getAdapter()).getItems().get(0) instanceof PlusPartnersDataModel) {
                Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                // Walks all adapter items but keeps only those between the first and last visible
                // positions. For example, first 3 and last 6 give four ids.
                for (int i = 0; i < partnerList.getAdapter().getItemCount(); i++) {
                    if (i >= firstItem && i <= lastItem) {
                        ids.add(((PlusPartnersDataModel) ((PlusPartnersAdapter) partnerList.getAdapter()).getItems().get(i)).getId());
                        names.add(((PlusPartnersDataModel) ((PlusPartnersAdapter) partnerList.getAdapter()).getItems().get(i)).getMerchantName());
                    }
                }
                // Ids and names are parallel arrays in the same order, so index k in each refers
                // to the same partner.
                new PartnerTracker(context).trackMerchantView("merchant view", ids.toArray(), names.toArray(),
                        "Partner List", "partner_list", "plus_partners");
            }
        } catch (Exception e) {
            Logger.logWarning(tag, e.getMessage());
        }
    }

    /**
     * Used as a method reference in showPartners, which posts it 500 ms after new items arrive so
     * the list has laid out before the visible range is read.
     */
    private void trackVisiblePartnersDelayed() {
        trackVisiblePartners(partnerList);
    }

    /**
     * Runs only when the first adapter item is a PlusPartnersDataModel; other item types are not
     * tracked. Callers must catch the exception that get(0) throws on an empty adapter.
     */
    private void trackVisiblePartners(RecyclerView viewPlusPartners) {
        if (((PlusPartnersAdapter) viewPlusPartners.getAdapter()).getItems().get(0) instanceof PlusPartnersDataModel) {
            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < viewPlusPartners.getAdapter().getItemCount(); i++) {
                if (i >= firstItem && i <= lastItem) {
                    ids.add(((PlusPartnersDataModel) ((PlusPartnersAdapter) viewPlusPartners.getAdapter()).getItems().get(i)).getId());
                    names.add(((PlusPartnersDataModel) ((PlusPartnersAdapter) viewPlusPartners.getAdapter()).getItems().get(i)).getMerchantName());
                }
            }
            new PartnerTracker(context).trackMerchantView("merchant view", ids.toArray(), names.toArray(),
                    "Partner List", "partner_list", "plus_partners");
        }
    }

    private void initViews(View parentView) {
        AppUtils.setTransparentStatusBar((Activity) getActivity(), R.color.colorMegentaDark);
        errorView = new LoadingOverlay(parentView, this);
        progressView = new LoadingOverlay2(parentView, this);
        rootView = parentView.findViewById(R.id.rel_rootView);
        filterCountText = parentView.findViewById(R.id.tv_filterCount);
        TextView filterText = parentView.findViewById(R.id.tv_filter);
        TextView sortText = parentView.findViewById(R.id.tv_sorting);
        noStampLayout = parentView.findViewById(R.id.no_stamp_layout);
        parentView.findViewById(R.id.rel_filters).setOnClickListener(this);
        parentView.findViewById(R.id.rel_sorting).setOnClickListener(this);
        parentView.findViewById(R.id.imgMap).setOnClickListener(this);
        parentView.findViewById(R.id.imgSearch).setOnClickListener(this);
        filterText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        sortText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        // The presenter is created and given this view before loadFilters sends the first request
        // at the end of this method, so a response always has a view to reach.
        partnersPresenter = new PlusPartnersListPresenter(getActivity());
        // The badge starts with the size of the filter list stored in AppState. setCallback
        // empties that list, so if it runs before the view is created the badge starts hidden.
        if (AppState.getInstance().getFilterItems() != null && AppState.getInstance().getFilterItems().size() > 0) {
            filterCountText.setVisibility(View.VISIBLE);
            filterCountText.setText("" + AppState.getInstance().getFilterItems().size());
        } else {
            filterCountText.setVisibility(View.GONE);
        }
        partnersPresenter.setView(this);
        partnerAdapter = new PlusPartnersAdapter(getActivity(), this, new ArrayList<>());
        partnerList = parentView.findViewById(R.id.rv_plus_partner);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        partnerList.addItemDecoration(new ItemSpacingDecoration(-7));
        partnerList.setLayoutManager(layoutManager);
        partnerList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(Objects.requireNonNull(recyclerView), newState);
                // A new drag allows one more page request; see canLoadMore.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    canLoadMore = true;
                }

                // When scrolling stops, the partners now on screen are reported. The try block
                // absorbs the failure on an empty adapter.
                try {
                    switch (recyclerView.getScrollState()) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            trackVisiblePartners(recyclerView);
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            Logger.logWarning(tag, "SCROLL_STATE_DRAGGING");
                            break;

                        case RecyclerView.SCROLL_STATE_SETTLING:
                            Logger.logWarning(tag, "SCROLL_STATE_SETTLING");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Counts the items left below the visible window. For example, total 20,
                    // visible 5 and first 14 give 1, so a request is sent; first 13 gives 2, so
                    // none is sent.
                    int endHasBeenReached = totalItemCount - (visibleItemCount + firstVisibleItem);
                    if (canLoadMore && endHasBeenReached <= 1) {
                        try {
                            new PartnerTracker(context).trackMerchantPagedData("paged data");
                        } catch (Exception e) {
                            Logger.logWarning(tag, e.getMessage());
                        }
                        // The flag is cleared before the request so that further onScrolled calls
                        // in the same gesture cannot ask for the page after this one.
                        canLoadMore = false;
                        pageNumber++;
                        // Mode 0 tells showPartners to pass this page to the adapter as paging,
                        // not as a filter reload.
                        loadingMode = 0;
                        partnersPresenter.loadPartners(context, keyword, sortType, pageNumber, selectedFilterIds);
                    }
                }
            }
        });
        partnerList.setAdapter(partnerAdapter);
        loadFilters();
    }

    /**
     * Builds the sort options and sends the first partner request. Index 0 gets id "4" and the
     * others their own index, so four options give ids 4, 1, 2, 3. If neither a latitude nor a
     * last location is known, sortType becomes "1", index 1 is checked, and AppState's current
     * page and retry count are set to 1. Otherwise sortType becomes "4", index 0 is checked and
     * the current page is 0. If there are no options, sortType keeps its previous value.
     */
    private void loadFilters() {
        loadingMode = 0;
        String[] filterValues = AppUtils.getSortOptions(context, "plus partners");
        sortItems.clear();
        for (int i = 0; i < filterValues.length; i++) {
            FilterItemsModel item = new FilterItemsModel();
            if (i == 0) {
                item.setId("4");
            } else {
                item.setId("" + i);
            }
            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() == null) {
                AppState.getInstance().setCurrentPage(1);
                AppState.getInstance().setRetryCount(1);
                sortType = "1";
                item.setChecked(i == 1 ? "1" : "0");
            } else {
                AppState.getInstance().setCurrentPage(0);
                sortType = "4";
                item.setChecked(i == 0 ? "1" : "0");
            }
            item.setIconUrl("" + i);
            item.setName(filterValues[i]);
            sortItems.add(item);
        }
        partnersPresenter.loadPartners(getActivity(), keyword, sortType, pageNumber, selectedFilterIds);
    }

    /**
     * Every branch runs inside one try block, so an exception (including a missing activity) is
     * only logged.
     */
    @Override
    public void onClick(View v) {
        try {
            FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            switch (v.getId()) {
                case R.id.rel_filters:
                    // The filter dialog has nothing to show until the first response has supplied
                    // the filter list.
                    if (filterItems.size() > 0) {
                        FilterDialog filterDialog = FilterDialog.newInstance(filterItems, sortType, "partner_search");
                        filterDialog.setListener((FilterListener) this);
                        filterDialog.setCancelable(true);
                        filterDialog.show(fm, "show dialog");
                    }

                    break;
                case R.id.btn_try_again:
                    showLoading();
                    errorView.view.setVisibility(View.GONE);
                    // Retry after an error refreshes the session token instead of reloading the
                    // list directly; the progress overlay is shown first.
                    TribeServiceApi.getInstance(context).refreshToken();
                    break;
                case R.id.rel_sorting:
                    // Stored in the field so that onSuccessResult can update the dialog's
                    // selection later.
                    sortDialog = SortDialog.newInstance(sortItems, keyword, "plus partners");
                    sortDialog.setListener(this, callback);
                    sortDialog.setCancelable(true);
                    sortDialog.show(fm, "show dialog");
                    trackSortEvent();
                    break;
                case R.id.imgMap:
                    requestLocationAndShowMap();
                    break;
                case R.id.imgSearch:
                    SearchFragment searchFragment = new SearchFragment();
                    searchFragment.setSourceAndListener(this, "plus partners");
                    replaceFragment(searchFragment, "PlusSearchTag", R.id.rootLayout, getActivity());
                    break;
            }
        } catch (Exception e) {
            Logger.logWarning(tag, e.getMessage());
        }
    }

    /**
     * On Android M and later, permissions are requested with code 201, and onPermissionResult
     * opens the map only for that code. On older versions, the map opens at once if GPS is on;
     * otherwise a location settings check runs with the same code.
     */
    private void requestLocationAndShowMap() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PermissionUtils.requestPermissions(getActivity(), locationPermissions, 201);
        } else {
            if (AppUtils.isGpsEnabled(getActivity())) {
                showMapFragment();
            } else {
                AppUtils.checkLocationSettings(getActivity(), getActivity(),
                        (HeroActivity) getActivity(), 201);
            }
        }
    }

    private void trackMapEvent() {
        try {
            new MapTracker(context).trackMapButtonClick("Map view", "Plus! Partners map");
        } catch (Exception e) {
            Logger.logWarning(tag, e.getMessage());
        }
    }

    /**
     * Opens the map with an empty marker list and source "partner_search". The host activity is
     * cast to HeroActivity and to IdTextListener, so it must implement both.
     */
    private void showMapFragment() {
        AppState.getInstance().setLocationEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("custom_markers_list", new ArrayList<>());
        bundle.putString("map_source", "partner_search");
        DiscoverMapFragment mapFragment = DiscoverMapFragment.newInstance(bundle);
        mapFragment.setLocationCallback((HeroActivity) getActivity(), true);
        mapFragment.setCountListener((IdTextListener) getActivity());
        replaceFragment(mapFragment, "mapbox", R.id.rootLayout, getActivity());
    }

    /**
     * Filter or sort result. It switches to mode 1, takes resultAction as the new keyword, keeps
     * the previous sortType when the new one is null or empty, and restarts from page 1.
     */
    @Override
    public void onFilter(String resultAction, String sortType, int filterType, ArrayList<FilterItemsModel> listItems) {
        loadingMode = 1;
        keyword = resultAction;
        if (sortType != null && !sortType.equalsIgnoreCase(""))
            this.sortType = sortType;
        pageNumber = 1;
        // Selected ids are rebuilt only when listItems is non-empty; otherwise the previous
        // selection and badge stay as they were.
        if (listItems != null && listItems.size() > 0) {
            selectedFilterIds.clear();
            if (filterItems.size() > 0) {
                for (int j = 0; j < filterItems.size(); j++) {
                    if (filterItems.get(j).getChecked().equalsIgnoreCase("1"))
                        selectedFilterIds.add(Integer.parseInt(filterItems.get(j).getId()));
                }
            }
            if (selectedFilterIds.size() > 0) {
                filterCountText.setVisibility(View.VISIBLE);
                filterCountText.setText("" + selectedFilterIds.size());
            } else {
                filterCountText.setVisibility(View.GONE);
            }
        }
        // A filter of type 1 with sort "4" and no known location falls back to the sort stored as
        // AppState's retry count and unchecks the first sort option. For example, if loadFilters
        // found no location, the retry count is 1, so sortType becomes "1".
        if (filterType == 1 && this.sortType.equalsIgnoreCase("4")) {
            if (AppUtils.getLatitude(context) == 0 && AppState.getInstance().getLastLocation() == null) {
                this.sortType = AppState.getInstance().getRetryCount() + "";
                sortItems.get(0).setChecked("0");
                AppState.getInstance().setCurrentPage(AppState.getInstance().getRetryCount());
            } else {
                if (this.sortType != null && !this.sortType.equalsIgnoreCase("")) {
                    AppState.getInstance().setCurrentPage(0);
                    AppState.getInstance().setRetryCount(0);
                }
            }
        } else {
            // AppState's current page and retry count both record the sort: 0 for "4", otherwise
            // the parsed value. For example, "2" stores 2 in both. Sort values other than "4" must
            // be numeric strings, because they pass through Integer.parseInt.
            if (this.sortType != null && !this.sortType.equalsIgnoreCase("")) {
                AppState.getInstance().setCurrentPage(this.sortType.equalsIgnoreCase("4") ? 0 : Integer.parseInt(this.sortType));
                AppState.getInstance().setRetryCount(this.sortType.equalsIgnoreCase("4") ? 0 : Integer.parseInt(this.sortType));
            }
        }
        partnersPresenter.loadPartners(context, resultAction, this.sortType, pageNumber, selectedFilterIds);
    }

    @Override
    public void onEnabled(boolean isVisible) {

    }


    /**
     * Toggles the error overlay only when the fragment passed in is one of this class.
     */
    @Override
    public void onFragmentResult(boolean isConnected, Fragment fragment) {
        if (fragment instanceof PlusPartnersFragment) {
            if (errorView != null) errorView.view.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The names "no_network" and "re_try_request" come from the overlays. Any other name is an
     * adapter click, and position indexes the adapter's partner items to open the detail screen
     * with that partner's id as "stamp_id".
     */
    @Override
    public void OnItemCLick(int position, String name) {
        if (name.equalsIgnoreCase("no_network")) {
            if (errorView != null) errorView.view.setVisibility(View.GONE);
        } else if (name.equalsIgnoreCase("re_try_request")) {
            showLoading();
            if (errorView != null) errorView.view.setVisibility(View.GONE);
            // Retries with the current page number, so a failed page is asked for again rather
            // than restarting at page 1.
            partnersPresenter.loadPartners(getActivity(), keyword, sortType, pageNumber, selectedFilterIds);
        } else {
            Bundle partnerIdBundle = new Bundle();
            partnerIdBundle.putString("stamp_id", ((PlusPartnersDataModel) partnerAdapter.getPartnerItems().get(position)).getId());
            PartnerDetailFragment partnerDetailFragment = new PartnerDetailFragment();
            partnerDetailFragment.setArguments(partnerIdBundle);
            partnerDetailFragment.setDetailCallback(this);
            replaceFragment(partnerDetailFragment, "partner_details_fragment", R.id.rootLayout, getActivity());
        }
    }

    @Override
    public void showPartners(PlusPartnerDataListModel plusPartnerDataListModel) {
        // The filter list is taken only from the first response that has one; later responses do
        // not replace it.
        if (filterItems.size() == 0)
            filterItems = (ArrayList<FilterItemsModel>) plusPartnerDataListModel.getFilter();
        if (plusPartnerDataListModel.getPartnerList() != null && plusPartnerDataListModel.getPartnerList().size() > 0) {
            partnerList.setVisibility(View.VISIBLE);
            noStampLayout.setVisibility(View.GONE);
            // loadingMode tells the adapter whether these items come from paging (0) or from a
            // filter reload (1).
            partnerAdapter.updatePartners(plusPartnerDataListModel.getPartnerList(), loadingMode);
            new Handler().postDelayed(this::trackVisiblePartnersDelayed, 500);
        } else if (loadingMode == 1) {
            pageNumber = 1;
            partnerList.setVisibility(View.GONE);
            noStampLayout.setVisibility(View.VISIBLE);
        }
        // With the "partner_map" deep-link argument, every response that arrives starts the
        // location and map flow again.
        if (arguments != null && arguments.getString("partner_map_deeplink").equalsIgnoreCase("partner_map")) {
            requestLocationAndShowMap();
        }
    }

    /**
     * Updates the sort dialog only for "success" with request code 200. It relies on the sort
     * dialog having been opened first, since that is the only place sortDialog is assigned.
     */
    public void onSuccessResult(String resultAction, int requestCode) {
        if (resultAction.equalsIgnoreCase("success") && requestCode == 200)
            sortDialog.updateSelection(resultAction);
    }

    /**
     * Second half of requestLocationAndShowMap: a granted 201 request logs the map click and opens
     * the map.
     */
    public void onPermissionResult(String resultAction, int requestCode) {
        if (resultAction.equalsIgnoreCase("success") && requestCode == 201) {
            trackMapEvent();
            showMapFragment();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(getActivity());
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    public void setCallback(IntResultListener callback) {
        try {
            AppState.getInstance().setFilterItems(new ArrayList<FilterItemsModel>());
            this.callback = callback;
        } catch (Exception e) {
            Logger.logWarning(tag, e.getMessage());
        }
    }

    /**
     * While loading, the request is stored in failedRequest and the content is swapped for the
     * progress overlay. When loading ends, both overlays are hidden and the content is shown
     * again.
     */
    @Override
    public void showButtonState(AppConstants.ApiRequest apiMethod, boolean isLoading) {
        if (isLoading) {
            failedRequest = apiMethod;
            rootView.setVisibility(View.GONE);
            if (progressView != null) progressView.view.setVisibility(View.VISIBLE);
        } else {
            if (errorView != null) errorView.view.setVisibility(View.GONE);
            if (progressView != null) progressView.view.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with the NotifyModel singleton only while resumed. onPause clears the
        // registration, so the singleton does not call back into a paused fragment.
        NotifyModel.getInstance().setAccountScreenListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        NotifyModel.getInstance().setAccountScreenListener(null);
    }

    @Override
    public void showError(String errorMessage) {

    }

    /**
     * When restored, reloads with the current keyword, sort, page and filters.
     */
    @Override
    public void onToggle(boolean isRestored) {
        if (isRestored)
            partnersPresenter.loadPartners(getActivity(), keyword, sortType, pageNumber, selectedFilterIds);
    }

    private void trackSortEvent() {
        try {
            // The last argument lists the sort labels as text for the analytics event.
            new SearchTracker(context).trackSearchClickAll("sort", "plus partners", "Nearest, Newest, A-Z, Z-A");
        } catch (Exception e) {
            Logger.logWarning(tag, e.getMessage());
        }
    }

    /**
     * The label argument is not used; the category, subcategory and brand written to AppState are
     * always the same partner-list values.
     */
    public void setTrackingLabels(String mLabel) {
        AppState.getInstance().setSelectedCategory("partner_list");
        AppState.getInstance().setSelectedSubCategory("plus_partners");
        AppState.getInstance().setSelectedBrand("Plus! Partners");
    }
}
