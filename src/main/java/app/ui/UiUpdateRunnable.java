package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.HashMap;

/**
 * Mode 0 posts itself in mode 1 to the UI thread, where it sets the italic button from content.
 * Mode 8 saves the note of fragment: it builds the Note fields and starts the upload on the UI
 * thread, with hasImage passed on to the reply.
 */
public final class UiUpdateRunnable implements Runnable {
    public final int mode;
    public final StickyNoteEditFragment.JsBridge bridge;
    public final String content;
    public final StickyNoteEditFragment fragment;
    public final Boolean hasImage;

    public UiUpdateRunnable(StickyNoteEditFragment.JsBridge jsBridge, String string, int i) {
        this.mode = i;
        this.bridge = jsBridge;
        this.content = string;
        this.fragment = jsBridge.fragment;
        this.hasImage = null;
    }

    public UiUpdateRunnable(StickyNoteEditFragment fragment, Boolean hasImage, int i) {
        this.mode = i;
        this.bridge = null;
        this.content = null;
        this.fragment = fragment;
        this.hasImage = hasImage;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String content = this.content;
        StickyNoteEditFragment.JsBridge jsBridge = this.bridge;
        switch (mode) {
            case 0:
                Activity activity = jsBridge.fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new UiUpdateRunnable(jsBridge, content, 1));
                }
                break;
            case 8:
                activity = fragment.getActivity();
                if (activity == null) {
                    break;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveNote();
                    }
                });
                break;
            default:
                // Only the exact string "true" turns italic on. Any other value turns it off.
                if(content.equals("true")){
                    jsBridge.fragment.italicButton.setImageResource(R.drawable.selector_editor_italic_show);
                    jsBridge.fragment.italicState = true;
                }else{
                    jsBridge.fragment.italicButton.setImageResource(R.drawable.selector_editor_italic_normal); 
                    jsBridge.fragment.italicState = false;
                }
        }
    }

    /**
     * A note without currentNote is added to app.projectUid, otherwise edited. Tags shown as
     * "#a #b" are stored as "a##b". The picture goes along while the image view shows one.
     */
    public final void saveNote() {
        App app = fragment.app;
        HashMap<String, String> params = new HashMap<>();
        try {
            if (app.currentNote == null) {
                params.put("type", "add");
                params.put("project_id", app.projectUid + "");
            } else {
                params.put("type", "edit");
                params.put("note_id", app.currentNote.getString("note_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String title = fragment.titleEdit.getText().toString();
        params.put("title", title.trim().isEmpty() ? "未命名" : title);
        params.put("content", fragment.lastContent);
        params.put("account", app.account);
        params.put("tag", fragment.tagEdit.getText().toString().replaceFirst("^#", "").replace(" #", "##"));
        Bitmap bitmap = null;
        if (fragment.imageView.getVisibility() == View.VISIBLE && fragment.imageView.getDrawable() instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) fragment.imageView.getDrawable()).getBitmap();
        }
        fragment.new NoteUploadTask(bitmap, params, hasImage).execute();
    }
}
