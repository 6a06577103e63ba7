/*
 * Opens the store guide page in the in-app browser, using the owning UserInfoReaderAdapter's
 * activity, whenever the bound view is tapped; the tapped view itself is not used.
 */
package app.userinfo;

import android.view.View;

import com.galmebex.ccstore.eric.util.InAppBrowserAct;

public final class GuideClickListener implements View.OnClickListener {
	// member data
    public final UserInfoReaderAdapter owner;

    // functions
    @Override
    public final void onClick(View view) {
        InAppBrowserAct.UrlHelper.INSTANCE.showInBrowser(
                owner.activity,
                "https://books.example/dcstore/guide.html");
    }

    public GuideClickListener(UserInfoReaderAdapter userInfoReaderAdapter) {
        owner = userInfoReaderAdapter;
    }
}
