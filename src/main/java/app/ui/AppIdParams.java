/*
 * Sends the running app's package name as "appid" with the fixed store value "google". The names
 * and values are kept in the same order.
 */
package app.ui;

import app.net.OkHttpTask;
import com.galmebex.ccstore.MainActivity;

public final class AppIdParams implements OkHttpTask.FormParamProvider {
    public final MainActivity activity;
    
    public AppIdParams(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String[] getValues() {
        return new String[]{activity.getPackageName() + "", "google"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"appid", "store"};
    }
}
