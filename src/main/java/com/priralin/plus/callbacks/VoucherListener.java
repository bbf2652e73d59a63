/*
 * Callback for a voucher list: the empty case, a retry, or one page of vouchers with a fromGet
 * flag.
 */
package com.priralin.plus.callbacks;

import com.priralin.plus.model.discover.responsemodel.VoucherDetailModel;

import java.util.List;

public interface VoucherListener {

    void onEmpty();

    void onRetry();

    void onVouchers(int page, List<VoucherDetailModel> list, boolean fromGet);
}
