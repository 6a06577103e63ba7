package app.ui;

import app.net.OkHttpTask;

/**
 * Supplies the form fields for the request. Values pair with getNames() by index, so chapterId is
 * sent as chapter_id.
 */
public final class AccountParamsBuilder implements OkHttpTask.FormParamProvider {

    private final ChapterAdapter owner;
    private final String chapterId;

    public AccountParamsBuilder(ChapterAdapter owner, String chapterId) {
        this.owner = owner;
        this.chapterId = chapterId;
    }

    @Override
    public String[] getValues() {
        ChapterAdapter directoryAdapter = owner;
        // The account is "GUEST" unless a login token exists.
        String accountId = directoryAdapter.app.cookie != null ? directoryAdapter.app.account : "GUEST";
        // ver is always sent empty.
        return new String[]{directoryAdapter.bookId, chapterId, accountId, ""};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "chapter_id", "account", "ver"};
    }
}
