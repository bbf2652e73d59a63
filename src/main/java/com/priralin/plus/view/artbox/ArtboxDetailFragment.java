/*
 * Shows the detail page of one featured event, identified by the "eventId" argument, and lets the
 * user collect its perks. onCreateView stores the context and event id, then bindViews looks up
 * views, creates a StampCardPresenter and asks it to load the detail. The presenter calls back
 * into onArtboxDetailLoaded, which fills the section list, the two-column perk grid, title, venue,
 * date row, logo and backdrop. Perk taps arrive through OnItemCLick and go to the presenter's
 * collectCard. onClose and onToggle clear the section titles and reload, and an app bar offset
 * listener switches the header between expanded and compact looks.
 */
package com.priralin.plus.view.artbox;

import android.content.Context;
import android.os.Bundle;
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
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.artbox.ArtboxBaseResponseModel;
import com.priralin.plus.model.artbox.ArtboxDetailResponseModel;
import com.priralin.plus.model.artbox.FeatureEventPerks;
import com.priralin.plus.model.discover.ErrorMessageFactory;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.stampcard.contract.StampCardContracts;
import com.priralin.plus.stampcard.presenter.StampCardPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.artbox.adapter.ArtboxDetailAdapter;
import com.priralin.plus.view.artbox.adapter.FeatureEventPerksAdapter;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class is responsible for displaying the detail description of events
 **/
public class ArtboxDetailFragment extends BaseMapFragment implements View.OnClickListener, TextListener, ToggleListener, ItemClickListener, StampCardContracts.StampCardView {
    private String TAG = ArtboxDetailFragment.class.getSimpleName();

    private TextView venueText, titleText, enjoyPerksText;
    private Context context;
    private RecyclerView dealsList, itemsList;
    private ArtboxDetailResponseModel detailModel;
    private StampCardPresenter stampCardPresenter;
    /**
     * Titles for the detail list, rebuilt from each loaded response; onClose clears it before
     * reloading.
     */
    private List<String> sectionTitles = new ArrayList<>();
    private ImageView backdropImage, merchantLogo;
    private AppBarLayout appBarLayout;
    private LinearLayout imageLayout, rewardListLayout, dateLayout;
    /**
     * True while the header is in its compact state, so the fade and typeface change run once per
     * transition rather than on every offset event.
     */
    private boolean isHeaderCompact = false;
    private CoordinatorLayout coordinatorLayout;
    private String eventId;
    private LoadingOverlay2 loadingOverlay;
    /**
     * Set by onToggle before a reload, so the perk click analytics are sent only for the first
     * load.
     */
    private boolean analyticsSent = false;

    /**
     * Type 0 fades from transparent to opaque and any other value fades out; callers pass
     * View.VISIBLE, which is 0, or View.INVISIBLE. setFillAfter keeps the final alpha after the
     * animation ends, since the view's visibility itself is not changed here.
     */
    private static void fadeView(final View view, final long duration, int type) {
        AlphaAnimation animation = (type == 0) ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * This method will manage app bar layout
     **/
    private void updateToolbarForOffset(AppBarLayout appBarLayout, int offset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // The offset is 0 when expanded and negative as the bar collapses, so an offset of -200
        // with a scroll range of 400 gives 0.5.
        float visibleFraction = (float) Math.abs(offset) / totalScrollRange;
        // The title appears only when fully collapsed and is hidden at every partial offset; at
        // full expansion its visibility is left unchanged and only a log line is written.
        if (offset == 0) {
            Logger.logInfo(TAG, "Fully expanded");
        } else if (Math.abs(offset) == appBarLayout.getTotalScrollRange()) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }

        // With a range of 400, an offset of -4 (fraction 0.01) already fades out the image block
        // and switches the title to the semi-bold face, pulled up 5 dp. Dropping below that
        // threshold reverses both.
        if (visibleFraction >= 0.01f) {
            if (!isHeaderCompact) {
                fadeView(imageLayout, 200L, View.INVISIBLE);
                titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
                titleText.setPadding(0, AppUtils.dpToPx(context, -5), 0, 0);
                isHeaderCompact = true;
            }
        } else {
            if (isHeaderCompact) {
                fadeView(imageLayout, 300L, View.VISIBLE);
                titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
                titleText.setPadding(0, AppUtils.dpToPx(context, 0), 0, 0);
                isHeaderCompact = false;
            }
        }
    }

