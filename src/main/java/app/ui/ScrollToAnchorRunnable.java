/*
 * Jumps one of NovelChapterContent's alternate web views to an element by id. It loads a
 * javascript: URL that uses jQuery to read the element's offset and set scrollTop with zero
 * animation time.
 */
package app.ui;

import android.util.Log;

import com.galmebex.ccstore.customclass.TouchyWebView;

import org.json.JSONObject;

public final class ScrollToAnchorRunnable implements Runnable {
    public final NovelChapterContent chapterContent;
    public final String[] anchorArgs;

    public ScrollToAnchorRunnable(NovelChapterContent chapterContent, String[] anchorArgs) {
        this.chapterContent = chapterContent;
        this.anchorArgs = anchorArgs;
    }

    @Override
    public final void run() {
        Log.d("NovelChapterContent", "20180313 準備跳到指定錨點");
        TouchyWebView[] webViews = this.chapterContent.altWebViews;
        String[] args = this.anchorArgs;
        // args[1] selects the web view, args[2] is the anchor element id
        String anchorId = JSONObject.quote(args[2]).replace("%", "\\u0025");
        // A non-numeric or out-of-range args[1] throws out of run, and the loaded page must define
        // $ for the scroll to happen.
        webViews[Integer.parseInt(args[1])].loadUrl("javascript:var scroll_offset = $(document.getElementById(" + anchorId + ")).offset();\n$(\"body,html\").animate({\nscrollTop:scroll_offset.top \n},0);");
        Log.d("NovelChapterContent", "20180313 執行完畢");
    }
}
