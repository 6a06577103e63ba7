/*
 * A null result is treated as a lost network connection and a non-200 status as a generic failure,
 * and each is shown as a short toast. Parse errors are only printed.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Handles the writer's account response. On status 200 it stores the whole response and then requests the
 * forum for the book.
 */
public final class BookInfoCallback5 implements OkHttpTask.ResultCallback {
    public final BookCaseCloudSync presenter;
    public final Context context;

    public BookInfoCallback5(BookCaseCloudSync f, Context context) {
        this.presenter = f;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                if (json.get("status").toString().equals("200")) {
                    presenter.app.writerJson = json;
                    // The book id is read from the shared book info, which must already hold an
                    // id. A missing id throws and is caught below, after writerJson has already
                    // been set.
                    BookCaseCloudSync.requestForum(presenter, this.context, "" + presenter.app.bookInfo.getString("id"));
                } else {
                    Toast.makeText(presenter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(presenter.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
