/*
 * One titled section of the discover feed that holds its own horizontal RecyclerView of cards.
 * setItems copies the section's items, rebuilds the inner adapter and layout manager, and attaches
 * a scroll listener. When scrolling stops, that listener sends an analytics view or impression
 * event for the visible cards, chosen by the type of the first item. Inner card taps come back
 * through OnItemCLick and go to the outer callback with both the section and item positions. "See
 * all" taps report this section's position with its clickTag.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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

public class DiscoverSectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemClickListener {

	/**
	 * At most one of these two managers is non-null. setupRecycler nulls the one it does not
	 * attach, and the scroll listener relies on this to read the visible range.
	 */
	private LinearLayoutManager linearLayoutManager;
	private GridLayoutManager gridLayoutManager;
	private Context context;
	private RecyclerView recyclerView;
	/**
	 * The holder keeps its own copy, so the caller's list is not the one handed to the adapter.
	 */
	private List items = new ArrayList<>();
	private DiscoverFeedAdapter adapter;
	private PositionItemClickListener callback;
	private String clickTag;
	/**
	 * Kept so the next setupRecycler can remove it before adding a new one.
	 */
	private RecyclerView.OnScrollListener scrollListener;

	public DiscoverSectionHolder(PositionItemClickListener callback, View itemView, Context context, int mType, String title, String clickTag) {
		super(itemView);
		this.context = context;
		this.callback = callback;
		this.clickTag = clickTag;
		recyclerView = itemView.findViewById(R.id.rv_item_discover);
		TextView tvSeeAll = itemView.findViewById(R.id.seeallTxt);
		tvSeeAll.setTypeface(AppUtils.loadTypeface(context, "R3"));
		TextView discoverType = itemView.findViewById(R.id.tv_discover_type);
		LinearLayout lnrSeeAll = itemView.findViewById(R.id.layout_see_all);
		discoverType.setText(title);
		discoverType.setTypeface(AppUtils.loadTypeface(context, "L2"));

		// Section types 1 and 6 hide "see all". INVISIBLE keeps its space in the header.
		lnrSeeAll.setVisibility(mType == 1 || mType == 6 ? View.INVISIBLE : View.VISIBLE);
		lnrSeeAll.setOnClickListener(this);
	}

	/**
	 * Runs on every setItems call, so each call makes a fresh adapter and replaces the scroll
	 * listener on the same RecyclerView.
	 */
	private void setupRecycler() {
		// The holder passes itself as the adapter's ItemClickListener, so inner card taps arrive
		// at OnItemCLick below.
		adapter = new DiscoverFeedAdapter(context, this);
		// With more than 5 items the cards go into a horizontal grid of 2 rows. For example, 6
		// items fill 3 columns. With 5 or fewer they sit in one horizontal row.
		if (items.size() > 5) {
			gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
			linearLayoutManager = null;
			recyclerView.setAdapter(adapter);

			recyclerView.setLayoutManager(gridLayoutManager);

		} else {
			// Create item layout manager to manage the item card as Horizontal view
			linearLayoutManager = new LinearLayoutManager(context);
			gridLayoutManager = null;
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

			// With reverse layout, position 0 is drawn at the end edge, which is the right side in
			// a left-to-right layout.
			linearLayoutManager.setReverseLayout(true);
			recyclerView.setLayoutManager(linearLayoutManager);

		}

		recyclerView.setAdapter(adapter);
		// Removing the previous listener keeps exactly one listener attached, however many times
		// setItems runs.
		if (scrollListener != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
		recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				try {

					switch (recyclerView.getScrollState()) {
						case RecyclerView.SCROLL_STATE_IDLE:
							// The first item's type picks the event. Every visible item is then
							// cast to that same type, so the list is expected to hold one type
							// only. An empty list makes get(0) throw, and the catch below drops
							// it, so no event is sent.
							if (((DiscoverFeedAdapter) DiscoverSectionHolder.this.recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverCategoryResponseModel) {
								Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
								// If neither manager were set, both values stay 0 and only index 0
								// would be reported.
								int firstVisibleItem = 0, lastVisibleItem = 0;
								// Whichever manager is non-null wins; only the one currently
								// attached is kept non-null.
								if (linearLayoutManager != null) {
									 firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
									 lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
								} else if(gridLayoutManager != null) {
									 firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
									 lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
								}
								ArrayList<Object> catId = new ArrayList<Object>();
								ArrayList<Object> catName = new ArrayList<Object>();
								// The loop keeps indexes inside the visible range. For example,
								// first 2 and last 4 on 8 items collect items 2, 3 and 4.
								for (int index = 0; index < DiscoverSectionHolder.this.recyclerView.getAdapter().getItemCount(); index++) {
									if (index >= firstVisibleItem && index <= lastVisibleItem) {
										catId.add((((DiscoverCategoryResponseModel) ((DiscoverFeedAdapter) DiscoverSectionHolder.this.recyclerView.getAdapter()).getItems().get(index)).getId()));
										catName.add((((DiscoverCategoryResponseModel) ((DiscoverFeedAdapter) DiscoverSectionHolder.this.recyclerView.getAdapter()).getItems().get(index)).getCategoryName()));
									}
								}
								new CategoryTracker(context).trackCategoryDiscoverView("category view", catName.toArray(), catId.toArray());

							} else if (((DiscoverFeedAdapter) DiscoverSectionHolder.this.recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverFeaturedResponseModel) {
								Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
								int firstVisibleItem = 0, lastVisibleItem = 0;
								if (linearLayoutManager != null) {
									firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
									lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
								} else if (gridLayoutManager != null) {
									firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
									lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
								}
								ArrayList<Object> merchantId = new ArrayList<Object>();
								ArrayList<Object> partnerName = new ArrayList<Object>();
								for (int index = 0; index < DiscoverSectionHolder.this.recyclerView.getAdapter().getItemCount(); index++) {
									if (index >= firstVisibleItem && index <= lastVisibleItem) {
										merchantId.add((((DiscoverFeaturedResponseModel) ((DiscoverFeedAdapter) DiscoverSectionHolder.this.recyclerView.getAdapter()).getItems().get(index)).getId()));
										partnerName.add((((DiscoverFeaturedResponseModel) ((DiscoverFeedAdapter) DiscoverSectionHolder.this.recyclerView.getAdapter()).getItems().get(index)).getMerchantName()));
									}
								}
								new PartnerTracker(context).trackMerchantView("merchant view", merchantId.toArray(), partnerName.toArray(), "Featured partners", "featured_partners", "discover");

							} else if (((DiscoverFeedAdapter) DiscoverSectionHolder.this.recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverStampCardResponseModel) {
								// The stamp card and deals branches both hand off to
								// trackOfferImpressions, which checks the first item's type again
								// to build the right payload.
								trackOfferImpressions(DiscoverSectionHolder.this.recyclerView);
							} else if (((DiscoverFeedAdapter) DiscoverSectionHolder.this.recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverDealsCardResponseModel) {
								trackOfferImpressions(DiscoverSectionHolder.this.recyclerView);
							} else if (((DiscoverFeedAdapter) DiscoverSectionHolder.this.recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverArtBoxResponseModel) {
								// The art box event carries no per-item ids or names.
								new EventInteractionTracker(context).trackPlusExclusiveView("Plus exclusive event view");
							}
							break;
						// Dragging and settling only log. Events are sent only when scrolling
						// stops at idle.
						case RecyclerView.SCROLL_STATE_DRAGGING:
							Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_DRAGGING");

							break;
						case RecyclerView.SCROLL_STATE_SETTLING:
							Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_SETTLING");
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerl, int dx, int dy) {
				super.onScrolled(recyclerl, dx, dy);
			}
		});
	}

	/**
	 * Builds parallel arrays, one entry per visible card, for stamp cards or deals depending on
	 * the first item's type. Any other type sends nothing.
	 */
	private void trackOfferImpressions(RecyclerView recyclerView) {
		if (((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverStampCardResponseModel) {
			Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
			int firstVisibleItem = 0, lastVisibleItem = 0;
			if (linearLayoutManager != null) {
				firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
			} else if (gridLayoutManager != null) {
				firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
				lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
			}
			ArrayList<Object> offerId = new ArrayList<Object>();
			ArrayList<Object> partnerName = new ArrayList<Object>();
			ArrayList<Object> titleOfDeal = new ArrayList<Object>();
			ArrayList<Object> position = new ArrayList<Object>();
			ArrayList<Object> stampCardOrDealorEvent = new ArrayList<Object>();
			for (int index = 0; index < recyclerView.getAdapter().getItemCount(); index++) {
				if (index >= firstVisibleItem && index <= lastVisibleItem) {
					offerId.add((((DiscoverStampCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(index)).getId()));
					// Merchant name and title are trimmed with String.trim and then passed through
					// AppUtils.trimWhitespace.
					partnerName.add(AppUtils.trimWhitespace((((DiscoverStampCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(index)).getMerchantName()).trim()));
					titleOfDeal.add(AppUtils.trimWhitespace((((DiscoverStampCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(index)).getStampTitle()).trim()));
					// Positions are 1-based strings: index 0 becomes "1" and index 3 becomes "4".
					position.add(String.valueOf((index + 1)));
					stampCardOrDealorEvent.add("stamp card");
				}
			}
			new OfferTracker(context).trackStampCardSummaryOfferImpression("offer impression", offerId.toArray(), partnerName.toArray(), titleOfDeal.toArray(), position.toArray(), stampCardOrDealorEvent.toArray());
		} else if (((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(0) instanceof DiscoverDealsCardResponseModel) {
			Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
			int firstVisibleItem = 0, lastVisibleItem = 0;
			if (linearLayoutManager != null) {
				firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
			} else if (gridLayoutManager != null) {
				firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
				lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
			}
			ArrayList<Object> offerId = new ArrayList<Object>();
			ArrayList<Object> partnerName = new ArrayList<Object>();
			ArrayList<Object> titleOfDeal = new ArrayList<Object>();
			ArrayList<Object> position = new ArrayList<Object>();
			ArrayList<Object> stampCardOrDealorEvent = new ArrayList<Object>();
			for (int index = 0; index < recyclerView.getAdapter().getItemCount(); index++) {
				if (index >= firstVisibleItem && index <= lastVisibleItem) {
					offerId.add((((DiscoverDealsCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(index)).getId()));
					partnerName.add(AppUtils.trimWhitespace(((DiscoverDealsCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(index)).getMerchantName().trim()));
					titleOfDeal.add(AppUtils.trimWhitespace(((DiscoverDealsCardResponseModel) ((DiscoverFeedAdapter) recyclerView.getAdapter()).getItems().get(index)).getTitle().trim()));
					position.add(String.valueOf((index + 1)));
					stampCardOrDealorEvent.add("deal");
				}
			}
			// It has the same shape as the stamp card event but calls the deals-list tracker and
			// labels each entry "deal".
			new OfferTracker(context).trackDealsListOfferImpression("offer impression", offerId.toArray(), partnerName.toArray(), titleOfDeal.toArray(), position.toArray(), stampCardOrDealorEvent.toArray());
		}
	}

	/**
	 * The inner adapter calls this with the card's index. The callback receives this section's own
	 * adapter position first, then that index. A null action is dropped.
	 */
	@Override
	public void OnItemCLick(int position, String action) {
		if (action == null) return;
		this.callback.onPositionItemClick(getAdapterPosition(), position, action);
	}

	/**
	 * A null list leaves the current items and adapter as they are. this.items has to be filled
	 * before setupRecycler, because the layout choice reads its size. The new adapter only exists
	 * after setupRecycler, so setItems on it must come last.
	 */
	public void setItems(List<?> items) {
		if (items == null) return;
		this.items.clear();
		this.items.addAll(items);
		setupRecycler();
		adapter.setItems(this.items);
	}


	@Override
	public void onClick(View v) {
		// "See all" reports this section's position with the tag given at construction, not an
		// inner item index.
		callback.OnItemCLick(getAdapterPosition(), clickTag);
	}
}
