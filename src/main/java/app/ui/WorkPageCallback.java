/*
 * Handles the book-detail response opened from a topic section of the see-more page. On status
 * "200" it records the list's first visible position, sends an analytics event and a "view_works"
 * event describing where the book was opened from, stores the response as app.bookInfo, and loads
 * its chapter list. Null, unparseable or non-200 responses hide the loading indicator, with a
 * toast for null and non-200.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class WorkPageCallback implements OkHttpTask.ResultCallback {
    public final HomeSeeMoreFragment fragment;
    public final Context context;

    public WorkPageCallback(HomeSeeMoreFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        JSONObject resultObj;
        boolean found;
        try {
            if (result == null) {
                Toast.makeText(this.fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                this.fragment.app.hideLoading();
                return;
            }

            resultObj = new JSONObject(result);
            found = resultObj.get("status").toString().equals("200");
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.app.loadingView.setVisibility(View.GONE);
            this.fragment.app.hideLoading();
            return;
        }

        try {
            if (found) {
                RecyclerView recyclerView = this.fragment.recyclerView;
                this.fragment.app.scrollPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));

                // contentType is derived from the response's contenttype and names the book's
                // channel in the destination path.
                String contentType = MainActivity.getContentTypeName(resultObj.get("contenttype").toString());
                // contentTypeName is the topic's channel name, used in the origin
                // path below.
                String contentTypeName = MainActivity.getContentTypeName(this.fragment.data.contType);

                // Example: with channel name N and section title T, origin is "市集/N/主題行銷/T"; the
                // "origin" event value is the same path with a leading slash.
                String origin = "市集/" + contentTypeName + "/主題行銷/" + this.fragment.data.divTitle;
                // A missing contenttype, main_category, sub_category or title key throws before
                // bookInfo is set or the chapter list is loaded, and the exception is only
                // printed.
                AnalyticsTracker.sendEvent(this.context, "作品頁來源", "行銷版位", origin,
                        "市集/" + contentType + "/作品頁/"
                                + resultObj.get("main_category").toString()
                                + "/" + resultObj.get("sub_category").toString()
                                + "/" + resultObj.get("title").toString());

                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                keys.add("item_name");
                values.add(resultObj.get("title").toString());
                keys.add("origin");
                values.add("/" + origin);

                ((MainActivity) this.context).logFirebaseEvent("view_works", keys, values);

                // bookInfo is replaced only after both events were sent, just before
                // loadChapterList reads it.
                this.fragment.app.bookInfo = resultObj;
                HomeSeeMoreFragment.loadChapterList(this.fragment, this.context);
            } else {
                Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
                this.fragment.app.loadingView.setVisibility(View.GONE);
                this.fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
