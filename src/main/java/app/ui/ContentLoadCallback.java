/*
 * Handles the terms-of-service response. Status "200" stores "ver" in frag.tag and shows the
 * "content" HTML in the fragment's WebView, any other status shows an error toast, and a null body
 * asks the user to check the network.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class ContentLoadCallback implements OkHttpTask.ResultCallback {
    public final LoginTermsOfServiceFragment fragment;

    public ContentLoadCallback(final LoginTermsOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String content) {
        final LoginTermsOfServiceFragment frag = this.fragment;
        try {
            if (content != null) {
                final JSONObject object = new JSONObject(content);
                // get(...).toString() lets both a numeric 200 and the string "200" match; a body
                // without "status" throws and is only printed.
                final String status = object.get("status").toString();

                if (status.equals("200")) {
                    frag.tag = object.get("ver").toString();
                    frag.webView.loadData(object.get("content").toString(), "text/html; charset=UTF-8", "null");
                } else
                    Toast.makeText(frag.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();

            } else
                Toast.makeText(frag.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
