package com.priralin.plus.acquisition.chatbot;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.j;
import androidx.fragment.app.o;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.view.aquisition.base.DealsCardFragment;
import com.priralin.plus.view.discover.account.PromotionListFragment;
import com.priralin.plus.view.discover.account.StampCardsFragment;

/**
 * Builds the three-tab pager of deals, stamp cards and promotions, passing the listener to each
 * tab.
 */
public class TabPresenter extends BasePresenter<Object> {

    private TextListener listener;

    public TabPresenter() {
    }

    public TabPresenter(TextListener listener) {
        this.listener = listener;
    }

    public TabAdapter createAdapter(ViewPager viewPager, j fragmentManager) {
        TabAdapter adapter = new TabAdapter(fragmentManager);
        viewPager.setOnTouchListener(null);
        viewPager.setAdapter(adapter);
        return adapter;
    }

    public void attachTabs(TabLayout tabLayout, ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
        // Tab 0 is always selected after the tabs are linked.
        viewPager.setCurrentItem(0);
    }

    /**
     * Tracks the fragments currently instantiated so callers can reach a live tab by its position.
     */
    public class TabAdapter extends o {

        SparseArray<androidx.fragment.app.d> fragments = new SparseArray<>();

        private TabAdapter(j fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.d a(int position) {
            // Positions outside 0 to 2 return null; the count below keeps the pager within that
            // range.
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
        public Object a(ViewGroup container, int position) {
            androidx.fragment.app.d fragment = null;
            fragment = (androidx.fragment.app.d) super.a(container, position);
            // Records the instantiated fragment so getFragmentAt can return it while it is
            // attached.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            // Drops the entry before the item is destroyed, so getFragmentAt returns null for
            // pages not currently live.
            fragments.remove(position);
            super.a(container, position, object);
        }

        @Override
        public int b() {
            return 3;
        }

        public androidx.fragment.app.d getFragmentAt(int position) {
            // Returns null for any position whose page is not currently instantiated.
            return fragments.get(position);
        }
    }
}
