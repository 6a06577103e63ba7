package app.ui;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the note list sent back after a note is saved: it becomes app.noteList, currentNote is the
 * saved note from then on, and the list page is rebuilt. A save from the save button
 * (hasImage TRUE) then leaves the editor; after a picture upload the editor stays open.
 */
public final class NoteSavedCallback implements app.net.OkHttpTask.ResultCallback {
    public final StickyNoteEditFragment fragment;
    public final Boolean hasImage;

    public NoteSavedCallback(StickyNoteEditFragment fragment, Boolean hasImage) {
        this.fragment = fragment;
        this.hasImage = hasImage;
    }

    @Override
    public void onResult(String result) {
        App app = fragment.app;
        app.isLoading = false;
        app.loadingView.setVisibility(View.GONE);
        try {
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jo = new JSONObject(result);
            if (!jo.get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray list = jo.getJSONArray("list");
            app.noteList = App.sortJsonArray(list, "note_id", true);
            app.shownNoteList = app.noteList;
            // The saved note: the one being edited, or for a new note the newest one.
            String noteId = app.currentNote != null ? app.currentNote.getString("note_id") : jo.optString("note_id");
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("note_id").equals(noteId)) app.currentNote = list.getJSONObject(i);
            }
            if (app.currentNote == null && list.length() > 0) {
                app.currentNote = App.sortJsonArray(list, "create_date", true).getJSONObject(0);
            }
            Fragment f = app.fragmentManager.findFragmentByTag(StickyNotesFragment.class.getName());
            if (f instanceof StickyNotesFragment) {
                ((StickyNotesFragment) f).setupRecyclerView();
            }
            if (Boolean.TRUE.equals(hasImage)) {
                fragment.getActivity().onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
