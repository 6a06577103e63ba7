package app.userinfo;

import android.view.View;

import app.model.PageType;
import app.navigation.FragmentNavigator;
import app.ui.EditorHomeFragment;

/**
 * Reader menu row 我要成為作家: opens the creation home, where the writer terms are agreed to.
 */
public final class BecomeAuthorListener implements View.OnClickListener {
    public final UserInfoReaderAdapter adapter;

    public BecomeAuthorListener(UserInfoReaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator.open(adapter.activity, PageType.UserInformation_v1, new EditorHomeFragment(), EditorHomeFragment.pageType);
    }
}
