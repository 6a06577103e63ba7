/*
 * Builds a form with type "2", the current account and one forum id for a request made from
 * BookInfoCommentAdapter, matched to the names by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ForumParams implements OkHttpTask.FormParamProvider {
    public final BookInfoCommentAdapter owner;
    public final String type;
    public final String forumId;

    public ForumParams(BookInfoCommentAdapter adapter, String forumId) {
        this.owner = adapter;
        // type is fixed at "2" for this provider, and the constructor takes no type argument.
        this.type = "2";
        this.forumId = forumId;
    }

    @Override
    public String[] getValues() {
        // app.account is read at send time, so it follows the current login.
        return new String[]{this.type, this.owner.app.account, this.forumId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "forum_id"};
    }
}
