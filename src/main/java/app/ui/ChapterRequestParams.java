package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class ChapterRequestParams implements OkHttpTask.FormParamProvider {

    public final BookDetailFragment adapter;
    public final String order;

    public ChapterRequestParams(BookDetailFragment adapter, String order) {
        this.adapter = adapter;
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
        LogAndDialogHelpers.appendAndLog(stringBuilder, adapter.app.account == null, "", "HomeAdapter");
        return new String[]{adapter.app.bookId, "chapter", order};
    }
}
