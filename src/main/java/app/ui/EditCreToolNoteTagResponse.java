/*
 * Handles the note list returned after tags are edited. On status 200 it stores the list, picks
 * the current note, writes that note's title and tags into the editing views and asks the
 * sticky-notes fragment to rebuild its list if it exists. It then goes back one screen. A null
 * result or any other status only shows a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EditCreToolNoteTagResponse implements OkHttpTask.ResultCallback {
    public final StickyNoteTagFragment holder;

    public EditCreToolNoteTagResponse(StickyNoteTagFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(String result) {
        StickyNoteTagFragment owner = holder;
        try {
            if (result == null) {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jo = new JSONObject(result);
            if (jo.get("status").toString().equals("200")) {
                Log.d("EditCreToolStiNoteEdTag", "result : " + result);
                // noteList and shownNoteList end up as the same array object, so the shown list
                // starts unfiltered.
                owner.app.noteList = App.sortJsonArray(jo.getJSONArray("list"), "note_id", true);
                owner.app.shownNoteList = owner.app.noteList;

                // refresh the note being edited, or fall back to the newest one
                if (owner.app.currentNote != null) {
                    // The match runs over the unsorted reply. If no note_id matches, currentNote
                    // keeps its old object.
                    for (int i = 0; i < jo.getJSONArray("list").length(); i++) {
                        if (jo.getJSONArray("list").getJSONObject(i).getString("note_id").equals(owner.app.currentNote.getString("note_id"))) {
                            owner.app.currentNote = jo.getJSONArray("list").getJSONObject(i);
                            break;
                        }
                    }
                } else {
                    // With no current note, the list is sorted by create_date and its first entry
                    // is taken. An empty list throws at getJSONObject(0), so the views are not
                    // updated and back navigation does not happen.
                    JSONArray array_result = App.sortJsonArray(jo.getJSONArray("list"), "create_date", true);
                    owner.app.currentNote = array_result.getJSONObject(0);
                }

                owner.app.topNameTextView.setText("編輯便利貼");
                owner.app.titleEditText.setText(owner.app.currentNote.getString("title"));
                String s_tags = owner.app.currentNote.getString("tag");
                // Tags are stored joined by ##, so "a##b" shows as "#a #b". An empty tag string
                // still splits into one empty item and shows as "#".
                String[] ns = s_tags.split("##");
                String tagView = "";
                for (int i = 0; i < ns.length; i++) {
                    if (i == 0) {
                        tagView = tagView + "#" + ns[i];
                    } else {
                        tagView = tagView + " #" + ns[i];
                    }
                }
                owner.app.tagEditText.setText(tagView);
                Log.d("EditCreToolStiNoteEdTag", "EditorCreativeToolsStickyNotes.class.getName() : " + StickyNotesFragment.class.getName());
                // The fragment is looked up with its class name as the tag. When no such fragment
                // exists, the refresh is skipped but back navigation still happens.
                Fragment f = owner.app.fragmentManager.findFragmentByTag(StickyNotesFragment.class.getName());
                if (f instanceof StickyNotesFragment) {
                    ((StickyNotesFragment) f).setupRecyclerView();
                }
                ((MainActivity) owner.getActivity()).onBackPressed();
            } else {
                Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
    }
}
