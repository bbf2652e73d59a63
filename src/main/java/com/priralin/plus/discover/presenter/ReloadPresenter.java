/*
 * Its single action, reload, notifies the stamp view through onStampAdded without sending any
 * request.
 */
package com.priralin.plus.discover.presenter;

import android.content.Context;

import com.priralin.plus.discover.contract.StampContract;
import com.priralin.plus.mvp.BasePresenter;

public class ReloadPresenter extends BasePresenter<StampContract.StampView> {

    private Context context;

    public ReloadPresenter(Context context) {
        this.context = context;
    }

    public void reload() {
        view.onStampAdded();
    }

}
