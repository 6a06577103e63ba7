/*
 * Handles the book reply requested by SearchViewPagerFragment and decides what to load next. A
 * null reply shows a connection toast, and any status other than 200 shows an error toast. On 200
 * the reply becomes app.scoreJson and writerJson is cleared. The next request then goes to the
 * forum for the book id or to the writer's account, depending on app.bookInfo.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * 小說內容請求的回應處理
 */
public final class SearchResponseCallback2 implements OkHttpTask.ResultCallback {

    public final SearchViewPagerFragment fragment;
    public final String content;

    // 建構函式
    public SearchResponseCallback2(Context context, SearchViewPagerFragment fragment, String content) {
        // Only the fragment and the content label are kept; the context argument is not stored.
        this.fragment = fragment;
        this.content = content;
    }

    /**
     * 處理請求回應
     */
    @Override
    public final void onResult(String json) {
        String TAG = "SearchViewPager";
        SearchViewPagerFragment fragment = this.fragment;

        try {
            if (json != null) {
                String content = this.content;
                StringBuilder sb = new StringBuilder();
                sb.append("20180503 content ");
                sb.append(content);
                sb.append(" : ");
                sb.append(json);
                Log.d(TAG, sb.toString());

                JSONObject response = new JSONObject(json);
                // get().toString() lets a numeric 200 or the string "200" both pass; a missing
                // status throws and is printed by the catch below.
                String status = response.get("status").toString();
                if (status.equals("200")) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("20180503 content : ");
                    sb2.append(json);
                    Log.d(TAG, sb2.toString());

                    // The response replaces the stored score and writerJson is cleared, so
                    // later readers use this response.
                    fragment.app.scoreJson = response;
                    fragment.app.writerJson = null;

                    sb2 = new StringBuilder();
                    sb2.append("writer_account : ");
                    sb2.append(fragment.app.bookInfo.get("writer_account").toString());
                    Log.d(TAG, sb2.toString());

                    // Books whose contenttype is "4", or whose writer_account is empty, go to
                    // loadForum with the book id; any other book goes to loadAccount with its
                    // writer_account.
                    if (fragment.app.bookInfo.get("contenttype").toString().equals("4")
                            || fragment.app.bookInfo.get("writer_account").toString().equals("")) {

                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("");
                        // getString turns a numeric id into text, so an id of 1024 is passed on as
                        // "1024".
                        sb3.append(fragment.app.bookInfo.getString("id"));

                        SearchViewPagerFragment.loadForum(fragment, sb3.toString());

                    } else {
                        String writerAccount = fragment.app.bookInfo.get("writer_account").toString();
                        SearchViewPagerFragment.loadAccount(fragment, writerAccount);
                    }
                } else {
                    Toast toast = Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                // 回應是 null 時
                Toast toast = Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
