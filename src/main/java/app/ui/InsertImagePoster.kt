/*
 * Moves work from a background thread onto the activity's UI thread, then turns the given HTML
 * into plain text and inserts it into the rich editor through two JavaScript calls. The outer
 * runnable only posts the nested task, which reads the bridge and the HTML back through the
 * poster.
 */
package app.ui

import android.text.Html
import android.util.Log

class InsertImagePoster(
    private val bridge: EditorChapterFragment.JsBridge,
    private val html: String
) : Runnable {

    override fun run() {
        // Throws if the fragment is no longer attached to an activity.
        bridge.fragment.activity!!.runOnUiThread(InsertImageTask(this))
    }

    class InsertImageTask(private val poster: InsertImagePoster) : Runnable {
        override fun run() {
            val content = (Html.fromHtml(poster.html)).toString()
            Log.d("EditorChapter", "Pasted 字串 : " + content)
            poster.bridge.fragment.editor.executeJs("javascript:RE.prepareInsert();")
            // The text sits inside a single-quoted JS literal, so it must pass through
            // escapeJsString first.
            poster.bridge.fragment.editor.executeJs("javascript:RE.insertImageMark('${escapeJsString(content)}');")
            val html = poster.bridge.fragment.editor.getHtml()
            Log.d("EditorChapter", "貼上後的總內容 : " + html)
        }

        companion object {
            @JvmStatic
            fun escapeJsString(value: String): String {
                val sb = StringBuilder(value.length)
                for (c in value) {
                    if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&' ||
                        c < ' ' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", c.toInt()))
                    } else {
                        sb.append(c)
                    }
                }
                return sb.toString()
            }
        }
    }

}
