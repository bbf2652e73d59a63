/*
 * Shows a mixed list of discover items in one RecyclerView, choosing a card layout and holder for
 * each item from its model class. setItems replaces the held list and rebinds every row.
 * getItemViewType maps each model class to a type number, onCreateViewHolder turns that number
 * into an inflated layout and holder, and onBindViewHolder picks a branch by holder class and
 * casts the item at the same position to the matching model. The numbers in these three methods
 * must stay paired, or a holder is given an item of the wrong class and the cast fails. The click
 * listener and context are handed to each holder when it is created.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.responsemodel.DiscoverArtBoxResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverCategoryResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverDealsCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverFeaturedResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverPromotionResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.holder.ArtBoxHolder;
import com.priralin.plus.view.discover.holder.DealsCardHolder;
import com.priralin.plus.view.discover.holder.FeaturedPartnerHolder;
import com.priralin.plus.view.discover.holder.FeaturedPartnerViewHolder;
import com.priralin.plus.view.discover.holder.PromotionViewHolder;
import com.priralin.plus.view.discover.holder.StampCardViewHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag, used when an item of an unknown class is met.
     */
    private final String tag = DiscoverFeedAdapter.class.getSimpleName();
    private Context context;
    /**
     * Filled only through setItems. Entries can be any of the six discover model classes; any
     * other object gets the blank layout.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Passed unchanged to every holder except the blank one.
     */
    private ItemClickListener listener;

    public DiscoverFeedAdapter(Context context, ItemClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {

        // Each model class maps to a fixed number that onCreateViewHolder reads back: category 1,
        // promotion 2, featured 3, stamp card 4, deals 5, art box 6.
        if (items.get(i) instanceof DiscoverFeaturedResponseModel)
            return 3;
        else if (items.get(i) instanceof DiscoverPromotionResponseModel)
            return 2;
        else if (items.get(i) instanceof DiscoverDealsCardResponseModel)
            return 5;
        else if (items.get(i) instanceof DiscoverCategoryResponseModel)
            return 1;
        else if (items.get(i) instanceof DiscoverStampCardResponseModel)
            return 4;
        else if (items.get(i) instanceof DiscoverArtBoxResponseModel)
            return 6;
        else {
            // For an unknown item the whole list is logged and 0 is returned, which gives the
            // blank layout and no binding.
            Logger.logInfo(tag, items.toString());
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // Layouts are inflated with the parent's context and attachToRoot false, so RecyclerView
        // attaches them itself; the adapter's own context goes to the holder.
        if (i == 2) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_promotion_card,
                    viewGroup, false);
            viewHolder = new PromotionViewHolder(listener, v1, context);
        } else if (i == 3) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_featured_partners_circle,
                    viewGroup, false);
            viewHolder = new FeaturedPartnerViewHolder(listener, v1, context);
        } else if (i == 4) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stamp_card,
                    viewGroup, false);
            // The stamp holder also receives the view type, which is always 4 in this branch.
            viewHolder = new StampCardViewHolder(listener, v1, context,i);
        } else if (i == 5) {
            // Deals cards reuse the stamp card layout but get their own holder class.
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stamp_card,
                    viewGroup, false);
            viewHolder = new DealsCardHolder(listener, v1, context);
        } else if (i == 6) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gss_card,
                    viewGroup, false);
            viewHolder = new ArtBoxHolder(listener, v1, context);
        } else if (i == 1) {

            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_card,
                    viewGroup, false);
            viewHolder = new FeaturedPartnerHolder(listener, v1, context);
        } else {
            // Type 0 and any unmapped number get the blank layout, whose holder onBindViewHolder
            // leaves untouched.
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_blank_layout,
                    viewGroup, false);
            viewHolder = new BaseViewHolder(v1);
        }
        return viewHolder;
    }

    /**
     * Applies the first array element as the like icon background. Callers pass a one-element
     * array holding a Drawable; any other element type throws ClassCastException.
     */
    private void setIconBackground(PromotionViewHolder holder, Object[] object) {
        holder.likeIcon.setBackground((Drawable) object[0]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Branches by holder class, and each branch assumes the item at i is the model that
        // getItemViewType paired with that holder.
        if (viewHolder instanceof FeaturedPartnerViewHolder) {
            DiscoverFeaturedResponseModel model = (DiscoverFeaturedResponseModel) items.get(i);
            FeaturedPartnerViewHolder holder = (FeaturedPartnerViewHolder) viewHolder;

            // The spacer view is shown only for position 0 and hidden otherwise, so a recycled
            // holder does not keep it visible.
            holder.blankView.setVisibility(i==0?View.VISIBLE : View.GONE);
            // Names longer than 11 characters are cut to the first 10 plus "...". For example,
            // "ABCDEFGHIJKL" (12 characters) shows as "ABCDEFGHIJ...", while an 11-character name
            // shows whole.
            if (model.getMerchantName().length() > 11)
                holder.titleText.setText(model.getMerchantName().substring(0, 10) + "...");
            else holder.titleText.setText(model.getMerchantName());

            AppUtils.loadImage(context, model.getMerchantBigLogoURL(), holder.logoImage);

            // On API level 22 and below, the logo view is switched to a software layer.
            if (Build.VERSION.SDK_INT <= 22) holder.logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        } else if (viewHolder instanceof PromotionViewHolder) {

            DiscoverPromotionResponseModel model = (DiscoverPromotionResponseModel) items.get(i);
            PromotionViewHolder holder = (PromotionViewHolder) viewHolder;
            holder.blankView.setVisibility(i==0?View.VISIBLE : View.GONE);
            holder.offerDetailsView.setText(model.getPromotionTitle());
            holder.nameView.setText(model.getMerchantName());

            // The distance row is visible only when a distance is present; otherwise it is hidden
            // and its text set to an empty string.
            holder.distanceView.setVisibility(ValidationUtils.isPresent(model.getNearestDistance()) ? View.VISIBLE : View.GONE);
            String distance = "";
            String dateTill;
            holder.distanceView.setText(ValidationUtils.isPresent(model.getNearestDistance()) ? model.getNearestDistance() : distance);
            // The end date reads as the localized "till" string, a space, then the date formatted
            // by AppUtils.formatDisplayDate.
            dateTill = context.getString(R.string.till) + " " + AppUtils.formatDisplayDate(model.getPromotionEndDate());

            holder.dateView.setText(dateTill);
            // A flag of "1" marks a promotion ending soon and gives pink date text, a red date
            // icon and red heart icons; any other value gives grey date styling and saved/unsaved
            // icons. In both cases a like flag of "2" picks the solid or saved icon, and any other
            // value the outline or unsaved one.
            if (model.getIsPromotionEndingSoon().equalsIgnoreCase("1")) {

                holder.dateView.setTextColor(ValidationUtils.getColorCompat(context, R.color.pink_button));
                holder.dateIcon.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_date_red_icon));

                if (model.getIsPromotionLike().equalsIgnoreCase("2")) {

                    setIconBackground(holder, new Object[]{AppUtils.getDrawableCompat(context, R.drawable.ic_heart_red_solid)});
                } else
                    setIconBackground(holder, new Object[]{AppUtils.getDrawableCompat(context, R.drawable.ic_heart_red_outline)});
            } else {
                holder.dateView.setTextColor(ValidationUtils.getColorCompat(context, R.color.gray));
                holder.dateIcon.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_date_grey_icon));

                if (model.getIsPromotionLike().equalsIgnoreCase("2")) {

                    setIconBackground(holder, new Object[]{AppUtils.getDrawableCompat(context, R.drawable.ic_saved)});
                } else
                    setIconBackground(holder, new Object[]{AppUtils.getDrawableCompat(context, R.drawable.ic_unsave)});
            }

            AppUtils.loadImage(context, model.getMerchantLogoUrl(), holder.brandImage);

            AppUtils.loadImageDefault(context, model.getPromotionImgUrl(), holder.cardImage);
        } else if (viewHolder instanceof StampCardViewHolder) {
            StampCardViewHolder holder = (StampCardViewHolder) viewHolder;

            holder.blankView.setVisibility(i==0?View.VISIBLE : View.GONE);
            // The stamp image is set visible on every bind.
            holder.stampImage.setVisibility(View.VISIBLE);
            DiscoverStampCardResponseModel model = (DiscoverStampCardResponseModel) items.get(i);
            holder.validityView.setText(model.getMerchantName());
            holder.offerDetailsView.setText(model.getStampTitle());
            // The distance is shown when present and hidden otherwise, so a recycled holder does
            // not keep an older visibility.
            if (ValidationUtils.isPresent(model.getNearestDistance())) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText("" + model.getNearestDistance());
            } else holder.distanceView.setVisibility(View.GONE);
            holder.stampView.setText(context.getResources().getString(R.string.stamp));
            // The status sets the button: "1" or "2" shows collected, "5" expired, "6" fully
            // redeemed, and "0", "3" or "4" shows collect with an enabled blue button. Any other
            // status leaves the label and button state the recycled holder had.
            if (model.getStampCardStatus().equalsIgnoreCase("1") || model.getStampCardStatus().equalsIgnoreCase("2"))
                holder.cardButton.setText(context.getResources().getString(R.string.collected));

            else if (model.getStampCardStatus().equalsIgnoreCase("5"))
                holder.cardButton.setText(context.getResources().getString(R.string.expired));
            else if (model.getStampCardStatus().equalsIgnoreCase("6"))
                holder.cardButton.setText(context.getResources().getString(R.string.fully_redeem));

            else if (model.getStampCardStatus().equalsIgnoreCase("0") || model.getStampCardStatus().equalsIgnoreCase("3") || model.getStampCardStatus().equalsIgnoreCase("4")) {
                holder.cardButton.setText(context.getResources().getString(R.string.collect));
                holder.cardButton.setClickable(true);
                holder.cardButton.setEnabled(true);
                holder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
            }

            // Collected, expired and fully redeemed cards get a disabled grey button
            if (model.getStampCardStatus().equalsIgnoreCase("1") || model.getStampCardStatus().equalsIgnoreCase("2") || model.getStampCardStatus().equalsIgnoreCase("5") || model.getStampCardStatus().equalsIgnoreCase("6")) {
                holder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                holder.cardButton.setClickable(false);
                holder.cardButton.setEnabled(false);
            }

            AppUtils.loadImage(context, model.getMerchantLogoUrl(), holder.brandImage);

            AppUtils.loadImage(context, model.getStampSmallImgUrl(), holder.cardImage);
        } else if (viewHolder instanceof FeaturedPartnerHolder) {
            FeaturedPartnerHolder holder = (FeaturedPartnerHolder) viewHolder;
            DiscoverCategoryResponseModel model = (DiscoverCategoryResponseModel) items.get(i);

            // This branch does no spacer handling and binds only the category name and image.
            holder.partnerText.setText(model.getCategoryName());

            if (Build.VERSION.SDK_INT <= 22) holder.logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // Category images load through loadImageSecondary, unlike the other cards.
            AppUtils.loadImageSecondary(context, model.getCategorySmallImgURl(), holder.logoImage);

        } else if (viewHolder instanceof ArtBoxHolder) {
            DiscoverArtBoxResponseModel model = (DiscoverArtBoxResponseModel) items.get(i);
            ArtBoxHolder holder = (ArtBoxHolder) viewHolder;
            holder.blankView.setVisibility(i==0?View.VISIBLE : View.GONE);
            holder.detailText.setText(model.getTitle());
            String validityPeriod = "";

            // The validity reads as the start and end dates joined by " - ", each formatted by
            // AppUtils.formatDisplayDate.
            validityPeriod = AppUtils.formatDisplayDate(model.getStartDate()) + " - " + AppUtils.formatDisplayDate(model
                    .getEndDate());

            holder.validityText.setText(validityPeriod);

            AppUtils.loadImage(context, model.getLogoUrl(), holder.logoImage);

            AppUtils.loadImageDefault(context, model.getImgUrl(), holder.cardImage);

        } else if (viewHolder instanceof DealsCardHolder) {
            DealsCardHolder holder = (DealsCardHolder) viewHolder;
            holder.blankView.setVisibility(i==0?View.VISIBLE : View.GONE);
            DiscoverDealsCardResponseModel model = (DiscoverDealsCardResponseModel) items.get(i);
            holder.validityText.setText(model.getMerchantName());
            if (ValidationUtils.isPresent(model.getNearestDistance())) {
                holder.distanceText.setVisibility(View.VISIBLE);
                holder.distanceText.setText("" + model.getNearestDistance());
            } else holder.distanceText.setVisibility(View.GONE);

            holder.detailsText.setText(model.getTitle());
            // Collected deals get a disabled grey saved button; statuses other than "1", "2"
            // and "3" keep whatever button state the recycled holder had.
            if (!model.isCollected()) {
                if (model.getStatus().equalsIgnoreCase("1") || model.getStatus().equalsIgnoreCase("3")) {
                    holder.cardButton.setText(context.getResources().getString(R.string.yay_free));
                    holder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                    holder.cardButton.setEnabled(true);
                } else if (model.getStatus().equalsIgnoreCase("2")) {
                    holder.cardButton.setText(context.getResources().getString(R.string.saved));
                    holder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                    holder.cardButton.setEnabled(false);
                }
            } else {
                holder.cardButton.setText(context.getResources().getString(R.string.saved));
                holder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                holder.cardButton.setEnabled(false);
            }
            // The stamp label on deals cards is always the "free" string.
            holder.stampText.setText(context.getResources().getString(R.string.free));
            AppUtils.loadImage(context, model.getMerchantLogoUrl(), holder.brandImage);

            AppUtils.loadImage(context, model.getSmallImgUrl(), holder.cardImage);
        }
    }


    /**
     * A null list is ignored and the current items stay. Otherwise the entries are copied into the
     * adapter's own list and every row is rebound. The raw List type means entries are not checked
     * here; unknown classes end up in the blank layout.
     */
    public void setItems(List list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live internal list, not a copy, so changes made through it do not show until a
     * notify call.
     */
    public List getItems() {
        return items;
    }
}
