/*
 * Handles the server reply to a report sent from BookInformationReportFragment. Status "200"
 * leaves the screen through App.currentActivity.onBackPressed, and anything else shows a toast.
 * All toasts use App.currentActivity as their context.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class SendResultCallback implements OkHttpTask.ResultCallback
{
    public final BookInformationReportFragment owner;

    public SendResultCallback(BookInformationReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String result) {
        JSONObject jsonObject = null;

        try {
            if (result != null) {
                jsonObject = new JSONObject(result);

                if (jsonObject.get("status").toString().equals("200")) {
                    App.currentActivity.onBackPressed();

                } else {
                //發送失敗（請確認網路連線狀態）
                    Toast.makeText(App.currentActivity, "發送失敗，請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                    // A non-200 reply hides the progress view, as does the catch; a null result
                    // shows a toast and leaves it as is.
                    this.owner.app.loadingView.setVisibility(View.GONE);
                }
            } else {
                //請確認網路連線狀態
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Catches malformed JSON or a missing status key, where get throws JSONException, and
            // shows the same failure toast as a non-200 reply.
            e.printStackTrace();
            Toast.makeText(App.currentActivity, "發送失敗，請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            this.owner.app.loadingView.setVisibility(View.GONE);
        }
    }
}
