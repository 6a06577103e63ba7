/*
 * Handles an OkHttpTask response for SecondBookCaseFragment. The parsed JSON is stored as
 * app.contentTypeResponse whatever its status. Then a status of 200 either loads keyword
 * recommendations or opens the sort page.
 */
package app.ui;

import android.content.Context;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class ContentTypeCallback3 implements OkHttpTask.ResultCallback {
    public final SecondBookCaseFragment fragment;
    public final Context context;
    public final String account;

    public ContentTypeCallback3(SecondBookCaseFragment fragment, Context context, String account) {
        this.fragment = fragment;
        this.context = context;
        this.account = account;
    }

    @Override
    public void onResult(String result) {
        SecondBookCaseFragment fragment2 = this.fragment;
        try {
            JSONObject jSONObject = new JSONObject(result);
            // Stored before the status check, so a non-200 response still replaces the previous
            // one.
            fragment2.app.contentTypeResponse = jSONObject;
            if (jSONObject.get("status").toString().equals("200")) {
                // The branch reads app.currentContent, not this response. Content type "4" loads
                // keyword recommendations, and any other value opens the sort page.
                if (fragment2.app.currentContent.get("contenttype").toString().equals("4")) {
                    SecondBookCaseFragment.loadKeywordRecommend(fragment2, context, account);
                } else {
                    fragment2.openSortPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
