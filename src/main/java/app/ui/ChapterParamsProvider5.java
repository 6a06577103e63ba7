/*
 * Builds the id, chapter_id, account and ver form fields for a chapter request, reading bookId and
 * account from the app each time getValues runs.
 */
package app.ui;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

public final class ChapterParamsProvider5 implements OkHttpTask.FormParamProvider {
    public final LeaderboardAdapter2 holder;
    public final String chapterId;

    public ChapterParamsProvider5(LeaderboardAdapter2 holder, String chapterId) {
        this.holder = holder;
        this.chapterId = chapterId;
    }

    @Override
    public final String[] getValues() {
        App app = holder.app;
        String memberToken = app.cookie;
        // Any non-null cookie, even an empty one, sends the real account. A null cookie sends
        // GUEST instead. ver is always empty.
        if (memberToken != null) {
            return new String[]{app.bookId, chapterId, app.account, ""};
        }
        return new String[]{app.bookId, chapterId, "GUEST", ""};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "chapter_id", "account", "ver"};
    }
}
