/*
 * Acts as a pass-through activity. onCreate builds browser options with sharing and the spinner
 * off and opens the page chosen by the siteName extra and PublicVariable.isOfficial.
 */
package com.galmebex.tools.snslogin.page;

import android.app.Activity;
import android.os.Bundle;

import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;
import com.galmebex.tools.snslogin.MemberNativeApiConnection;
import com.galmebex.tools.snslogin.PublicVariable;

/**
 * Opens the member password page of the site in the in-app browser and closes itself.
 */
public class ForgotPasswordActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InAppBrowserActivity.InAppBrowserParameter parameter = new InAppBrowserActivity.InAppBrowserParameter();
        parameter.setAllowShare(false).setSupportSpinner(false);
        // If the siteName extra is missing, getStringExtra returns null and that null is passed on
        // to MEMBER_PASSWORD.
        InAppBrowserActivity.show(this, MemberNativeApiConnection.MEMBER_PASSWORD(getIntent().getStringExtra("siteName"),
                PublicVariable.isOfficial), InAppBrowserActivity.PRIMARY_COLOR_WHITE, parameter);
        // No content view is set and finish runs inside onCreate, so this activity never shows a
        // screen of its own.
        finish();
    }
}
