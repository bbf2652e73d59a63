/*
 * Binds the discover header carousel: a ClickableViewPager of DiscoverHeaderResponseModel pages
 * with a circle page indicator. updateItems replaces the shared headers list and rebuilds the
 * pager. A tap runs onHeaderClick, which reads the tapped header's redirection type and stores
 * promo code, sort type and related values in the AppState singleton. It then either starts
 * StampCardDetailActivity with a bundle or adds a list or partner fragment over the activity's
 * rootLayout, and for most types records a header click event.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.customview.CirclePageIndicator;
import com.priralin.plus.customview.ClickableViewPager;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.responsemodel.DiscoverHeaderResponseModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.discover.account.DiscoverListFragment;
import com.priralin.plus.view.discover.account.PartnerDetailFragment;
import com.priralin.plus.view.discover.adapter.DiscoverHeaderPagerAdapter;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverHeaderViewHolder extends RecyclerView.ViewHolder {
    private ClickableViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private DiscoverHeaderPagerAdapter adapter;
    private Context context;
    private List<DiscoverHeaderResponseModel> headers = new ArrayList();
    /**
     * Passed to the fragments opened from collection and merchant headers as their navigation or
     * detail callback.
     */
    private EnabledListener clickListener;

    public DiscoverHeaderViewHolder(View viewItem, Context context, EnabledListener clickListener) {
        super(viewItem);
        this.context = context;
        this.clickListener=clickListener;
        viewPager = viewItem.findViewById(R.id.view_pager);
        pageIndicator=viewItem.findViewById(R.id.pageIndicatorView);
    }
    /**
     * Builds a fresh adapter over the headers list on every call and binds the indicator to the
     * pager. It is only called from updateItems, after the list has been filled.
     */
    private void setupPager() {
        adapter = new DiscoverHeaderPagerAdapter(context, headers);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        viewPager.setOnItemClickListener((position, clickType) ->
        {
            onHeaderClick(position, clickType);
        });

    }

    /**
     * Every value is read from headers at the tapped position, so that list must match the pages
     * on screen. The type lookup on the first line runs before the try block. Any exception inside
     * the try is printed, and the remaining steps of the click are skipped.
     */
    private void onHeaderClick(int position, String clickType) {
        String type = headers.get(position).getRedirectionType();
        final ArrayList<String> offerIdList = new ArrayList();
        final ArrayList<String> offerNameList = new ArrayList();
        // These stay empty unless a branch fills them, and all of them are passed to the tracker
        // at the end.
        String partnerType = "";
        String locationId = "";
        String halLocationName = "";
        String categoryId = "";
        String categoryName = "";
        try {
        if (headers != null) {
             AppState.getInstance().setPromoCode(headers.get(position).getPromoCode());
        }
            // Redirection types are matched case-insensitively against string resources, so the
            // handled values come from resources.
            if (type.equalsIgnoreCase(context.getResources().getString(R.string.redirection_promotions))) {
                // Promotions, stamps and deals store the zero-based position as sort type, while
                // collections and merchants store position plus one. For example, tapping the
                // third page (position 2) stores "2" here but "3" in those two branches.
                AppState.getInstance().setSortType(String.valueOf(position));
                offerIdList.add(headers.get(position).getId());
                offerNameList.add(headers.get(position).getTitle());
                // A non-empty URL sends promotion type "1", and an empty URL sends "0".
                if (!headers.get(position).getUrl().equals(""))
                    openPromotionDetail(headers.get(position).getId(), "1", headers.get(position).getUrl(), headers.get(position));
                else
                    openPromotionDetail(headers.get(position).getId(), "0", headers.get(position).getUrl(), headers.get(position));
                // Promotions report their own redirection type as the partner type.
                partnerType = type;
            } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.redirection_collections))) {
                AppState.getInstance().setSortType(String.valueOf(position +1));
                locationId = headers.get(position).getId();
                AppState.getInstance().setMapVisible(true);
                // Collections open a DiscoverListFragment with a fixed ID of 0, the tag
                // discover_category, an empty category name, and the header id as category ID.
                Bundle bundle = new Bundle();
                bundle.putInt("ID", 0);
                bundle.putString("tag", "discover_category");
                bundle.putString("categoryName", "");
                bundle.putString("categoryID", headers.get(position).getId());
                halLocationName = headers.get(position).getTitle();
                AppState.getInstance().setBrandLogo(halLocationName);
                DiscoverListFragment fragment = new DiscoverListFragment();
                fragment.setNavigationListener(clickListener);
                fragment.setArguments(bundle);
                // The context is cast to FragmentActivity to reach its fragment manager. A context
                // of another kind throws here and lands in the catch.
                showFragment(fragment, "", R.id.rootLayout, (androidx.fragment.app.FragmentActivity) context);
            } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.redirection_merchants))) {
                AppState.getInstance().setSortType(String.valueOf(position +1));
                AppState.getInstance().setMapVisible(true);
                categoryId = headers.get(position).getId();
                categoryName = headers.get(position).getTitle();
                AppState.getInstance().setBrandLogo(categoryName);
                // For merchants, the title is stored as brand logo and the header id as banner
                // URL. The same id becomes the stamp_id argument of PartnerDetailFragment.
                AppState.getInstance().setBannerUrl(categoryId);
                Bundle bundle = new Bundle();
                bundle.putString("stamp_id", headers.get(position).getId());
                PartnerDetailFragment fragment = PartnerDetailFragment.newInstance(bundle);
                fragment.setDetailCallback(clickListener);
                showFragment(fragment, "", R.id.rootLayout, (androidx.fragment.app.FragmentActivity) context);
            } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.redirection_stamps))) {
                AppState.getInstance().setSortType(String.valueOf(position));
                offerIdList.add(headers.get(position).getId());
                AppState.getInstance().setMapVisible(true);
                offerNameList.add(headers.get(position).getTitle());
                // A stamp card status of -2 is sent as "0". Any other status is sent as its
                // number, so 1 becomes "1".
                if (headers.get(position).getStampCardStatus() != -2)
                    openStampDetail(headers.get(position).getId(), Integer.toString(headers.get(position).getStampCardStatus()));
                else
                    openStampDetail(headers.get(position).getId(), "0");
            } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.deals))) {
                AppState.getInstance().setMapVisible(true);
                AppState.getInstance().setSortType(String.valueOf(position));
                offerIdList.add(headers.get(position).getId());
                offerNameList.add(AppUtils.trimWhitespace(headers.get(position).getTitle().trim()));
                // Deal status follows the same rule as stamps: -2 becomes "0", and every other
                // value is sent as is.
                if (headers.get(position).getStatus() != -2)
                    openDealDetail(headers.get(position).getId(), Integer.toString(headers.get(position).getStatus()));
                else
                    openDealDetail(headers.get(position).getId(), "0");

            }
            // Collections and merchants are not tracked here. Every other type is tracked,
            // including a type that no branch matched, which fires the event with empty id and
            // name lists.
            if (headers != null && !type.equalsIgnoreCase(context.getResources().getString(R.string.redirection_collections)) && !type.equalsIgnoreCase(context.getResources().getString(R.string.redirection_merchants))) {
            // These literal checks override the partner type with "deal" or "stamp card" only when
            // the raw redirection type is deals or stamps, ignoring case.
            if (headers.get(position).getRedirectionType().equalsIgnoreCase("deals"))
                {
                    partnerType = "deal";
                } else if (headers.get(position).getRedirectionType().equalsIgnoreCase("stamps"))
                {
                    partnerType = "stamp card";
                }

            InteractionTracker tracker = new InteractionTracker(context);
            // The position is reported one-based, so position 2 is sent as "3". The location and
            // category fields are filled only by the collection and merchant branches, which are
            // excluded here, so they are sent empty.
            tracker.trackHeaderClick("header click", "header", "" + (position + 1), offerIdList.toArray(new String[0]), new String[]{partnerType}, offerNameList.toArray(new String[0]), locationId, halLocationName, categoryId, categoryName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Deals, promotions and stamps all start StampCardDetailActivity with a stamp_bundle extra.
     * They differ in detail_screen_type: deals_detail, promotion_card_detail or stamp_card_detail.
     */
    private void openDealDetail(String id, String status) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, StampCardDetailActivity.class);
        bundle.putString("stamp_status", status);
        bundle.putString("stamp_id", id);
        bundle.putString("detail_screen_type", "deals_detail");

        intent.putExtra("stamp_bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Sends the id, the "1" or "0" promotion type, an empty title and a fixed fromScreen value.
     */
    private void openPromotionDetail(String id, String type, String url, DiscoverHeaderResponseModel marketingTilesItemResponse) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, StampCardDetailActivity.class);
        bundle.putString("promotion_title", "");
        bundle.putString("promotion_type", type);
        bundle.putString("promotion_id", id);
        bundle.putString("detail_screen_type", "promotion_card_detail");
        bundle.putString("fromScreen", "marketing view holder");
        intent.putExtra("stamp_bundle", bundle);
        context.startActivity(intent);
    }

    private void openStampDetail(String id, String status) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, StampCardDetailActivity.class);
        bundle.putString("stamp_status", status);
        bundle.putString("stamp_id", id);
        bundle.putString("detail_screen_type", "stamp_card_detail");

        intent.putExtra("stamp_bundle", bundle);
        context.startActivity(intent);
    }
    /**
     * Adds rather than replaces, so the new fragment lies over whatever the container already
     * shows. It is pushed on the back stack under the given name. A null fragment does nothing.
     */
    protected void showFragment( androidx.fragment.app.Fragment fragment, String name, int containerId, androidx.fragment.app.FragmentActivity activity) {

        if (fragment == null) {
            return;
        }
        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction != null) {
                fragmentTransaction
                        .add(containerId, fragment)
                        .addToBackStack(name);

                fragmentTransaction.commit();
            }
        }
    }

    /**
     * A null list leaves the current pages untouched. Otherwise the headers are replaced and the
     * pager rebuilt. Only then is updateHeaders called, because setupPager creates the adapter it
     * runs on.
     */
    public void updateItems(List<DiscoverHeaderResponseModel> items) {
        if (items != null) {
            headers.clear();
            headers.addAll(items);
            setupPager();
            adapter.updateHeaders(items);
        }
    }
}
