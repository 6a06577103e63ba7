/*
 * Moves the next block of cloud bookcase entries into the shown list when the scroll listener asks
 * for more. It copies entries from app.cloudBookList into app.shownCloudBookList, at most 10 per
 * run, and then asks the adapter to reload. Both lists live on the shared App, and the shown list
 * only grows by appending.
 */
package app.ui;

import com.galmebex.ccstore.app.App;

public final class LoadMoreRunnable
        implements Runnable {
    public final CloudLoadMoreScrollListener scrollListener;

    public LoadMoreRunnable(CloudLoadMoreScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void run() {
        CloudLoadMoreScrollListener listener = this.scrollListener;
        BookCaseCloudFragment fragment = listener.fragment;
        BookCaseCloudFragment fragment2 = listener.fragment;
        BookCaseCloudAdapter adapter = fragment.adapter;
        // The footer state is set and the list redrawn before any entries are copied.
        adapter.footerState = 996;
        adapter.notifyDataSetChanged();
        try {
            // Append the rest when fewer than 10 remain, otherwise the next 10
            if (fragment2.app.cloudBookList.length()
                    - fragment2.app.shownCloudBookList.length() < 10) {
                int index = fragment2.app.shownCloudBookList.length();
                int targetLen = fragment2.app.cloudBookList.length();
                // For example, 23 cloud books with 20 shown leaves 3, so indexes 20 to 22 are
                // appended and the footer state is set again.
                while (index < targetLen) {
                    App app1 = fragment2.app;
                    app1.shownCloudBookList.put(app1.cloudBookList.getJSONObject(index));
                    index++;
                }
                BookCaseCloudAdapter adapter1 = fragment2.adapter;
                adapter1.footerState = 996;
                adapter1.notifyDataSetChanged();
            } else {
                int targetLen = fragment2.app.shownCloudBookList.length();
                int startIdx = targetLen;
                // For example, 50 cloud books with 20 shown appends indexes 20 to 29. The branch
                // test ensures at least 10 remain, so getJSONObject stays in range.
                while (startIdx < targetLen + 10) {
                    App app2 = fragment2.app;
                    app2.shownCloudBookList.put(app2.cloudBookList.getJSONObject(startIdx));
                    startIdx++;
                }
            }
            BookCaseCloudAdapter adapter2 = fragment2.adapter;
            Boolean yes = true;
            // A JSON error stops copying partway and skips this reload, while entries already
            // appended stay in the shown list.
            adapter2.reloadData(yes, yes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
