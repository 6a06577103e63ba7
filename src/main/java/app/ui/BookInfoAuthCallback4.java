/*
 * Parses the JSON reply to a book-info request for BookInfoAuthorFragment and stores it on the
 * shared App as newestChapter. A status of "200" moves on to a second load: the account summary
 * when a login account is set, otherwise the score for app.bookId. A reply that cannot be read, or
 * a non-200 status, shows a toast and hides the loading view.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

public final class BookInfoAuthCallback4 implements OkHttpTask.ResultCallback
{
    public final BookInfoAuthorFragment holder;
    public final Context context;

    public BookInfoAuthCallback4(BookInfoAuthorFragment accountHolder, Context context)
    {
        holder = accountHolder;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {

        BookInfoAuthorFragment holder = this.holder;

        // This is only assigned inside the try, but the catch always returns, so it is set
        // whenever it is read below.
        boolean isPositiveStatus;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // newestChapter is replaced before the status is checked, so a non-200 reply also
            // overwrites it. A parse failure hides the loading view and returns early.
            holder.app.newestChapter = jsonObject;
            Log.d("BookInfoAuthDataBkPager", "status : " + jsonObject.get("status").toString());
            // The status is compared as text, so both a numeric 200 and the string "200" match,
            // since Integer 200 turns into "200".
            isPositiveStatus = jsonObject.get("status").toString().equals("200");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "載入失敗", Toast.LENGTH_SHORT).show();
            holder.app.loadingView.setVisibility(View.GONE);
            holder.app.hideLoading();
            return;
        }

        Context context = this.context;

        try {
            if (isPositiveStatus) {

                App app = holder.app;
                String loginAccount = app.loginAccount;

                // For example, loginAccount "abc" loads the account summary, while null or ""
                // falls through to loadScore.
                if (loginAccount != null && !loginAccount.isEmpty()) {
                    BookInfoAuthorFragment.loadAccountSummary(holder, context);
                } else {
                    BookInfoAuthorFragment.loadScore(holder, context, app.bookId);
                }
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                holder.app.loadingView.setVisibility(View.GONE);
                holder.app.hideLoading();
            }
        } catch (Exception e) {
            // Failures from the follow-up loads are only printed, and the loading view is not
            // hidden on this path.
            e.printStackTrace();
        }
    }
}
