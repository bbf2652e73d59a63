/*
 * Shows the discover screen as a vertical list of sections. Each entry of the section list is
 * itself a list of models, and the class of its first model decides how the whole section is
 * drawn. getItemViewType derives the type from that first element, onCreateViewHolder turns the
 * type into a header, category or list holder, and onBindViewHolder hands the section's list to
 * that holder. setSections refills the list that was passed to the constructor, since the adapter
 * keeps that reference rather than a copy.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.PositionItemClickListener;
import com.priralin.plus.model.discover.responsemodel.DiscoverArtBoxResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverCategoryResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverDealsCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverFeaturedResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverHeaderResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverPromotionResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.holder.DiscoverHeaderViewHolder;
import com.priralin.plus.view.discover.holder.DiscoverListViewHolder;
import com.priralin.plus.view.discover.holder.DiscoverSectionHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag = DiscoverSectionAdapter.class.getSimpleName();
    private Context context;
    private PositionItemClickListener presenter;
    /**
     * This is the same ArrayList object the constructor received, so clearing and refilling it in
     * setSections changes the caller's list too.
     */
    private List<Object> sections;
    private EnabledListener callback;


    public DiscoverSectionAdapter(Context context, PositionItemClickListener presenter, ArrayList<Object> items, EnabledListener callback) {
        super();
        this.context = context;
        this.presenter = presenter;
        this.sections = items;
        this.callback = callback;

    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int i) {

        // The view type follows the class of the first item in each section list
        try {
            // A null section or null first element yields -1. An empty list or an entry that is
            // not a List throws, and the catch below also returns -1. A first element of an
            // unknown class falls back to 0, the header type.
            if (sections.get(i) != null) {
                List list = (List) sections.get(i);
                if (list.get(0) != null) {
                    if (list.get(0) instanceof DiscoverHeaderResponseModel)
                        return 0;
                    else if (list.get(0) instanceof DiscoverCategoryResponseModel)
                        return 1;
                    else if (list.get(0) instanceof DiscoverFeaturedResponseModel)
                        return 3;
                    else if (list.get(0) instanceof DiscoverStampCardResponseModel)
                        return 4;
                    else if (list.get(0) instanceof DiscoverDealsCardResponseModel)
                        return 5;
                    else if (list.get(0) instanceof DiscoverPromotionResponseModel)
                        return 2;
                    else if (list.get(0) instanceof DiscoverArtBoxResponseModel)
                        return 6;
                    else return 0;
                } else return -1;
            } else return -1;

        } catch (Exception e) {
            Logger.logWarning(tag, e.getMessage());
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // Types 2 to 6 all build a DiscoverListViewHolder, differing only in layout, label and tag
        // string. -1 and unmapped numbers get the blank layout.
        if (i == 0) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_campaign_card,
                    viewGroup, false);
            viewHolder = new DiscoverHeaderViewHolder(v1, context, callback);
        } else if (i == 4) {

            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_discover_feature_lyout,
                    viewGroup, false);
            viewHolder = new DiscoverListViewHolder(presenter, v1, context, i, "Stamp cards", "stampCardTag");
        } else if (i == 5) {

            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_discover_feature_lyout,
                    viewGroup, false);
            viewHolder = new DiscoverListViewHolder(presenter, v1, context, i, "Deals", "dealsTag");
        } else if (i == 2) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_discover_feature_lyout,
                    viewGroup, false);
            viewHolder = new DiscoverListViewHolder(presenter, v1, context, i, "Promotions", "promotionTag");
        } else if (i == 3) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_discover_feature_lyout,
                    viewGroup, false);
            viewHolder = new DiscoverListViewHolder(presenter, v1, context, i, "Featured partners", "featurePartnerTag");
        } else if (i == 6) {

            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_discover_artbox_layout,
                    viewGroup, false);

            // The art box label is the title stored by the latest setSections call, read when the
            // holder is created; holders built earlier keep the title they were given.
            viewHolder = new DiscoverListViewHolder(presenter, v1, context, i, title, "artboxTag");
        } else if (i == 1) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_discover_feature_lyout,
                    viewGroup, false);
            viewHolder = new DiscoverSectionHolder(presenter, v1, context, i, "Categories", "categoryTag");
        } else {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_blank_layout,
                    viewGroup, false);
            viewHolder = new BaseViewHolder(v1);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {


        try {

            // The type comes from the holder rather than a fresh getItemViewType call, so it
            // matches the holder class that was actually created.
            int type = viewHolder.getItemViewType();

            if (type == -1) {
                //Blank layout
            } else if (type == 0) {

                ((DiscoverHeaderViewHolder) viewHolder).updateItems((List) sections.get(0));
            } else if (type == 1) {
                DiscoverSectionHolder holder = (DiscoverSectionHolder) viewHolder;

                holder.setItems((List) sections.get(i));
            } else {
                ((DiscoverListViewHolder) viewHolder).updateItems((List) sections.get(i));
            }

        } catch (Exception e) {

            // Cast or update failures are logged at info level, and the row keeps whatever content
            // it had.
            Logger.logInfo(tag, e.getMessage());
        }

    }


    /**
     * Set only together with the sections; it is null until the first setSections call.
     */
    private String title;

    /**
     * A null list leaves both the sections and the title unchanged. Otherwise the sections are
     * replaced and every row is rebound.
     */
    public void setSections(List list, String title) {

        if (list != null) {
            sections.clear();
            sections.addAll(list);
            this.title = title;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the section list itself. An out-of-range position throws, and a non-List entry fails
     * the cast.
     */
    public List getSection(int position) {
        return (List) sections.get(position);
    }
}
