/*
 * The parsed response goes to app.storeListType6 only when its status is "200". A null response or
 * any other status shows a toast and makes no follow-up request. The follow-up call passes on the
 * five filter values unchanged, so the second request depends on this callback having run first.
 */
package app.ui;

import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Stores the tag response in app.storeListType6, then requests the product list using the filter values
 * captured at construction.
 */
public final class ChapterListCallback2 implements OkHttpTask.ResultCallback {
    public final BookCategoryMainFragment fragment;
    public final String id;
    public final String extTagId;
    public final String orderBy;
    public final String topicTitle;

    public ChapterListCallback2(BookCategoryMainFragment bookCategoryMainFragment, String id, String extTagId, String orderBy, String topicTitle) {
        this.fragment = bookCategoryMainFragment;
        this.id = id;
        this.extTagId = extTagId;
        this.orderBy = orderBy;
        this.topicTitle = topicTitle;
    }

    @Override
    public final void onResult(String response) {
        BookCategoryMainFragment bookCategoryMainFragment = this.fragment;
        try {
            if (response != null) {
                JSONObject jsonTemp = new JSONObject(response);
                if (jsonTemp.get("status").toString().equals("200")) {
                    try {
                        if (jsonTemp.getJSONArray("list").length() == 0) {
                            // An empty list is replaced by a fixed object holding only message,
                            // status and an empty list. Any other fields of the server response
                            // are dropped in that case.
                            bookCategoryMainFragment.app.storeListType6 = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                        } else {
                            // A non-empty response is stored as it is, with all of its fields.
                            bookCategoryMainFragment.app.storeListType6 = jsonTemp;
                        }
                        // The product list is requested only after a 200 response and only once
                        // storeListType6 is set.
                        BookCategoryMainFragment.requestProductListAlt(bookCategoryMainFragment, this.id, this.extTagId, this.orderBy, this.topicTitle);
                    } catch (Exception e) {
                        // A missing or non-array list, or a failure inside the follow-up request,
                        // lands here. In the first case storeListType6 is not updated and no
                        // product list is requested.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(bookCategoryMainFragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(bookCategoryMainFragment.getActivity(), "\u8acb\u78ba\u8a8d\u7db2\u8def\u9023\u7dda\u72c0\u614b", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
