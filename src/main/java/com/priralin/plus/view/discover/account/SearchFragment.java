/*
 * Runs a search screen: typing two or more characters asks SmartSearchPresenter for results,
 * clearing the field cancels pending SMART_SEARCH requests and reloads recent searches, and
 * tapping a result opens its detail screen. The presenter reports back through the ArrayView
 * callbacks: showArrayItem for the recent-search model and showArrayAt for search results. Both
 * callbacks refill the shared results list, and the adapter is rebuilt on that list. Click
 * callbacks then use their positions as indexes into the same list, so positions stay valid only
 * while the list matches what the adapter shows. initViews must run before any callback, because
 * it wires the views, the context and the presenter's view.
 */
package com.priralin.plus.view.discover.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.SearchTracker;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.DealsSearchResponse;
import com.priralin.plus.model.discover.responsemodel.MarchentSearchResponse;
import com.priralin.plus.model.discover.responsemodel.PlusSearchViewAllResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionSearchResponse;
import com.priralin.plus.model.discover.responsemodel.RecentSearchBaseModel;
import com.priralin.plus.model.discover.responsemodel.ResentSearchData;
import com.priralin.plus.model.discover.responsemodel.StampSearchResponse;
import com.priralin.plus.discover.contract.ArrayContract;
import com.priralin.plus.discover.presenter.SmartSearchPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.imagenet.VolleyQueue;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.subjectview.SubjectFormatters;
import com.priralin.plus.subjectview.SubjectView;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.adapter.SearchResultAdapter;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the listener for the text field, buttons, adapter rows, hashtags and child screens, and
 * as the view for SmartSearchPresenter.
 */
public class SearchFragment extends BaseMapFragment implements TextWatcher, View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener, PositionItemClickListener, ItemClickListener, EnabledListener, ArrayContract.ArrayView, SubjectView.OnHashtagListener {
    /**
     * Log tag passed to Logger for the warnings and item-position messages below.
     */
    private final String TAG = SearchFragment.class.getName();
    private Context context;
    private SmartSearchPresenter searchPresenter;
    private RecyclerView resultsRecyclerView;
    private EditText searchEditText;
    private LoadingOverlay2 emptyStateView;
    private LoadingOverlay errorView;
    /**
     * Set through setSourceAndListener; onClose calls it with true, and nothing is called while it
     * is null.
     */
    private EnabledListener searchListener;
    /**
     * Forwarded unchanged to every presenter search, to each new adapter, and to the view-all
     * screen bundle.
     */
    private String source;
    /**
     * Backing list for the adapter, so positions reported by click callbacks index into it; it is
     * cleared and refilled in place, never replaced.
     */
    private final ArrayList<Object> results = new ArrayList<>();

