/*
 * Applies one page of comments fetched for BookInformationCommentFragment to the shared
 * app.commentList and its adapter. Mode 1 replaces the list and any other mode appends to it. An
 * empty page either sets load state 996 or clears the list and shows the no-comment layout. The
 * refresh spinner is stopped after every parsed status and after exceptions, but not when the
 * response is null.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ListPageCallback implements OkHttpTask.ResultCallback {
    public final BookInformationCommentFragment fragment;
    public final int mode;

    public ListPageCallback(BookInformationCommentFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onResult(String response) {
        JSONObject responseObject;
        BookInformationCommentFragment f = this.fragment;
        try {
            if (response != null) {
                // A blank body is replaced by a successful empty page, so it takes the empty-list
                // path instead of failing to parse.
                if (response.trim().length() > 0) {
                    responseObject = new JSONObject(response);
                } else {
                    String emptyJson = "{\"message\":\"200\",\"status\":\"200\",\"list\":[]}";
                    responseObject = new JSONObject(emptyJson);
                }
                // get(...).toString() accepts the status as either a JSON number or a string.
                String statusCode = responseObject.get("status").toString();
                if (statusCode.equals("200")) {
                    JSONArray list = responseObject.getJSONArray("list");
                    if (list.length() != 0) {
                        f.noCommentLayout.setVisibility(View.GONE);
                        int i;
                        // Mode 1 sets load state 998 and swaps in the new array. Appends keep the
                        // existing JSONArray and add each object to its end in order.
                        if (this.mode == 1) {
                            f.comment_adapter.setLoadState(998);
                            f.app.commentList = list;
                            f.comment_adapter.loadComments(Boolean.TRUE);
                        } else {
                            for (i = 0; i < list.length(); i++) {
                                f.app.commentList.put(list.getJSONObject(i));
                            }
                            f.comment_adapter.loadComments(Boolean.TRUE);
                        }
                    } else if (list.length() == 0) {
                        // An empty appended page when rows are already shown only changes the footer.
                        // Otherwise the list is cleared and the no-comment layout appears.
                        if (this.mode != 1 && f.comment_adapter.getItemCount() > 0) {
                            f.comment_adapter.setLoadState(996);
                            f.comment_adapter.loadComments(Boolean.TRUE);
                        } else {
                            f.noCommentLayout.setVisibility(View.VISIBLE);
                            f.app.commentList = new JSONArray("[]");
                            f.comment_adapter.loadComments(Boolean.TRUE);
                        }
                    }
                    f.refreshLayout.setRefreshing(false);
                } else {
                    Toast.makeText(f.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    f.refreshLayout.setRefreshing(false);
                }
            } else {
                Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            f.refreshLayout.setRefreshing(false);
        }
    }
}