    private void setupAppBarListener() {
        // Called once from bindViews, after appBarLayout has been looked up.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, offset) -> updateToolbarForOffset(appBarLayout1, offset));
    }

    @Override
    public void onResume() {
        // The fragment registers itself as the artbox listener here and clears that registration
        // in onDestroyView().
        NotifyModel.getInstance().setArtboxListener(this);
        super.onResume();
    }

    /**
     * this method will show loading bar
     **/
    @Override
    public void showLoading() {
        showProgressDialog(getActivity());
    }

    /**
     * this method is click event
     **/
    @Override
    public void OnItemCLick(int position, String Event) {
        // A null event is ignored, and event names not listed here have no effect.
        if (Event != null)
            switch (Event) {
                case "re_try_request":
                    // Retry shows the progress dialog, dismisses the network snackbar and asks
                    // TribeServiceApi to refresh the token.
                    showLoading();
                    AppUtils.dismissNetworkSnackbar();
                    TribeServiceApi.getInstance(context).refreshToken();
                    break;
                case "no_network":
                    AppUtils.dismissNetworkSnackbar();
                    break;
                case "stamp_button":
                case "deals_button":
                    // Stamp and deal taps both index into the perk list by adapter position, and
                    // only when the loaded model has perks.
                    if (detailModel.getFeaturedEventPerks() != null) {
                        FeatureEventPerks featureEventPerks = detailModel.getFeaturedEventPerks().getPerkList().get(position);
                        // When both the access id and user token preferences are empty, code S001
                        // goes to ErrorMessageFactory instead of a collect request. Otherwise an
                        // uncollected perk is sent to the presenter with its position, event name
                        // and id, and an already collected one only shows a toast.
                        if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                            ErrorMessageFactory.getInstance(context).handleFatalError(context, "S001");
                        } else if (!featureEventPerks.isCollected()) {
                            stampCardPresenter.collectCard(position, Event, featureEventPerks.getId());
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.already_saved), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
    }

    /**
     * this method will hide load bar
     **/
    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_artbox_detail, container, false);
        context = getActivity();
        // requireNonNull throws if the fragment is not attached to an activity.
        AppUtils.setTransparentStatusBar(Objects.requireNonNull(getActivity()), R.color.dark_gray_status_bar_color);
        assert getArguments() != null;
        // eventId and context must be set before bindViews. bindViews uses context for typefaces
        // and the presenter, and passes eventId to the first load.
        eventId = getArguments().getString("eventId");
        bindViews(root);
        trackScreen("");

