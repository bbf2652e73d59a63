/*
 * Lists map markers in a RecyclerView, choosing one row layout for the whole list from the marker
 * type string given at construction: partner search, deal, promotion or stamp card, with a blank
 * row for any other value. Each marker carries a payload object that the bind methods cast to the
 * model matching that type, so the list and the type must agree. Binding fills titles and images
 * and, for partners, decides which of the link-points, stamps, deals, directions and divider views
 * appear. The filter and search keys are handed to the holders when they are created.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.CustomMarker;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.PlusOutletsResponse;
import com.priralin.plus.model.discover.responsemodel.PromotionMapModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.ntuclink.plus.R;

import java.util.List;

public class MapMarkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CustomMarker> markers;
    private ItemClickListener listener;
    private Context context;
    /**
     * Fixed for the life of the adapter and read in onCreateViewHolder to pick the row layout for
     * every position.
     */
    public String markerType;
    /**
     * Used as the log tag when binding fails.
     */
    private String tag = MapMarkerAdapter.class.getSimpleName();
    private String filterKey ="";
    private String searchKey = "";

    public MapMarkerAdapter(Context context, ItemClickListener listener, List<CustomMarker> markers, String markerType,String filterKey,String searchKey) {
        this.filterKey=filterKey;
        this.context = context;
        this.listener = listener;
        this.markerType = markerType;
        this.markers = markers;
        this.searchKey = searchKey;
    }

    @Override
    public int getItemCount() {
        return markers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared between positions; the
        // layout itself depends only on markerType, not on this value.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Stays -1 when markerType matches none of the four strings and falls through to the blank
        // row; a null markerType makes the string switch throw a NullPointerException.
        int type = -1;

        switch (markerType) {
            case "partner_search":
                type = 0;
                break;

            case "marker_deal":
                type = 1;
                break;

            case "marker_promotion":
                type = 2;
                break;

            case "marker_stamp":
                type = 3;
                break;
        }

        switch (type) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_map_plus_partners_layout, parent, false);
                holder = new PartnerItemViewHolder(view, context, listener, markerType,searchKey);
                break;

            case 1:
                View dealView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_map_plus_deal_layout, parent, false);
                holder = new DealViewHolder(dealView, context, listener, markerType,filterKey);
                break;

            case 2:
                // Promotions reuse the deal layout but get their own holder class, which lets
                // onBindViewHolder route them to bindPromotionMarker instead of bindDealMarker.
                View promotionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_map_plus_deal_layout, parent, false);
                holder = new PromotionViewHolder(promotionView, context, listener, markerType, filterKey);
                break;

            case 3:
                View stampView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_map_plus_stamp_layout, parent, false);
                holder = new StampViewHolder2(stampView, context, listener, markerType, filterKey);
                break;

            default:
                View blankView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank_layout, parent, false);
                // BlankViewHolder matches none of the instanceof checks in onBindViewHolder, so it
                // is never bound.
                holder = new BlankViewHolder(blankView);
        }

        return holder;
    }

    private class BlankViewHolder extends RecyclerView.ViewHolder {
        private BlankViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Any exception during binding, such as a payload of the wrong class or a number that
        // cannot be parsed, is caught and logged at info level. The row keeps whatever was set
        // before the failure, and the list keeps scrolling.
        try {
            if (holder instanceof PartnerItemViewHolder) {

                PartnerItemViewHolder viewHolder = (PartnerItemViewHolder) holder;
                CustomMarker marker = markers.get(position);

                // The list size is passed so that a lone partner row can be given full-size layout
                // params.
                bindPartnerMarker(marker, viewHolder, markers.size());

            } else if (holder instanceof DealViewHolder) {

                CustomMarker marker = markers.get(position);
                DealViewHolder viewHolder = (DealViewHolder) holder;
                bindDealMarker(marker, viewHolder);
            } else if (holder instanceof PromotionViewHolder) {
                CustomMarker marker = markers.get(position);
                PromotionViewHolder viewHolder = (PromotionViewHolder) holder;
                bindPromotionMarker(marker, viewHolder);
            } else if (holder instanceof StampViewHolder2) {
                CustomMarker marker = markers.get(position);
                StampViewHolder2 viewHolder = (StampViewHolder2) holder;
                bindStampMarker(marker, viewHolder);
            }
        } catch (Exception e) {
            Logger.logInfo(tag, e.getMessage());
        }
    }

    private void bindPartnerMarker(CustomMarker marker, PartnerItemViewHolder holder, int listLength) {

        // Throws ClassCastException if the payload is not a PlusOutletsResponse; the caller's
        // catch handles it.
        PlusOutletsResponse model = (PlusOutletsResponse) marker.getPayload();

        // With exactly one marker, the row is set to MATCH_PARENT in both directions with margins
        // of 20, 10, 20 and 10 pixels; with any other count, only the gravity is set and the
        // layout's own params stay.
        if (listLength == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.markerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            params.setMargins(20, 10, 20, 10);
            holder.markerLayout.setLayoutParams(params);
        } else {
            holder.markerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (model != null) {
            holder.title.setText(model.getMerchant().getMerchantName());

            AppUtils.loadImage(context, model.getMerchant().getMerchantLogoUrl(), holder.partnerLogo);

            // For example, a store count of 3 shows "3 Outlets".
            holder.subtitle.setText(model.getMerchant().getStoreCount() + " Outlets");

            holder.divider.setVisibility(View.VISIBLE);

            // Directions text appears only for a non-null, non-empty distance; a distance of
            // "850m" gives the get_direction string followed by " (850m)".
            if (model.getMerchant().getNearestOutletDistance() != null && !model.getMerchant().getNearestOutletDistance().equalsIgnoreCase("")) {
                holder.routePartner.setVisibility(View.VISIBLE);
                holder.routePartner.setText(context.getResources().getString(R.string.get_direction) + " (" + model.getMerchant().getNearestOutletDistance() + ")");
            } else {
                holder.routePartner.setVisibility(View.GONE);
            }

            // String.valueOf on the numeric linkpoints never yields an empty string, so the
            // linkpoints > 0 test decides this branch.
            String linkPointsString = String.valueOf(model.getMerchant().getIssuanceRate().getLinkpoints());

            if (!linkPointsString.equalsIgnoreCase("") && model.getMerchant().getIssuanceRate().getLinkpoints() > 0) {


                // Integer.parseInt throws NumberFormatException for a dollar value such as "1.50",
                // which ends in the catch in onBindViewHolder. With dollar value "2" and 5
                // linkpoints, the text is "2 " + Spend + " 5 " + detail_link_point.
                if (!model.getMerchant().getIssuanceRate().getDollarValue().equalsIgnoreCase("") && Integer.parseInt(model.getMerchant().getIssuanceRate().getDollarValue()) > 0) {
                    holder.linkPointLayout.setVisibility(View.VISIBLE);
                    holder.dollarPoints.setVisibility(View.VISIBLE);
                    String linkPointText = "" + model.getMerchant().getIssuanceRate().getDollarValue() + " " + context.getResources().getString(R.string.Spend) + " " + model.getMerchant().getIssuanceRate().getLinkpoints() + " " + context.getResources().getString(R.string.detail_link_point);
                    holder.linkPointsValue.setText(linkPointText);
                } else {
                    if (linkPointsString.equalsIgnoreCase("") || model.getMerchant().getIssuanceRate().getLinkpoints() <= 0) {
                        holder.linkPointLayout.setVisibility(View.GONE);

                        if (model.getMerchant().getTotalActiveDeal() == 0 && model.getMerchant().getTotalActiveStampcard() == 0 && model.getMerchant().getNearestOutletDistance().equalsIgnoreCase("")) {

                            holder.divider.setVisibility(View.GONE);
                        } else {
                            holder.divider.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // Reached when linkpoints are positive but the dollar value is empty or
                        // not above zero. It shows the points with the merchant's free text and
                        // hides the dollar label; for example, 5 linkpoints gives "5 " + the
                        // linkpoints string + " " + the free text.
                        holder.linkPointLayout.setVisibility(View.VISIBLE);
                        holder.dollarPoints.setVisibility(View.GONE);
                        String linkPointText = "" + model.getMerchant().getIssuanceRate().getLinkpoints() + " " + context.getResources().getString(R.string.linkpoints) + " " + model.getMerchant().getLinkPointFreeText();
                        holder.linkPointsValue.setText(linkPointText);
                    }
                }
            } else {
                holder.linkPointLayout.setVisibility(View.GONE);
            }

            // A count above 1 uses the plural string and exactly 0 hides the label; anything else,
            // which is 1 or a negative count, uses the singular string. For example, 3 gives "3 "
            // + stamps_text.
            if (model.getMerchant().getTotalActiveStampcard() > 1) {

                holder.stampValue.setVisibility(View.VISIBLE);
                String stampsText = model.getMerchant().getTotalActiveStampcard() + " " + context.getResources().getString(R.string.stamps_text);
                holder.stampValue.setText(stampsText);
            } else if (model.getMerchant().getTotalActiveStampcard() == 0) {
                holder.stampValue.setVisibility(View.GONE);
            } else {
                holder.stampValue.setVisibility(View.VISIBLE);
                String stampsText = model.getMerchant().getTotalActiveStampcard() + " " + context.getResources().getString(R.string.stamp_text);
                holder.stampValue.setText(stampsText);
            }

            // Same three-way rule as for stamp cards: above 1 is plural, 0 is hidden, and anything
            // else is singular.
            if (model.getMerchant().getTotalActiveDeal() > 1) {
                holder.deal.setVisibility(View.VISIBLE);
                String dealsText = model.getMerchant().getTotalActiveDeal() + " " + context.getResources().getString(R.string.deals_text);
                holder.deal.setText(dealsText);
            } else if (model.getMerchant().getTotalActiveDeal() == 0) {

                holder.deal.setVisibility(View.GONE);
            } else {

                holder.deal.setVisibility(View.VISIBLE);
                String dealsText = model.getMerchant().getTotalActiveDeal() + " " + context.getResources().getString(R.string.deal_text);
                holder.deal.setText(dealsText);
            }

            // Recomputes the divider after the branches above, overriding any visibility they set.
            // It is hidden only when there are no deals, no stamp cards, no distance and no
            // positive linkpoints.
            if (model.getMerchant().getTotalActiveDeal() == 0 && model.getMerchant().getTotalActiveStampcard() == 0 && (model.getMerchant().getNearestOutletDistance() == null || model.getMerchant().getNearestOutletDistance().equalsIgnoreCase("")) && (linkPointsString.equalsIgnoreCase("") || model.getMerchant().getIssuanceRate().getLinkpoints() <= 0)) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // partnerLogo gets a second load request, this time for the merchant image, after the
            // logo request at the top of this block; the logo URL also goes to tagImage.
            AppUtils.loadImage(context, model.getMerchant().getMerchantImageUrl(), holder.partnerLogo);
            AppUtils.loadImage(context, model.getMerchant().getMerchantLogoUrl(), holder.tagImage);

        }
    }

    private void bindStampMarker(CustomMarker marker, StampViewHolder2 holder) {

        // Stamp rows put the merchant name in validityText and the stamp title in categoryText;
        // with a null payload, the row is left as it was.
        DiscoverStampCardResponseModel model = (DiscoverStampCardResponseModel) marker.getPayload();

        if (model != null) {

            holder.validityText.setText(model.getMerchantName());
            holder.categoryText.setText(model.getStampTitle());

            AppUtils.loadImage(context, model.getMerchantLogoUrl(), holder.brandImage);
            AppUtils.loadImage(context, model.getStampSmallImgUrl(), holder.cardImage);
        }
    }

    private void bindPromotionMarker(CustomMarker marker, PromotionViewHolder holder) {

        // Same layout filling as for stamp rows, but read from a PromotionMapModel using its title
        // and small image.
        PromotionMapModel model = (PromotionMapModel) marker.getPayload();

        if (model != null) {

            holder.validityText.setText(model.getMerchantName());
            holder.categoryText.setText(model.getTitle());

            AppUtils.loadImage(context, model.getMerchantLogoUrl(), holder.brandImage);
            AppUtils.loadImage(context, model.getSmallImgUrl(), holder.cardImage);
        }
    }

    private void bindDealMarker(CustomMarker marker, DealViewHolder holder) {

        // Same shape as bindPromotionMarker, reading from a DealsDetailsResponseModel; a null
        // payload leaves the row unchanged.
        DealsDetailsResponseModel model = (DealsDetailsResponseModel) marker.getPayload();

        if (model != null) {

            holder.validityText.setText(model.getMerchantName());
            holder.categoryText.setText(model.getTitle());

            AppUtils.loadImage(context, model.getMerchantLogoUrl(), holder.brandImage);
            AppUtils.loadImage(context, model.getSmallImgUrl(), holder.cardImage);
        }
    }

}
