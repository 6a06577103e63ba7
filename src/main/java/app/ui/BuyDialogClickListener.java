package app.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class BuyDialogClickListener implements DialogInterface.OnClickListener {
    public final ChapterContentFragment fragment;
    public final String action;
    public final int chapterIndex;

    public BuyDialogClickListener(ChapterContentFragment fragment, String action, int chapterIndex) {
        this.fragment = fragment;
        this.action = action;
        this.chapterIndex = chapterIndex;
    }

    /**
     * Only "buyChapter" and "buyAll" act; any other action just logs. "buyAll" goes through
     * authentication first. action must not be null.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.d("NovelChapterContent", "20200601 同意扣點");
        if (action.equals("buyChapter")) {
            ChapterContentFragment.buyChapter(fragment, chapterIndex);
        } else if (action.equals("buyAll")) {
            ChapterContentFragment.authenticateForPurchase(fragment, chapterIndex);
        }
    }
}
