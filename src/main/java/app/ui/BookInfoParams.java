/*
 * Supplies the form fields id, order_by and account for a book information request: the owning
 * fragment's app.bookId read at call time, the fixed sort value "newest", and the account given to
 * the constructor. Values and names are returned in the same order, so both arrays must change
 * together.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class BookInfoParams implements OkHttpTask.FormParamProvider {
    public final String account;
    public final BookInformationFragment owner;

    public BookInfoParams(BookInformationFragment fragment, String account) {
        this.owner = fragment;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        // StringBuilder 來處理字串拼接
        StringBuilder builder = new StringBuilder();

        // 根據 owner 的 account 是否為 null 來決定拼接的字串
        LogAndDialogHelpers.appendAndLog(builder, owner.app.account == null, "", "BookInformation");

        // 返回參數字串陣列，用於傳遞給 OkHttpTask
        return new String[]{
                owner.app.bookId, // 書籍 ID
                "newest", // 排序依據
                account // 使用者帳號
        };
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }

}
