/*
 * Runnable that saves a sticky note from StickyNoteTagFragment. It returns at once when the
 * fragment has no activity; otherwise it posts work to the UI thread, which builds the request
 * parameters and starts a SaveNoteTask. With no current note in shared state it sends an "add" for
 * the current project with a null image. With a current note it sends an "edit" carrying the note
 * id and a drawing-cache bitmap of the note image.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoteSaveRunner implements Runnable {

    public final StickyNoteTagFragment fragment;

    public NoteSaveRunner(StickyNoteTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Activity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, and in that case nothing is
        // saved.
        if (activity == null) {
            return;
        }
        // Building the parameters on the UI thread lets this code read previewText and the note
        // image, which Android requires to be touched from that thread.
        activity.runOnUiThread( new Runnable() {

            @Override
            public final void run() {
                NoteSaveRunner  clz = NoteSaveRunner.this;

                HashMap<String, String>
                                params = new HashMap<>( 6 );
                JSONObject      noteInfo;
                // Read once; null selects the add branch.
                noteInfo = clz.fragment.app.currentNote;
                // 上傳
                StickyNoteTagFragment fragment = clz.fragment;
                try {
                    if (noteInfo == null) {
                        params.put( "type" , "add" );
                        params.put( "project_id" , fragment.app.projectId + "" );
                        // A title of only spaces counts as blank, so "   " is sent as 未命名. Blank
                        // content is sent as "".
                        if( fragment.title.trim().isEmpty() ) {
                            params.put( "title" , "未命名" );
                        } else {
                            params.put( "title" , fragment.title );
                        }
                        if( fragment.content.trim().isEmpty() ) {
                            params.put( "content" , "" );
                        } else {
                            params.put( "content" , fragment.content );
                        }
                        params.put( "account" , fragment.app.account.toString() );
                        params.put( "tag" , fragment.previewText.getText().toString() );
                        fragment.new SaveNoteTask( null , params ).execute();

                    } else {
                        params.put( "type" , "edit" );
                        params.put( "note_id" , fragment.app.currentNote.getString( "note_id" ).toString() );
                        // For edits, a blank title or content falls back to the stored value, so
                        // emptying a field in the form does not clear it on save.
                        if( fragment.title.trim().isEmpty() ) {
                            params.put( "title" , fragment.app.currentNote.getString( "title" ).toString() );
                        } else {
                            params.put( "title" , fragment.title );
                        }
                        if( fragment.content.trim().isEmpty() ) {
                            params.put( "content" , fragment.app.currentNote.getString( "content" ).toString() );
                        } else {
                            params.put( "content" , fragment.content );
                        }
                        params.put( "account" , fragment.app.account.toString() );
                        params.put( "tag" , fragment.previewText.getText().toString() );

                        // The drawing cache is enabled first so that getDrawingCache returns a
                        // bitmap of the note view.
                        fragment.noteImage.setDrawingCacheEnabled( true );
                        Bitmap canvasToBitmap = fragment.noteImage.getDrawingCache();
                        fragment.new SaveNoteTask( canvasToBitmap , params ).execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } );
    }
}
