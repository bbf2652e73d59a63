/*
 * Shows a grid of discover entries, either category offers or partner cards, under a collapsing
 * header, with data fetched by DiscoverPresenter and delivered back through the
 * ListContract.ListView callbacks. onCreate reads the tag, category id and name from the
 * arguments. onCreateView wires the views, creates the presenter, asks it for the category
 * switcher entries and loads the first page from the current query and filter state. The filter
 * and category-switch dialogs report back through onFilter and onCategorySwitched, which update
 * that state and reload. Taps on items are routed by the tag string in OnItemCLick, and offer
 * impressions are tracked after scrolling stops and one second after items are shown.
 */
package com.priralin.plus.view.discover.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.priralin.plus.analytics.CategoryTracker;
import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.FilterListener;
import com.priralin.plus.listener.SwitchListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.CategoryDetailResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.CategoryDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.CategorySwitchItemsModel;
import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;
import com.priralin.plus.model.discover.responsemodel.OurPartnerResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.OurPartnerResponseModel;
import com.priralin.plus.discover.contract.ListContract;
import com.priralin.plus.discover.presenter.DiscoverPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.activity.WebViewActivity;
import com.priralin.plus.view.discover.adapter.DiscoverAdapter;
import com.priralin.plus.widget.CategorySwitchDialogFragment;
import com.priralin.plus.widget.FilterDialogFragment;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for item taps, filter results, category
 * switches, connectivity toggles and text callbacks. The constructor, onCreate, onCreateView,
 * initViews and onViewCreated must run in lifecycle order before any other callback arrives.
 */
public class DiscoverListFragment extends BaseMapFragment implements View.OnClickListener, FilterListener, TextListener, ToggleListener, ItemClickListener, SwitchListener, ListContract.ListView
{
    private AppBarLayout appBarLayout;
    private ImageView headerImage;
    private CollapsingToolbarLayout collapsingToolbar;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private TextView noResultText, titleText, subTitleText;
    private EnabledListener navigationListener;
    /**
     * tag picks the grid layout and the reload message: "featurePartnerTag" gives partner cards,
     * "discover_category" gives category offers. categoryId is parsed as an int when switcher
     * entries arrive.
     */
    private String tag, categoryId;
    /**
     * Holds the header style last applied, so the offset listener restyles only on a
     * collapsed/expanded transition and not on every scroll pixel.
     */
    private boolean headerCollapsed = false;
    private DiscoverAdapter adapter;
    private String className = DiscoverListFragment.class.getSimpleName();
    public Context context;
    private LoadingOverlay2 loader;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout noStampLayout;
    private RelativeLayout otherPromotionLayout;
    /**
     * Vibrant swatch of the header image; it stays null until the image loads and Palette finds
     * such a colour.
     */
    private androidx.palette.graphics.Palette.Swatch colorSwatch;
    private String headerImageUrl;
    /**
     * Static, so every instance shares it and it outlives the fragment. onCreate and
     * onCategorySwitched overwrite it, and tracking and the filter dialog title read it.
     */
    public static String categoryName;

    /**
     * sortItems is rebuilt from a string array in onViewCreated. filterItems is replaced by
     * whatever list the presenter passes to appendItems.
     */
    private ArrayList<FilterItemsModel> filterItems, sortItems;
    /**
     * Take the orderBy and orderDirection values from the filter dialog and pass them to every
     * load. Both start empty, meaning no query.
     */
    private String searchQuery = "", filterKeyword = "";
    /**
     * Integer ids of the filter entries checked in the last filter result; they are sent with each
     * load.
     */
    private ArrayList<Integer> selectedFilterIds;
    /**
     * items is the list handed to the adapter, and OnItemCLick casts items.get(position) to the
     * model for the tag, so positions must match the adapter's rows. switchItems holds
     * CategorySwitchItemsModel entries for the category switcher.
     */
    private ArrayList<Object> items, switchItems;
    private DiscoverPresenter discoverPresenter;

    /**
     * Allocates every list up front so the fields are never null, even before onCreateView clears
     * some of them.
     */
    public DiscoverListFragment()
    {
        this.items = new ArrayList<>();
        this.selectedFilterIds = new ArrayList<>();
        this.filterItems = new ArrayList<>();
        this.switchItems = new ArrayList<>();
        this.sortItems = new ArrayList<>();
    }

