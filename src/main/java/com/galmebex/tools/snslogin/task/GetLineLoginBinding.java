package com.galmebex.tools.snslogin.task;

import com.galmebex.tools.snslogin.MemberApiConnection;
import com.galmebex.tools.snslogin.PublicVariable;

/**
 * Binds this social login to the chosen member (email, cas_id, password); the reply carries
 * return_code "000" (bound), "001" or "002", as the check does.
 */
public class GetLineLoginBinding extends MemberCheckTask {

    public interface OnMemberCheckListener extends Listener {
    }

    public GetLineLoginBinding(String token, String site, String password, String email, String cas_id, String siteName) {
        super(MemberApiConnection.SNS_LOGIN_SERVICE("LineLoginBinding", PublicVariable.isOfficial),
                form(token, site, siteName).add("password", password).add("email", email).add("cas_id", cas_id).build());
    }

    public void setOnDataReceiveListener(OnMemberCheckListener listener) {
        setListener(listener);
    }
}
