/*
 * Handles a version-check response for EditorHomeFragment. On status 200 it stores the returned
 * ver in the fragment's timestamp. If ver equals expectedVersion the authorization layout is
 * hidden; otherwise the returned HTML is loaded into the web view and the layout is shown.
 * pendingUpdate is set after either outcome. A null response or another status shows a toast, and
 * exceptions are printed.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

public final class VersionCheckCallback2 implements OkHttpTask.ResultCallback {
    public final EditorHomeFragment owner;
    public final String expectedVersion;

    public VersionCheckCallback2(EditorHomeFragment owner, String expectedVersion) {
        this.owner = owner;
        this.expectedVersion = expectedVersion;
    }

    @Override
    public final void onResult(String params) {
        EditorHomeFragment fragment = this.owner;
        try {
            if (params == null) {
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject data = new JSONObject(params);
                // The status is compared as text, so a numeric 200 and a string "200" both pass.
                if (!data.get("status").toString().equals("200")) {
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                } else {
                    fragment.timestamp = data.get("ver").toString();
                    if (data.get("ver").toString().equals(this.expectedVersion)) {
                        fragment.authorizationLayout.setVisibility(View.GONE);
                    } else {
                        // The returned content is rendered as HTML in the authorization web view.
                        fragment.authorizationWebView.loadData(data.get("content").toString(), "text/html; charset=UTF-8", "null");
                        fragment.authorizationTempLayout.setVisibility(View.VISIBLE);
                        fragment.authorizationLayout.setVisibility(View.VISIBLE);
                        // The app-wide loading view is hidden only on this branch, where the
                        // authorization layout is shown.
                        fragment.app.loadingView.setVisibility(View.GONE);
                    }
                    // pendingUpdate is set after both 200 outcomes, but not on a null response, a
                    // bad status or an exception.
                    fragment.app.pendingUpdate = true;
                }
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }
}
