/*
 * Handles a shelf status reply for the cloud bookcase sync. Status 200 stores the parsed JSON as
 * app.shelfJson and then requests the shelf through BookCaseCloudSync.requestShelf. Other statuses
 * and a null reply show different toasts on the owner's activity.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

final class BookStatusCallback3 implements OkHttpTask.ResultCallback {
    private final BookCaseCloudSync owner;
    private final Context context;

    BookStatusCallback3(BookCaseCloudSync owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        JSONObject jsonObject;
        BookCaseCloudSync caseCloud = this.owner;
        try {
            if (result != null) {
                jsonObject = new JSONObject(result);
                if (jsonObject.get("status").toString().equals("200")) {
                    caseCloud.app.shelfJson = jsonObject;
                    BookCaseCloudSync.requestShelf(caseCloud, context);
                } else {
                    Toast.makeText(caseCloud.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(caseCloud.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
