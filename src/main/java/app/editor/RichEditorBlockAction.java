package app.editor;

import com.galmebex.ccstore.myeditor.RichEditorV2;

/**
 * Sets the CSS display of the editor's content area, e.g. "block" to show it again once a
 * loaded version is in place.
 */
public final class RichEditorBlockAction implements Runnable {
    public final RichEditorV2 editor;
    public final String display;

    public RichEditorBlockAction(RichEditorV2 editor, String display) {
        this.editor = editor;
        this.display = display;
    }

    @Override
    public void run() {
        editor.executeJs("javascript:RE.editor.style.display='" + display + "';");
    }
}
