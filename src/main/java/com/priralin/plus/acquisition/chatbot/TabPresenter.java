/*
 * Builds a three-tab pager of deals, stamp cards and promotions and links it to a TabLayout.
 * createAdapter makes and installs the adapter, and attachTabs then binds the tabs and selects the
 * first page. The adapter keeps the live fragment for each position, so callers can reach a page's
 * current fragment.
 */
package com.priralin.plus.acquisition.chatbot;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.view.aquisition.base.DealsCardFragment;
import com.priralin.plus.view.discover.account.PromotionListFragment;
import com.priralin.plus.view.discover.account.StampCardsFragment;

public class TabPresenter extends BasePresenter<Object> {

    /**
     * This listener is passed to every tab fragment. It stays null when the no-argument
     * constructor is used.
     */
    private TextListener listener;

    public TabPresenter() {
    }

    public TabPresenter(TextListener listener) {
        this.listener = listener;
    }

    public TabAdapter createAdapter(ViewPager viewPager, FragmentManager fragmentManager) {
        TabAdapter adapter = new TabAdapter(fragmentManager);
        // Clears any touch listener set earlier on the pager.
        viewPager.setOnTouchListener(null);
        viewPager.setAdapter(adapter);
        return adapter;
    }

    public void attachTabs(TabLayout tabLayout, ViewPager viewPager) {
        // This needs the adapter already set, since the tab titles and count come from it.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    public class TabAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds only the fragments that are currently instantiated. getFragmentAt returns null for
         * a position that was destroyed or never created.
         */
        SparseArray<androidx.fragment.app.Fragment> fragments = new SparseArray<>();

        private TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Positions map to tabs as 0 deals, 1 stamp cards and 2 promotions. Any other position
            // returns null, and getCount keeps positions in 0..2.
            switch (position) {
                case 0:
                    return DealsCardFragment.newInstance(listener);
                case 1:
                    return StampCardsFragment.newInstance(listener);
                case 2:
                    return PromotionListFragment.newInstance(listener);
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            androidx.fragment.app.Fragment fragment = null;
            // The superclass may hand back a fragment restored from saved state instead of calling
            // getItem, so caching here catches both paths.
            fragment = (androidx.fragment.app.Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // This count must match the cases in getItem.
            return 3;
        }

        public androidx.fragment.app.Fragment getFragmentAt(int position) {
            return fragments.get(position);
        }
    }
}
