/*
 * Supplies the form fields for a request: the app's account, type "B" and period "-1", taken from
 * the App of a home or see-more fragment.
 */
package app.ui;

import app.net.OkHttpTask;
import com.galmebex.ccstore.app.App;

public final class AccountParams2 implements OkHttpTask.FormParamProvider {
    public final App app;

    public AccountParams2(HomeFragment homeFragment) {
        this.app = homeFragment.app;
    }

    public AccountParams2(HomeSeeMoreFragment fragment) {
        this.app = fragment.app;
    }

    @Override
    public final String[] getValues() {
        // The values line up by index with getNames, so account, type and period must stay in the
        // same order in both arrays.
        return new String[]{this.app.account, "B", "-1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "type", "period"};
    }
}
