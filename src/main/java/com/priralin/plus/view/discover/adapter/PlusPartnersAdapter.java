/*
 * Lists partner merchants with one row per PlusPartnersDataModel. Each row shows the name, a store
 * count or online label, distance, deal and stamp counts, the link point rate, a QR label and two
 * images. onBindViewHolder turns each model's numbers and strings into text and visibility inside
 * one try block, and hides the divider when there are no deals, no stamps and no positive points.
 * PlusPartnerViewHolder reports card clicks to the ItemClickListener with an empty tag.
 * updatePartners either replaces or appends to the list the constructor received, and that same
 * list is returned by the getters.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.responsemodel.PlusPartnersDataModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.ntuclink.plus.R;

import java.util.List;

public class PlusPartnersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * This is the constructor's list object itself; updatePartners clears it and adds to it in
     * place.
     */
    private List<PlusPartnersDataModel> partners;
    private ItemClickListener listener;

    /**
     * getItemCount calls size() on the stored list without a null check, so a null list fails as
     * soon as the RecyclerView asks for the count.
     */
    public PlusPartnersAdapter(Context context, ItemClickListener listener, List<PlusPartnersDataModel> partners) {
        this.context = context;
        this.listener = listener;
        this.partners = partners;
    }

    @Override
    public int getItemCount() {
        return partners.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. A holder is therefore only reused for the same
        // position, and onCreateViewHolder runs for every newly shown position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plus_partners_layout, parent, false);
        // Every row uses the same layout and holder, whatever viewType says.
        viewHolder = new PlusPartnerViewHolder(v, context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is caught and logged, and the row is left partly filled. For
        // example, parseInt on a non-numeric value stops binding at that field.
        try {
            // Every holder made by onCreateViewHolder is a PlusPartnerViewHolder, so this check
            // passes for all rows of this adapter.
            if (holder instanceof PlusPartnerViewHolder) {
                PlusPartnersDataModel partnersDataModel = partners.get(position);
                ((PlusPartnerViewHolder) holder).title.setText(partnersDataModel.getMerchantName());
                // set store details
                // store types 0 and 2 show the outlet count, 1 shows online
                if (partnersDataModel.getStoreType() == 0 || partnersDataModel.getStoreType() == 2) {
                    // For store type 0 or 2, a count of 5 gives "5 Outlets", 1 gives "1 Outlet",
                    // and 0 or a negative count hides the subtitle. A store type other than 0, 1
                    // or 2 sets no subtitle text or visibility at all.
                    if (partnersDataModel.getStoreCount() > 1) {
                        ((PlusPartnerViewHolder) holder).subtitle.setVisibility(View.VISIBLE);
                        ((PlusPartnerViewHolder) holder).subtitle.setText(partnersDataModel.getStoreCount() + " Outlets");
                    } else if (partnersDataModel.getStoreCount() == 1) {
                        ((PlusPartnerViewHolder) holder).subtitle.setVisibility(View.VISIBLE);
                        ((PlusPartnerViewHolder) holder).subtitle.setText(partnersDataModel.getStoreCount() + " Outlet");
                    } else {
                        ((PlusPartnerViewHolder) holder).subtitle.setVisibility(View.GONE);

                    }

                } else if (partnersDataModel.getStoreType() == 1) {
                    ((PlusPartnerViewHolder) holder).subtitle.setVisibility(View.VISIBLE);
                    ((PlusPartnerViewHolder) holder).subtitle.setText(context.getResources().getString(R.string.online));
                }
                // nearest outlet
                if (null != partnersDataModel.getNearestOutletDistance() && !partnersDataModel.getNearestOutletDistance().equalsIgnoreCase("")) {
                    ((PlusPartnerViewHolder) holder).distance.setVisibility(View.VISIBLE);
                    ((PlusPartnerViewHolder) holder).distance.setText(partnersDataModel.getNearestOutletDistance());
                } else {
                    ((PlusPartnerViewHolder) holder).distance.setVisibility(View.GONE);
                }
                // active deal
                if (partnersDataModel.getTotalActiveDeal() > 1) {
                    ((PlusPartnerViewHolder) holder).deal.setVisibility(View.VISIBLE);
                    ((PlusPartnerViewHolder) holder).deal.setText(partnersDataModel.getTotalActiveDeal() + " " + context.getResources().getString(R.string.deals_text));
                } else if (partnersDataModel.getTotalActiveDeal() == 0) {
                    ((PlusPartnerViewHolder) holder).deal.setVisibility(View.GONE);
                } else {
                    ((PlusPartnerViewHolder) holder).deal.setVisibility(View.VISIBLE);
                    ((PlusPartnerViewHolder) holder).deal.setText(partnersDataModel.getTotalActiveDeal() + " " + context.getResources().getString(R.string.deal_text));
                }
                // stamp
                if (partnersDataModel.getTotalActiveStampcard() > 1) {
                    ((PlusPartnerViewHolder) holder).stamp.setVisibility(View.VISIBLE);
                    ((PlusPartnerViewHolder) holder).stamp.setText(partnersDataModel.getTotalActiveStampcard() + " " + context.getResources().getString(R.string.stamps_text));
                } else if (partnersDataModel.getTotalActiveStampcard() == 0) {
                    ((PlusPartnerViewHolder) holder).stamp.setVisibility(View.GONE);
                } else {
                    ((PlusPartnerViewHolder) holder).stamp.setVisibility(View.VISIBLE);
                    ((PlusPartnerViewHolder) holder).stamp.setText(partnersDataModel.getTotalActiveStampcard() + " " + context.getResources().getString(R.string.stamp_text));
                }
                // link point
                if (null == partnersDataModel.getIssuanceRate() || (null != partnersDataModel.getIssuanceRate().getPoints() && (partnersDataModel.getIssuanceRate().getPoints().equalsIgnoreCase("") || Integer.parseInt(partnersDataModel.getIssuanceRate().getPoints()) <= 0))) {
                    ((PlusPartnerViewHolder) holder).linkPointLayout.setVisibility(View.GONE);
                } else if (!partnersDataModel.getIssuanceRate().getDollarValue().equalsIgnoreCase("") && Integer.parseInt(partnersDataModel.getIssuanceRate().getDollarValue()) > 0) {
                    ((PlusPartnerViewHolder) holder).linkPointLayout.setVisibility(View.VISIBLE);
                    ((PlusPartnerViewHolder) holder).dollarLinkPoints.setVisibility(View.VISIBLE);
                    // This branch is reached only when both points and dollar value parse to
                    // numbers above 0. Dollar value 1 with points 2 gives "1 <Spend> 2
                    // <detail_link_point>". Points of 1 use the linkpoint string instead.
                    if (Integer.parseInt(partnersDataModel.getIssuanceRate().getPoints())>1){
                        ((PlusPartnerViewHolder) holder).linkPointsValue.setText(partnersDataModel.getIssuanceRate().getDollarValue() + " " + context.getResources().getString(R.string.Spend) + " " + partnersDataModel.getIssuanceRate().getPoints() + " " + context.getResources().getString(R.string.detail_link_point));
                    }else{
                        ((PlusPartnerViewHolder) holder).linkPointsValue.setText(partnersDataModel.getIssuanceRate().getDollarValue() + " " + context.getResources().getString(R.string.Spend) + " " + partnersDataModel.getIssuanceRate().getPoints() + " " + context.getResources().getString(R.string.linkpoint));
                    }
                } else if (!partnersDataModel.getIssuanceRate().getPoints().equalsIgnoreCase("") && Integer.parseInt(partnersDataModel.getIssuanceRate().getPoints()) > 0) {
                    ((PlusPartnerViewHolder) holder).linkPointLayout.setVisibility(View.VISIBLE);
                    ((PlusPartnerViewHolder) holder).dollarLinkPoints.setVisibility(View.GONE);
                    // Free text is used only when ValidationUtils.isPresent accepts it. Otherwise
                    // it stays empty, and the text ends with a space after the unit.
                    String freeText = "";
                    if (ValidationUtils.isPresent(partnersDataModel.getLinkPointFreeText())) {
                        freeText = partnersDataModel.getLinkPointFreeText();
                    }
                    // This branch covers an empty dollar value or one that parses to 0 or less,
                    // combined with points above 0. Points of 3 give "  3 <linkpoints> <freeText>"
                    // with two leading spaces, and points of 1 use the singular linkpoint string.
                    if (Integer.parseInt(partnersDataModel.getIssuanceRate().getPoints())>1){
                        ((PlusPartnerViewHolder) holder).linkPointsValue.setText("  " + partnersDataModel.getIssuanceRate().getPoints() + " " + context.getResources().getString(R.string.linkpoints) + " " + freeText);
                    }else{
                        ((PlusPartnerViewHolder) holder).linkPointsValue.setText("  " + partnersDataModel.getIssuanceRate().getPoints() + " " + context.getResources().getString(R.string.linkpoint) + " " + freeText);
                    }

                } else {
                    ((PlusPartnerViewHolder) holder).linkPointLayout.setVisibility(View.GONE);
                }
                // show or hide divider
                if (partnersDataModel.getTotalActiveDeal() == 0 && partnersDataModel.getTotalActiveStampcard() == 0 && (null == partnersDataModel.getIssuanceRate() || partnersDataModel.getIssuanceRate().getPoints().equalsIgnoreCase("") || Integer.parseInt(partnersDataModel.getIssuanceRate().getPoints()) <= 0)) {
                    ((PlusPartnerViewHolder) holder).divider.setVisibility(View.GONE);
                } else {
                    ((PlusPartnerViewHolder) holder).divider.setVisibility(View.VISIBLE);
                }
                // The QR label shows only for the exact string "1". A missing value, "0" or any
                // other string hides it.
                if (ValidationUtils.isPresent(partnersDataModel.getIsQrCode()) && partnersDataModel.getIsQrCode().equalsIgnoreCase("1")) {
                    ((PlusPartnerViewHolder) holder).qrCode.setVisibility(View.VISIBLE);
                    ((PlusPartnerViewHolder) holder).qrCode.setText(context.getResources().getString(R.string.qr_code_enable));
                } else {
                    ((PlusPartnerViewHolder) holder).qrCode.setVisibility(View.GONE);
                }
                // set partner logo
                AppUtils.loadImage(context, partnersDataModel.getMerchantBigLogoURL(), ((PlusPartnerViewHolder) holder).logo);
                // set primary catagory icon
                AppUtils.loadImage(context, partnersDataModel.getPrimaryCategoryIconUrl(), ((PlusPartnerViewHolder) holder).tagImage);
            }
        } catch (Exception e) {
            // The error is logged at info level with an empty tag. Fields after the failing one
            // keep whatever they held before: a points string such as "abc" throws in the first
            // link point check, which leaves the link point row, divider, QR label and both images
            // unset for this bind.
            Logger.logInfo("", e.getMessage());
        }

    }

    /**
     * notifyDataSetChanged() runs on every call, even when nothing was cleared or added.
     */
    public void updatePartners(List<PlusPartnersDataModel> plusPartnerList, int callingMethodTag) {
        // tag 1 clears the current items before adding, other tags append
        if (partners != null && callingMethodTag == 1) {
            // With tag 1 and a null or empty new list, the adapter is left with no rows.
            partners.clear();
        }
        if (null != plusPartnerList && plusPartnerList.size() > 0) {
            // Under any tag other than 1, new items go after the existing ones; with tag 2, ten
            // current items plus five new ones give fifteen rows.
            partners.addAll(plusPartnerList);
        }
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so onClick reads the adapter's listener field at click time.
     */
    class PlusPartnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView qrCode;
        private TextView subtitle;
        private ImageView tagImage;
        private ImageView logo;
        private TextView distance;
        private View divider;
        private TextView deal;
        private TextView stamp;
        private TextView linkPointsValue;
        private TextView dollarLinkPoints;
        private RelativeLayout linkPointLayout;

        PlusPartnerViewHolder(View itemView, Context context) {
            super(itemView);
            qrCode = itemView.findViewById(R.id.link_qr_code);
            // The card view is kept only long enough to attach this holder as its click listener;
            // it is the only view here with a click handler.
            CardView cardView = itemView.findViewById(R.id.card_view);
            title = itemView.findViewById(R.id.tv_title);
            subtitle = itemView.findViewById(R.id.tv_Subtitle);
            tagImage = itemView.findViewById(R.id.img_tag_type);
            logo = itemView.findViewById(R.id.iv_logo);
            distance = itemView.findViewById(R.id.tv_distance);
            deal = itemView.findViewById(R.id.tv_deal);
            divider = itemView.findViewById(R.id.view_devider);
            stamp = itemView.findViewById(R.id.tv_stamp);
            linkPointsValue = itemView.findViewById(R.id.link_pts_val);
            dollarLinkPoints = itemView.findViewById(R.id.dollar_link_pts);
            linkPointLayout = itemView.findViewById(R.id.rel_link_point);
            dollarLinkPoints.setTypeface(AppUtils.loadTypeface(context, "L3"));
            qrCode.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
            title.setTypeface(AppUtils.loadTypeface(context, "L2"));
            distance.setTypeface(AppUtils.loadTypeface(context, "R3"));
            subtitle.setTypeface(AppUtils.loadTypeface(context, "L3"));
            deal.setTypeface(AppUtils.loadTypeface(context, "L3"));
            stamp.setTypeface(AppUtils.loadTypeface(context, "L3"));
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Every click sends an empty action string, so the listener can tell rows apart only
            // by position. That position is NO_POSITION (-1) when the row is no longer bound.
            listener.OnItemCLick(getAdapterPosition(), "");
        }
    }

    /**
     * Both getters return the live list, not a copy. Changing it outside updatePartners skips the
     * notifyDataSetChanged() call made there.
     */
    public List getItems() {
        return partners;
    }

    public List<PlusPartnersDataModel> getPartnerItems() {
        return partners;
    }
}
