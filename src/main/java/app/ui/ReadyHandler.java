/*
 * Reacts to message 1001 on the book detail page by re-enabling taps. When requiresLogin says the
 * user must log in, it hides loading and the mask, sets the page to return to after login, and
 * opens the login page. Otherwise it shows the loading view for 300 ms.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.model.PageType;

import com.galmebex.ccstore.app.App;

public final class ReadyHandler extends Handler {
    public final BookDetailFragment host;

    public ReadyHandler(final BookDetailFragment host) {
        super();
        this.host = host;
    }

    @Override
    public void handleMessage(final Message message) {
        // Every other message code is ignored.
        if (message.what != 1001) return;
        final BookDetailFragment f = host;
        final App app = f.app;
        app.clickEnabled = true;
        if (app.requiresLogin(f.mainActivity)) {
            f.app.loadingView.setVisibility(View.GONE);
            f.app.homeMask.setVisibility(View.GONE);  // the top-up ad's mask: back from the login shows the home
            f.app.loginReturnPage = PageType.UserInformation_v1_ReserveValue;
            f.mainActivity.showMemberLoginPage();
            return;
        }
        f.app.loadingView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                f.app.loadingView.setVisibility(View.GONE);
            }
        }, 300L);
    }
}
