package app.ui;

import com.galmebex.ccstore.MainActivity;

import app.navigation.d_2;
import androidx.fragment.app.Fragment;

public final class FragmentRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        SearchViewPagerFragment host = this.owner;
        Fragment fragment = host.app.fragmentManager.findFragmentByTag(SearchFragment.class.getName());
        // instanceof also rejects a null lookup result, in which case no request is made.
        if (fragment instanceof SearchFragment) {
            SearchFragment searchFragment = (SearchFragment) fragment;
            host.getContext();
            // The content type's name is the channel's (getContentTypeName).
            searchFragment.requestProducts(host.position, host.searchString, Boolean.TRUE, host.titleView, host.subtitleView,
                    d_2.h(new StringBuilder(), host.contentType, ""),
                    "" + String.valueOf(MainActivity.getContentTypeName(host.contentType)));
        }

        // Re-enabled even when no SearchFragment was found.
        host.canLoadMore = Boolean.TRUE;
    }

    public FragmentRefreshRunnable(SearchViewPagerFragment owner) {
        this.owner = owner;
    }

    public final SearchViewPagerFragment owner;
}
