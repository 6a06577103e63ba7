/*
 * Builds three form fields from the chapter adapter's App state: account, project uid as text and
 * article uid. getValues and getNames must keep the same order, since value i pairs with name i.
 */
package app.ui;

import java.util.ArrayList;

import app.net.OkHttpTask;

public final class ProjectParams4 implements OkHttpTask.FormParamProvider {
    public final BookChapterAdapter2 parent;

    public ProjectParams4(BookChapterAdapter2 parent) {
        this.parent = parent;
    }

    @Override
    public final String[] getValues() {
        ArrayList<String> params = new ArrayList<>();
        params.add(parent.app.account);
        // Concatenating with an empty string turns the int uid into its decimal text, so 42
        // becomes "42".
        params.add(parent.app.projectUid + "");
        params.add(parent.app.articleUid);
        String[] strs = new String[params.size()];
        for(int count = 0; count < params.size(); ++count) {
            strs[count] = params.get(count);
        }
        return strs;
    }

    @Override
    public final String[] getNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("account");
        names.add("project_uid");
        names.add("article_uid");
        String[] strs = new String[names.size()];
        for(int count = 0; count < names.size(); ++count) {
            strs[count] = names.get(count);
        }
        return strs;
    }
}
