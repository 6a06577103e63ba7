/*
 * Supplies one form field for an OkHttpTask request: "id", whose value is the activity's
 * app.bookId, read at the moment getValues runs.
 */
package app.ui;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

public final class ActivityIdParams implements OkHttpTask.FormParamProvider {
    public final MainActivity activity;
    public ActivityIdParams(MainActivity owner) { activity = owner; }

    @Override public String[] getNames() { return new String[]{"id"}; }
    @Override public String[] getValues() { return new String[]{activity.app.bookId}; }
}
