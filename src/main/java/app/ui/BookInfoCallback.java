/*
 * Handles a comments reply for BookInformationFragment. A status 200 reply's list becomes
 * app.commentList, and the message load then runs with the same request tag, while a null or
 * non-200 reply shows a toast instead. Exceptions are printed and end the callback without the
 * message load.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookInfoCallback implements OkHttpTask.ResultCallback {
    public final BookInformationFragment owner;
    public final String requestTag;

    public BookInfoCallback(BookInformationFragment owner, String requestTag)
    {
        this.owner = owner;
        this.requestTag = requestTag;
    }

    @Override public void onResult(String result)
    {
        BookInformationFragment context = this.owner;

        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                if (json.get("status").toString().equals("200")) {
                    Log.d("BookInformation", "content : " + result);

                    // The list is copied by reparsing its text, so commentList does not share the
                    // reply's array instance.
                    JSONArray list = new JSONArray(json.getJSONArray("list").toString());
                    // An empty list is swapped for one parsed from a fixed literal. Either way,
                    // commentList ends up as an empty array.
                    if (list.length() == 0) {
                        JSONObject emptyComments = new JSONObject("{\"message\":\"" + "200" + "\"," +
                                "\"status\":\"" + "200" +
                                "\"," +
                                "\"list\":[]}");

                        context.app.commentList = emptyComments.getJSONArray("list");
                    } else {
                        context.app.commentList = list;
                    }

                    context.getContext();
                    BookInformationFragment.loadMessages(context, this.requestTag);
                } else {
                    Toast.makeText(context.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
