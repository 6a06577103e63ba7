/*
 * Supplies seven publish form fields: the app account, action_type "1", title "未命名", empty
 * content, isfree "1", project_uid built through InflateAndTextHelpers.appendToString, and empty
 * publishtime, each matched by position to its name.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class PublishParams2 implements OkHttpTask.FormParamProvider {
    public final EditBookInfoFragment owner;

    public PublishParams2(EditBookInfoFragment adapter) {
        this.owner = adapter;
    }

    @Override
    public final String[] getValues() {
        return new String[]{owner.app.account, "1", "未命名", "", "1", InflateAndTextHelpers.appendToString(new StringBuilder(), owner.app.projectUid, ""), ""};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action_type", "title", "content", "isfree", "project_uid", "publishtime"};
    }
}
