package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class ChapterRequestParams implements OkHttpTask.FormParamProvider {

    public final BookDetailFragment fragment;
    public final String order;

    public ChapterRequestParams(BookDetailFragment fragment, String order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }

    @Override
    public final String[] getValues() {
        // The builder goes to LogAndDialogHelpers.appendAndLog and is not read afterwards. Three values are returned for the
        // three names.
        StringBuilder stringBuilder = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(stringBuilder, fragment.app.account == null, "", "HomeAdapter");
        return new String[]{fragment.app.bookId, "chapter", order};
    }
}
