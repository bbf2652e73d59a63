/*
 * Shows a list of switch choices in a dialog pinned to the top of the screen and reports the one
 * the member taps. The caller first fills the dialog with either initWithCount (the fixed
 * Promotions, Deals and Stamp cards entries) or setup (a list it supplies), and then shows it. The
 * view is built from those fields, and each tap marks one row checked, stores its name in
 * AppState, tells the SwitchListener and closes the dialog.
 */
package com.priralin.plus.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.helper.AppState;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.listener.SwitchListener;
import com.priralin.plus.model.discover.responsemodel.CategorySwitchItemsModel;
import com.priralin.plus.model.discover.responsemodel.SwitchItemsModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.discover.account.DiscoverListFragment;
import com.priralin.plus.view.discover.adapter.SwitchItemsAdapter;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.Objects;

public class CategorySwitchDialogFragment extends DialogFragment implements ItemClickListener, View.OnClickListener {

    /**
     * Receives onCategorySwitched. It stays null until initWithCount or setup runs.
     */
    private SwitchListener itemListener;
    private Context context;
    /**
     * Picks the title, the adapter's mode and the model type that OnItemCLick casts to.
     * "categoryTag" means CategorySwitchItemsModel rows, and any other value means
     * SwitchItemsModel rows.
     */
    private String switchType;
    private ArrayList<Object> items = new ArrayList<>();
    private SwitchItemsAdapter adapter;

    /**
     * Every built row gets an empty id and the same pair of blue circle backgrounds. The checked
     * state is the string "1" or "0", not a boolean.
     */
    private SwitchItemsModel buildSwitchItem(boolean selected, String title, int selectedIcon, int unselectedIcon) {
        SwitchItemsModel item = new SwitchItemsModel();
        item.setId("");
        item.setSelectedBackground(R.drawable.circle_blue_with_border);
        item.setUnselectedBackground(R.drawable.circle_with_border_blue);
        item.setChecked(selected ? "1" : "0");
        item.setName(title);
        item.setSelectedIcon(selectedIcon);
        item.setUnselectedIcon(unselectedIcon);
        return item;
    }

    public static CategorySwitchDialogFragment newInstance() {
        return new CategorySwitchDialogFragment();
    }


    /**
     * When from is "categoryTag", every element must be a CategorySwitchItemsModel; otherwise
     * every element must be a SwitchItemsModel. A mixed list fails the cast.
     */
    @Override
    public void OnItemCLick(int itemPosition, String from) {

        if (from.equalsIgnoreCase("categoryTag")) {

            // mark only the tapped category as selected
            for (int i = 0; i < items.size(); i++) {
                ((CategorySwitchItemsModel) items.get(i)).setChecked(0);
            }

            ((CategorySwitchItemsModel) items.get(itemPosition)).setChecked(1);
            // All rows are cleared and one is set, so the adapter must redraw the whole list
            // rather than a single row.
            adapter.notifyDataSetChanged();
            // The selected tab is stored before the listener runs, so a listener that reads
            // AppState already sees the new name.
            AppState.getInstance().setSelectedTab(((CategorySwitchItemsModel) items.get(itemPosition)).getCategoryName());
            itemListener.onCategorySwitched(itemPosition, ((CategorySwitchItemsModel) items.get(itemPosition)).getCategoryName());

        } else {

            // mark only the tapped item as selected
            for (int i = 0; i < items.size(); i++) {
                ((SwitchItemsModel) items.get(i)).setChecked("0");
            }

            ((SwitchItemsModel) items.get(itemPosition)).setChecked("1");
            adapter.notifyDataSetChanged();
            AppState.getInstance().setSelectedTab(((SwitchItemsModel) items.get(itemPosition)).getName());
            itemListener.onCategorySwitched(itemPosition, ((SwitchItemsModel) items.get(itemPosition)).getName());
        }

        // Closes the dialog after every tap, including a tap on the row that was already checked.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.switch_recycler_view, container, false);
    }

