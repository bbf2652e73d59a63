/*
 * Shows partner sections where each element of the outer list is itself a List of section items.
 * getItemViewType inspects the first entry of that inner list: FeaturePartnerDetailRewardsList
 * gives 0, FeaturePartnerDetailPromotions gives 1, and every other case gives -1.
 * onCreateViewHolder builds a DiscoverGridViewHolder with a fixed heading and click tag for types
 * 0 and 1, and a blank holder for -1. onBindViewHolder then hands the whole inner list to the grid
 * holder. updateItems refills the list given to the constructor in place.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailPromotions;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailRewardsList;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.holder.DiscoverGridViewHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class PartnerSectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = PartnerSectionsAdapter.class.getSimpleName();
    private Context context;
    private PositionItemClickListener listener;
    /**
     * Same list object the constructor received; updateItems clears and refills it, so the
     * caller's list changes too.
     */
    private List<Object> partnerSectionList;
    public PartnerSectionsAdapter(Context context, PositionItemClickListener listener, ArrayList<Object> discoverFeaturePartners) {
        this.context = context;
        this.listener = listener;
        this.partnerSectionList=discoverFeaturePartners;

    }

    @Override
    public int getItemCount() {
        return partnerSectionList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // -1 is the result for an empty section, a null first entry, a first entry of any other
        // class, or any exception below.
        int productSectionItemViewType=-1;
        try {
            // A null element or one that is not a List throws here; the catch logs the error and
            // the row falls back to -1.
            List sectionItem=(List)partnerSectionList.get(position);
            if(sectionItem.size()>0&&null!=sectionItem.get(0)){
                if(sectionItem.get(0) instanceof FeaturePartnerDetailRewardsList){
                    productSectionItemViewType=0;
                }else if(sectionItem.get(0) instanceof FeaturePartnerDetailPromotions){
                    productSectionItemViewType=1;
                }
            }
        }catch (Exception e){
            Logger.logWarning(TAG,e.getMessage());
        }
        return  productSectionItemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_recyclerview, parent, false);
                // Both section types share the item_partner_recyclerview layout and differ only in
                // the view type, heading and tag given to the holder.
                viewHolder = new DiscoverGridViewHolder(listener, v, context, viewType, "Enjoy these perks", "enjoyThesePerksTag");
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_recyclerview, parent, false);
                viewHolder = new DiscoverGridViewHolder(listener, v, context, viewType, "Current promotions", "discover_promotion");
                break;
            // -1 and any other value get a blank row that is never bound.
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank_layout, parent, false);
                viewHolder = new BaseViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index= holder.getItemViewType();
        // getItemViewType only returns -1, 0 or 1, and onCreateViewHolder builds a
        // DiscoverGridViewHolder for both 0 and 1, so the cast below matches every type that
        // passes this check.
        if(index!=-1){
            DiscoverGridViewHolder discoverGridViewHolder= (DiscoverGridViewHolder) holder;
            // The inner list at this position, for example three promotions, is given whole to the
            // holder's updateItems.
            discoverGridViewHolder.updateItems((List)partnerSectionList.get(position));
        }
    }
    /**
     * Only null is ignored here. An empty list clears every section and redraws the adapter,
     * unlike DiscoverCardsAdapter.updateItems, which ignores empty lists.
     */
    public void updateItems(List<?> discoverFeaturePartners) {
        if(null!= discoverFeaturePartners){
            this.partnerSectionList.clear();
            this.partnerSectionList.addAll(discoverFeaturePartners);
            notifyDataSetChanged();
        }
    }
}
