/*
 * Declares a view type that adds no callbacks beyond BaseView.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;

public interface EmptyContract {
    interface EmptyView extends BaseView {
    }
}
