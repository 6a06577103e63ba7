/*
 * Opens the store FAQ page in the in-app browser, using the owning UserInfoReaderAdapter's
 * activity, whenever the bound view is tapped; the tapped view itself is not used.
 */
package app.userinfo;

import android.view.View;

import com.galmebex.ccstore.eric.util.InAppBrowserAct;

public final class FaqClickListener implements View.OnClickListener {
	// member data
    public final UserInfoReaderAdapter owner;

    // functions
    @Override
    public final void onClick(View view) {
        InAppBrowserAct.UrlHelper.INSTANCE.showInBrowser(
                owner.activity,
                "https://books.example/dcstore/faq.html");
    }

    public FaqClickListener(UserInfoReaderAdapter userInfoReaderAdapter) {
        owner = userInfoReaderAdapter;
    }
}
