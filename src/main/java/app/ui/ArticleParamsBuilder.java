/*
 * Supplies three form fields whose values pair by index with the names, so account, projectUid and
 * articleUid go as account, project_uid and article_uid.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ArticleParamsBuilder implements OkHttpTask.FormParamProvider {

    private final EditBookInfoFragment owner;

    public ArticleParamsBuilder(EditBookInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public String[] getValues() {
        // Adding an empty string turns projectUid into its text form.
        return new String[]{owner.app.account,
                owner.app.projectUid + "",
                owner.app.articleUid};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "project_uid", "article_uid"};
    }
}
