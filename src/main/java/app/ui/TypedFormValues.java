/*
 * Supplies three form fields for a request: a fixed type of "select", the account from the
 * adapter's App and the project id given to the constructor. They come in the same order as the
 * names "type", "account" and "project_id".
 */
package app.ui;

import app.net.OkHttpTask;

public final class TypedFormValues implements OkHttpTask.FormParamProvider {
    public final EditorBookInChapterAdapter2 source;
    public TypedFormValues(EditorBookInChapterAdapter2 adapter,String id)
    {
        source=adapter;
        type="select";
        projectId=id;
    }

    public final String type;
    public final String projectId;

    @Override
    public String[] getValues() {
        return new String[]{type,source.app.account,projectId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type","account","project_id"};
    }
}
