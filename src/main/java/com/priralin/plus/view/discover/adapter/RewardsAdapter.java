/*
 * Shows one scrolling list that mixes four kinds of item: section headers, stamp cards, deals and
 * promotions. getItemViewType maps each item's class to a view type from 0 to 3, or -1 for
 * anything else. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it according to the item's status code. All rows share one SelectionTracker keyed by the
 * row position as a string: binding attaches a row's swipe layout, some statuses lock the row, and
 * replaceItems and trackSelection close rows. Any exception during binding is logged and
 * swallowed, so one bad item leaves its row partly filled rather than stopping the list.
 */
package com.priralin.plus.view.discover.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.responsemodel.DealsResponseModel;
import com.priralin.plus.model.discover.responsemodel.PromotionInRewardResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampHeader;
import com.priralin.plus.model.discover.responsemodel.StampResponseModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.holder.DealsCardHolder2;
import com.priralin.plus.view.discover.holder.SwipePromotionHolder;
import com.priralin.plus.widget.SelectionTracker;
import com.ntuclink.plus.R;

import java.util.List;

/**
 * The onClick method below is empty, but this adapter is still passed into the stamp, deal and
 * promotion holders as a constructor argument alongside the shared callback.
 */
public class RewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Used only as the log tag when onBindViewHolder catches an exception.
     */
    private String tag = RewardsAdapter.class.getSimpleName();
    /**
     * Supplies resources, colours, drawables and image loading during binding, and is passed to
     * every holder except the blank one.
     */
    private Activity activity;
    /**
     * Handed to the stamp, deal and promotion holders at creation; the adapter itself never
     * invokes it.
     */
    private ItemClickListener callback;
    /**
     * Shared swipe and lock state for every row, keyed by String.valueOf(position). bind, lock,
     * close and unlock must all use this same key form, or state set under one key will not match
     * the row it was meant for.
     */
    private final SelectionTracker tracker = new SelectionTracker();
    /**
     * Holds the caller's list by reference rather than a copy, so replaceItems clears and refills
     * that same list object, and getItems and getObjectItems hand it back out.
     */
    private List<Object> items;

    /**
     * Single-open mode is set here, before any row is bound, so it is already in effect when the
     * first row's swipe layout is attached.
     */
    public RewardsAdapter(Activity activity, List<Object> items, ItemClickListener callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
        tracker.setSingleOpen(true);
    }

    /**
     * Reads only element 0 of the array and casts it to Drawable. Every caller passes a
     * one-element array; any other element type would throw ClassCastException, which the catch in
     * onBindViewHolder would then absorb.
     */
    private void bindPromotionBackground(SwipePromotionHolder promotionHolder, Object[] iconConfig) {
        Drawable drawable = (Drawable) iconConfig[0];
        promotionHolder.likeIcon.setBackground(drawable);
    }

    /**
     * Sets the promo area and the stamp button for a deal, choosing a branch by status and deal
     * type. Both Integers are auto-unboxed by ==, so a null status throws NullPointerException.
     * type is unboxed only once status is 2, because && short-circuits. Every status other than 2,
     * for example 3, lands in the final branch. That branch blanks the button text and returns
     * early, so callers that want a label must call setDealButtonStyle after this method, as the
     * status 0, 1, 3, 4 and 5 cases do.
     */
    private void applyDealButton(DealsCardHolder2 dealHolder, Context context, Integer type, String promoCode, Integer status) {
        // Handle different conditions for setting layout params, visibility, and text
        if ((status == 2 && type == 0) || (status == 2 && type == 4) || (status == 2 && type == 5)) {
            // Hide promo container and promo code image
            dealHolder.promoContainer.setVisibility(View.GONE);
            // Deal types 0, 4 and 5 share one layout: the promo container is hidden and the button
            // reads collecting_stamp, with an 80 pixel bottom margin.
            dealHolder.promoCodeImage.setVisibility(View.GONE);

            // Set promo code text
            if (promoCode != null && !promoCode.equalsIgnoreCase("")) {
                // A non-empty code is appended after the label, giving the form "<promo_code>:
                // ABC". A null or empty code leaves the label with a trailing ": " only.
                dealHolder.promoCodeText.setText(context.getResources().getString(R.string.promo_code) + ": " + promoCode);
            } else {
                dealHolder.promoCodeText.setText(context.getResources().getString(R.string.promo_code) + ": ");
            }

            // Adjust layout params for stampButton
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dealHolder.stampButton.getLayoutParams();
            // The cast above needs the button's parent to be a RelativeLayout, otherwise it throws
            // ClassCastException. setMargins takes raw pixels, not dp, so these gaps vary in
            // physical size from one screen density to another.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The bottom margin is the only value that differs between branches: 80 here, 22 for
            // deal types 1 and 2, and 100 in the final branch.
            params.setMargins(0, 50, 24, 80);
            dealHolder.stampButton.setLayoutParams(params);

            // Set stamp button text
            dealHolder.stampButton.setText(context.getResources().getString(R.string.collecting_stamp));
        } else if (status == 2 && type == 1) {
            // Show promo container and promo code image
            dealHolder.promoContainer.setVisibility(View.VISIBLE);
            // Deal type 1 is the only branch that shows the promo code image together with the
            // container.
            dealHolder.promoCodeImage.setVisibility(View.VISIBLE);

            // Set promo code text
            dealHolder.promoCodeText.setText(context.getResources().getString(R.string.promo_code) + ": " + promoCode);

            // Adjust layout params for stampButton
            RelativeLayout.LayoutParams paramsPromoCode = (RelativeLayout.LayoutParams) dealHolder.stampButton.getLayoutParams();
            paramsPromoCode.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Uses the smaller 22 pixel bottom margin, which leaves room for the visible promo
            // container below the button.
            paramsPromoCode.setMargins(0, 50, 24, 22);
            dealHolder.stampButton.setLayoutParams(paramsPromoCode);

            // Set stamp button text
            dealHolder.stampButton.setText(context.getResources().getString(R.string.visit_site));
        } else if (status == 2 && type == 2) {
            // Show promo container
            dealHolder.promoContainer.setVisibility(View.VISIBLE);
            // Deal type 2 shows the container but not the image. The text becomes the
            // promo_code_applied message when a code exists, and is blank otherwise.
            dealHolder.promoCodeImage.setVisibility(View.GONE);

            // Set promo code text based on the presence of promoCode
            if (promoCode != null && !promoCode.equalsIgnoreCase("")) {
                dealHolder.promoCodeText.setText(context.getResources().getString(R.string.promo_code_applied));
            } else {
                // The text is cleared explicitly, so a recycled holder cannot keep a promo code
                // from an earlier deal.
                dealHolder.promoCodeText.setText("");
            }

            // Adjust layout params for stampButton
            RelativeLayout.LayoutParams paramsPromoCodeUsed = (RelativeLayout.LayoutParams) dealHolder.stampButton.getLayoutParams();
            paramsPromoCodeUsed.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsPromoCodeUsed.setMargins(0, 50, 24, 22);
            dealHolder.stampButton.setLayoutParams(paramsPromoCodeUsed);

            // Set stamp button text
            dealHolder.stampButton.setText(context.getResources().getString(R.string.visit_site));
        } else {
            // Default case: set stamp button text to empty, hide promo container and promo code image
            dealHolder.stampButton.setText("");
            // Covers every status other than 2, and status 2 with any deal type not handled above,
            // for example 3.
            dealHolder.promoContainer.setVisibility(View.GONE);
            dealHolder.promoCodeImage.setVisibility(View.GONE);

            // Adjust layout params for stampButton
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dealHolder.stampButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 50, 24, 100);
            dealHolder.stampButton.setLayoutParams(layoutParams);
            // Returning here skips the white text and blue background below. The button keeps
            // whatever style it had until the caller restyles it.
            return;
        }

        // Set common button colours for the non-default cases
        dealHolder.stampButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
        dealHolder.stampButton.setBackground(context.getDrawable(R.drawable.button_rounded_corner_blue));
    }

    /**
     * Greys the merchant logo for deal statuses 3, 4 and 5, the cases that later use the used,
     * expired and fully_redeem labels. Any other status sets the filter to null, which is needed
     * because holders are reused and a grey filter from an earlier item would otherwise stay on. A
     * null status throws NullPointerException on unboxing.
     */
    private void applyDealColorFilter(DealsCardHolder2 dealHolder, Integer status) {
        if (status == 4 || status == 5 || status == 3) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 strips all colour and leaves only brightness, so the logo is drawn in
            // greyscale.
            matrix.setSaturation(0.0f);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            dealHolder.stampLogo.setColorFilter(filter);
        } else {
            dealHolder.stampLogo.setColorFilter(null);
        }
    }

    /**
     * Replaces all three button attributes in one call, overriding whatever applyDealButton set
     * just before it.
     */
    private void setDealButtonStyle(DealsCardHolder2 dealHolder, String text, int textColor, Drawable background) {
        dealHolder.stampButton.setText(text);
        dealHolder.stampButton.setTextColor(textColor);
        dealHolder.stampButton.setBackground(background);
    }

    /**
     * Computes a whole-number percentage. For example, 3 used of 10 gives 300 / 10 = 30, and 7 of
     * 8 gives 700 / 8 = 87, because integer division drops the fraction. When totalStamp is 0
     * nothing is written, which avoids division by zero but leaves the bar and texts showing the
     * previous item's values.
     */
    private void updateStampProgress(StampViewHolder stampHolder, int totalStamp, int usedStamp) {
        if (totalStamp != 0) {
            int progress = (usedStamp * 100) / totalStamp;
            // Math.abs turns a negative result into a positive one. For example, -3 used of 10
            // gives -30, which is shown as 30.
            stampHolder.progressBar.setProgress(Math.abs(progress));
            stampHolder.usedStampText.setText(String.valueOf(usedStamp));
            // Produces text such as "/10 stamped", placed after the separate used-count view that
            // shows "3".
            stampHolder.totalStampText.setText("/" + totalStamp + " stamped");
        }
    }

    /**
     * Sets the bar drawable, both count colours and the whole button style together, so a reused
     * stamp holder never keeps part of the style from its previous status.
     */
    private void applyStampStyle(StampViewHolder stampHolder, Drawable progressIcon, int usedColor, int totalColor, String btnText, int btnColor, Drawable btnIcon) {
        stampHolder.progressBar.setProgressDrawable(progressIcon);
        stampHolder.usedStampText.setTextColor(usedColor);
        stampHolder.totalStampText.setTextColor(totalColor);
        stampHolder.stampButton.setText(btnText);
        stampHolder.stampButton.setTextColor(btnColor);
        stampHolder.stampButton.setBackground(btnIcon);
    }

    /**
     * For stamp cards, the greyed statuses are 4, 5 and 6, not the 3, 4 and 5 used for deals.
     * Stamp status 3 keeps its colour and the collecting style. Every other status clears the
     * filter, because holders are reused.
     */
    private void applyStampColorFilter(StampViewHolder stampHolder, Integer status) {
        if (status == 4 || status == 5 || status == 6) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0f);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            stampHolder.stampLogo.setColorFilter(filter);
        } else {
            stampHolder.stampLogo.setColorFilter(null);
        }
    }

    /**
     * Keys are adapter positions as strings, matching the keys used by tracker.bind and
     * tracker.lock in onBindViewHolder. Each row is also unlocked; binding locks it again if its
     * new item is used or expired.
     */
    private void trackPositions(List<Object> items) {
        // Walks the current list size, so after replaceItems the keys "0" to String.valueOf(size -
        // 1) are reset. Keys at or beyond the new size are left as they were.
        for (int i = 0; i < items.size(); i++) {
            tracker.close(String.valueOf(i));
            tracker.unlock(String.valueOf(i));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never asks for a view type or a binding
        // in that case.
        return (items != null) ? items.size() : 0;
    }

    // 0: header, 1: stamp card, 2: deal, 3: promotion
    @Override
    public int getItemViewType(int position) {
        // No null or range check is needed here, because RecyclerView only asks for positions
        // below getItemCount. The instanceof chain decides the type by class alone, so the list
        // order can mix item kinds freely.
        Object currentItem = items.get(position);
        if (currentItem instanceof StampHeader) {
            return 0;
        } else if (currentItem instanceof StampResponseModel.StampResponse.StampData) {
            return 1;
        } else if (currentItem instanceof DealsResponseModel.DealsResponse.DealsData) {
            return 2;
        } else if (currentItem instanceof PromotionInRewardResponseModel.PromotionResponse.PromotionData) {
            return 3;
        } else {
            // Any other class gets -1, which onCreateViewHolder sends to its default branch and a
            // blank layout.
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                // The header row (type 0) uses the used_stamp_card_adapter layout, and its holder
                // receives only the activity, with no adapter or callback.
                View layoutTitle = LayoutInflater.from(parent.getContext()).inflate(R.layout.used_stamp_card_adapter, parent, false);
                viewHolder = new TitleViewHolder(layoutTitle, activity);
                break;
            case 1:
                View layoutStamp = LayoutInflater.from(parent.getContext()).inflate(R.layout.stamp_card_adapter, parent, false);
                // Stamp, deal and promotion holders all receive this adapter and the shared
                // callback.
                viewHolder = new StampViewHolder(layoutStamp, activity, this, callback);
                break;
            case 2:
                View layoutRewards = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_deals_adapter, parent, false);
                viewHolder = new DealsCardHolder2(layoutRewards, activity, this, callback);
                break;
            case 3:
                View layoutSwipe = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_in_reward, parent, false);
                viewHolder = new SwipePromotionHolder(layoutSwipe, activity, this, callback);
                break;
            default:
                View defaultLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank_layout, parent, false);
                // Catches the -1 type returned for unrecognised items, so an unknown object in the
                // list still gets a view instead of failing in onCreateViewHolder.
                viewHolder = new BaseViewHolder(defaultLayout);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Everything in this method runs inside this try. A ClassCastException, a
        // NullPointerException from a null status or title, or a NumberFormatException from
        // parseInt stops binding part-way, and the row keeps whatever the earlier steps and the
        // recycled view left behind.
        try {
            if (holder instanceof TitleViewHolder) {
                // The header is read with getAdapterPosition and no range check. If that returns
                // RecyclerView.NO_POSITION (-1), get throws, and the catch below handles it.
                StampHeader stampHeader = (StampHeader) items.get(holder.getAdapterPosition());
                TitleViewHolder viewHolder = (TitleViewHolder) holder;
                viewHolder.titleText.setText(stampHeader.getTitle());
            } else if (holder instanceof StampViewHolder) {
                // This bounds check guards the position argument, while the item itself is read
                // with holder.getAdapterPosition(). If the two differ, the item read may not be the one the tracker
                // key refers to.
                if (items != null && position >= 0 && position < items.size()) {
                    // The range check above uses position, but the item here is read with
                    // getAdapterPosition. The tracker key two lines below is built from position.
                    final StampResponseModel.StampResponse.StampData result = (StampResponseModel.StampResponse.StampData) items.get(holder.getAdapterPosition());
                    final StampViewHolder holderStamp = (StampViewHolder) holder;
                    // The key has the same form, String.valueOf of the position, that
                    // trackPositions and trackSelection use, so closing or unlocking that position
                    // reaches this row.
                    String itemPosition = String.valueOf(position);
                    // This bind is done before any lock call in the status switch below, so the
                    // lock for this key comes after this layout has been attached to it.
                    tracker.bind(holderStamp.swipeLayout, itemPosition);
                    //Set visibility of Card
                    Integer status = result.getStampCardStatus();
                    String getExpiryDate = AppUtils.formatDate(result.getExpiryDate());
                    holderStamp.expiryText.setText(activity.getResources().getString(R.string.valid_till) + " " + getExpiryDate);
                    Resources resources = activity.getResources();
                    // trim() on a null title throws, and the catch then leaves the logo, status
                    // styling and progress for this row unset.
                    String stampTitle = result.getTitle().trim();
                    holderStamp.descriptionText.setText(stampTitle);
                    String getStampLogo = result.getMerchantBigLogoURL();
                    AppUtils.loadImage(activity, getStampLogo, holderStamp.stampLogo);
                    switch (status) {
                        // Statuses 1 and 2 share one look: the claim views are hidden, the logo is
                        // in colour, and there is a purple bar and a blue collecting_stamp button.
                        case 1:
                        case 2:
                            ((StampViewHolder) holder).secondLayout.setVisibility(View.GONE);
                            ((StampViewHolder) holder).stampCountText.setVisibility(View.GONE);
                            ((StampViewHolder) holder).giftImage.setVisibility(View.GONE);
                            // For statuses 1 and 2 this clears any grey filter left from an
                            // earlier item on this holder.
                            applyStampColorFilter(holderStamp, status);
                            applyStampStyle(holderStamp,
                                    AppUtils.getDrawableCompat(activity, R.drawable.progressbar_purple),
                                    resources.getColor(R.color.colorPrimary),
                                    resources.getColor(R.color.inactive_indicator),
                                    resources.getString(R.string.collecting_stamp),
                                    resources.getColor(R.color.white),
                                    AppUtils.getDrawableCompat(activity, R.drawable.button_rounded_corner_blue)
                            );
                            break;
                        case 3:
                            applyStampColorFilter(holderStamp, status);
                            // The two checks together amount to claim data being greater than
                            // zero. Zero or negative values hide the count text and the gift
                            // image.
                            if (result.getClaimData() != 0 && result.getClaimData() > 0) {
                                ((StampViewHolder) holder).secondLayout.setVisibility(View.VISIBLE);
                                ((StampViewHolder) holder).stampCountText.setVisibility(View.VISIBLE);
                                ((StampViewHolder) holder).giftImage.setVisibility(View.GONE);
                                // The number shown is one more than the claim data. For example,
                                // claim data 2 gives the text "🎁 3 " followed by the rewards_claim
                                // string.
                                int claimedValue = result.getClaimData() + 1;
                                ((StampViewHolder) holder).stampCountText.setText("🎁 " + claimedValue + " " + resources.getString(R.string.rewards_claim));
                            } else {
                                ((StampViewHolder) holder).stampCountText.setVisibility(View.GONE);
                                ((StampViewHolder) holder).giftImage.setVisibility(View.GONE);
                            }
                            applyStampStyle(holderStamp,
                                    AppUtils.getDrawableCompat(activity, R.drawable.progressbar_purple),
                                    resources.getColor(R.color.colorPrimary),
                                    resources.getColor(R.color.inactive_indicator),
                                    resources.getString(R.string.collecting_stamp),
                                    resources.getColor(R.color.white),
                                    AppUtils.getDrawableCompat(activity, R.drawable.button_rounded_corner_blue)
                            );
                            break;

                        // Status 4 greys the card and labels the button with the used string, in
                        // blue text on a purple rounded button.
                        case 4:
                            ((StampViewHolder) holder).secondLayout.setVisibility(View.GONE);
                            ((StampViewHolder) holder).stampCountText.setVisibility(View.GONE);
                            ((StampViewHolder) holder).giftImage.setVisibility(View.GONE);
                            applyStampColorFilter(holderStamp, status);
                            applyStampStyle(holderStamp,
                                    AppUtils.getDrawableCompat(activity, R.drawable.progressbar_gray),
                                    resources.getColor(R.color.gray),
                                    resources.getColor(R.color.gray),
                                    resources.getString(R.string.used),
                                    resources.getColor(R.color.blue_button),
                                    AppUtils.getDrawableCompat(activity, R.drawable.button_rounded_corner_purple)
                            );
                            String[] itemPos = {itemPosition};
                            // lock takes an array of keys. This passes a one-element array holding
                            // this row's key, which marks the row in the shared tracker.
                            tracker.lock(itemPos);
                            break;
                        // Status 5 uses the expired label with white text on a grey button, and it
                        // also locks the row.
                        case 5:
                            ((StampViewHolder) holder).secondLayout.setVisibility(View.GONE);
                            ((StampViewHolder) holder).stampCountText.setVisibility(View.GONE);
                            ((StampViewHolder) holder).giftImage.setVisibility(View.GONE);
                            applyStampColorFilter(holderStamp, status);
                            applyStampStyle(holderStamp,
                                    AppUtils.getDrawableCompat(activity, R.drawable.progressbar_gray),
                                    resources.getColor(R.color.gray),
                                    resources.getColor(R.color.gray),
                                    resources.getString(R.string.expired),
                                    resources.getColor(R.color.white),
                                    AppUtils.getDrawableCompat(activity, R.drawable.button_rounded_corner_gray)
                            );
                            String[] dataExpired = new String[]{itemPosition};
                            tracker.lock(dataExpired);
                            break;
                        // Status 6 uses the fully_redeem label with the same grey styling, and it
                        // also locks the row.
                        case 6:
                            ((StampViewHolder) holder).secondLayout.setVisibility(View.GONE);
                            ((StampViewHolder) holder).stampCountText.setVisibility(View.GONE);
                            ((StampViewHolder) holder).giftImage.setVisibility(View.GONE);
                            applyStampColorFilter(holderStamp, status);
                            applyStampStyle(holderStamp,
                                    AppUtils.getDrawableCompat(activity, R.drawable.progressbar_gray),
                                    resources.getColor(R.color.gray),
                                    resources.getColor(R.color.gray),
                                    resources.getString(R.string.fully_redeem),
                                    resources.getColor(R.color.white),
                                    AppUtils.getDrawableCompat(activity, R.drawable.button_rounded_corner_gray)
                            );
                            tracker.lock(new String[]{itemPosition});
                            break;
                    }
                    // The progress step runs after the switch, so it applies to every status,
                    // including ones outside 1 to 6. Null stamping data blanks the bar and both
                    // count texts, so a reused row does not show the previous card's count.
                    if (result.getStampingData() != null) {
                        updateStampProgress(holderStamp, result.getStampingData().getTotalStamps(), result.getStampingData().getUserStamps());
                    } else {
                        holderStamp.progressBar.setProgress(0);
                        holderStamp.usedStampText.setText("");
                        holderStamp.totalStampText.setText("");
                    }
                }
            } else if (holder instanceof DealsCardHolder2) {
                // Same guard as the stamp branch: position is range-checked, the item is read with
                // getAdapterPosition, and the tracker key comes from position.
                if (items != null && position >= 0 && position < items.size()) {
                    final DealsResponseModel.DealsResponse.DealsData result = (DealsResponseModel.DealsResponse.DealsData) items.get(holder.getAdapterPosition());
                    final DealsCardHolder2 holderDeals = (DealsCardHolder2) holder;
                    String itemPosition = String.valueOf(position);
                    tracker.bind(holderDeals.swipeLayout, itemPosition);
                    //Set visibility of Card
                    Integer status = result.getStatus();
                    // The expiry date goes through AppUtils.formatDate, the same helper the stamp
                    // branch uses, and the promotion branch uses formatDisplayDate instead.
                    final String eventName = result.getEventName(), getExpiryDate = AppUtils.formatDate(result.getExpiryDate());
                    holderDeals.expiryText.setText(activity.getResources().getString(R.string.valid_till) + " " + getExpiryDate);
                    Resources resources = activity.getResources();
                    String rewardTitle = result.getTitle();
                    // A null title skips setText, so a reused holder keeps the previous deal's
                    // description.
                    if (rewardTitle != null) {
                        holderDeals.descText.setText(rewardTitle);
                    }
                    String getStampLogo = result.getMerchantBigLogoURL();
                    Integer dealType = result.getDealType();
                    String getPromoCode = result.getPromoCode();
                    AppUtils.loadImage(activity, getStampLogo, holderDeals.stampLogo);
                    // Deal statuses 0 to 5 each have a case. A null status throws when unboxed,
                    // and any other value leaves the reused holder's views unchanged.
                    switch (status) {
                        case 0:
                            // Locked Deal
                            applyDealColorFilter(holderDeals, status);
                            // With status 0, applyDealButton takes its final branch and blanks the
                            // button text, which setDealButtonStyle refills further down.
                            applyDealButton(holderDeals, activity, dealType, getPromoCode, status);
                            if (eventName != null) {
                                // The event name picks the unlock message, compared without regard
                                // to case. Any other value, or null, leaves unlockText as the
                                // previous binding set it.
                                if (eventName.equalsIgnoreCase("DEAL_DOB")) {
                                    ((DealsCardHolder2) holder).unlockText.setText(activity.getResources().getString(R.string.unlock_rewards));
                                } else if (eventName.equalsIgnoreCase("DEAL_EMAIL")) {
                                    ((DealsCardHolder2) holder).unlockText.setText(activity.getResources().getString(R.string.unlock_email));
                                } else if (eventName.equalsIgnoreCase("DEAL_FIRST_STAMP")) {
                                    ((DealsCardHolder2) holder).unlockText.setText(activity.getResources().getString(R.string.unlock_stamp));
                                }
                            }
                            ((DealsCardHolder2) holder).stampButton.setVisibility(View.GONE);
                            ((DealsCardHolder2) holder).lockIcon.setVisibility(View.VISIBLE);
                            ((DealsCardHolder2) holder).lockedView.setVisibility(View.VISIBLE);
                            // Remaining inventory is a String parsed on each bind. For example,
                            // "3" shows "Only 3 left! Use it now", "0" or a negative count hides
                            // the limit row, and non-numeric text throws NumberFormatException,
                            // which ends this row's binding.
                            if (result.getRemainingInventory() != null && Integer.parseInt(result.getRemainingInventory()) > 0) {
                                holderDeals.limitsLayout.setVisibility(View.VISIBLE);
                                holderDeals.limitText.setText("Only " + result.getRemainingInventory() + " left! Use it now");
                            } else {
                                holderDeals.limitsLayout.setVisibility(View.GONE);
                            }
                            // The unlock_now label and style are applied even though the button
                            // was set to GONE above, so they only show if something later makes
                            // the button visible again.
                            setDealButtonStyle(holderDeals, resources.getString(R.string.unlock_now), resources.getColor(R.color.white), AppUtils.getDrawableCompat(activity, R.drawable.button_rounded_corner_blue));
                            String[] dataLocked = new String[]{itemPosition};
                            // Locked deals (status 0) are locked in the tracker too, as are used,
                            // expired and fully redeemed deals.
                            tracker.lock(dataLocked);
                            break;
                        case 1:
                            // Available Deal
                            applyDealColorFilter(holderDeals, status);
                            // With status 1, applyDealButton blanks the text, and the yay_free
                            // label below replaces it.
                            applyDealButton(holderDeals, activity, dealType, getPromoCode, status);
                            ((DealsCardHolder2) holder).lockedView.setVisibility(View.GONE);
                            ((DealsCardHolder2) holder).lockIcon.setVisibility(View.GONE);
                            if (result.getRemainingInventory() != null && Integer.parseInt(result.getRemainingInventory()) > 0) {
                                holderDeals.limitsLayout.setVisibility(View.VISIBLE);
                                holderDeals.limitText.setText("Only " + result.getRemainingInventory() + " left! Use it now");
                            } else {
                                holderDeals.limitsLayout.setVisibility(View.GONE);
                            }
                            // Status 1 neither locks nor unlocks the row in the tracker here.
                            setDealButtonStyle(holderDeals, resources.getString(R.string.yay_free), resources.getColor(R.color.white), AppUtils.getDrawableCompat(activity, R.drawable.button_rounded_corner_blue));
                            break;
                        case 2:
                            applyDealColorFilter(holderDeals, status);
                            // Both branches set the same 50dp top padding, so dealType makes no
                            // difference to this step.
                            if ((status == 2 && dealType == 0)) {
                                ((DealsCardHolder2) holder).deleteLayout.setPadding(AppUtils.dpToPx(activity, 0), AppUtils.dpToPx(activity, 50), AppUtils.dpToPx(activity, 0), 0);
                            } else {
                                ((DealsCardHolder2) holder).deleteLayout.setPadding(AppUtils.dpToPx(activity, 0), AppUtils.dpToPx(activity, 50), AppUtils.dpToPx(activity, 0), 0);
                            }
                            ((DealsCardHolder2) holder).stampButton.setVisibility(View.VISIBLE);
                            ((DealsCardHolder2) holder).lockedView.setVisibility(View.GONE);
                            ((DealsCardHolder2) holder).lockIcon.setVisibility(View.GONE);
                            // For status 2 the button text and blue style come only from
                            // applyDealButton, chosen by deal type, because no setDealButtonStyle
                            // call follows. For example, deal type 1 gives visit_site, type 0
                            // gives collecting_stamp, and type 3 falls through to an empty label.
                            applyDealButton(holderDeals, activity, dealType, getPromoCode, status);
                            if (result.getRemainingInventory() != null && Integer.parseInt(result.getRemainingInventory()) > 0) {
                                holderDeals.limitsLayout.setVisibility(View.VISIBLE);
                                holderDeals.limitText.setText("Only " + result.getRemainingInventory() + " left! Use it now");
                            } else {
                                holderDeals.limitsLayout.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            // Used Deal
                            applyDealColorFilter(holderDeals, status);
                            ((DealsCardHolder2) holder).deleteLayout.setPadding(AppUtils.dpToPx(activity, 0), AppUtils.dpToPx(activity, 12), AppUtils.dpToPx(activity, 0), 0);
                            applyDealButton(holderDeals, activity, dealType, getPromoCode, status);
                            ((DealsCardHolder2) holder).stampButton.setVisibility(View.VISIBLE);
                            ((DealsCardHolder2) holder).lockedView.setVisibility(View.GONE);
                            ((DealsCardHolder2) holder).lockIcon.setVisibility(View.GONE);
                            // This overrides the blank text left by applyDealButton's final branch
                            // with the used label on a purple button, matching the stamp card's
                            // used style.
                            setDealButtonStyle(holderDeals, resources.getString(R.string.used), resources.getColor(R.color.blue_button), AppUtils.getDrawableCompat(activity, R.drawable.button_rounded_corner_purple));
                            // The limited-stock row is hidden for used, expired and fully redeemed
                            // deals, whatever their inventory.
                            holderDeals.limitsLayout.setVisibility(View.GONE);
                            tracker.lock(new String[]{itemPosition});
                            break;
                        case 4:
                            // Expired Deal
                            applyDealColorFilter(holderDeals, status);
                            applyDealButton(holderDeals, activity, dealType, getPromoCode, status);
                            ((DealsCardHolder2) holder).stampButton.setVisibility(View.VISIBLE);
                            ((DealsCardHolder2) holder).lockedView.setVisibility(View.GONE);
                            ((DealsCardHolder2) holder).lockIcon.setVisibility(View.GONE);
                            // The expired label on a grey button, the same combination the stamp
                            // card uses for its expired status.
                            setDealButtonStyle(holderDeals, resources.getString(R.string.expired), resources.getColor(R.color.white), AppUtils.getDrawableCompat(activity, R.drawable.button_rounded_corner_gray));
                            holderDeals.limitsLayout.setVisibility(View.GONE);
                            tracker.lock(new String[]{itemPosition});
                            break;
                        case 5:
                            applyDealColorFilter(holderDeals, status);
                            ((DealsCardHolder2) holder).deleteLayout.setPadding(AppUtils.dpToPx(activity, 0), AppUtils.dpToPx(activity, 12), AppUtils.dpToPx(activity, 0), 0);
                            applyDealButton(holderDeals, activity, dealType, getPromoCode, status);
                            ((DealsCardHolder2) holder).stampButton.setVisibility(View.VISIBLE);
                            ((DealsCardHolder2) holder).lockedView.setVisibility(View.GONE);
                            ((DealsCardHolder2) holder).lockIcon.setVisibility(View.GONE);
                            // The fully_redeem label on a grey button, again matching the stamp
                            // card's status 6 style.
                            setDealButtonStyle(holderDeals, resources.getString(R.string.fully_redeem), resources.getColor(R.color.white), AppUtils.getDrawableCompat(activity, R.drawable.button_rounded_corner_gray));
                            holderDeals.limitsLayout.setVisibility(View.GONE);
                            tracker.lock(new String[]{itemPosition});
                            break;
                    }
                }
            } else if (holder instanceof SwipePromotionHolder) {
                // Same guard and key pattern as the two branches above. Here, though, status is a
                // String, so the checks below compare text such as "4" rather than numbers.
                if (items != null && position >= 0 && position < items.size()) {
                    final PromotionInRewardResponseModel.PromotionResponse.PromotionData result = (PromotionInRewardResponseModel.PromotionResponse.PromotionData) items.get(holder.getAdapterPosition());
                    final SwipePromotionHolder holderPromotion = (SwipePromotionHolder) holder;
                    String itemPosition = String.valueOf(position);
                    tracker.bind(holderPromotion.swipeLayout, itemPosition);
                    // The blank view is made visible on every bind, whatever the promotion's
                    // status.
                    holderPromotion.blankView.setVisibility(View.VISIBLE);
                    //Set visibility of Card
                    String promoDesc = result.getOfferDetails();
                    holderPromotion.offerDetailsText.setText(promoDesc);
                    String promoTitle = result.getTitle();
                    holderPromotion.promotionNameText.setText(promoTitle);
                    // Visibility and text are both driven by the same isPresent check, so a hidden
                    // distance view also has its text cleared to "".
                    holderPromotion.outletDistanceText.setVisibility(ValidationUtils.isPresent(result.getNearestDistance()) ? View.VISIBLE : View.GONE);
                    holderPromotion.outletDistanceText.setText(ValidationUtils.isPresent(result.getNearestDistance()) ? result.getNearestDistance() : "");

                    String promoValidTill = AppUtils.formatDisplayDate(result.getExpiryDate());
                    holderPromotion.dateText.setText(activity.getString(R.string.till) + " " + promoValidTill);
                    // Status "4" greys the date and heart and locks the row. A null status throws
                    // NullPointerException here, and the catch then leaves the images unloaded.
                    if (result.getStatus().equalsIgnoreCase("4")) {
                        holderPromotion.dateText.setTextColor(ValidationUtils.getColorCompat(activity, R.color.gray));
                        holderPromotion.dateIcon.setImageDrawable(AppUtils.getDrawableCompat(activity, R.drawable.ic_date_grey_icon));
                        // Inside this branch the status is "4", so the test for "2" is always
                        // false, and both choices give the same grey solid heart anyway.
                        bindPromotionBackground(holderPromotion, result.getStatus().equalsIgnoreCase("2")
                                ? new Object[]{AppUtils.getDrawableCompat(activity, R.drawable.ic_heart_grey_solid)}
                                : new Object[]{AppUtils.getDrawableCompat(activity, R.drawable.ic_heart_grey_solid)});
                        tracker.lock(new String[]{itemPosition});
                    } else {
                        // For any status other than "4", the ending-soon flag "1" picks pink text
                        // and red icons. A null flag throws here.
                        if (result.getIsEndingSoon().equalsIgnoreCase("1")) {
                            holderPromotion.dateText.setTextColor(ValidationUtils.getColorCompat(activity, R.color.pink_button));
                            holderPromotion.dateIcon.setImageDrawable(AppUtils.getDrawableCompat(activity, R.drawable.ic_date_red_icon));
                            // Status "2" shows a solid red heart, and any other status shows the
                            // outline version.
                            bindPromotionBackground(holderPromotion, result.getStatus().equalsIgnoreCase("2")
                                    ? new Object[]{AppUtils.getDrawableCompat(activity, R.drawable.ic_heart_red_solid)}
                                    : new Object[]{AppUtils.getDrawableCompat(activity, R.drawable.ic_heart_red_outline)});
                        } else {
                            holderPromotion.dateText.setTextColor(ValidationUtils.getColorCompat(activity, R.color.gray));
                            holderPromotion.dateIcon.setImageDrawable(AppUtils.getDrawableCompat(activity, R.drawable.ic_date_grey_icon));
                            // When the promotion is not ending soon, status "2" picks the saved
                            // icon and anything else the unsaved icon.
                            bindPromotionBackground(holderPromotion, result.getStatus().equalsIgnoreCase("2")
                                    ? new Object[]{AppUtils.getDrawableCompat(activity, R.drawable.ic_saved)}
                                    : new Object[]{AppUtils.getDrawableCompat(activity, R.drawable.ic_unsave)});
                        }
                    }
                    // The merchant logo goes through loadImage and the card image through
                    // loadImageDefault, two separate AppUtils helpers.
                    AppUtils.loadImage(activity,
                            result.getMerchantLogoUrl(),
                            holderPromotion.brandImage);
                    AppUtils.loadImageDefault(activity,
                            result.getImageUrl(),
                            holderPromotion.cardImage);
                    // Status "4" greys both images using one shared filter object. Any other
                    // status clears both filters, because reused holders would otherwise stay
                    // grey.
                    if (result.getStatus().equalsIgnoreCase("4")) {
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0.0f);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                        holderPromotion.brandImage.setColorFilter(filter);
                        holderPromotion.cardImage.setColorFilter(filter);
                    } else {
                        holderPromotion.brandImage.setColorFilter(null);
                        holderPromotion.cardImage.setColorFilter(null);
                    }
                }
            }
        } catch (Exception e) {
            // Concatenating with "" always passes a String to the logger, since getMessage() may
            // return null, which then appears as the text "null".
            Logger.logInfo(tag, "" + e.getMessage());
        }
    }

    /**
     * A null list is ignored and the current rows stay. Because the held list is cleared before
     * copying, passing the adapter's own list, for example from getItems, empties it and then adds
     * nothing, leaving zero rows.
     */
    public void replaceItems(List<?> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
            // Every row is closed and unlocked under its position key, "0" to
            // String.valueOf(size - 1), so swipe state left from the previous list does not carry
            // over to rows that now hold different items. This runs after notifyDataSetChanged,
            // and an empty list closes nothing.
            trackPositions(this.items);
        }
    }

    /**
     * Returns the live list as a raw List. Changes made through it reach the adapter without any
     * notify call, so the rows on screen stay as they were until the next refresh.
     */
    public List getItems() {
        return items;
    }

    /**
     * The tracker key closed here is the adapter position, matching the key used by bind and lock.
     */
    public void trackSelection(int position) {
        // The position is not range-checked, so it relies on the tracker to handle keys it has
        // never bound.
        tracker.close(String.valueOf(position));
    }

    /**
     * The same list object as getItems, typed as List<Object>. Changes made through it are
     * likewise not announced to the RecyclerView.
     */
    public List<Object> getObjectItems() {
        return items;
    }

    /**
     * Clicks delivered to this adapter as a View.OnClickListener have no effect here.
     */
    @Override
    public void onClick(View v) {
    }
}
