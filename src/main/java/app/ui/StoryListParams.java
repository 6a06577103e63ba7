/*
 * Supplies form fields for a chapter request: the current book id, the chapter id, an account and
 * "ver". The values come back in the same order as the names.
 */
package app.ui;

import app.net.OkHttpTask;

public final class StoryListParams implements OkHttpTask.FormParamProvider {
    public final StoryListAdapter adapter;
    public final String chapterId;

    public StoryListParams(StoryListAdapter adapter, String chapterId) {
        this.adapter = adapter;
        this.chapterId = chapterId;
    }

    @Override
    public final String[] getValues() {
        // With no cookie on the app, the account is sent as "GUEST". In both branches, ver is an
        // empty string.
        return (adapter.app.cookie != null) ? new String[] {adapter.app.currentBookId, chapterId, adapter.app.account, ""}
                : new String[] {adapter.app.currentBookId, chapterId, "GUEST", ""};
    }

    @Override
    public final String[] getNames() {
        return new String[] {"id", "chapter_id", "account", "ver"};
    }
}
