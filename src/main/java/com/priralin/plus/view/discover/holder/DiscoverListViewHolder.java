/*
 * Binds one discover section row that shows a horizontal list of feed cards in a nested
 * RecyclerView and reports which cards were visible when scrolling stops. The constructor styles
 * the header and shows or hides see-all by view type. It also sets up a DiscoverFeedAdapter that
 * calls back into this holder. The class of the adapter's first item chooses the tracker:
 * categories, featured partners, stamp cards, deals or art boxes. Every visible item is cast to
 * that same class, so all items in a section must share one model type. Card taps and see-all taps
 * are forwarded to the PositionItemClickListener with this row's adapter position.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.CategoryTracker;
import com.priralin.plus.analytics.EventInteractionTracker;
import com.priralin.plus.analytics.OfferTracker;
import com.priralin.plus.analytics.PartnerTracker;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.model.discover.responsemodel.DiscoverArtBoxResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverCategoryResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverDealsCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverFeaturedResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.adapter.DiscoverFeedAdapter;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverListViewHolder extends RecyclerView.ViewHolder implements ItemClickListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DiscoverFeedAdapter adapter;
    private Context context;
    private PositionItemClickListener clickListener;
    /**
     * The holder's own list of section items; the adapter is given this list rather than the
     * caller's list object.
     */
    private List items = new ArrayList();
    private String clickValue;

    public DiscoverListViewHolder(PositionItemClickListener positionItemClickListener, View viewItem, Context context, int viewType, String type, String clickValue) {
        super(viewItem);
        this.context = context;
        this.clickListener = positionItemClickListener;
        this.clickValue = clickValue;
        recyclerView = viewItem.findViewById(R.id.rv_item_discover);
        TextView seeallText = viewItem.findViewById(R.id.seeallTxt);
        seeallText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        TextView discoverType = viewItem.findViewById(R.id.tv_discover_type);
        LinearLayout layoutSeeAll = viewItem.findViewById(R.id.layout_see_all);
        discoverType.setText(type);
        discoverType.setTypeface(AppUtils.loadTypeface(context, "L2"));
        // View types 1 and 6 hide see-all with INVISIBLE, which keeps its space so the header does
        // not shift. The click listener is attached in every case.
        layoutSeeAll.setVisibility((viewType == 1 || viewType == 6) ? View.INVISIBLE : View.VISIBLE);
        layoutSeeAll.setOnClickListener(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {

            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // With reverse layout, position 0 sits at the end edge and later items extend back
            // toward the start.
            layoutManager.setReverseLayout(true);
            recyclerView.setLayoutManager(layoutManager);


        // The adapter receives this holder as its ItemClickListener, so card taps arrive in
        // OnItemCLick below.
        adapter = new DiscoverFeedAdapter(context, this);
        recyclerView.setAdapter(adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Impressions are sent only when scrolling becomes idle. The dragging and
                    // settling states only write a log line.
                    switch (recyclerView.getScrollState()) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Track impressions of the items visible once scrolling stops
                            if (((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverCategoryResponseModel) {
                                Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                                // These positions include partly visible cards, and the loop keeps
                                // indices from first to last inclusive. For example, first 1 and
                                // last 3 add items 1, 2 and 3. When nothing is laid out both
                                // return -1 (NO_POSITION), so no index matches.
                                int viewLastPosition = layoutManager.findLastVisibleItemPosition();
                                int viewFirstPosition = layoutManager.findFirstVisibleItemPosition();
                                final ArrayList<String> impressionPartnerIDList = new ArrayList();
                                final ArrayList<String> impressionPartnerNamesList = new ArrayList();
                                for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                                    if (i >= viewFirstPosition && i<=viewLastPosition){
                                        impressionPartnerIDList.add(((DiscoverCategoryResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(i)).getId());
                                        impressionPartnerNamesList.add((((DiscoverCategoryResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(i)).getCategoryName()));
                                    }
                                }
                                CategoryTracker partnerTracker = new CategoryTracker(context);
                                // Category names are passed before ids here, the opposite order to
                                // the featured partner call below.
                                partnerTracker.trackCategoryDiscoverView("category view", impressionPartnerNamesList.toArray(), impressionPartnerIDList.toArray());

                            } else if (((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverFeaturedResponseModel) {
                                Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                                int viewLastPosition = layoutManager.findLastVisibleItemPosition();
                                int viewFirstPosition = layoutManager.findFirstVisibleItemPosition();
                                final ArrayList<String> impressionPartnerIDList = new ArrayList();
                                final ArrayList<String> impressionPartnerNamesList = new ArrayList();
                                for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                                    if (i >= viewFirstPosition && i<=viewLastPosition){
                                        impressionPartnerIDList.add(((DiscoverFeaturedResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(i)).getId());
                                        impressionPartnerNamesList.add(((DiscoverFeaturedResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(i)).getMerchantName());
                                    }
                                }
                                PartnerTracker partnerTracker = new PartnerTracker(context);
                                partnerTracker.trackMerchantView("merchant view", impressionPartnerIDList.toArray(), impressionPartnerNamesList.toArray(), "Featured partners","featured_partners", "discover");

                            } else if (((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverStampCardResponseModel) {
                                // Stamp and deal sections share trackImpressions, which checks the
                                // item class again itself.
                                trackImpressions(recyclerView);
                            } else if (((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverDealsCardResponseModel) {
                                trackImpressions(recyclerView);
                            } else if (((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverArtBoxResponseModel){
                                // Art box sections send one fixed event with no per-item details.
                                EventInteractionTracker eventInteractionTracker=new EventInteractionTracker(context);
                                eventInteractionTracker.trackPlusExclusiveView("Plus exclusive event view");
                            }

                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_DRAGGING");

                            break;

                        case RecyclerView.SCROLL_STATE_SETTLING:
                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_SETTLING");
                            break;
                    }
                }catch (Exception e){
                    // Catching here keeps a failed lookup or cast from crashing the scroll
                    // callback; that idle pass is simply not tracked.
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * For each visible stamp card or deal card, collects its id, merchant name, title, one-based
     * index and a fixed partner type, then sends them as parallel arrays. Entry k of every array
     * belongs to the same card. With first 0 and last 1, the indexes are "1" and "2".
     */
    private void trackImpressions(RecyclerView recyclerView) {
        if (((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverStampCardResponseModel) {
            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
            int viewLastPosition = layoutManager.findLastVisibleItemPosition();
            int viewFirstPosition = layoutManager.findFirstVisibleItemPosition();
            final ArrayList<String> offerIds = new ArrayList();
            final ArrayList<String> merchantNames = new ArrayList();
            final ArrayList<String>offerTitles = new ArrayList();
            final ArrayList<String> indexPosition = new ArrayList();
            final ArrayList<String> partnerType = new ArrayList();
            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                if (i >= viewFirstPosition && i<=viewLastPosition){
                    offerIds.add(((DiscoverStampCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(i)).getId());
                    // Names and titles are trimmed and then passed through
                    // AppUtils.trimWhitespace. A null value throws here and is caught by the
                    // scroll listener's catch.
                    merchantNames.add(AppUtils.trimWhitespace(((DiscoverStampCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(i)).getMerchantName().trim()));
                    offerTitles.add(AppUtils.trimWhitespace(((DiscoverStampCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(i)).getStampTitle().trim()));
                    indexPosition.add(String.valueOf(i + 1));
                    partnerType.add("stamp card");
                }
            }
            OfferTracker offerTracker=new OfferTracker(context);
            offerTracker.trackStampCardSummaryOfferImpression("offer impression",offerIds.toArray(),merchantNames.toArray(),offerTitles.toArray(),indexPosition.toArray(),partnerType.toArray());
        } else if (((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverDealsCardResponseModel) {
            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
            int viewLastPosition = layoutManager.findLastVisibleItemPosition();
            int viewFirstPosition = layoutManager.findFirstVisibleItemPosition();
            final ArrayList<String> offerIds = new ArrayList();
            final ArrayList<String> merchantNames = new ArrayList();
            final ArrayList<String>offerTitles = new ArrayList();
            final ArrayList<String> indexPosition = new ArrayList();
            final ArrayList<String> partnerType = new ArrayList();

            // Uses the same visible-range filter as the stamp branch, but reads deal titles and
            // tags each entry as deal.
            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                if (i >= viewFirstPosition && i<=viewLastPosition){
                    offerIds.add(((DiscoverDealsCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(i)).getId());
                    merchantNames.add(AppUtils.trimWhitespace(((DiscoverDealsCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(i)).getMerchantName().trim()));
                    offerTitles.add(AppUtils.trimWhitespace(((DiscoverDealsCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(i)).getTitle().trim()));
                    indexPosition.add(String.valueOf(i + 1));
                    partnerType.add("deal");
                }
            }
            OfferTracker offerTracker=new OfferTracker(context);
            offerTracker.trackDealsListOfferImpression("offer impression",offerIds.toArray(),merchantNames.toArray(),offerTitles.toArray(),indexPosition.toArray(),partnerType.toArray());
        }
    }

    /**
     * Reads the layout manager directly, so it returns -1 (NO_POSITION) when no card is laid out.
     */
    public int getLastVisiblePosition(){
       return layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Called by the inner adapter. A null clickType is dropped; otherwise the listener gets this
     * row's adapter position first and the card's position second.
     */
    @Override
    public void OnItemCLick(int position, String clickType) {
        if (clickType != null)
            clickListener.onPositionItemClick(getAdapterPosition(), position, clickType);
    }

    /**
     * A null list keeps the current items. Otherwise the holder's list is cleared and refilled, so
     * the caller's list object is not kept.
     */
    public void updateItems(List<?> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            adapter.setItems(this.items);
        }
    }

    /**
     * The see-all tap sends this row's adapter position and the click value given at construction.
     */
    @Override
    public void onClick(View view) {
        clickListener.OnItemCLick(getAdapterPosition(),clickValue);
    }
}
