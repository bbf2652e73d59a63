/*
 * Draws a grid of stamp cells from a list of ActiveStamp items and passes taps on cells that may
 * be stamped next to an ItemClickListener. updateStamps fills the list and sets the image URL,
 * listener, card status and mode that later binds and clicks read, so it has to run before cells
 * are tapped, because onClick calls methods on cardType. bindStampHolder first resets each
 * recycled holder to its layout defaults. It then picks one of three bind paths from stampMode and
 * the stamp's type, and each path sets the icon, the border drawable and whether the cell stays
 * clickable. The paths look at the previous stamp to give the next open cell a blue border, and
 * onClick repeats that check to decide whether to report "stamping_unselected".
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.discover.responsemodel.ActiveStamp;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

import java.util.List;

public class StampGridAdapter extends RecyclerView.Adapter {

    /**
     * Handed to each holder when it is created, so a listener set later by updateStamps reaches
     * only holders inflated after that call.
     */
    ItemClickListener itemListener;
    /**
     * Card status from updateStamps. "4", "5" and "6" grey out every cell, "0", "1" and "2" make
     * the first cell the next target, "0" ignores taps, and "1" to "3" allow taps.
     */
    private String cardType;
    /**
     * The caller's list is kept by reference, and updateStamps changes it in place. Every element
     * is cast to ActiveStamp when bound or tapped.
     */
    private List<Object> stamps;
    private Context context;
    /**
     * Stays "" until updateStamps runs. "2" picks the type-aware bind and click paths, and any
     * other value picks the status-based ones.
     */
    private String stampMode = "";
    private String imageUrl;

    public StampGridAdapter(Context context, List<Object> stampList) {
        this.context = context;
        stamps = stampList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStampViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStampHolder((StampViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return stamps.size();
    }

    /**
     * A null list is ignored, and every field keeps its old value.
     */
    public void updateStamps(List<?> updatedStamp, String imageUrl, ItemClickListener listener, String cardStatus, String stampMode) {
        if (updatedStamp != null) {
            this.stampMode = stampMode;
            this.imageUrl = imageUrl;
            // The list is cleared before the new items are copied in. If updatedStamp is the same
            // object as stamps (for example the list from getStamps), it is emptied first and the
            // grid ends up with no cells.
            stamps.clear();
            stamps.addAll(updatedStamp);
            notifyDataSetChanged();
            cardType = cardStatus;
            itemListener = listener;
        }
    }

    /**
     * The holder takes whatever itemListener holds at inflation time.
     */
    public StampViewHolder createStampViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stamps_layout, parent, false);
        return new StampViewHolder(view, itemListener);
    }

    public void bindStampHolder(StampViewHolder holder, int position) {

        ImageView stamp = holder.stampIcon;
        ImageView stampBorder = holder.stampBorder;
        // Holders are recycled, so the border drawable, padding and icon alpha saved from the
        // layout are restored first. Without this, a cell greyed out or padded in an earlier bind
        // would keep that look.
        stampBorder.setImageDrawable(holder.borderImage);
        stampBorder.setPadding(holder.borderPadding.left, holder.borderPadding.top, holder.borderPadding.right, holder.borderPadding.bottom);
        stamp.setAlpha(holder.stampAlpha);
        stamp.clearColorFilter();
        // Some bind paths set the click listener to null, so it is attached again on every bind.
        holder.stampGrid.setOnClickListener(holder);
        // Any exception, such as a failed cast or a null cardType, is printed, and the cell keeps
        // whatever state it had reached.
        try {
            // Mode "2" mixes milestone stamps (type "2") with regular ones, and each kind has its
            // own bind method.
            if (stampMode.equalsIgnoreCase("2")) {
                // holder.getAdapterPosition() is used as the index rather than the bound position argument.
                final ActiveStamp activeStamps = (ActiveStamp) stamps.get(holder.getAdapterPosition());
                if (activeStamps.getType().equalsIgnoreCase("2")) {
                    bindMilestoneStamp(holder, stamp, stampBorder, activeStamps);
                } else {
                    stamp.setAlpha(0.5F);
                    stamp.setBackground(ContextCompat.getDrawable(context, R.drawable.alpha_circle_transprent_with_border));
                    bindStampCell(holder, stamp, stampBorder);
                }
            } else {
                stamp.setAlpha(0.5F);
                stamp.setBackground(ContextCompat.getDrawable(context, R.drawable.alpha_circle_transprent_with_border));
                bindStampCellAlt(holder, stamp, stampBorder);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Binds a milestone cell by chop count. "0" shows a crown, and "1" and "2" show a gift. Any
     * other count leaves the reset state. An open crown gets the blue border when it is the first
     * cell of a card of status "0" to "2", or when the previous stamp's chop count is "1". For
     * example, chop counts [1, 0, 0] give the blue border to index 1 but not index 2.
     */
    private void bindMilestoneStamp(StampViewHolder holder, ImageView stamp, ImageView stampBorder, ActiveStamp activeStamps) {
        if (activeStamps.getChopCount().equalsIgnoreCase("0")) {
            stamp.setImageResource(R.drawable.crown_ic);
            if (cardType.equals("4") || cardType.equals("5") || cardType.equals("6")) {
                grayOutStamp(stamp, stampBorder);
            } else if ((holder.getAdapterPosition() == 0 && (cardType.equals("0") || cardType.equals("1") || cardType.equals("2"))) || (holder.getAdapterPosition() > 0 && ((ActiveStamp) stamps.get(holder.getAdapterPosition() - 1)).getChopCount().equalsIgnoreCase("1") &&
                    ((ActiveStamp) stamps.get(holder.getAdapterPosition())).getChopCount().equalsIgnoreCase("0"))) {
                stampBorder.setImageResource(R.drawable.circle_with_border_blue);
            }
        } else if (activeStamps.getChopCount().equalsIgnoreCase("1")) {
            stamp.setImageResource(R.drawable.milestone_gift_ic);
            if (cardType.equals("4") || cardType.equals("5") || cardType.equals("6")) {
                grayOutStamp(stamp, stampBorder);
            } else {
                // A 1dp inset keeps the blue ring inside the cell's bounds.
                int padding = AppUtils.dpToPx(context, 1);
                stampBorder.setPadding(padding, padding, padding, padding);
                stampBorder.setImageResource(R.drawable.circle_with_border_blue);
            }
        } else if (activeStamps.getChopCount().equalsIgnoreCase("2")) {
            stamp.setImageResource(R.drawable.milestone_gift_ic);
            if (cardType.equals("4") || cardType.equals("5") || cardType.equals("6")) {
                grayOutStamp(stamp, stampBorder);
            } else {
                int padding = AppUtils.dpToPx(context, 1);
                stampBorder.setPadding(padding, padding, padding, padding);
                stampBorder.setImageResource(R.drawable.stamped);
                // Clicks are removed; bindStampHolder sets the listener again when the view is
                // bound to another cell.
                holder.stampGrid.setOnClickListener(null);
            }
        }

    }

    // Dims the stamp, removes its colour and shows the grey check mark.
    private void grayOutStamp(ImageView stamp, ImageView stampBorder) {
        stamp.setAlpha(0.5F);
        stamp.setBackground(ContextCompat.getDrawable(context, R.drawable.alpha_circle_transprent_with_border));
        stampBorder.setImageResource(R.drawable.grey_check);
        ColorMatrix matrix = new ColorMatrix();
        // With saturation 0 the matrix maps every colour to grey, so the icon shows in greyscale.
        matrix.setSaturation(0);
        stamp.setColorFilter(new ColorMatrixColorFilter(matrix));
    }


    /**
     * Binds a regular cell in mode "2" by chop count, after first loading imageUrl into the icon.
     * "1" means stamped: the cell gets the stamped border and loses its click. For "0", the border
     * turns blue on the first cell of a card of status "0" to "2", or when the previous chop count
     * is not "0". Given chop counts [1, 0], index 1 turns blue.
     */
    private void bindStampCell(StampViewHolder holder, ImageView stamp, ImageView stampBorder) {
        final ActiveStamp activeStamps = (ActiveStamp) stamps.get(holder.getAdapterPosition());
        AppUtils.loadImageSimple(context, imageUrl, stamp);
        if (activeStamps.getChopCount().equalsIgnoreCase("1")) {
            if (cardType.equals("4") || cardType.equals("5") || cardType.equals("6")) {
                grayOutStamp(stamp, stampBorder);
            } else {
                int padding = AppUtils.dpToPx(context, 1);
                stampBorder.setPadding(padding, padding, padding, padding);
                stampBorder.setImageResource(R.drawable.stamped);
                // The last cell in the list loads the image again.
                if (holder.getAdapterPosition() + 1 == stamps.size()) {
                    AppUtils.loadImageSimple(context, imageUrl, stamp);
                }
                holder.stampGrid.setOnClickListener(null);
            }
        } else if (activeStamps.getChopCount().equalsIgnoreCase("0")) {
            if (cardType.equals("4") || cardType.equals("5") || cardType.equals("6")) {
                grayOutStamp(stamp, stampBorder);
            } else {
                if (holder.getAdapterPosition() == 0 && (cardType.equals("0") || cardType.equals("1") || cardType.equals("2"))) {
                    stampBorder.setImageResource(R.drawable.circle_with_border_blue);
                }
                if (holder.getAdapterPosition() > 0) {
                    if (!((ActiveStamp) stamps.get(holder.getAdapterPosition() - 1)).getChopCount().equalsIgnoreCase("0") && !((ActiveStamp) stamps.get(holder.getAdapterPosition())).isActive()) {
                        stampBorder.setImageResource(R.drawable.circle_with_border_blue);
                    }
                }
                // This test passes for the same positions as the one above (index greater than 0),
                // but it does not look at isActive. A previous chop count other than "0" is enough
                // to make the border blue.
                if (holder.getAdapterPosition() - 1 != -1) {
                    if (!((ActiveStamp) stamps.get(holder.getAdapterPosition() - 1)).getChopCount().equalsIgnoreCase("0")) {
                        stampBorder.setImageResource(R.drawable.circle_with_border_blue);
                    }

                }
                if (holder.getAdapterPosition() + 1 == stamps.size()) {
                    AppUtils.loadImageSimple(context, imageUrl, stamp);
                }
            }
        }
    }

    /**
     * Binds a cell in any mode other than "2" by getStatus, loading imageUrl for both "1" and "0".
     * "1" is stamped and not clickable. For "0", the border turns blue on the first cell of a card
     * of status "0" to "2", or when the previous stamp is active and this one is not. For example,
     * if the previous stamp is active and this one inactive, the border turns blue. Any other
     * status leaves only the reset state and the alpha and background set by the caller.
     */
    private void bindStampCellAlt(StampViewHolder holder, ImageView stamp, ImageView stampBorder) {
        final ActiveStamp activeStamps = (ActiveStamp) stamps.get(holder.getAdapterPosition());
        if (activeStamps.getStatus().equalsIgnoreCase("1")) {
            AppUtils.loadImageSimple(context, imageUrl, stamp);
            if (cardType.equals("4") || cardType.equals("5") || cardType.equals("6")) {
                grayOutStamp(stamp, stampBorder);
            } else {
                int padding = AppUtils.dpToPx(context, 1);
                stampBorder.setPadding(padding, padding, padding, padding);
                stampBorder.setImageResource(R.drawable.stamped);
                if (holder.getAdapterPosition() + 1 == stamps.size()) {
                    AppUtils.loadImageSimple(context, imageUrl, stamp);
                }
                holder.stampGrid.setOnClickListener(null);
            }
        } else if (activeStamps.getStatus().equalsIgnoreCase("0")) {
            AppUtils.loadImageSimple(context, imageUrl, stamp);
            if (cardType.equals("4") || cardType.equals("5") || cardType.equals("6")) {
                grayOutStamp(stamp, stampBorder);
            } else {
                if (holder.getAdapterPosition() == 0 && (cardType.equals("0") || cardType.equals("1") || cardType.equals("2"))) {
                    stampBorder.setImageResource(R.drawable.circle_with_border_blue);
                }
                if (holder.getAdapterPosition() > 0) {
                    if (((ActiveStamp) stamps.get(holder.getAdapterPosition() - 1)).isActive() && !((ActiveStamp) stamps.get(holder.getAdapterPosition())).isActive()) {
                        stampBorder.setImageResource(R.drawable.circle_with_border_blue);
                    }
                }
                if (holder.getAdapterPosition() + 1 == stamps.size()) {
                    AppUtils.loadImageSimple(context, imageUrl, stamp);
                }
            }
        }
    }

    /**
     * Returns the list itself. Changes made through it are drawn only after refreshStamps.
     */
    public List<Object> getStamps() {
        return stamps;
    }

    /**
     * Returns the mode last passed to updateStamps, or "" before that.
     */
    public String getProgramType() {
        return stampMode;
    }

    /**
     * Redraws every stamp cell after the caller has changed the stamps in place.
     */
    public void refreshStamps() {
        notifyDataSetChanged();
    }

    /**
     * Holds one cell's views and handles its taps, reading cardType, stampMode and stamps from the
     * adapter.
     */
    class StampViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout stampGrid;
        ImageView stampIcon;
        ImageView stampBorder;
        ItemClickListener itemListener;
        // State from the layout, restored before each bind.
        private final Drawable borderImage;
        private final Rect borderPadding;
        private final float stampAlpha;

        private StampViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            stampGrid = itemView.findViewById(R.id.rl_stampGrid);
            stampIcon = itemView.findViewById(R.id.iv_stamp1);
            stampBorder = itemView.findViewById(R.id.iv_stamp12);
            // Taken at construction, before any bind, so these are the inflated layout's values
            // that bindStampHolder restores.
            borderImage = stampBorder.getDrawable();
            borderPadding = new Rect(stampBorder.getPaddingLeft(), stampBorder.getPaddingTop(), stampBorder.getPaddingRight(), stampBorder.getPaddingBottom());
            stampAlpha = stampIcon.getAlpha();
            stampGrid.setOnClickListener(this);
            this.itemListener = listener;
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the cell is no longer tied to an item, for example during a change
            // to the data, so the tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // A card of status "0" ignores taps. Statuses outside "1" to "3" also fall through
            // every branch below without effect.
            if (!cardType.equalsIgnoreCase("0")) {
                // This is -1 for the first cell, which is why each use below checks prevIndex >= 0
                // first.
                int prevIndex = getAdapterPosition() - 1;
                if (stampMode.equalsIgnoreCase("2")) {
                    if (((ActiveStamp) stamps.get(getAdapterPosition())).getType().equalsIgnoreCase("2")) {
                        if (cardType.equalsIgnoreCase("1")
                                || cardType.equalsIgnoreCase("2")
                                || cardType.equalsIgnoreCase("3")) {
                            // The getAdapterPosition() == 0 branch can only match types "1" or "2" here, because
                            // "0" returned earlier.
                            if ((prevIndex >= 0 && ((ActiveStamp) stamps.get(prevIndex)).getChopCount().equalsIgnoreCase("1")) || (getAdapterPosition() == 0 && (cardType.equals("0") || cardType.equals("1") || cardType.equals("2")))) {
                                itemListener.OnItemCLick(getAdapterPosition(), "stamping_unselected");
                            } else {
                                // A milestone that is not next in line opens the global reward
                                // dialog with the stamp's title instead.
                                DialogHelper.showGlobalRewardDialog(context, ((ActiveStamp) stamps.get(getAdapterPosition())).getTitle());
                            }
                        }
                    } else if (cardType.equalsIgnoreCase("1")
                            || cardType.equalsIgnoreCase("2")
                            || cardType.equalsIgnoreCase("3")) {
                        // A regular stamp in mode "2" is reported when the previous chop count is
                        // not "0", or when it is the first cell. Otherwise the tap does nothing.
                        if ((prevIndex >= 0 && !((ActiveStamp) stamps.get(prevIndex)).getChopCount().equalsIgnoreCase("0")) || (getAdapterPosition() == 0 && (cardType.equals("0") || cardType.equals("1") || cardType.equals("2")))) {
                            itemListener.OnItemCLick(getAdapterPosition(), "stamping_unselected");
                        }
                    }
                } else {
                    if (cardType.equalsIgnoreCase("1")
                            || cardType.equalsIgnoreCase("2")
                            || cardType.equalsIgnoreCase("3")) {
                        notifyUnselectedClick(prevIndex);
                    }
                }
            }

        }

        /**
         * Reports the tap when the previous stamp is active or this is the first cell. For
         * example, with stamps [active, inactive], tapping index 1 reports it, and with [inactive,
         * inactive] it does not.
         */
        private void notifyUnselectedClick(int prevIndex) {
            if ((prevIndex >= 0 && ((ActiveStamp) stamps.get(prevIndex)).isActive()) || (getAdapterPosition() == 0
                    && (cardType.equals("0") || cardType.equals("1")
                    || cardType.equals("2")))) {
                itemListener.OnItemCLick(getAdapterPosition(), "stamping_unselected");
            }
        }
    }
}
