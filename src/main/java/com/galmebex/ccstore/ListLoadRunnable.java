/*
 * Pages search results into the list the adapter shows. Each run appends more JSON objects from
 * the full result array to the shown array, points app.itemArray at the shown array, stops the
 * refresh spinner and reloads the adapter with source.text. When nothing is left, it only changes
 * the adapter's load state.
 */
package com.galmebex.ccstore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves the next page from allSearchResults into shownSearchResults, at most 10 items per run.
 */
public final class ListLoadRunnable implements Runnable {

    /**
     * Supplies the activity, adapter and search text that run uses.
     */
    public final MainActivity.ScrollLoadListener source;

    public ListLoadRunnable(MainActivity.ScrollLoadListener source) {
        this.source = source;
    }

    @Override
    public final void run() {
        try {
            int remaining = source.activity.allSearchResults.length()
                    - source.activity.shownSearchResults.length();
            // Example: 25 results with 10 shown gives remaining 15, so items 10 to 19 are copied.
            // The next run sees 5 and copies items 20 to 24 in the branch below. A third run sees
            // 0 and falls to the else branch.
            if (remaining >= 10) {
                int end = source.activity.shownSearchResults.length() + 10;
                for (int i = source.activity.shownSearchResults.length(); i < end; i++) {
                    JSONObject jo = source.activity.allSearchResults.getJSONObject(i);
                    source.activity.shownSearchResults.put(jo);
                }

                source.activity.app.itemArray = source.activity.shownSearchResults;
                source.activity.refreshLayout.setRefreshing(false);
                source.adapter.loadItems(Boolean.valueOf(true), source.text);

            } else if (source.activity.allSearchResults.length()
                    - source.activity.shownSearchResults.length() < 10
                    && source.activity.allSearchResults.length() != source.activity.shownSearchResults
                    .length()) {

                for (int i = source.activity.shownSearchResults.length(); i < source.activity.allSearchResults
                        .length(); i++) {
                    JSONObject jo = source.activity.allSearchResults.getJSONObject(i);
                    source.activity.shownSearchResults.put(jo);
                }

                source.activity.app.itemArray = source.activity.shownSearchResults;
                source.activity.refreshLayout.setRefreshing(false);
                source.adapter.loadItems(Boolean.valueOf(true), source.text);

            } else {
                // Reached when the shown and full counts are equal, including when both are empty.
                source.adapter.loadState = 996;
                source.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set on every path, including after a JSONException.
        source.activity.canLoadMore = true;
    }
}
