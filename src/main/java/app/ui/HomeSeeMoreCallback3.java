/*
 * Handles the response for a book's see-more screen. On status 200 it stores the parsed result in
 * app.seeMoreResult, clears app.seeMoreDetail, and then starts one of two follow-up loads chosen
 * from app.bookInfo. A null response and non-200 statuses only show a toast. Exceptions are
 * printed.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class HomeSeeMoreCallback3 implements OkHttpTask.ResultCallback {
    public final HomeSeeMoreFragment fragment;
    public final String bookId;

    public HomeSeeMoreCallback3(Context appContext, HomeSeeMoreFragment homeSeeMoreFragment, String bookId) {
        this.fragment = homeSeeMoreFragment;
        this.bookId = bookId;
    }

    @Override
    public final void onResult(String response) {
        HomeSeeMoreFragment seeMoreFragment = this.fragment;
        try {
            if (response != null) {
                Log.d("HomeSeeMore", "20180503 content " + this.bookId + " : " + response);
                JSONObject jsonFromResult = new JSONObject(response);
                if (jsonFromResult.get("status").toString().equals("200")) {
                    Log.d("HomeSeeMore", "result : " + response);
                    // The previous detail is cleared so that a stale detail is not shown with the
                    // new result.
                    seeMoreFragment.app.seeMoreResult = jsonFromResult;
                    seeMoreFragment.app.seeMoreDetail = null;
                    // Content type "4", or an empty writer_account, leads to loadForum with the
                    // book id. Otherwise loadAccountInfo runs for the writer's account. A missing
                    // key in bookInfo throws and is caught below, so neither load starts.
                    if (!seeMoreFragment.app.bookInfo.get("contenttype").toString().equals("4") && !seeMoreFragment.app.bookInfo.get("writer_account").toString().equals("")) {
                        seeMoreFragment.getContext();
                        HomeSeeMoreFragment.loadAccountInfo(seeMoreFragment, seeMoreFragment.app.bookInfo.get("writer_account").toString());
                    } else {
                    	HomeSeeMoreFragment.loadForum(seeMoreFragment, "" + seeMoreFragment.app.bookInfo.getString("id"));
                    }
                } else {
                    Toast.makeText(seeMoreFragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(seeMoreFragment.getActivity(), "\u8acb\u78ba\u8a8d\u7db2\u8def\u9023\u7dda\u72c0\u614b", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
