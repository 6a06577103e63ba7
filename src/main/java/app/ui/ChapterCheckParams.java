package app.ui;

import app.net.OkHttpTask;

public final class ChapterCheckParams implements OkHttpTask.FormParamProvider {
    public final ChapterContentFragment pager;

    public ChapterCheckParams(ChapterContentFragment pager) {
        this.pager = pager;
    }

    @Override
    public String[] getValues() {
        // An empty chapter_id with check "all" is sent; values pair by index with getNames.
        return new String[]{this.pager.app.account, this.pager.bookId, "", "all"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "id", "chapter_id", "check"};
    }
}
