/*
 * Turns the reply into app.commentList and then calls app.openBookPage with the book id, the
 * account and the cover taken from app.bookInfo. A null reply or a status other than 200 only
 * shows a toast and stops there.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

/**
 * Last step of opening a book from the reader's chapter drawer: keeps the book's first comment
 * page, then opens the book page.
 */
public final class NovelChapterListCallback implements OkHttpTask.ResultCallback {
    public final BookCaseCloudSync cloudSync;
    public final Context context;

    public NovelChapterListCallback(BookCaseCloudSync cloudSync, Context context) {
        this.cloudSync = cloudSync;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        App app = cloudSync.app;
        try {
            if (result == null) {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            // A blank or whitespace-only reply is treated as a 200 reply with an empty list, so
            // the book page still opens, with no comments.
            JSONObject json = new JSONObject(result.trim().length() > 0 ? result : "{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            app.commentList = json.getJSONArray("list");
            app.loadingView.setVisibility(View.GONE);
            // An empty account opens the page as GUEST. A null account is passed on unchanged,
            // since "".equals(null) is false.
            app.openBookPage(app.bookId, "".equals(app.account) ? "GUEST" : app.account, app.bookInfo.get("imgcover").toString(),
                    PageType.NovelChapterContent, new BookInformationFragment(), BookInformationFragment.pageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