        return root;
    }

    @Override
    public void onClose() {

        // Clearing the titles first keeps onArtboxDetailLoaded from appending a second set when
        // the reloaded response arrives.
        sectionTitles.clear();
        stampCardPresenter.loadArtboxDetail(eventId);
    }

    @Override
    public void updateCardState(int position, String operation) {
        // Any card update, whatever its position or operation, shows the shared custom toast.
        AppUtils.showCustomToast(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest currentRequest, boolean isEnabled) {
        // When enabled, the request is kept in failedRequest, the app bar is hidden and the
        // loading overlay is shown. When disabled, the overlay is hidden if it exists and the app
        // bar is shown again.
        if (isEnabled) {
            this.failedRequest = currentRequest;
            appBarLayout.setVisibility(View.GONE);
            loadingOverlay.container.setVisibility(View.VISIBLE);
        } else {
            if (loadingOverlay != null)
                loadingOverlay.container.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * This method will load all data of artbox
     **/
    @Override
    public void onArtboxDetailLoaded(Object model) {

        if (model != null) {
            // The response is cast to ArtboxBaseResponseModel. The stored detailModel is later
            // read by OnItemCLick and showErrorColor.
            detailModel = ((ArtboxBaseResponseModel) model).getResponse();
            // Section titles are added in a fixed order: location, event map, section title,
            // highlight, then terms and conditions. Each is added only when its content is
            // non-null and non-empty; location needs the event meta's direction info.
            if (detailModel.getFeaturedEventDescription().getEventMeta() != null
                    && detailModel.getFeaturedEventDescription().getEventMeta().getDiretionInfo() != null)
                sectionTitles.add(getResources().getString(R.string.location));
            if (detailModel.getFeaturedEventDescription().getEventMap() != null
                    && !detailModel.getFeaturedEventDescription().getEventMap().equals(""))
                sectionTitles.add(getResources().getString(R.string.event_map));
            if (detailModel.getFeaturedEventDescription().getDescription() != null
                    && !detailModel.getFeaturedEventDescription().getDescription().equals(""))
                sectionTitles.add(detailModel.getFeaturedEventDescription().getTitle());
            if (detailModel.getFeaturedEventDescription().getHighlights() != null
                    && !detailModel.getFeaturedEventDescription().getHighlights().equals(""))
                sectionTitles.add(getResources().getString(R.string.highlight));
            if (detailModel.getFeaturedEventDescription().getTnc() != null
                    && !detailModel.getFeaturedEventDescription().getTnc().equals(""))
                sectionTitles.add(getResources().getString(R.string.tnc));

            // The adapter receives this same titles list plus the event meta, description, outlets
            // and the whole model.
            ArtboxDetailAdapter detailAdapter = new ArtboxDetailAdapter(context, sectionTitles, detailModel.getFeaturedEventDescription().getEventMeta(), detailModel.getFeaturedEventDescription().getDescription(), detailModel.getFeaturedEventDescription().getOutlets(), detailModel);
            itemsList.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            itemsList.setLayoutManager(layoutManager);
            itemsList.setItemAnimator(new DefaultItemAnimator());
            itemsList.setAdapter(detailAdapter);

            // Perks go in a two-column grid with nested scrolling off, as for the detail list
            // above.
            dealsList.setLayoutManager(new GridLayoutManager(context, 2));
            dealsList.setNestedScrollingEnabled(false);
            // The reward section and its heading are made visible only when there is at least one
            // perk.
            if (detailModel.getFeaturedEventPerks() != null && detailModel.getFeaturedEventPerks().getPerkList().size() > 0) {
                FeatureEventPerksAdapter perksAdapter = new FeatureEventPerksAdapter(context, detailModel.getFeaturedEventPerks().getPerkList(), this);
                rewardListLayout.setVisibility(View.VISIBLE);
                enjoyPerksText.setVisibility(View.VISIBLE);
                dealsList.setAdapter(perksAdapter);
                ArrayList<String> merchantId = new ArrayList<>();
                ArrayList<String> price_point = new ArrayList<>();
                ArrayList<String> merchantName = new ArrayList<>();
                ArrayList<String> title_text = new ArrayList<>();
                ArrayList<String> position = new ArrayList<>();
                // Five parallel lists are filled in perk order with a 1-based position, so three
                // perks give positions "1", "2" and "3". Merchant names and titles are trimmed
                // before being sent.
                int i = 1;
                for (FeatureEventPerks perks : detailModel.getFeaturedEventPerks().getPerkList()) {
                    merchantId.add(perks.getId());
                    price_point.add(perks.getRewardType());
                    merchantName.add(AppUtils.trimWhitespace(perks.getMerchantName().trim()));
                    title_text.add(AppUtils.trimWhitespace(perks.getTitle().trim()));
                    position.add(String.valueOf(i));
                    i++;
                }
                // Analytics fire only while analyticsSent is false, which onToggle changes.
                if (!analyticsSent) {
                    EventInteractionTracker trackAnalytics = new EventInteractionTracker(context);
                    trackAnalytics.trackEventClick("Plus exclusive event click", merchantId.toArray(),
                            merchantName.toArray(), title_text.toArray(), position.toArray(), price_point.toArray());
                }
            }

            // Title and venue keep their layout text when the response value is null or empty.
            if (detailModel.getFeaturedEventDescription().getTitle() != null
                    && !detailModel.getFeaturedEventDescription().getTitle().equals(""))
                titleText.setText(detailModel.getFeaturedEventDescription().getTitle());
            if (detailModel.getFeaturedEventDescription().getEventMeta() != null
                    && detailModel.getFeaturedEventDescription().getEventMeta().getVenue() != null
                    && !detailModel.getFeaturedEventDescription().getEventMeta().getVenue().equals(""))
                venueText.setText(detailModel.getFeaturedEventDescription().getEventMeta().getVenue());

            AppUtils.loadImage(context, detailModel.getFeaturedEventDescription().getMerchantLogoUrl(), merchantLogo);
            // The date row is shown only for a non-empty event calendar.
            if (detailModel.getFeaturedEventDescription().getEventCalendar() != null && detailModel.getFeaturedEventDescription().getEventCalendar().size() > 0) {
                dateLayout.setVisibility(View.VISIBLE);
            }
            AppUtils.loadImage(context, detailModel.getFeaturedEventDescription().getMerchantLogoUrl(), merchantLogo);
            AppUtils.loadImage(context, detailModel.getFeaturedEventDescription().getBackdropUrl(), backdropImage);
        }
    }
    @Override
    public void showError(String error) {
    }

    @Override
    public void onText(String error) {
        // Any text callback opens the hero home screen; the text itself is not shown.
        AppUtils.openHeroHome(context);
    }

    @Override
    public void showError(String error, int ERROR_F) {
        // Shows the message as a snackbar on the coordinator layout in the green snackbar colour.
        AppUtils.showSnackbar(context, error, R.color.snackbar_green, coordinatorLayout);
    }

    @Override
    public void showErrorColor(int errorCode) {
        // Builds a message from two string resources placed around the event title and hands it to
        // the NotifyModel listener with the error colour.
        NotifyModel.getInstance().getListener().onEvent(getResources().getString(R.string.oh_no_stamp) + " " + detailModel.getFeaturedEventDescription().getTitle() + " " + getResources().getString(R.string.has_been_fully_redeem), R.color.error_msg, coordinatorLayout);
    }

    @Override
    public void onDestroyView() {
        NotifyModel.getInstance().setArtboxListener(null);
        super.onDestroyView();
    }

    @Override
    public void onToggle(boolean purge) {
        // The flag is set before onClose so the reload that follows does not track the perk click
        // again.
        analyticsSent = true;
        onClose();
    }

    @Override
    public void onFragmentResult(boolean isConnected, Fragment fragment) {
        // Reacts only when the given fragment is of this type and the window's root view is shown.
        // Offline, it shows the no-network snackbar with this fragment passed along; online, it
        // dismisses that snackbar.
        if (fragment instanceof ArtboxDetailFragment) {
            View view = getActivity().getWindow().getDecorView().getRootView();
            if (view.isShown()) {
                if (!isConnected) {
                    AppUtils.showNetworkErrorSnackbar(getActivity(), getResources().getString(R.string.no_network_msg), R.color.error_msg, coordinatorLayout, this);
                } else {
                    AppUtils.dismissNetworkSnackbar();
                }
            }
        }
    }


    public void bindViews(View rootView) {
        // The loading overlay is created first so showButtonState can use it once the presenter
        // starts loading.
        loadingOverlay = new LoadingOverlay2(rootView, this);
        rewardListLayout = rootView.findViewById(R.id.reward_list_layout);
        dateLayout = rootView.findViewById(R.id.date_layout_artbox);

        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        imageLayout = rootView.findViewById(R.id.layout_img_view);
        titleText = rootView.findViewById(R.id.title);
        // The title starts invisible and is shown by updateToolbarForOffset only when the bar is
        // fully collapsed.
        titleText.setVisibility(View.INVISIBLE);
        titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));

        enjoyPerksText = rootView.findViewById(R.id.tv_enjoy_perks);
        enjoyPerksText.setTypeface(AppUtils.loadTypeface(context, "L1"));
        merchantLogo = rootView.findViewById(R.id.iv_merchant_logo);
        backdropImage = rootView.findViewById(R.id.backdrop);
        dealsList = rootView.findViewById(R.id.rv_deals);
        ImageView backButton = rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        venueText = rootView.findViewById(R.id.tv_event_venue_val);
        venueText.setTypeface(AppUtils.loadTypeface(context, "R3"));

        itemsList = rootView.findViewById(R.id.rv_items);
        // The presenter gets this fragment both in its constructor and through setView before the
        // first detail load is started.
        stampCardPresenter = new StampCardPresenter(context, this);
        stampCardPresenter.setView(this);
        stampCardPresenter.loadArtboxDetail(eventId);
        setupAppBarListener();
    }

    public void trackScreen(String screenName) {
        // Records the selection in the shared AppState as the featured events category under
        // discover, with brand "Exclusive Events".
        AppState.getInstance().setSelectedCategory("featured_events");
        AppState.getInstance().setSelectedSubCategory("discover");
        AppState.getInstance().setSelectedBrand("Exclusive Events");
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it delegates to the activity's back handling.
        switch (v.getId()) {
            case R.id.iv_back:
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
        }
    }

}
