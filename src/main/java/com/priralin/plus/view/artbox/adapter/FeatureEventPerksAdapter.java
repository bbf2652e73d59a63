/*
 * Shows event perks as cards, each either a deal or a stamp, and sets each card's label, button
 * text, background and enabled state from its reward type, collected flag and status string. A tap
 * on the button reports the row position to the ItemClickListener with "stamp_button" or
 * "deals_button", chosen from the button's current text. A tap on the card opens
 * StampCardDetailActivity as a stamp or deal detail, chosen from the label's current text. Both
 * click paths therefore depend on the text bindPerk last wrote into the holder.
 */
package com.priralin.plus.view.artbox.adapter;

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
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.ntuclink.plus.R;

import java.util.List;

public class FeatureEventPerksAdapter extends RecyclerView.Adapter {

    /**
     * Receives action button taps, with the row's bind-time position.
     */
    public final ItemClickListener listener;
    private final Context context;
    private final List<FeatureEventPerks> perks;

    public FeatureEventPerksAdapter(Context context, List<FeatureEventPerks> perks, ItemClickListener listener) {
        this.context = context;
        this.perks = perks;
        this.listener = listener;
    }

    /**
     * Saves the row position as a string in the AppState singleton's sort type before navigating.
     * The label text decides the screen: a stamp row, labelled with R.string.stamp, opens
     * "stamp_card_detail", and a deal row, labelled with R.string.free, opens "deals_detail".
     */
    private void openDetail(int position, PerksViewHolder holder, FeatureEventPerks mItem, View view) {
        AppState.getInstance().setSortType(String.valueOf(position));
        boolean isStamp = holder.stampLabel.getText().toString()
                .equalsIgnoreCase(context.getResources().getString(R.string.stamp));

        openStampDetail(mItem.getMerchantName(), mItem.getTitle(), mItem.getStatus(), mItem.getId(), isStamp ? "stamp_card_detail" : "deals_detail");
    }

