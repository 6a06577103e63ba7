package app.ui;

import app.net.ApiTask;

/**
 * Values pair with getKeys by position: id, chapter_id, account, ver.
 */
public final class ChapterAccountParams implements ApiTask.ParamsProvider  {

    public final HomeFragment2 homeFragment;
    public final String chapterId;

    public ChapterAccountParams(final HomeFragment2 homeFragment, final String chapterId) {
        this.homeFragment = homeFragment;
        this.chapterId = chapterId;
    }

    @Override
    public String[] getValues() {
        // Only a null cookie falls back to "GUEST". An empty cookie still sends accountId.
        return homeFragment.app.sessionCookie != null
                ? new String[]{homeFragment.app.storeId, chapterId, homeFragment.app.accountId, ""}
                : new String[]{homeFragment.app.storeId, chapterId, "GUEST", ""};
    }

    @Override
    public String[] getKeys() {
        return new String[]{"id", "chapter_id", "account", "ver"};
    }
}
