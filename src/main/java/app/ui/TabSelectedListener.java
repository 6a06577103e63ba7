/*
 * Keeps the search pager in step with the tabs. Selecting a tab shows the pager page at the same
 * index, while reselecting or leaving a tab does nothing.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectedListener implements TabLayout.BaseOnTabSelectedListener {
    public final SearchFragment fragment;

    public TabSelectedListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // The tab index is used directly as the page index, so the tabs and pages must be in the
        // same order.
        fragment.mypagerview_container.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
