package com.galmebex.tools.snslogin.page;

import android.app.Activity;
import android.os.Bundle;

import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;
import com.galmebex.tools.snslogin.utils.MemberHelper;

/**
 * Opens the member registration page in the in-app browser (title and close icon in the caller's
 * browser_color, if any) and closes itself.
 */
public class RegisterActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InAppBrowserActivity.InAppBrowserParameter parameter = new InAppBrowserActivity.InAppBrowserParameter();
        parameter.setAllowShare(false).setSupportSpinner(false);
        int color = getIntent().getIntExtra("browser_color", 0);
        if (color != 0) {
            parameter.setTvTitleTextColor(color);
            parameter.setIvCloseFilterColor(color);
        }
        InAppBrowserActivity.show(this, MemberHelper.MEMBER_BINDING_SERVICE_DEFAULT_URL + "?site="
                + getIntent().getStringExtra("siteName"), InAppBrowserActivity.PRIMARY_COLOR_WHITE, parameter);
        finish();
    }
}
