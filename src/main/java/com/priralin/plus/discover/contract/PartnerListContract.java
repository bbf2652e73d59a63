/*
 * Declares, nested in a plain class, one view callback that receives a PlusPartnerDataListModel to
 * display.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.model.discover.responsemodel.PlusPartnerDataListModel;

public class PartnerListContract {
    public interface PartnerListView extends BaseView {
        void showPartners(PlusPartnerDataListModel data);
    }
}
