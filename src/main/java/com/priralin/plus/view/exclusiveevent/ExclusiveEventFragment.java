/*
 * Shows the detail screen for one exclusive event, identified by the "eventId" argument.
 * onCreateView reads the id, and bindViews looks up the views and asks StampCardPresenter to fetch
 * the event. The presenter answers through onExclusiveEventsLoaded, which fills in the title,
 * images, calendar dates, sections and the perks grid. Perk taps come in through OnItemCLick and
 * go back to the presenter to collect or save, and onCollectSuccess marks the perk as collected.
 * An app-bar offset listener restyles the title as the header collapses, and onToggle refetches
 * the whole event.
 */
package com.priralin.plus.view.exclusiveevent;

import android.content.Context;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.priralin.plus.analytics.EventInteractionTracker;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.artbox.EvenetCalendarModel;
import com.priralin.plus.model.artbox.EventDetailResponseModel;
import com.priralin.plus.model.artbox.ExclusiveEventModel;
import com.priralin.plus.model.artbox.FeatureEventPerks;
import com.priralin.plus.model.discover.ErrorMessageFactory;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.stampcard.presenter2.StampCardPresenter;
import com.priralin.plus.stampcard.view.StampCardContract;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.offers.adapter.EventDetailAdapter;
import com.priralin.plus.view.offers.adapter.PerksAdapter;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements five callback interfaces so the presenter, adapters, snackbars and NotifyModel can
 * call into it; eventDetail holds the last loaded response, and click handlers index into its
 * rewards list.
 */
public class ExclusiveEventFragment extends BaseMapFragment implements View.OnClickListener, TextListener, ToggleListener, ItemClickListener, StampCardContract.StampCardView {
    private final String TAG = ExclusiveEventFragment.class.getName();
    private ImageView merchantLogo;
    private TextView perksText;
    private TextView titleText;
    private TextView venueText;
    private TextView dateOneText;
    private TextView dateTwoText;
    private TextView monthOneText;
    private TextView monthTwoText;
    private TextView timeOneText;
    private TextView timeTwoText;
    private View descDivider;
    private RecyclerView itemsRecycler;
    private ImageView backdropImage;
    private LinearLayout imageLayout;
    private LinearLayout rewardListLayout;
    private LinearLayout mainLayout;
    private LoadingOverlay2 loadingView;
    private AppBarLayout appBarLayout;
    private LinearLayout dateLayout;
    private Context context;
    private String eventId;
    private StampCardPresenter stampCardPresenter;
    private EventDetailResponseModel eventDetail;
    private PerksAdapter perksAdapter;
    private RecyclerView dealsRecycler;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Records whether the collapsed styling is applied, so the fade and typeface swap run once per
     * transition instead of on every offset callback.
     */
    private boolean titleShrunk = false;
    private boolean trackingSent = false;

    /**
     * Type 0 fades from transparent to opaque and any other value fades out; setFillAfter keeps
     * the final alpha, so a faded-out view stays invisible while still taking up layout space.
     */
    private void animateView(View view, long duration, int type) {
        AlphaAnimation anim;
        if (type == 0) {
            anim = new AlphaAnimation(0.0f, 1.0f);
        } else {
            anim = new AlphaAnimation(1.0f, 0.0f);
        }
        anim.setDuration(duration);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * verticalOffset is 0 when fully expanded and falls to minus the total scroll range when
     * collapsed; alpha is the collapsed fraction, e.g. offset -30 on a range of 300 gives 0.1.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        float alpha = (float) Math.abs(verticalOffset) / (float) scrollRange;
        if (verticalOffset == 0) {
            Logger.logInfo(TAG, "Fully expanded");
        } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
        // With a range of 300, offset -3 gives exactly 0.01 and switches to the collapsed style,
        // while offset -2 gives about 0.0067 and restores the expanded style.
        if (alpha >= 0.01f) {
            if (!titleShrunk) {
                // Passing 4 gives a fade-out, because animateView fades in only for type 0.
                animateView(imageLayout, 200L, 4);
                titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
                // The negative 5dp top padding lifts the text while collapsed; the expanded branch
                // puts it back to 0.
                titleText.setPadding(0, AppUtils.dpToPx(context, -5), 0, 0);
                titleShrunk = true;
            }
        } else {
            if (titleShrunk) {
                animateView(imageLayout, 300L, 0);
                titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
                titleText.setPadding(0, AppUtils.dpToPx(context, 0), 0, 0);
                titleShrunk = false;
            }
        }
    }

