package com.galmebex.tools.snslogin.task;

import android.content.Context;

import com.galmebex.tools.snslogin.MemberApiConnection;

import okhttp3.FormBody;

/**
 * Sends the 4-digit SMS code of the member cas_id to the member service; statusCode "000" in the
 * reply means verified.
 */
public class AuthMobileCode extends MemberCheckTask {

    public interface OnMemberCheckListener extends Listener {
    }

    public AuthMobileCode(Context context, String cas_id, String authcode, String site, boolean isOfficial) {
        super(MemberApiConnection.SNS_LOGIN_SERVICE("AuthMobileCode", isOfficial),
                new FormBody.Builder().add("cas_id", cas_id).add("authcode", authcode).add("site", site).build());
    }

    public void setOnDataReceiveListener(OnMemberCheckListener listener) {
        setListener(listener);
    }
}
