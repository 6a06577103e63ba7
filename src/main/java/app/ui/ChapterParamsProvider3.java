/*
 * Supplies the form parameters for a chapter request: the single name "chapter_id" paired with the
 * chapter id given at construction.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterParamsProvider3 implements OkHttpTask.FormParamProvider {
  public final BookDetailFragment detailFragment;
    public final String chapterId;
    public ChapterParamsProvider3(BookDetailFragment helper, String chapterId) {
        detailFragment = helper;
        this.chapterId = chapterId;
    }
    @Override
    public final String[] getNames() {
        // Names and values are matched by index, so this array and the one from getValues must
        // stay the same length and order.
        return new String[]{"chapter_id"};
    }
    /**
     * Returns a one-element array holding chapterId, paired with the single name "chapter_id" from
     * getNames.
     */
    @Override
    public final String[] getValues() {
        String accountId = this.detailFragment.app.account;
        String[] params;
        if (accountId != null) {
            params = new String[]{this.chapterId};
        } else {
            params = new String[]{this.chapterId};
        }
        return params;
    }
}
