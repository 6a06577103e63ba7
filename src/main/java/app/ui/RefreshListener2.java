/*
 * Swipe-to-refresh handler for MessageActPointReturnFragment: each pull resets pageNumber to 1 and
 * reloads act points for the app's account from that first page.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener  {
    public final MessageActPointReturnFragment view;
    public RefreshListener2(MessageActPointReturnFragment v) {
        this.view = v;
    }
    @Override
    public void onRefresh() {
        try {
            new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pageNumber is reset before the call because its text form is the page argument passed to
        // loadActPoints.
        this.view.pageNumber = 1;
        this.view.loadActPoints(view.getContext(), this.view.app.account, InflateAndTextHelpers.appendToString(new StringBuilder(),  this.view.pageNumber, ""));
    }
}
