package app.ui;

import app.net.OkHttpTask;

/**
 * Sends "id" as app.bookId, read when getValues runs rather than at construction.
 */
public final class ChapterIdParams3 implements OkHttpTask.FormParamProvider{
    public final SearchRecommendFragment holder;
    @Override
    public final String[] getValues() {
        return new String[] { holder.app.bookId };
    }
    @Override
    public final String[] getNames() {
        return new String[] { "id" };
    }

    public ChapterIdParams3(final SearchRecommendFragment holder) {
        this.holder = holder;
    }
}
