package app.ui;

import app.net.OkHttpTask;

/**
 * Query for the current project's roles. type is always "select", and values must stay in the same
 * order as getNames.
 */
public final class ProjectListParams implements OkHttpTask.FormParamProvider {
    public final String type;
    public final EditorRolesFragment fragment;

    public ProjectListParams(EditorRolesFragment editorRolesFragment) {
        this.fragment = editorRolesFragment;
        this.type = "select";
    }

    @Override
    public final String[] getValues() {
        EditorRolesFragment editorRolesFragment = this.fragment;
        return new String[]{this.type, editorRolesFragment.app.projectUid + "", editorRolesFragment.app.account};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "project_id", "account"};
    }
}
