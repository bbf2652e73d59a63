/*
 * Bottom dialog of filter options shown in a two-column grid. newInstance stores the options, sort
 * id and tag as arguments. onViewCreated reads them back, takes the stored selection from AppState
 * and merges it into the option flags. Taps toggle flags through OnItemCLick. Apply writes the
 * flagged rows to AppState and calls the FilterListener. Reset clears the flags without storing
 * anything, and Close restores the stored selection. optionList is shared with the adapter, so
 * every flag change here is what the grid shows after a refresh.
 */
package com.priralin.plus.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.callbacks.FilterListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.adapter.FilterAdapter2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for picking several filter options. The selection lives on each FilterItemsModel as the
 * string "1" or "0", so the option objects themselves carry the result.
 */
public class FilterDialog extends DialogFragment implements View.OnClickListener, ItemClickListener {

    private String logTag = FilterDialog.class.getSimpleName();
    private FilterAdapter2 adapter;
    private TextView applyButton;
    /**
     * Starts empty and is replaced from the arguments. Reset and Close clear it, and Apply passes
     * it to the listener; nothing here sets any other value.
     */
    private String sortId = "";
    /**
     * Chooses the apply-button label and is sent with the analytics event. It must be non-null
     * when onViewCreated runs, because equalsIgnoreCase is called on it.
     */
    private String tagName = "";
    /**
     * Replaced in onViewCreated by the list from the arguments; the adapter is built on that list.
     */
    private ArrayList<FilterItemsModel> optionList = new ArrayList<>();
    /**
     * The stored selection used to re-mark options on open and on Close.
     */
    private ArrayList<FilterItemsModel> selectedList = new ArrayList<>();


