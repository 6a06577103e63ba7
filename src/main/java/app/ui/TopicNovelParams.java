package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class TopicNovelParams implements OkHttpTask.FormParamProvider {

    public final TopicNovelFragment fragment;
    public final String chapterId;

    public TopicNovelParams(final TopicNovelFragment fragment, final String chapterId) {
        this.fragment = fragment;
        this.chapterId = chapterId;
    }

    @Override
    public String[] getValues() {
        StringBuilder builder = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(builder, fragment.app.account == null, "", "HomeSeeMore_TopicNovel");
        // Values pair with the keys by position: chapterId goes under "account", ordered by
        // "chapter", with no paging keys.
        return new String[]{fragment.app.bookId, "chapter", chapterId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
