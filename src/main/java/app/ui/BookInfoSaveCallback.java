/*
 * Saves the fetched book details into the local product store and then starts a worker thread for
 * the cover image. On status 200 the response becomes app.bookInfo. The book is then looked up by
 * app.bookId and account, inserted if absent or updated if present, and stamped with the current
 * time. A null response, a non-200 status or any exception hides loading and stops there, so the
 * worker thread is not started.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.store.BookRecord;
import app.net.OkHttpTask;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

public final class BookInfoSaveCallback implements OkHttpTask.ResultCallback {
    public final MainActivity activity;

    public BookInfoSaveCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String content) {
        MainActivity activity = this.activity;
        App app = activity.app;

        try {
            if (content != null) {
                JSONObject obj = new JSONObject(content);
                if (obj.get("status").toString().equals("200")) {
                    int flag = MainActivity.DEFAULT_FLAG;
                    app.bookInfo = obj;
                    // Without a cookie, records are stored under the literal account GUEST. The
                    // cover path is also built from this value, e.g. GUEST/BookCover/.
                    String account  = "GUEST";
                    if(app.cookie != null && !app.cookie.equals("")){
                        account = app.account;
                    }
                    // 確認資料庫是否有這本書
                    ArrayList<BookRecord> records = app.productStore.findProducts(app.bookId, account);
                    Log.d("size 669 : ", "" + records.size());
                    String nowDate = App.getCurrentTime();
                    nowDate = App.toTimestamp(nowDate);
                    // Drops the last three digits (milliseconds) of the current timestamp before it is
                    // stored as the update time.
                    nowDate = nowDate.substring(0, nowDate.length() - 3);
                    // Each bookInfo.get throws JSONException when its key is missing. Any single
                    // absent field therefore aborts the insert or update and lands in the catch
                    // below.
                    if(records.size() == 0){
                        app.productStore.insertProduct(app.bookId,account,"false",app.bookInfo.get("title").toString(),app.bookInfo.get("imgcover").toString(),account + "/BookCover/"
                                ,app.bookInfo.get("author").toString(),app.bookInfo.get("status_status").toString(),app.bookInfo.get("publish_article").toString(),app.bookInfo.get("words").toString()
                                ,app.bookInfo.get("view").toString(),app.bookInfo.get("collection").toString(),app.bookInfo.get("share").toString(),app.bookInfo.get("main_category").toString(),app.bookInfo.get("sub_category").toString()
                                ,app.bookInfo.get("authorize").toString(),app.bookInfo.get("contenttype").toString(),app.bookInfo.get("contentrating").toString(),app.bookInfo.get("publishtime").toString(),app.bookInfo.get("summary").toString()
                                ,app.bookInfo.get("buy_point").toString(),app.bookInfo.get("promotag").toString(),app.bookInfo.get("is_charge").toString(),app.bookInfo.get("is_shelf").toString()
                                ,"N",app.bookInfo.get("read_prohibition").toString(),nowDate,app.bookInfo.toString());
                    }else{
                        // Only the first matching record is refreshed; any further records with
                        // the same bookId and account are left as they were.
                        records.get(0).title = app.bookInfo.get("title").toString();
                        records.get(0).imgcover = app.bookInfo.get("imgcover").toString();
                        records.get(0).imgcoverPath = account + "/BookCover/";
                        records.get(0).author = app.bookInfo.get("author").toString();
                        records.get(0).statusStatus = app.bookInfo.get("status_status").toString();
                        records.get(0).publishArticle = app.bookInfo.get("publish_article").toString();
                        records.get(0).words = app.bookInfo.get("words").toString();
                        records.get(0).view = app.bookInfo.get("view").toString();
                        records.get(0).collection = app.bookInfo.get("collection").toString();
                        records.get(0).share = app.bookInfo.get("share").toString();
                        records.get(0).mainCategory = app.bookInfo.get("main_category").toString();
                        records.get(0).subCategory = app.bookInfo.get("sub_category").toString();
                        records.get(0).authorize = app.bookInfo.get("authorize").toString();
                        records.get(0).contentType = app.bookInfo.get("contenttype").toString();
                        records.get(0).contentRating = app.bookInfo.get("contentrating").toString();
                        records.get(0).publishTime = app.bookInfo.get("publishtime").toString();
                        records.get(0).summary = app.bookInfo.get("summary").toString();
                        records.get(0).buyPoint = app.bookInfo.get("buy_point").toString();
                        records.get(0).promotag = app.bookInfo.get("promotag").toString();
                        records.get(0).isCharge = app.bookInfo.get("is_charge").toString();
                        records.get(0).isShelf = app.bookInfo.get("is_shelf").toString();
                        records.get(0).readProhibition = app.bookInfo.get("read_prohibition").toString();
                        records.get(0).jsonObjectString = app.bookInfo.toString();
                        records.get(0).lastTime = nowDate;
                        app.productStore.updateProduct(records.get(0));
                    }
                    // The store is queried again after the write only to log the new record count.
                    records = app.productStore.findProducts(app.bookId, account);
                    Log.d("size 754 : ", "" + records.size());
                    // Runs only after the insert or update has returned, with the same account
                    // used for the store key.
                    MainActivity.startWorkerThread(activity, app.bookId, account, app.bookInfo.get("imgcover").toString());
                } else {
                    Toast.makeText(activity, "找不到這本書", Toast.LENGTH_SHORT).show();
                    int flag = MainActivity.DEFAULT_FLAG;
                    app.loadingView.setVisibility(View.GONE);
                    app.hideLoading();
                }
            } else {
                // This path calls hideLoading but does not set loadingView to GONE, unlike the
                // other failure paths.
                Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                int flag = MainActivity.DEFAULT_FLAG;
                app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            app.loadingView.setVisibility(View.GONE);
            app.hideLoading();
        }
    }
}
