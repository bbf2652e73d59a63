/*
 * Lists an event's perks as cards. Deals and stamps get a stamp-style card, promotions get a
 * PromotionCardHolder and any other reward type gets a blank row. getItemViewType turns each
 * perk's reward type into that choice, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sets texts, images and button state from the perk's collected flag and status
 * string. Button taps go back to the ItemClickListener with the row position and a tag string.
 * Card taps start StampCardDetailActivity with a bundle built in openDetailScreen. Reward types
 * are compared case-insensitively against string resources read through the context.
 */
package com.priralin.plus.view.offers.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.artbox.FeatureEventPerks;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.adapter.BaseViewHolder;
import com.priralin.plus.view.discover.holder.PromotionCardHolder;
import com.ntuclink.plus.R;

import java.util.List;

public class PerksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private final Context context;

    /**
     * Perks in display order. Indexes into this list are what the click listener and AppState
     * receive.
     */
    private final List<FeatureEventPerks> perks;

    /**
     * Receives button taps from stamp and deal cards, and is also handed to every
     * PromotionCardHolder.
     */
    private final ItemClickListener listener;

    public PerksAdapter(Context context, List<FeatureEventPerks> perks, ItemClickListener clickListener) {
        this.context = context;
        this.perks = perks;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return perks.size();
    }

    @Override
    public void onClick(View v) {
    }

    // 1: deal or stamp card, 2: promotion card, anything else: blank item
    @Override
    public int getItemViewType(int position) {
        // Types are assigned only when the list is non-empty and its first entry is not null;
        // otherwise every row gets -1. Matching ignores case, so "Promotion" also gives 2.
        if (perks.size() > 0 && perks.get(0) != null) {
            if (perks.get(position).getRewardType().equalsIgnoreCase(context.getResources().getString(R.string.deal_small))) {
                return 1;
            } else if (perks.get(position).getRewardType().equalsIgnoreCase(context.getResources().getString(R.string.stamp))) {
                return 1;
            } else if (perks.get(position).getRewardType().equalsIgnoreCase("promotion")) {
                return 2;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder baseViewHolder = null;

        switch (viewType) {

            case 1:
                // Deals and stamps share this layout and holder. The bind step sets the icon and
                // labels for each reward type.
                View itemView_banner = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stamp_card_detail, parent, false);
                baseViewHolder = new StampViewHolder(itemView_banner);
                break;
            case 2:
                View itemView_banner_horizontal_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_new_promotion_details, parent, false);
                // Promotion cards use a holder that takes the listener and the context when it is
                // built.
                baseViewHolder = new PromotionCardHolder(listener, itemView_banner_horizontal_view, context);
                break;
            default:
                View itemView_blank = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank_layout, parent, false);
                baseViewHolder = new BaseViewHolder(itemView_blank);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Branches on the holder's view type, which is the type onCreateViewHolder built it for,
        // so each cast matches the inflated layout.
        if (holder.getItemViewType() == 1) {

            final StampViewHolder holderDetail = (StampViewHolder) holder;
            final FeatureEventPerks perk = perks.get(position);

            if (ValidationUtils.isPresent(perk.getNearestDistance())) {
                holderDetail.distanceText.setText(perk.getNearestDistance());
                holderDetail.distanceText.setVisibility(View.VISIBLE);
            } else {
                // A perk without a distance hides the label; the branch above shows it again when
                // a recycled row is rebound to a perk that has one.
                holderDetail.distanceText.setVisibility(View.INVISIBLE);
            }

            // For deals, three passes write the button in turn, and the last one that applies
            // wins. Not collected, status "3": grab now, then yay free on blue, then grab now
            // again, enabled. Not collected, status "0": the status pass is skipped and yay free
            // stays, enabled. Collected: saved, gray and disabled, whatever the status. The stamp
            // text is always the free string for deals.
            if (perk.getRewardType().equalsIgnoreCase(context.getResources().getString(R.string.deal_small))) {
                holderDetail.stampIcon.setImageResource(R.drawable.ic_deals_grey);

                if (!perk.isCollected()) {
                    holderDetail.stampText.setText(context.getResources().getString(R.string.free));
                    holderDetail.actionButton.setText(context.getResources().getString(R.string.grab_now));
                    holderDetail.actionButton.setEnabled(true);
                } else {
                    holderDetail.stampText.setText(context.getResources().getString(R.string.free));
                    holderDetail.actionButton.setText(context.getResources().getString(R.string.saved));
                    holderDetail.actionButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                    // A disabled button sends no clicks, so a saved deal never reaches
                    // onActionClick.
                    holderDetail.actionButton.setEnabled(false);
                }


                holderDetail.actionButton.setText(perk.isCollected() ? context.getResources().getString(R.string.saved) : context.getResources().getString(R.string.yay_free));
                holderDetail.actionButton.setBackgroundResource(perk.isCollected() ? R.drawable.button_rounded_corner_gray : R.drawable.button_rounded_corner_blue);

                if (!perk.isCollected()) {
                    if (perk.getStatus().equalsIgnoreCase("1") || perk.getStatus().equalsIgnoreCase("3")) {
                        holderDetail.actionButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                        holderDetail.stampText.setText(context.getResources().getString(R.string.free));
                        holderDetail.actionButton.setText(context.getResources().getString(R.string.grab_now));
                        holderDetail.actionButton.setEnabled(true);
                    } else if (perk.getStatus().equalsIgnoreCase("2")) {
                        holderDetail.stampText.setText(context.getResources().getString(R.string.free));
                        holderDetail.actionButton.setText(context.getResources().getString(R.string.saved));
                        holderDetail.actionButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                        holderDetail.actionButton.setEnabled(false);
                    }
                }


            } else if (perk.getRewardType().equalsIgnoreCase(context.getResources().getString(R.string.stamp))) {
                holderDetail.stampIcon.setImageResource(R.drawable.ic_stamp_grey);
                // Stamps start from the collected flag, then the status overrides it. "1" or "2"
                // forces collected, gray and disabled. "3", "4" or "0" forces collect, blue and
                // enabled. Any other status keeps the flag-based label and background.
                holderDetail.actionButton.setText(perk.isCollected() ? context.getResources().getString(R.string.collected) : context.getResources().getString(R.string.collect));
                holderDetail.actionButton.setBackgroundResource(perk.isCollected() ? R.drawable.button_rounded_corner_gray : R.drawable.button_rounded_corner_blue);
                // openDetailFromClick compares against this stamp label to choose the stamp detail
                // screen.
                holderDetail.stampText.setText(context.getResources().getString(R.string.stamp));


                if (perk.getStatus().equalsIgnoreCase("1") || perk.getStatus().equalsIgnoreCase("2")) {


                    holderDetail.actionButton.setText(context.getResources().getString(R.string.collected));
                    holderDetail.actionButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                    holderDetail.actionButton.setClickable(false);
                    holderDetail.actionButton.setEnabled(false);

                } else if (perk.getStatus().equalsIgnoreCase("3") || perk.getStatus().equalsIgnoreCase("4") || perk.getStatus().equalsIgnoreCase("0")) {
                    holderDetail.actionButton.setText(context.getResources().getString(R.string.collect));
                    holderDetail.actionButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                    holderDetail.actionButton.setClickable(true);
                    holderDetail.actionButton.setEnabled(true);

                }

            }

            // Merchant name, title and both images fill the card the same way for deals and
            // stamps, after the type-specific parts.
            holderDetail.validityText.setText(perk.getMerchantName());
            holderDetail.categoryDetailsText.setText(perk.getTitle());
            AppUtils.loadImage(context, perk.getMerchantLogoUrl(), holderDetail.brandImage);
            AppUtils.loadImage(context, perk.getSmallImgUrl(), holderDetail.cardImage);

            // Both handlers capture this bind's position and holder, and act on the labels the
            // holder shows at tap time.
            holderDetail.actionButton.setOnClickListener(v -> onActionClick(holderDetail, position, v));
            holderDetail.cardView.setOnClickListener(v -> openDetailFromClick(position, holderDetail, perk, v));


        } else if (holder.getItemViewType() == 2) {
            final PromotionCardHolder promotionCardHolder = (PromotionCardHolder) holder;
            final FeatureEventPerks perk = perks.get(position);
            promotionCardHolder.validityText.setText(perk.getMerchantName());
            promotionCardHolder.offerDetailsText.setText(perk.getTitle());

            AppUtils.loadImage(context, perk.getMerchantLogoUrl(), promotionCardHolder.brandImage);
            AppUtils.loadImage(context, perk.getSmallImgUrl(), promotionCardHolder.cardImage);

            // Same distance handling as stamp cards. The empty-string concatenation turns the
            // value into display text.
            if (ValidationUtils.isPresent(perk.getNearestDistance())) {
                promotionCardHolder.distanceText.setText("" + perk.getNearestDistance());
                promotionCardHolder.distanceText.setVisibility(View.VISIBLE);
            } else {
                promotionCardHolder.distanceText.setVisibility(View.INVISIBLE);
            }


            // The end date is formatted by AppUtils.formatDisplayDate and shown after the till
            // string.
            promotionCardHolder.toDateText.setText(context.getResources().getString(R.string.till) + " " + AppUtils.formatDisplayDate(perk.getEndDate()));


            // Ending-soon is the string "1". With it the card uses pink styling; any other value
            // takes the white and gray styling below.
            if (perk.getIsEndingSoon().equalsIgnoreCase("1")) {
                promotionCardHolder.promotionImage.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_promotion_white));
                promotionCardHolder.validityLayout.setBackgroundColor(ValidationUtils.getColorCompat(context, R.color.pink_button));
                promotionCardHolder.toDateText.setTextColor(ValidationUtils.getColorCompat(context, R.color.white));
                // Status "2" or the collected flag both show saved. In each colour scheme, only
                // the colours and label differ between saved and save.
                if (perk.getStatus().equalsIgnoreCase("2") || perk.isCollected()) {
                    promotionCardHolder.button.setBackground(AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_white));
                    promotionCardHolder.button.setTextColor(ValidationUtils.getColorCompat(context, R.color.pink_button));
                    promotionCardHolder.button.setText(context.getResources().getString(R.string.saved));
                } else {
                    promotionCardHolder.button.setBackground(AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_pink));
                    promotionCardHolder.button.setTextColor(ValidationUtils.getColorCompat(context, R.color.white));
                    promotionCardHolder.button.setText(context.getResources().getString(R.string.save));
                }
            } else {
                promotionCardHolder.promotionImage.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_promo_grey));
                promotionCardHolder.validityLayout.setBackgroundColor(ValidationUtils.getColorCompat(context, R.color.white));
                promotionCardHolder.toDateText.setTextColor(ValidationUtils.getColorCompat(context, R.color.gray));

                if (perk.getStatus().equalsIgnoreCase("2") || perk.isCollected()) {
                    promotionCardHolder.button.setBackground(AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_white));
                    promotionCardHolder.button.setTextColor(ValidationUtils.getColorCompat(context, R.color.blue));
                    promotionCardHolder.button.setText(context.getResources().getString(R.string.saved));
                } else {
                    promotionCardHolder.button.setBackground(AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_blue));
                    promotionCardHolder.button.setTextColor(ValidationUtils.getColorCompat(context, R.color.white));
                    promotionCardHolder.button.setText(context.getResources().getString(R.string.save));
                }
            }


            // Promotion cards always open the detail screen as promotion_card_detail, and unlike
            // stamp cards they leave AppState untouched.
            promotionCardHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetailScreen(perk.getMerchantName(), perk.getTitle(), perk.getStatus(), perk.getId(), "promotion_card_detail");
                }
            });

        }

    }

    /**
     * The tag follows the button's current label. Only a label equal to the collect string sends
     * "stamp_button"; any other label, such as grab now on a deal, sends "deals_button".
     */
    private void onActionClick(StampViewHolder holderDetail, int position, View v) {
        if (holderDetail.actionButton.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.collect))) {
                listener.OnItemCLick(position, "stamp_button");
        } else {
            listener.OnItemCLick(position, "deals_button");
        }
    }

    /**
     * Stores the row position as a string in the AppState singleton's sort type before opening the
     * screen: position 4 stores "4". The screen type is stamp_card_detail when the stamp text
     * equals the stamp string, and deals_detail otherwise. Deals always get deals_detail, because
     * their stamp text is the free string.
     */
    private void openDetailFromClick(int position, StampViewHolder holderDetail, FeatureEventPerks data, View v) {
        AppState.getInstance().setSortType(String.valueOf(position));
        boolean isStamp = holderDetail.stampText.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.stamp));
        openDetailScreen(data.getMerchantName(), data.getTitle(), data.getStatus(), data.getId(), isStamp ? "stamp_card_detail" : "deals_detail");
    }

    /**
     * Builds the bundle that StampCardDetailActivity gets under "stamp_bundle". The same id is
     * stored as both stamp_id and promotion_id, the last parameter becomes detail_screen_type, and
     * the source is always "event".
     */
    private void openDetailScreen(String storeName, String categoryDetails, String status, String id, String deals_detail) {
        Bundle args = new Bundle();
        Intent callDetailScreenIntent = new Intent(context, StampCardDetailActivity.class);
        args.putString("stamp_title", storeName);
        args.putString("stamp_sub_title", categoryDetails);
        args.putString("stamp_status", status);
        args.putString("stamp_id", id);
        args.putString("promotion_id", id);
        args.putString("detail_screen_type", deals_detail);
        args.putString("detail_screen_source", "event");
        callDetailScreenIntent.putExtra("stamp_bundle", args);
        context.startActivity(callDetailScreenIntent);
    }

    /**
     * Card used by both deal and stamp perks; its stamp icon and stamp text tell the two apart on
     * screen.
     */
    public class StampViewHolder extends RecyclerView.ViewHolder {

        final TextView validityText;

        final TextView categoryDetailsText;

        final TextView stampText;

        final Button actionButton;

        final ImageView cardImage;

        final ImageView brandImage;

        private final ImageView stampIcon;

        private final CardView cardView;

        public TextView distanceText;

        final View blankView;

        /**
         * Typefaces are set once here, so binding only changes texts, images and button state.
         */
        private StampViewHolder(View itemView) {
            super(itemView);

            validityText = itemView.findViewById(R.id.tv_promotion_validity);
            validityText.setTypeface(AppUtils.loadTypeface(context, "R3"));

            categoryDetailsText = itemView.findViewById(R.id.tv_category_offer_details);
            categoryDetailsText.setTypeface(AppUtils.loadTypeface(context, "R3"));

            stampText = itemView.findViewById(R.id.tv_stamp);
            actionButton = itemView.findViewById(R.id.btn_card);
            stampIcon = itemView.findViewById(R.id.img_stamp);
            cardImage = itemView.findViewById(R.id.img_cardImage);
            brandImage = itemView.findViewById(R.id.img_offer_brand);
            distanceText = itemView.findViewById(R.id.distance);
            blankView = itemView.findViewById(R.id.blank_view);

            stampText.setTypeface(AppUtils.loadTypeface(context, "R3"));
            actionButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

            cardView = itemView.findViewById(R.id.card_view);

        }

    }

}
