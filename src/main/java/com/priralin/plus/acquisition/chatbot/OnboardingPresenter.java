/*
 * Runs a three-page benefits carousel with a row of bullet dots under it. setupDots stores the dot
 * container and the page layout ids, then draws the dots for page 0. setupPager installs the
 * adapter and a page listener that redraws the dots on each page change. The adapter's getCount
 * reads layoutIds, and only setupDots assigns it, so setupDots must run before setupPager.
 */
package com.priralin.plus.acquisition.chatbot;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.ntuclink.plus.R;

public class OnboardingPresenter extends BasePresenter<Object> {

    public ViewPager viewPager;
    private Context context;
    private int[] layoutIds;
    private TextView[] dots;
    private LinearLayout dotsLayout;
    private String tag = OnboardingPresenter.class.getSimpleName();

    public OnboardingPresenter(Context context) {
        this.context = context;
    }

    /**
     * Updates dots for the view pager when scrolling
     * @param currentPage
     */
    private void updateDots(int currentPage) {
        // All dots are rebuilt on each call, so an array passed to setupDots is replaced here.
        // Both colour arrays are indexed by the current page, so each needs at least as many
        // entries as there are pages.
        dots = new TextView[layoutIds.length];
        int[] activeDots = context.getResources()
                .getIntArray(R.array.array_dot_active);
        int[] inactiveDots = context.getResources()
                .getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(context);
            // From API 24 the flagged fromHtml overload is used. Older versions fall back to the
            // one-argument form. Both render a bullet character.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dots[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
            } else {
                dots[i].setText(Html.fromHtml("&#8226;"));
            }
            dots[i].setTextSize(35);
            // Every dot first takes the inactive colour for this page. For example, when page 1 is
            // selected, all three dots get inactiveDots[1], and dot 1 is then set to
            // activeDots[1].
            dots[i].setTextColor(inactiveDots[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        // This guard skips the highlight when there are no pages, where dots[currentPage] would be
        // out of range.
        if (dots.length > 0)
            dots[currentPage].setTextColor(activeDots[currentPage]);
    }

    /**
     * Sets up view pager with pager adapter and page change listener
     * @param viewPager
     */
    public void setupPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        OnboardingPagerAdapter pagerAdapter = new OnboardingPagerAdapter();
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Only page selection matters. Scroll progress and scroll state changes are ignored.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                      int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Sets up dots for the view pager
     * @param dots
     * @param dotsLayout
     */
    public void setupDots(TextView[] dots, LinearLayout dotsLayout) {
        // The dotsLayout must be set before updateDots, which clears it and refills it.
        this.dots = dots;
        this.dotsLayout = dotsLayout;
        layoutIds = getLayoutIds();
        updateDots(0);
    }

    /**
     * @return int array containing layout ids to render in view pager
     */
    public int[] getLayoutIds() {
        // The order of this array sets both the page order and the page count, which is three.
        return new int[]{R.layout.layout_user_benefit_1,
                R.layout.layout_user_benefit_2,
                R.layout.layout_user_benefit_3
        };
    }

    /**
     * View pager adapter class
     */
    public class OnboardingPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        LayoutInflater inflater;

        OnboardingPagerAdapter() {
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page key is the inflated View itself, as instantiateItem returns it, so an
            // identity check is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each layout must contain both discover-goals TextViews, or the cast and setTypeface
            // throw. The catch then logs the error and returns whatever v holds.
            View v = null;
            try {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    v = inflater.inflate(layoutIds[position], container, false);
                }
                if (v != null) {
                    ((TextView) v.findViewById(R.id.tv_discover_goals)).setTypeface(AppUtils.loadTypeface(context, "L1"));
                    ((TextView) v.findViewById(R.id.tv_discover_goals_val)).setTypeface(AppUtils.loadTypeface(context, "R3"));
                    container.addView(v);
                    // The tracked position is 1-based, so the first page is reported as 1.
                    new InteractionTracker(context).trackCarouselView("benefits carousel",position+1);
                }
                return v;
            } catch (Exception ex) {
                Logger.logWarning(tag, ex.getMessage());
            }
            return v;
        }

        /**
         * Destroy view
         * @param container
         * @param position
         * @param object
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the View that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }
    }


}
