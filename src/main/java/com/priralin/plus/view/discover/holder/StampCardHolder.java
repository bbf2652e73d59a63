/*
 * Holds a stamp or deal card in the discover list and turns taps into listener events. For users
 * with no stored access id or token, it opens the login screen instead. Which event a tap sends
 * depends on text already bound into the views: the collect button's label and the stamp label are
 * compared with string resources. The binding code therefore decides the action by what it writes.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.aquisition.activity.LoginActivity;
import com.ntuclink.plus.R;

public class StampCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    public TextView validityText;
    public TextView offerDetailsText;
    public Button collectButton;
    public ItemClickListener listener;
    public ImageView stampImage;
    public TextView distanceText;
    public ImageView cardImage;
    public ImageView brandImage;
    public View blankView;
    public TextView stampText;

    public StampCardHolder(ItemClickListener listener, View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.listener = listener;

        validityText = itemView.findViewById(R.id.tv_promotion_validity);
        validityText.setTypeface(AppUtils.loadTypeface(context, "R3"));

        offerDetailsText = itemView.findViewById(R.id.tv_category_offer_details);
        offerDetailsText.setTypeface(AppUtils.loadTypeface(context, "R3"));

        stampText = itemView.findViewById(R.id.tv_stamp);

        collectButton = itemView.findViewById(R.id.btn_card);
        stampImage = itemView.findViewById(R.id.img_stamp);
        distanceText = itemView.findViewById(R.id.distance);
        // The distance text starts hidden on every card; binding code can show it again.
        distanceText.setVisibility(View.GONE);
        cardImage = itemView.findViewById(R.id.img_cardImage);
        brandImage = itemView.findViewById(R.id.img_offer_brand);
        blankView = itemView.findViewById(R.id.blank_view);


        stampText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        collectButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

        collectButton.setOnClickListener(this);
        itemView.findViewById(R.id.card_view).setOnClickListener(this);

    }

    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_card:
                // The user counts as signed in when either stored preference is non-empty. When
                // both read as empty, the tap opens LoginActivity and sends no event.
                if (!Prefs.getString("pref_access_id", "").isEmpty() || !Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                    // A case-insensitive match of the button text with the collect string sends
                    // stamp_button. Any other label, including an empty one, sends deals_button.
                    if (collectButton.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.collect))) {
                        listener.OnItemCLick(getAdapterPosition(), "stamp_button");
                    } else {
                        listener.OnItemCLick(getAdapterPosition(), "deals_button");
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;

            case R.id.card_view:
                // The card tap sends discover_stamp only when the stamp label equals the stamp
                // string, ignoring case, and discover_deals otherwise. No sign-in check applies to
                // this path.
                if (stampText.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.stamp))) {
                    listener.OnItemCLick(getAdapterPosition(), "discover_stamp");
                } else {
                    listener.OnItemCLick(getAdapterPosition(), "discover_deals");
                }
                break;

        }
    }
}
