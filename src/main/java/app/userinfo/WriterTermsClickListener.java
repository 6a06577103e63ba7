/*
 * Handles a click on the writer terms row: it shows the loading view, records a screen-view
 * analytics event for the writer terms page, then has the adapter load the terms for the writer
 * version stored in the user's settings. If the main layout's fragment is the user information
 * fragment, it first receives the previous screen's analytics data; any other fragment, or none,
 * is only logged.
 */
package app.userinfo;

import app.navigation.LogAndDialogHelpers;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.UserInformationFragment;
import app.model.PageType;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;
import app.log.Logger2;

/**
 * User info writer terms click listener.
 */
public final class WriterTermsClickListener implements View.OnClickListener {

    public final UserInfoAdapter owner;

    public WriterTermsClickListener(UserInfoAdapter userInfoAdapter) {
        owner = userInfoAdapter;
    }

    @Override
    public void onClick(View view) {
        // The loading views are shown first. They are hidden again here only when the settings
        // lookup fails.
        owner.app.loadingView.setVisibility(View.VISIBLE);
        owner.app.loadingView.setVisibility(View.VISIBLE);

        MainActivity mainActivity = owner.activity;
        FragmentManager fragmentManager = mainActivity.fragmentManager;
        Fragment frag = fragmentManager.findFragmentById(R.id.fragment_layout);

        if (frag instanceof UserInformationFragment) {
            UserInformationFragment userInformationFragment = (UserInformationFragment) frag;
            userInformationFragment.eventData = Analytics2.prevScrPara;
        } else {
            Logger2.log("UserInformation_v1_writer_adapter.prvGa4ScrViewTerm(): !(frag instanceof UserInformation_v1)");
            Logger2.log("UserInformation_v1_writer_adapter.prvGa4ScrViewTerm(): frag = " + frag);
        }

        // Built fresh on each click; the same object is given default params, tracked, then stored
        // as the current page event for the user info page type.
        final AnalyticsEvent event = new AnalyticsEvent(
            "我的/作家/創作條款", "writer_event", Analytics2.SITE, "讀創故事_channel_Android", new AnalyticsParams("app_other", "0,設定")
        );
        mainActivity.applyDefaultParams(event);
        mainActivity.trackScreen(event);
        PageType.setCurrentPageEvent(mainActivity.app, UserInformationFragment.userInfoType, event);
        try {
            // If the lookup or loadTerms throws, the catch logs it and hides the loading view; the
            // analytics above have already been recorded by then.
            owner.loadTerms(mainActivity, owner.app.userInfo.get("agree_w_term_ver").toString());
        } catch (Exception e) {
            LogAndDialogHelpers.logError("UserInformation_v1_writer_adapter.prvOnBindViewHolderSvcItem(): e = ", e);
            owner.app.loadingView.setVisibility(View.GONE);
        }
    }
}
