/*
 * Handles a HomeFragment response. A 200 reply is stored as the app's scoreJson, and then the next
 * request is chosen: the writer's account info, or the forum for the book id. A non-200 status, a
 * null result or any exception hides the loading view and resets app state; only the null case
 * also shows a network toast.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class HomeContentResponseHandler implements OkHttpTask.ResultCallback {
  public final HomeFragment fragment;
  public final String tag;
  public final Context context;

  public HomeContentResponseHandler(Context context, HomeFragment fragment, String tag) {
    this.fragment = fragment;
    this.tag = tag;
    this.context = context;
  }

  @Override
  public void onResult(String result) {
    HomeFragment f = fragment;
    try {
      if (result != null) {
        Log.d("HomeFragment", "result "+tag+" : " + result);
        JSONObject jsonObject = new JSONObject(result);
        String status = jsonObject.get("status").toString();
        if (status.equals("200")) {
          f.app.scoreJson = jsonObject;
          // Account info is cleared before the next request, so data from an earlier reply is not
          // kept.
          f.app.accountInfoData = null;

          // For example, contenttype "1" with a non-empty writer_account requests account info,
          // while contenttype "4" or an empty writer_account goes straight to the forum. A missing
          // key throws and takes the catch path, which resets state.
          if (!f.app.bookInfo.get("contenttype").toString().equals("4")
              && !(f.app.bookInfo.get("writer_account").toString().equals(""))) {

            HomeFragment.requestAccountInfo(f.getContext(), f , f.app.bookInfo.get("writer_account").toString());

          } else {

            HomeFragment.requestForum(f, context, "" + f.app.bookInfo.getString("id"));
          }
        } else {
          f.app.loadingView.setVisibility(View.GONE);
          f.app.resetState();
        }
      } else {
        Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        f.app.loadingView.setVisibility(View.GONE);
        f.app.resetState();
      }
    } catch (Exception e) {
      e.printStackTrace();
      f.app.loadingView.setVisibility(View.GONE);
      f.app.resetState();
    }
  }
}