    /**
     * Requires initWithCount or setup to have run first, since switchType and context are
     * read here. A dialog that the system recreated has neither, so it closes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (switchType == null) {
            dismiss();
            return;
        }
        // Stretches the dialog to the full screen width and wraps its height. Together with the
        // top gravity on the next line, this makes it drop down from the top.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Objects.requireNonNull(getDialog().getWindow()).setGravity(Gravity.TOP);

        TextView aboutTitleTV = view.findViewById(R.id.tv_Title);
        aboutTitleTV.setTag("0");
        RelativeLayout headerView = view.findViewById(R.id.HeaderView);
        FrameLayout dealsEmptyView = view.findViewById(R.id.deals_empty_view);

        headerView.setVisibility(View.VISIBLE);
        dealsEmptyView.setVisibility(View.GONE);

        ImageView dropDownImg = view.findViewById(R.id.dropDownImg);
        dropDownImg.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_item);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);


        // The comparison ignores case. A switchType that matches none of these four leaves the
        // title empty.
        if (switchType.equalsIgnoreCase("Stamp cards")) {
            aboutTitleTV.setText(context.getResources().getString(R.string.stamp_cards));
        } else if (switchType.equalsIgnoreCase("Deals")) {
            aboutTitleTV.setText(context.getResources().getString(R.string.deals));
        } else if (switchType.equalsIgnoreCase("categoryTag")) {
            // The category title comes from a static field of DiscoverListFragment, not from the
            // items.
            aboutTitleTV.setText(DiscoverListFragment.categoryName);
        } else if (switchType.equalsIgnoreCase("Promotions")) {
            aboutTitleTV.setText(context.getResources().getString(R.string.promotions));
        }
        aboutTitleTV.setTypeface(AppUtils.loadTypeface(getActivity(), "L2"));
        // The fragment passes itself as the ItemClickListener, so a row tap lands in OnItemCLick
        // with switchType as its from.
        adapter = new SwitchItemsAdapter(context, items, switchType, this);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends to items and does not clear it first, so a second call doubles the rows.
     */
    public void initWithCount(SwitchListener itemListener, Context context, String switchType, int count) {
        this.itemListener = itemListener;
        this.context = context;
        this.switchType = switchType;
        boolean selected;
        String title;
        int selectedIcon;
        int unselectedIcon;

        // Rows depend only on their index: 0 is Promotions, 1 is Deals, and every index from 2 up
        // is Stamp cards. For example, count 2 with switchType "deals" gives Promotions unchecked
        // and Deals checked. Count 4 gives two Stamp cards rows.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                selected = switchType.equalsIgnoreCase("Promotions");
                title = context.getResources().getString(R.string.promotions);
                selectedIcon = R.drawable.ic_promotion_white;
                unselectedIcon = R.drawable.ic_promo_blue;
            } else if (i == 1) {
                selected = switchType.equalsIgnoreCase("Deals");
                title = context.getResources().getString(R.string.deals);
                selectedIcon = R.drawable.ic_deals_white;
                unselectedIcon = R.drawable.ic_deal_blue;
            } else {
                selected = switchType.equalsIgnoreCase("Stamp cards");
                title = context.getResources().getString(R.string.stamp_cards);
                selectedIcon = R.drawable.ic_stamp_card_white;
                unselectedIcon = R.drawable.ic_stamp_card_blue;
            }
            SwitchItemsModel item = buildSwitchItem(selected, title, selectedIcon, unselectedIcon);
            items.add(item);
        }
    }

    /**
     * Unlike initWithCount, this replaces items with the caller's list. The dialog then shares
     * that list object, and its checked flags change when a row is tapped.
     */
    public void setup(SwitchListener itemListener, String from, Context context, ArrayList<Object> items) {
        this.itemListener = itemListener;
        this.context = context;
        this.switchType = from;
        this.items = items;
    }

    @Override
    public int getTheme() {
        return R.style.MaterialDialogSwitch;
    }

    @Override
    public void onClick(View v) {
        // Only the drop-down arrow closes the dialog here; taps on rows are handled in
        // OnItemCLick.
        if (v.getId() == R.id.dropDownImg) {
            dismiss();
        }
    }
}
