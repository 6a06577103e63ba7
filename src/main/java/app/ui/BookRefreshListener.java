/*
 * Pull-to-refresh handler for BookAuthorDataFragment that fetches messages again for the book's
 * writer, read as writer_account from the shared App's bookInfo.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    public final BookAuthorDataFragment owner;

    public BookRefreshListener(BookAuthorDataFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onRefresh()
    {
        BookAuthorDataFragment owner = this.owner;

        try {
            new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            owner.getContext();
            // If bookInfo has no writer_account, get throws JSONException, which is printed, and
            // no fetch starts.
            BookAuthorDataFragment.fetchMessages(owner, owner.app.bookInfo.get("writer_account").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
