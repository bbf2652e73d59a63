/*
 * Connects the Discover home view to TribeServiceApi. Every request is sent with this presenter as
 * its ValueListener, so each answer arrives in onResponse or onError. Those methods branch on the
 * ApiRequest and on the code string of the BaseResponseModel. start sends two requests back to
 * back, and their answers may arrive in either order. A successful collect, save or remove calls
 * start again, so the view redraws from fresh server data instead of patching one card. view is
 * inherited from BasePresenter and is used with no null check, so it must be set before start or
 * performAction.
 */
package com.priralin.plus.mvp.discover.presenter;

import android.app.Activity;
import android.content.Context;

import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.discover.contract.DetailContract;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.DiscoverResponseBaseModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the Discover home screen (DiscoverFragment). start loads the LinkPoints balance
 * strip and the discover feed; performAction collects a stamp card or deal, or saves or removes a
 * promotion, from a card of the feed, and reloads the feed when that succeeds.
 * The list screens use com.priralin.plus.discover.presenter.DiscoverPresenter instead.
 */
public class DiscoverPresenter extends BasePresenter<DetailContract.DetailView> implements ValueListener {

    /**
     * Cast to Activity when the reply code is S001, so it must be an Activity context.
     */
    private final Context context;
    /**
     * Handed to the invalid-link dialog that is shown for stamp code 7021.
     */
    private final TextListener dialogListener;

    public DiscoverPresenter(Context context, TextListener dialogListener) {
        this.context = context;
        this.dialogListener = dialogListener;
    }

