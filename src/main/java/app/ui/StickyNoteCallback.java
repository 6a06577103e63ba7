/*
 * Takes the sticky-note list response and refreshes the notes screen. Both app.noteList and
 * app.shownNoteList are replaced on each successful response. The refresh spinner is then stopped
 * and the adapter reloads. Null or non-200 responses only show a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the sticky-note list response. It keeps the full sorted list in app.noteList and
 * copies at most the first 10 notes into app.shownNoteList for display.
 */
public final class StickyNoteCallback implements OkHttpTask.ResultCallback {
    public final StickyNotesFragment fragment;

    public StickyNoteCallback(StickyNotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String content) {
        StickyNotesFragment fragment = this.fragment;
        try{
            if(content != null){
                JSONObject resultObj = new JSONObject(content);

                if(resultObj.get("status").toString().equals("200")){
                    Log.d("EditCreToolStickyNote", "content : " + content);
                    // Sorted by note_id before the first 10 are picked, so the order of
                    // shownNoteList follows the sort.
                    fragment.app.noteList = App.sortJsonArray(resultObj.getJSONArray("list"), "note_id", true);
                    fragment.app.shownNoteList = new JSONArray();
                    // Example: 25 notes give a shownNoteList of 10, and 4 notes give all 4. An
                    // empty list gives an empty shownNoteList.
                    if(fragment.app.noteList.length() > 10){
                        for (int i = 0 ; i < 10 ; i++) {
                            fragment.app.shownNoteList.put(fragment.app.noteList.getJSONObject(i));
                        }
                    }else{
                        for (int i = 0 ; i < fragment.app.noteList.length() ; i++) {
                            fragment.app.shownNoteList.put(fragment.app.noteList.getJSONObject(i));
                        }
                    }
                    // 要求重新整理
                    fragment.refreshLayout.setRefreshing(false);
                    // The refresh spinner is stopped before the adapter reloads from the new
                    // shownNoteList.
                    fragment.adapter.reloadNotes(true, false, 0);
                }else {
                    Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
