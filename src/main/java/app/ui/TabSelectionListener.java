package app.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps the result pager (mViewPager) on the same index as the selected tab; unselect and reselect need no action.
 */
public final class TabSelectionListener
         implements TabLayout.BaseOnTabSelectedListener {

    public final SearchFragment owner;

    public TabSelectionListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        owner.mViewPager.setCurrentItem(
                tab.getPosition()
        );
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
