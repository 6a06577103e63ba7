/*
 * Handles the project-info response for EditorHomeFragment. On status "200" it reads contenttype
 * and language, replaces the shared editor state with the loaded project, clears the modified
 * flag, and then calls EditorHomeFragment.fetchTarget. A null result, another status or an
 * exception only shows a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class EditorHomeResponseHandler implements OkHttpTask.ResultCallback {

    public final EditorHomeFragment fragment;

    public EditorHomeResponseHandler(EditorHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String result) {
        EditorHomeFragment fragment = this.fragment;

        try {
            if (result != null) {
                JSONObject contentJson = new JSONObject( result );
                // toString lets a numeric or a string status match "200".
                String status = contentJson.get( "status" ).toString();
                if (status.equals( "200" )) {
                    Log.d( "EditorHomeFragment", "content : " + result );
                    // contenttype and language must be present; a missing key throws into the
                    // catch before any editor state has been replaced.
                    String contentType = contentJson.get( "contenttype" ).toString();
                    String language = contentJson.get( "language" ).toString();
                    fragment.app.projectInfo = contentJson;
                    // Marks the freshly loaded project as unmodified.
                    fragment.app.editorModified = false;
                    fragment.app.editorContentType = contentType;
                    fragment.app.language = language;
                    // The work's own tags, which its form shows and its next save sends.
                    fragment.app.selectedBookTags = contentJson.optString( "tag" );
                    fragment.getContext();

                    // 抓資料並且塞資料
                    EditorHomeFragment.fetchTarget(fragment);
                } else {
                    Toast.makeText( fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT ).show();
                }
            } else {
                Toast.makeText( fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT ).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText( fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT ).show();
        }
    }
}
