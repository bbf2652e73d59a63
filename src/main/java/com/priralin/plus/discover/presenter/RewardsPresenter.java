/*
 * Drives the rewards screen: it loads stamp cards, deals, promotions and user data, and deletes or
 * claims items, through TribeServiceApi, and turns each reply into view calls and dialogs. Every
 * request passes this presenter as its ValueListener, so replies come back to onResponse or
 * onError tagged with the same ApiRequest. onResponse branches on that tag and then on the reply's
 * code string, building grouped lists, retrying with a refreshed token, or posting a delayed
 * dialog. The delayed dialogs all dismiss the shared static progressDialog first and read
 * rewardName. The Context must be an Activity, and for the congratulations dialog a HeroActivity.
 */
package com.priralin.plus.discover.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.discover.contract.RewardContract;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.corehygience.responsemodel.UserDataModel;
import com.priralin.plus.model.corehygience.responsemodel.UserDataResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.DealsResponseModel;
import com.priralin.plus.model.discover.responsemodel.PromotionInRewardResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampCardDetailsResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampHeader;
import com.priralin.plus.model.discover.responsemodel.StampResponseModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.priralin.plus.view.discover.HeroActivity;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as both the presenter for RewardContract.RewardView and the callback for its own network
 * requests, so one instance handles the request and its reply.
 */
public class RewardsPresenter extends BasePresenter<RewardContract.RewardView> implements ValueListener {
    public static final String TAG = RewardsPresenter.class.getSimpleName();

    /**
     * Read by the 4001 branches, and by the 7026 branch for deals, to show the server message
     * beside the code inputs; the four inputs are cleared together in those same branches.
     */
    private TextView errorText;
    private EditText input1, input2, input3, input4;
    /**
     * Static, so one dialog reference is shared by every instance; each delayed dialog helper
     * dismisses it, when showing, before opening its own dialog.
     */
    private static Dialog progressDialog;
    private int state = 0;
    private Context context;
    private Dialog dialog;
    public WebView webView;
    private TextListener listener;
    /**
     * Appended to the success message and required by the reward-page helpers; when null, success
     * text falls back to the "today" string and the reward-page helpers show nothing.
     */
    private String rewardName;
    public ImageView imageLeft;
    public ImageView imageRight;

    /**
     * The context is later cast to Activity for login navigation and to HeroActivity for the
     * congratulations dialog, and listener is handed to the invalid-link dialog.
     */
    public RewardsPresenter(Context context, TextListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Loading is shown before sending; it is hidden again in onResponse or onError under
     * STAMP_MODEL. The body is the same geo user track request that loadDeals sends.
     */
    public void loadStampCards() {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.STAMP_MODEL, new JsonFactory(context).buildGeoUserTrackRequest(), this, null);
    }


