/*
 * Supplies two form fields, type fixed at "2" and id from the constructor, with names and values
 * in matching order.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ScoreCallback2 implements OkHttpTask.FormParamProvider{
    public final String id;
    @Override
    public final String[] getValues() {
        return new String[] { "2", id };
    }
    @Override
    public final String[] getNames() {
        return new String[] { "type", "id" };
    }

    public ScoreCallback2(final String id) {
        this.id = id;
    }
}
