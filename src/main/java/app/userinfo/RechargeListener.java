package app.userinfo;

import android.view.View;

import app.model.PageType;
import app.navigation.FragmentNavigator;

/**
 * Reader menu row 我要儲值: opens the page for topping up points.
 */
public final class RechargeListener implements View.OnClickListener {
    public final UserInfoReaderAdapter adapter;

    public RechargeListener(UserInfoReaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator.open(adapter.activity, PageType.UserInformation_v1, new ReserveValueFragment(), ReserveValueFragment.pageType);
    }
}
