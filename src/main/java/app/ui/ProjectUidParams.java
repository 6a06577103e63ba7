/*
 * RequestParams for EditorChapterFragment whose getBody form-encodes account and project_uid from
 * shared app state. As a side effect it sets the inherited token to the shared cookie, or "" when
 * none is set.
 */
package app.ui;

import java.io.UnsupportedEncodingException;

import app.net.FormEncoder;
import app.request.RequestParams;

public final class ProjectUidParams extends RequestParams {

    public final EditorChapterFragment owner;

    public ProjectUidParams(EditorChapterFragment owner) {
        super( 0 );
        this.owner = owner;
    }

    @Override
    public final String getBody() {

        String[] names  = new String[] {
                "account",
                "project_uid"
        };
        String[] values = new String[] {
                owner.app.account,
                String.valueOf( owner.app.projectId )
        };

        String
                    ret = null;

        try {
            // If encoding throws, the trace is printed and getBody returns null, but the token is
            // still set.
            ret = FormEncoder.buildQuery( names, values );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The token changes only here, so it reflects the cookie only after getBody has run.
        token = owner.app.cookie == null ? "" : owner.app.cookie;
        return ret;
    }
}
