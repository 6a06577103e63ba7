/*
 * Supplies the form fields for creating an article titled "未命名" with empty content and empty
 * publishtime in the current project. Values match names by index.
 */
package app.ui;

import app.net.OkHttpTask;
import com.galmebex.ccstore.app.ui.PublishFragment;

public final class PublishParams implements OkHttpTask.FormParamProvider {

    public final PublishFragment fragment;


    public PublishParams(PublishFragment f) {
        this.fragment = f;
    }

    @Override
    public String[] getValues() {
        String[] v = new String[7];
        v[0] = this.fragment.app.account;
        v[1] = "1";
        v[2] = "未命名";
        v[3] = "";
        v[4] = "1";
        // The "" + concatenation sends a null projectUid as the text "null".
        v[5] = "" + this.fragment.app.projectUid;
        v[6] = "";
        return v;
    }

    @Override
    public String[] getNames() {
        String[] s = new String[7];
        s[0] = "account";
        s[1] = "action_type";
        s[2] = "title";
        s[3] = "content";
        s[4] = "isfree";
        s[5] = "project_uid";
        s[6] = "publishtime";
        return s;
    }
}
