package app.ui;

import app.net.OkHttpTask;
import com.galmebex.ccstore.app.App;

public final class ChapterRequestParams9
        implements OkHttpTask.FormParamProvider {
    public final ChapterContentFragment content;
    public final int chapterIndex;

    public ChapterRequestParams9(ChapterContentFragment content, int chapterIndex) {
        this.content = content;
        this.chapterIndex = chapterIndex;
    }

    /**
     * Values line up with getNames: id, chapter_id, account, ver. A null or empty cookie sends
     * "GUEST" as the account, and ver is always empty. chapterIndex must lie within chapterIds.
     */
    @Override
    public String[] getValues() {
        ChapterContentFragment content = this.content;
        App app = content.app;
        String cookie = app.cookie;
        int idx = this.chapterIndex;

        String book = content.bookId;

        if (cookie != null && !cookie.equals("")) {
            return new String[]{
                    book, content.chapterIds[idx],
                    content.app.account,
                    ""};
        } else {
            return new String[]{
                    book, content.chapterIds[idx], "GUEST", ""};
        }
    }

    @Override
    public String[] getNames() {
        return new String[]{
                "id", "chapter_id", "account", "ver"};
    }
}
