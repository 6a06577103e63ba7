package com.galmebex.tools.snslogin.viewmodel;

import android.app.Activity;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.galmebex.tools.snslogin.member.WebMemberData;
import com.galmebex.tools.snslogin.page.Fragment_WebMember;
import com.galmebex.tools.snslogin.view.MemberListActivity;
import com.galmebex.tools.snslogin.view.MemberListFragment;
import com.galmebex.tools.snslogin.view.callback.LoginStatusListener;

import java.util.Arrays;

/**
 * The login buttons of MemberListFragment: member login on the member web page, Facebook and
 * LINE. Each tells the listener its login type first.
 */
public class MemberListFgViewModel {
    private int appIconRid;

    public void setAppicon(int appIconRid) {
        this.appIconRid = appIconRid;
    }

    /**
     * Opens the member web login page in the host activity; its result reaches the listener as
     * the member's JSON, or the failed status.
     */
    public void udnLogin(Activity activity, String site, String pageView, String GA_TrackerID,
                         final LoginStatusListener listener, boolean isOfficial, String memberLoginUrlValue) {
        listener.from(LoginStatusListener.UDN_LOGIN);
        Fragment_WebMember fragment = Fragment_WebMember.newInstance(site, pageView, GA_TrackerID)
                .setWebUrlValue(memberLoginUrlValue)
                .setNewsMemberIsOfficial(isOfficial)
                .setEdnMemberIsOfficial(isOfficial)
                .setLoginListener(new Fragment_WebMember.LoginStatusListener() {
                    @Override
                    public void onLoginSuccess(WebMemberData memberData) {
                        listener.onLoginSuccess(new Gson().toJson(memberData));
                    }

                    @Override
                    public void onLoginFailed(String status) {
                        listener.onLoginFailed(status);
                    }
                });
        if (activity instanceof MemberListActivity) {
            ((MemberListActivity) activity).toFragment(fragment);
        }
    }

    /**
     * Started from the host activity, so the result reaches MemberListActivity.onActivityResult,
     * which hands it to the CallbackManager the fragment registered with loginManager.
     */
    public void fbLogin(MemberListFragment fragment, LoginManager loginManager, LoginStatusListener listener) {
        listener.from(LoginStatusListener.FB_LOGIN);
        loginManager.logInWithReadPermissions(fragment.requireActivity(), Arrays.asList("email", "public_profile"));
    }

    /**
     * The result comes back to the fragment's onActivityResult under REQ_CODE_LINE_LOG_IN.
     */
    public void lineLogin(MemberListFragment fragment, LoginStatusListener listener) {
        listener.from(LoginStatusListener.LINE_LOGIN);
        LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL))
                .build();
        fragment.startActivityForResult(LineLoginApi.getLoginIntent(fragment.getContext(), fragment.lineChannelId, params),
                MemberListFragment.REQ_CODE_LINE_LOG_IN);
    }
}
