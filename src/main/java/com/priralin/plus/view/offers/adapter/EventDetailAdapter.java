/*
 * Shows an event's detail page as a list of collapsible sections, each EventSectionModel choosing
 * its row layout through the numeric type string it carries. onCreateViewHolder maps type 1 to a
 * text section, 2 to an outlet section and 3 to a section holding a list of name/description rows,
 * and any other number falls back to a blank row. Each holder keeps the model it was last bound
 * to, and a header tap flips that model's visible flag. The expanded state therefore lives in the
 * shared section list, and onBindViewHolder restores it when a row is recycled. Map images and the
 * outlet link start EventMapActivity or AllStallActivity through the adapter's context.
 */
package com.priralin.plus.view.offers.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.model.artbox.EventDetailResponseModel;
import com.priralin.plus.model.artbox.EventSectionModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.artbox.AllStallActivity;
import com.priralin.plus.view.artbox.EventMapActivity;
import com.priralin.plus.view.discover.adapter.BaseViewHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class EventDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    /**
     * Section models in display order. Their visible flags are read at bind time and flipped by
     * the holders' header taps, so this list also records which sections are expanded.
     */
    private final List<EventSectionModel> sections;

    /**
     * Whole event response. Only its title is used here, as the merchant name passed to the outlet
     * list screen.
     */
    private final EventDetailResponseModel details;

    public EventDetailAdapter(Context context, List<EventSectionModel> sections, EventDetailResponseModel details) {
        this.sections = sections;
        this.context = context;
        this.details = details;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        String eventType = sections.get(position).getType();
        // The type string is parsed to get the view type: "2" gives 2 and an outlet row. A null or
        // non-numeric type makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(eventType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder baseViewHolder;
        switch (viewType) {

            case 1:
                View itemView_banner = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_type_1, parent, false);
                baseViewHolder = new DataViewHolder(itemView_banner);
                break;
            case 2:
                View itemView_e = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_type_2, parent, false);
                baseViewHolder = new OutletViewHolder(itemView_e);
                break;
            case 3:
                View itemView_f = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_type_3, parent, false);
                baseViewHolder = new ChildViewHolder(itemView_f);
                break;
            // Any other number, such as 0 or 4, gets a blank row. It matches none of the holder
            // checks in onBindViewHolder, so nothing is bound to it.
            default:
                View itemView_blank = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_blank_layout, parent, false);
                baseViewHolder = new BaseViewHolder(itemView_blank);

        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The model is looked up by the holder's adapter position rather than by the position
        // argument.
        int itemPosition = holder.getAdapterPosition();

        EventSectionModel model = sections.get(itemPosition);

        if (holder instanceof ChildViewHolder) {
            ChildViewHolder holderObject = (ChildViewHolder) holder;

            holderObject.titleText.setText(model.getTitle());

            // Visibility of the child rows and the expand icon both come from the model's flag, so
            // a recycled holder shows the state its new section was left in.
            holderObject.childContainer.setVisibility(model.isVisible() ? View.VISIBLE : View.GONE);

            // Rows are rebuilt on every bind, even while collapsed, so the container is already
            // filled when the header opens it.
            renderDataItems(model.getData(), holderObject.childContainer);

            // The holder must hold this model before any header tap, because toggleSection reads
            // and writes it.
            holderObject.setSection(model);

            // The lambda captures this model, so a tap opens the map for the section bound here.
            // With no image URL the tap does nothing.
            holderObject.mapImage.setOnClickListener(v -> openMapIcon(model, v));

            if (ValidationUtils.isPresent(model.getImgUrl()))
                AppUtils.loadImage(context, model.getImgUrl(), holderObject.mapImage);

            holderObject.expandIcon.setImageResource(model.isVisible() ? R.drawable.expand : R.drawable.collapse);

        } else if (holder instanceof DataViewHolder) {
            DataViewHolder holderObject = (DataViewHolder) holder;

            holderObject.titleText.setText(model.getTitle());

            holderObject.dataText.setText(model.getContent());

            // Linkify runs after setText, so web and e-mail addresses in the new content become
            // tappable links.
            Linkify.addLinks(holderObject.dataText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

            holderObject.dataText.setVisibility(model.isVisible() ? View.VISIBLE : View.GONE);

            holderObject.setSection(model);

            holderObject.expandIcon.setImageResource(model.isVisible() ? R.drawable.expand : R.drawable.collapse);

        } else if (holder instanceof OutletViewHolder) {
            OutletViewHolder holderObject = (OutletViewHolder) holder;

            holderObject.titleText.setText(model.getTitle());

            holderObject.childContainer.setVisibility(model.isVisible() ? View.VISIBLE : View.GONE);

            holderObject.setSection(model);

            holderObject.expandIcon.setImageResource(model.isVisible() ? R.drawable.expand : R.drawable.collapse);

            // The outlet link appears only when the section has at least one outlet. A null or
            // empty list hides it, so its click handler cannot be reached for that section.
            if (model.getOutlets() != null && model.getOutlets().size() > 0)
                holderObject.outletText.setVisibility(View.VISIBLE);
            else
                holderObject.outletText.setVisibility(View.GONE);

            holderObject.mapIcon.setOnClickListener(view -> openMap(model, view));

            if (ValidationUtils.isPresent(model.getImgUrl()))
                AppUtils.loadImage(context, model.getImgUrl(), holderObject.mapIcon);
        }
    }

    private void renderDataItems(ArrayList<EventSectionModel.DataItemModel> dataItems, LinearLayout childContainer) {
        // A recycled container is cleared first, so a null or empty list shows no rows.
        childContainer.removeAllViews();
        if (dataItems == null) return;
        if (dataItems.size() > 0) {
            for (int i = 0; i < dataItems.size(); i++) {
                EventSectionModel.DataItemModel model = dataItems.get(i);

                // Each data item gets its own inflated row, added to the container after its two
                // texts are set. A list of three items gives three rows, in list order.
                View container = LayoutInflater.from(context).inflate(R.layout.item_event_data, null, false);
                TextView dataTitle = container.findViewById(R.id.tv_data_name);
                dataTitle.setTypeface(AppUtils.loadTypeface(context, "R2"));

                TextView dataSubTitle = container.findViewById(R.id.tv_data_add);
                dataSubTitle.setTypeface(AppUtils.loadTypeface(context, "R3"));

                dataTitle.setText(model.getName());
                dataSubTitle.setText(model.getDescription());

                childContainer.addView(container);
            }
        }
    }

    /**
     * Opens the map screen with the section's image URL under "event_map". A section without an
     * image URL is ignored.
     */
    private void openMap(EventSectionModel model, View v) {
        if (ValidationUtils.isPresent(model.getImgUrl())) {
            Intent outletIntent = new Intent(context, EventMapActivity.class);
            outletIntent.putExtra("event_map", model.getImgUrl());
            context.startActivity(outletIntent);
        }
    }

    /**
     * Same behaviour as openMap; the type-3 section's map image uses this one.
     */
    private void openMapIcon(EventSectionModel model, View v) {
        if (ValidationUtils.isPresent(model.getImgUrl())) {
            Intent outletIntent = new Intent(context, EventMapActivity.class);
            outletIntent.putExtra("event_map", model.getImgUrl());
            context.startActivity(outletIntent);
        }
    }

    /**
     * Row for a type-3 section: a tappable header, a container of data-item rows and an optional
     * map image.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {

        final TextView titleText;
        final ImageView expandIcon;
        final RelativeLayout header;
        final LinearLayout childContainer;
        final ImageView mapImage;

        EventSectionModel section;

        private ChildViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_title);

            titleText.setTypeface(AppUtils.loadTypeface(context, "L1"));

            expandIcon = itemView.findViewById(R.id.iv_expand);

            header = itemView.findViewById(R.id.header);

            childContainer = itemView.findViewById(R.id.lnr_type_3);

            mapImage = itemView.findViewById(R.id.img);

            header.setOnClickListener(this::toggleSection);
        }

        /**
         * Every line reads the flag before it is flipped on the last line, so moving that line up
         * would invert each choice. Example: a collapsed section (false) gets the expand icon,
         * shows its rows, shows the map if it has an image URL, and ends with the flag true.
         */
        private void toggleSection(View v) {
            expandIcon.setImageResource(section.isVisible() ? R.drawable.collapse : R.drawable.expand);

            childContainer.setVisibility(section.isVisible() ? View.GONE : View.VISIBLE);

            if (ValidationUtils.isPresent(section.getImgUrl()) && !section.isVisible()) {
                mapImage.setVisibility(View.VISIBLE);
            } else {
                mapImage.setVisibility(View.GONE);
            }

            section.setVisible(!section.isVisible());
        }

        void setSection(EventSectionModel section) {
            this.section = section;
        }
    }

    /**
     * Row for a type-1 section: a header and one text body that can be collapsed.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {

        final TextView titleText;
        final TextView dataText;
        final ImageView expandIcon;
        final RelativeLayout header;

        EventSectionModel section;

        private DataViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_title);

            dataText = itemView.findViewById(R.id.tv_data_add);

            titleText.setTypeface(AppUtils.loadTypeface(context, "L1"));
            dataText.setTypeface(AppUtils.loadTypeface(context, "R3"));

            expandIcon = itemView.findViewById(R.id.iv_expand);

            header = itemView.findViewById(R.id.header);

            header.setOnClickListener(this::toggleSection);
        }

        /**
         * Same read-then-flip order as the type-3 toggle, with the text body as the only part
         * shown or hidden.
         */
        private void toggleSection(View v) {
            expandIcon.setImageResource(section.isVisible() ? R.drawable.collapse : R.drawable.expand);
            dataText.setVisibility(section.isVisible() ? View.GONE : View.VISIBLE);
            section.setVisible(!section.isVisible());
        }

        void setSection(EventSectionModel section) {
            this.section = section;
        }
    }

    /**
     * Row for a type-2 section. One click handler serves both the header and the outlet link,
     * which it tells apart by view id.
     */
    class OutletViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView titleText;
        final TextView outletText;
        final ImageView expandIcon;
        final RelativeLayout header;
        final LinearLayout childContainer;
        final ImageView mapIcon;
        final View divider;

        EventSectionModel section;

        private OutletViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_title);

            outletText = itemView.findViewById(R.id.tv_event_outlet);

            titleText.setTypeface(AppUtils.loadTypeface(context, "L1"));

            expandIcon = itemView.findViewById(R.id.iv_expand);

            header = itemView.findViewById(R.id.header);

            childContainer = itemView.findViewById(R.id.lnr_type_2_child);

            mapIcon = itemView.findViewById(R.id.iv_event_map);

            divider = itemView.findViewById(R.id.divider);

            header.setOnClickListener(this);
            outletText.setOnClickListener(this);
        }

        void setSection(EventSectionModel section) {
            this.section = section;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header:
                    // The map icon is shown only when the section is about to expand and has an
                    // image URL.
                    if (ValidationUtils.isPresent(section.getImgUrl()) && !section.isVisible()) {
                        mapIcon.setVisibility(View.VISIBLE);
                    } else {
                        mapIcon.setVisibility(View.GONE);
                    }
                    expandIcon.setImageResource(section.isVisible() ? R.drawable.collapse : R.drawable.expand);

                    // Unlike the other sections, this one also switches a divider, so the child
                    // container and the divider are always in opposite states.
                    childContainer.setVisibility(section.isVisible() ? View.GONE : View.VISIBLE);

                    // the divider shows only while the section is collapsed
                    divider.setVisibility(section.isVisible() ? View.VISIBLE : View.GONE);

                    // Flipped last, after every line above has read the old value.
                    section.setVisible(!section.isVisible());

                    break;
                case R.id.tv_event_outlet:
                    // Outlets are serialized into a nested bundle under "outlet_bundle", and the
                    // event title is sent as "merchant_name".
                    Bundle args = new Bundle();
                    Intent callDetailScreenIntent = new Intent(context, AllStallActivity.class);
                    args.putSerializable("all_outlets", section.getOutlets());
                    callDetailScreenIntent.putExtra("outlet_bundle", args);
                    callDetailScreenIntent.putExtra("merchant_name", details.getTitle());
                    context.startActivity(callDetailScreenIntent);
                    break;
            }
        }
    }
}
