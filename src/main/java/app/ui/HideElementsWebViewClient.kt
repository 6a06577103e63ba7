/*
 * When a page finishes loading, runs script in the fragment's preview WebView, not the view passed
 * in. The script hides every input element and every .closem element through jQuery-style $ calls,
 * so the page must provide $.
 */
package app.ui

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebViewClient 用於在頁面載入完成後隱藏網頁上的元素 (input 與 .closem)。
 */
class HideElementsWebViewClient(private val listener: ActionOkListener) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        val hideJs = "javascript:if (\"1\" == \"1\") {\n    alert(\"p test!\");\n   \$(\"input\").css(\"display\",\"none\"); \n   \$(\".closem\").css(\"display\",\"none\"); \n}"
        listener.task.host.fragment.previewWebView.loadUrl(hideJs)
    }
}
