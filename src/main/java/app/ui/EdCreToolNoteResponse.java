/*
 * Handles the reply after a sticky-note change at a given list position. A null result shows a
 * connection toast. Status 200 calls fetchNote with the app's projectUid and the stored index. Any
 * other status shows an error toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class EdCreToolNoteResponse implements OkHttpTask.ResultCallback {
    public final StickyNotesAdapter holder;
    public final int index;

    public EdCreToolNoteResponse(StickyNotesAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final void onResult(String result) {
        StickyNotesAdapter owner = holder;
        try {
            if (result == null) {
                Toast.makeText(owner.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jo = new JSONObject(result);
                if (jo.get("status").toString().equals("200")) {
                    Log.d("EdCreToolStNoteAdpt", "20180602 content : " + result);
                    // projectUid is joined to an empty string, so it is passed as text whatever
                    // its type.
                    StickyNotesAdapter.fetchNote(owner, "" + owner.app.projectUid, index);
                } else {
                    Toast.makeText(owner.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
