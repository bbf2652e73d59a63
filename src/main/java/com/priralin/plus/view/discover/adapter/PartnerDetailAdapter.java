/*
 * Shows a partner's stamp-card rewards or its promotions in a RecyclerView, with one view type for
 * the whole adapter fixed at construction: 0 for stamp cards, 1 for promotions, and a blank row
 * for anything else. Items arrive through setItems as untyped objects and are cast during binding
 * to FeaturePartnerDetailRewardsList or FeaturePartnerDetailPromotions, so the list must match the
 * chosen type. Promotion binding styles the validity strip and save button from the ending-soon
 * and liked flags. Stamp-card binding sets the icon, label and collect button from the reward
 * type, the collected flag and a status code.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailPromotions;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailRewardsList;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.holder.PromotionCardHolder;
import com.priralin.plus.view.discover.holder.StampCardHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class PartnerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int viewType;
    private Context context;
    private ItemClickListener listener;
    /**
     * Owned by the adapter: setItems copies the entries in, so later changes to the caller's list
     * do not show here until setItems is called again.
     */
    private List<Object> items = new ArrayList<>();

    public PartnerDetailAdapter(Context context, ItemClickListener listener, int viewType) {
        this.context = context;
        this.viewType = viewType;
        this.listener = listener;
    }

    /**
     * params is positional, with [0] the background Drawable, [1] the text colour int and [2] the
     * label String; any other order throws ClassCastException.
     */
    private void applyButtonStyle(PromotionCardHolder holder, Object[] params) {
        holder.button.setBackground((Drawable) params[0]);
        holder.button.setTextColor((int) params[1]);
        holder.button.setText((String) params[2]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType; //viewType must be 
        //0 for stamps
        //1 for promotions
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case 0:
                View stampView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stamp_card_detail, parent, false);
                holder = new StampCardHolder(listener, stampView, context);
                break;
            case 1:
                View couponVIew = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_new_promotion_details, parent, false);
                holder = new PromotionCardHolder(listener, couponVIew, context);
                break;
            default:
                View blankView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank_layout, parent, false);
                holder = new BaseViewHolder(blankView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PromotionCardHolder) {

            PromotionCardHolder newHolder = (PromotionCardHolder) holder;
            // Throws ClassCastException if the adapter was built with type 1 but given reward
            // items.
            FeaturePartnerDetailPromotions promotions = (FeaturePartnerDetailPromotions) items.get(position);

            newHolder.validityText.setText(promotions.getMerchantName());
            newHolder.offerDetailsText.setText(promotions.getPromotionTitle());
            // INVISIBLE rather than GONE, so the distance keeps its space in the layout.
            newHolder.distanceText.setVisibility(View.INVISIBLE);

            AppUtils.loadImage(context, promotions.getMerchantLogoUrl(), newHolder.brandImage);
            AppUtils.loadImage(context, promotions.getPromotionImgUrl(), newHolder.cardImage);
            // The text is the till string, a space, and the end date as formatted by
            // AppUtils.formatDisplayDate.
            newHolder.toDateText.setText(context.getResources().getString(R.string.till) + " " + AppUtils.formatDisplayDate(promotions.getPromotionEndDate()));

            // Only "1" marks a promotion as ending soon, giving a pink strip, white date text and
            // a white promo icon; any other value gives a white strip, grey text and a grey icon.
            // A null flag throws here, and nothing in this adapter catches it.
            if (promotions.getIsPromotionEndingSoon().equalsIgnoreCase("1")) {

                Object[] params;

                newHolder.validityLayout.setBackgroundColor(ValidationUtils.getColorCompat(context, R.color.pink_button));
                newHolder.toDateText.setTextColor(ValidationUtils.getColorCompat(context, R.color.white));
                newHolder.promotionImage.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_promotion_white));

                // A liked value of "2" shows the saved label on a white button with pink text; any
                // other value shows save on a pink button with white text.
                if (promotions.getIsPromotionLike().equalsIgnoreCase("2")) {
                    params = new Object[] {AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_white),
                            ValidationUtils.getColorCompat(context, R.color.pink_button), context.getResources().getString(R.string.saved)};
                } else {
                    params = new Object[] {AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_pink),
                            ValidationUtils.getColorCompat(context, R.color.white), context.getResources().getString(R.string.save)};
                }

                applyButtonStyle(newHolder, params);

            } else {
                newHolder.promotionImage.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_promo_grey));
                newHolder.validityLayout.setBackgroundColor(ValidationUtils.getColorCompat(context, R.color.white));
                newHolder.toDateText.setTextColor(ValidationUtils.getColorCompat(context, R.color.gray));

                Object[] params;
                // Same liked rule as the ending-soon branch, but using blue in place of pink.
                if (promotions.getIsPromotionLike().equalsIgnoreCase("2")) {
                    params = new Object[] {AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_white),
                            ValidationUtils.getColorCompat(context, R.color.blue), context.getResources().getString(R.string.saved)};
                } else {
                    params = new Object[] {AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_blue),
                            ValidationUtils.getColorCompat(context, R.color.white), context.getResources().getString(R.string.save)};
                }

                applyButtonStyle(newHolder, params);
            }
        } else if (holder instanceof StampCardHolder) {

            StampCardHolder newHolder = (StampCardHolder) holder;
            // Only position 0 shows blankView; it is set both ways on every bind because holders
            // of this single view type are recycled between positions.
            newHolder.blankView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            newHolder.stampImage.setVisibility(View.VISIBLE);

            FeaturePartnerDetailRewardsList list = (FeaturePartnerDetailRewardsList) items.get(position);

            newHolder.validityText.setText(list.getMerchantName());
            newHolder.offerDetailsText.setText(list.getTitle());

            // The reward type is compared with the localized strings deal_small and stamp; a type
            // matching neither leaves the icon, text and button as they were from an earlier bind.
            if (list.getRewardType().equalsIgnoreCase(context.getResources().getString(R.string.deal_small))) {

                newHolder.stampImage.setImageResource(R.drawable.ic_deals_grey);

                // The button is written several times in order: this block sets text and enabled
                // state, the next two lines replace text and background from isCollected, and the
                // status check then has the last word for uncollected deals. An uncollected deal
                // with status "2" ends as saved, gray and disabled; one with status "5" keeps
                // yay_free on blue and stays enabled.
                if (!list.isCollected()) {
                    newHolder.stampText.setText(context.getResources().getString(R.string.free));
                    newHolder.collectButton.setText(context.getResources().getString(R.string.grab_now));
                    newHolder.collectButton.setEnabled(true);
                } else {
                    newHolder.stampText.setText(context.getResources().getString(R.string.free));
                    newHolder.collectButton.setText(context.getResources().getString(R.string.saved));
                    newHolder.collectButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                    newHolder.collectButton.setEnabled(false);
                }

                newHolder.collectButton.setText(list.isCollected() ? context.getResources().getString(R.string.saved) : context.getResources().getString(R.string.yay_free));
                newHolder.collectButton.setBackgroundResource(list.isCollected() ? R.drawable.button_rounded_corner_gray : R.drawable.button_rounded_corner_blue);

                if (!list.isCollected()) {
                    if (list.getStatus().equalsIgnoreCase("1") || list.getStatus().equalsIgnoreCase("3")) {
                        newHolder.collectButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                        newHolder.stampText.setText(context.getResources().getString(R.string.free));
                        newHolder.collectButton.setText(context.getResources().getString(R.string.grab_now));
                        newHolder.collectButton.setEnabled(true);

                    } else if (list.getStatus().equalsIgnoreCase("2")) {
                        newHolder.stampText.setText(context.getResources().getString(R.string.free));
                        newHolder.collectButton.setText(context.getResources().getString(R.string.saved));
                        newHolder.collectButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                        newHolder.collectButton.setEnabled(false);
                    }
                }
            } else if (list.getRewardType().equalsIgnoreCase(context.getResources().getString(R.string.stamp))) {
                newHolder.stampImage.setImageResource(R.drawable.ic_stamp_grey);

                newHolder.collectButton.setText(list.isCollected() ? context.getResources().getString(R.string.collected) : context.getResources().getString(R.string.collect));
                newHolder.collectButton.setBackgroundResource(list.isCollected() ? R.drawable.button_rounded_corner_gray : R.drawable.button_rounded_corner_blue);
                newHolder.stampText.setText(context.getResources().getString(R.string.stamp));

                // Status overrides isCollected. "1" or "2" shows collected and disables the
                // button, while "3", "4" or "0" shows collect and enables it. Any other status
                // keeps the isCollected-based text and background set just above, and leaves
                // clickable and enabled as an earlier bind left them.
                if (list.getStatus().equalsIgnoreCase("1") || list.getStatus().equalsIgnoreCase("2")) {
                    newHolder.collectButton.setText(context.getResources().getString(R.string.collected));
                    newHolder.collectButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                    newHolder.collectButton.setClickable(false);
                    newHolder.collectButton.setEnabled(false);
                } else if (list.getStatus().equalsIgnoreCase("3") || list.getStatus().equalsIgnoreCase("4") || list.getStatus().equalsIgnoreCase("0")) {
                    newHolder.collectButton.setText(context.getResources().getString(R.string.collect));
                    newHolder.collectButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                    newHolder.collectButton.setClickable(true);
                    newHolder.collectButton.setEnabled(true);
                }
            }

            // Runs for every reward type, including ones that match neither branch.
            AppUtils.loadImage(context, list.getMerchantLogoUrl(), newHolder.brandImage);
            AppUtils.loadImage(context, list.getSmallImgUrl(), newHolder.cardImage);
        }
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the contents are replaced and
     * the whole list is redrawn through notifyDataSetChanged, with no per-item change animations.
     */
    public void setItems(List<?> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
