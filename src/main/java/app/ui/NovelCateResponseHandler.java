/*
 * Handles a member-info response for NovelCategoryStoreFragment. Status 200 stores the reply as
 * the app's memberInfo and then loads the user's shelf, so the shelf load runs only after member
 * info arrives. Other statuses and null results show a toast; exceptions are printed and
 * swallowed.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class NovelCateResponseHandler implements OkHttpTask.ResultCallback {
  public final NovelCategoryStoreFragment fragment;
  public final Context context;

  public NovelCateResponseHandler(NovelCategoryStoreFragment fragment, Context context) {
    this.fragment = fragment;
    this.context = context;
  }

  @Override
  public void onResult(String result) {
    NovelCategoryStoreFragment f = fragment;
    try {
      if (result != null) {
        JSONObject jsonObject = new JSONObject(result);
        String status = jsonObject.get("status").toString();
        if (status.equals("200")) {
          Log.d("NovelCateStorePager", "result : " + result);
          f.app.memberInfo = jsonObject;
          NovelCategoryStoreFragment.loadMyShelf(f, context);
        } else {
          Toast.makeText(f.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
      }
    } catch (JSONException e) {e.printStackTrace();
    } catch (Exception e) {e.printStackTrace();}
  }
}
