/*
 * Handles the writer-info response for HomeFragment. On status "200" with a writer_avatar longer
 * than five characters, it stores the JSON as the shared writerInfo and calls
 * HomeFragment.requestAccountBinding with the writer id. Every other outcome hides loading, and a
 * null result also shows a connection toast.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class WriterAvatarResponseHandler implements OkHttpTask.ResultCallback {

    public final HomeFragment fragment;
    public final String       writerId;

    public WriterAvatarResponseHandler(HomeFragment fragment, String writerId) {
        this.fragment = fragment;
        this.writerId = writerId;
    }

    @Override
    public final void onResult(String result) {
        HomeFragment fragment = this.fragment;

        try {
            if (result != null) {
                JSONObject contentJson = new JSONObject(result);
                String status = contentJson.get("status").toString();
                if (status.equals("200")) {
                    // get() throws if writer_avatar is missing, and the catch prints it and hides
                    // loading.
                    String writerAvatarName = contentJson.get("writer_avatar").toString();

                    // Example: "a.png" has five characters and takes the hide-loading branch,
                    // while "ab.png" has six and passes.
                    if (writerAvatarName.length() > 5) {
                        fragment.app.writerInfo = contentJson;
                        fragment.getContext();

                        // Loading is not hidden on this path.
                        HomeFragment.requestAccountBinding(fragment, writerId);
                    } else {
                        fragment.app.loadingView.setVisibility( View.GONE );
                        fragment.app.hideLoading();
                    }
                } else {
                    fragment.app.loadingView.setVisibility( View.GONE );
                    fragment.app.hideLoading();
                }
            } else {
                Toast.makeText( fragment.getActivity() , "請確認網路連線狀態" , Toast.LENGTH_SHORT ).show();
                fragment.app.loadingView.setVisibility( View.GONE );
                fragment.app.hideLoading();
            }

        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility( View.GONE );
            fragment.app.hideLoading();
        }
    }
}
