/*
 * Builds the account and project_uid form fields from the publish fragment's app, reading both
 * each time getValues runs. projectUid is sent as text through an empty-string append.
 */
package app.ui;

import com.galmebex.ccstore.app.ui.PublishFragment;

import app.net.OkHttpTask;

public final class ProjectParamsProvider implements OkHttpTask.FormParamProvider {
    public final PublishFragment holder;

    public ProjectParamsProvider(PublishFragment holder) {
        this.holder = holder;
    }

    @Override
    public final String[] getValues() {
        PublishFragment owner = holder;
        return new String[]{
            owner.app.account,
            owner.app.projectUid + ""
        };
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "project_uid"};
    }
}
