/*
 * When run, marks app.pendingUpdate and saves the edited chapter through submitArticle(0, "save").
 * The save is skipped only when the release-time switch is on and the start time is after the end
 * time.
 */
package app.ui;

public final class SaveRunnable implements Runnable {
    public final EditorChapterFragment fragment;
    public final String startValue;
    public final String endValue;

    public SaveRunnable(EditorChapterFragment ref, String startTime, String endTime) {
        this.fragment = ref;
        this.startValue = startTime;
        this.endValue = endTime;
    }

    @Override
    public final void run() {
        EditorChapterFragment fragmentRef = this.fragment;
        // pendingUpdate is set before any check, so it is true even when the save is skipped.
        fragmentRef.app.pendingUpdate = true;
        if (fragmentRef.releaseTimeSwitch.isChecked()) {
            // Times are compared as long numbers. A start of "1700" and an end of "1600" skip the
            // save, and a non-numeric value throws NumberFormatException out of run.
            if (Long.parseLong(this.startValue)
                    <= Long.parseLong(this.endValue)) {
                if (fragmentRef.app.articleUid.equals("")) {
                    fragmentRef.submitArticle(0, "save");
                } else {
                    fragmentRef.submitArticle(0, "save");
                }
            }
        } else if (fragmentRef.app.articleUid.equals("")) {
            fragmentRef.submitArticle(0, "save");
        } else {
            fragmentRef.submitArticle(0, "save");
        }
    }
}
