/*
 * When the flag is exactly "true", it decodes the editor's HTML on the UI thread, swaps a fixed
 * marker token for <br> and writes the result back. If the fragment is detached, the safe call
 * skips the task.
 */
package app.ui

import android.text.Html

class UnescapeHtmlPoster(
    private val bridge: EditorChapterFragment.JsBridge,
    private val html: String
) : Runnable {

    override fun run() {
        bridge.fragment.activity?.runOnUiThread(UnescapeHtmlTask(this))
    }

    class UnescapeHtmlTask(private val poster: UnescapeHtmlPoster) : Runnable {
        override fun run() {
            if (poster.html == "true") {
                // The first pass turns entity text such as &lt;b&gt; into literal <b>, and the
                // second pass parses that as markup, so toString keeps only plain text.
                var content = Html.fromHtml(Html.fromHtml(poster.bridge.fragment.editor.getHtml()).toString()).toString()
                content = content.replace("qwjcc112321ah420170717164444writer15a1f0afa1f6a", "<br>")
                poster.bridge.fragment.editor.setHtml(content)

                poster.bridge.fragment.editor.setHtml(content)
            }
        }
    }
}
