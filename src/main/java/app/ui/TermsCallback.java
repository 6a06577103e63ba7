/*
 * Handles the response after the terms of service step of login. Only status 200 clears
 * app.loginInfo and hands control to MainActivity.navigateAfterLogin. A null response and non-200
 * statuses show a toast and leave the login info in place. Exceptions are printed.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class TermsCallback implements OkHttpTask.ResultCallback {
    public final LoginTermsOfServiceFragment fragment;

    public TermsCallback(LoginTermsOfServiceFragment loginTermsOfServiceFragment) {
        this.fragment = loginTermsOfServiceFragment;
    }

    @Override
    public final void onResult(String response) {
        LoginTermsOfServiceFragment loginTermsOfServiceFragment = this.fragment;
        try {
            if (response != null) {
                JSONObject contentOfResponse = new JSONObject(response);
                if (contentOfResponse.get("status").toString().equals("200")) {
                    Log.d("LoginTermsOfService", "content : " + response);
                    // The login info is cleared before navigation, so navigateAfterLogin and
                    // whatever it starts see it as null.
                    loginTermsOfServiceFragment.app.loginInfo = null;
                    ((MainActivity) loginTermsOfServiceFragment.getActivity()).navigateAfterLogin();
                } else {
                    Toast.makeText(loginTermsOfServiceFragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(loginTermsOfServiceFragment.getActivity(), "\u8acb\u78ba\u8a8d\u7db2\u8def\u9023\u7dda\u72c0\u614b", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
