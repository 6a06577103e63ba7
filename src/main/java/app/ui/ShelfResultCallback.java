/*
 * Handles a network response by storing its "list" array as app.shelfList and then starting
 * BookCategoryStoreViewPagerFragment.loadScore for app.bookId. A null result, a status other than
 * "200", or any parse error shows a toast and returns before loadScore, so shelfList keeps its
 * earlier value.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Keeps the member's shelf list, then goes on with the book's score.
 */
public final class ShelfResultCallback implements OkHttpTask.ResultCallback {
    public final BookCategoryStoreViewPagerFragment fragment;
    public final Context context;

    public ShelfResultCallback(BookCategoryStoreViewPagerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            // The status is compared as text, so both a numeric 200 and the string "200" pass.
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.app.shelfList = json.getJSONArray("list");
            BookCategoryStoreViewPagerFragment.loadScore(fragment, context, fragment.app.bookId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
