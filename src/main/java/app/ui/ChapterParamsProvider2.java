/*
 * Builds the four form fields an OkHttpTask sends for one chapter: the app's book id, the chapter
 * id given at construction, an account value and an empty "ver", in the same order as getNames.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterParamsProvider2 implements OkHttpTask.FormParamProvider {
    public final BookDetailFragment parent;
    public final String chapterId;

    public ChapterParamsProvider2(BookDetailFragment parent, final String  chapterId) {
        this.parent = parent;
        this.chapterId=chapterId;
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "chapter_id", "account","ver"};
    }

    @Override
    public String[] getValues() {
        // With a null cookie the account field carries "GUEST" in place of the stored account; the
        // other three values are the same in both branches.
        if (parent.app.cookie != null) {
            return new String[]{parent.app.bookId, chapterId, parent.app.account,""};
        } else {
            return new String[]{parent.app.bookId, chapterId, "GUEST",""};
        }
    }
}
