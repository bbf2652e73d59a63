/*
 * Binds the views of one deal card in a RecyclerView and turns taps on its parts into actions. The
 * constructor finds the child views, applies typefaces and registers this holder as the click
 * listener for six of them. onClick then switches on the tapped view's id. At tap time it reads
 * the current DealsData from the shared RewardsAdapter list at getAdapterPosition, and then sends
 * a named event string to the ItemClickListener, copies the promo code, or starts WebViewActivity
 * or UnlockRewardActivity itself. The stamp-button branches that send stampStatus share one
 * debounce timestamp in lastClickTime.
 */
package com.priralin.plus.view.discover.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.responsemodel.DealsResponseModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.discover.activity.UnlockRewardActivity;
import com.priralin.plus.view.discover.activity.WebViewActivity;
import com.priralin.plus.view.discover.adapter.RewardsAdapter;
import com.priralin.plus.widget.SwipeRevealLayout;
import com.ntuclink.plus.R;

public class DealsCardHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {


    /**
     * Used to load typefaces, reach the clipboard service, build InteractionTracker and start
     * activities.
     */
    private Context context;
    /**
     * The view fields are public so binding code outside this class can set their content and
     * visibility; onClick never reads them.
     */
    public final TextView expiryText;
    public final LinearLayout promoContainer;
    public final TextView unlockText;
    public final TextView promoCodeText;
    public final Button stampButton;
    public final ImageView promoCodeImage;
    public View deleteLayout;
    public final TextView descText;
    public final RelativeLayout lockedView;
    /**
     * Source of the row data: each tap re-reads getObjectItems() at the holder's current position
     * instead of caching the item, so the action follows the row if it has moved.
     */
    private RewardsAdapter adapter;
    private ItemClickListener listener;
    public final ImageView lockIcon;
    public ImageView stampLogo;
    public LinearLayout limitsLayout;
    public TextView limitText;
    public SwipeRevealLayout swipeLayout;
    /**
     * Elapsed-realtime millis of the last stamp tap that passed the debounce. Starting at 0 lets
     * the first tap through, and the dealType 0, 4 and 5 branches all share this one value.
     */
    private long lastClickTime = 0;


    public DealsCardHolder2(View itemView, Context context, RewardsAdapter adapter, ItemClickListener listener) {
        super(itemView);
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;
        // Every id that is dereferenced right away, for a typeface or a listener, must exist in
        // the item layout, or construction throws.
        swipeLayout = itemView.findViewById(R.id.swipe_layout);
        expiryText = itemView.findViewById(R.id.expiry_tv);
        expiryText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        descText = itemView.findViewById(R.id.dealsdesc_tv);
        limitsLayout = itemView.findViewById(R.id.deal_limits);
        limitText = itemView.findViewById(R.id.deal_limit_txt);

        unlockText = itemView.findViewById(R.id.tv_unlockRewards);
        unlockText.setTypeface(AppUtils.loadTypeface(context, "R3"));

        // promoLayout, unlockTitle, dealsImage and deleteTitle are locals because they are only
        // touched inside this constructor.
        RelativeLayout promoLayout = itemView.findViewById(R.id.RL_promoCode);
        deleteLayout = itemView.findViewById(R.id.delete_layout);
        descText.setTypeface(AppUtils.loadTypeface(context, "L3"));

        stampButton = itemView.findViewById(R.id.Stamp_btn);
        stampButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

        stampLogo = itemView.findViewById(R.id.img_stamp_logo);
        promoCodeText = itemView.findViewById(R.id.tv_promocode);
        promoContainer = itemView.findViewById(R.id.promo_container);
        TextView unlockTitle = itemView.findViewById(R.id.tv_Unlock);
        lockedView = itemView.findViewById(R.id.Rl_lockedView);
        lockIcon = itemView.findViewById(R.id.ImgLock);
        promoCodeImage = itemView.findViewById(R.id.ImgPromocode);
        RelativeLayout dealsImage = itemView.findViewById(R.id.deals_container);
        TextView deleteTitle = itemView.findViewById(R.id.tv_delete);
        deleteTitle.setTypeface(AppUtils.loadTypeface(context, "R3"));

        unlockTitle.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        // All six registrations point to this holder, so onClick is the single dispatcher for
        // these views.
        unlockTitle.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        promoLayout.setOnClickListener(this);
        stampButton.setOnClickListener(this);
        dealsImage.setOnClickListener(this);
        promoContainer.setOnClickListener(this);

    }