    /**
     * Must run after context and eventId are set in onCreateView, because the typefaces need
     * context and the fetch needs eventId.
     */
    private void bindViews(View view) {
            // The overlay is built with this fragment, and showButtonState later toggles its
            // overlayView.
            loadingView = new LoadingOverlay2(view, this);
            rewardListLayout = view.findViewById(R.id.reward_list_layout);
            coordinatorLayout = view.findViewById(R.id.coordinator_layout);
            mainLayout = view.findViewById(R.id.main_layout);

            appBarLayout = view.findViewById(R.id.app_bar_layout);
            imageLayout = view.findViewById(R.id.layout_img_view);
            titleText = view.findViewById(R.id.title);
            // Starts hidden; onAppBarOffsetChanged shows it only once the app bar is fully
            // collapsed.
            titleText.setVisibility(View.INVISIBLE);
            descDivider = view.findViewById(R.id.desc_divider);
            perksText = view.findViewById(R.id.tv_enjoy_perks);
            merchantLogo = view.findViewById(R.id.iv_merchant_logo);
            dateLayout = view.findViewById(R.id.date_layout_artbox);
            backdropImage = view.findViewById(R.id.backdrop);
            dealsRecycler = view.findViewById(R.id.rv_deals);
            // These date, month and time fields belong to the two-date layout, which is filled
            // when the calendar has two or more entries.
            dateOneText = view.findViewById(R.id.tv_layout_one_date);
            dateTwoText = view.findViewById(R.id.tv_layout_two_date);
            monthOneText = view.findViewById(R.id.tv_layout_one_month);
            monthTwoText = view.findViewById(R.id.tv_layout_two_month);
            timeOneText = view.findViewById(R.id.tv_layout_one_time);
            timeTwoText = view.findViewById(R.id.tv_layout_two_time);
            venueText = view.findViewById(R.id.tv_event_venue_val);
            itemsRecycler = view.findViewById(R.id.rv_items);
            ImageView image = view.findViewById(R.id.iv_back);
            image.setOnClickListener(this);
            titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
            perksText.setTypeface(AppUtils.loadTypeface(context, "L1"));
            dateOneText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
            dateTwoText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
            monthOneText.setTypeface(AppUtils.loadTypeface(context, "L3"));
            monthTwoText.setTypeface(AppUtils.loadTypeface(context, "L3"));
            timeOneText.setTypeface(AppUtils.loadTypeface(context, "L3"));
            timeTwoText.setTypeface(AppUtils.loadTypeface(context, "L3"));
            venueText.setTypeface(AppUtils.loadTypeface(context, "R3"));
            // The presenter gets this fragment both in its constructor and through setView.
            stampCardPresenter = new StampCardPresenter(context, this);
            stampCardPresenter.setView(this);
            // The result comes back through onExclusiveEventsLoaded.
            stampCardPresenter.fetchExclusiveEvents(eventId);
            setupAppBar();
    }