    private ProgressBar progressBar;
    private LinearLayout  noDataLayout, noRecentLayout;
    private RelativeLayout topRelativeLayout;
    /**
     * Total from the last showArrayAt call, reported in the click analytics events.
     */
    private int totalResults = 0;
    private SubjectView hashtagsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The view is inflated unattached (false) because the fragment framework adds it to the
        // parent itself.
        View view = inflater.inflate(R.layout.fragment_search_plus, parent, false);
        // ADJUST_NOTHING keeps the layout from resizing when the keyboard opens, and STATE_VISIBLE
        // asks for the keyboard on entry; this throws if the fragment has no activity yet.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        initViews(view);
        // Together with the requestFocus in initViews, this raises the keyboard as soon as the
        // screen appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        return view;
    }

    // Skips one search when the text is set from a recent search entry
    private boolean suppressTextWatch = false;

    /**
     * Picks the analytics label from the first non-empty list, checked in the order deals, stamps,
     * partners. For example, a response with no deals but two stamps is reported as "stamps". If
     * all three lists are empty or null, empty action and type strings are still sent, together
     * with the total item count.
     */
    private void trackViewAllClick(PlusSearchViewAllResponse searchResponse) {
        try {
            String eventAction = "";
            String type = "";
            if (searchResponse.getDealsList() != null && searchResponse.getDealsList().size() > 0) {
                eventAction = "clicked_view_all_deals";
                type = "deals";
            } else if (searchResponse.getStampsList() != null && searchResponse.getStampsList().size() > 0) {
                eventAction = "clicked_view_all_stamp_cards";
                type = "stamps";
            } else if (searchResponse.getMarchentsList() != null && searchResponse.getMarchentsList().size() > 0) {
                eventAction = "clicked_view_all_partners";
                type = "plus partner";
            }
            SearchTracker tracker = new SearchTracker(context);
            tracker.trackSearchQuery("Search view all",
                    eventAction,
                    type,
                    searchResponse.getTotalItems() + "");
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }

    /**
     * Creates a fresh adapter on every call instead of notifying the old one, so the scroll
     * position resets whenever results arrive.
     */
    private void setupResults(ArrayList<Object> arrayList) {
        SearchResultAdapter adapter = new SearchResultAdapter(getActivity(), this, arrayList, 1, source);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws item 0 at the bottom of the screen.
        layoutManager.setReverseLayout(true);
        resultsRecyclerView.setLayoutManager(layoutManager);
        resultsRecyclerView.setAdapter(adapter);
    }

    private void initViews(View view) {
        // Context must be set first: the loading drawable, typefaces, keyboard hiding and tracking
        // below all read it.
        context = getActivity();
        progressBar = view.findViewById(R.id.iv_progress1);
        progressBar.setIndeterminateDrawable(AppUtils.getDrawableCompat(context, R.drawable.custom_progress_bar));
        // Both overlays get this fragment as their click listener, so their buttons, such as
        // btn_try_again, reach onClick.
        errorView = new LoadingOverlay(view, this);
        emptyStateView = new LoadingOverlay2(view, this);
        view.findViewById(R.id.img_cross).setOnClickListener(this);
        view.findViewById(R.id.rel_search_data_view).setOnClickListener(this);
        topRelativeLayout = view.findViewById(R.id.ToprelativeViewRL);
        topRelativeLayout.setOnClickListener(this);
        noDataLayout = view.findViewById(R.id.linear_no_data);
        noRecentLayout = view.findViewById(R.id.no_recent_layout);
        searchEditText = view.findViewById(R.id.tv_search_tittle);
        searchEditText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        view.findViewById(R.id.img_back).setOnClickListener(this);
        noDataLayout.setOnClickListener(this);

        searchPresenter = new SmartSearchPresenter(getActivity());
        resultsRecyclerView = view.findViewById(R.id.rv_discover);
        // The view must be attached before loadRecentSearches below, since the presenter answers
        // through showArrayItem.
        searchPresenter.setView(this);
        searchEditText.requestFocus();
        searchEditText.setShowSoftInputOnFocus(true);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setOnTouchListener(this);
        searchEditText.addTextChangedListener(this);
        hashtagsView = view.findViewById(R.id.hashtags);
        hashtagsView.setTypeface(AppUtils.loadTypeface(getActivity(), "R3"));
        setupHashtags();

        // Installs an empty adapter so the list has one before recent searches arrive.
        setupResults(new ArrayList<>());
        searchPresenter.loadRecentSearches();
        resultsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including the start of a drag, hides the keyboard.
                ValidationUtils.hideKeyboardForEditText(context, searchEditText);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void setupHashtags() {
        // Shows the fixed category names as tappable tags; a tap arrives in
        // onSearchKeywordSelected.
        hashtagsView.setTags(AppConstants.CATEGORY_NAMES, SubjectFormatters.plainFormatter);
        hashtagsView.setListener(this);
    }

    /**
     * Call before the fragment's views are created, because initViews builds the first adapter and
     * loads recent searches using source.
     */
    public void setSourceAndListener(EnabledListener listener, String source) {
        this.searchListener = listener;
        this.source = source;
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Presenter errors are ignored here; failed requests surface through showButtonState instead.
     */
    @Override
    public void showError(String message) {
    }

    /**
     * Tells the registered listener that searching is enabled again, for example when the screen
     * closes.
     */
    public void onClose() {
        if (searchListener != null) {
            searchListener.onEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * A length of 1 matches neither branch, so the previous results stay on screen. Length is
     * checked on the raw text, while the query sent is trimmed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag is cleared on the first change it absorbs, so exactly one change is skipped
        // after recent_search_text sets the text and searches itself.
        if (suppressTextWatch) {
            suppressTextWatch = false;
            return;
        }
        if (s != null && s.length() >= 2) {
            // search for item
            searchPresenter.search(0, 0, searchEditText.getText().toString().trim(), 0, source);
        } else if (s != null && s.length() == 0) {
            // show recent search history
            hideLoading();
            // Pending smart-search requests are cancelled so a late response cannot replace the
            // recent list that is loaded next.
            VolleyQueue.cancelRequestsByTag(ApiRequest.SMART_SEARCH);
            searchPresenter.loadRecentSearches();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cross:
                // Tapping the cross on an already empty field does nothing.
                if (searchEditText != null && Objects.requireNonNull(searchEditText).getText().toString().equalsIgnoreCase("")) {
                    return;
                }
                Objects.requireNonNull(searchEditText).setText("");
                hideLoading();
                VolleyQueue.cancelRequestsByTag(ApiRequest.SMART_SEARCH);
                searchPresenter.loadRecentSearches();
                break;
            case R.id.img_back:
                ValidationUtils.hideKeyboardForEditText(context, searchEditText);
                // Closing the keyboard before going back stops it from staying open over the
                // previous screen.
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
            case R.id.btn_try_again:
                showLoading();
                errorView.root.setVisibility(View.GONE);
                // Retry refreshes the session token rather than re-running the search; the spinner
                // shows meanwhile.
                TribeServiceApi.getInstance(context).refreshToken();
                break;
            case R.id.linear_no_data:
                ValidationUtils.hideKeyboardForEditText(context, searchEditText);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int imeEditorAction;
        // Above API 22 only the Done action triggers a search. On API 22 and below the second
        // operand is always true, so every editor action passes.
        if (Build.VERSION.SDK_INT > 22) {
            imeEditorAction = EditorInfo.IME_ACTION_DONE;
        } else {
            imeEditorAction = EditorInfo.IME_ACTION_NEXT;
        }
        boolean handled = true;
        if (actionId == imeEditorAction ||
                imeEditorAction == EditorInfo.IME_ACTION_NEXT) {
            try {
                // Blank input returns false so the editor's default handling runs. The query is
                // removed from recents using the raw text, then searched using the trimmed text.
                if (searchEditText != null && searchEditText.getText().toString().trim().length() > 0) {
                    searchPresenter.removeRecentSearch(searchEditText.getText().toString());
                    searchPresenter.search(0, 0, searchEditText.getText().toString().trim(), 0, source);
                    ValidationUtils.hideKeyboardForEditText(context, searchEditText);
                } else {
                    handled = false;
                }
            } catch (Exception e) {
                Logger.logWarning(TAG, e.getMessage());
            }
        }
        return handled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch handling, such as focus and cursor placement, to the
        // EditText.
        return false;
    }

    @Override
    public void OnItemCLick(int flag, String fragmentTag) {
        Bundle bundle = new Bundle();
        Intent intent = null;
        String detailScreenType = "";
        switch (fragmentTag) {
            case "searched_promotion_item":
                int itemPos = 1;
                for (int i = flag; i > 0; i--) {
                    if (results.get(i - 1) instanceof PromotionSearchResponse) {
                        itemPos += 1;
                    }
                }
                Logger.logInfo(TAG, "itemPos = " + itemPos);

                AppState.getInstance().setSortType(String.valueOf(itemPos - 1));
                // The shared refresh listener is cleared before leaving for the detail screen.
                NotifyModel.getInstance().setRefreshScreenListener(null);

                intent = new Intent(context, StampCardDetailActivity.class);
                // The cast relies on the adapter reporting this tag only for promotion rows.
                PromotionSearchResponse promotionSearchResponse = (PromotionSearchResponse) results.get(flag);
                new SearchTracker(context).trackSearchClick("search_click",
                        "", promotionSearchResponse.getId(), "clicked_promotion_on_search_results",
                        "promotion",
                        totalResults + "",
                        "yes",
                        searchEditText.getText().toString());
                // Each card click drops the current query from recent searches, using the
                // untrimmed text.
                searchPresenter.removeRecentSearch(searchEditText.getText().toString());
                bundle.putString("stamp_title", promotionSearchResponse.getTitle());
                bundle.putString("stamp_sub_title", "");
                bundle.putString("promotion_id", promotionSearchResponse.getId());
                detailScreenType = "promotion_card_detail";
                break;
            case "searched_deal_item":
                int dealItemPos = 1;
                for (int i = flag; i > 0; i--) {
                    if (results.get(i - 1) instanceof DealsSearchResponse) {
                        dealItemPos += 1;
                    }
                }
                Logger.logInfo(TAG, "itemPos = " + dealItemPos);
                AppState.getInstance().setSortType(String.valueOf(dealItemPos - 1));
                NotifyModel.getInstance().setRefreshScreenListener(null);

                DealsSearchResponse dealResponse = (DealsSearchResponse) results.get(flag);
                new SearchTracker(context).trackSearchClick("search_click",
                        "", dealResponse.getId(), "clicked_deal_on_search_results",
                        "deal",
                        totalResults + "",
                        "yes",
                        searchEditText.getText().toString());
                searchPresenter.removeRecentSearch(searchEditText.getText().toString());
                intent = new Intent(context, StampCardDetailActivity.class);
                bundle.putString("stamp_title", dealResponse.getTitle());
                bundle.putString("stamp_id", dealResponse.getId());
                detailScreenType = "deals_detail";
                break;
            case "searched_stamp_item":
                int stampItemPos = 1;
                for (int i = flag; i > 0; i--) {
                    if (results.get(i - 1) instanceof StampSearchResponse) {
                        stampItemPos += 1;
                    }
                }
                AppState.getInstance().setSortType(String.valueOf(stampItemPos - 1));
                NotifyModel.getInstance().setRefreshScreenListener(null);
                searchPresenter.removeRecentSearch(searchEditText.getText().toString());
                StampSearchResponse stampSearchResponse = (StampSearchResponse) results.get(flag);
                new SearchTracker(context).trackSearchClick("search_click",
                        "", stampSearchResponse.getId(), "clicked_stamp_card_on_search_results",
                        "stamp card",
                        totalResults + "",
                        "yes",
                        searchEditText.getText().toString());
                intent = new Intent(context, StampCardDetailActivity.class);
                bundle.putString("stamp_title", stampSearchResponse.getTitle());
                bundle.putString("stamp_id", stampSearchResponse.getId());
                detailScreenType = "stamp_card_detail";
                break;
            // Partners open a fragment in rootLayout instead of an activity, so this case returns
            // before the shared intent code at the end.
            case "searched_partner_item":
                searchPresenter.removeRecentSearch(searchEditText.getText().toString());
                MarchentSearchResponse marchentSearchResponse = (MarchentSearchResponse) results.get(flag);
                new SearchTracker(context).trackSearchClick("search_click",
                        marchentSearchResponse.getId(),
                        "",
                        "clicked_partner_on_search_results",
                        "partner",
                        totalResults + "",
                        "yes",
                        searchEditText.getText().toString());
                bundle.putString("stamp_id", marchentSearchResponse.getId());
                PartnerDetailFragment partnerDetailFragment = new PartnerDetailFragment();
                partnerDetailFragment.setArguments(bundle);
                replaceFragment(partnerDetailFragment, "plus_search_framgnet", R.id.rootLayout, getActivity());
                return;
            // Hides the error overlay and repeats the search for the trimmed current text.
            case "re_try_request":
                if (errorView != null) {
                    errorView.root.setVisibility(View.GONE);
                }
                searchPresenter.search(0, 0, searchEditText.getText().toString().trim(), 0, source);
                return;
            case "no_network":
                if (errorView != null) {
                    errorView.root.setVisibility(View.GONE);
                }
                return;
            default:
                return;
        }
        // Reached only from the promotion, deal and stamp cases, which are the only cases that
        // create the intent.
        bundle.putString("detail_screen_type", detailScreenType);
        bundle.putString("detail_screen_source", "search");
        intent.putExtra("stamp_bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onPositionItemClick(int position, int postion14, String action) {
        switch (action) {
            case "recent_search_clear":
                // Deletes the stored recent searches and shows the no-recent layout without asking
                // the presenter again.
                Prefs.clearValue("pref_recent_search_key");
                resultsRecyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                noRecentLayout.setVisibility(View.VISIBLE);
                break;
            case "recent_search_text":
                // Set before setText so the text change it fires skips its own search; the search
                // with a 1 in the fourth argument below runs instead.
                suppressTextWatch = true;
                ResentSearchData data = ((RecentSearchBaseModel) results.get(position)).getResentSearchData().get(postion14);
                String query = data.getSearchData();
                searchEditText.setText(query);
                // Puts the cursor after the inserted query.
                searchEditText.setSelection(query.length());
                searchPresenter.removeRecentSearch(searchEditText.getText().toString());
                searchPresenter.search(0, 0, query, 1, source);
                break;
            case "see_all_search_item":
                searchPresenter.removeRecentSearch(searchEditText.getText().toString());
                PlusSearchViewAllResponse response = (PlusSearchViewAllResponse) results.get(postion14);
                Bundle bundle = new Bundle();
                trackViewAllClick(response);
                bundle.putString("source", source);
                bundle.putInt("search_type", response.getSearchType());
                bundle.putString("see_all_search_title", response.getTitle());
                bundle.putString("query", searchEditText.getText().toString().trim());
                bundle.putInt("total_search_items", response.getTotalItems());
                // The view-all screen gets this fragment as its parent listener, so its results
                // return through callbacks such as onEnabled.
                SearchResultsFragment fragment = SearchResultsFragment.newInstance(bundle);
                fragment.setParentListener(this);
                replaceFragment(fragment, "see_all_partner", R.id.rootLayout, getActivity());
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Sets the search category values in AppState when the fragment is created.
        trackSearchScreen("");
    }

    @Override
    public void showButtonState(ApiRequest data, boolean enable) {
        if (enable) {
            failedRequest = data;
            topRelativeLayout.setVisibility(View.GONE);
            if (emptyStateView != null) {
                emptyStateView.root.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (errorView != null) {
                errorView.root.setVisibility(View.GONE);
            }
            if (emptyStateView != null) {
                emptyStateView.root.setVisibility(View.GONE);
            }
            topRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showArrayItem(Object results) {
        this.results.clear();
        if (results != null) {
            RecentSearchBaseModel model = (RecentSearchBaseModel) results;
            if (model.getResentSearchData() != null && model.getResentSearchData().size() > 0 &&
                    !model.getResentSearchData().get(0).getSearchData().equalsIgnoreCase(" ")) {
                resultsRecyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                noRecentLayout.setVisibility(View.GONE);
                // The whole model becomes the single item, so rows inside it report two positions
                // in onPositionItemClick.
                this.results.add(results);
                setupResults(this.results);
            } else {
                Prefs.clearValue("pref_recent_search_key");
                resultsRecyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                noRecentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Prefs.clearValue("pref_recent_search_key");
            ValidationUtils.hideKeyboardForEditText(context, searchEditText);
            resultsRecyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            noRecentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showArrayAt(ArrayList<Object> results, int totalResults) {
        this.totalResults = totalResults;
        this.results.clear();
        noRecentLayout.setVisibility(View.GONE);
        // A null or empty result list shows the no-data layout, and the event carries the
        // no-results message text.
        if (results == null || results.size() == 0) {
            resultsRecyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            if (searchPresenter.isRecentSearch(searchEditText.getText().toString())) {
                new SearchTracker(context).trackSmartSearch("Search",
                        "viewed_no_results_found",
                        totalResults + "",
                        "yes",
                        searchEditText.getText().toString(),
                        context.getString(R.string.no_search_result_without_trends));
            } else {
                new SearchTracker(context).trackSmartSearch("Search",
                        "viewed_no_results_found",
                        totalResults + "",
                        "no",
                        searchEditText.getText().toString(),
                        context.getString(R.string.no_search_result_without_trends));
            }
        } else {
            resultsRecyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // Copies into the field list rather than keeping the caller's list, so later clears do
            // not change the presenter's data.
            this.results.addAll(results);
            setupResults(this.results);
            if (searchPresenter.isRecentSearch(searchEditText.getText().toString())) {
                new SearchTracker(context).trackSmartSearch("Search",
                        "viewed_search_results",
                        totalResults + "",
                        "yes",
                        searchEditText.getText().toString(), null);
            } else {
                new SearchTracker(context).trackSmartSearch("Search",
                        "viewed_search_results",
                        totalResults + "",
                        "no",
                        searchEditText.getText().toString(), null);
            }
        }
    }

    @Override
    public void onFragmentResult(boolean isConnected, Fragment fragment) {
        // The error overlay is toggled only when the result comes from a SearchFragment;
        // isConnected = true hides it.
        if (fragment instanceof SearchFragment && errorView != null) {
            errorView.root.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onSearchKeywordSelected(Object keyword) {
        if (keyword != null) {
            searchPresenter.onSearchCleared(keyword.toString());
        }
    }

    /**
     * screenId is not used; only the fixed category, subcategory and brand are stored in AppState.
     */
    public void trackSearchScreen(String screenId) {
        AppState.getInstance().setSelectedCategory("search_results");
        AppState.getInstance().setSelectedSubCategory("search");
        AppState.getInstance().setSelectedBrand("Search");
    }

    @Override
    public void onEnabled(boolean success) {
        if (success && errorView != null) {
            errorView.root.setVisibility(View.GONE);
        }
    }
}
