/*
 * Form fields for a chapter request: the app's book id, the given chapter id, an account and an
 * empty ver. The account is app.account when a cookie is set, otherwise the literal GUEST.
 */
package app.ui;

import app.net.OkHttpTask;

/**
 * Values pair with getNames by position: id, chapter_id, account, ver.
 */
public final class ChapterAccountParams implements OkHttpTask.FormParamProvider  {

    public final HomeFragment homeFragment;
    public final String chapterId;

    public ChapterAccountParams(final HomeFragment homeFragment, final String chapterId) {
        this.homeFragment = homeFragment;
        this.chapterId = chapterId;
    }

    @Override
    public String[] getValues() {
        // Only a null cookie counts as guest here; an empty cookie still sends app.account.
        return homeFragment.app.cookie != null
                ? new String[]{homeFragment.app.bookId, chapterId, homeFragment.app.account, ""}
                : new String[]{homeFragment.app.bookId, chapterId, "GUEST", ""};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "chapter_id", "account", "ver"};
    }
}
