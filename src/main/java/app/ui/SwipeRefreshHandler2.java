/*
 * On a pull-to-refresh, sets the host's TagListAdapter to loadState 998 and redraws it.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwipeRefreshHandler2 implements SwipeRefreshLayout.OnRefreshListener {
    public final StickyNoteTagFragment host;

    public SwipeRefreshHandler2(StickyNoteTagFragment host) {
        this.host = host;
    }

    @Override
    public final void onRefresh() {
        try {
            new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
        } catch (JSONException e_JSON) {
            e_JSON.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // loadState is set before notifyDataSetChanged so that the redraw shows the new state.
        TagListAdapter adapter = host.adapter;
        adapter.loadState = 998;
        adapter.notifyDataSetChanged();
    }
}
