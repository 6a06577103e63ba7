/*
 * Supplies the account and project_uid form fields, both read from the publish fragment's app
 * state each time getValues runs. The project uid is passed through appendToString with a fresh
 * StringBuilder and an empty string before being sent.
 */
package app.ui;

import com.galmebex.ccstore.app.ui.PublishFragment;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class ProjectParams2 implements OkHttpTask.FormParamProvider {
    public final PublishFragment owner;

    public ProjectParams2(PublishFragment ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.owner.app.account, InflateAndTextHelpers.appendToString(new StringBuilder(), this.owner.app.projectUid, "")};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "project_uid"};
    }
}
