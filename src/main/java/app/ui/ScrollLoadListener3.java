/*
 * Loads the next page of author-data rows when the scroll view reaches its bottom, moving up to
 * ten items from app.secondaryMessages into app.loadedItems and asking the adapter to parse them.
 * It shares state with the fragment: autoLoadEnabled gates re-entry, adapter.loadState 996 stops
 * further loads, and 998 is set while a load runs.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

import org.json.JSONException;

public final class ScrollLoadListener3 implements NestedScrollView.OnScrollChangeListener {
    public final BookAuthorDataFragment bookPage;

    public ScrollLoadListener3(BookAuthorDataFragment fragment) {
        this.bookPage = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Bottom is an exact match: with a child 2400 high in an 800 high view, this fires only at
        // scrollY 1600.
        if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) { //到底了
            Log.d("BookInfoAuthDataDynPg", "20171222 到底了 ");

            if (bookPage.autoLoadEnabled && bookPage.adapter.loadState != 996) { //是否到底可以啟動自動抓下一批資料
                Log.d("search", "監聽到移動準備載入");

                // Cleared first, so repeated bottom events during this load do nothing until the
                // delayed reset below.
                bookPage.autoLoadEnabled = false;
                bookPage.adapter.loadState = 998;
                bookPage.adapter.notifyDataSetChanged();

                try { //自動抓接下來資料
                    if (bookPage.app.secondaryMessages.length() - bookPage.app.loadedItems.length() < 10) { //剩餘不足 10 筆
                        // Fewer than ten left: copy the rest, e.g. 25 and 20 copies indices 20 to
                        // 24. When both counts are equal, loadState becomes 996 and later bottom
                        // hits skip loading.
                        if (bookPage.app.secondaryMessages.length() != bookPage.app.loadedItems.length()) {
                            for (int index = bookPage.app.loadedItems.length(); index < bookPage.app.secondaryMessages.length(); index++) {
                                bookPage.app.loadedItems.put(bookPage.app.secondaryMessages.getJSONObject(index));
                            }
                            bookPage.refreshLayout.setRefreshing(false);

                            bookPage.adapter.parseAuthorData(true);
                        } else {
                            bookPage.adapter.loadState = 996;
                            bookPage.adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Ten or more left: copy exactly ten, e.g. with 10 loaded it copies
                        // indices 10 to 19.
                        int end = bookPage.app.loadedItems.length() + 10;
                        for (int index = bookPage.app.loadedItems.length(); index < end; index++) {
                            bookPage.app.loadedItems.put(bookPage.app.secondaryMessages.getJSONObject(index));
                        }
                        bookPage.refreshLayout.setRefreshing(false);

                        bookPage.adapter.parseAuthorData(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the catch, so the flag returns after 200 ms even when copying failed.
                new Handler().postDelayed(() -> bookPage.autoLoadEnabled = true, 200);
            }
        }
    }
}
