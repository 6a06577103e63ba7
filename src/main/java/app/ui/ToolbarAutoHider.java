/*
 * Slides the chapter overlay down by its own height and the content layout up by its own height
 * over 200 ms. It skips this when isPendingLoad or isLoading is set. After the slide it sets
 * isLoading, resets scrollState and colorStep to 0, and clears isPendingLoad 400 ms later.
 * isLoading stays set, so later runs do nothing until it is cleared.
 */
package app.ui;

import android.os.Handler;

final class ToolbarAutoHider implements Runnable {
    private final NovelChapterContent.ChapterScrollHost target;

    ToolbarAutoHider(NovelChapterContent.ChapterScrollHost target) {
        this.target = target;
    }

    @Override
    public void run() {
        final NovelChapterContent.ChapterScrollHost chapterScrollHost = this.target;
        if (!chapterScrollHost.scrollOwner.chapter.isPendingLoad && !chapterScrollHost.scrollOwner.chapter.isLoading) {
            NovelChapterContent novelChatperContent = chapterScrollHost.scrollOwner.chapter;
            novelChatperContent.isPendingLoad = true;
            // translationYBy is relative, so each run moves both views further from their current
            // offsets.
            novelChatperContent.overlayLayout.animate().translationYBy(chapterScrollHost.scrollOwner.chapter.overlayLayout.getMeasuredHeight()).setDuration(200);
            chapterScrollHost.scrollOwner.chapter.contentLayout.animate().translationYBy(-chapterScrollHost.scrollOwner.chapter.contentLayout.getMeasuredHeight()).setDuration(200);
            NovelChapterContent novelChapterContent = chapterScrollHost.scrollOwner.chapter;
            novelChapterContent.isLoading = true;
            novelChapterContent.scrollState = 0;
            novelChapterContent.colorStep = 0;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chapterScrollHost.scrollOwner.chapter.isPendingLoad = false;
                }
            }, 400);
        }
    }
}
