/*
 * Reposts the fragment's searchResultChecker every 200 ms until the search responses are ready,
 * then shows the results. For search type "3", ready means the response under key "4" has
 * data_count. For other types, every category from CategoryList needs a response with data_count.
 * Once ready, it stops polling, tracks the search, sets the screen name, builds the result pager,
 * hides the loading view and sets checkPending.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import app.data.CategoryList;

final class SearchResultChecker implements Runnable {
    private final SearchFragment fragment;
    private final String query;

    SearchResultChecker(SearchFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void run() {
        final String query = this.query;
        final SearchFragment categorySearch = this.fragment;
        boolean foundResults;
        try {
            // A null search_type or a missing "4" response throws here, and checking stops without
            // a reschedule.
            if (categorySearch.search_type.equals("3")) {
                foundResults = !categorySearch.appInstance.listResponses.get("4").has("data_count") ? false : true;
            } else {
                foundResults = true;
                // Every category is checked even after a miss. One missing data_count is enough to
                // wait another 200 ms.
                for (int i = 0; i < CategoryList.getCategories().length(); i++) {
                    final String groupId = CategoryList.getCategories().getJSONObject(i).getString("id");
                    // A group missing from listResponses throws, and the polling stops without a
                    // reschedule.
                    if (!categorySearch.appInstance.listResponses.get(groupId).has("data_count")) {
                        foundResults = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (foundResults) {
                // Pending callbacks are removed first, so a queued copy of the check cannot build
                // the pager a second time.
                categorySearch.mHandler.removeCallbacks(categorySearch.searchResultChecker);
                SearchFragment.trackSearchResult(categorySearch, query);
                categorySearch.appInstance.currentScreenName = new StringBuilder().append("市集").append("/").append("搜尋結果").toString();
                SearchFragment.setupResultPager(categorySearch, query);
                categorySearch.appInstance.loadingView.setVisibility(View.GONE);
                categorySearch.checkPending = true;
            } else {
                categorySearch.mHandler.postDelayed(categorySearch.searchResultChecker, 200);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
