/*
 * Feeds a ViewPager of header cards, one page per item in a list of header models shared with the
 * caller. Each page is inflated fresh in instantiateItem, styled, filled from the model at its
 * position and added to the container. destroyItem removes it again, and the inflated View itself
 * serves as the page key. updateHeaders swaps the list contents and asks the pager to refresh.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.priralin.plus.imagenet.GlideImageLoader;
import com.priralin.plus.model.discover.responsemodel.DiscoverHeaderResponseModel;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

import java.util.List;

public class DiscoverHeaderPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<DiscoverHeaderResponseModel> headers;

    /**
     * The list is kept by reference, not copied, so updateHeaders later changes the caller's list
     * too.
     */
    public DiscoverHeaderPagerAdapter(Context context, List<DiscoverHeaderResponseModel> headers) {
        this.context = context;
        this.headers = headers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, so the object returned from instantiateItem must
        // be that same view.
        return (view.equals(object));
    }

    @Override
    public int getCount() {
        return headers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        view = inflater.inflate(R.layout.item_view_pager_card, container, false);
        ImageView ivLogo = view.findViewById(R.id.iv_logo);
        TextView tvHeader = view.findViewById(R.id.tv_header);
        TextView tvCampaignName = view.findViewById(R.id.tv_campaign_name);
        TextView tvExpiryDate = view.findViewById(R.id.tv_expiry_date);
        ImageView ivbg = view.findViewById(R.id.iv_background);
        TextView checkNowText = view.findViewById(R.id.tv_check_now);
        Typeface face = AppUtils.loadTypeface(context, "Lato_semi_bold");
        checkNowText.setTypeface(face);
        tvHeader.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        tvCampaignName.setTypeface(AppUtils.loadTypeface(context, "R3"));
        tvExpiryDate.setTypeface(AppUtils.loadTypeface(context, "R3"));

        // The small image goes into the logo and the big image into the full-card background.
        GlideImageLoader.getInstance().loadImageWithListener(context, headers.get(position).getSmallImgUrl(), ivLogo);
        GlideImageLoader.getInstance().loadImageWithListener(context, headers.get(position).getBigImgUrl(), ivbg);


        // Each text is set only when its value is non-null; otherwise the view keeps its layout
        // text.
        if (headers.get(position).getTitle() != null) {
            tvHeader.setText(headers.get(position).getTitle());
        }
        if (headers.get(position).getSubTitle() != null) {
            tvCampaignName.setText(headers.get(position).getSubTitle());
        }
        if (headers.get(position).getExpiresAt() != null) {
            // The label is the fixed prefix Valid till followed by the date as formatted by
            // AppUtils.formatDate.
            tvExpiryDate.setText("Valid till " + AppUtils.formatDate(headers.get(position).getExpiresAt()));
        }


        // Added at index 0 of the container; the pager matches pages by key, not by child order.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void updateHeaders(List<DiscoverHeaderResponseModel> headerList) {
        // A null list is ignored and the current pages stay. Otherwise the shared list is emptied
        // and refilled before the pager is notified.
        if (headerList != null) {
            headers.clear();
            headers.addAll(headerList);
            notifyDataSetChanged();
        }
    }
}
