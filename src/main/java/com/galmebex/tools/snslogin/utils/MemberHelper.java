/*
 * Logs a member out by removing the stored account and cookie entries from a private preferences
 * file, clearing the member database through WebMemberDBHelper, and calling logOut on the Facebook
 * LoginManager.
 */
package com.galmebex.tools.snslogin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.galmebex.tools.snslogin.sqlite.WebMemberDBHelper;

public class MemberHelper {
    public static final String MEMBER_BINDING_PRIVACY = "member_binding_privacy";
    public static final String MEMBER_BINDING_SERVICE = "member_binding_service";
    public static final String MEMBER_BINDING_PRIVACY_DEFAULT_URL = "https://www.group.example/members/privacy";
    public static final String MEMBER_BINDING_SERVICE_DEFAULT_URL = "https://api.service.example/member/m_register_app.html";

    public static void Logout(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("udnAccountData", Context.MODE_PRIVATE);
        // Putting null removes the key. Each line commits its own editor with apply, which writes
        // to disk asynchronously.
        sharedPreferences.edit().putString("currentWebAccount", null).apply();
        sharedPreferences.edit().putString("currentWebCookies", null).apply();
        sharedPreferences.edit().putStringSet("currentWebCookieSet", null).apply();
        WebMemberDBHelper dbHelper = new WebMemberDBHelper(context);
        // The result is only logged, so the Facebook logout still runs when clearing fails.
        boolean bResult = dbHelper.clearMemberData();
        Log.d("Logout", "result: " + bResult);

        LoginManager.getInstance().logOut();
    }
}
