/*
 * Hosts a three-tab pager of deals, stamp cards and promotions under a title header. initViews
 * builds the pager adapter through TabPresenter and keeps tabs and pages in sync.
 * onActivityCreated then gives each tab a custom label and, after a 200 ms delay, selects the tab
 * named by the "tag" argument. Selecting a tab, either this way or by paging, asks the child
 * fragment on screen to reload. onFragmentResult passes connectivity to that child, and onDestroy
 * clears the two NotifyModel reward listeners.
 */
package com.priralin.plus.view.discover.account;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.priralin.plus.acquisition.chatbot.TabPresenter;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.aquisition.base.DealsCardFragment;
import com.priralin.plus.widget.CustomViewPager;
import com.ntuclink.plus.R;

import java.util.Objects;

public class RewardsFragment extends BaseMapFragment implements View.OnClickListener, TextListener {

    /**
     * Child fragments are always looked up through this adapter at the pager's current item, not
     * by tab index.
     */
    private TabPresenter.TabAdapter pagerAdapter;
    private Activity activity;
    private Bundle arguments;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private String tag = RewardsFragment.class.getSimpleName();


    /**
     * Posts the selection on a new Handler and runs it 200 ms later, after onActivityCreated has
     * returned.
     */
    private void selectTabDelayed(final TabLayout tabHost, final int tabNumber) {
        new Handler().postDelayed(() -> onTabSelected(tabHost, tabNumber), 200);
    }

    /**
     * Selects the tab and then casts the child at the pager's current item by tab index: 0 is
     * deals, reloaded; 1 is stamp cards, retried; 2 is promotions, whose onClose is called. Any
     * failure, such as a missing tab or a child of another type, is only logged.
     */
    private void onTabSelected(final TabLayout tabHost, final int tabNumber) {
        try {
            Objects.requireNonNull(tabHost.getTabAt(tabNumber)).select();
            if (tabNumber == 1) {
                ((StampCardsFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem())).retry();
            } else if (tabNumber == 0) {
                ((DealsCardFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem())).reloadDeals();
            } else if (tabNumber == 2) {
                ((PromotionListFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem())).onClose();
            }
        } catch (Exception e) {
            Logger.logInfo(tag, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this screen's reward listeners from the NotifyModel singleton when the fragment
        // is destroyed.
        NotifyModel.getInstance().setMyRewardsdealsListener(null);
        NotifyModel.getInstance().setMyRewardsStampListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_rewards, container, false);
        // The activity and arguments are captured before initViews, which uses activity for the
        // status bar, the tab indicator height and the typefaces.
        activity = getActivity();
        arguments = getArguments();
        initViews(view);
        return view;
    }


    /**
     * Gives tabs 0 to 2 a custom label view with the deals, stamp cards or promotions title in the
     * same order. The layout must already hold at least three tabs, or requireNonNull throws.
     */
    public void setupTabs(TabLayout tabLayout) {
        String[] tabFragment = new String[]{getString(R.string.deals), getString(R.string.stamp_cards),
                getString(R.string.promotions)};

        for (int i = 0; i < tabFragment.length; i++) {

            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tab_bar_icon, null);
            TextView tv = rl.findViewById(R.id.text);
            // The same typeface is loaded again on every pass of the loop.
            Typeface type = AppUtils.loadTypeface(activity, "Lato_semi_bold");
            tv.setTypeface(type);
            tv.setText(tabFragment[i]);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(rl);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onText(String message) {
        // Any text callback opens the home screen, whatever the message.
        AppUtils.openHeroHome(activity);
    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment dContext) {
        // Reacts only when the reporting fragment is a RewardsFragment. The stamp card and deals
        // children get setLoadingVisible, and the promotions child gets setNoNetworkVisible, each
        // with the isConnected flag.
        if (dContext instanceof RewardsFragment) {
            if (pagerAdapter.getFragmentAt(viewPager.getCurrentItem()) instanceof StampCardsFragment) {
                ((StampCardsFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem())).setLoadingVisible(isConnected);
            } else if (pagerAdapter.getFragmentAt(viewPager.getCurrentItem()) instanceof DealsCardFragment) {
                ((DealsCardFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem())).setLoadingVisible(isConnected);
            } else if (pagerAdapter.getFragmentAt(viewPager.getCurrentItem()) instanceof PromotionListFragment) {
                ((PromotionListFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem())).setNoNetworkVisible(isConnected);
            }
        }
    }

    public void initViews(View view) {
        // The status bar is only tinted when the activity was available at view creation.
        if (activity != null)
            AppUtils.setTransparentStatusBar(activity, R.color.colorMegentaDark);

        // Throws ClassCastException if the host activity is not an androidx.appcompat.app.AppCompatActivity.
        androidx.appcompat.app.AppCompatActivity currentActivity = (androidx.appcompat.app.AppCompatActivity) getActivity();

        TextView textName = view.findViewById(R.id.tv_title);
        Typeface type = AppUtils.loadTypeface(getActivity(), "Lato_semi_bold");
        textName.setTypeface(type);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setSwipeEnabled(true);
        TabPresenter tabPresenter = new TabPresenter(this);
        // The adapter uses the child fragment manager, so the pages are nested inside this
        // fragment.
        pagerAdapter = tabPresenter.createAdapter(viewPager, getChildFragmentManager());
        tabPresenter.attachTabs(tabLayout, viewPager);
        tabLayout.setSelectedTabIndicatorHeight(AppUtils.dpToPx(activity, 4));
        // Moves the tab indicator as the pager scrolls; the second listener below adds the
        // reloads.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0 && pagerAdapter.getFragmentAt(viewPager.getCurrentItem()) instanceof DealsCardFragment) {
                    ((DealsCardFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem())).retryLoadAfterError();
                } else if (position == 1 && pagerAdapter.getFragmentAt(viewPager.getCurrentItem()) instanceof StampCardsFragment) {
                    ((StampCardsFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem())).reload();
                } else if (position == 2 && pagerAdapter.getFragmentAt(viewPager.getCurrentItem()) instanceof PromotionListFragment) {
                    ((PromotionListFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem())).onClose();
                }

            }
        });
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "tag" argument picks the tab to open first
        int tabNumber = 0;
        if (arguments != null) {
            // When arguments exist, the "tag" key must be present, or requireNonNull throws.
            // "my_rewards_stamp" gives tab 1, "my_rewards_promotion" gives tab 2, and any other
            // value keeps tab 0.
            String stringTag = Objects.requireNonNull(arguments.getString("tag"));
            switch (stringTag) {
                case "my_rewards_stamp":
                    tabNumber = 1;
                    break;
                case "my_rewards_promotion":
                    tabNumber = 2;
            }
        }
        // Labels are set before the delayed selection, so that onTabSelected finds the tabs
        // already set up.
        setupTabs(tabLayout);
        selectTabDelayed(tabLayout, tabNumber);
    }


}
