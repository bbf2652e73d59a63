/*
 * Shows vouchers as ViewPager pages and keeps single-selection state in the voucher models
 * themselves, through their isSelected flag: 1 for selected and 0 otherwise. While building a
 * page, it first makes sure some voucher is selected by choosing the first one the available
 * amount can cover. It then styles the page from that flag and from canApply. A tap selects a
 * coverable voucher, clears all others and reports through VoucherListener. The adapter changes
 * the shared list directly, and callers redraw with refreshItems.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.priralin.plus.callbacks.VoucherListener;
import com.priralin.plus.model.discover.responsemodel.VoucherDetailModel;
import com.ntuclink.plus.R;

import java.util.List;

public class VoucherPagerAdapter extends PagerAdapter {

    String tag = VoucherPagerAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten by every instantiateItem call, so they refer only to the page built last; the
     * click handler does not use them.
     */
    private TextView voucherText;
    private RelativeLayout layoutVoucher;
    private List<VoucherDetailModel> vouchers;
    private boolean canApply;
    private VoucherListener listener;
    /**
     * Basket amount compared with each voucher's minimum basket value. That minimum is parsed from
     * a string with Double.parseDouble, so a non-numeric minimum throws.
     */
    private double availableAmount;

    public VoucherPagerAdapter(VoucherListener listener, Context context, List<VoucherDetailModel> vouchers, boolean canApply, double availableAmount) {
        this.context = context;
        this.vouchers = vouchers;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.canApply = canApply;
        this.availableAmount = availableAmount;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view.equals(object));
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_voucher_view_pager, container, false);
        voucherText = view.findViewById(R.id.tv_voucher);
        voucherText = view.findViewById(R.id.tv_voucher);
        voucherText.setText(vouchers.get(position).getTitle());

        layoutVoucher = view.findViewById(R.id.layout_voucher);
        VoucherDetailModel currentVoucher = vouchers.get(position);

        // check if any voucher is selected already by the user
        boolean isSelectedAlready = false;

        // Scans the whole list, not just this page, because the selection is shared across pages.
        for (int i = 0; i < vouchers.size(); i++) {
            if (vouchers.get(i).getIsSelected() == 1) {
                isSelectedAlready = true;
            }

        }

        // Auto-selects the first voucher whose minimum the amount reaches. Example: amount 30 with
        // minimums 50, 20, 10 gives counter 1, then selects the second voucher and stops. With
        // minimums 50 and 40 nothing qualifies, so counter reaches 2, equals the size, and onRetry
        // is called. The flag is written into the shared list, so later pages see a selection and
        // skip this block.
        if (!isSelectedAlready) {
            int counter = 0;
            for (int i = 0; i < vouchers.size(); i++) {
                double minBasketValue = Double.parseDouble(vouchers.get(i).getMinBasketValue());
                if (availableAmount < minBasketValue) {
                    counter++;
                } else {
                    vouchers.get(i).setIsSelected(1);
                    break;
                }
            }

            if (counter == vouchers.size()) {
                listener.onRetry();
            }

        }


        // Four styles: a selected page gets white text on the selected background, in its apply or
        // no-apply form. An unselected page gets black text when applying is allowed and the
        // inactive color when it is not.
        if (currentVoucher.getIsSelected() == 1) {

            if (canApply) {
                layoutVoucher.setBackgroundResource(R.drawable.apply_voucher_selected);
                voucherText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                layoutVoucher.setBackgroundResource(R.drawable.ic_no_apply_voucher_selected);
                voucherText.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            if (canApply) {
                layoutVoucher.setBackgroundResource(R.drawable.apply_voucher_un_selected);
                voucherText.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                layoutVoucher.setBackgroundResource(R.drawable.ic_no_apply_voucher_un_selected);
                voucherText.setTextColor(context.getResources().getColor(R.color.inactive_indicator));

            }
        }

        layoutVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when applying is allowed and this voucher is not yet selected. Tapping
                // the selected voucher, or any voucher while canApply is false, does nothing.
                if (canApply && vouchers.get(position).getIsSelected() == 0 && Double.parseDouble(vouchers.get(position).getMinBasketValue()) <= availableAmount) {

                    // At the matching index, clearSelection resets every flag before this one is
                    // set, so exactly one voucher stays selected. onVouchers fires once, with the
                    // position, the whole list and true; the page views are not restyled here.
                    for (int i = 0; i < vouchers.size(); i++) {
                        if (position == i) {
                            clearSelection();
                            vouchers.get(i).setIsSelected(1);
                            listener.onVouchers(position, vouchers, true);
                        } else {
                            vouchers.get(i).setIsSelected(0);
                        }
                    }

                } else if (canApply && vouchers.get(position).getIsSelected() == 0 && Double.parseDouble(vouchers.get(position).getMinBasketValue()) > availableAmount) {
                    // The minimum is above the available amount, so nothing is selected and the
                    // listener's onEmpty is called instead.
                    listener.onEmpty();
                }

            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Redraws the voucher pages after the caller has changed the vouchers in place.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, including the selection flags written by this adapter.
     */
    public List<VoucherDetailModel> getVouchers() {
        return vouchers;
    }

    void clearSelection() {
        for (int i = 0; i < vouchers.size(); i++) {
            vouchers.get(i).setIsSelected(0);
        }
    }
}
