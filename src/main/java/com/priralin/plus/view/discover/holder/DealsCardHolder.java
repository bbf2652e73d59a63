/*
 * A deals card in the discover feed. The card has two tap targets, its button and the card body,
 * and both go through one onClick. That method tells them apart by view id and sends the listener
 * a different action tag for each. The stamp icon is fixed to the grey deals drawable when the
 * holder is built, and binding code fills the public views.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class DealsCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public final TextView validityText;
	public final TextView detailsText;
	public final TextView stampText;
	public final Button cardButton;
	public final ImageView brandImage;
	public final ImageView cardImage;
	public final View blankView;
	/**
	 * Private, so binding code cannot swap the icon set below.
	 */
	private final ImageView stampImage;
	public final TextView distanceText;
	private final ItemClickListener listener;

	public DealsCardHolder(ItemClickListener listener, View itemView, Context context) {
		super(itemView);
		this.listener = listener;
		validityText = itemView.findViewById(R.id.tv_promotion_validity);
		validityText.setTypeface(AppUtils.loadTypeface(context, "R3"));
		detailsText = itemView.findViewById(R.id.tv_category_offer_details);
		detailsText.setTypeface(AppUtils.loadTypeface(context, "R3"));
		stampText = itemView.findViewById(R.id.tv_stamp);
		cardButton = itemView.findViewById(R.id.btn_card);
		cardImage = itemView.findViewById(R.id.img_cardImage);
		brandImage = itemView.findViewById(R.id.img_offer_brand);
		blankView = itemView.findViewById(R.id.blank_view);
		stampImage = itemView.findViewById(R.id.img_stamp);
		stampImage.setImageResource(R.drawable.ic_deals_grey);
		distanceText = itemView.findViewById(R.id.distance);
		stampText.setTypeface(AppUtils.loadTypeface(context, "R3"));

		cardButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
		cardButton.setOnClickListener(this);
		itemView.findViewById(R.id.card_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Button taps always report "deals_button". Card taps report "discover_deals" only when
		// AppUtils.isThrottleElapsed accepts the current time. Any other view id falls through
		// with no effect.
		switch (v.getId()) {
			case R.id.btn_card:
				listener.OnItemCLick(getAdapterPosition(),"deals_button");
				break;
			case R.id.card_view:
				if (AppUtils.isThrottleElapsed(System.currentTimeMillis()))
					listener.OnItemCLick(getAdapterPosition(),"discover_deals");
				break;
		}
	}
}
