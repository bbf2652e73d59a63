/*
 * Shows an expandable list of detail sections for an event, with one row per header string, and
 * fills each row's body only when its header is tapped. bindSection resets every row to collapsed
 * and stores false in the header view's tag. onHeaderClick reads that tag, flips it, and shows or
 * hides the section chosen by the row position: 0 is travel modes and the direction map, 1 is the
 * event map and stall link, 2 is the description, 3 is the highlights, and 4 is the Tnc text.
 * bindModes and bindHighlights inflate child rows into the holder's layouts. The map image and
 * stall link start EventMapActivity or AllStallActivity with values taken from the detail model.
 */
package com.priralin.plus.view.artbox.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priralin.plus.model.artbox.ArtboxDetailResponseModel;
import com.priralin.plus.model.artbox.AttractionsArtBox;
import com.priralin.plus.model.artbox.EventMeta;
import com.priralin.plus.model.artbox.Modes;
import com.priralin.plus.model.artbox.OutletsArtBox;
import com.priralin.plus.model.artbox.TimingDetailsArtBox;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.artbox.AllStallActivity;
import com.priralin.plus.view.artbox.EventMapActivity;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class ArtboxDetailAdapter extends RecyclerView.Adapter {

    /**
     * tag is the simple class name, and it labels the warnings logged when an image load throws.
     */
    private String description, tag = ArtboxDetailAdapter.class.getSimpleName();
    private List<String> headers;
    /**
     * These outlets only decide whether the stall link is shown in section 1; the list handed to
     * AllStallActivity is read from the detail model instead.
     */
    private List<OutletsArtBox> outlets;
    private ArtboxDetailResponseModel detail;
    private Context context;
    private EventMeta eventMeta;

    public ArtboxDetailAdapter(Context context, List<String> headers, EventMeta eventMeta, String description, List<OutletsArtBox> outlets, ArtboxDetailResponseModel detail) {
        this.headers = headers;
        this.context = context;
        this.eventMeta = eventMeta;
        this.description = description;
        this.outlets = outlets;
        this.detail = detail;
    }

    /**
     * Toggles one section of a row. The header's tag holds the expanded state as a Boolean, so it
     * must be set before any click; bindSection sets it to false, and a missing tag would fail on
     * unboxing. The position picks the section, so the body shown depends on header order, and a
     * row at position 5 or later toggles nothing. Each expansion reloads images and rebuilds child
     * rows instead of reusing them.
     */
    private void onHeaderClick(int position, ArtboxDetailViewHolder holder, View view) {
        boolean isExpandable = (boolean) view.getTag();
        if (position == 0) { // Getting there view
            if (!isExpandable) {
                holder.modesLayout.setVisibility(View.VISIBLE);
                holder.getThereLayout.setVisibility(View.VISIBLE);
                holder.headerLayout.setTag(true);
                holder.expandIcon.setImageResource(R.drawable.collapse);
                holder.getThereLayout.setVisibility(View.VISIBLE);
                // The try covers the whole chain from eventMeta to the map URL, so a null at any
                // step is logged as a warning and only the image load is skipped; the modes below
                // still run under their own null checks.
                try {
                    if (!eventMeta.getDiretionInfo().getMapUrl().equals("") && eventMeta.getDiretionInfo().getMapUrl() != null) {
                        RequestOptions options = new RequestOptions();
                        options.fitCenter();
                        Glide.with(context).load(eventMeta.getDiretionInfo().getMapUrl()).apply((options)).into(holder.mapButtonIcon);
                    }
                } catch (Exception e) {
                    Logger.logWarning(tag, e.getMessage());
                }
                // Modes are bound only when event meta, direction info and its modes are present.
                if (eventMeta != null && eventMeta.getDiretionInfo() != null && eventMeta.getDiretionInfo().getModes() != null)
                    bindModes(eventMeta.getDiretionInfo().getModes(), holder);
            } else { //Handled how to get there view
                // Collapsing hides getThereLayout and leaves modesLayout's visibility and rows as
                // they are; the next expand clears and rebuilds those rows.
                holder.headerLayout.setTag(false);
                holder.expandIcon.setImageResource(R.drawable.expand);
                holder.getThereLayout.setVisibility(View.GONE);
            }
        } else if (position == 1) { // How to get around view
            if (!isExpandable) {
                holder.headerLayout.setTag(true);
                holder.expandIcon.setImageResource(R.drawable.collapse);
                holder.viewAllStallsLabel.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
                holder.mapImage.setVisibility(View.VISIBLE);
                // As in section 0, a null featured description or any error in the Glide call is
                // logged, and the map image stays visible with no new image loaded.
                try {
                    if (detail.getFeaturedEventDescription().getEventMap() != null && !detail.getFeaturedEventDescription().getEventMap().equals("")) {
                        RequestOptions options = new RequestOptions();
                        options.fitCenter();
                        Glide.with(context).load(detail.getFeaturedEventDescription().getEventMap()).apply((options)).into(holder.mapImage);
                    }
                } catch (Exception e) {
                    Logger.logWarning(tag, e.getMessage());
                }
                // The map image opens EventMapActivity; the listener is set again on each expand
                // and replaces the previous one.
                holder.mapImage.setOnClickListener(this::openEventMap);
                // The stall link appears only for a non-empty outlets list; with null or empty
                // outlets it stays hidden as bindSection left it.
                if (outlets != null && outlets.size() > 0) {
                    holder.viewAllStallLayout.setVisibility(View.VISIBLE);
                    holder.viewAllStallLayout.setOnClickListener(this::openAllStalls);
                }
            } else {
                //Not handle how to get around view
                holder.headerLayout.setTag(false);
                holder.expandIcon.setImageResource(R.drawable.expand);
                holder.mapImage.setVisibility(View.GONE);
                holder.viewAllStallLayout.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            if (!isExpandable) {
                //Handling Description of fifty cent
                holder.headerLayout.setTag(true);
                holder.expandIcon.setImageResource(R.drawable.collapse);
                // Sections 2 and 4 share detailText, and each sets its own text on expand: the
                // description field here, and the Tnc text of the featured description in section
                // 4.
                holder.detailText.setVisibility(View.VISIBLE);
                holder.detailText.setText(description);
            } else {
                //Not handling Description of fifty cent
                holder.headerLayout.setTag(false);
                holder.expandIcon.setImageResource(R.drawable.expand);
                holder.detailText.setVisibility(View.GONE);
            }
        } else if (position == 3) {
            if (!isExpandable) {
                //Showing highlights
                holder.highlightViewLayout.setVisibility(View.VISIBLE);
                holder.headerLayout.setTag(true);
                holder.expandIcon.setImageResource(R.drawable.collapse);
                // Unlike the map loads, this line and bindHighlights run outside any try, so they
                // need a non-null featured description and highlights object.
                holder.highlightTitle.setText(detail.getFeaturedEventDescription().getHighlights().getTitle());
                holder.highlightTitle.setTypeface(AppUtils.loadTypeface(context, "L1"));
                bindHighlights(holder);
            } else {
                //Hiding highlights
                holder.highlightViewLayout.setVisibility(View.GONE);
                holder.headerLayout.setTag(false);
                holder.expandIcon.setImageResource(R.drawable.expand);
            }
        } else if (position == 4) {
            if (!isExpandable) {
                //Showing additional event info
                holder.headerLayout.setTag(true);
                holder.expandIcon.setImageResource(R.drawable.collapse);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.detailText.setText(detail.getFeaturedEventDescription().getTnc());
            } else {
                //Hiding additional event info
                holder.headerLayout.setTag(false);
                holder.expandIcon.setImageResource(R.drawable.expand);
                holder.detailText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts AllStallActivity with the featured description's outlets serialized into a Bundle
     * under "all_outlets", nested in the intent as "outlet_bundle", plus the merchant name. The
     * cast requires the model to return an ArrayList, because the list goes through
     * putSerializable; any other List type fails here with a ClassCastException.
     */
    private void openAllStalls(View view) {
        ArrayList<OutletsArtBox> allOutlets = (ArrayList<OutletsArtBox>) detail.getFeaturedEventDescription().getOutlets();
        Bundle outletBundle = new Bundle();
        Intent outletIntent = new Intent(context, AllStallActivity.class);
        outletBundle.putSerializable("all_outlets", allOutlets);
        outletIntent.putExtra("outlet_bundle", outletBundle);
        outletIntent.putExtra("merchant_name", detail.getFeaturedEventDescription().getMerchantName());
        context.startActivity(outletIntent);
    }

    /**
     * Rebuilds the highlight rows from scratch. Both containers are emptied first, so expanding
     * the section twice with 2 timings still shows 2 rows, not 4. Timings fill highlightTimeLayout
     * with their title upper-cased beside their timings text, and attractions fill
     * highlightAttractionLayout with title and description as given. Both kinds of row use the
     * item_hightlights layout.
     */
    private void bindHighlights(ArtboxDetailViewHolder holder) {
        holder.highlightTimeLayout.removeAllViews();
        holder.highlightAttractionLayout.removeAllViews();
        if (detail.getFeaturedEventDescription().getHighlights().getTimings() != null && detail.getFeaturedEventDescription().getHighlights().getTimings().size() > 0) {
            List<TimingDetailsArtBox> timeboxes = detail.getFeaturedEventDescription().getHighlights().getTimings();
            if (timeboxes.size() > 0) {
                for (int i = 0; i < timeboxes.size(); i++) {
                    TimingDetailsArtBox vehicle = timeboxes.get(i);
                    View v1 = LayoutInflater.from(context).inflate(R.layout.item_hightlights, null, false);
                    TextView vehicleCategory = v1.findViewById(R.id.tv_vehicle);
                    vehicleCategory.setTypeface(AppUtils.loadTypeface(context, "L1"));
                    TextView vehicleCategoryList = v1.findViewById(R.id.tv_vehicle_list);
                    vehicleCategoryList.setTypeface(AppUtils.loadTypeface(context, "R3"));
                    vehicleCategory.setText(vehicle.getTitle().toUpperCase());
                    vehicleCategoryList.setText(vehicle.getTimings());
                    holder.highlightTimeLayout.addView(v1);
                }
            }
        } else {
            // With no timings, the highlight title and its divider are hidden, and attractions are
            // still bound below.
            holder.highlightTitle.setVisibility(View.GONE);
            holder.highlightDivider.setVisibility(View.GONE);
        }
        if (detail.getFeaturedEventDescription().getHighlights().getAttractions() != null && detail.getFeaturedEventDescription().getHighlights().getAttractions().size() > 0) {
            List<AttractionsArtBox> attractions = detail.getFeaturedEventDescription().getHighlights().getAttractions();
            if (attractions.size() > 0) {
                for (int i = 0; i < attractions.size(); i++) {
                    AttractionsArtBox attraction = attractions.get(i);
                    View v1 = LayoutInflater.from(context).inflate(R.layout.item_hightlights, null, false);
                    TextView vehicleCategory = v1.findViewById(R.id.tv_vehicle);
                    vehicleCategory.setTypeface(AppUtils.loadTypeface(context, "L1"));
                    TextView vehicleCategoryList = v1.findViewById(R.id.tv_vehicle_list);
                    vehicleCategoryList.setTypeface(AppUtils.loadTypeface(context, "R3"));
                    vehicleCategory.setText(attraction.getTitle());
                    vehicleCategoryList.setText(attraction.getDescription());
                    holder.highlightAttractionLayout.addView(v1);
                }
            }
        }
    }

    /**
     * Rebuilds the travel modes list by emptying modesLayout and inflating one item_vehicle_mode
     * row per mode, which shows the mode name and its data. An empty list leaves the layout empty.
     */
    private void bindModes(List<Modes> modes, ArtboxDetailViewHolder holder) {
        holder.modesLayout.removeAllViews();

        for (int i = 0; i < modes.size(); i++) {
            Modes vehicle = modes.get(i);
            View v1 = LayoutInflater.from(context).inflate(R.layout.item_vehicle_mode, null, false);
            TextView vehicleCategory = v1.findViewById(R.id.tv_vehicle);
            vehicleCategory.setTypeface(AppUtils.loadTypeface(context, "L1"));

            TextView vehicleCategoryList = v1.findViewById(R.id.tv_vehicle_list);
            vehicleCategoryList.setTypeface(AppUtils.loadTypeface(context, "R3"));
            vehicleCategory.setText(vehicle.getMode());
            vehicleCategoryList.setText(vehicle.getData());
            LinearLayout.LayoutParams layoutParams;
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first row's mode label gets no top margin, so 3 modes get top margins of 0,
            // 16dp and 16dp, which spaces the rows apart with no gap above the first.
            if (i == 0)
                layoutParams.setMargins(0, 0, 0, 0);
            else
                layoutParams.setMargins(0, AppUtils.dpToPx(context,16), 0, 0);
            vehicleCategory.setLayoutParams(layoutParams);
            holder.modesLayout.addView(v1);
        }
    }

    /**
     * Opens EventMapActivity with the featured description's event map URL under "event_map", the
     * same value section 1 loads into the image.
     */
    private void openEventMap(View view) {
        Intent eventMapIntent = new Intent(context, EventMapActivity.class);
        eventMapIntent.putExtra("event_map", detail.getFeaturedEventDescription().getEventMap());
        context.startActivity(eventMapIntent);
    }

    @Override
    public int getItemCount() {
        // There is one section per header string: the header list decides how many rows exist,
        // while positions 0 to 4 decide what each row can expand.
        return headers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used, because every section shares the item_fifty_cent layout and one
        // holder type.
        return createSectionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSection((ArtboxDetailViewHolder) holder, position);
    }

    /**
     * Binds the title and forces the collapsed state. The click lambda captures the position at
     * bind time, so each header toggles the section it was bound for.
     */
    public void bindSection(ArtboxDetailViewHolder holder, int position) {
        //To bind Section
        String title = headers.get(position);
        holder.titleText.setText(title);
        // Every bind starts collapsed, and views already shown on a recycled holder are hidden
        // here.
        holder.headerLayout.setTag(false);
        holder.expandIcon.setImageResource(R.drawable.expand);
        holder.getThereLayout.setVisibility(View.GONE);
        holder.mapImage.setVisibility(View.GONE);
        holder.viewAllStallLayout.setVisibility(View.GONE);
        holder.detailText.setVisibility(View.GONE);
        holder.highlightViewLayout.setVisibility(View.GONE);
        // Only the last row hides its divider, so with 5 headers row 4 has none.
        if (position == headers.size() - 1)
            holder.divider.setVisibility(View.GONE);
        //Holder Section click
        holder.headerLayout.setOnClickListener(view -> {
            onHeaderClick(position, holder, view);
        });
    }

    public ArtboxDetailViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fifty_cent, parent, false);
        return new ArtboxDetailViewHolder(view);
    }

    /**
     * Holds every view any section can show, because all sections share one layout and the
     * position alone picks which views are used. It is an inner class so its constructor can use
     * the adapter's context to set typefaces once per holder.
     */
    class ArtboxDetailViewHolder extends RecyclerView.ViewHolder {

        LinearLayout modesLayout, viewAllStallLayout, getAroundLayout, getThereLayout;
        RelativeLayout headerLayout;
        TextView viewAllStallsLabel, titleText, detailText;
        ImageView expandIcon, mapButtonIcon, mapImage;
        LinearLayout highlightTimeLayout, highlightAttractionLayout, highlightViewLayout;
        TextView highlightTitle;
        View divider, highlightDivider;

        private ArtboxDetailViewHolder(View itemView) {
            super(itemView);
            getAroundLayout = itemView.findViewById(R.id.ll_how_to_get_around);
            getThereLayout = itemView.findViewById(R.id.ll_how_to_get_there);
            viewAllStallLayout = itemView.findViewById(R.id.ll_view_all_stall);
            modesLayout = itemView.findViewById(R.id.rl_layout1);
            headerLayout = itemView.findViewById(R.id.header);
            viewAllStallsLabel = itemView.findViewById(R.id.tv_view_all_stalls);
            detailText = itemView.findViewById(R.id.tv_artbox_detail);
            detailText.setTypeface(AppUtils.loadTypeface(context, "R3"));
            titleText = itemView.findViewById(R.id.tv_title);
            titleText.setTypeface(AppUtils.loadTypeface(context, "L1"));
            expandIcon = itemView.findViewById(R.id.iv_expand);
            mapImage = itemView.findViewById(R.id.iv_map);
            mapButtonIcon = itemView.findViewById(R.id.iv_get_map);
            expandIcon.setImageResource(R.drawable.expand);
            highlightViewLayout = itemView.findViewById(R.id.highlight_view);
            highlightTimeLayout = itemView.findViewById(R.id.highlight_time);
            highlightAttractionLayout = itemView.findViewById(R.id.highlight_attraction);
            highlightTitle = itemView.findViewById(R.id.highlight_title);
            divider = itemView.findViewById(R.id.divider);
            highlightDivider = itemView.findViewById(R.id.divider_highlight);
        }
    }
}
