/*
 * After any page finishes loading, runs a script that hides the #showFlag2018 element. The script
 * runs in the owner's webViews[index] WebView, not in the view passed in, and it relies on the
 * page's $ function.
 */
package app.ui

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

class HideSlideHintWebViewClient(val chapterLoad: ChapterLoadRunnable) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d("NovelChapterContent", "20180322 執行 將左右滑動訊息隱藏")
        val del = chapterLoad.owner.delayed
        del.owner.webViews[del.index]!!.loadUrl("javascript:$(\"#showFlag2018\").css(\"display\", \"none\");")
        Log.d("NovelChapterContent", "20180322 執行完畢")
    }
}
