/*
 * Supplies the form fields for a chapter request: book id, chapter id, account, and an empty "ver"
 * value.
 */
package app.ui;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

public final class ChapterRequestParams2 implements OkHttpTask.FormParamProvider {
    private final TopicNovelFragment holder;
    private final String chapterId;

    public ChapterRequestParams2(TopicNovelFragment holder, String chapterId) {
        this.holder = holder;
        this.chapterId = chapterId;
    }

    @Override
    public String[] getValues() {
        App app = holder.app;
        String account = app.account;
        String[] arr;
        // Only a null account is sent as GUEST. An empty account is sent as it is. The values
        // follow the order of getNames().
        if (account != null) {
            arr = new String[]{app.bookId, chapterId, app.account, ""};
        } else {
            arr = new String[]{app.bookId, chapterId, "GUEST", ""};
        }
        return arr;
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "chapter_id", "account", "ver"};
    }
}
