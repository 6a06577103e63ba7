package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class TopicNovelParams implements OkHttpTask.FormParamProvider {

    public final TopicNovelFragment holder;
    public final String chapterId;

    public TopicNovelParams(final TopicNovelFragment holder, final String chapterId) {
        this.holder = holder;
        this.chapterId = chapterId;
    }

    @Override
    public String[] getValues() {
        StringBuilder builder = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(builder, holder.app.account == null, "", "HomeSeeMore_TopicNovel");
        // Values pair with the keys by position: chapterId goes under "account", ordered by
        // "chapter", with no paging keys.
        return new String[]{holder.app.bookId, "chapter", chapterId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
