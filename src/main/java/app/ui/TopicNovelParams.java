package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class TopicNovelParams implements OkHttpTask.FormParamProvider {

    public final TopicNovelFragment fragment;
    public final String account;

    public TopicNovelParams(final TopicNovelFragment fragment, final String account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public String[] getValues() {
        StringBuilder builder = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(builder, fragment.app.account == null, "", "HomeSeeMore_TopicNovel");
        // Values pair with the keys by position: the account goes under "account", ordered by
        // "chapter", with no paging keys.
        return new String[]{fragment.app.bookId, "chapter", account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
