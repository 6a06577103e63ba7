/*
 * Turns the JSON text of a chapter request made for an AuthorDataAdapter into the next step. A
 * null reply or a status other than "200" shows a not-found toast, hides the shared loading view
 * and navigates back. A "200" status hands over to AuthorDataAdapter.loadChapterFree.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookAuthDataCallback implements OkHttpTask.ResultCallback {

    public final Context context;
    public final AuthorDataAdapter fragment;


    public BookAuthDataCallback(AuthorDataAdapter f, Context c) {
        this.fragment = f;
        this.context = c;

    }


    @Override
    public void onResult(String resultStr) {
        // A null result takes the same exit as a non-200 status, before any parsing.
        if (resultStr == null) {
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            this.fragment.app.loadingView.setVisibility(View.GONE);
            this.fragment.app.goBack();
            return;
        }
        try {
            String tag = "BookInfoAuthDataPgAdpt";
            JSONObject jsObj = new JSONObject(resultStr.toString());

            // The chapter answer is stored before the status is checked, so even a failed response
            // replaces it.
            this.fragment.app.chapterResponse = jsObj;
            Log.d(tag, "status : " + jsObj.get("status").toString());
            // The status is compared as text, so both the number 200 and the string "200" pass.
            boolean getStatus = jsObj.get("status").toString().equals("200");
            if (getStatus) {

                AuthorDataAdapter.loadChapterFree(this.fragment, this.context);
            } else {
                Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
                this.fragment.app.loadingView.setVisibility(View.GONE);
                this.fragment.app.goBack();
            }
        } catch (Exception e) {
            // A parse error, or a reply without "status", is only printed; the loading view stays
            // visible and no navigation happens.
            e.printStackTrace();
        }

    }
}
