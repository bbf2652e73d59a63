/*
 * Shows a points summary header (UserBalance) followed by transaction rows
 * (TransactionHistoryResponseModel). getItemViewType maps the item's class to 1 or 2,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from the item.
 * addItems appends further items and redraws the whole list. The summary shows the total balance
 * and up to two pools with expiry dates. Each row shows a date, a description, and a label, colour
 * and signed amount chosen by transaction type and sign.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.responsemodel.TransactionHistoryResponseModel;
import com.priralin.plus.model.discover.responsemodel.UserBalance;
import com.priralin.plus.model.discover.responsemodel.UserBalancePools;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.holder.LinkPointRowViewHolder;
import com.priralin.plus.view.discover.holder.LinkPointSummaryViewHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Uses DiscoverAdapter's simple name, so this adapter's log lines appear under that tag.
     */
    private String logTag = DiscoverAdapter.class.getSimpleName();
    /**
     * The constructor replaces this empty list with the caller's, so addItems appends to the
     * caller's list.
     */
    private List<Object> items = new ArrayList<>();
    private Context context;
    private ItemClickListener itemListener;

    public TransactionHistoryAdapter(Context context, ItemClickListener itemListener, ArrayList<Object> items) {
        this.context = context;
        this.itemListener = itemListener;
        this.items = items;
    }

    /**
     * A null list is ignored. Otherwise the items go on the end and every row is redrawn.
     */
    public void addItems(List<?> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Stays -1 for any class other than the two checked below.
            int viewType = -1;
            if (items.get(position) instanceof UserBalance) {
                viewType = 1;
            } else if (items.get(position) instanceof TransactionHistoryResponseModel) {
                viewType = 2;
            }
            // Logs the chosen type on every lookup.
            Logger.logInfo(logTag, viewType + "");
            return viewType;
        } catch (Exception ex) {
            Logger.logWarning(logTag, ex.getMessage());
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_transaction_history_top, parent, false);
                holder = new LinkPointSummaryViewHolder(itemListener, view, context);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_transaction_history_row, parent, false);
                holder = new LinkPointRowViewHolder(itemListener, view, context);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on holder.getItemViewType(), the holder's type, instead of looking the item up again.
        switch (holder.getItemViewType()) {
            case 1:
                LinkPointSummaryViewHolder linkPointSummaryViewHolder = (LinkPointSummaryViewHolder) holder;
                UserBalance userBalance = (UserBalance) items.get(position);
                // A null or empty balance leaves the text the view already had.
                if (userBalance.getBalance() != null && !userBalance.getBalance().equalsIgnoreCase("")) {
                    linkPointSummaryViewHolder.totalPointsView.setText(AppUtils.formatDecimal(userBalance.getBalance()));
                }
                //Linkpoint card
                boolean enableFirst = false;
                boolean enableSecond = false;
                // One pool shows only the first line, and two pools show both. Zero pools, or more
                // than two, hide both lines: for example, three pools show neither.
                int poolsCount = userBalance.getPools().size();
                if (poolsCount == 1) {
                    enableFirst = true;
                } else if (poolsCount == 2) {
                    enableFirst = true;
                    enableSecond = true;
                }

                if (enableFirst) {
                    // Builds HTML with the formatted balance in bold followed by " expires on "
                    // and the formatted expiry date.
                    String temp = "<b>" + AppUtils.formatDecimal(((UserBalancePools) userBalance.getPools().get(0)).getBalance()) + "</b>" + " expires on " + AppUtils.formatYyyyMmDd(((UserBalancePools) userBalance.getPools().get(0)).getExpiryDate());
                    // From API 24 the flag version of Html.fromHtml is used, and older devices use
                    // the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        linkPointSummaryViewHolder.firstPointView.setText(Html.fromHtml(temp, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        linkPointSummaryViewHolder.firstPointView.setText(Html.fromHtml(temp));
                    }
                } else {
                    linkPointSummaryViewHolder.firstPointView.setVisibility(View.GONE);
                }
                if (enableSecond) {
                    String temp = "<b>" + AppUtils.formatDecimal(((UserBalancePools) userBalance.getPools().get(1)).getBalance()) + "</b>" + " expires on " + AppUtils.formatYyyyMmDd(((UserBalancePools) userBalance.getPools().get(1)).getExpiryDate());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        linkPointSummaryViewHolder.secondPointView.setText(Html.fromHtml(temp, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        linkPointSummaryViewHolder.secondPointView.setText(Html.fromHtml(temp));
                    }
                } else {
                    linkPointSummaryViewHolder.secondPointView.setVisibility(View.GONE);
                }
                break;
            case 2:
                LinkPointRowViewHolder linkPointRowViewHolder = (LinkPointRowViewHolder) holder;
                TransactionHistoryResponseModel historyResponseModel = (TransactionHistoryResponseModel) items.get(position);
                String dateConvertToDisplay = AppUtils.formatDate(historyResponseModel.getDate());
                linkPointRowViewHolder.dateView.setText(dateConvertToDisplay);
                linkPointRowViewHolder.descriptionView.setText(historyResponseModel.getDescription());
                // Color based on +ve -ve points color and Link point types set here
                String balanceAmount = historyResponseModel.getAmount();
                String linkPointType = historyResponseModel.getTransactionType();

                // An "ADJ" type, in any case, is shown in black with the adjusted label and a
                // leading space. It returns before the amount is parsed, so this path never needs
                // a numeric amount.
                if (linkPointType != null && !linkPointType.equals("")) {
                    if (linkPointType.equalsIgnoreCase("ADJ")) {
                        linkPointRowViewHolder.balanceView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        linkPointRowViewHolder.linkPointsView.setText(R.string.linkpoints_adjusted);
                        linkPointRowViewHolder.balanceView.setText(historyResponseModel.getAmount());
                        linkPointRowViewHolder.balanceView.setText(" " + balanceAmount);
                        return;
                    }
                }

                // Any other type must have a numeric amount, because parseDouble throws on null or
                // non-numeric text and nothing here catches it.
                double linkPoints = Double.parseDouble(balanceAmount);
                // A positive amount is earned and gets a "+ " prefix, so "25" shows "+ 25" in
                // black.
                if (linkPoints > 0) {
                    linkPointRowViewHolder.balanceView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    linkPointRowViewHolder.linkPointsView.setText(R.string.linkpoints_earned);
                    linkPointRowViewHolder.balanceView.setText(historyResponseModel.getAmount());
                    linkPointRowViewHolder.balanceView.setText("+ " + balanceAmount);
                } else if (linkPoints <= 0) {
                    linkPointRowViewHolder.linkPointsView.setText(R.string.linkpoints_redeem);
                    balanceAmount = AppUtils.formatDecimal(balanceAmount);
                    linkPointRowViewHolder.balanceView.setTextColor(ContextCompat.getColor(context, R.color.green));
                    linkPointRowViewHolder.balanceView.setText(" " + balanceAmount);
                }
                break;
        }
    }
}
