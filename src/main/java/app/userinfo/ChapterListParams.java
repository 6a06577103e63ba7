package app.userinfo;

import app.net.OkHttpTask;

/**
 * ShowStoreProductChapter form for the guide book opened from the writer menu: its chapters newest first.
 */
public final class ChapterListParams implements OkHttpTask.FormParamProvider {
    public final UserInfoAdapter owner;
    public final String account;

    public ChapterListParams(UserInfoAdapter owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        return new String[]{owner.app.bookId, "newest", account};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
