/*
 * Handles a score response for BookCategoryStoreViewPagerFragment. A null result shows a toast
 * asking the user to check the network, and a non-"200" status shows a generic error toast. On
 * "200" the JSON goes into app.scoreJson, app.writerJson is cleared, and the next request is
 * chosen from app.bookInfo. Any exception is logged and shows the error toast when the fragment
 * still has an activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ScoreResultCallback implements OkHttpTask.ResultCallback {

    public final BookCategoryStoreViewPagerFragment fragment;

    public final String tag;

    /**
     * The context argument is not kept; toasts use the fragment's activity.
     */
    public ScoreResultCallback(Context context, BookCategoryStoreViewPagerFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void onResult(final String result) {
        BookCategoryStoreViewPagerFragment fragment = this.fragment;
        try {
            if (result != null) {
                String TAG = "BookCatStoreViewPager";
                Log.d(TAG, "20180503 content " + this.tag + " : " + result);
                JSONObject json = new JSONObject(result);
                if (json.get("status").toString().equals("200")) {
                    Log.d(TAG, "20180503 content : " + result);
                    // writerJson is set to null here, so it holds nothing until a later response
                    // fills it.
                    fragment.app.scoreJson = json;
                    fragment.app.writerJson = null;
                    Log.d("BookCatStoreViewPager", "writer_account : " + fragment.app.bookInfo.get("writer_account").toString());
                    // The writer account is loaded only for content types other than "4" with a
                    // non-empty writer_account; otherwise the forum is loaded for the book id.
                    // Missing keys in app.bookInfo throw and show an error toast.
                    if (!fragment.app.bookInfo.get("contenttype").toString().equals("4") && !fragment.app.bookInfo.get("writer_account").toString().equals("")) {
                        fragment.getContext();
                        String accountId = fragment.app.bookInfo.get("writer_account").toString();
                        BookCategoryStoreViewPagerFragment.loadAccountById(fragment, accountId);
                    } else {
                        String bookIdStr = "" + fragment.app.bookInfo.getString("id");
                        BookCategoryStoreViewPagerFragment.loadForum(fragment, bookIdStr);
                    }
                } else {
                    Activity activity = fragment.getActivity();
                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Activity activity = fragment.getActivity();
                Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Activity activity = fragment.getActivity();
            if (activity != null) {
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
