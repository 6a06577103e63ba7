/*
 * Handles the server reply to a saved edit. A null reply or a status other than 200 only shows a
 * toast. Otherwise the reply replaces app.projectInfo, a summary edit is broadcast with the edited
 * text, and the host activity goes back.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * After a field of the work is saved, keeps the reloaded project, tells the work info tab about a
 * new summary, and goes back to it.
 */
public final class EditorBookInfoCallback implements OkHttpTask.ResultCallback {
    public final BookInfoEditFragment fragment;
    public final Context context;

    public EditorBookInfoCallback(BookInfoEditFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            // The status is compared as text, so both a numeric 200 and the string "200" pass. A
            // missing key throws, and the catch only logs it.
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.app.projectInfo = json;
            if (fragment.editcase.equals("bookIntroduction")) {
                Intent intent = new Intent("EditorBookInformationData_updata");
                // The broadcast carries the text still in the edit box, not a value read from the
                // reply.
                intent.putExtra("summarydata", fragment.editText.getText().toString());
                context.sendBroadcast(intent);
            }
            fragment.getActivity().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
