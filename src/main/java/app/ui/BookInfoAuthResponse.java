package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookInfoAuthResponse implements OkHttpTask.ResultCallback {
    public final AuthorDataAdapter owner;
    public final Context context;

    public BookInfoAuthResponse(AuthorDataAdapter owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        AuthorDataAdapter adapter = owner;

        try {
            JSONObject jo = new JSONObject(result);
            // The parsed response is stored before the status check, so a non-200 reply still
            // replaces newestChapter (the book page's 最新章節).
            adapter.app.newestChapter = jo;
            Log.d("BookInfoAuthDataPgAdpt", "status : " + jo.get("status").toString());

            if (jo.get("status").toString().equals("200")) {
                // With a member token, account info loads next. Otherwise only the score for the
                // current book loads.
                if (adapter.app.cookie != null && !adapter.app.cookie.isEmpty()) {
                    AuthorDataAdapter.loadAccountInfo(adapter, context);
                } else {
                    AuthorDataAdapter.loadScore(adapter, context, adapter.app.bookId);
                }

            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                adapter.app.loadingView.setVisibility(View.GONE);
                adapter.app.resetState();
            }

        } catch (Exception e) {
            // A parse error or a missing "status" key prints a trace, hides the loading view and
            // resets the state.
            e.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            adapter.app.loadingView.setVisibility(View.GONE);
            adapter.app.resetState();
        }
    }
}
