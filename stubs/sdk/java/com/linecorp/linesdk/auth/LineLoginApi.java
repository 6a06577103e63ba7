// Stand-in for the LINE SDK for Android (com.linecorp.linesdk:linesdk, not served by the registry):
// no LINE app or login page is reached. A login answers with the ID token that the run's setting
// "linesdk.idToken" (a JVM system property) names, or as cancelled by the user when none is set.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;

public class LineLoginApi {
    private static final String EXTRA_CHANNEL_ID = "com.linecorp.linesdk.channelId";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent("com.linecorp.linesdk.auth.LOGIN").setPackage(context.getPackageName()).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError("Callback intent is null"));
        }
        String idToken = System.getProperty("linesdk.idToken");
        if (idToken == null || idToken.isEmpty()) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError("The user cancelled the login"));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineIdToken(idToken), null);
    }
}
