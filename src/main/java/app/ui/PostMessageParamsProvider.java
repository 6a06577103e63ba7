/*
 * Builds the fields for posting a message: type is always "1", the account is read from the
 * fragment's app at send time, and id and content come from the constructor.
 */
package app.ui;

import app.net.OkHttpTask;

public final class PostMessageParamsProvider implements OkHttpTask.FormParamProvider {
    public final BookInformationCommentFragment fragment;
    public final String type;
    public final String targetId;
    public final String content;

    public PostMessageParamsProvider(BookInformationCommentFragment fragment, String targetId, String content) {
        this.fragment = fragment;
        this.type = "1";
        this.targetId = targetId;
        this.content = content;
    }

    @Override
    public String[] getValues() {
        // Values pair with getNames by index, so a new field must go at the same position in both
        // arrays.
        return new String[]{
                type,
                this.fragment.app.account,
                targetId,
                content
        };
    }

    @Override
    public String[] getNames() {
        return new String[]{
                "type",
                "account",
                "id",
                "content"
        };
    }
}
