/*
 * Handles the server reply to a book-list request made through OkHttpTask. A null reply shows a
 * toast asking the user to check the connection. A reply whose status reads 200 has its "list"
 * array stored in the shared App and saved to SharedPreferences, and it shows the owning
 * EditorHomeFragment's content the first time. Any other status shows a generic error toast.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookListResponseHandler implements OkHttpTask.ResultCallback {
    public final EditorHomeFragment fragment;
    public final Context context;

    public BookListResponseHandler(EditorHomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }


    /**
     * Null content is treated as no reply at all; anything else must parse as a JSON object or the
     * catch below swallows it.
     */
    @Override
    public final void onResult(String content) {
        EditorHomeFragment owner = fragment;
        try {
            if (content != null) {
                JSONObject bookObj = new JSONObject(content);
                // get().toString() lets the check pass whether the server sends status as the
                // number 200 or as the string "200".
                if (bookObj.get("status").toString().equals("200")) {
                    Log.d("EditorHomeFragment", "content : " + content); // content 取得 Log
                    /*-----------------------------------PutToContentArray--------------------------------------*/
                    JSONArray latestArray_BooksData = bookObj.getJSONArray("list");
                    /*---------------------------------SaveToApp & local-------------------------------------*/
                    owner.app.projectList = latestArray_BooksData;
                    // showContent runs only on the first successful reply; later replies update
                    // projectList and the cache without calling it again.
                    if (!owner.hasCache) {
                        owner.hasCache = true;
                        owner.showContent(false, null);
                    }
                    // The key is the fixed prefix plus the account, so each account keeps its own
                    // cached list. commit() blocks until the value is written.
                    SharedPreferences bookcache_ShPr = context.getSharedPreferences("sharedPreferences_EditorHomeFragmentBookdata_Cache", Context.MODE_PRIVATE);
                    bookcache_ShPr.edit().putString("sharedPreferences_EditorHomeFragmentBookdata_Cache" + owner.app.account, owner.app.projectList.toString()).commit();
                } else {
                    Toast.makeText(
                            App.currentActivity
                            , "Something Went Wrong"
                            , Toast.LENGTH_SHORT
                    ).show();
                }
            } else {
                Toast.makeText(
                        App.currentActivity
                        , "請確認網路連線狀態"
                        , Toast.LENGTH_SHORT
                ).show();
            }//END did get Content
        } catch (Exception e) {
            // Parse failures or a missing "status" or "list" key end up here and are only printed,
            // with no toast. If "list" is missing, projectList keeps its old value.
            e.printStackTrace();
        }
    }
}
