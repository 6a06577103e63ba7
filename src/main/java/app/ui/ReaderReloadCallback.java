/*
 * Handles an OkHttpTask response for BookCategoryStoreViewPagerFragment. A status of 200 stores
 * the JSON as app.writerJson and then loads the forum for the current book. Any other status, or a
 * null result, shows a toast.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class ReaderReloadCallback implements OkHttpTask.ResultCallback {
    public final BookCategoryStoreViewPagerFragment fragment;

    public ReaderReloadCallback(BookCategoryStoreViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        BookCategoryStoreViewPagerFragment fragment2 = this.fragment;
        try {
            if (result != null) {
                JSONObject jSONObject = new JSONObject(result);
                // The status is compared as text, so numeric and string 200 both match. A response
                // without "status" throws, and the exception is only printed.
                if (jSONObject.get("status").toString().equals("200")) {
                    // Stored before loadForum runs, so it keeps the new response even if the forum
                    // load then fails.
                    fragment2.app.writerJson = jSONObject;
                    fragment2.getContext();
                    // The id comes from app.bookInfo, not from the response. If it is
                    // missing, the exception is caught below and no toast is shown.
                    BookCategoryStoreViewPagerFragment.loadForum(fragment2, ("" + fragment2.app.bookInfo.getString("id")) + "");
                } else {
                    Toast.makeText(fragment2.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment2.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
