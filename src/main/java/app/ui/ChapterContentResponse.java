/*
 * Takes the chapter-info reply for a ChapterContentFragment and stores it in app.bookInfo. It
 * mirrors the reply into the local product store, keyed by chapterId and account, inserting a new
 * record or refreshing the first existing one, and then asks the fragment to download the cover
 * image. A non-"200" status, or any exception while parsing or reading fields, shows a not-found
 * toast, hides the loading view and resets app state. A null response shows a connection toast and
 * only resets state.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

import app.net.OkHttpTask;
import app.store.BookRecord;

public final class ChapterContentResponse implements OkHttpTask.ResultCallback {
    public final ChapterContentFragment fragment;
    /**
     * Toast context for the status and parse-failure branches; the null-response branch uses
     * f.getActivity() instead.
     */
    public final Context context;
    public ChapterContentResponse(ChapterContentFragment fragment, Activity context) {
        this.fragment = fragment;
        this.context = context;
    }
    @Override
    public void onResult(String response) {
        ChapterContentFragment f = this.fragment;
        if (response != null) {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.get("status").toString().equals("200")) {
                    Log.d("NovelChapterContent", "content : " + response);
                    String temp = "";
                    // bookInfo is set before any field is read, so it keeps the new reply even if
                    // a later get throws and the catch path runs.
                    f.app.bookInfo = obj;

                    temp = f.app.cookie;
                    // Logged-out users, with a null or empty cookie, share the record owner
                    // "GUEST"; otherwise records belong to app.account. The same key also builds
                    // the image folder path aid + "/BookCover/".
                    String aid = (temp == null || temp.equals("")) ? "GUEST" : f.app.account;
                    // The record is looked up by f.chapterId and aid, and an empty list selects
                    // the insert path.
                    ArrayList<BookRecord> list = f.app.productStore.findProducts(f.chapterId, aid);

                    Log.d("size 669 : ", list.size() + "");
                    String now = App.toTimestamp(App.getCurrentTime());
                    // Drops the last three characters of the timestamp string before saving it as
                    // lastTime, so a 12-character value becomes 9 characters; the format itself
                    // comes from App.toTimestamp.
                    String tempTime = now.substring(0, now.length() - 3);

                    if (list.size() == 0) {
                        // A missing key makes get throw JSONException, which skips the insert and
                        // leads to the not-found toast in the catch. The literals "false" and "N"
                        // are written as given, and tempTime and the full JSON string are stored
                        // as well.
                        f.app.productStore.insertProduct(f.chapterId,
                                aid,
                                "false",
                                f.app.bookInfo.get("title").toString(),
                                f.app.bookInfo.get("imgcover").toString(),
                                aid + "/BookCover/",
                                f.app.bookInfo.get("author").toString(),
                                f.app.bookInfo.get("status_status").toString(),
                                f.app.bookInfo.get("publish_article").toString(),
                                f.app.bookInfo.get("words").toString(),
                                f.app.bookInfo.get("view").toString(),
                                f.app.bookInfo.get("collection").toString(),
                                f.app.bookInfo.get("share").toString(),
                                f.app.bookInfo.get("main_category").toString(),
                                f.app.bookInfo.get("sub_category").toString(),
                                f.app.bookInfo.get("authorize").toString(),
                                f.app.bookInfo.get("contenttype").toString(),
                                f.app.bookInfo.get("contentrating").toString(),
                                f.app.bookInfo.get("publishtime").toString(),
                                f.app.bookInfo.get("summary").toString(),
                                f.app.bookInfo.get("buy_point").toString(),
                                f.app.bookInfo.get("promotag").toString(),
                                f.app.bookInfo.get("is_charge").toString(),
                                f.app.bookInfo.get("is_shelf").toString(),
                                "N",
                                f.app.bookInfo.get("read_prohibition").toString(),
                                tempTime,
                                f.app.bookInfo.toString());
                    } else {
                        // Only the first matching record is refreshed. Reading-state fields such
                        // as localStatus and readingProgress keep their stored values.
                        list.get(0).title = f.app.bookInfo.get("title").toString();
                        list.get(0).imgcover = f.app.bookInfo.get("imgcover").toString();
                        list.get(0).imgcoverPath = aid + "/BookCover/";
                        list.get(0).author = f.app.bookInfo.get("author").toString();
                        list.get(0).statusStatus = f.app.bookInfo.get("status_status").toString();
                        list.get(0).publishArticle = f.app.bookInfo.get("publish_article").toString();
                        list.get(0).words = f.app.bookInfo.get("words").toString();
                        list.get(0).view = f.app.bookInfo.get("view").toString();
                        list.get(0).collection = f.app.bookInfo.get("collection").toString();
                        list.get(0).share = f.app.bookInfo.get("share").toString();
                        list.get(0).mainCategory = f.app.bookInfo.get("main_category").toString();
                        list.get(0).subCategory = f.app.bookInfo.get("sub_category").toString();
                        list.get(0).authorize = f.app.bookInfo.get("authorize").toString();
                        list.get(0).contentType = f.app.bookInfo.get("contenttype").toString();
                        list.get(0).contentRating = f.app.bookInfo.get("contentrating").toString();
                        list.get(0).publishTime = f.app.bookInfo.get("publishtime").toString();
                        list.get(0).summary = f.app.bookInfo.get("summary").toString();
                        list.get(0).buyPoint = f.app.bookInfo.get("buy_point").toString();
                        list.get(0).promotag = f.app.bookInfo.get("promotag").toString();
                        list.get(0).isCharge = f.app.bookInfo.get("is_charge").toString();
                        list.get(0).isShelf = f.app.bookInfo.get("is_shelf").toString();
                        list.get(0).readProhibition = f.app.bookInfo.get("read_prohibition").toString();
                        // The whole reply is stored as a string, which ChapterOpenResponse later
                        // parses back to add last_reading_chapter_id.
                        list.get(0).jsonObjectString = f.app.bookInfo.toString();
                        list.get(0).lastTime = tempTime;

                        // updateProduct writes the edited in-memory record back; without it the
                        // field changes above stay only in the list.
                        f.app.productStore.updateProduct(list.get(0));
                    }

                    Log.d("size 754 : ", f.app.productStore.findProducts(f.app.bookId, aid).size() + "");

                    // The cover download uses app.bookId, the aid owner and the reply's imgcover
                    // value, and runs only after the record is saved.
                    ChapterContentFragment.downloadImageIfAttached(f ,
                            f.app.bookId,
                            aid, f.app.bookInfo.get("imgcover").toString());

                } else {
                    Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                    try {
                        f.app.loadingView.setVisibility(View.GONE);
                        f.app.resetState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // The toast is inside this inner try, so a failure to show it also skips
                    // hiding the loading view and resetting state.
                    Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                    f.app.loadingView.setVisibility(View.GONE);
                    f.app.resetState();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            try {
                // Unlike the other failure branches, this one does not hide the loading view.
                Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                f.app.resetState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