    /**
     * A button showing the collect text reports "stamp_button"; any other text, such as grab now,
     * yay free or saved, reports "deals_button". Buttons that bindPerk disables deliver no clicks,
     * since Android skips click handling on disabled views.
     */
    private void onActionClick(PerksViewHolder holder, int position, View view) {

        if (holder.actionButton.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.collect))) {
            listener.OnItemCLick(position, "stamp_button");
        } else {
            listener.OnItemCLick(position, "deals_button");
        }
    }

    /**
     * The merchant name arrives as stampTitle and the perk title as stampSubTitle. All values go
     * into one Bundle under "stamp_bundle", with "detail_screen_source" fixed to "event".
     */
    private void openStampDetail(String stampTitle, String stampSubTitle, String stampStatus, String stampId,
                                 String detailScreenType) {
        Bundle mBundle = new Bundle();
        Intent stampCardDetailIntent = new Intent(context, StampCardDetailActivity.class);
        mBundle.putString("stamp_title", stampTitle);
        mBundle.putString("stamp_sub_title", stampSubTitle);
        mBundle.putString("stamp_status", stampStatus);
        mBundle.putString("stamp_id", stampId);
        //Navigate to stamp detail page with this stamp type
        mBundle.putString("detail_screen_type", detailScreenType);
        mBundle.putString("detail_screen_source", "event");
        stampCardDetailIntent.putExtra("stamp_bundle", mBundle);
        context.startActivity(stampCardDetailIntent);
    }

    @Override
    public int getItemCount() {
        return perks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPerksViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPerk((PerksViewHolder) holder, position);
    }

    /**
     * Later steps overwrite earlier ones, so only the last write to each property counts. For a
     * deal, collected gives saved, gray and disabled; not collected with status "1" or "3" gives
     * grab now, blue and enabled; status "2" gives saved, gray and disabled; any other status ends
     * on yay free, blue and enabled. For a stamp, status "1" or "2" gives collected, gray and not
     * clickable; "0", "3" or "4" gives collect, blue and clickable; other statuses keep the text
     * and background chosen from the collected flag.
     */
    public void bindPerk(PerksViewHolder holder, int position) {

        FeatureEventPerks mItem = perks.get(position);

        // to bind Stamp the Stamp Card


        if (mItem.getRewardType().equalsIgnoreCase(context.getResources().getString(R.string.deal_small))) {
            // Every deal row hides the stamp image and is labelled with the free text.
            if (!mItem.isCollected()) {
                holder.stampLabel.setText(context.getResources().getString(R.string.free));
                holder.stampImage.setVisibility(View.GONE);
                holder.actionButton.setText(context.getResources().getString(R.string.grab_now));
                holder.actionButton.setEnabled(true);
            } else {
                holder.stampImage.setVisibility(View.GONE);
                holder.stampLabel.setText(context.getResources().getString(R.string.free));
                holder.actionButton.setText(context.getResources().getString(R.string.saved));
                holder.actionButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                holder.actionButton.setEnabled(false);
            }

            // These two writes replace the text and background set just above, so a deal that is
            // not collected shows yay free on blue unless the status check below applies.
            holder.actionButton.setText(mItem.isCollected() ?
                    context.getResources().getString(R.string.saved) :
                    context.getResources().getString(R.string.yay_free));
            holder.actionButton.setBackgroundResource(mItem.isCollected() ?
                    R.drawable.button_rounded_corner_gray : R.drawable.button_rounded_corner_blue);
            // A collected deal skips this check and stays saved and disabled whatever its status.
            if (!mItem.isCollected()) {
                if (mItem.getStatus().equalsIgnoreCase("1") || mItem.getStatus().equalsIgnoreCase(
                        "3")) {
                    holder.actionButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                    holder.stampLabel.setText(context.getResources().getString(R.string.free));
                    holder.stampImage.setVisibility(View.GONE);
                    holder.actionButton.setText(context.getResources().getString(R.string.grab_now));
                    holder.actionButton.setEnabled(true);
                } else if (mItem.getStatus().equalsIgnoreCase("2"))
                {
                    holder.stampImage.setVisibility(View.GONE);
                    holder.stampLabel.setText(context.getResources().getString(R.string.free));
                    holder.actionButton.setText(context.getResources().getString(R.string.saved));
                    holder.actionButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                    holder.actionButton.setEnabled(false);
                }
            }
        } else if (mItem.getRewardType().equalsIgnoreCase(context.getResources().getString(R.string.stamp))) {
            holder.actionButton.setText(mItem.isCollected() ?
                    context.getResources().getString(R.string.collected) :
                    context.getResources().getString(R.string.collect));
            holder.actionButton.setBackgroundResource(mItem.isCollected() ?
                    R.drawable.button_rounded_corner_gray : R.drawable.button_rounded_corner_blue);
            // Every stamp row carries the stamp label, which openDetail reads to open the stamp
            // detail screen; this branch leaves the stamp image's visibility unchanged.
            holder.stampLabel.setText(context.getResources().getString(R.string.stamp));
            if (mItem.getStatus().equalsIgnoreCase("1") || mItem.getStatus().equalsIgnoreCase("2")) {
                holder.actionButton.setText(context.getResources().getString(R.string.collected));
                holder.actionButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                holder.actionButton.setClickable(false);
                holder.actionButton.setEnabled(false);
            } else if (mItem.getStatus().equalsIgnoreCase("3") || mItem.getStatus().equalsIgnoreCase("4") || mItem.getStatus().equalsIgnoreCase("0")) {
                holder.actionButton.setText(context.getResources().getString(R.string.collect));
                holder.actionButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                holder.actionButton.setClickable(true);
                holder.actionButton.setEnabled(true);
            }
        }
        // Every row, whatever its reward type, shows the merchant name in validityText and the
        // title in offerDetailsText, and loads the merchant logo and small image through
        // AppUtils.loadImage.
        holder.validityText.setText(mItem.getMerchantName());
        holder.offerDetailsText.setText(mItem.getTitle());
        AppUtils.loadImage(context, mItem.getMerchantLogoUrl(), holder.brandImage);
        AppUtils.loadImage(context, mItem.getSmallImgUrl(), holder.cardImage);
        // Both listeners capture this holder and the bind-time position, and each bind replaces
        // them.
        holder.actionButton.setOnClickListener(view -> {
            onActionClick(holder, position, view);
        });
        holder.cardView.setOnClickListener(view -> {
            openDetail(position, holder, mItem, view);
        });
    }

    /**
     * viewType is ignored, so every perk uses the item_stamp_card_detail layout.
     */
    public PerksViewHolder createPerksViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stamp_card_detail, parent, false);
        return new PerksViewHolder(view);
    }

    /**
     * It is an inner class so its constructor can apply typefaces with the adapter's context once
     * per holder.
     */
    class PerksViewHolder extends RecyclerView.ViewHolder {

        private final TextView validityText;
        private final TextView offerDetailsText;
        private final TextView stampLabel;
        private final Button actionButton;
        final ImageView stampImage;
        private final ImageView brandImage, cardImage;
        final CardView cardView;

        PerksViewHolder(View itemView) {
            super(itemView);
            validityText = itemView.findViewById(R.id.tv_promotion_validity);
            validityText.setTypeface(AppUtils.loadTypeface(context, "R3"));
            offerDetailsText = itemView.findViewById(R.id.tv_category_offer_details);
            offerDetailsText.setTypeface(AppUtils.loadTypeface(context, "R3"));
            stampLabel = itemView.findViewById(R.id.tv_stamp);
            actionButton = itemView.findViewById(R.id.btn_card);
            stampImage = itemView.findViewById(R.id.img_stamp);
            cardImage = itemView.findViewById(R.id.img_cardImage);
            brandImage = itemView.findViewById(R.id.img_offer_brand);
            stampLabel.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
            actionButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}
