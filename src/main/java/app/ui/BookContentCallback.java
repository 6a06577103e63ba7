/*
 * Handles the reply to a book request. Status 200 stores the parsed JSON as app.shelfJson and then
 * submits a score of type "2" for app.bookId. Any other status, or a null reply, shows a toast
 * instead.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

final class BookContentCallback implements OkHttpTask.ResultCallback {
    private final BookInformationFragment fragment;

    BookContentCallback(BookInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        final BookInformationFragment fragment2 = this.fragment;
        // Any exception here is only printed and no toast appears, for example reply text that is
        // not JSON or has no status key.
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.get("status").toString().equals("200")) {
                    Log.d("BookInformation", "content : " + result);
                    this.fragment.app.shelfJson = jsonObject;
                    this.fragment.submitScore(this.fragment.getContext(), "2", "", fragment2.app.bookId, "");
                } else {
                    Toast.makeText(fragment2.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment2.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
