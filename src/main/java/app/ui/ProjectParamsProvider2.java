package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

/** 提供 account 與 project_uid 的請求參數。 */
public final class ProjectParamsProvider2 implements OkHttpTask.FormParamProvider {
    public final EditorChapterFragment holder;

    public ProjectParamsProvider2(EditorChapterFragment holder) {
        this.holder = holder;
    }

    /**
     * Values line up by index with getNames: account first, then project_uid as a string.
     */
    @Override
    public final String[] getValues() {
        EditorChapterFragment holder = this.holder;
        return new String[]{
                holder.app.account,
                InflateAndTextHelpers.appendToString(new StringBuilder(), holder.app.projectUid, "")
        };
    }

    /**
     * Order must match getValues.
     */
    @Override
    public final String[] getNames() {
        return new String[]{
                "account",
                "project_uid"
        };
    }
}
