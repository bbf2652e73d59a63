/*
 * Bottom-sheet dialog that lists sort options, lets the user tick one, and on apply sends the
 * chosen option's id to a FilterListener. The first ticked row comes from the sort position kept
 * in AppState, and a tap on an ordinary row writes back to that position straight away. One row
 * per screen depends on location. Tapping it leaves it pending, and apply then requests location
 * access, with the outcome fed back through updateSelection(String). Back and the cross button
 * revert the flags instead of applying, and setListener must be called before apply for the result
 * to reach anyone.
 */
package com.priralin.plus.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.callbacks.FilterListener;
import com.priralin.plus.callbacks.IntResultListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.view.discover.adapter.FilterAdapter2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Single-choice sort dialog with three indices, each -1 for none: selectedIndex is the committed
 * row, savedIndex the last tapped row (what apply acts on), and pendingIndex a tapped
 * location-dependent row still awaiting location access.
 */
public class SortDialog extends DialogFragment implements View.OnClickListener, ItemClickListener {

    private String logTag = SortDialog.class.getSimpleName();
    private FilterAdapter2 adapter;
    /**
     * Returned unchanged as the first argument of onFilter; clearAll empties it.
     */
    private String filterId = "";
    /**
     * Holds the id, not the display name, of the applied option, and is sent as the second
     * argument of onFilter.
     */
    private String selectedName = "";
    private TextView applyButton;
    private int selectedIndex = -1;
    /**
     * Rows are flagged in place through setChecked with the strings "1" and "0", and the adapter
     * is then refreshed with notifyDataSetChanged.
     */
    private ArrayList<FilterItemsModel> optionList = new ArrayList<>();
    private int savedIndex = -1;
    private int pendingIndex = -1;
    private String screenName = "";

