/*
 * Callback for a PublishFragment chapter-list request. On status "200" it logs the body, replaces
 * the shared chapterList with the response's "list" array, makes the shared chapter adapter
 * reload, and then calls PublishFragment.loadArticle. A null result or any other status only shows
 * a toast, leaving chapterList as it was.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;
import com.galmebex.ccstore.app.ui.PublishFragment;

public final class EditBookInfoListHandler implements OkHttpTask.ResultCallback {

    public final PublishFragment fragment;

    public EditBookInfoListHandler(PublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String result) {
        PublishFragment fragment = this.fragment;

        try {
            if (result != null) {
                JSONObject contentJson__ = new JSONObject( result );
                String status = contentJson__.get( "status" ).toString();
                // The status is turned into a string first, so a number 200 and a string "200"
                // both pass.
                if (status.equals( "200" )) {
                    Log.d( "EditBookInfoData" , "content : " + result );

                    // The list is stored before the chapter adapter reloads and loadArticle is called.
                    fragment.app.chapterList = contentJson__.getJSONArray( "list" ) ;
                    ((BookChapterAdapter2) fragment.app.chapterAdapter).reloadData();

                    // Runs only after the adapter has reloaded from the new list.
                    PublishFragment.loadArticle( fragment, fragment.getContext() );
                } else {
                    Toast.makeText( fragment.getActivity() , "Something Went Wrong" , Toast.LENGTH_SHORT ).show();
                }
            } else {
                Toast.makeText( fragment.getActivity() , "請確認網路連線狀態" , Toast.LENGTH_SHORT ).show();
            }
        } catch (Exception e) {
            // Malformed JSON or a missing status or list key is printed here and a toast is
            // shown.
            e.printStackTrace();
            Toast.makeText( fragment.getActivity() , "Something Went Wrong" , Toast.LENGTH_SHORT ).show();
        }
    }
}
