/*
 * Each tap creates a fresh SalesStatisticsFragment and hands it to FragmentNavigator with
 * PageType.UserInformation_v1 and the fragment's pageKey; only the adapter's activity is read.
 */
package app.userinfo;

import android.view.View;

import app.model.PageType;
import app.navigation.FragmentNavigator;
import app.ui.SalesStatisticsFragment;

/**
 * Writer menu row 銷售統計: opens the sales statistics page.
 */
public final class SalesStatsClickListener implements View.OnClickListener {
    public final UserInfoAdapter adapter;

    public SalesStatsClickListener(UserInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator.open(adapter.activity, PageType.UserInformation_v1, new SalesStatisticsFragment(), SalesStatisticsFragment.pageKey);
    }
}
