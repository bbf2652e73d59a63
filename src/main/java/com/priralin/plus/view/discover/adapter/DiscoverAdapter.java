/*
 * Feeds a RecyclerView with a mixed list of discover items (stamp cards, deals, promotions,
 * partner outlets and category details), choosing a layout and holder for each element by its
 * runtime class. getItemViewType maps each element to a code from 0 to 5, or -1.
 * onCreateViewHolder inflates the matching layout and holder for that code. onBindViewHolder casts
 * the holder and the element back by the same code and fills in texts, images and button states.
 * The element list is shared state: it is the caller's own list, and updateItems replaces its
 * contents in place before asking the view to redraw everything.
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
import com.priralin.plus.model.discover.responsemodel.CategoryDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.DealsDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverPromotionResponseModel;
import com.priralin.plus.model.discover.responsemodel.DiscoverStampCardResponseModel;
import com.priralin.plus.model.discover.responsemodel.OurPartnerResponseModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.holder.DealsCardHolder;
import com.priralin.plus.view.discover.holder.DiscoverCategoryHolder;
import com.priralin.plus.view.discover.holder.PartnerOutletViewHolder;
import com.priralin.plus.view.discover.holder.PromotionCardHolder;
import com.priralin.plus.view.discover.holder.StampCardViewHolder;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag for the Logger calls; it is the simple class name, so log entries read DiscoverAdapter.
     */
    private String logTag = DiscoverAdapter.class.getSimpleName();
    /**
     * Used for string, colour and drawable lookups during binding, and handed to each typed
     * holder; the blank holder is the only one built without it.
     */
    private Context context;
    /**
     * Passed to every typed holder so that taps on rows reach the owner of the adapter; the
     * adapter itself never calls it.
     */
    private ItemClickListener listener;
    /**
     * Typed as Object so one list can mix the five model classes; each element's class alone
     * decides its row type, and the order of this list is the display order.
     */
    private List<Object> items;


    /**
     * Keeps the caller's list itself, not a copy, so changes made through updateItems or getItems
     * show in the caller's list and the other way round; after changing it directly the caller
     * must call a notify method.
     */
    public DiscoverAdapter(Context context, ItemClickListener listener, ArrayList<Object> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }


    // properties: background drawable, text colour, button text
    private void bindCategoryButton(DiscoverCategoryHolder vh, Object[] properties) {
        // The caller must put a Drawable, an Integer colour and a String at indexes 0, 1 and 2;
        // any other type fails the cast, which the try block in onBindViewHolder catches and logs.
        vh.cardButton.setBackground((Drawable) properties[0]);
        vh.cardButton.setTextColor(((Integer) properties[1]).intValue());
        vh.cardButton.setText((String) properties[2]);
    }

    // properties: background drawable, text colour, button text
    private void bindPromotionButton(PromotionCardHolder vh, Object[] properties) {
        // Takes the same array layout as bindCategoryButton, applied to the promotion holder's
        // button; the colour is unboxed, so a null at index 1 throws.
        vh.button.setBackground((Drawable) properties[0]);
        vh.button.setTextColor(((Integer) properties[1]).intValue());
        vh.button.setText((String) properties[2]);
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView calls this often, so scrolling writes many
        // log entries.
        Logger.logInfo(logTag, items.size() + "");
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 when the list is empty or its first element is null; -1 matches no case in
        // onCreateViewHolder and so falls to the blank layout.
        int viewType = -1;
        // The null check looks only at index 0: with a null first element every position gets -1,
        // while a null further down fails every instanceof test and gets 0.
        if (items.size() > 0 && items.get(0) != null) {
            // The codes 1 to 5 chosen here must match both the cases in onCreateViewHolder and the
            // checks in onBindViewHolder; for example a DealsDetailsResponseModel at position 3
            // yields 2.
            if (items.get(position) instanceof DiscoverStampCardResponseModel) {
                viewType = 1;
            } else if (items.get(position) instanceof DealsDetailsResponseModel) {
                viewType = 2;
            } else if (items.get(position) instanceof DiscoverPromotionResponseModel) {
                viewType = 3;
            } else if (items.get(position) instanceof OurPartnerResponseModel) {
                viewType = 4;
            } else if (items.get(position) instanceof CategoryDetailResponseModel) {
                viewType = 5;
            } else {
                // Any other class gets 0, which reaches the blank layout just as -1 does.
                viewType = 0;
            }

        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        // Java matches cases by value, so the default written first still runs only for codes
        // other than 1 to 5, such as 0 and -1; it also ensures holder is always assigned before
        // the return.
        switch (viewType) {
            // Unknown item: blank layout
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank_layout, parent, false);
                // Holds the blank view only; onBindViewHolder has no branch for 0 or -1, so these
                // rows are never filled in.
                holder = new BaseViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stamp_card_detail, parent, false);
                // Only the stamp card holder is given the view type.
                holder = new StampCardViewHolder(listener, view, context,viewType);
                break;
            case 2:
                // Deals rows reuse the stamp card layout, as category rows do in case 5, but fill
                // its fields through different holder classes.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stamp_card_detail, parent, false);
                holder = new DealsCardHolder(listener, view, context);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_new_promotion_details, parent, false);
                holder = new PromotionCardHolder(listener, view, context);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_our_partners_circle, parent, false);
                holder = new PartnerOutletViewHolder(listener, view, context);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stamp_card_detail, parent, false);
                holder = new DiscoverCategoryHolder(listener, view, context);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The whole bind runs in one try block. A cast mismatch, a null field or a bad resource in
        // any branch is only logged, and the row keeps whatever the earlier steps, or its previous
        // binding as a recycled view, left in it.
        try {
            // Stamp card
            if (holder.getItemViewType() == 1) {
                // Dispatch reads the holder's own view type instead of re-testing the element, so
                // these casts hold only while the element at this position still has the class it
                // had when the type was chosen.
                StampCardViewHolder stampCardRowHolder = (StampCardViewHolder) holder;
                DiscoverStampCardResponseModel stampCardRowData = (DiscoverStampCardResponseModel) items.get(position);

                stampCardRowHolder.validityView.setText(stampCardRowData.getMerchantName());
                stampCardRowHolder.offerDetailsView.setText(stampCardRowData.getStampTitle());
                // The fixed labels are set on every bind because the holder may be recycled from
                // another stamp card row.
                stampCardRowHolder.stampView.setText(context.getResources().getString(R.string.stamp));
                // This text is replaced on the next line and possibly again by the status checks;
                // the last setter that runs decides what is shown.
                stampCardRowHolder.cardButton.setText(context.getResources().getString(R.string.collect));

                // The collected flag sets a first text and background: isCollected true gives the
                // collected text on gray, false gives collect on blue.
                stampCardRowHolder.cardButton.setText(stampCardRowData.isCollected() ? context.getResources().getString(R.string.collected) : context.getResources().getString(R.string.collect));
                stampCardRowHolder.cardButton.setBackgroundResource(stampCardRowData.isCollected() ? R.drawable.button_rounded_corner_gray : R.drawable.button_rounded_corner_blue);
                AppUtils.loadImage(context, stampCardRowData.getMerchantLogoUrl(), stampCardRowHolder.brandImage);
                AppUtils.loadImage(context, stampCardRowData.getStampSmallImgUrl(), stampCardRowHolder.cardImage);
                // Distance is shown only when present; otherwise GONE removes it so it takes no
                // space, which also resets a recycled view that showed a distance before.
                if (ValidationUtils.isPresent(stampCardRowData.getNearestDistance())) {
                    stampCardRowHolder.distanceView.setText("" + stampCardRowData.getNearestDistance());
                    stampCardRowHolder.distanceView.setVisibility(View.VISIBLE);
                } else {
                    stampCardRowHolder.distanceView.setVisibility(View.GONE);
                }
                // Status is checked last, so it overrides the collected flag above: isCollected
                // false with status "2" ends with the collected text, gray and disabled. A null
                // status throws here and leaves the button as set above. A status outside "1" to
                // "6" changes nothing, so the enabled state stays as the recycled view last had
                // it.
                if (stampCardRowData.getStampCardStatus().equalsIgnoreCase("1") || stampCardRowData.getStampCardStatus().equalsIgnoreCase("2")) {
                    stampCardRowHolder.cardButton.setText(context.getResources().getString(R.string.collected));
                    stampCardRowHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                    stampCardRowHolder.cardButton.setEnabled(false);
                } else if (stampCardRowData.getStampCardStatus().equalsIgnoreCase("3") || stampCardRowData.getStampCardStatus().equalsIgnoreCase("4")) {
                    stampCardRowHolder.cardButton.setText(context.getResources().getString(R.string.collect));
                    stampCardRowHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                    stampCardRowHolder.cardButton.setEnabled(true);
                } else if (stampCardRowData.getStampCardStatus().equalsIgnoreCase("5")) {
                    stampCardRowHolder.cardButton.setText(context.getResources().getString(R.string.expired));
                    stampCardRowHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                    stampCardRowHolder.cardButton.setEnabled(false);
                } else if (stampCardRowData.getStampCardStatus().equalsIgnoreCase("6")) {
                    stampCardRowHolder.cardButton.setText(context.getResources().getString(R.string.fully_redeem));
                    stampCardRowHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                    stampCardRowHolder.cardButton.setEnabled(false);
                }


            }   // Stamp card ends

            // Free deals
            else if (holder.getItemViewType() == 2) {
                DealsCardHolder dealsCardRowHolder = (DealsCardHolder) holder;
                DealsDetailsResponseModel dealsCardRowData = (DealsDetailsResponseModel) items.get(position);

                // The merchant name goes into the field named validityText, as it does in the
                // stamp card row.
                dealsCardRowHolder.validityText.setText(dealsCardRowData.getMerchantName());
                dealsCardRowHolder.detailsText.setText(dealsCardRowData.getTitle());
                AppUtils.loadImage(context, dealsCardRowData.getMerchantLogoUrl(), dealsCardRowHolder.brandImage);
                AppUtils.loadImage(context, dealsCardRowData.getSmallImgUrl(), dealsCardRowHolder.cardImage);
                if (ValidationUtils.isPresent(dealsCardRowData.getNearestDistance())) {
                    dealsCardRowHolder.distanceText.setText("" + dealsCardRowData.getNearestDistance());
                    dealsCardRowHolder.distanceText.setVisibility(View.VISIBLE);
                } else {
                    dealsCardRowHolder.distanceText.setVisibility(View.GONE);
                }
                // This label is overwritten below by the free text, so only the later setText is
                // shown.
                dealsCardRowHolder.stampText.setText(context.getResources().getString(R.string.deals));

                // This default text is replaced at once by the collected check: saved on gray when
                // collected, the deals button text on blue otherwise.
                dealsCardRowHolder.cardButton.setText(context.getResources().getString(R.string.deals_button_text));
                dealsCardRowHolder.cardButton.setText(dealsCardRowData.isCollected() ? context.getResources().getString(R.string.saved) : context.getResources().getString(R.string.deals_button_text));
                dealsCardRowHolder.cardButton.setBackgroundResource(dealsCardRowData.isCollected() ? R.drawable.button_rounded_corner_gray : R.drawable.button_rounded_corner_blue);
                dealsCardRowHolder.stampText.setText(context.getResources().getString(R.string.free));
                // A collected deal stops binding here, so the status below never overrides saved,
                // and the enabled state is not set for this row; the return ends onBindViewHolder,
                // since nothing follows the deals branch.
                if (dealsCardRowData.isCollected()){
                    return;
                }
                // Statuses "1" and "3" enable the button with the free text, and "2" disables it
                // as saved; any other status keeps the text and background from the collected
                // check.
                if (dealsCardRowData.getStatus().equalsIgnoreCase("1") ||
                        dealsCardRowData.getStatus().equalsIgnoreCase("3")) {
                    dealsCardRowHolder.cardButton.setText(context.getResources().getString(R.string.yay_free));
                    dealsCardRowHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                    dealsCardRowHolder.cardButton.setEnabled(true);
                } else if (dealsCardRowData.getStatus().equalsIgnoreCase("2")) {
                    dealsCardRowHolder.cardButton.setText(context.getResources().getString(R.string.saved));
                    dealsCardRowHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                    dealsCardRowHolder.cardButton.setEnabled(false);
                }


            }  // Free deals ends

            // Promotion
            else if (holder.getItemViewType() == 3) {
                PromotionCardHolder promotionRowHolder = (PromotionCardHolder) holder;
                DiscoverPromotionResponseModel promotionRowData = (DiscoverPromotionResponseModel) items.get(position);

                // The end date is shown raw here and formatted again below in toDateText.
                promotionRowHolder.validityText.setText(promotionRowData.getPromotionEndDate());
                promotionRowHolder.offerDetailsText.setText(promotionRowData.getPromotionTitle());

                AppUtils.loadImage(context, promotionRowData.getMerchantLogoUrl(), promotionRowHolder.brandImage);
                AppUtils.loadImage(context, promotionRowData.getPromotionImgUrl(), promotionRowHolder.cardImage);
                // Unlike stamp and deal rows, a missing distance is hidden with INVISIBLE, which
                // keeps its space in the layout.
                if (ValidationUtils.isPresent(promotionRowData.getNearestDistance())) {
                    promotionRowHolder.distanceText.setText("" + promotionRowData.getNearestDistance());
                    promotionRowHolder.distanceText.setVisibility(View.VISIBLE);
                } else {

                    promotionRowHolder.distanceText.setVisibility(View.INVISIBLE);
                }
                // Builds the till text, a space and the formatted date, all from the same end date
                // as above.
                promotionRowHolder.toDateText.setText(context.getResources().getString(R.string.till) + " " + AppUtils.formatDisplayDate(promotionRowData.getPromotionEndDate()));
                // Only "1" selects the ending-soon scheme of a pink strip, white date and white
                // icon; anything else gets the white strip, gray date and gray icon. A null flag
                // throws and is caught below.
                if (promotionRowData.getIsPromotionEndingSoon().equalsIgnoreCase("1")) {

                    promotionRowHolder.validityLayout.setBackgroundColor(ValidationUtils.getColorCompat(context, R.color.pink_button));
                    promotionRowHolder.toDateText.setTextColor(ValidationUtils.getColorCompat(context, R.color.white));

                    promotionRowHolder.promotionImage.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_promotion_white));
                    // In each scheme, a like flag of "2" shows saved on a white button in the
                    // scheme's colour, and any other value shows save on a filled button with
                    // white text.
                    if (promotionRowData.getIsPromotionLike().equalsIgnoreCase("2")) {
                        bindPromotionButton(promotionRowHolder, new Object[]{
                                AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_white),
                                ValidationUtils.getColorCompat(context, R.color.pink_button),
                                context.getResources().getString(R.string.saved)});
                    } else {
                        bindPromotionButton(promotionRowHolder, new Object[]{
                                AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_pink),
                                ValidationUtils.getColorCompat(context, R.color.white),
                                context.getResources().getString(R.string.save)});
                    }

                } else {


                    // Both branches set the icon, strip and date colour, so a holder recycled from
                    // an ending-soon row is fully reset.
                    promotionRowHolder.promotionImage.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_promo_grey));
                    promotionRowHolder.validityLayout.setBackgroundColor(ValidationUtils.getColorCompat(context, R.color.white));
                    promotionRowHolder.toDateText.setTextColor(ValidationUtils.getColorCompat(context, R.color.gray));
                    if (promotionRowData.getIsPromotionLike().equalsIgnoreCase("2")) {
                        bindPromotionButton(promotionRowHolder, new Object[]{
                                AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_white),
                                ValidationUtils.getColorCompat(context, R.color.blue),
                                context.getResources().getString(R.string.saved)});
                    } else {
                        bindPromotionButton(promotionRowHolder, new Object[]{
                                AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_blue),
                                ValidationUtils.getColorCompat(context, R.color.white),
                                context.getResources().getString(R.string.save)});
                    }
                }
            }  // Promotion ends

            // Partner outlet
            else if (holder.getItemViewType() == 4) {
                PartnerOutletViewHolder outletViewHolder = (PartnerOutletViewHolder) holder;
                OurPartnerResponseModel model = (OurPartnerResponseModel) items.get(position);


                // trim runs before the length check, so surrounding spaces neither count toward
                // the limit nor show; a null merchant name throws and is caught below.
                String titleOfOutlet = model.getMerchantName().trim();
                // Names over 10 characters are cut to their first 9 plus three dots: a
                // 14-character name keeps 9 characters and shows 12, while a name of exactly 10
                // characters shows in full.
                if (titleOfOutlet.length() > 10) {
                    titleOfOutlet = titleOfOutlet.substring(0, 9);
                    titleOfOutlet = titleOfOutlet + "...";
                    outletViewHolder.titleText.setText(titleOfOutlet);
                } else {

                    outletViewHolder.titleText.setText(titleOfOutlet);
                }
                // With no store type the outlet count text is not touched, so a recycled row keeps
                // its previous text.
                if (model.getStoreType() != null) {
                    String status = "online";
                    // Types 0 and 2 show the store count, so a count of 5 gives "5 outlets"; every
                    // other type shows "online". The comparison unboxes the value, which the null
                    // check above guards.
                    if (model.getStoreType() == 0 || model.getStoreType() == 2) {
                        status = model.getStoreCount() + " outlets";
                    }
                    outletViewHolder.outletCountText.setText(status);
                }

                AppUtils.loadImage(context, model.getMerchantBigLogoURL(), outletViewHolder.logoImage);

                // The layer type is set only here, so on newer devices the view keeps its default
                // layer.
                if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // software rendering for the logo on API 22 and below
                    outletViewHolder.logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } // Partner outlet ends
            // Category detail
            else if (holder.getItemViewType() == 5) {
                DiscoverCategoryHolder categoryViewHolder = (DiscoverCategoryHolder) holder;
                CategoryDetailResponseModel model = (CategoryDetailResponseModel) items.get(position);

                // End date, title, distance and images are filled the same way for every reward
                // type; the reward type decides everything after the images.
                categoryViewHolder.validityText.setText(model.getEndDate());
                categoryViewHolder.detailsText.setText(model.getTitle());
                if(ValidationUtils.isPresent(model.getNearestDistance())){
                    categoryViewHolder.distanceText.setText(model.getNearestDistance());
                    categoryViewHolder.distanceText.setVisibility(View.VISIBLE);
                }else {
                    categoryViewHolder.distanceText.setVisibility(View.INVISIBLE);
                }

                AppUtils.loadImage(context, model.getMerchantLogoUrl(), categoryViewHolder.brandImage);
                AppUtils.loadImage(context, model.getSmallImgUrl(), categoryViewHolder.cardImage);


                // Reward type is compared ignoring case. Only "stamp" gets the stamp label and
                // collect text; every other type, "deal" and "promotion" included, gets the free
                // label and the deals button text until its branch below changes them.
                categoryViewHolder.stampText.setText(model.getRewardType().equalsIgnoreCase("stamp") ? context.getResources().getString(R.string.stamp) : context.getResources().getString(R.string.free));

                categoryViewHolder.cardButton.setText(model.getRewardType().equalsIgnoreCase("stamp") ? context.getResources().getString(R.string.collect) : context.getResources().getString(R.string.deals_button_text));

                // The stamp icon is shown for stamp and deal rows only, and is removed for
                // promotions and unknown types.
                categoryViewHolder.stampImage.setVisibility((model.getRewardType().equalsIgnoreCase("stamp") || model.getRewardType().equalsIgnoreCase("deal")) ? View.VISIBLE : View.GONE);
                // For a reward type other than the three handled here, the layout visibility and
                // the button state stay as the recycled view had them.
                if (model.getRewardType().equalsIgnoreCase("stamp")) {
                    // Stamp and deal rows show the non-promotion layout and hide the validity
                    // strip; the promotion branch does the reverse.
                    categoryViewHolder.noPromotionLayout.setVisibility(View.VISIBLE);
                    categoryViewHolder.validityLayout.setVisibility(View.GONE);
                    categoryViewHolder.stampImage.setImageResource(R.drawable.ic_stamp_grey);

                    categoryViewHolder.cardButton.setText(model.isCollected() ? context.getResources().getString(R.string.collected) : context.getResources().getString(R.string.collect));
                    categoryViewHolder.cardButton.setBackgroundResource(model.isCollected() ? R.drawable.button_rounded_corner_gray : R.drawable.button_rounded_corner_blue);
                    // Same status rules as the stamp card row, but compared as int: status 4 ends
                    // with collect, blue and enabled even when isCollected is true.
                    if (model.getStatus() == 1 || model.getStatus() == 2) {
                        categoryViewHolder.cardButton.setText(context.getResources().getString(R.string.collected));
                        categoryViewHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                        categoryViewHolder.cardButton.setEnabled(false);
                    } else if (model.getStatus() == 3 || model.getStatus() == 4) {
                        categoryViewHolder.cardButton.setText(context.getResources().getString(R.string.collect));
                        categoryViewHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                        categoryViewHolder.cardButton.setEnabled(true);
                    } else if (model.getStatus() == 5) {
                        categoryViewHolder.cardButton.setText(context.getResources().getString(R.string.expired));
                        categoryViewHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                        categoryViewHolder.cardButton.setEnabled(false);
                    } else if (model.getStatus() == 6) {
                        categoryViewHolder.cardButton.setText(context.getResources().getString(R.string.fully_redeem));
                        categoryViewHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                        categoryViewHolder.cardButton.setEnabled(false);
                    }


                } else if (model.getRewardType().equalsIgnoreCase("deal")) {
                    categoryViewHolder.noPromotionLayout.setVisibility(View.VISIBLE);
                    categoryViewHolder.validityLayout.setVisibility(View.GONE);
                    categoryViewHolder.stampImage.setImageResource(R.drawable.ic_deals_grey);

                    categoryViewHolder.cardButton.setText(model.isCollected() ? context.getResources().getString(R.string.saved) : context.getResources().getString(R.string.deals_button_text));
                    categoryViewHolder.cardButton.setBackgroundResource(model.isCollected() ? R.drawable.button_rounded_corner_gray : R.drawable.button_rounded_corner_blue);

                    // A collected deal returns here, before any status check, leaving saved on
                    // gray and the enabled state untouched.
                    if (model.isCollected()){
                        return;
                    }
                    // Status 1 or 3 enables the button with the free text, 2 disables it as saved,
                    // and other values keep the result of the collected check.
                    if (model.getStatus() == 1 || model.getStatus() == 3) {
                        categoryViewHolder.cardButton.setText(context.getResources().getString(R.string.yay_free));
                        categoryViewHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_blue);
                        categoryViewHolder.cardButton.setEnabled(true);
                    } else if (model.getStatus() == 2) {
                        categoryViewHolder.cardButton.setText(context.getResources().getString(R.string.saved));
                        categoryViewHolder.cardButton.setBackgroundResource(R.drawable.button_rounded_corner_gray);
                        categoryViewHolder.cardButton.setEnabled(false);
                    }


                } else if (model.getRewardType().equalsIgnoreCase("promotion")) {

                    // Promotion rows always get an enabled button, which undoes a disabled state
                    // that a recycled stamp or deal row may have left.
                    categoryViewHolder.cardButton.setEnabled(true);
                    categoryViewHolder.noPromotionLayout.setVisibility(View.GONE);
                    categoryViewHolder.validityLayout.setVisibility(View.VISIBLE);
                    categoryViewHolder.promotionDateText.setText(context.getResources().getString(R.string.till) + " " + AppUtils.formatDisplayDate(model.getEndDate()));

                    // Uses the same two colour schemes as the promotion row, chosen by the
                    // ending-soon flag "1".
                    if (model.getIsEndingSoon().equalsIgnoreCase("1")) {
                        categoryViewHolder.validityLayout.setBackgroundColor(ValidationUtils.getColorCompat(context, R.color.pink_button));
                        categoryViewHolder.promotionDateText.setTextColor(ValidationUtils.getColorCompat(context, R.color.white));

                        categoryViewHolder.promotionImage.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_promotion_white));
                        // Integer.parseInt("2") is just 2, so status 2 selects the saved button;
                        // here status plays the part that the like flag plays in promotion rows.
                        if (model.getStatus() == Integer.parseInt("2")) {
                            bindCategoryButton(categoryViewHolder, new Object[]{
                                    AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_white),
                                    ValidationUtils.getColorCompat(context, R.color.pink_button),
                                    context.getResources().getString(R.string.saved)});
                        } else {
                            bindCategoryButton(categoryViewHolder, new Object[]{
                                    AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_pink),
                                    ValidationUtils.getColorCompat(context, R.color.white),
                                    context.getResources().getString(R.string.save)});
                        }

                    } else {

                        categoryViewHolder.promotionImage.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_promo_grey));
                        categoryViewHolder.validityLayout.setBackgroundColor(ValidationUtils.getColorCompat(context, R.color.white));
                        categoryViewHolder.promotionDateText.setTextColor(ValidationUtils.getColorCompat(context, R.color.gray));
                        if (model.getStatus() == Integer.parseInt("2")) {
                            bindCategoryButton(categoryViewHolder, new Object[]{
                                    AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_white),
                                    ValidationUtils.getColorCompat(context, R.color.blue),
                                    context.getResources().getString(R.string.saved)});
                        } else {
                            bindCategoryButton(categoryViewHolder, new Object[]{
                                    AppUtils.getDrawableCompat(context, R.drawable.button_rounded_corner_blue),
                                    ValidationUtils.getColorCompat(context, R.color.white),
                                    context.getResources().getString(R.string.save)});
                        }
                    }

                }

            }
        } catch (Exception e) {
            // Only the message is logged and the stack trace is dropped; appending "" turns a null
            // message into the text "null", so the logger always gets a string.
            Logger.logInfo(logTag, e.getMessage() + "");
        }

    }


    /**
     * A null argument is ignored and leaves both the list and the view unchanged. Otherwise the
     * contents are replaced in place, so the caller's original list changes too, and
     * notifyDataSetChanged makes RecyclerView rebind every row.
     */
    public void updateItems(List<?> object) {
        if (object != null) {
            items.clear();
            items.addAll(object);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list as a raw type; the adapter sees changes made through it, but the view
     * redraws only after a notify call.
     */
    public List getItems() {
        return items;
    }


}
