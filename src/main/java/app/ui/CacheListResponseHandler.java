/*
 * Handles a cache-list response for a HomeFragment. A status of 200 while the fragment is pending
 * stores the reply in the app's section map under prefix plus suffix and counts one finished
 * request. Any other status marks the fragment pending and swaps the loading view for the
 * network-error layout.
 */
package app.ui;

import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class CacheListResponseHandler implements OkHttpTask.ResultCallback {
  public final HomeFragment fragment;
  public final String suffix;
  public final String prefix;

  public CacheListResponseHandler(HomeFragment fragment, String prefix, String suffix) {
    this.fragment = fragment;
    this.prefix = prefix;
    this.suffix = suffix;
  }

  @Override
  public void onResult(String result) {
    // A null result changes nothing: no error layout is shown and the counter stays the same.
    // Parse errors are printed and swallowed.
    if (result != null) {
    try {
      JSONObject jsonObject = new JSONObject(result);
      String status = jsonObject.get("status").toString();
      HomeFragment f = fragment;
      // Both conditions are needed. A 200 reply that arrives while the fragment is not pending
      // takes the error branch.
      if (status.equals("200") && f.isPending()) {
        f.app.homeCacheReady = true;
        String key = prefix+suffix;
        if (jsonObject.has("list")) {
          f.app.jsonSections.put(key, jsonObject);
        } else {
          // A reply without "list" is replaced by a 200 object with an empty list, so this map
          // entry always has a "list" key.
          JSONObject data = new JSONObject("{\"message\":\"\",\"status\":\"200\",\"list\":[]}");
          f.app.jsonSections.put(key, data);
        }
        // The counter grows by one for each stored section, whether its list came from the server
        // or is the empty default.
        f.app.finishedRequests++;
      } else {
        f.setPending(true);
        f.app.loadingView.setVisibility(View.GONE);
        f.app.networkAbnormalLayout.setVisibility(View.VISIBLE);
      }
    } catch (Exception ignored) {ignored.printStackTrace();
    }
    }
  }
}
