/*
 * Shows a paged, vertically scrolling list of search results of one type for a query taken from
 * the fragment arguments, and opens the matching detail screen when a result is tapped.
 * onCreateView reads the arguments, builds the RecyclerView and asks SmartSearchPresenter for page
 * 1. The presenter answers through the ArrayContract.ArrayView methods, and showArrayAt appends
 * each non-empty page to the results list the adapter displays. A scroll listener requests the
 * next page near the bottom, and canLoadMore limits it to one request per drag. Item clicks cast a
 * results entry by event name, log a search-click event, then start an activity or swap in a
 * fragment.
 */
package com.priralin.plus.view.discover.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.SearchTracker;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.responsemodel.DealsSearchResponse;
import com.priralin.plus.model.discover.responsemodel.MarchentSearchResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionSearchResponse;
import com.priralin.plus.model.discover.responsemodel.StampSearchResponse;
import com.priralin.plus.discover.contract.ArrayContract;
import com.priralin.plus.discover.presenter.SmartSearchPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.adapter.SearchResultAdapter;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.Objects;

public class SearchResultsFragment extends BaseMapFragment implements View.OnClickListener,
        PositionItemClickListener, ItemClickListener, ArrayContract.ArrayView {

    /**
     * The one list this fragment owns: it is handed to the adapter once and only appended to
     * afterwards, so a position passed to OnItemCLick indexes the same entry the adapter shows.
     */
    private final ArrayList<Object> results = new ArrayList<>();
    private SearchResultAdapter searchAdapter;
    private int searchType;
    private String query;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Number of the most recently requested page, starting at 1; it is raised before each
     * next-page request and reused unchanged by re_try_request.
     */
    private int pageNumber = 1;
    /**
     * Cleared when a next-page request goes out and set back to true when a new drag starts, so
     * repeated onScrolled calls within one gesture send at most one request.
     */
    private boolean canLoadMore = true;
    private EnabledListener parentListener;
    private SmartSearchPresenter searchPresenter;
    private LoadingOverlay loadingHolder;
    private LoadingOverlay2 errorHolder;
    /**
     * Read from the arguments and sent, as a string, with every click-tracking event.
     */
    private int totalSearchItems = 0;
    private String source;
    private final String tag = SearchResultsFragment.class.getName();
    /**
     * Snapshot of the layout manager taken on each downward scroll and read only by the load-more
     * check in onScrolled.
     */
    private int visibleCount = 0;
    private int itemCount = 0;
    private int firstVisiblePosition = 0;

    /**
     * onCreateView reads the keys search_type, source, total_search_items, query and
     * see_all_search_title from args; a missing int reads as 0 and a missing string as null.
     */
    public static SearchResultsFragment newInstance(Bundle args) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.see_all_search_item_fragment, container, false);
        // Kept for the analytics trackers, the progress dialog and startActivity in the click
        // handlers.
        context = getActivity();
        // Hides the keyboard on entry and leaves the window unresized when it opens;
        // requireNonNull throws a NullPointerException if the fragment has no activity at this
        // point.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        recyclerView = view.findViewById(R.id.rv_all_search_item);
        TextView tvTitle = view.findViewById(R.id.tv_search_tittle);
        View imgBack = view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        tvTitle.setTypeface(AppUtils.loadTypeface(context, "R3"));
        // With assertions off, as is usual on Android, a missing bundle fails at the first getInt
        // with a NullPointerException instead.
        assert getArguments() != null;
        Bundle bundle = getArguments();
        searchType = bundle.getInt("search_type");
        source = bundle.getString("source");
        totalSearchItems = bundle.getInt("total_search_items");
        query = bundle.getString("query");
        String title = bundle.getString("see_all_search_title");
        tvTitle.setText(title);
        // The adapter is created before the first search because showArrayAt writes to
        // searchAdapter when page 1 is delivered.
        setupRecyclerView();
        searchPresenter = new SmartSearchPresenter(getActivity());
        searchPresenter.setView(this);
        // Requests page 1; the argument 2 and source are passed unchanged to every search call in
        // this class.
        searchPresenter.search(searchType, pageNumber, query, 2, source);
        // Until these lines run, both overlays are null; showButtonState and the re_try_request
        // and no_network branches null-check them, so a callback that arrives earlier leaves them
        // alone.
        loadingHolder = new LoadingOverlay(view, this);
        errorHolder = new LoadingOverlay2(view, this);

        return view;
    }

    public void setParentListener(EnabledListener parentListener) {
        this.parentListener = parentListener;
    }


    private void setupRecyclerView() {
        // This fragment is the adapter's click listener, so taps on results come back through
        // OnItemCLick with an event name.
        searchAdapter = new SearchResultAdapter(getActivity(), this, results, 0, source);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Keeps the normal top-to-bottom order, so later pages appear below and load on downward scrolls.
        layoutManager.setReverseLayout(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                           @Override
                           public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                               super.onScrollStateChanged(recyclerView, newState);
                               // A fresh drag re-arms loading that the last page request disabled.
                               if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                   canLoadMore = true;
                               }
                               try {

                                   // Only logs the state; nothing here triggers loading.
                                   switch (recyclerView.getScrollState()) {
                                       case RecyclerView.SCROLL_STATE_DRAGGING:
                                           Logger.logWarning(tag, "SCROLL_STATE_DRAGGING");
                                           break;

                                       case RecyclerView.SCROLL_STATE_SETTLING:
                                           Logger.logWarning(tag, "SCROLL_STATE_SETTLING");
                                           break;

                                       case RecyclerView.SCROLL_STATE_IDLE:
                                           break;
                                   }
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }

                           }

                           @Override
                           public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                               super.onScrolled(recyclerView, dx, dy);

                               // Only downward scrolls are checked, so scrolling up never requests
                               // a page.
                               if (dy > 0) {
                                   visibleCount = layoutManager.getChildCount();
                                   itemCount = layoutManager.getItemCount();
                                   firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                                   // load the next page when at most one item is left below the visible ones
                                   if (((itemCount - (visibleCount + firstVisiblePosition)) <= 1) && canLoadMore) {
                                       // Example: with 20 items, 6 attached children and first
                                       // visible position 13, 20 - (6 + 13) = 1, which is at most
                                       // 1, so page 2 is requested; at first visible position 12
                                       // the gap is 2 and nothing happens.
                                       canLoadMore = false;

                                       // Never decremented, so a page that fails or comes back
                                       // empty is not asked for again by scrolling; only
                                       // re_try_request repeats the current number.
                                       pageNumber++;

                                       searchPresenter.search(searchType, pageNumber, query, 2, source);
                                   }
                               }
                           }
                       }
        );
        recyclerView.setAdapter(searchAdapter);

    }

    @Override
    public void showArrayAt(ArrayList<Object> items, int pageNumber) {

        if (items != null && items.size() > 0) {
            results.addAll(items);
            // The adapter receives the same list object it was built with, now holding the
            // appended page.
            searchAdapter.updateItems(results);
        }

    }

    @Override
    public void showArrayItem(Object item) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean show) {
        if (show) {
            failedRequest = request;
            if (errorHolder == null) {
                return;
            }
            errorHolder.layout.setVisibility(View.VISIBLE);
        } else {
            if (loadingHolder != null) {
                loadingHolder.layout.setVisibility(View.GONE);
            }
            if (errorHolder == null) {
                return;
            }
            errorHolder.layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Delegates to the base class progress dialog using the activity context saved in
        // onCreateView.
        showProgressDialog(context);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * Tells the parent, if one was set, to enable itself again; the back button sends the same
     * signal.
     */
    public void onClose() {
        if (parentListener != null) {
            parentListener.onEnabled(true);
        }
    }

    @Override
    public void OnItemCLick(int position, String event) {
        Bundle bundle = new Bundle();
        Intent intent;
        switch (event) {
            case "searched_promotion_item":
                PromotionSearchResponse promotionSearchResponse = (PromotionSearchResponse) results.get(position);
                // The tapped position is stored as a string in the shared AppState before the
                // detail screen opens; the partner branch does not store it.
                AppState.getInstance().setSortType(String.valueOf(position));
                // For promotions, deals and stamps the id goes in the third argument with an empty
                // second one; the partner branch swaps them.
                new SearchTracker(context).trackSearchClick("search_click", "", promotionSearchResponse.getId(), "clicked_promotion_on_search_results", "promotion", totalSearchItems + "", "yes", query);
                intent = new Intent(context, StampCardDetailActivity.class);
                bundle.putString("stamp_title", promotionSearchResponse.getTitle());
                bundle.putString("stamp_sub_title", "");
                // Promotions pass their id under promotion_id, while deals and stamps use
                // stamp_id, along with a different detail_screen_type.
                bundle.putString("promotion_id", promotionSearchResponse.getId());
                bundle.putString("detail_screen_type", "promotion_card_detail");
                bundle.putString("detail_screen_source", "search");
                // All three kinds open the same activity, which receives everything inside the
                // stamp_bundle extra and tells them apart by detail_screen_type.
                intent.putExtra("stamp_bundle", bundle);
                context.startActivity(intent);
                break;
            case "searched_deal_item":
                DealsSearchResponse dealsSearchResponse = (DealsSearchResponse) results.get(position);
                AppState.getInstance().setSortType(String.valueOf(position));
                new SearchTracker(context).trackSearchClick("search_click", "", dealsSearchResponse.getId(), "clicked_deal_on_search_results", "deal", totalSearchItems + "", "yes", query);
                intent = new Intent(context, StampCardDetailActivity.class);
                bundle.putString("stamp_title", dealsSearchResponse.getTitle());
                bundle.putString("stamp_id", dealsSearchResponse.getId());
                bundle.putString("detail_screen_type", "deals_detail");
                bundle.putString("detail_screen_source", "search");
                intent.putExtra("stamp_bundle", bundle);
                context.startActivity(intent);
                break;
            case "searched_stamp_item":
                StampSearchResponse stampSearchResponse = (StampSearchResponse) results.get(position);
                AppState.getInstance().setSortType(String.valueOf(position));
                new SearchTracker(context).trackSearchClick("search_click", "", stampSearchResponse.getId(), "clicked_stamp_card_on_search_results", "stamp card", totalSearchItems + "", "yes", query);
                intent = new Intent(context, StampCardDetailActivity.class);
                bundle.putString("stamp_title", stampSearchResponse.getTitle());
                bundle.putString("stamp_id", stampSearchResponse.getId());
                bundle.putString("detail_screen_type", "stamp_card_detail");
                bundle.putString("detail_screen_source", "search");
                intent.putExtra("stamp_bundle", bundle);
                context.startActivity(intent);
                break;
            case "searched_partner_item":
                // Partners stay in this activity: PartnerDetailFragment replaces the content of
                // R.id.rootLayout, with the id passed as stamp_id.
                MarchentSearchResponse marchentSearchResponse = (MarchentSearchResponse) results.get(position);
                new SearchTracker(context).trackSearchClick("search_click", marchentSearchResponse.getId(), "", "clicked_partner_on_search_results", "partner", totalSearchItems + "", "yes", query);
                bundle.putString("stamp_id", marchentSearchResponse.getId());
                PartnerDetailFragment frag = new PartnerDetailFragment();
                frag.setArguments(bundle);
                replaceFragment(frag, "partner_details_fragment", R.id.rootLayout, getActivity());
                break;
            // Shows progress, hides the overlay and re-requests the current pageNumber, which is
            // the most recently requested page.
            case "re_try_request":
                showLoading();
                if (loadingHolder != null) {
                    loadingHolder.layout.setVisibility(View.GONE);
                }
                searchPresenter.search(searchType, pageNumber, query, 2, source);
                break;
            case "no_network":
                if (loadingHolder != null) {
                    loadingHolder.layout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onPositionItemClick(int total, int itemsLeft, String query) {

    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment targetFragment) {
        if (targetFragment instanceof SearchResultsFragment) {
            if (loadingHolder != null) {
                loadingHolder.layout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_try_again:
                showLoading();
                loadingHolder.layout.setVisibility(View.GONE);
                // Unlike re_try_request, this branch refreshes the session token instead of
                // repeating the search, and it uses loadingHolder without a null check.
                TribeServiceApi.getInstance(context).refreshToken();
                break;
            case R.id.img_back:
                // The parent is notified before the pop, while this fragment is still attached.
                if (parentListener != null) {
                    parentListener.onEnabled(true);
                }

                assert getFragmentManager() != null;
                getFragmentManager().popBackStackImmediate();
                break;
        }
    }
}
