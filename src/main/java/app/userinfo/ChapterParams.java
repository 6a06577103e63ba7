package app.userinfo;

import app.net.OkHttpTask;

/**
 * ShowStoreProductChapter form for the guide book opened from the writer menu: the first five chapters in chapter order.
 */
public final class ChapterParams implements OkHttpTask.FormParamProvider {
    public final UserInfoAdapter owner;
    public final String account;

    public ChapterParams(UserInfoAdapter owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        return new String[]{owner.app.bookId, "chapter", account, "5", "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }
}
