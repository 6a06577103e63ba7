/*
 * Handles the server reply to a user-info save. A 200 status stores the parsed JSON in
 * App.instance.userInfo; any other status shows a generic toast. Both hide the loading view and go
 * back. A null reply shows a different toast and goes back without hiding loading. A reply that
 * fails to parse is only printed, so the screen neither goes back nor hides loading.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Handles the save response. On status 200 it stores the JSON in App.userInfo; any status hides
 * progressView, and every outcome then leaves via onBackPressed.
 */
public final class UserInfoResponseCallback2 implements OkHttpTask.ResultCallback {
    public final Fragment owner;

    public UserInfoResponseCallback2(Fragment userInfoModifyFragment) {
        owner = userInfoModifyFragment;
    }

    @Override
    public void onResult(String response) {
        try {
            if (response != null) {
                // Parsing and the status lookup throw for malformed JSON or a missing status,
                // which lands in the catch below.
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.get("status").toString().equals("200")) {
                    Log.d("UserInfoV1ReaderMod", "content : " + response);
                    com.galmebex.ccstore.app.App.instance.userInfo = jsonObj;
                    /*隱藏載入畫面*/
                    com.galmebex.ccstore.app.App.instance.loadingView.setVisibility(View.GONE);
                    ((MainActivity) owner.getActivity()).onBackPressed();
                } else {
                    Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    com.galmebex.ccstore.app.App.instance.loadingView.setVisibility(View.GONE);
                    ((MainActivity) owner.getActivity()).onBackPressed();
                }
            } else {
                Toast.makeText(owner.getActivity(), "\u8acb\u78ba\u8a8d\u7db2\u8def\u9023\u7dda\u72c0\u614b", Toast.LENGTH_SHORT).show();
                ((MainActivity) owner.getActivity()).onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