    // fades the view in when animFor is View.VISIBLE, otherwise fades it out
    private static void fadeView(View v, long duration, int animFor)
    {
        // Animates only alpha; the view's visibility property stays as it was.
        AlphaAnimation animation1;
        if (animFor == View.VISIBLE)
            animation1 = new AlphaAnimation(0.0f, 1.0f);
        else
            animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(duration);
        // setFillAfter keeps the end alpha once the animation finishes, so a faded-out subtitle
        // stays invisible until it is faded back in.
        animation1.setFillAfter(true);
        v.startAnimation(animation1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so context is already the activity. For an array of three names
        // the ids become "1","2","3", the checked flags "1","0","0" and the icon values
        // "0","1","2".
        String[] sortArray = context.getResources().getStringArray(R.array.sort_option_array);
        // Clearing first keeps a recreated view from doubling the sort options.
        sortItems.clear();
        for (int index = 0; index < sortArray.length; index++)
        {
            FilterItemsModel model = new FilterItemsModel();
            model.setId((index + 1) + "");
            model.setChecked(index == 0 ? "1" : "0");
            model.setIconUrl(index + "");
            model.setName(sortArray[index]);
            sortItems.add(model);
        }
    }

    @Override
    public void onToggle(boolean isConnected)
    {
        // Reloads the list through onClose whatever isConnected says.
        onClose();
    }

    private void trackImpressions(RecyclerView recyclerView)
    {
        // Impressions are only built when the adapter's first item is a category offer; partner
        // lists are skipped.
        List items = ((DiscoverAdapter) recyclerView.getAdapter()).getItems();

        if (items.get(0) instanceof CategoryDetailResponseModel)
        {
            // Only rows between the first and last visible positions, both inclusive, are
            // reported. For first=2 and last=5 the positions sent are "3","4","5","6", because
            // they are 1-based.
            int first = gridLayoutManager.findFirstVisibleItemPosition();
            int last = gridLayoutManager.findLastVisibleItemPosition();
            ArrayList<Object> ids = new ArrayList<>();
            ArrayList<Object> names = new ArrayList<>();
            ArrayList<Object> titles = new ArrayList<>();
            ArrayList<Object> positions = new ArrayList<>();
            ArrayList<Object> rowTypes = new ArrayList<>();
            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++)
            {
                if ((i >= first) && (i <= last))
                {
                    ids.add(((CategoryDetailResponseModel) ((DiscoverAdapter) recyclerView.getAdapter()).getItems().get(i)).getId() + "");
                    names.add(AppUtils.trimWhitespace(((CategoryDetailResponseModel) ((DiscoverAdapter) recyclerView.getAdapter()).getItems().get(i)).getMerchantName().trim()));
                    titles.add(AppUtils.trimWhitespace(((CategoryDetailResponseModel) ((DiscoverAdapter) recyclerView.getAdapter()).getItems().get(i)).getTitle().trim()));
                    positions.add(String.valueOf(i + 1));
                    // A reward type equal to "deal", ignoring case, is reported as "deal". Every
                    // other type, promotions included, is reported as "stamp card".
                    rowTypes.add(((CategoryDetailResponseModel) ((DiscoverAdapter) recyclerView.getAdapter()).getItems().get(i)).getRewardType().equalsIgnoreCase("deal") ? "deal" : "stamp card");
                }
            }

            CategoryTracker tracker = new CategoryTracker(context);
            // The five arrays are index-aligned: entry k of each describes the same visible row.
            tracker.trackCategoryDetailScroll("offer impression", categoryName, ids.toArray(), names.toArray(), titles.toArray(), positions.toArray(), rowTypes.toArray());
        }
    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment fragment)
    {
        // Only reacts when the reported fragment is one of this class. Offline shows the error
        // snackbar on the coordinator layout; online dismisses it.
        if (fragment instanceof DiscoverListFragment)
        {
            if (!isConnected)
            {
                AppUtils.showNetworkErrorSnackbar(context, getResources().getString(R.string.no_network_msg),
                        R.color.error_msg, coordinatorLayout, this);
            }
            else
                AppUtils.dismissNetworkSnackbar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reads "tag", "categoryID" and "categoryName". Without arguments all three become empty
        // strings.
        if (getArguments() != null)
        {
            tag = getArguments().getString("tag");
            categoryId = getArguments().getString("categoryID");
            categoryName = getArguments().getString("categoryName");
        }
        else
        {
            tag = "";
            categoryId = "";
            categoryName = "";
        }
        // Needed so onOptionsItemSelected receives the toolbar home button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume()
    {
        // Registers with the NotifyModel singleton on every resume. onDestroyView clears it again,
        // so the singleton does not keep calling into a destroyed view.
        NotifyModel.getInstance().setCategoryListener(this);
        super.onResume();
    }

    private void openStampCardDetail(String stampTitle, String stampSubTitle, String stampStatus, String stampID, String type, String rewardType)
    {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, StampCardDetailActivity.class);
        // Promotions use promotion_* keys plus "fromScreen", pass the offer title as
        // promotion_title and drop the merchant name. Deals and stamps send both titles and the
        // reward type under stamp_* keys. Both bundles travel nested under the "stamp_bundle"
        // extra.
        if (rewardType.equalsIgnoreCase("promotion"))
        {
            bundle.putString("promotion_title", stampSubTitle);
            bundle.putString("promotion_type", stampStatus);
            bundle.putString("promotion_id", stampID);
            bundle.putString("detail_screen_type", type);
            bundle.putString("detail_screen_source", "category");
            bundle.putString("fromScreen", "category");
        }
        else
        {
            bundle.putString("stamp_title", stampTitle);
            bundle.putString("stamp_sub_title", stampSubTitle);
            bundle.putString("stamp_status", stampStatus);
            bundle.putString("stamp_id", stampID);
            bundle.putString("detail_screen_type", type);
            bundle.putString("category_reward_type", rewardType);
            bundle.putString("detail_screen_source", "category");
        }
        intent.putExtra("stamp_bundle", bundle);
        context.startActivity(intent);
    }

    public void trackScreen(String name)
    {
        // Writes the screen context into the AppState singleton. The brand is the header title
        // passed in by showItem.
        AppState.getInstance().setSelectedCategory("category_details");
        AppState.getInstance().setSelectedSubCategory("category");
        AppState.getInstance().setSelectedBrand(name);
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean canShow)
    {
        // true records the request in failedRequest, shows the overlay and hides the app bar.
        // false hides the overlay, if the loader exists, and shows the app bar again.
        if (canShow)
        {
            failedRequest = request;
            loader.overlayView.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.GONE);
        }
        else
        {
            if (loader != null)
            {
                loader.overlayView.setVisibility(View.GONE);
            }
            appBarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty(List<?> response)
    {
        // A non-empty list makes the title tappable with a dropdown icon and replaces the switcher
        // entries. An empty or null list removes both the click and the icon.
        if (response != null && response.size() > 0)
        {
            titleText.setOnClickListener(this);
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown_white, 0);
            switchItems.clear();
            switchItems.addAll(response);
            // mark the current selected item
            for (int i = 0; i < switchItems.size(); i++)
            {
                // Marks the entry whose id equals the current category; entries that don't match
                // keep the flag they arrived with.
                if (Integer.parseInt(categoryId) == ((CategorySwitchItemsModel) switchItems.get(i)).getCategoryId())
                    ((CategorySwitchItemsModel) switchItems.get(i)).setChecked(1);
            }
        }
        else
        {
            titleText.setOnClickListener(null);
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void appendItems(List<?> response)
    {
        // The old filter list is emptied before the field is pointed at the presenter's list.
        if (response != null && response.size() > 0)
        {
            filterItems.clear();
            filterItems = (ArrayList<FilterItemsModel>) response;
        }
        else
        {
            // An empty or null filter list triggers an impression pass instead.
            trackImpressions(recyclerView);
        }
    }

    @Override
    public void showItems(List<?> response)
    {
        if (response != null && response.size() > 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            noStampLayout.setVisibility(View.GONE);
            appBarLayout.setExpanded(true);
            // The "other promotions" footer appears only for the partner list with results.
            if (tag.equalsIgnoreCase("featurePartnerTag"))
                otherPromotionLayout.setVisibility(View.VISIBLE);
            else
                otherPromotionLayout.setVisibility(View.GONE);

            adapter.updateItems(response);
            // The one-second delay gives the grid time to lay out, so the visible positions read
            // by trackImpressions are real.
            new Handler().postDelayed(() -> trackAfterLayout(), 1000);
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            // With no search query and the category tag, the category-empty text is shown; every
            // other case shows the no-filter-result text.
            noResultText.setText((searchQuery.isEmpty() == true && tag.equalsIgnoreCase("discover_category")) ? getResources().getString(R.string.no_result_category) : getResources().getString(R.string.no_filter_result));
            appBarLayout.setExpanded(false);
            noStampLayout.setVisibility(View.VISIBLE);
            otherPromotionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showItem(Object response)
    {
        String title = "", subTitle = "";
        // Two response types fill the header. Any other type leaves title and subtitle empty, and
        // headerImageUrl keeps its previous value.
        if (response instanceof OurPartnerResponseBaseModel)
        {
            title = ((OurPartnerResponseBaseModel) response).getResponse().getTitle();
            subTitle = ((OurPartnerResponseBaseModel) response).getResponse().getSubtitle();
            headerImageUrl = ((OurPartnerResponseBaseModel) response).getResponse().getBigImgURL().trim();
        }
        else if (response instanceof CategoryDetailResponseBaseModel)
        {
            title = ((CategoryDetailResponseBaseModel) response).getResponse().getTitle();
            subTitle = ((CategoryDetailResponseBaseModel) response).getResponse().getSubtitle();
            headerImageUrl = ((CategoryDetailResponseBaseModel) response).getResponse().getBigImgURL();
        }

        com.bumptech.glide.Glide.with(context).asBitmap().load(headerImageUrl).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition)
            {
                // take the header colour from the loaded image
                androidx.palette.graphics.Palette palette = androidx.palette.graphics.Palette.from(bitmap).generate();
                // The swatch is null when the palette finds no vibrant colour; the colours then
                // stay as they are.
                colorSwatch = palette.getVibrantSwatch();
                if (colorSwatch != null) {
                    // The status bar gets the swatch colour passed through AppUtils.scaleColor
                    // with 0.7, while the toolbar scrim uses the unscaled colour.
                    AppUtils.setStatusBarColorSafe(getActivity(), AppUtils.scaleColor(colorSwatch.getRgb(), 0.7));
                    collapsingToolbar.setContentScrimColor(colorSwatch.getRgb());
                }
            }
        });


        AppUtils.loadImageSimple(context, headerImageUrl, headerImage);
        titleText.setText(title);
        subTitleText.setText(subTitle);
        // The header title becomes the brand recorded in AppState.
        trackScreen(title);
    }

    @Override
    public View getView()
    {
        // This reapplies the header-derived status bar colour. colorSwatch stays null until the
        // header image has loaded, and then nothing is reapplied.
        if (colorSwatch != null) {
            AppUtils.setStatusBarColorSafe(getActivity(), AppUtils.scaleColor(colorSwatch.getRgb(), 0.7));
        }
        return super.getView();
    }

    @Override
    public void showSearchResult(String message, int color)
    {
        // Search results are reported only as a snackbar with the given message and colour.
        AppUtils.showSnackbar(context, message, color, coordinatorLayout);
    }

    @Override
    public void showPage(int currentPage, String responseToken)
    {
        // Both arguments are ignored; a custom toast is shown.
        AppUtils.showCustomToast(context);
    }

    @Override
    public void onText(String msg)
    {
        // The message is ignored; it always opens the hero home.
        AppUtils.openHeroHome(context);
    }

    @Override
    public void showItemError(String message, int position)
    {
        // The text is built as oh_no_stamp + " " + message + " " + has_been_fully_redeem and sent
        // through NotifyModel's current listener; the position is unused.
        NotifyModel.getInstance().getListener().onEvent(getResources().getString(R.string.oh_no_stamp) + " " + message + " " + getResources().getString(R.string.has_been_fully_redeem),
                R.color.error_msg,
                coordinatorLayout);
    }

    @Override
    public void showError(String message)
    {
    }

    @Override
    public void onDestroyView()
    {
        // Unregisters before super, so the singleton stops calling back while the view is torn
        // down.
        NotifyModel.getInstance().setCategoryListener(null);
        super.onDestroyView();
    }

    @Override
    public void showLoading()
    {
        showProgressDialog(context);
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Any exception from a click is caught and logged as a warning, so a failed tap never
            // crashes the screen.
            switch (v.getId())
            {
                case R.id.iv_back:
                    // Back only works when a navigation listener was set.
                    if (navigationListener != null)
                    {
                        getActivity().onBackPressed();
                    }
                    break;
                case R.id.tv_more_partner:
                    // Opens the partners page in the in-app web view, tagged with this screen as
                    // its source.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("web_link_url", "https://rewards.example/partners?Sortby=AtoZ&view=all");
                    intent.putExtra("source", "discover_category_partner_fragment");
                    context.startActivity(intent);
                    break;
                case R.id.iv_filter:
                    androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                    // The dialog title is categoryName, or the header title when categoryName is
                    // empty. Results come back through onFilter.
                    FilterDialogFragment editNameDialogFragment = FilterDialogFragment.newInstance(tag, filterItems, sortItems, categoryName.equalsIgnoreCase("") ? titleText.getText().toString() : categoryName);
                    editNameDialogFragment.setResultListener((FilterListener) this);
                    editNameDialogFragment.show(fm, "show dialog");
                    break;
                case R.id.title:
                    // Only reachable after showEmpty has received entries, since that is where the
                    // title's click listener is set.
                    showCategoryDialog(switchItems);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            Logger.logWarning(className, e.getMessage());
        }
    }

    /**
     * The dialog gets this fragment as its listener, so a pick comes back through
     * onCategorySwitched.
     */
    private void showCategoryDialog(ArrayList<Object> items)
    {
        androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
        CategorySwitchDialogFragment dialogFragment = CategorySwitchDialogFragment.newInstance();
        dialogFragment.setCancelable(true);
        dialogFragment.setup(this, "categoryTag", context, items);
        dialogFragment.show(fm, "show dialog");
    }

    @Override
    public void hideLoading()
    {
        hideProgress();
    }

    @Override
    public void OnItemCLick(int position, String whichOne)
    {
        try
        {
            // A null tag does nothing.
            if (whichOne != null)
            {
                switch (whichOne)
                {
                    case "featurePartnerTag":
                        Toast.makeText(context, context.getResources().getString(R.string.already_collected), Toast.LENGTH_LONG).show();
                        break;
                    case "discover_category":
                        CategoryDetailResponseModel categoryDetailResponseModel = (CategoryDetailResponseModel) items.get(position);
                        // Stores the tapped position, as a string, in AppState as the sort type.
                        AppState.getInstance().setSortType(String.valueOf(position));
                        // deal maps to "deals_detail", stamp to "stamp_card_detail" and promotion
                        // to "promotion_card_detail". Any other reward type opens nothing.
                        if (categoryDetailResponseModel.getRewardType().equalsIgnoreCase("deal"))
                        {
                            openStampCardDetail(categoryDetailResponseModel.getMerchantName(), categoryDetailResponseModel.getTitle(), String.valueOf(categoryDetailResponseModel.getStatus()), String.valueOf(categoryDetailResponseModel.getId()), "deals_detail", categoryDetailResponseModel.getRewardType());
                        }
                        else if (categoryDetailResponseModel.getRewardType().equalsIgnoreCase("stamp"))
                        {
                            openStampCardDetail(categoryDetailResponseModel.getMerchantName(), categoryDetailResponseModel.getTitle(), String.valueOf(categoryDetailResponseModel.getStatus()), String.valueOf(categoryDetailResponseModel.getId()), "stamp_card_detail", categoryDetailResponseModel.getRewardType());
                        }
                        else if (categoryDetailResponseModel.getRewardType().equalsIgnoreCase("promotion"))
                        {
                            openStampCardDetail(categoryDetailResponseModel.getMerchantName(), categoryDetailResponseModel.getTitle(), String.valueOf(categoryDetailResponseModel.getStatus()), String.valueOf(categoryDetailResponseModel.getId()), "promotion_card_detail", categoryDetailResponseModel.getRewardType());
                        }
                        break;
                    case "discover_partner":
                        OurPartnerResponseModel partnerResponseModel = (OurPartnerResponseModel) items.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("stamp_id", String.valueOf(partnerResponseModel.getId()));
                        // Partner taps swap in the detail fragment in rootLayout, using the tag as
                        // the transaction name.
                        replaceFragment(PartnerDetailFragment.newInstance(bundle), whichOne,
                                R.id.rootLayout, getActivity());
                        break;
                    case "category_button":
                        // get now
                        if (((CategoryDetailResponseModel) items.get(position)).getRewardType().equalsIgnoreCase("deal"))
                        {
                            // Counts as logged out only when both the access id and the user token
                            // are empty. The cast needs the host to be a HeroActivity; otherwise
                            // the ClassCastException is caught below and logged.
                            if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty())
                            {
                                // the user is not logged in, exit the home activity
                                ((HeroActivity) context).finish();
                                return;
                            }

                            // Deals and stamps check isCollected, while promotions check the
                            // status code.
                            if (!((CategoryDetailResponseModel) items.get(position)).isCollected())
                            {
                                // The presenter gets the position so its result can refer back to
                                // this row; tracking is sent only after the request is started.
                                discoverPresenter.collectCard(position, "deals_button", ((CategoryDetailResponseModel) items.get(position)).getId() + "", ((CategoryDetailResponseModel) items.get(position)).getMerchantName());
                                InteractionTracker interactionTracker = new InteractionTracker(context);
                                interactionTracker.trackRedemptionFlowInteraction("redemption flow interaction", null, "deals", "clicked_get_now", ((CategoryDetailResponseModel) items.get(position)).getId().toString(), "deal", "category", "category_details", categoryName);
                            }
                            else
                                Toast.makeText(context, context.getResources().getString(R.string.already_saved), Toast.LENGTH_LONG).show();
                        }
                        // collect stamp
                        else if (((CategoryDetailResponseModel) items.get(position)).getRewardType().equalsIgnoreCase("stamp"))
                        {
                            if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty())
                            {
                                // the user is not logged in, exit the home activity
                                ((HeroActivity) context).finish();
                                return;
                            }
                            if (!((CategoryDetailResponseModel) items.get(position)).isCollected())
                            {
                                discoverPresenter.collectCard(position, "stamp_button", ((CategoryDetailResponseModel) items.get(position)).getId() + "", ((CategoryDetailResponseModel) items.get(position)).getMerchantName());
                                InteractionTracker interactionTracker = new InteractionTracker(context);
                                interactionTracker.trackRedemptionFlowInteraction("redemption flow interaction", null, "stamp_cards", "clicked_collect_stamp_card", ((CategoryDetailResponseModel) items.get(position)).getId().toString(), "stamp card", "category", "category_details", categoryName);
                            }
                            else
                                Toast.makeText(context, context.getResources().getString(R.string.already_collected), Toast.LENGTH_LONG).show();
                        }
                        // save promotion
                        else if (((CategoryDetailResponseModel) items.get(position)).getRewardType().equalsIgnoreCase("promotion"))
                        {
                            // first check if the user is logged in or not
                            if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty())
                            {
                                // the user is not logged in, exit the home activity
                                ((HeroActivity) context).finish();
                                return;
                            }
                            // status 2 means the promotion is already collected
                            if (((CategoryDetailResponseModel) items.get(position)).getStatus() != 2)
                            {
                                discoverPresenter.collectCard(position, "save_promotion", ((CategoryDetailResponseModel) items.get(position)).getId() + "", ((CategoryDetailResponseModel) items.get(position)).getMerchantName());
                                InteractionTracker interactionTracker = new InteractionTracker(context);
                                interactionTracker.trackRedemptionFlowInteraction("redemption flow interaction", null, "promotion", "clicked_promotion", ((CategoryDetailResponseModel) items.get(position)).getId().toString(), "promotion", "category", "category_details", categoryName);
                            }
                            else
                                Toast.makeText(context, context.getResources().getString(R.string.already_collected), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "no_network":
                        // The snackbar is only dismissed; nothing is reloaded here.
                        AppUtils.dismissNetworkSnackbar();
                        break;
                    case "re_try_request":
                        // Shows the loader, drops the snackbar and refreshes the session token;
                        // the list itself is not reloaded here.
                        showLoading();
                        AppUtils.dismissNetworkSnackbar();
                        TribeServiceApi.getInstance(context).refreshToken();
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            Logger.logInfo(className, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // context is set here, and the later callbacks use it, so they depend on this running
        // first.
        View mView = inflater.inflate(R.layout.activity_our_partners, container, false);
        context = getActivity();
        // A recreated view starts with no filter data, no selected filters and no switcher
        // entries; the search query and keyword are kept.
        filterItems.clear();
        selectedFilterIds.clear();
        switchItems.clear();
        initViews(mView);
        return mView;
    }

    private void loadItems()
    {
        // Every reload goes through here with the current tag, category, query, keyword and
        // selected filter ids.
        discoverPresenter.loadTabData(tag, categoryId, searchQuery, filterKeyword, selectedFilterIds);
    }

    private GridLayoutManager gridLayoutManager()
    {
        // Partner lists get 3 columns with a 20 px left margin, and category lists get 2 columns
        // with 16 px on both sides. setMargins takes pixels, so no dp conversion is applied. Any
        // other tag returns null.
        GridLayoutManager layoutManager = null;
        if (tag.equalsIgnoreCase("featurePartnerTag"))
        {
            layoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            marginLayoutParams.setMargins(20, 0, 0, 0);
            recyclerView.setLayoutParams(marginLayoutParams);
        }
        else if (tag.equalsIgnoreCase("discover_category"))
        {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            marginLayoutParams.setMargins(16, 0, 16, 0);
            recyclerView.setLayoutParams(marginLayoutParams);
            layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        }

        return layoutManager;
    }

    private void initViews(View v)
    {
        // Reset so a recreated view never keeps the previous layout manager.
        gridLayoutManager = null;
        loader = new LoadingOverlay2(v, this);
        coordinatorLayout = v.findViewById(R.id.coordinator);
        recyclerView = v.findViewById(R.id.rv_discover);
        appBarLayout = v.findViewById(R.id.appbarlyout_commonview_header);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        titleText = v.findViewById(R.id.title);
        noStampLayout = v.findViewById(R.id.no_stamp_layout);
        noResultText = v.findViewById(R.id.no_result_text);
        subTitleText = v.findViewById(R.id.sub_title);
        ImageView backImg = v.findViewById(R.id.iv_back);
        ImageView filterImg = v.findViewById(R.id.iv_filter);
        headerImage = v.findViewById(R.id.img_header);
        collapsingToolbar = v.findViewById(R.id.collapse_commonview_header);
        otherPromotionLayout = v.findViewById(R.id.other_promotion_layout);
        TextView viewMoreTextView = v.findViewById(R.id.tv_more_partner);
        noStampLayout.setOnClickListener(this);
        viewMoreTextView.setOnClickListener(this);
        backImg.setOnClickListener(this);
        filterImg.setOnClickListener(this);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // detect collapsing of the app bar
        setupAppBarListener();

        // The title starts with the tag "0".
        titleText.setTag("0");
        titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
        subTitleText.setTypeface(AppUtils.loadTypeface(context, "R3"));

        // The adapter wraps the same items list that OnItemCLick indexes into.
        adapter = new DiscoverAdapter(context, this, items);
        recyclerView.setAdapter(adapter);
        discoverPresenter = new DiscoverPresenter(context, this);
        discoverPresenter.setView(this);
        discoverPresenter.fetchCategories();

        if (tag.equalsIgnoreCase("featurePartnerTag"))
        {
            titleText.setText(getResources().getString(R.string.our_partner));
        }

        // The layout manager is built before loading because it reads the tag and adjusts the
        // margins; it is attached after the load request is sent.
        gridLayoutManager = gridLayoutManager();
        loadItems();
        recyclerView.setLayoutManager(gridLayoutManager);
        // to detect scrolling of rv object
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                try
                {
                    // Reads the RecyclerView's current scroll state rather than newState. Only the
                    // idle state leads to tracking; dragging and settling are only logged.
                    switch (recyclerView.getScrollState())
                    {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_DRAGGING");
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_SETTLING");
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE:
                            List items = ((DiscoverAdapter) recyclerView.getAdapter()).getItems();
                            // Category offers only, matching the check inside trackImpressions.
                            if (items.get(0) instanceof CategoryDetailResponseModel)
                            {
                                Logger.logWarning("FeaturePartnerItemViewHolder", "SCROLL_STATE_IDLE");
                                trackImpressions(recyclerView);
                            }
                            break;
                        default:
                            break;
                    }
                }
                catch (Exception e)
                {
                    // Exceptions thrown while tracking are printed and do not stop scrolling.
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onClose()
    {
        // Closing the snackbar reloads with the unchanged query and filters.
        loadItems();
    }

    @Override
    public void onFilter(String orderBy, String orderDirection, int whichOne, ArrayList<FilterItemsModel> items)
    {
        // orderBy becomes the search query and orderDirection the keyword, both sent on the next
        // load.
        searchQuery = orderBy;
        filterKeyword = orderDirection;
        // The passed list only decides whether to rebuild; the ids come from filterItems. For ids
        // "4","7","9" flagged "1","0","1", the result is [4, 9]. A null or empty list keeps the
        // previous selection.
        if (items != null && items.size() > 0)
        {
            selectedFilterIds.clear();
            if (filterItems.size() > 0)
            {
                for (int i = 0; i < filterItems.size(); i++)
                {
                    if (filterItems.get(i).getChecked().equalsIgnoreCase("1"))
                    {
                        selectedFilterIds.add(Integer.parseInt(filterItems.get(i).getId()));
                    }
                }
            }
        }
        loadItems();
    }

    @Override
    public void onCategorySwitched(int position, String name)
    {
        // Takes the id from the switcher entry at the picked position and reloads, keeping the
        // query and filters.
        categoryName = name;
        categoryId = ((CategorySwitchItemsModel) switchItems.get(position)).getCategoryId() + "";
        loadItems();
    }

    private void setupAppBarListener()
    {
        // percentage is |offset| / totalScrollRange. With a range of 300, an offset of -3 gives
        // 0.01 and already counts as collapsed. A zero range with offset 0 gives NaN, which fails
        // the test and counts as expanded.
        AppBarLayout.OnOffsetChangedListener LISTENER = (appBarLayout, i) ->
        {
            int maxScroll = appBarLayout.getTotalScrollRange();
            float percentage = (float) Math.abs(i) / (float) maxScroll;

            if (percentage >= 0.01f)
            {
                // Only runs when the header changes state, so the fade starts once per transition.
                if (headerCollapsed) return;
                DiscoverListFragment.fadeView(subTitleText, 300L, View.INVISIBLE);
                titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
                titleText.setPadding(0, AppUtils.dpToPx(context, -5), 0, 0);
                headerCollapsed = true;
            }
            else
            {
                if (!headerCollapsed) return;
                // collapsed, now expanding
                DiscoverListFragment.fadeView(subTitleText, 500L, View.VISIBLE);
                titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
                titleText.setPadding(0, AppUtils.dpToPx(context, 0), 0, 0);
                headerCollapsed = false;
            }
        };

        appBarLayout.addOnOffsetChangedListener(LISTENER);
    }

    private void trackAfterLayout()
    {
        // Used by the delayed post in showItems.
        trackImpressions(recyclerView);
    }

    /**
     * Sets the callback listener that can be used to communicate with
     * fragment / Activity
     *
     * @param navigationListener
     */
    public void setNavigationListener(EnabledListener navigationListener)
    {
        // The listener also gates the back icon in onClick.
        this.navigationListener = navigationListener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button notifies the listener with true before going back, and returns true to
        // mark the event as handled.
        if (item.getItemId() == android.R.id.home)
        {
            if (navigationListener != null)
            {
                navigationListener.onEnabled(true);
            }
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only notifies the listener; it does not pop anything itself.
     */
    public void goBack()
    {
        if (navigationListener != null)
        {
            navigationListener.onEnabled(true);
        }
    }
}
