/*
 * The reload is delegated to the static BookInfoAuthorMessageFragment.loadMessages, which receives
 * the fragment and the writer account as a string; nothing else in onRefresh changes the
 * fragment's state.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull-to-refresh callback. It reloads the messages for the writer_account stored in
 * app.bookInfo.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BookInfoAuthorMessageFragment fragment;

    public RefreshListener(BookInfoAuthorMessageFragment messagePage) {
        this.fragment = messagePage;
    }

    @Override
    public final void onRefresh() {
        try {
            new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            fragment.getContext();
            // get throws JSONException when bookInfo has no writer_account key; it is printed and
            // loadMessages is not called.
            BookInfoAuthorMessageFragment.loadMessages(fragment, fragment.app.bookInfo.get("writer_account").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