    /**
     * Runs each reply through one outer try, so an exception in any branch, such as a
     * ClassCastException from a reply of another model type, is printed and swallowed. Each case
     * calls hideLoading first, so the spinner is already gone when a later step throws.
     */
    @Override
    public void onResponse(AppConstants.ApiRequest requestType, Object response) {
        try {
            // Every reply first sets the button state for this request to false; onError sets it
            // to true on a "400" error string.
            view.showButtonState(requestType, false);


            // A reply whose code is "N000" skips the switch and only hides loading; a null reply
            // does enter the switch, and each case decides what null means for it.
            if (response == null || !((BaseResponseModel) response).getCode().equalsIgnoreCase("N000")) {
                switch (requestType) {
                    case DELETE_STAMP_DATA:
                        view.hideLoading();
                        if (response != null) {
                            // The null check guards the second getCode call; any code other than
                            // "0000", including null, shows the generic error dialog.
                            if (((BaseResponseModel) response).getCode() != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {

                                view.hideRewards();
                                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction",
                                        null, "my_rewards", "clicked_delete_button", String.valueOf(AppState.getInstance().getSearchText())
                                        , "stamp card", "my_rewards", "stamp_cards", "Delete Stamp Card");
                            } else {
                                DialogHelper.showErrorDialog(context, "something_went_wrong");
                            }
                        }
                        break;
                    case STAMP_MODEL:
                        view.hideLoading();
                        // The raw List collects models and StampHeader markers in display order:
                        // all active, then a "Used" header only when used is non-empty, the used
                        // items, then an "Expired" header only when expired is non-empty, the
                        // expired items.
                        List stampModels = new ArrayList<>();
                        if (response != null) {
                            // S001 and F001 both send the user to login and return before
                            // showRewards, so the list view is left as it was.
                            if (((StampResponseModel) response).getCode().equalsIgnoreCase("S001")) {
                                AppUtils.navigateToLogin((Activity) context);
                                return;
                            } else if (((StampResponseModel) response).getCode().equalsIgnoreCase("F001")) {
                                AppUtils.navigateToLogin((Activity) context);
                                return;
                            } else if (((StampResponseModel) response).getCode().equalsIgnoreCase("0000")) {

                                if (((StampResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                                    // Example: 2 active, 1 used and 0 expired give [active1,
                                    // active2, Used header, used1], four entries, with no Expired
                                    // header.
                                    stampModels.addAll(((StampResponseModel) response).getResponse().getActive());
                                    if (((StampResponseModel) response).getResponse().getUsed().size() > 0)
                                        stampModels.add(new StampHeader("Used"));

                                    stampModels.addAll(((StampResponseModel) response).getResponse().getUsed());
                                    if (((StampResponseModel) response).getResponse().getExpired().size() > 0)
                                        stampModels.add(new StampHeader("Expired"));

                                    stampModels.addAll(((StampResponseModel) response).getResponse().getExpired());
                                    view.showStamp(((StampResponseModel) response).getResponse());
                                }
                            } else if (((StampResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                                // The "0012" reply carries a token; saveTokenAndRetry stores it
                                // and resends the same request with the same kind of body, and the
                                // return skips showRewards so only the retried reply fills the
                                // list.
                                saveTokenAndRetry(AppConstants.ApiRequest.STAMP_MODEL, new JsonFactory(context).buildGeoUserTrackRequest(),
                                        ((StampResponseModel) response).getToken());

                                return;
                            }
                        }
                        // Reached for a null reply, for success, and for any unhandled code; the
                        // last two cases other than success pass an empty list.
                        view.showRewards(stampModels);
                        break;

                    case DEAL_MODEL:
                        view.hideLoading();
                        List dealModels = new ArrayList<>();
                        if (response != null) {
                            if (((DealsResponseModel) response).getCode().equalsIgnoreCase("S001")) {
                                AppUtils.navigateToLogin((Activity) context);
                                return;
                            } else if (((DealsResponseModel) response).getCode().equalsIgnoreCase("F001")) {
                                AppUtils.navigateToLogin((Activity) context);
                                return;
                            } else if (((DealsResponseModel) response).getResponse() != null
                                    && ((DealsResponseModel) response).getCode().equalsIgnoreCase("0000")) {


                                // Deals add a Locked group between active and used. Example: 1
                                // active, 2 locked, 0 used and 1 expired give [active1, Locked
                                // header, locked1, locked2, Expired header, expired1], six
                                // entries.
                                dealModels.addAll(((DealsResponseModel) response).getResponse().getActive());

                                if (((DealsResponseModel) response).getResponse().getLocked().size() > 0)
                                    dealModels.add(new StampHeader("Locked"));

                                dealModels.addAll(((DealsResponseModel) response).getResponse().getLocked());


                                if (((DealsResponseModel) response).getResponse().getUsed().size() > 0)
                                    dealModels.add(new StampHeader("Used"));

                                dealModels.addAll(((DealsResponseModel) response).getResponse().getUsed());


                                if (((DealsResponseModel) response).getResponse().getExpired().size() > 0)
                                    dealModels.add(new StampHeader("Expired"));

                                dealModels.addAll(((DealsResponseModel) response).getResponse().getExpired());
                                view.showDeal(((DealsResponseModel) response).getResponse());


                            } else if (((DealsResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                                saveTokenAndRetry(AppConstants.ApiRequest.DEAL_MODEL, new JsonFactory(context).buildGeoUserTrackRequest(),
                                        ((DealsResponseModel) response).getToken());
                                return;
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7008")) {
                                String successMessage = context.getResources().getString(R.string.deal_redemption_limit_exhausted);
                                showColoredError(successMessage, R.color.error_msg);
                                return;
                            }
                        }
                        view.showRewards(dealModels);
                        break;

                    case PROMOTION_IN_REWARDS:
                        view.hideLoading();
                        List promotionModels = new ArrayList<>();
                        if (response != null) {
                            if (((PromotionInRewardResponseModel) response).getCode().equalsIgnoreCase("S001")) {
                                AppUtils.navigateToLogin((Activity) context);
                                return;
                            } else if (((PromotionInRewardResponseModel) response).getCode().equalsIgnoreCase("F001")) {
                                AppUtils.navigateToLogin((Activity) context);
                                return;
                            } else if (((PromotionInRewardResponseModel) response).getResponse() != null
                                    && ((PromotionInRewardResponseModel) response).getCode().equalsIgnoreCase("0000")) {

                                // Promotions have only an active and an expired group, so at most
                                // one header is added.
                                promotionModels.addAll(((PromotionInRewardResponseModel) response).getResponse().getActive());

                                if (((PromotionInRewardResponseModel) response).getResponse().getExpired().size() > 0)
                                    promotionModels.add(new StampHeader("Expired"));

                                promotionModels.addAll(((PromotionInRewardResponseModel) response).getResponse().getExpired());
                                view.showPromotion(((PromotionInRewardResponseModel) response).getResponse());
                            } else if (((PromotionInRewardResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                                // Retries with buildRewardsRequest, the same body loadPromotions
                                // sends, not the geo request used for stamps and deals.
                                saveTokenAndRetry(AppConstants.ApiRequest.PROMOTION_IN_REWARDS, new JsonFactory(context).buildRewardsRequest(),
                                        ((PromotionInRewardResponseModel) response).getToken());
                                return;
                            }
                        }
                        view.showRewards(promotionModels);
                        break;

                    // Nothing is shown for a null response beyond hiding loading. "4001" writes
                    // the server message into errorText, which must already be set, otherwise a
                    // NullPointerException is thrown and caught. Dialog outcomes are posted after
                    // the keyboard toggle, delayed by AppConstants.DIALOG_DELAY milliseconds.
                    case CLAIM_STAMP_CARD:
                        view.hideLoading();
                        if (response != null) {
                            // Success posts the claim message dialog and hides the rewards view
                            // straight away; the dialog itself appears only after the delay inside
                            // showMessageDialog.
                            if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                                showMessageDialog(context.getResources().getString(R.string.claim_rewards));
                                view.hideRewards();
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("4001")) {
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(((BaseResponseModel) response).getMessage());
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7021")) {
                                ValidationUtils.toggleKeyboard(context);
                                new Handler().postDelayed(this::showClaimSlowError, AppConstants.DIALOG_DELAY);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7032")) {
                                ValidationUtils.toggleKeyboard(context);
                                new Handler().postDelayed(this::showClaimRewardPage, AppConstants.DIALOG_DELAY);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7028")) {
                                // 7028, 7024 and 7025 go through showColoredError, which reports
                                // through the NotifyModel listener instead of a dialog.
                                String successMessage = context.getResources().getString(R.string.stamp_expired);
                                showColoredError(successMessage, R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                                String successMessage = context.getResources().getString(R.string.stamp_already_in_reward);
                                showColoredError(successMessage, R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                                String successMessage = context.getResources().getString(R.string.stamp_not_in_reward);
                                showColoredError(successMessage, R.color.error_msg);
                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                                ValidationUtils.toggleKeyboard(context);
                                new Handler().postDelayed(this::showClaimRetryDialog, AppConstants.DIALOG_DELAY);
                            } else {
                                ValidationUtils.toggleKeyboard(context);
                                new Handler().postDelayed(this::showClaimGenericError, AppConstants.DIALOG_DELAY);
                            }
                        }
                        break;

                    case COLLECT_STAMP:
                        view.hideLoading();
                        // The reply is cast before the instanceof check, so the null check on
                        // getCode runs on the cast value.
                        if (response != null && ((StampCardDetailsResponseModel) response).getCode() != null) {
                            if (response instanceof StampCardDetailsResponseModel) {
                                if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                                    String successMessage;

                                    // Example: with rewardName "Free Coffee" the message is the
                                    // congratulations text, a space, then "Free Coffee."; with
                                    // null it is the congratulations text, a space, then the
                                    // "today" string.
                                    if (rewardName != null) {
                                        successMessage = context.getResources().getString(R.string.congratulations_msg_stamp)
                                                + " " + rewardName + ".";
                                    } else {
                                        successMessage = context.getResources().getString(R.string.congratulations_msg_stamp) + " "
                                                + context.getResources().getString(R.string.today);
                                    }
                                    // The congratulations dialog is posted with a delay, so
                                    // hideRewards on the next line runs before it appears.
                                    showMessageDialog(successMessage);
                                    view.hideRewards();
                                } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("4001")) {

                                    // Shows the server message, then empties all four inputs with
                                    // input1 last and focuses it, so input1 ends up focused and
                                    // empty when the handling is done.
                                    errorText.setVisibility(View.VISIBLE);
                                    input1.requestFocus();

                                    String errorMessage = ((StampCardDetailsResponseModel) response).getMessage();
                                    errorText.setText(errorMessage);
                                    input2.setText("");
                                    input3.setText("");
                                    input4.setText("");
                                    input1.setText("");
                                    input1.requestFocus();


                                } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7021")) {
                                    // For collecting stamps, 7021 opens the slow-error dialog,
                                    // 7032 the reward page, 7026 the pincode-disabled dialog and
                                    // unknown codes the generic error.
                                    ValidationUtils.toggleKeyboard(context);
                                    new Handler().postDelayed(this::showCollectSlowError, AppConstants.DIALOG_DELAY);
                                } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7032")) {
                                    ValidationUtils.toggleKeyboard(context);
                                    new Handler().postDelayed(this::showCollectRewardPage, AppConstants.DIALOG_DELAY);
                                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7028")) {
                                    String successMessage = context.getResources().getString(R.string.stamp_expired);
                                    showColoredError(successMessage, R.color.error_msg);
                                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                                    String successMessage = context.getResources().getString(R.string.stamp_already_in_reward);
                                    showColoredError(successMessage, R.color.error_msg);
                                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                                    String successMessage = context.getResources().getString(R.string.stamp_not_in_reward);
                                    showColoredError(successMessage, R.color.error_msg);
                                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                                    ValidationUtils.toggleKeyboard(context);
                                    new Handler().postDelayed(this::showCollectRetryDialog, AppConstants.DIALOG_DELAY);
                                } else {
                                    ValidationUtils.toggleKeyboard(context);
                                    new Handler().postDelayed(this::showCollectGenericError, AppConstants.DIALOG_DELAY);
                                }
                            } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                                return;

                            } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7008")) {
                                String successMessage = context.getResources().getString(R.string.deal_redemption_limit_exhausted);
                                showColoredError(successMessage, R.color.error_msg);

                            }
                        }
                        break;

                    case COLLECT_DEALS:
                        view.hideLoading();

                        if (response != null) {
                            if (((StampCardDetailsResponseModel) response).getCode() != null) {
                                if (response instanceof StampCardDetailsResponseModel) {
                                    // The deals success message uses the claim_reward_deals text
                                    // and the same rewardName or "today" suffix rule as stamps.
                                    if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("0000")) {

                                        String successMessage;
                                        if (rewardName != null) {
                                            successMessage = context.getResources().getString(R.string.claim_reward_deals)
                                                    + " " + rewardName + ".";
                                        } else {
                                            successMessage = context.getResources().getString(R.string.claim_reward_deals) + " "
                                                    + context.getResources().getString(R.string.today);
                                        }

                                        // Here hideRewards runs before showMessageDialog, the
                                        // opposite order to stamps, but since the dialog is
                                        // delayed the view is hidden first in both cases.
                                        view.hideRewards();
                                        showMessageDialog(successMessage);
                                    } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("4001")) {

                                        errorText.setVisibility(View.VISIBLE);

                                        String errorMessage = ((StampCardDetailsResponseModel) response).getMessage();
                                        errorText.setText(errorMessage);
                                        input2.setText("");
                                        input3.setText("");
                                        input4.setText("");
                                        input1.setText("");
                                        input1.requestFocus();


                                    } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                                        // For deals, 7026 is handled like 4001: the server message
                                        // is shown inline and the four inputs are cleared, with
                                        // focus ending on input1.
                                        errorText.setVisibility(View.VISIBLE);
                                        String errorMessage = ((StampCardDetailsResponseModel) response).getMessage();
                                        errorText.setText(errorMessage);
                                        input2.setText("");
                                        input3.setText("");
                                        input4.setText("");
                                        input1.setText("");
                                        input1.requestFocus();
                                    } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7032")) {

                                        ValidationUtils.toggleKeyboard(context);
                                        new Handler().postDelayed(this::showDealsRewardPage, AppConstants.DIALOG_DELAY);

                                    } else if (((StampCardDetailsResponseModel) response).getCode().equalsIgnoreCase("7021")) {
                                        // For deals, 7021 maps to the generic error dialog, and
                                        // unknown codes map to the slow-error helper, which shows
                                        // the same error dialog.
                                        ValidationUtils.toggleKeyboard(context);
                                        new Handler().postDelayed(this::showDealsGenericError, AppConstants.DIALOG_DELAY);
                                    } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7028")) {
                                        String successMessage = context.getResources().getString(R.string.stamp_expired);
                                        showColoredError(successMessage, R.color.error_msg);
                                    } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                                        String successMessage = context.getResources().getString(R.string.stamp_already_in_reward);
                                        showColoredError(successMessage, R.color.error_msg);
                                    } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                                        String successMessage = context.getResources().getString(R.string.stamp_not_in_reward);
                                        showColoredError(successMessage, R.color.error_msg);
                                    } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7005")) {
                                        // 7005 opens the pincode-disabled dialog for deals, the
                                        // role 7026 plays for stamps and claims.
                                        ValidationUtils.toggleKeyboard(context);
                                        new Handler().postDelayed(this::showDealsRetryDialog, AppConstants.DIALOG_DELAY);
                                    } else {
                                        ValidationUtils.toggleKeyboard(context);
                                        new Handler().postDelayed(this::showDealsSlowError, AppConstants.DIALOG_DELAY);
                                    }
                                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7008")) {
                                    String successMessage = context.getResources().getString(R.string.deal_redemption_limit_exhausted);
                                    showColoredError(successMessage, R.color.error_msg);
                                }
                            }
                        }

                        break;

                    case DELETE_DEAL_DATA:
                        view.hideLoading();
                        // Returns after hiding loading, so a null delete reply shows nothing more.
                        if (response == null) return;
                        if (((BaseResponseModel) response).getCode() != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            view.hideRewards();
                            // String.valueOf turns a null search text into the string "null", so
                            // the tracking call always gets a non-null value.
                            new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction",
                                    null, "my_rewards", "clicked_delete_button", String.valueOf(AppState.getInstance().getSearchText())
                                    , "deal", "my_rewards", "deals", "Delete Deal");
                        } else if (((BaseResponseModel) response).getCode() != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("7001")) {
                            // 7001 and any other unhandled code show the same generic error
                            // dialog.
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        } else if (((BaseResponseModel) response).getCode() != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("7003")) {
                            // 7003 shows the invalid-link dialog with the TextListener given to
                            // the constructor.
                            DialogHelper.showInvalidLinkDialog(context, listener);
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                        break;

                    case REMOVE_PROMOTIOIN:
                        view.hideLoading();
                        if (response == null) return;

                        // Follows the same code mapping as DELETE_DEAL_DATA, with only the tracked
                        // labels differing.
                        if (((BaseResponseModel) response).getCode() != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            view.hideRewards();
                            new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction",
                                    null, "my_rewards", "clicked_delete_button", String.valueOf(AppState.getInstance().getSearchText())
                                    , "promotion", "my_rewards", "promotion", "Delete promotion");
                        } else if (((BaseResponseModel) response).getCode() != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("7001")) {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        } else if (((BaseResponseModel) response).getCode() != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("7003")) {
                            DialogHelper.showInvalidLinkDialog(context, listener);
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                        break;


                    case FETCH_USER_DATA_FOR_AID:
                        view.hideLoading();

                        // Any reply of another model type is dropped after loading is hidden.
                        if (response == null || !(response instanceof UserDataResponseModel)) return;

                        // On success the email from the reply is stored in AppState along with the
                        // other AppState values set here, before ChatBotActivity starts with
                        // USER_TYPE set to "existing".
                        if (((UserDataResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                            UserDataModel userModel = ((UserDataResponseModel) response).getResponse();
                            AppState.getInstance().setEmail(userModel.getEmail());
                            AppState.getInstance().setColumnCount(4);
                            AppState.getInstance().setFcmToken("deal");
                            Intent intent = new Intent(context, ChatBotActivity.class);
                            intent.putExtra("USER_TYPE", "existing");
                            context.startActivity(intent);
                        } else if (((UserDataResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                            // The retry resends the basic user request that loadUserData sends;
                            // other codes do nothing more than hide loading.
                            saveTokenAndRetry(AppConstants.ApiRequest.FETCH_USER_DATA_FOR_AID, new JsonFactory(context).buildUserBasicRequest(),
                                    ((UserDataResponseModel) response).getToken());
                        }
                        break;

                    default:
                        // Replies to SAVE_PROMOTIOIN and any other request without its own case
                        // land here and only hide loading.
                        view.hideLoading();
                        break;

                }
            } else {
                // Reached only when the code is "N000".
                view.hideLoading();
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown, so the caller never sees a failure from
            // this method.
            e.printStackTrace();
        }

    }


    /**
     * Hides loading for every request, then either marks the request's button state true, when the
     * error string is "400", or shows the generic error dialog; the listed cases and the default
     * take the same two paths.
     */
    @Override
    public void onError(AppConstants.ApiRequest requestType, String response) {
        view.hideLoading();
        switch (requestType) {
            case COLLECT_STAMP:
            case COLLECT_DEALS:
            case STAMP_MODEL:
            case CLAIM_STAMP_CARD:
            case DEAL_MODEL:
            case DELETE_DEAL_DATA:
            case FETCH_USER_DATA_FOR_AID:
            case DELETE_STAMP_DATA:
                // The comparison ignores case, and a null error string falls to the dialog branch.
                if (response != null && response.equalsIgnoreCase("400")) {
                    view.showButtonState(requestType, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;

            default:
                // Requests not listed above, such as PROMOTION_IN_REWARDS and the promotion save
                // or remove requests, get the same handling.
                if (response != null && response.equalsIgnoreCase("400")) {
                    view.showButtonState(requestType, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }

        }
    }

    /**
     * Loading is shown again because the request that produced the "0012" reply has already hidden
     * it.
     */
    private void saveTokenAndRetry(AppConstants.ApiRequest requestName, JSONObject data, String token) {

        view.showLoading();

        // The token is written to prefs before the resend, so it is already stored when the new
        // request is built and sent.
        Prefs.putString("prefs_user_token_no", token);
        // This presenter is again the listener, so the retried reply comes back to onResponse
        // under the same request type and can trigger another retry if it is "0012" again.
        TribeServiceApi.getInstance(context).sendRequest(requestName, data, this, null);
    }

    /**
     * Hides the keyboard, then posts the congratulations dialog after
     * AppConstants.DIALOG_DELAY milliseconds. The context is cast to HeroActivity, so it is
     * only valid when this presenter belongs to that activity.
     */
    public void showMessageDialog(final String message) {
        // Uses InputMethodManager directly, where the other delayed paths go through
        // ValidationUtils.toggleKeyboard.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

        // new Handler() binds to the calling thread's Looper, so this method, like every delayed
        // path here, must be called on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The progress dialog is dismissed inside the delayed task, so it stays visible
                // for the whole delay.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                DialogHelper.showCongratulationsDialog(context, message, "", (HeroActivity) context);
            }
        }, AppConstants.DIALOG_DELAY);
    }

    /**
     * The message and a color resource id are captured by the lambda and used when it runs after
     * the delay.
     */
    public void showColoredError(final String message, final int color) {
        ValidationUtils.toggleKeyboard(context);
        new Handler().postDelayed(() -> showErrorAndDismiss(message, color), AppConstants.DIALOG_DELAY);
    }

    /**
     * Static because it touches only the static progressDialog and the NotifyModel singleton, not
     * any instance state.
     */
    private static void showErrorAndDismiss(final String message, final int color) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Hands the text and color to whatever listener NotifyModel holds, with null for the third
        // argument, so where and how the message appears is decided by that listener.
        NotifyModel.getInstance().getListener().onEvent(message, color, null);
    }


    /**
     * Posted for a claim code that matches no other branch; every helper from here down follows
     * the same pattern of dismissing progressDialog and then showing one dialog or view state.
     */
    private void showClaimGenericError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }

    /**
     * Posted for a claim reply of 7026.
     */
    private void showClaimRetryDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        DialogHelper.showPincodeDisabledDialog(context);
    }

    /**
     * Posted for a claim reply of 7032; when rewardName is null it only dismisses the progress
     * dialog.
     */
    private void showClaimRewardPage() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (rewardName != null)
            view.showRewardError(rewardName);
    }


    /**
     * Posted for a claim reply of 7021; it shows the same dialog as showClaimGenericError.
     */
    private void showClaimSlowError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }


    /**
     * Posted for a deals reply of 7021.
     */
    private void showDealsGenericError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }

    /**
     * Posted for a deals reply of 7005.
     */
    private void showDealsRetryDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        DialogHelper.showPincodeDisabledDialog(context);
    }

    /**
     * Posted for a deals code that matches no other branch; it shows the generic error dialog.
     */
    private void showDealsSlowError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }

    /**
     * Posted for a deals reply of 7032; it does nothing visible beyond the dismiss when rewardName
     * is null.
     */
    private void showDealsRewardPage() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (rewardName != null)
            view.showRewardError(rewardName);
    }


    /**
     * Posted for a collect-stamp code that matches no other branch.
     */
    private void showCollectGenericError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }

    /**
     * Posted for a collect-stamp reply of 7026.
     */
    private void showCollectRetryDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        DialogHelper.showPincodeDisabledDialog(context);
    }

    /**
     * Posted for a collect-stamp reply of 7032; rewardName must be set for the view to show
     * anything.
     */
    private void showCollectRewardPage() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (rewardName != null)
            view.showRewardError(rewardName);
    }


    /**
     * Posted for a collect-stamp reply of 7021; it shows the generic error dialog.
     */
    private void showCollectSlowError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }


    /**
     * The type string, compared ignoring case, picks both the request and the body: "stampdata"
     * and "dealdata" send refID with status, "remove_promotion" sends a PATCH detail request and
     * "save_promotion" a POST endpoint request, and neither promotion body uses status. type must
     * not be null, since equalsIgnoreCase is called on it.
     */
    public void deleteItem(String refID, int status, String type) {
        view.showLoading();

        // Each reply lands in onResponse under the matching request type; SAVE_PROMOTIOIN has no
        // case there, so its reply only hides loading.
        if (type.equalsIgnoreCase("stampdata"))
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.DELETE_STAMP_DATA,
                    new JsonFactory(context).buildStatusBodyRequest(refID, status), this, null);
        else if (type.equalsIgnoreCase("dealdata"))
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.DELETE_DEAL_DATA,
                    new JsonFactory(context).buildStatusBodyRequest(refID, status), this, null);
        else if (type.equalsIgnoreCase("remove_promotion"))
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REMOVE_PROMOTIOIN,
                    new JsonFactory(context).buildPromotionDetailRequest(refID, AppConstants.HttpMethod.PATCH.toString(), "removePromotion"), this, null);
        else if (type.equalsIgnoreCase("save_promotion"))
            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.SAVE_PROMOTIOIN,
                    new JsonFactory(context).buildEndpointRequest(refID, AppConstants.HttpMethod.POST.toString(), "savePromotion"), this, null);

    }


    /**
     * Sends the same geo user track body as loadStampCards under DEAL_MODEL, so the reply is
     * grouped into the active, locked, used and expired sections.
     */
    public void loadDeals() {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.DEAL_MODEL, new JsonFactory(context).buildGeoUserTrackRequest(), this, null);
    }

    /**
     * The reply is handled under PROMOTION_IN_REWARDS, which groups active and expired promotions.
     */
    public void loadPromotions() {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.PROMOTION_IN_REWARDS, new JsonFactory(context).buildRewardsRequest(), this, null);
    }


    /**
     * On a "0000" reply, onResponse stores user details in AppState and opens ChatBotActivity.
     */
    public void loadUserData() {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.FETCH_USER_DATA_FOR_AID, new JsonFactory(context).buildUserBasicRequest(), this, null);
    }


    /**
     * Acts only on the dialog field and leaves the static progressDialog alone; it is a no-op when
     * the dialog is null or already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

}
