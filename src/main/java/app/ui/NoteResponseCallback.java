/*
 * Handles the reply to a sticky-note request. On status 200 it stores the reply's list, sorted by
 * note_id through App.sortJsonArray, in both noteList and noteListCopy. It then reloads the
 * adapter with the saved position and shows the empty view when no notes remain. A null reply, any
 * other status and a JSON error each show a toast.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoteResponseCallback implements OkHttpTask.ResultCallback {
    public final StickyNotesAdapter owner;
    public final int position;

    public NoteResponseCallback(StickyNotesAdapter stickyNotesAdapter, int position) {
        this.owner = stickyNotesAdapter;
        this.position = position;
    }

    @Override
    public final void onResult(String result) {
        StickyNotesAdapter adapter = this.owner;
        try {
            // A null result skips parsing and reaches the connection toast further down.
            if (result != null) {
                JSONObject response = new JSONObject(result);
                // The status is compared as a string, so a numeric 200 and a string "200" both
                // match.
                if (response.get("status").toString().equals("200")) {
                    Log.d("EdCreToolStNoteAdpt", "result : " + result);
                    adapter.app.noteList = App.sortJsonArray(response.getJSONArray("list"), "note_id", true);
                    adapter.app.noteListCopy = App.sortJsonArray(response.getJSONArray("list"), "note_id", true);
                    adapter.reloadNotes(Boolean.FALSE, Boolean.TRUE, this.position);
                    // The empty view is only ever made visible here; nothing in this callback
                    // hides it when notes exist.
                    if (adapter.app.noteList.length() == 0) {
                        adapter.app.noteEmptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                Toast.makeText(adapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(adapter.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(adapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
