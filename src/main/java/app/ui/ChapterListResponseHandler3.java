/*
 * Handles the chapter-list response for HomeFragment. On status 200 it stores the list as the
 * app's chapterList and then requests messages with the same tag, so that step waits for this one.
 * A non-200 status, a null result or any exception hides the loading view and resets app state;
 * only the null case also shows a network toast.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChapterListResponseHandler3 implements OkHttpTask.ResultCallback {
  public final HomeFragment fragment;
  public final String tag;

  public ChapterListResponseHandler3(HomeFragment fragment, String tag) {
    this.fragment = fragment;
    this.tag = tag;
  }

  @Override
  public void onResult(String result) {
    HomeFragment f = fragment;
    try {
      if (result != null) {
        JSONObject jsonObject = new JSONObject(result);
        String status = jsonObject.get("status").toString();
        if (status.equals("200")) {
          // The list is copied by reparsing its text. A missing "list" key throws here and lands
          // in the catch, which resets state.
          JSONArray jsonArray = new JSONArray(jsonObject.getJSONArray("list").toString());
          // An empty list is replaced by an empty array parsed from a fixed template, so
          // chapterList is always a non-null array after a 200.
          if (jsonArray.length() == 0) {
            JSONObject emptyAlert = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
            f.app.chapterList = emptyAlert.getJSONArray("list");
          } else {
            f.app.chapterList = jsonArray;
          }
          f.getContext();
          HomeFragment.requestMessages(f, tag);
        } else {
          f.app.loadingView.setVisibility(View.GONE);
          f.app.resetState();
        }
      } else {
        Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        f.app.loadingView.setVisibility(View.GONE);
        f.app.resetState();
      }
    } catch (Exception ignored) {ignored.printStackTrace(); f.app.loadingView.setVisibility(View.GONE); f.app.resetState();}
  }
}
