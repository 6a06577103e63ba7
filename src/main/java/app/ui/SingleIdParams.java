/*
 * Supplies one form field, id, whose value is the owning adapter's app.bookId read when getValues
 * is called.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SingleIdParams implements OkHttpTask.FormParamProvider {
    public final LeaderboardAdapter2 owner;

    public SingleIdParams(LeaderboardAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public final String[] getValues() {
        return new String[]{owner.app.bookId};
    } // 返回存储书籍ID的字符串数组

    @Override
    public final String[] getNames() {
        return new String[]{"id"};
    } // 返回表示参数名称的字符串数组
}