    /** Requests the balance and the feed; each answer updates its own part of the screen. */
    public void start() {
        // Both requests share one loading indicator. The first answer hides it in onResponse, even
        // while the other request is still pending.
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.GET_LINK_POINT_BALANCE,
                new JsonFactory(context).buildMetaDataOnlyRequest(), this, null);
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.GET_DISCOVER_DATA,
                new JsonFactory(context).buildDiscoverDataRequest(), this, null);
    }

    /**
     * @param category section of the feed the card is in (not sent)
     * @param position card position in the section (not sent)
     * @param action   "stamp_button", "deals_button", "save_promotion" or "remove_promotion";
     *                 any other action sends nothing
     * @param id       stamp, deal or promotion id
     */
    public void performAction(int category, int position, String action, String id) {
        // action must not be null, because equalsIgnoreCase is called on it.
        if (action.equalsIgnoreCase("stamp_button")) {
            // Stamps and deals use the same id query body. Only the ApiRequest differs, and that
            // is what picks the branch in onResponse.
            send(ApiRequest.COLLECT_STAMP_CARD, new JsonFactory(context).buildIdQueryRequest(id));
        } else if (action.equalsIgnoreCase("deals_button")) {
            send(ApiRequest.COLLECT_DEALS_CARD, new JsonFactory(context).buildIdQueryRequest(id));
        } else if (action.equalsIgnoreCase("save_promotion")) {
            // Save builds its body with buildEndpointRequest and POST, while remove uses
            // buildPromotionDetailRequest and PATCH. Both answers are handled by one branch.
            send(ApiRequest.SAVE_PROMOTIOIN, new JsonFactory(context).buildEndpointRequest(id,
                    AppConstants.HttpMethod.POST.toString(), "savePromotion"));
        } else if (action.equalsIgnoreCase("remove_promotion")) {
            send(ApiRequest.REMOVE_PROMOTIOIN, new JsonFactory(context).buildPromotionDetailRequest(id,
                    AppConstants.HttpMethod.PATCH.toString(), "removePromotion"));
        }
    }

    private void send(ApiRequest request, JSONObject body) {
        // Every action shows the loader. The next onResponse or onError hides it.
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(request, body, this, null);
    }

    @Override
    public void onResponse(ApiRequest request, Object response) {
        // The loader and the request's button state are set before any check, so even a null or
        // ignored reply leaves them this way. Only onError with "400" passes true.
        view.hideLoading();
        view.showButtonState(request, false);
        if (response == null) {
            return;
        }
        // Every reply must be a BaseResponseModel with a non-null code, since it is cast and then
        // compared.
        String code = ((BaseResponseModel) response).getCode();
        // With "N000", nothing is done beyond hiding the loader and setting the button state.
        if (code.equalsIgnoreCase("N000")) {
            return;
        }
        if (code.equalsIgnoreCase("S001")) {
            // With "S001", the session ends and the user goes to login, whichever request was
            // sent.
            AppUtils.navigateToLogin((Activity) context);
            return;
        }
        // An expired token comes back with a new one: keep it and send the request again
        if (code.equalsIgnoreCase("0012") && request == ApiRequest.GET_DISCOVER_DATA) {
            // Only the feed request is sent again on "0012", and each such answer sends it once
            // more. For other requests, "0012" falls through to the switch below.
            Prefs.putString("prefs_user_token_no", ((BaseResponseModel) response).getToken());
            send(request, new JsonFactory(context).buildDiscoverDataRequest());
            return;
        }
        switch (request) {
            case GET_LINK_POINT_BALANCE:
                // The view reads the code itself and hides the expiry lines when it is not "0000"
                view.showDetail(response);
                break;
            case GET_DISCOVER_DATA:
                // Only "0000" carries feed data. getResponse must then be non-null, because its
                // getters are called right away.
                if (code.equalsIgnoreCase("0000")) {
                    DiscoverResponseBaseModel.DiscoverDataModel data =
                            ((DiscoverResponseBaseModel) response).getResponse();
                    // For example, a reply with headers and featured stamps only gives two
                    // sections, so every later section shifts up in the list.
                    view.showSection(buildSections(data), data.getFeaturedEventTitle());
                    // Impressions are sent again for the rows that are now on screen
                    view.onClose();
                } else {
                    // Any other code hides the feed and shows the generic dialog. The balance
                    // answer is handled on its own.
                    view.hideFeed();
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case COLLECT_STAMP_CARD:
                if (code.equalsIgnoreCase("0000")) {
                    // Reloads both the balance and the feed, which shows the loader again.
                    start();
                } else if (code.equalsIgnoreCase("7026")) {
                    DialogHelper.showPincodeDisabledDialog(context);
                } else if (code.equalsIgnoreCase("7028")) {
                    // Codes 7028, 7024 and 7025 show their message inside the detail view in the
                    // error colour, not as a dialog.
                    showError(R.string.stamp_expired, response);
                } else if (code.equalsIgnoreCase("7024")) {
                    showError(R.string.stamp_already_in_reward, response);
                } else if (code.equalsIgnoreCase("7025")) {
                    showError(R.string.stamp_not_in_reward, response);
                } else if (code.equalsIgnoreCase("7021")) {
                    DialogHelper.showInvalidLinkDialog(context, dialogListener);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case COLLECT_DEALS_CARD:
                if (code.equalsIgnoreCase("0000")) {
                    start();
                } else if (code.equalsIgnoreCase("7008")) {
                    // The deal is fully redeemed
                    view.showFullyRedeemedMessage();
                } else if (code.equalsIgnoreCase("7005")) {
                    DialogHelper.showPincodeDisabledDialog(context);
                } else if (code.equalsIgnoreCase("7009")) {
                    // The code itself is passed as the dialog key here, not the generic one.
                    DialogHelper.showErrorDialog(context, "7009");
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case SAVE_PROMOTIOIN:
            case REMOVE_PROMOTIOIN:
                if (code.equalsIgnoreCase("0000")) {
                    // The view confirms the change with a toast; the feed is then reloaded
                    view.showPromotionChanged(0, 0, null);
                    start();
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            // Any other ApiRequest is ignored after the loader and button have been updated.
            default:
                break;
        }
    }

    private void showError(int message, Object response) {
        // Turns the string resource id into text. Every stamp error shown this way uses
        // R.color.error_msg.
        view.showDetailError(context.getResources().getString(message), R.color.error_msg, response);
    }

    /**
     * One list per feed section, in the order the sections are shown; missing or empty sections
     * are left out. The adapter picks each row's layout from the class of the list's items.
     */
    private List<Object> buildSections(DiscoverResponseBaseModel.DiscoverDataModel data) {
        // Sections are added in a fixed order: headers, categories, stamps, deals, promotions,
        // partners, events.
        List<Object> sections = new ArrayList<>();
        addSection(sections, data.getHeaders());
        addSection(sections, data.getCategories());
        addSection(sections, data.getFeaturedStamps());
        addSection(sections, data.getFeaturedDeals());
        addSection(sections, data.getFeaturedPromotions());
        addSection(sections, data.getFeaturedPartners());
        addSection(sections, data.getFeaturedEvents());
        return sections;
    }

    private void addSection(List<Object> sections, List<?> section) {
        // A null section and an empty one are treated alike; neither gets a slot.
        if (section != null && !section.isEmpty()) {
            sections.add(section);
        }
    }

    @Override
    public void onError(ApiRequest request, String message) {
        // The loader is hidden first, whatever the error.
        view.hideLoading();
        // "400" re-enables the request's button; other errors show the generic dialog, and a
        // failed feed also hides the feed and balance strip.
        if (message != null && message.equalsIgnoreCase("400")) {
            view.showButtonState(request, true);
            return;
        }
        if (request == ApiRequest.GET_DISCOVER_DATA) {
            view.hideFeed();
        }
        // Every error that is not "400" reaches this dialog, including those of collect and
        // promotion actions. A null message also counts as not "400".
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }
}
