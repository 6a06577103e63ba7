package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * The chapter editor's video button: asks for a YouTube link, which YoutubeInsertListener turns into
 * an embedded player at the cursor.
 */
public final class EditorDialogHandler implements View.OnClickListener {
    public final EditorChapterFragment fragment;

    public EditorDialogHandler(EditorChapterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EditText urlInput = new EditText(fragment.getActivity());
        urlInput.setHint("https://www.youtube.com/watch?v=");
        new AlertDialog.Builder(fragment.getActivity()).setTitle("插入影片").setView(urlInput)
                .setPositiveButton("確定", new YoutubeInsertListener(this, urlInput))
                .setNegativeButton("取消", null).show();
    }
}
