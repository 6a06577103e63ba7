/*
 * Handles the positive button of a purchase confirmation dialog by sending the stored action to
 * the chapter content fragment. A single chapter is bought directly, while buying all goes through
 * authentication first.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class BuyConfirmListener
        implements DialogInterface.OnClickListener {

    public final ChapterContentFragment owner;
    public final String action;
    public final int chapterIndex;

    public BuyConfirmListener(
            ChapterContentFragment owner,
            String action,
            int chapterIndex
    ) {
        this.owner = owner;
        this.action = action;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String tag = "NovelChapterContent";
        Log.d(tag, "20200601 同意扣點");
        String action = this.action;

        // Any action other than buyChapter or buyAll does nothing, and the which argument is never
        // read.
        if (action.equals("buyChapter")) {
            owner.buyChapter(chapterIndex);
        } else if (action.equals("buyAll")) {
            owner.authenticateForPurchase(chapterIndex);
        }
    }
}
