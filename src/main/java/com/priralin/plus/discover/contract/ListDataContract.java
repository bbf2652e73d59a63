/*
 * Declares one view callback that receives a list of data to display.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;

import java.util.List;

public interface ListDataContract {
    interface ListDataView extends BaseView {
        void showListData(List<?> data);
    }
}
