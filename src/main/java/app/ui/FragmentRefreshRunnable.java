package app.ui;

import app.navigation.KeyboardAndTextHelpers;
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
            // parseInt throws for a non-numeric contentType, which skips the canLoadMore reset
            // below. The page is the one the scroll listener counted up in pageLoadState.
            searchFragment.requestProducts(host.position, host.searchString, Boolean.TRUE, host.titleView, host.subtitleView,
                    KeyboardAndTextHelpers.appendToString(new StringBuilder(), host.contentType, ""),
                    "" + String.valueOf(host.app.pageLoadState.get(Integer.valueOf(Integer.parseInt(host.contentType)))));
        }

        // Re-enabled even when no SearchFragment was found.
        host.canLoadMore = Boolean.TRUE;
    }

    public FragmentRefreshRunnable(SearchViewPagerFragment owner) {
        this.owner = owner;
    }

    public final SearchViewPagerFragment owner;
}
