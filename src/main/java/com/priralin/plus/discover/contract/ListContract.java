/*
 * Declares view callbacks for a paged list: replacing or appending items, a search label with
 * count, page number with sort key, a single item, per-page errors and an empty state.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;

import java.util.List;

public interface ListContract {
    interface ListView extends BaseView {
        void showSearchResult(String label, int count);
        void showItems(List<?> items);
        void appendItems(List<?> items);
        void showPage(int page, String sortBy);
        void showItem(Object item);
        void showItemError(String error, int page);
        void showEmpty(List<?> items);
        void onClose();
    }
}