    /**
     * Forwards every offset change to onAppBarOffsetChanged for as long as the layout exists.
     */
    private void setupAppBar() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> onAppBarOffsetChanged(appBarLayout1, verticalOffset));
    }

    /**
     * Registers this fragment as the artbox listener before the superclass call, and
     * onDestroyView() clears it. onPause() clears the refresh-screen listener, not the artbox one.
     */
    @Override
    public void onResume() {
        NotifyModel.getInstance().setArtboxListener(this);
        super.onResume();
    }

    /**
     * Clears the refresh-screen listener, so after a pause onClose finds none unless one is set
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        NotifyModel.getInstance().setRefreshScreenListener(null);

    }

    /**
     * The presenter calls this to show loading; it shows the progress dialog, which hideLoading
     * dismisses.
     */
    @Override
    public void showLoading() {
        showProgressDialog(getActivity());
    }

    /**
     * Dispatches on the type string passed by adapters and snackbars; a null or unknown type does
     * nothing.
     */
    @Override
    public void OnItemCLick(int pos, String type) {
        if (type != null) {
            switch (type) {
                case "stamp_button":
                case "deals_button":
                    // pos indexes the rewards list directly, so it must equal the row position in
                    // the PerksAdapter built from that same list.
                    if (eventDetail.getRewardsList() != null) {
                        FeatureEventPerks perk = eventDetail.getRewardsList().get(pos);
                        // The user counts as signed in if either the access id or the token number
                        // pref is non-empty; otherwise the error factory handles code "S001".
                        if (!Prefs.getString("pref_access_id", "").isEmpty() || !Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                            // An already collected perk only gets a toast; a successful
                            // collectCard comes back through onCollectSuccess with the same pos.
                            if (!perk.isCollected()) {
                                stampCardPresenter.collectCard(pos, type, perk.getId());
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.already_saved),
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            ErrorMessageFactory.getInstance(context).handleFatalError(context, "S001");
                        }
                    }
                    break;
                case "save_promotion":
                    if (eventDetail.getRewardsList() != null) {
                        FeatureEventPerks perk = eventDetail.getRewardsList().get(pos);
                        if (!Prefs.getString("pref_access_id", "").isEmpty() || !Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                            // The save request is sent only when the status equals "1", ignoring
                            // case; any other status does nothing and shows no message.
                            if (perk.getStatus().equalsIgnoreCase("1")) {
                                stampCardPresenter.submitCardRequest(pos, type, perk.getId(), "savePromotion", AppConstants.HttpMethod.POST.toString(), ApiRequest.SAVE_PROMOTIOIN);
                            }
                        } else {
                            ErrorMessageFactory.getInstance(getActivity()).handleFatalError(getContext(), "S001");
                        }
                    }
                    break;
                // Only dismisses the network snackbar, with no reload.
                case "no_network":
                    AppUtils.dismissNetworkSnackbar();
                    break;
                case "re_try_request":
                    // Retry shows the progress dialog before TribeServiceApi replays the failed
                    // request.
                    showLoading();
                    AppUtils.dismissNetworkSnackbar();
                    TribeServiceApi.getInstance(context).refreshToken();
                    break;
            }
        }


    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * The fragment must be created with an arguments bundle holding "eventId", because the bundle
     * is dereferenced without a check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_gss_detail, container, false);
        // The activity serves as the context, and it must be set before bindViews loads the
        // typefaces.
        context = getActivity();
        AppUtils.setTransparentStatusBar(getActivity(), R.color.dark_gray_status_bar_color);
        Bundle bundle = this.getArguments();
        eventId = bundle.getString("eventId");
        bindViews(view);
        // trackScreen ignores its argument, so the empty string has no effect.
        trackScreen("");
        return view;
    }

    /**
     * Calls the refresh-screen listener with true, if one is registered.
     */
    public void onClose() {
        if (NotifyModel.getInstance().getRefreshScreenListener() != null) {
            NotifyModel.getInstance().getRefreshScreenListener().onToggle(true);
        }
    }

    /**
     * Ignores id and always shows the fully-redeemed message on the error colour.
     */
    @Override
    public void showErrorColor(int id) {
        AppUtils.showSnackbar(context, getResources().getString(R.string.exclusive_event_fully_redeem) + " ", R.color.error_msg, coordinatorLayout);
    }

    /**
     * Updates the model in place and then refreshes only that row; cardTitle is not used.
     */
    @Override
    public void onCollectSuccess(int pos, String cardTitle) {
        eventDetail.getRewardsList().get(pos).setCollected(true);
        perksAdapter.notifyItemChanged(pos);
        AppUtils.showCustomToast(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * When disabled, stores the request in failedRequest, hides the app bar and shows the overlay;
     * when enabled, reverses both.
     */
    @Override
    public void showButtonState(ApiRequest activeRequest, boolean disabled) {
        if (disabled) {
            failedRequest = activeRequest;
            appBarLayout.setVisibility(View.GONE);
            loadingView.overlayView.setVisibility(View.VISIBLE);
        } else {
            if (loadingView != null) {
                loadingView.overlayView.setVisibility(View.GONE);
            }
            appBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null response is ignored; anything else is cast to ExclusiveEventModel. Calendar, sections
     * and perks run in separate try blocks, so a failure in one is only logged and the others
     * still render.
     */
    @Override
    public void onExclusiveEventsLoaded(Object response) {
        if (response != null) {
            eventDetail = ((ExclusiveEventModel) response).getResponse();
            mainLayout.setVisibility(View.VISIBLE);
            // Concatenating with an empty string makes a null title display as the text "null"
            // instead of throwing.
            titleText.setText("" + eventDetail.getTitle());
            AppUtils.loadImage(context, eventDetail.getLogoUrl(), merchantLogo);
            AppUtils.loadImage(context, eventDetail.getBannerImg(), backdropImage);
            try {
                if (eventDetail.getCalendar() != null && eventDetail.getCalendar().size() >= 1) {
                    dateLayout.setVisibility(View.VISIBLE);
                    // With exactly one date, dateLayout is emptied and a single inflated
                    // event_calander view is added, so the two-date fields bound in bindViews
                    // leave the screen.
                    if (eventDetail.getCalendar() != null && eventDetail.getCalendar().size() == 1) {
                        LinearLayout mainLayout = new LinearLayout(context);
                        dateLayout.removeAllViews();
                        dateLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        dateLayout.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        mainLayout.setLayoutParams(mainLayoutParams);
                        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                        View v1 = getActivity().getLayoutInflater().inflate(R.layout.event_calander, dateLayout, false);
                        // These locals shadow the fields of the same names and point into the
                        // newly inflated view.
                        TextView dateOneText = v1.findViewById(R.id.tv_layout_one_date);
                        TextView monthOneText = v1.findViewById(R.id.tv_layout_one_month);
                        TextView timeOneText = v1.findViewById(R.id.tv_layout_one_time);
                        dateOneText.setText(eventDetail.getCalendar().get(0).getDate());
                        monthOneText.setText(eventDetail.getCalendar().get(0).getMonth());
                        timeOneText.setText(eventDetail.getCalendar().get(0).getTiming());
                        dateLayout.addView(v1);
                    } else {
                        if (eventDetail.getCalendar() != null && eventDetail.getCalendar().size() > 0) {
                            if (eventDetail.getCalendar().size() >= 2) {
                                dateOneText.setText(eventDetail.getCalendar().get(0).getDate());
                                monthOneText.setText(eventDetail.getCalendar().get(0).getMonth());
                                timeOneText.setText(eventDetail.getCalendar().get(0).getTiming());
                                dateTwoText.setText(eventDetail.getCalendar().get(1).getDate());
                                monthTwoText.setText(eventDetail.getCalendar().get(1).getMonth());
                                timeTwoText.setText(eventDetail.getCalendar().get(1).getTiming());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logInfo(TAG, e.getMessage());
            }
            try {
                // Nested scrolling is turned off so the list scrolls with the outer coordinator
                // content instead of by itself.
                List sections = eventDetail.getSections();
                if (sections != null && sections.size() > 0) {
                    EventDetailAdapter adapter = new EventDetailAdapter(context, sections, eventDetail);
                    itemsRecycler.setNestedScrollingEnabled(false);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    itemsRecycler.setLayoutManager(mLayoutManager);
                    itemsRecycler.setItemAnimator(new DefaultItemAnimator());
                    itemsRecycler.setAdapter(adapter);
                }
            } catch (Exception e) {
                Logger.logInfo(TAG, e.getMessage());
            }


            try {
                // Perks are laid out in a two-column grid.
                dealsRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                dealsRecycler.setNestedScrollingEnabled(false);
                // The type is parsed as an integer, and a non-numeric type throws into the catch
                // below, which skips the perks. Type 1 shows the description with web URLs made
                // clickable, and type 2 shows the venue.
                if (Integer.parseInt(eventDetail.getType()) == 1 && eventDetail.getDescription() != null && !eventDetail.getDescription().equals("")) {
                    venueText.setText(eventDetail.getDescription());
                    venueText.setVisibility(View.VISIBLE);
                    descDivider.setVisibility(View.VISIBLE);
                    Linkify.addLinks(venueText, Linkify.WEB_URLS);
                } else if (Integer.parseInt(eventDetail.getType()) == 2 && eventDetail.getVenue() != null && !eventDetail.getVenue().equals("")) {
                    venueText.setText(eventDetail.getVenue());
                    venueText.setVisibility(View.VISIBLE);
                    descDivider.setVisibility(View.VISIBLE);
                }
                // Both views are hidden only when neither venue nor description is present;
                // otherwise they keep whatever visibility was set above.
                if (!ValidationUtils.isPresent(eventDetail.getVenue()) && !ValidationUtils.isPresent(eventDetail.getDescription())) {
                    venueText.setVisibility(View.GONE);
                    descDivider.setVisibility(View.GONE);
                }
                // Positions are 1-based because of the pre-increment below, so three perks give
                // "1", "2", "3".
                Integer i = 0;
                ArrayList<String> perksList = new ArrayList<String>();
                ArrayList<String> mNameList = new ArrayList<String>();
                ArrayList<String> mTitleList = new ArrayList<String>();
                ArrayList<String> mPositonList = new ArrayList<String>();
                ArrayList<String> mTypeList = new ArrayList<String>();
                // The adapter is attached and the section shown only when the list is non-empty.
                if (eventDetail.getRewardsList() != null && eventDetail.getRewardsList().size() > 0) {
                    rewardListLayout.setVisibility(View.VISIBLE);
                    perksAdapter = new PerksAdapter(context, eventDetail.getRewardsList(), this);
                    perksText.setVisibility(View.VISIBLE);
                    dealsRecycler.setAdapter(perksAdapter);
                }

                // Builds parallel lists for tracking, one entry per perk in list order; a null
                // rewards list throws here, and the catch skips tracking.
                for (FeatureEventPerks perk : eventDetail.getRewardsList()) {
                    perksList.add(perk.getId());
                    // Trims the name first, then passes it through trimWhitespace.
                    mNameList.add(AppUtils.trimWhitespace(perk.getMerchantName().trim()));
                    mTitleList.add(AppUtils.trimWhitespace(perk.getTitle().trim()));
                    mPositonList.add(String.valueOf(++i));
                    mTypeList.add(perk.getRewardType());
                }

                // trackingSent is set only by onToggle, so every load before that callback
                // fires the click event, and later reloads through loadPerks do not.
                if (!trackingSent)
                    new EventInteractionTracker(context).trackEventClick("Plus exclusive event click", perksList.toArray(), mNameList.toArray(), mTitleList.toArray(), mPositonList.toArray(), mTypeList.toArray());
            } catch (Exception e) {
                Logger.logInfo(TAG, e.getMessage());
            }
        }
    }

    /**
     * Does nothing, so presenter errors reported here leave the screen unchanged.
     */
    @Override
    public void showError(String errorMessageId) {

    }

    /**
     * Ignores the string and opens the hero home.
     */
    @Override
    public void onText(String companyString) {
        AppUtils.openHeroHome(context);
    }

    /**
     * Clears the artbox listener that onResume set, before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        NotifyModel.getInstance().setArtboxListener(null);
        super.onDestroyView();
    }

    /**
     * Only the back icon has this listener, and it triggers the activity's back handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Ignores themeColor and always uses the green snackbar colour.
     */
    @Override
    public void showErrorMessage(String s, int themeColor) {
        AppUtils.showSnackbar(context, s, R.color.snackbar_green, coordinatorLayout);
    }

    /**
     * isSet is ignored; the flag is set before loadPerks so that the reload's
     * onExclusiveEventsLoaded skips tracking.
     */
    @Override
    public void onToggle(boolean isSet) {
        trackingSent = true;
        loadPerks();
    }

    /**
     * Acts only while the window's root view is shown: offline shows the network snackbar with
     * this fragment as its callback, and online dismisses it. Exceptions, including a null
     * activity, are logged as warnings.
     */
    @Override
    public void onFragmentResult(boolean isConnected, Fragment selectedFragment) {
        try {
            if (Objects.requireNonNull(getActivity()).getWindow().getDecorView().getRootView().isShown()) {
                if (!isConnected) {
                    AppUtils.showNetworkErrorSnackbar(getActivity(), getResources().getString(R.string.no_network_msg), R.color.error_msg, coordinatorLayout, this);
                } else AppUtils.dismissNetworkSnackbar();
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Ignores name and writes a fixed category, subcategory and brand into AppState.
     */
    public void trackScreen(String name) {
        AppState.getInstance().setSelectedCategory("featured_events");
        AppState.getInstance().setSelectedSubCategory("discover");
        AppState.getInstance().setSelectedBrand("Exclusive Events");
    }

    /**
     * Refetches the whole event rather than only the perks, so the response passes through
     * onExclusiveEventsLoaded again and every adapter is rebuilt.
     */
    public void loadPerks() {
        stampCardPresenter.fetchExclusiveEvents(eventId);
    }

}
