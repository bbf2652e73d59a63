/*
 * Dialog that lets the user mark at most one filter item and one sort item in two three-column
 * grids, then reports the chosen ids to a FilterListener. The chosen positions outlive the dialog
 * in the AppState singleton: selectedPosition holds the filter position, currentPage holds the
 * sort position, and a totalItems value of 1 records that an apply has happened. newInstance packs
 * the lists into the arguments. onViewCreated restores the stored marks and builds both adapters.
 * Item taps move the marks. The apply button stores the positions, logs an analytics event and
 * calls onFilter. setResultListener has to be called before the user can apply.
 */
package com.priralin.plus.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.CategoryTracker;
import com.priralin.plus.callbacks.FilterListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.adapter.FilterAdapter;
import com.priralin.plus.view.discover.adapter.FilterAdapter2;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class FilterDialogFragment extends DialogFragment implements View.OnClickListener, ItemClickListener {

    /**
     * Used as the logging tag. OnItemCLick has a parameter that shadows it, which is why that
     * method writes this.tag.
     */
    private String tag = FilterDialogFragment.class.getSimpleName();
    private ArrayList<FilterItemsModel> filterItems;
    private FilterListener resultListener;
    private FilterAdapter filterAdapter;
    private FilterAdapter2 sortAdapter;
    /**
     * Both ids start empty and stay empty when nothing is chosen; they are passed to onFilter as
     * they stand.
     */
    private String selectedFilterId = "";
    private String selectedSortId = "";
    /**
     * A value of -1 means nothing is selected; any other value is an index into filterItems or
     * sortItems.
     */
    private int filterPosition = -1;
    private int sortPosition = -1;
    private ArrayList<FilterItemsModel> sortItems = new ArrayList<>();
    /**
     * Both flags are set in onViewCreated, and exactly one of them is true. They are boxed
     * Booleans, so they are null until that method has run.
     */
    private Boolean isCategoryFilter, isRewardFilter;
    private String categoryName = "";
    /**
     * Only rewardType starts as the empty string; selectedCategory starts null. On apply, each of
     * them gets an item name or the text "NULL".
     */
    private String selectedCategory, rewardType = "";
    private TextView applyButton;

    public static FilterDialogFragment newInstance(String title, ArrayList<FilterItemsModel> items,
                                                   ArrayList<FilterItemsModel> sortItems, String categoryName) {
        // Resets the stored sort position to 0 before the dialog exists. Unless currentPage
        // changes before onViewCreated, a fresh dialog therefore opens with sortItems[0] checked,
        // which requires a non-empty sort list.
        AppState.getInstance().setCurrentPage(0);
        FilterDialogFragment frag = new FilterDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelableArrayList("filter_option_list", items);
        args.putParcelableArrayList("sorting_option_list", sortItems);
        args.putString("categoryName", categoryName);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_title);
        TextView clearAll = view.findViewById(R.id.tv_clearAll);
        RecyclerView rvTags = view.findViewById(R.id.rv_filter);
        RecyclerView rvSortTabs = view.findViewById(R.id.rv_sort);
        applyButton = view.findViewById(R.id.tv_filter_apply);
        View divider = view.findViewById(R.id.filter_divider);
        View closeTab = view.findViewById(R.id.img_cross);
        closeTab.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        applyButton.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));
        clearAll.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));
        clearAll.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));
        clearAll.setOnClickListener(this);
        Bundle args = getArguments();
        // The arguments are required, and a missing Bundle fails right away here.
        if (args == null) {
            throw new AssertionError();
        }
        String titles = args.getString("title");

        String currentTab = args.getString("categoryName");
        // A String switch throws NullPointerException on a null title. A title matching none of
        // the cases leaves categoryName as the empty string.
        switch (titles) {
            case "dealsTag":
                categoryName = "see all deals";
                break;
            case "stampCardTag":
                categoryName = "see all stamp cards";
                break;
            case "featurePartnerTag":
                categoryName = "see all merchants";
                break;
            case "discover_category":
                categoryName = ValidationUtils.isPresent(currentTab) ? "category details view" : currentTab;
                break;
        }
        // The three listing tags select category filtering; any other title, discover_category
        // included, selects reward-type filtering.
        if (titles.equalsIgnoreCase("stampCardTag")
                || titles.equalsIgnoreCase("dealsTag") || titles.equalsIgnoreCase("featurePartnerTag")) {
            title.setText("Filter by categories");
            isCategoryFilter = true;
            isRewardFilter = false;
        } else {
            title.setText("Filter by reward types");
            isRewardFilter = true;
            isCategoryFilter = false;
        }

        int selectedFilterPosition = AppState.getInstance().getSelectedPosition();
        int selectedSortPosition = AppState.getInstance().getCurrentPage();
        filterPosition = selectedFilterPosition;
        sortPosition = selectedSortPosition;
        filterItems = args.getParcelableArrayList("filter_option_list");
        sortItems = args.getParcelableArrayList("sorting_option_list");
        // filterItems must not be null here. The divider is hidden when the filter list is empty.
        divider.setVisibility(filterItems.size() > 0 ? View.VISIBLE : View.GONE);
        // The apply button gets the navigation_bar_user_benefit colour only when both stored
        // positions are -1, and blue_button otherwise.
        if (selectedFilterPosition == -1 && selectedSortPosition == -1) {
            applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.navigation_bar_user_benefit));
        } else {
            applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.blue_button));
        }

        // totalItems is set to 1 only by the apply button in this class. Only then is the stored
        // filter mark restored; the sort mark is restored in both branches. For example, with
        // totalItems 1 and selectedPosition 2, filterItems[2] is checked and its id preselected,
        // so a stored position must still fit the list.
        if (AppState.getInstance().getTotalItems() == 1) {
            if (filterItems.size() > 0) {
                if (selectedFilterPosition != -1) {
                    filterItems.get(selectedFilterPosition).setChecked("1");
                    selectedFilterId = filterItems.get(selectedFilterPosition).getId();
                }
            }
            if (selectedSortPosition != -1) {
                sortItems.get(selectedSortPosition).setChecked("1");
                selectedSortId = sortItems.get(selectedSortPosition).getId();
            }

        } else {
            if (selectedSortPosition != -1) {
                sortItems.get(selectedSortPosition).setChecked("1");
                selectedSortId = sortItems.get(selectedSortPosition).getId();
            }
        }
        // The dialog itself receives item clicks from both adapters; the sort grid uses
        // FilterAdapter2 in MODE_SORT_GRID.
        filterAdapter = new FilterAdapter(getActivity(), filterItems, this);
        rvTags.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        rvTags.setAdapter(filterAdapter);
        sortAdapter = new FilterAdapter2(getActivity(), sortItems, this, FilterAdapter2.MODE_SORT_GRID, "");
        rvSortTabs.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        rvSortTabs.setAdapter(sortAdapter);
    }

    public void setResultListener(FilterListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public int getTheme() {
        return R.style.MaterialDialogSheet;
    }

    @Override
    public void onClick(View v) {
        // Only three view ids are handled, and any other id returns without dismissing. An
        // exception is printed and skips dismiss, so the dialog stays open.
        try {
            switch (v.getId()) {
                case R.id.img_cross:
                    // Closing unchecks the items at the current positions and writes nothing to
                    // AppState, so the positions stored by the last apply stay in place.
                    if (filterPosition != -1) {
                        if (filterItems != null && filterItems.size() > 0) {
                            filterItems.get(filterPosition).setChecked("0");
                        }
                    }

                    if (sortPosition != -1) {
                        sortItems.get(sortPosition).setChecked("0");
                    }
                    break;
                case R.id.tv_clearAll:
                    // Clearing keeps the dialog open
                    clearAll();
                    return;
                case R.id.tv_filter_apply:
                    // In category mode the chosen filter name goes to selectedCategory, and in
                    // reward mode it goes to rewardType. With no filter chosen, the text "NULL" is
                    // used instead.
                    if (filterPosition != -1) {
                        if (filterItems != null && filterItems.size() > 0) {
                            selectedFilterId = filterItems.get(filterPosition).getId();
                            if (isCategoryFilter) {
                                selectedCategory = filterItems.get(filterPosition).getName();
                            } else if (isRewardFilter) {
                                rewardType = filterItems.get(filterPosition).getName();
                            }
                        }
                    } else {
                        if (isCategoryFilter) {
                            selectedCategory = "NULL";
                        } else if (isRewardFilter) {
                            rewardType = "NULL";
                        }
                    }
                    // Maps the sort name to an analytics label: "Newest" stays "Newest", "A to Z"
                    // becomes "A-Z", and any other name becomes "Z-A". With no sort chosen, the
                    // label stays "NULL".
                    String message = "NULL";
                    if (sortPosition != -1) {
                        message = sortItems.get(sortPosition).getName().equalsIgnoreCase("Newest") ?
                                sortItems.get(sortPosition).getName() :
                                sortItems.get(sortPosition).getName().equalsIgnoreCase("A to Z") ? "A-Z" : "Z-A";
                        selectedSortId = sortItems.get(sortPosition).getId();
                    }
                    CategoryTracker tracker = new CategoryTracker(getActivity());
                    // The reward type is sent only in reward mode and the category array only in
                    // category mode; the other slot always gets "NULL".
                    tracker.trackCategoryFilter("Apply filter", categoryName,
                            isRewardFilter ? rewardType : "NULL",
                            isCategoryFilter ? new String[]{selectedCategory} : new String[]{"NULL"}, message);
                    // Stores the positions, including -1 after a clear, and sets totalItems to 1
                    // so the next dialog restores the filter mark.
                    AppState.getInstance().setCurrentPage(sortPosition);
                    AppState.getInstance().setSelectedPosition(filterPosition);
                    AppState.getInstance().setTotalItems(1);
                    // resultListener must have been set. A null listener throws here, the catch
                    // prints it, and the dialog is not dismissed.
                    resultListener.onFilter(selectedFilterId, selectedSortId, 0, null);
                    break;
                default:
                    return;
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearAll() {
        try {
            // Resets only this dialog's selection and marks; AppState is left alone until apply.
            // Closing after a clear therefore keeps the previously stored positions, while
            // applying after a clear stores -1 for both.
            selectedFilterId = "";
            selectedSortId = "";
            filterPosition = -1;
            sortPosition = -1;
            applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.blue_button));
            if (filterItems.size() > 0) {
                for (int i = 0; i < filterItems.size(); i++) {
                    filterItems.get(i).setChecked("0");
                }
            }
            for (int i = 0; i < sortItems.size(); i++) {
                sortItems.get(i).setChecked("0");
            }
            filterAdapter.notifyDataSetChanged();
            sortAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logWarning(tag, e.getMessage());
        }
    }

    @Override
    public void OnItemCLick(int position, String tag) {
        try {
            applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.blue_button));
            if (tag.equalsIgnoreCase("sort")) {
                FilterItemsModel currentModel = sortItems.get(position);
                // With no previous selection, previousModel is the tapped item itself, so clearing
                // it does no harm.
                FilterItemsModel previousModel = sortPosition != -1 ? sortItems.get(sortPosition) : sortItems.get(position);
                previousModel.setChecked("0");
                // The check is read after previousModel is cleared. Given that getChecked returns
                // what setChecked stored, tapping the already marked item reads "0" and marks it
                // again. Tapping another item, for example 4 while 2 is marked, unmarks 2 and
                // marks 4.
                if (currentModel.getChecked().equalsIgnoreCase("0")) {
                    sortItems.get(position).setChecked("1");
                } else {
                    sortItems.get(position).setChecked("0");
                }
                // The tapped position is always recorded, whatever state the mark was left in.
                sortPosition = position;
                sortAdapter.notifyDataSetChanged();
            } else {
                FilterItemsModel currentModel = filterItems.get(position);
                FilterItemsModel previousModel = filterPosition != -1 ? filterItems.get(filterPosition) : filterItems.get(position);
                // The filter branch follows the same order as the sort branch: clear the previous
                // mark first, then read and set the tapped item.
                previousModel.setChecked("0");
                if (currentModel.getChecked().equalsIgnoreCase("0")) {
                    filterItems.get(position).setChecked("1");
                } else {
                    filterItems.get(position).setChecked("0");
                }
                filterPosition = position;
                filterAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            Logger.logWarning(this.tag, e.getMessage());
        }
    }
}
