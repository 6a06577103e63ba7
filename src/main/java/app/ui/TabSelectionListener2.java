/*
 * On a tab selection, calls reportGa4ScreenView and setPageTitle only when the position differs
 * from the one stored in tabHost, then stores the new position either way; unselect and reselect
 * do nothing.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionListener2 implements TabLayout.BaseOnTabSelectedListener {
    public final AuthorDataFragment tabHost;

    public TabSelectionListener2(AuthorDataFragment tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (tabHost.getTabPosition() != tab.getPosition()) {
            tabHost.reportGa4ScreenView(tab.getPosition());
            tabHost.setPageTitle(tab.getPosition(), tabHost.getContentType());
        }
        tabHost.setTabPosition(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
