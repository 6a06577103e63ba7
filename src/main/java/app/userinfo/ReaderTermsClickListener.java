/*
 * Handles a click on the reader terms row: it shows the loading view, records a screen-view
 * analytics event, then asks the reader adapter to request the terms for the reader version stored
 * in the user's settings. If the main layout's fragment is the user information fragment, it first
 * receives the previous screen's analytics data; any other fragment, or none, is only logged.
 */
package app.userinfo;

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
 * Reader terms click listener.
 */
public final class ReaderTermsClickListener implements View.OnClickListener {

    /**
     * Gives access to the shared app state, the activity and the static terms request.
     */
    public final UserInfoReaderAdapter adapter;

    public ReaderTermsClickListener(UserInfoReaderAdapter readerAdapter) {
        adapter = readerAdapter;
    }

    /**
     * The loading views are shown first. This method hides them again only when the settings
     * lookup fails.
     */
    @Override
    public void onClick(View v) {
        adapter.app.loadingView.setVisibility(View.VISIBLE);
        adapter.app.loadingView.setVisibility(View.VISIBLE);

        MainActivity mainActivity = adapter.activity;
        FragmentManager fragmentManager = mainActivity.fragmentManager;
        Fragment frag = fragmentManager.findFragmentById(R.id.fragment_layout);
        // A null result from findFragmentById also fails instanceof, so the log then shows frag =
        // null.
        if (frag instanceof UserInformationFragment) {
            UserInformationFragment userInformationFragment = (UserInformationFragment) frag;
            userInformationFragment.eventData = Analytics2.prevScrPara;
        } else {
            Logger2.log("UserInformation_v1_reader_adapter.prvGa4ScrViewSvcTerm(): !(frag instanceof UserInformation_v1)");
            Logger2.log("UserInformation_v1_reader_adapter.prvGa4ScrViewSvcTerm(): frag = " + frag);
        }
        final AnalyticsEvent event = new AnalyticsEvent("我的/讀者/服務條款", "other_event", Analytics2.SITE, "讀創故事_channel_Android", new AnalyticsParams("app_other", "0,設定"));

        // The same event object goes to all three calls: defaults applied, then tracked, then
        // stored as the current page event for the user info page type.
        mainActivity.applyDefaultParams(event);
        mainActivity.trackScreen(event);
        PageType.setCurrentPageEvent(mainActivity.app, UserInformationFragment.userInfoType, event);
        try {
            // A missing "agree_s_term_ver" setting throws here; it is printed and the loading view
            // is hidden. The click then records analytics but requests no terms.
            UserInfoReaderAdapter.requestTerms(adapter.activity, adapter, adapter.app.userInfo.get("agree_s_term_ver").toString());
        } catch (Exception e) {
            e.printStackTrace();
            adapter.app.loadingView.setVisibility(View.GONE);
        }
    }
}