    /**
     * The arguments go into a Bundle, which the framework restores when it re-creates the
     * fragment; onViewCreated reads them back under the same keys.
     */
    public static SortDialog newInstance(ArrayList<FilterItemsModel> optionList, String filterId, String screenName) {
        SortDialog fragment = new SortDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("sorting_option_list", optionList);
        bundle.putString("filter_id", filterId);
        bundle.putString("screenName", screenName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * listener receives the applied result, and callback is handed to the location request on API
     * 23 and up. Both are plain fields, not arguments, so they stay null until setListener is
     * called.
     */
    private FilterListener listener;
    private IntResultListener callback;

    @Override
    public void onResume() {
        super.onResume();
        // Back presses go to handleKey, so they revert the selection.
        Objects.requireNonNull(getDialog()).setOnKeyListener(this::handleKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_sort_view, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView sortRecyclerView = view.findViewById(R.id.rv_sort);
        applyButton = view.findViewById(R.id.tv_filter_apply);
        applyButton.setOnClickListener(this);
        ImageView img_cross = view.findViewById(R.id.img_cross);
        img_cross.setOnClickListener(this);

        applyButton.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));

        // Starts from the stored sort position; -1 means no sort yet, so the button takes the
        // inactive colour.
        savedIndex = AppState.getInstance().getCurrentPage();

        // Without arguments, filterId and screenName keep their empty-string defaults and the list
        // stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterId = bundle.getString("filter_id");
            screenName = bundle.getString("screenName");
            optionList = bundle.getParcelableArrayList("sorting_option_list");
        }

        // getParcelableArrayList returns null when the key is absent.
        if (optionList == null) optionList = new ArrayList<>();
        // With no stored position, nothing is ticked and the apply button shows the inactive
        // colour. Otherwise every flag is cleared, and the stored row is ticked and becomes the
        // committed selection.
        if (savedIndex == -1)
            applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.navigation_bar_user_benefit));
        else {
            for (int i = 0; i < optionList.size(); i++)
                optionList.get(i).setChecked("0");

            // Only an index exactly equal to the size is clamped, e.g. 4 options and index 4 gives
            // 3. Anything larger still throws.
            if (savedIndex == optionList.size())
                savedIndex = optionList.size() - 1;
            selectedIndex = savedIndex;
            // For example, with 5 options and stored position 2, rows 0, 1, 3 and 4 read "0" and
            // row 2 reads "1".
            optionList.get(selectedIndex).setChecked("1");
            applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.blue_button));
        }

        adapter = new FilterAdapter2(getActivity(), optionList, this, FilterAdapter2.MODE_SORT_LIST, screenName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout, index 0 is drawn at the bottom and the last option at the top.
        linearLayoutManager.setReverseLayout(true);
        sortRecyclerView.setLayoutManager(linearLayoutManager);
        sortRecyclerView.setAdapter(adapter);
    }

    /**
     * A system-re-created fragment has neither listener until this is called again.
     */
    public void setListener(FilterListener callback1, IntResultListener callback2) {
        listener = callback1;
        this.callback = callback2;
    }

    /**
     * Receives the outcome of the location request. "success" commits savedIndex, or the AppState
     * sort position when savedIndex is -1, and notifies the listener with that row's id. The
     * posted call runs only after this method returns. Any other result restores the flags to
     * selectedIndex and drops the pending row.
     */
    public void updateSelection(String result) {
        if (result.equalsIgnoreCase("success")) {
            String str = "";
            selectedIndex = savedIndex;
            if (selectedIndex != -1) {
                // Same size clamp as onViewCreated: an index equal to the size becomes the last
                // row.
                if (selectedIndex == optionList.size())
                    selectedIndex = optionList.size() - 1;
                str = optionList.get(selectedIndex).getId();
            } else str = str + optionList.get(AppState.getInstance().getCurrentPage()).getId();

            selectedName = str;
            // Resets the page number to 1, the same page value passed to onFilter.
            AppState.getInstance().setPageNumber(1);
            if (listener != null) {
                listener.onFilter(filterId, selectedName, 1, null);
            }

            Handler handler = new Handler();
            handler.post(this::dismiss);

        } else {
            // Ticks only the committed row. For example, with committed row 1 and pending row 0,
            // row 0 becomes "0" and row 1 becomes "1".
            for (int j = 0; j < optionList.size(); j++)
                optionList.get(j).setChecked(selectedIndex == j ? "1" : "0");
            savedIndex = selectedIndex;
            pendingIndex = -1;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnItemCLick(int position, String type) {
        try {
            savedIndex = position;
            applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.blue_button));
            handleItemClick(position, type);
        } catch (Exception e) {
            Logger.logError(logTag, e.getMessage());
        }
    }

    /**
     * First clears the previous row, with a pending row taking precedence over the committed one.
     * It then toggles the tapped row. filterItemsModel is the same object as the tapped row, so
     * re-tapping the committed row reads "0" after the clear and ends up "1". With nothing chosen,
     * the tapped row is cleared first and always ends "1".
     */
    private void updateSelection(int position, FilterItemsModel filterItemsModel) {
        if (pendingIndex != -1) {
            selectedIndex = pendingIndex;
        }

        (selectedIndex != -1 ? optionList.get(selectedIndex) : optionList.get(position)).setChecked("0");

        if (filterItemsModel.getChecked().equalsIgnoreCase("0")) {
            optionList.get(position).setChecked("1");
        } else optionList.get(position).setChecked("0");
    }

    /**
     * The location-dependent row is index 0 on most screens. On "promotionTag" it is 2 when both
     * the access id and user token prefs are empty, and 3 otherwise. Taps on other rows commit at
     * once and are saved to AppState.
     */
    private void handleItemClick(int position, String type) {
        if (type.equalsIgnoreCase("sort")) {
            updateSelection(position, optionList.get(position));
            // The option that needs a location check stays pending until apply
            if (screenName.equalsIgnoreCase("promotionTag") ?
                    Prefs.getString("pref_access_id", "").isEmpty() &&
                            Prefs.getString("prefs_user_token_no", "").isEmpty() ?
                            position != 2 :
                            position != 3 :
                    position != 0) {
                // Ordinary row: commit it, drop any pending row, and save the position to AppState
                // so the dialog reopens on it.
                selectedIndex = position;
                pendingIndex = -1;
                AppState.getInstance().setCurrentPage(selectedIndex);
            } else {
                // Location row: selectedIndex keeps the earlier committed row, so a failed
                // location result can restore that row's tick.
                pendingIndex = position;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getTheme() {
        return R.style.MaterialDialogSheet_bottom;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width with wrapped height and a transparent window background, so only the
            // inflated layout draws.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Back is consumed on both down and up. Reverting only on the non-down event runs it once per
     * press.
     */
    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) revertSelection();
            return true;
        }
        return false;
    }

    /**
     * Clears only the committed row's flag; the sort position in AppState is left as it was.
     */
    private void revertSelection() {
        // Skips the flag change when nothing is committed or the list is empty, but always
        // dismisses.
        if (selectedIndex != -1 && this.optionList != null && this.optionList.size() > 0) {
            if (selectedIndex == this.optionList.size())
                selectedIndex = optionList.size() - 1;
            this.optionList.get(selectedIndex).setChecked("0");
        }
        dismiss();
    }

    /**
     * Sends one event per flagged row. "A to Z" and "Z to A" are reported as "A-Z" and "Z-A";
     * other names are sent unchanged.
     */
    private void trackAppliedFilters() {
        // Runs over every row, so if several rows were flagged each one produces its own event.
        String filter;
        for (FilterItemsModel model : optionList)
            if (model.getChecked().equalsIgnoreCase("1")) {
                filter = model.getName().equalsIgnoreCase("A to Z") || model.getName().equalsIgnoreCase("Z to A") ?
                        model.getName().equalsIgnoreCase("A to Z") ? "A-Z" : "Z-A" : model.getName();

                new InteractionTracker(getActivity()).trackEvent(("Apply filter"), screenName, ("NULL"), new String[]{"NULL"}, filter);
            }

    }

    /**
     * Resets the chosen id, the committed row and every tick, and keeps the apply button in its
     * active colour. savedIndex, pendingIndex and AppState are left unchanged, so a later apply
     * still acts on the last tapped row.
     */
    private void clearAll() {
        try {
            filterId = "";
            selectedName = "";
            selectedIndex = -1;
            applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.blue_button));
            for (int i = 0; i < optionList.size(); i++)
                optionList.get(i).setChecked("0");

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logError(logTag, e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_clearAll) {
            clearAll();
        } else if (id == R.id.tv_filter_apply) {
            // Set before the branch, so it holds even when the location path later reverts.
            AppState.getInstance().setSortApplied(true);
            // Tracking runs before the location branch, so a pending location row is reported even
            // if access is then refused.
            trackAppliedFilters();
            // Must follow the same rule as handleItemClick so apply recognises the same
            // location-dependent row.
            int pos = Prefs.getString("pref_access_id", "").isEmpty() &&
                    Prefs.getString("prefs_user_token_no", "").isEmpty() ? 2 : 3;
            // && binds tighter than ||, so this reads: row 0 on any other screen, or row pos on
            // promotionTag. For example, with both prefs empty, promotionTag takes this path only
            // when savedIndex is 2.
            if (savedIndex == 0 && !screenName.equalsIgnoreCase("promotionTag") ||
                    (savedIndex == pos &&
                            screenName.equalsIgnoreCase("promotionTag"))) {
                // From API 23, runtime location access is requested with code 200, and its result
                // comes back through callback. Below that, it commits directly if location is on,
                // or otherwise asks to enable it. That path casts the host to HeroActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppUtils.requestLocationAccess(getActivity(), callback, 200);
                } else {
                    if (AppUtils.isGpsEnabled(Objects.requireNonNull(getActivity())))
                        updateSelection("success");
                    else {
                        AppUtils.checkLocationSettings(getActivity(), getActivity(), (HeroActivity) getActivity(), 200);
                    }
                }
            } else {

                // On "promotionTag" the last tapped row is used; elsewhere the committed one is.
                // With nothing committed, selectedName keeps its earlier value.
                if (screenName.equalsIgnoreCase("promotionTag")) selectedIndex = savedIndex;
                if (selectedIndex != -1) {
                    if (selectedIndex == optionList.size()) {
                        selectedIndex = optionList.size() - 1;
                    }
                    // Overwrites selectedName with the applied row's id, which onFilter sends
                    // next.
                    selectedName = optionList.get(selectedIndex).getId();
                }
                AppState.getInstance().setPageNumber(1);
                if (listener != null) {
                    listener.onFilter(filterId, selectedName, 1, null);
                }
                // Dismisses only after the listener has been told.
                dismiss();
            }
        } else if (id == R.id.img_cross) {
            // A pending row's flag is cleared before the committed row is reverted.
            if (pendingIndex != -1) {
                if (pendingIndex == optionList.size()) {
                    pendingIndex = optionList.size() - 1;
                }
                optionList.get(pendingIndex).setChecked("0");
                pendingIndex = -1;
            }
            revertSelection();
        }
    }

}