    /**
     * The argument keys here must match the ones read back in onViewCreated; renaming only one
     * side leaves that field unset.
     */
    public static FilterDialog newInstance(ArrayList<FilterItemsModel> optionList, String sortId, String tagName) {
        FilterDialog fragment = new FilterDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("filter_option_list", optionList);
        bundle.putString("sort_id", sortId);
        bundle.putString("tag", tagName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays null until setListener is called.
     */
    private FilterListener listener;

    /**
     * Copies the stored selection onto the current options by id, ignoring case. It only ever sets
     * "1" and never clears, so any flags already set stay set. Each selected id marks at most the
     * first option with that id.
     */
    private void markSelected() {
        for (int i = 0; i < selectedList.size(); i++) {
            for (int j = 0; j < optionList.size(); j++) {
                // Both ids must be non-null. For example, stored ids ["a"] against option ids
                // ["A", "b"] flag only the option "A".
                if (selectedList.get(i).getId().equalsIgnoreCase(optionList.get(j).getId())) {
                    optionList.get(j).setChecked("1");
                    break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_multi_select_view, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView sortRecyclerView = view.findViewById(R.id.rv_sort);
        applyButton = view.findViewById(R.id.tv_filter_apply);
        TextView clearAll = view.findViewById(R.id.tv_reset);
        TextView subTitle = view.findViewById(R.id.tv_subtitle);
        ImageView img_cross = view.findViewById(R.id.img_cross);

        clearAll.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        img_cross.setOnClickListener(this);

        // API 23 and later get one subtitle string; older versions get the other.
        if (Build.VERSION.SDK_INT >= 23) {
            subTitle.setText(getResources().getString(R.string.choose_more_then_one));
        } else subTitle.setText(getResources().getString(R.string.choose_more_then_one_below_M));

        clearAll.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));
        applyButton.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));

        selectedList.clear();
        // selectedList now refers to whatever getFilterItems returns. The clear above acts on the
        // earlier list, not on this one.
        selectedList = AppState.getInstance().getFilterItems();


        Bundle bundle = getArguments();
        if (bundle != null) {
            optionList = bundle.getParcelableArrayList("filter_option_list");
            sortId = bundle.getString("sort_id");
            tagName = bundle.getString("tag");
        }
        // Screen tags and marker tags share a label per kind. Any other tag keeps the button text
        // from the layout.
        if (tagName.equalsIgnoreCase("dealsTag") || tagName.equalsIgnoreCase("marker_deal")) {
            applyButton.setText(R.string.show_deals);
        } else if (tagName.equalsIgnoreCase("stampCardTag") || tagName.equalsIgnoreCase("marker_stamp")) {
            applyButton.setText(R.string.show_stamp_card);
        } else if (tagName.equalsIgnoreCase("promotionTag") || tagName.equalsIgnoreCase("marker_promotion")) {
            applyButton.setText(R.string.show_promotion);
        } else if (tagName.equalsIgnoreCase("partner_search marker") || tagName.equalsIgnoreCase("partner_search")) {
            applyButton.setText(R.string.show_plus_partner);
        }

        // The same colour is set again on every tap and on reset.
        applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.blue_button));
        // A stored selection takes precedence over the incoming flags. Only when nothing is stored
        // are the options already flagged "1" gathered into selectedList.
        if (selectedList.size() > 0) {
            markSelected();
        } else {
            // With nothing stored, the incoming flags become the selection that Close restores.
            // For example, flags ["1", "0", "1"] gather rows 0 and 2.
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).getChecked().equalsIgnoreCase("1")) {
                    selectedList.add(optionList.get(i));
                }
            }
        }

        // The adapter gets this same optionList, so flag changes made here are what it shows.
        adapter = new FilterAdapter2(getActivity(), optionList, this, FilterAdapter2.MODE_MULTI_SELECT, "");
        // Two columns, filled row by row from top to bottom.
        sortRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2,
                RecyclerView.VERTICAL, false));
        sortRecyclerView.setAdapter(adapter);
    }

    public void setListener(FilterListener callback) {
        listener = callback;
    }

    /**
     * Clears sortId and every flag but leaves selectedList and AppState alone. Closing afterwards
     * therefore brings the earlier selection back. Exceptions are logged and swallowed.
     */
    private void resetSelection() {
        try {
            sortId = "";
            applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.blue_button));
            for (int i = 0; i < optionList.size(); i++)
                optionList.get(i).setChecked("0");

            // Refreshes the grid so every row shows as cleared.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logError(logTag, e.getMessage());
        }
    }


    /**
     * Only clicks of type "sort" toggle a row. Any value other than "0" flips to "0", and other
     * types only recolour the button.
     */
    @Override
    public void OnItemCLick(int position, String type) {
        try {

            applyButton.setTextColor(ValidationUtils.getColorCompat(getActivity(), R.color.blue_button));
            if (type.equalsIgnoreCase("sort")) {
                // getChecked must be non-null. "0" becomes "1", while "1" and any other value such
                // as "" become "0".
                if (optionList.get(position).getChecked().equalsIgnoreCase("0")) {
                    optionList.get(position).setChecked("1");
                } else
                    optionList.get(position).setChecked("0");

                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.logError(logTag, e.getMessage());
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
            // The window exists by onStart, so its size and background are set here each time the
            // dialog starts. The transparent background leaves only the layout's own drawing
            // visible.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                resetSelection();
                break;
            // Apply stores the rows flagged "1" as the new filter selection and resets the page
            // number to 1. The listener receives the whole optionList with its flags, not just the
            // chosen rows. setListener must have been called before this runs.
            case R.id.tv_filter_apply:
                ArrayList<FilterItemsModel> itemsModelArrayList = new ArrayList<>();
                if (optionList.size() > 0) {
                    itemsModelArrayList.clear();

                    for (int i = 0; i < optionList.size(); i++) {
                        if (optionList.get(i).getChecked().equalsIgnoreCase("1")) {
                            itemsModelArrayList.add(optionList.get(i));
                        }
                    }
                }

                // Exactly one analytics event is sent either way. With nothing chosen, the names
                // array is the single string "NULL".
                if (itemsModelArrayList.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (FilterItemsModel itemsModel : itemsModelArrayList)
                        list.add(itemsModel.getName());
                    new InteractionTracker(getActivity()).trackEvent(("Apply filter"), tagName, ("NULL"), list.toArray(new String[0]), ("NULL"));
                } else  new InteractionTracker(getActivity()).trackEvent(("Apply filter"), tagName, ("NULL"), new String[]{"NULL"}, ("NULL"));


                // The stored selection is made of the same option objects the dialog edited.
                AppState.getInstance().setFilterItems(itemsModelArrayList);
                AppState.getInstance().setPageNumber(1);
                listener.onFilter("", sortId, 0, optionList);
                dismiss();
                break;
            // Close discards unapplied taps. It clears every flag, then re-marks only the stored
            // selection.
            case R.id.img_cross:
                // Clearing sortId here has no effect outside, since nothing is passed on before
                // dismissal.
                sortId = "";
                for (int i = 0; i < optionList.size(); i++)
                    optionList.get(i).setChecked("0");

                // With no stored selection, every flag stays "0".
                if (selectedList.size() > 0) {
                    markSelected();
                }

                dismiss();
                break;
        }
    }
}
