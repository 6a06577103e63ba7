/*
 * Scrolls one of the chapter's WebViews to an anchor element. It runs jQuery in the page, which
 * moves instantly (duration 0) to the top offset of the element whose id is args[2].
 */
package app.ui;

import android.util.Log;

public final class ChapterScrollTask implements Runnable {

    public final String[] args;
    public final NovelChapterContent chapter;

    public ChapterScrollTask(NovelChapterContent r, String[] a) {
        this.chapter = r;
        this.args = a;
    }

    @Override
    public void run() {
        Log.d("NovelChapterContent", "20180313 準備跳到指定錨點");
        NovelChapterContent chapter = this.chapter;
        // args[1] must parse as an int that is a valid index into webViews, or this throws. The
        // page must also define $, and a missing id leaves scroll_offset undefined inside the page
        // script.
        chapter.webViews[
                Integer.parseInt(this.args[1])
        ].loadUrl("javascript:var scroll_offset = $(\"#"
                + this.args[2]
                + "\").offset();\n"
                + "$(\"body,html\").animate({\n"
                + "scrollTop:scroll_offset.top \n"
                + "},0);");
        Log.d("NovelChapterContent", "20180313 執行完畢");
    }
}
