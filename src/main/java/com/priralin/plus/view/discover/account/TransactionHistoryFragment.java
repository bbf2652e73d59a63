/*
 * Shows a points balance followed by transaction rows that the TransactionHistoryPresenter
 * delivers one page at a time. onCreateView connects the list to the items list, registers itself
 * as the presenter's view and requests page 1. The scroll listener requests each later page. The
 * presenter answers through BalanceContract: showBalance puts the balance at the top,
 * showBalanceItems appends a page or marks the end, and onBalanceError steps the page number back.
 * The loading flag is set by fetchPage and cleared by the result, error and button-state
 * callbacks, and the scroll listener requests nothing while it is set. clearNotifications reads
 * the "from" argument to choose which screen to notify.
 */
package com.priralin.plus.view.discover.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ntuclink.plus.R;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.discover.contract.BalanceContract;
import com.priralin.plus.discover.presenter.TransactionHistoryPresenter;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.UserBalance;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.adapter.TransactionHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The link-points history screen: the balance summary on top, then the transactions, one page
 * at a time (the next page is requested when the list is scrolled to its end). Opened from the
 * account tab ("from" = "account_fragment"), the discover strip ("discover_fragment") or a deep
 * link.
 */
public class TransactionHistoryFragment extends BaseMapFragment implements View.OnClickListener, ItemClickListener,
        BalanceContract.BalanceView {

    /**
     * The hosting activity, read in onCreateView. The adapter, the presenter and the progress
     * dialog all use it.
     */
    private Context context;
    private String from;
    private TransactionHistoryPresenter presenter;
    private TransactionHistoryAdapter adapter;
    /**
     * Handed to the adapter's constructor. showBalance inserts into it directly, and the
     * empty-text check reads it.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private TextView emptyText;
    /**
     * The page number of the latest request, starting at 1. It is raised before each next-page
     * request and lowered again by onBalanceError.
     */
    private int pageNo = 1;
    /**
     * True while a page request is in flight, which stops the scroll listener from sending a
     * second request.
     */
    private boolean loading = false;
    /**
     * Set once a page arrives null or empty. After that, scrolling never requests again, because
     * nothing in this class resets it.
     */
    private boolean lastPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        context = getActivity();
        if (getArguments() != null) {
            from = getArguments().getString("from");
        }
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        emptyText = view.findViewById(R.id.tv_empty_history);
        RecyclerView recyclerView = view.findViewById(R.id.rv_transaction_history);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TransactionHistoryAdapter(context, this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Needs a downward scroll, no request in flight, more pages possible, and the last
                // adapter position visible. For example, with 20 rows, position 19 coming into
                // view triggers the next page.
                if (dy > 0 && !loading && !lastPage
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // Raised before the request so the presenter receives the new number.
                    pageNo++;
                    fetchPage();
                }
            }
        });
        presenter = new TransactionHistoryPresenter(context);
        // The view is set before the first fetch so that the presenter's callbacks have somewhere
        // to go.
        presenter.setView(this);
        fetchPage();
        return view;
    }

    private void fetchPage() {
        // Set before the call, so a scroll event that arrives during the request cannot start
        // another one.
        loading = true;
        presenter.fetchTransactionHistory(pageNo);
    }

    /**
     * Called by HeroActivity before it pops this screen: the screen that opened it is asked to
     * refresh its points.
     */
    public void clearNotifications() {
        // Comparing from the literal side keeps a null "from" false, so a screen opened without
        // arguments notifies no one. A listener that is not registered is skipped.
        if ("account_fragment".equalsIgnoreCase(from) && NotifyModel.getInstance().getAccountScreenListener() != null) {
            NotifyModel.getInstance().getAccountScreenListener().onToggle(true);
        } else if ("discover_fragment".equalsIgnoreCase(from) && NotifyModel.getInstance().getRefreshScreenListener() != null) {
            NotifyModel.getInstance().getRefreshScreenListener().onToggle(true);
        }
    }

    @Override
    public void onFragmentResult(boolean isConnected, Fragment fragment) {
    }

    @Override
    public void showBalance(UserBalance balance) {
        // A null balance changes nothing. Each non-null balance is inserted at position 0, ahead
        // of any rows already loaded.
        if (balance != null) {
            items.add(0, balance);
            // A full refresh is needed because the list was changed directly rather than through
            // the adapter.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBalanceItems(List<?> balanceItems) {
        loading = false;
        if (balanceItems == null || balanceItems.isEmpty()) {
            // A null or empty page is taken as the end of the history.
            lastPage = true;
        } else {
            adapter.addItems(balanceItems);
        }
        // The message shows only when the list holds neither a balance nor any transaction.
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPoints(Integer points) {
    }

    @Override
    public void showPending(Integer points) {
    }

    @Override
    public void onBalanceError() {
        loading = false;
        // The page that failed is asked for again at the next scroll to the end.
        if (pageNo > 1) {
            // Page 1 is never lowered, so pageNo stays at least 1. For example, a failed page 3
            // leaves pageNo at 2, and the next scroll to the end raises it back to 3.
            pageNo--;
        }
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClose() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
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
        // This ends the in-flight state whatever the request type, so a later scroll can request
        // again.
        loading = false;
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void OnItemCLick(int position, String key) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
