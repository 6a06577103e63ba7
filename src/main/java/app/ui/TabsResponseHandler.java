/*
 * Builds MessageFragment's tabs from a list response. On status 200 the list becomes the app's
 * resultList, the view pager is set up from it and attached to the tab layout, and the indicator
 * width is adjusted afterwards. A blank body counts as a 200 reply with an empty list; other
 * statuses, null results and exceptions show a toast.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TabsResponseHandler implements OkHttpTask.ResultCallback {
  public final MessageFragment fragment;

  public TabsResponseHandler(MessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(String result) {
    MessageFragment f = fragment;
    try {
      if (result != null) {
        JSONObject jsonObject;
        // A blank or whitespace-only body such as "  " uses a fixed empty-list reply, so the tabs
        // are still set up instead of the parse failing.
        if (result.trim().length() > 0) {
          jsonObject = new JSONObject(result);
        } else {
          JSONObject data = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
          jsonObject = data;
        }
        String status = jsonObject.get("status").toString();
        if (status.equals("200")) {
          // A 200 reply without "list" throws here, and the catch shows the error toast.
          JSONArray jsonArray = new JSONArray(jsonObject.getJSONArray("list").toString());
          f.app.resultList = jsonArray;
          // The pager is set up before the tab layout is attached, so the tab layout can build its
          // tabs from the pager's pages.
          MessageFragment.setupViewPager(f, f.viewPager);
          f.tabLayout.setupWithViewPager(f.viewPager);
          // The width change is posted so it runs after the current setup finishes, once the tabs
          // exist in the layout.
          f.tabLayout.post(new Runnable() {
            @Override
            public void run() {
              MessageFragment a = fragment;
              a.app.setTabIndicatorWidth(a.tabLayout);
            }
          });
        } else {
          Toast.makeText(f.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception ignored) {
      ignored.printStackTrace();
      Toast.makeText(f.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
    }
  }
}
