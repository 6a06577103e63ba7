package app.ui;

import app.net.ApiTask;

/**
 * Chapter request params. Values must match getNames by index.
 */
public final class ChapterContentCallback implements ApiTask.ParamsProvider {
    public final String chapterId;
    public final ChapterContentFragment owner;

    public ChapterContentCallback(ChapterContentFragment chapterContentFragment, String s) {
        owner = chapterContentFragment;
        chapterId = s;
    }

    @Override
    public String[] getValues() {
        // Without a memberId, the account is sent as GUEST. ver is always sent empty.
        if (com.galmebex.ccstore.app.App.memberId != null) {
            return new String[]{com.galmebex.ccstore.app.App.bookId, chapterId, com.galmebex.ccstore.app.App.account, ""};
        } else {
            return new String[]{com.galmebex.ccstore.app.App.bookId, chapterId, "GUEST", ""};
        }

    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "chapter_id", "account", "ver"};

    }
}
