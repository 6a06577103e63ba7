/*
 * Gives an OkHttpTask its form fields as two parallel arrays. It sends the account held by the
 * see-more fragment's app, with action "select".
 */
package app.ui;

import app.net.OkHttpTask;

public final class ContentHolderParams implements OkHttpTask.FormParamProvider {
    public final HomeSeeMoreFragment holder;

    public ContentHolderParams(HomeSeeMoreFragment holder) {
        this.holder = holder;
    }

    @Override
    public final  String[] getValues() {
        return new String[] {holder.app.account, "select"} ;
    }

    @Override
    public final  String[] getNames() {
        return new String[] {"account", "action"};
    }
}