    public void onClick(View view) {

        // Any exception in the lookups below, such as a failed list access or a failed cast to
        // DealsData, is caught and printed, and the tap then has no further effect.
        try {
            switch (view.getId()) {

                case R.id.RL_promoCode:
                    // Status 0, 3, 4 and 5 swallow the tap; any other status, for example 1 or 2,
                    // sends dealsDetails.
                    int status = ((DealsResponseModel.DealsResponse.DealsData) adapter.getObjectItems().get(getAdapterPosition())).getStatus();
                    if (status == 0 || status == 3 || status == 4 || status == 5)
                        return;
                    listener.OnItemCLick(getAdapterPosition(), "dealsDetails");
                    break;
                case R.id.delete_layout:

                    listener.OnItemCLick(getAdapterPosition(), "DealsDeleteLayout");
                    break;


                case R.id.Stamp_btn:
                    // Every action in this case needs status 2. The deal type then chooses between
                    // opening the merchant URL (types 1 and 2) and a debounced stampStatus event
                    // (types 0, 4 and 5); any other combination does nothing.
                    Integer StatusCode = ((DealsResponseModel.DealsResponse.DealsData) adapter.getObjectItems().get(getAdapterPosition())).getStatus();
                    Integer dealType = ((DealsResponseModel.DealsResponse.DealsData) adapter.getObjectItems().get(getAdapterPosition())).getDealType();
                    String url = ((DealsResponseModel.DealsResponse.DealsData) adapter.getObjectItems().get(getAdapterPosition())).getMerchantUrl();
                    if (StatusCode == 2 && dealType == 1) {
                        // Logs the visit-site interaction before launching, with the deal id
                        // turned into a string by concatenation.
                        new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "my_rewards", "clicked_visit_site", ((DealsResponseModel.DealsResponse.DealsData) adapter.getObjectItems().get(getAdapterPosition())).getId() + "", "deal", "my_rewards", "deals", "Visit Deal Site");
                        // WebViewActivity receives the merchant URL under web_link_url, plus a
                        // fixed source tag.
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("web_link_url", url);
                        intent.putExtra("source", "my_rewards_deal");
                        context.startActivity(intent);

                    } else if (StatusCode == 2 && dealType == 0) {
                        //StatusCode 2 dealtype 0
                        // ignore repeated taps within one second
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        if (view.getId() == R.id.Stamp_btn) {
                            listener.OnItemCLick(getAdapterPosition(), "stampStatus");
                        }

                    } else if (StatusCode == 2 && dealType == 2) {
                        //StatusCode 2 dealtype 2
                        new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "my_rewards", "clicked_visit_site", ((DealsResponseModel.DealsResponse.DealsData) adapter.getObjectItems().get(getAdapterPosition())).getId() + "", "deal", "my_rewards", "deals", "Visit Deal Site");
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("web_link_url", url);
                        intent.putExtra("source", "my_rewards_deal");
                        context.startActivity(intent);
                    } else if (StatusCode == 2 && dealType == 4) {
                        //StatusCode 2 dealtype 4
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        if (view.getId() == R.id.Stamp_btn) {
                            listener.OnItemCLick(getAdapterPosition(), "stampStatus");
                        }

                    } else if (StatusCode == 2 && dealType == 5) {
                        // dealType 5 shares the debounce and the stampStatus event with types 0
                        // and 4.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        if (view.getId() == R.id.Stamp_btn) {
                            listener.OnItemCLick(getAdapterPosition(), "stampStatus");
                        }
                    }


                    break;
                case R.id.promo_container:
                    // The code is copied to the system clipboard first, so the listener's
                    // imgPromocode call runs after the copy is made.
                    String promocode = ((DealsResponseModel.DealsResponse.DealsData) adapter.getObjectItems().get(getAdapterPosition())).getPromoCode();

                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is the fixed text label; only the plain-text content carries
                    // the code.
                    ClipData clip = ClipData.newPlainText("label", promocode);
                    clipboard.setPrimaryClip(clip);

                    listener.OnItemCLick(getAdapterPosition(), "imgPromocode");

                    break;
                case R.id.tv_Unlock:

                    String event = ((DealsResponseModel.DealsResponse.DealsData) adapter.getObjectItems().get(getAdapterPosition())).getEventName();
                    // A null event name, or one that matches none of the three cases, leaves the
                    // tap without effect.
                    if (event != null)
                        switch (event) {


                            case "DEAL_DOB": {
                                // Sets a column count of 2 in the shared AppState before starting
                                // UnlockRewardActivity. That activity gets the deal id as the
                                // string extra CLICK_ID.
                                AppState.getInstance().setColumnCount(2);
                                Intent intent = new Intent(context, UnlockRewardActivity.class);
                                intent.putExtra("CLICK_ID", ((DealsResponseModel.DealsResponse.DealsData) adapter.getObjectItems().get(getAdapterPosition())).getId() + "");
                                context.startActivity(intent);
                            }

                            break;


                            case "DEAL_EMAIL": {
                                // The deal id travels through AppState's search text as a string,
                                // because the listener call that follows carries only the
                                // position.
                                AppState.getInstance().setSearchText(((DealsResponseModel.DealsResponse.DealsData) adapter.getObjectItems().get(getAdapterPosition())).getId() + "");
                                listener.OnItemCLick(getAdapterPosition(), "fetch_user_data");
                                break;

                            }

                            case "DEAL_FIRST_STAMP": {
                                // Forwards the event name unchanged as the listener action.
                                listener.OnItemCLick(getAdapterPosition(), "DEAL_FIRST_STAMP");
                                break;
                            }
                        }

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
