/*
 * Holds the views of a promotion card and reports two kinds of tap to an ItemClickListener, keyed
 * by adapter position: the card button as save_promotion and the card itself as
 * discover_promotion. The constructor looks up the children, applies typefaces and makes this
 * holder their click listener. The public view fields are left for binding code to fill.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class PromotionCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView toDateText;
    public TextView validityText;
    public TextView offerDetailsText;
    public CardView cardView;
    public ItemClickListener listener;
    public TextView distanceText;
    public ImageView cardImage;
    public ImageView brandImage;
    public View blankView;
    public Button button;
    public ImageView promotionImage;
    public RelativeLayout validityLayout;

    /**
     * The from-date text and the button are null-checked, so item layouts without them still
     * construct. The other views that get a typeface or a listener must be present.
     */
    public PromotionCardHolder(ItemClickListener listener, View itemView, Context context) {
        super(itemView);
        this.listener = listener;
        validityText = itemView.findViewById(R.id.tv_promotion_validity_promotion);
        offerDetailsText = itemView.findViewById(R.id.tv_category_offer_details_promotion);
        cardImage = itemView.findViewById(R.id.img_cardImage_promotion);
        brandImage = itemView.findViewById(R.id.img_offer_brand_promotion);
        blankView = itemView.findViewById(R.id.blank_view_promotion);
        // fromDateText is only styled here and is not kept as a field.
        TextView fromDateText = itemView.findViewById(R.id.tv_from_date_promotion);
        toDateText = itemView.findViewById(R.id.tv_to_date_promotion);
        button = itemView.findViewById(R.id.btn_card);
        distanceText = itemView.findViewById(R.id.distance);
        promotionImage = itemView.findViewById(R.id.iv_promotion);
        validityLayout = itemView.findViewById(R.id.rel_promotion_validity);


        validityText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        offerDetailsText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        if (fromDateText != null)
            fromDateText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        toDateText.setTypeface(AppUtils.loadTypeface(context, "R3"));

        if (button != null)
            button.findViewById(R.id.btn_card).setOnClickListener(this);

        cardView = itemView.findViewById(R.id.card_view_promotion);
        cardView.setOnClickListener(this);

    }

    public void onClick(View view) {
        // The position is read at tap time, so it reflects the row's current place in the adapter.
        switch (view.getId()) {

            case R.id.btn_card:
                listener.OnItemCLick(getAdapterPosition(), "save_promotion");
                break;
            case R.id.card_view_promotion:
                listener.OnItemCLick(getAdapterPosition(), "discover_promotion");
                break;
        }
    }
}
