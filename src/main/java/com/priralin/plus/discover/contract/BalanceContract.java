/*
 * Declares the view callbacks for a balance screen: the UserBalance itself, its item list, point
 * and pending counts, an error state and closing.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.model.discover.responsemodel.UserBalance;

import java.util.List;

public interface BalanceContract {
    interface BalanceView extends BaseView {
        void showBalance(UserBalance balance);
        void showBalanceItems(List<?> items);
        void showPoints(Integer points);
        void showPending(Integer points);
        void onBalanceError();
        void onClose();
    }
}
