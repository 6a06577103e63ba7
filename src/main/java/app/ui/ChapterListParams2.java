/*
 * Supplies the form fields for a request of all chapters ("getall") of the book in bookIds[0];
 * values match names by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterListParams2 implements OkHttpTask.FormParamProvider {

    public final BookInformationFragment fragment;


    public ChapterListParams2(BookInformationFragment f) {
        this.fragment = f;
    }

    @Override
    public String[] getValues() {
        String[] v = {this.fragment.app.account, this.fragment.bookIds[0], "getall"};
        return v;
    }

    @Override
    public String[] getNames() {
        String[] s = {"account", "id", "chapter_id"};
        return s;
    }
}
