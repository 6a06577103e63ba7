/*
 * Handles the cloud bookshelf response. On status 200 it adds each list item marked as collected
 * or purchased to holder.cloudBookList and counts one finished load in holder.loadedCount; any
 * other status shows the local shelf instead.
 */
package app.ui;

import com.galmebex.ccstore.R;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CollectionStatusHandler implements OkHttpTask.ResultCallback{
    public final BookCaseCloudFragment holder;

    public CollectionStatusHandler(final BookCaseCloudFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(final String result) {
        try {
            final JSONObject _body = new JSONObject(result);
            if (_body.get("status").toString().equals("200")) {
                final JSONArray jsonArray = _body.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    if (jsonArray.getJSONObject(i).getString("is_collection").equals("Y") || jsonArray.getJSONObject(i).getString("is_purchase").equals("Y")) {
                        // Items are added only when app.cookie is non-empty, but loadedCount rises
                        // either way.
                        if (holder.app.cookie != null && !holder.app.cookie.equals("")) {
                            holder.cloudBookList.put(jsonArray.getJSONObject(i));
                        }
                    }
                }
                ++holder.loadedCount;
            }
            else {
                ((SecondBookCaseFragment)holder.app.fragmentManager.findFragmentById(R.id.fragment_layout)).showLocalShelf();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
