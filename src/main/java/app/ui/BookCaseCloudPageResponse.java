/*
 * Handles one page of a paged chapter-catalog response, then either requests the next page or
 * finishes the download. Entries whose order is not "-1" are appended to a single JSONArray that
 * is handed from request to request, so every page adds to the same collection. When a page comes
 * back shorter than amountPerPage, the collected array becomes the "list" of app.catalogJson. The
 * book's chapter rows are then stored again, and the local bookcase, badges and loading view are
 * updated.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookCaseCloudPageResponse implements OkHttpTask.ResultCallback {

    public final BookCaseCloudAdapter owner;
    public final Context context;
    public final String amountPerPage;
    public final String pageIndexText;
    /**
     * The accumulator shared with every later page's callback; pages add to this same array, not
     * to a copy of it.
     */
    public final JSONArray chapters;

    public BookCaseCloudPageResponse(final Context context,
                                     final BookCaseCloudAdapter owner,
                                     final String amountPerPage,
                                     final String pageIndexText,
                                     final JSONArray chapters) {
        super();
        this.owner = owner;
        this.chapters = chapters;
        this.amountPerPage = amountPerPage;
        this.pageIndexText = pageIndexText;
        this.context = context;
    }

    @Override
    public final void onResult(final String response) {
        final JSONArray chapters = this.chapters;
        final String amountPerPage = this.amountPerPage;
        final Context context = this.context;
        final BookCaseCloudPageResponse bookcaseCloudPageResponse = this;
        try {
            final JSONObject jsonObject = new JSONObject(response);
            // Any status other than "200" ends the chain with nothing stored and the loading view
            // left as it is.
            if (jsonObject.get("status").toString().equals("200")) {
                for (int i = 0; i < jsonObject.getJSONArray("list").length(); ++i) {
                    // Entries with order "-1" are skipped, but they still count in the full-page
                    // test below, which compares the raw list length.
                    if (!jsonObject.getJSONArray("list").getJSONObject(i).getString("order").equals("-1")) {
                        chapters.put(jsonObject.getJSONArray("list").getJSONObject(i));
                    }
                }
                // 本頁筆數已滿時繼續取下一頁
                if (jsonObject.getJSONArray("list").length() == Integer.parseInt(amountPerPage)) {
                    // Example: with amountPerPage "50" and pageIndexText "1", a page of 50 entries
                    // requests page "2" with the same array, and a later page of 12 ends the
                    // chain; a catalog of exactly 100 needs a third, shorter page to end it.
                    Log.d("SecondBookCaseCloudAdpt", "20190313 繼續呼叫 API : " + chapters.length());
                    final BookCaseCloudAdapter owner = bookcaseCloudPageResponse.owner;
                    final Context context2 = bookcaseCloudPageResponse.context;
                    // A non-numeric page or amount text throws NumberFormatException, which the
                    // outer catch only prints.
                    final int nextPage = Integer.parseInt(pageIndexText) + 1;
                    BookCaseCloudAdapter.requestChapterListAndShow(context2, owner, amountPerPage, "" + nextPage, chapters);
                    return;
                }
                Log.d("SecondBookCaseCloudAdpt", "20190313 ------ 取得完整目錄 : " + chapters.length());
                final BookCaseCloudAdapter owner = bookcaseCloudPageResponse.owner;
                final App app = owner.app;
                String account;
                // Rows are keyed by account, with "GUEST" used when there is no session cookie, so
                // the delete and the insert below use the same key.
                if (owner.app.cookie == null || owner.app.cookie.equals("")) {
                    account = "GUEST";
                } else {
                    account = owner.app.account;
                }
                try {
                    // put replaces any earlier "list" in app.catalogJson, so the saved JSON text
                    // carries only this download's entries under that key.
                    app.catalogJson.put("list", (Object) chapters);
                    final JSONArray jsonArray = app.catalogJson.getJSONArray("list");
                    Log.d("SecondBookCaseCloudAdpt", "20190313 ------ 取得完整目錄 : " + app.catalogJson.getJSONArray("list").length());
                    // Only chapter 0's fields go into columns, with the whole catalog saved as
                    // JSON text. The fields are read before the clear, so an empty list or a
                    // missing field leaves the book's rows in place.
                    final JSONObject first = jsonArray.getJSONObject(0);
                    final String chapterId = first.getString("chapter_id");
                    final String title = first.getString("title");
                    final String isfree = first.getString("isfree");
                    final String point = first.getString("point");
                    final String publishtime = first.getString("publishtime");
                    final String order = first.getString("order");
                    final String ver = first.getString("ver");
                    final String right = first.getString("right");
                    app.chapterStore.deleteChapters(app.selectedBookId, account);
                    app.chapterStore.insertChapter(app.selectedBookId,
                            chapterId, account,
                            title,
                            isfree,
                            point,
                            publishtime,
                            order,
                            ver,
                            right,
                            app.catalogJson.toString());
                    ((SecondBookcaseLocalAdapter) app.localListAdapter).loadBooks(Boolean.TRUE);
                    // The toast takes the title from app.bookInfo, not from the downloaded
                    // catalog.
                    Toast.makeText(context, "《" + app.bookInfo.get("title") + "》成功加入本地", Toast.LENGTH_SHORT).show();
                    // Success hides both badges and the loading view.
                    app.localBadge.setVisibility(View.GONE);
                    app.syncBadge.setVisibility(View.GONE);
                    app.loadingView.setVisibility(View.GONE);
                    return;
                } catch (Exception ex) {
                    // A failure while storing hides only the loading view and leaves both badges
                    // visible.
                    ex.printStackTrace();
                    app.loadingView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex2) {
            // Parse errors and missing keys end here with no UI change, so the loading view stays
            // as it was.
            ex2.printStackTrace();
        }
    }
}
