/*
 * Renders a mixed list of search models. Each item's class picks a view type, which picks the
 * holder and how it is bound. onCreateViewHolder gives holders the context and the tap listener.
 * onBindViewHolder sends the four result kinds through bindRow, so they share one rule for title,
 * outlet, online marker, distance, logo and divider. The adapter works on the list object the
 * caller passed in, and updateItems refills that object in place before a full refresh. Each
 * recent-search row is created and bound with the data of the first RecentSearchBaseModel in the
 * list whose data is non-null.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ntuclink.plus.R;
import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.model.discover.responsemodel.DealsSearchResponse;
import com.priralin.plus.model.discover.responsemodel.MarchentSearchResponse;
import com.priralin.plus.model.discover.responsemodel.PlusSearchHeaderModel;
import com.priralin.plus.model.discover.responsemodel.PlusSearchViewAllResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionSearchResponse;
import com.priralin.plus.model.discover.responsemodel.RecentSearchBaseModel;
import com.priralin.plus.model.discover.responsemodel.ResentSearchData;
import com.priralin.plus.model.discover.responsemodel.StampSearchResponse;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.holder.RecentSearchHolder;
import com.priralin.plus.view.discover.holder.SearchHeaderHolder;
import com.priralin.plus.view.discover.holder.SearchItemViewHolder;
import com.priralin.plus.view.discover.holder.SearchedDealHolder;
import com.priralin.plus.view.discover.holder.SearchedPartnerViewHolder;
import com.priralin.plus.view.discover.holder.SearchedPromotionHolder;
import com.priralin.plus.view.discover.holder.SeeAllViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Search list of SearchFragment (smart search: section headers, results, "view all" rows and the
 * recent searches) and SearchResultsFragment (all results of one type, page by page). One view
 * type per item class; taps reach the listener with the item's position in the list it passed in.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One constant per item class. An item of any other class, or a null item, falls back to
     * TYPE_HEADER.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_STAMP = 2;
    private static final int TYPE_DEAL = 3;
    private static final int TYPE_PARTNER = 4;
    private static final int TYPE_PROMOTION = 5;
    private static final int TYPE_SEE_ALL = 6;
    private static final int TYPE_RECENT = 7;

    private final Context context;
    private final PositionItemClickListener listener;
    private final ArrayList<Object> items;
    /**
     * 1 for the smart search list, 0 for the "view all" list of one type.
     */
    private final int mode;
    /**
     * Passed only to promotion holders.
     */
    private final String source;

    /**
     * The list is kept by reference, so the caller's positions index the same items.
     */
    public SearchResultAdapter(Context context, PositionItemClickListener listener, ArrayList<Object> items, int mode, String source) {
        this.context = context;
        this.listener = listener;
        // A null list is replaced by a new empty one, which the caller then does not share.
        this.items = items != null ? items : new ArrayList<>();
        this.mode = mode;
        this.source = source;
    }

    /**
     * Shows the given items. When the caller hands back the list it gave the constructor, only a
     * refresh is needed.
     */
    public void updateItems(List<?> newItems) {
        // Compared by reference. If the adapter's own list were passed in, clear() would empty it
        // before addAll read it, and every item would be lost. A null newItems just empties the
        // list.
        if (newItems != items) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a PlusSearchViewAllResponse gives 6, and a null entry gives TYPE_HEADER.
        Object item = items.get(position);
        if (item instanceof PlusSearchHeaderModel) return TYPE_HEADER;
        if (item instanceof StampSearchResponse) return TYPE_STAMP;
        if (item instanceof DealsSearchResponse) return TYPE_DEAL;
        if (item instanceof MarchentSearchResponse) return TYPE_PARTNER;
        if (item instanceof PromotionSearchResponse) return TYPE_PROMOTION;
        if (item instanceof PlusSearchViewAllResponse) return TYPE_SEE_ALL;
        if (item instanceof RecentSearchBaseModel) return TYPE_RECENT;
        return TYPE_HEADER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layouts are inflated from the parent's context, while holders receive the context given
        // to the constructor.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_STAMP:
                return new SearchItemViewHolder(inflater.inflate(R.layout.item_searched_stamp, parent, false), context, listener);
            case TYPE_DEAL:
                return new SearchedDealHolder(inflater.inflate(R.layout.item_searched_deal, parent, false), context, listener);
            case TYPE_PARTNER:
                return new SearchedPartnerViewHolder(inflater.inflate(R.layout.item_searched_partner, parent, false), context, listener);
            case TYPE_PROMOTION:
                return new SearchedPromotionHolder(inflater.inflate(R.layout.item_searched_promotion, parent, false), context, listener, source);
            case TYPE_SEE_ALL:
                return new SeeAllViewHolder(inflater.inflate(R.layout.item_search_see_all, parent, false), listener);
            case TYPE_RECENT:
                // The recent data is handed over at creation and again on every bind, so a
                // recycled holder picks up a refreshed list.
                return new RecentSearchHolder(inflater.inflate(R.layout.item_recent_search, parent, false), context, recentSearches(), listener);
            default:
                return new SearchHeaderHolder(inflater.inflate(R.layout.item_search_header, parent, false), context);
        }
    }

    /**
     * Scans the items in order and returns the data of the first recent-search model that has
     * non-null data. When none has any, it returns a new empty list.
     */
    private ArrayList<ResentSearchData> recentSearches() {
        for (Object item : items) {
            if (item instanceof RecentSearchBaseModel && ((RecentSearchBaseModel) item).getResentSearchData() != null) {
                return ((RecentSearchBaseModel) item).getResentSearchData();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The divider under a result is hidden when the next row is not a result of the same type.
        boolean divider = position + 1 < items.size() && getItemViewType(position + 1) == getItemViewType(position);
        // The holder's class matches the item's class because view types come from the item
        // classes. The header branch still checks the item, because fallback items of any class,
        // or null, get an empty header text.
        if (holder instanceof SearchHeaderHolder) {
            ((SearchHeaderHolder) holder).headerText.setText(item instanceof PlusSearchHeaderModel ? ((PlusSearchHeaderModel) item).getHeader() : "");
        } else if (holder instanceof SearchItemViewHolder) {
            SearchItemViewHolder h = (SearchItemViewHolder) holder;
            StampSearchResponse m = (StampSearchResponse) item;
            bindRow(h.titleView, h.subtitleView, h.subtitle1View, h.distanceView, h.logoView, h.dividerView, divider,
                    m.getTitle(), m.getOutletName(), m.getIsOnline(), m.getNearestDistance(), m.getSmallImgUrl());
        } else if (holder instanceof SearchedDealHolder) {
            SearchedDealHolder h = (SearchedDealHolder) holder;
            DealsSearchResponse m = (DealsSearchResponse) item;
            bindRow(h.titleText, h.subtitleText, h.subtitleText1, h.distanceText, h.logoImage, h.divider, divider,
                    m.getTitle(), m.getOutletName(), m.getIsOnline(), m.getNearestDistance(), m.getSmallImgUrl());
        } else if (holder instanceof SearchedPartnerViewHolder) {
            SearchedPartnerViewHolder h = (SearchedPartnerViewHolder) holder;
            MarchentSearchResponse m = (MarchentSearchResponse) item;
            bindRow(h.titleText, h.subtitleText, h.subtitle1Text, h.distanceText, h.logoImage, h.dividerView, divider,
                    m.getTitle(), m.getOutletName(), m.getIsOnline(), m.getNearestDistance(), m.getSmallImgUrl());
        } else if (holder instanceof SearchedPromotionHolder) {
            SearchedPromotionHolder h = (SearchedPromotionHolder) holder;
            PromotionSearchResponse m = (PromotionSearchResponse) item;
            bindRow(h.titleText, h.subtitleText, h.subtitle1Text, h.distanceText, h.logoImage, h.divider, divider,
                    m.getTitle(), m.getOutletName(), m.getIsOnline(), m.getNearestDistance(), m.getSmallImgUrl());
        } else if (holder instanceof SeeAllViewHolder) {
            PlusSearchViewAllResponse m = (PlusSearchViewAllResponse) item;
            ((SeeAllViewHolder) holder).seeAllView.setText(context.getString(R.string.view_all_search_results, m.getTotalItems()));
        } else if (holder instanceof RecentSearchHolder) {
            ((RecentSearchHolder) holder).bind(recentSearches());
        }
    }

    /**
     * Title, outlet name, "Online" for online-only offers, distance when known, and the logo.
     */
    private void bindRow(TextView title, TextView subtitle, TextView subtitle1, TextView distance, ImageView logo,
                         View dividerView, boolean showDivider, String titleValue, String outletName, String isOnline,
                         String nearestDistance, String imageUrl) {
        title.setText(titleValue);
        subtitle.setText(outletName);
        // The outlet line is hidden unless ValidationUtils.isPresent accepts the name.
        subtitle.setVisibility(ValidationUtils.isPresent(outletName) ? View.VISIBLE : View.GONE);
        // Only "1" or "true" in any case counts as online. For example, "TRUE" is online while
        // "yes" or null is not. Calling equals on the literal avoids a null check.
        boolean online = "1".equals(isOnline) || "true".equalsIgnoreCase(isOnline);
        // The text is cleared when the item is not online, so a recycled row does not keep an
        // earlier item's label.
        subtitle1.setText(online ? context.getString(R.string.online) : "");
        subtitle1.setVisibility(online ? View.VISIBLE : View.GONE);
        // The distance is cleared and hidden under the same rule, for the same recycling reason.
        distance.setText(ValidationUtils.isPresent(nearestDistance) ? nearestDistance : "");
        distance.setVisibility(ValidationUtils.isPresent(nearestDistance) ? View.VISIBLE : View.GONE);
        // Either view may be null, and then that step is skipped.
        if (logo != null) {
            AppUtils.loadImage(context, imageUrl, logo);
        }
        if (dividerView != null) {
            dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
    }
}
