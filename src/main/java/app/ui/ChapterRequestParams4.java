/*
 * Supplies form fields for a chapter-ordered message query made by MessageDynamicAdapter: the book
 * id, order "chapter", the chapter id, and page 1 at five per page. getNames and getValues are
 * paired by index, so both arrays must keep the same length and order.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class ChapterRequestParams4 implements OkHttpTask.FormParamProvider {
    public final MessageDynamicAdapter adapter;
    public final String chapterId;

    public ChapterRequestParams4(MessageDynamicAdapter adapter, String chapterId) {
        this.adapter = adapter;
        this.chapterId = chapterId;
    }

    @Override
    public final String[] getValues() {
        StringBuilder builder = new StringBuilder();
        MessageDynamicAdapter adapter = this.adapter;
        LogAndDialogHelpers.appendAndLog(builder, adapter.app.account == null, "", "MessageDynamicAdapter");
        return new String[]{adapter.app.bookId, "chapter", this.chapterId, "5", "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }
}
