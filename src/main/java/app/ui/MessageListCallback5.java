package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.PageType;
import app.net.OkHttpTask;

public final class MessageListCallback5 implements OkHttpTask.ResultCallback {

    private final MessageDynamicAdapter fragment;
    private final Context context;

    public MessageListCallback5(MessageDynamicAdapter fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        try {
            if (response != null) {
                JSONObject result;
                // An empty body is treated as a successful response with an empty list
                if (response.trim().length() > 0) {
                    result = new JSONObject(response);
                } else {
                    // This body has status 200 and an empty list, so the success path runs and
                    // commentList becomes empty.
                    result = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }

                if (result.get("status").toString().equals("200")) {
                    Log.d("MessageDynamicAdapter", "content : " + response);
                    JSONArray list = result.getJSONArray("list");
                    fragment.app.commentList = list;
                    // loadingView is hidden only on success. The failure branches leave it as it
                    // is.
                    fragment.app.loadingView.setVisibility(View.GONE);

                    String memberId = fragment.app.account;
                    // Only an empty accountId becomes "GUEST". A null value is passed on
                    // unchanged.
                    String accountId = "".equals(fragment.app.account) ? "GUEST" : fragment.app.account;
                    // bookInfo must hold "imgcover". Otherwise get throws, the exception is
                    // only printed, and the page is not opened.
                    String coverUrl = fragment.app.bookInfo.get("imgcover").toString();

                    fragment.app.openBookPage(memberId, accountId, coverUrl,
                            PageType.MessageFragment, new BookInformationFragment(), BookInformationFragment.pageType);
                } else {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
