/*
 * A category offer card in the discover feed. The constructor binds the text, image and layout
 * views, applies the "R3" and "Lato_semi_bold" typefaces, and registers the button and card body
 * with one click handler. That handler maps each one to its own action tag. The validity and
 * no-promotion layouts start hidden, so binding code has to make them visible.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class DiscoverCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public TextView validityText,promotionDateText,detailsText,stampText, distanceText;
	public Button cardButton;
	public ImageView brandImage ,stampImage,cardImage,promotionImage;
	public View blankView;
	public LinearLayout noPromotionLayout;
	public RelativeLayout validityLayout;
	/**
	 * Public and non-final, unlike in the deals card, so outside code can replace the listener
	 * after construction.
	 */
	public ItemClickListener listener;


	public DiscoverCategoryHolder(ItemClickListener listener, View itemView, Context context) {
		super(itemView);
		this.listener = listener;
		promotionImage =  itemView.findViewById(R.id.iv_promotion);
		promotionDateText = itemView.findViewById(R.id.tv_to_date_promotion);
		validityText =itemView.findViewById(R.id.tv_promotion_validity);
		distanceText = itemView.findViewById(R.id.distance);
		noPromotionLayout = itemView.findViewById(R.id.lnr_no_promotion);
		validityLayout = itemView.findViewById(R.id.rel_promotion_validity);
		// Both layouts use GONE rather than INVISIBLE, so they take no space until shown.
		validityLayout.setVisibility(View.GONE);
		noPromotionLayout.setVisibility(View.GONE);
		validityText.setTypeface(AppUtils.loadTypeface(context, "R3"));
		detailsText = itemView.findViewById(R.id.tv_category_offer_details);
		detailsText.setTypeface(AppUtils.loadTypeface(context, "R3"));
		stampText = itemView.findViewById(R.id.tv_stamp);
		cardButton = itemView.findViewById(R.id.btn_card);
		stampImage = itemView.findViewById(R.id.img_stamp);
		cardImage = itemView.findViewById(R.id.img_cardImage);
		brandImage = itemView.findViewById(R.id.img_offer_brand);
		blankView = itemView.findViewById(R.id.blank_view);
		stampText.setTypeface(AppUtils.loadTypeface(context, "R3"));
		cardButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
		cardButton.setOnClickListener(this);
		itemView.findViewById(R.id.card_view).setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		// The button always reports "category_button". The card body reports "discover_category"
		// only when AppUtils.isThrottleElapsed accepts the current time, so repeated fast taps on
		// the card can be held back while button taps are not.
		switch (v.getId()) {
			case R.id.btn_card:
				listener.OnItemCLick(getAdapterPosition(),"category_button");
				break;
			case R.id.card_view:
				if (AppUtils.isThrottleElapsed(System.currentTimeMillis()))
					listener.OnItemCLick(getAdapterPosition(),"discover_category");
				break;
		}
	}
}
