/*
 * Supplies three form fields built from the app's selected id, a fixed "chapter" value and a
 * chapter id, with getNames and getValues paired by position.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterRequestParams5 implements OkHttpTask.FormParamProvider {

    public final ChapterContentFragment owner;
    public final String chapterId;

    public ChapterRequestParams5(ChapterContentFragment owner, String chapterId) {
        this.owner = owner;
        this.chapterId = chapterId;
    }

    @Override
    public final String[] getValues() {
        // selectedId is read from the owner's app on each call rather than stored, so it reflects
        // the selection at the moment values are requested.
        return new String[]{owner.app.selectedId, "chapter", chapterId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
