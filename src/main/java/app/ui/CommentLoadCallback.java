/*
 * Parses a comment-list JSON response, stores its list in the shared app.commentList and asks the
 * adapter to reload. A null response shows a connection toast and a non-"200" status shows an
 * error toast; both return with nothing else changed. Blank content counts as a successful empty
 * list. When the current page is not the comment page, only the list, the comment links and a
 * reload are updated. On the comment page, the footer load state, the no-comment layout and the
 * refresh spinner are also set. Any exception is printed and the response is dropped.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles a comment-list response for BookInfoCommentAdapter. pageNumber is fixed at 1, so each
 * non-empty result replaces app.commentList.
 */
public final class CommentLoadCallback implements OkHttpTask.ResultCallback {
    public final BookInfoCommentAdapter adapter;
    public final int pageNumber;
    public final Context context;

    public CommentLoadCallback(BookInfoCommentAdapter ref, Context context) {
        this.adapter = ref;
        this.pageNumber = 1;
        this.context = context;
    }

    @Override
    public final void onResult(String content) {
        int dataLength;
        JSONArray jsonArray;
        try {
            Object jsoncontent;
            // A null content is treated as a failed request, and the toast uses the context given
            // at construction.
            if (content == null) {
                Toast.makeText(this.context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            // Empty or whitespace-only content becomes a synthetic 200 response with an empty
            // list, so it takes the empty-result path instead of failing in the JSONObject parser.
            if(content.trim().length() > 0){
                jsoncontent = new JSONObject(content);
            }else{
                jsoncontent = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
            }

            // The status is compared as text, so both a numeric 200 and a string "200" pass.
            if (!((JSONObject) jsoncontent).get("status").toString().equals("200")) {
                Toast.makeText(this.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("BookInfoCmtAdpt", "content : " + content);
            // getJSONArray throws if "list" is missing or is not an array, and the catch below
            // then drops the response.
            jsonArray = ((JSONObject) jsoncontent).getJSONArray("list");

            // Away from the comment page, the result replaces commentList and swaps the all-comments
            // link for the no-comment text when it is empty. The footer and refresh handling are skipped.
            if (App.currentPage != PageType.BookInformationComment) { //監測目前頁面是否為評論頁
                this.adapter.app.commentList = jsonArray;
                if (jsonArray.length() == 0) {
                    adapter.app.allCommentView.setVisibility(View.GONE);
                    adapter.app.noCommentView.setVisibility(View.VISIBLE);
                }
                this.adapter.loadComments(true);
                return;
            }
            // dataLength is read after this try; every path that leaves the try without assigning
            // it has already returned.
            dataLength = jsonArray.length();
        } catch (final Exception exception) {
            exception.printStackTrace();
            return;
        }

        int pageNum = this.pageNumber;
        try {
            // For a non-empty result, the no-comment layout is hidden before the list is replaced
            // and the adapter reloads with footer state 998.
            if (dataLength != 0) {
                adapter.app.noCommentLayout.setVisibility(View.GONE);
                if (pageNum == 1) {
                    adapter.setLoadState(998);
                    adapter.app.commentList = jsonArray;
                    adapter.loadComments(true);
                } else {
                    for(int index = 0; index < jsonArray.length(); index++) {
                        adapter.app
                                .commentList
                                .put(jsonArray.getJSONObject(index));
                    }
                    adapter.loadComments(true);
                }
            } else if (jsonArray.length() == 0) {
                Log.d("BookInfoCmtAdpt", "20180510 刪除後 重撈 數量為 0 ， 而 getItemCount() = " + adapter.getItemCount());
                // If rows are still shown when an empty list arrives, the list is emptied, the
                // no-comment layout is shown and the footer is set to 996 before the reload.
                if (adapter.getItemCount() > 0) {
                    if (pageNum == 1) {
                        adapter.app.commentList = new JSONArray("[]");
                        Log.d("BookInfoCmtAdpt", "20180510 刪除後 重撈 數量為 0 且 getItemCount()>0 且 page = 1 ， 出現目前尚無訊息 ");
                        adapter.app.noCommentLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.setLoadState(996);
                    adapter.loadComments(true);
                } else {
                    // When the adapter is already empty, only the no-comment layout is shown and
                    // no reload happens.
                    adapter.app.noCommentLayout.setVisibility(View.VISIBLE);
                    new JSONArray("[]");
                }
            }
            // The refresh spinner stops only if every step above succeeds; an exception earlier in
            // this try leaves it running.
            adapter.refreshLayout.setRefreshing(false);
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }
}
