package com.galmebex.tools.snslogin.task;

import com.galmebex.tools.snslogin.MemberApiConnection;
import com.galmebex.tools.snslogin.PublicVariable;

/**
 * Asks the member service whether this social login is already linked to a member: return_code
 * "000" = linked (email, account, token_for_business, cookies{um2,...}), "001" = candidate members
 * in member_list, else return_message.
 */
public class GetLineLoginCheck extends MemberCheckTask {

    public interface OnMemberCheckListener extends Listener {
    }

    public GetLineLoginCheck(String idToken, String site, String siteName) {
        super(MemberApiConnection.SNS_LOGIN_SERVICE("LineLoginCheck", PublicVariable.isOfficial),
                form(idToken, site, siteName).build());
    }

    public void setOnDataReceiveListener(OnMemberCheckListener listener) {
        setListener(listener);
    }
}
