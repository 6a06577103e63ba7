/*
 * Dialog click handler that turns a typed YouTube link into an embed URL and a video id, builds an
 * element id from the current time, and inserts the video into the editor through two JavaScript
 * calls. Three link forms are tried in order: a "v=" parameter, an "embed" path and a "youtu.be/"
 * short link. Any other text is used as the URL with an empty id.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galmebex.ccstore.app.App;

import java.util.Calendar;

import util.ChapterTextHelper;

public final class YoutubeInsertListener implements DialogInterface.OnClickListener {
    public final EditorDialogHandler handler;
    public final EditText urlInput;

    public YoutubeInsertListener(EditorDialogHandler handler, EditText urlInput) {
        this.handler = handler;
        this.urlInput = urlInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String input = this.urlInput.getText().toString();
        String embedUrl;
        String videoId;
        if (input.indexOf("v=") != -1) {
            // For example, "watch?v=abc123&t=5" puts start just after "v=" and end at "&", giving
            // "abc123"; without "&" the id runs to the end of the input.
            int start = input.indexOf("v=") + 2;
            int end = input.indexOf("&", start);
            if (end == -1) {
                end = input.length();
            }
            embedUrl = "https://www.youtube.com/embed/" + input.substring(start, end);
            videoId = "" + input.substring(start, end);
        } else if (input.indexOf("embed") != -1) {
            int embedIndex = input.indexOf("embed");
            int quoteIndex = input.indexOf("\"", embedIndex);
            // a bare embed link has no closing quote
            if (quoteIndex == -1) {
                quoteIndex = input.length();
            }
            // Adding 6 skips "embed" and one more character. For example, ".../embed/abc123" gives
            // "abc123".
            int start = embedIndex + 6;
            embedUrl = "https://www.youtube.com/embed/" + input.substring(start, quoteIndex);
            videoId = "" + input.substring(start, quoteIndex);
        } else if (input.indexOf("youtu.be/") != -1) {
            // Everything after "youtu.be/" is taken, including any query. The "?" cut below
            // removes the query from the id only, and embedUrl keeps it.
            embedUrl = "https://www.youtube.com/embed/" + input.substring(input.indexOf("youtu.be/") + 9, input.length());
            videoId = "" + input.substring(input.indexOf("youtu.be/") + 9, input.length());
        } else {
            embedUrl = input;
            videoId = "";
        }
        // cleanId keeps only the part of videoId before its first "?", or all of it when there is
        // no "?".
        String cleanId = videoId.indexOf("?") != -1 ? "" + videoId.substring(0, videoId.indexOf("?")) : videoId;
        EditorDialogHandler editorDialogHandler = this.handler;
        editorDialogHandler.fragment.calendar = Calendar.getInstance();
        int second = editorDialogHandler.fragment.calendar.get(13);
        int millis = editorDialogHandler.fragment.calendar.get(14);
        String formatted = App.toTimestamp(editorDialogHandler.fragment.currentDateTime());
        // The element id is the formatted time string followed by the values of second and millis
        // as plain digits; substring(0, length) is the whole string.
        String elementId = formatted.substring(0, formatted.length()) + second + millis;
        editorDialogHandler.fragment.editor.executeJs("javascript:RE.prepareInsert();");
        // Each argument is escaped with escapeJsString before it is placed inside single quotes,
        // after prepareInsert has run in the editor.
        editorDialogHandler.fragment.editor.executeJs("javascript:RE.insertVideo('" + InsertImagePoster.InsertImageTask.escapeJsString(ChapterTextHelper.concat(embedUrl, "?modestbranding=1&showinfo=0&controls=1")) + "', '" + InsertImagePoster.InsertImageTask.escapeJsString(ChapterTextHelper.concat(elementId, "")) + "', '" + InsertImagePoster.InsertImageTask.escapeJsString("" + cleanId) + "');");
    }
}
