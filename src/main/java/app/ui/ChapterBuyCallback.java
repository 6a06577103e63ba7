/*
 * Handles the server reply to spending points on a chapter. On status 200 it marks the book as
 * purchased and local in the product store for the current user. It saves the cover on a
 * background thread while the fragment still has an activity, then runs the fragment's buy action,
 * marks the chapter at position as bought and shows the new balance. On any other status it asks
 * the user to top up and hides the loading view once that prompt closes. Parse or store failures
 * are caught and printed.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

import app.net.OkHttpTask;
import app.store.BookRecord;

/**
 * 扣點購買章節的回應處理
 */
public final class ChapterBuyCallback implements OkHttpTask.ResultCallback {

    public final ChapterContentFragment fragment;
    public final int position;

    public ChapterBuyCallback(ChapterContentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onResult(String json) {
        final String TAG = "NovelChapterContent";
        try {
            JSONObject response = new JSONObject(json);
            String status = response.get("status").toString();
            // Status is read with get().toString(), so a numeric 200 and the string "200" both
            // count as success.
            boolean isSuccess = status.equals("200");
            ChapterContentFragment owner = fragment;

            try {
                if (isSuccess) {
                    String userId = null;
                    // A missing or empty cookie means no one is logged in, so records are looked
                    // up under the fixed user id GUEST instead of the account.
                    if (owner.app.cookie == null || owner.app.cookie.equals("")) {
                        userId = "GUEST";
                    } else {
                        userId = owner.app.account;
                    }

                    String timeString = App.getCurrentTime();
                    timeString = App.toTimestamp(timeString);
                    timeString = timeString.substring(0, timeString.length());

                    // 更新書架與購書紀錄
                    ArrayList<BookRecord> records = owner.app.productStore.findProducts(owner.bookId, userId);
                    // Only the first matching record is updated; if findProducts returns an empty
                    // list, get(0) throws and the inner catch prints it, skipping the cover save,
                    // chapter marking and balance update.
                    if (records.get(0).readingProgress.equals("")) {
                        records.get(0).readingProgress = "0";
                    }
                    records.get(0).localStatus = "true";
                    records.get(0).isPurchase = "Y";
                    records.get(0).lastTime = timeString;
                    owner.app.productStore.updateProduct(records.get(0));

                    // 取小說 id 與封面網址
                    String currentBookId = owner.app.currentBookId;
                    String imgUrl = owner.app.bookInfo.get("imgcover").toString();
                    // Without an attached activity the cover download is skipped; otherwise
                    // BookCoverSaver2 runs on its own thread so this handler does not wait for the
                    // image.
                    if (owner.getActivity() != null) {
                        BookCoverSaver2 coverRunnable =
                                new BookCoverSaver2(owner, imgUrl, userId, currentBookId);
                        Thread saveCoverThread = new Thread(coverRunnable);
                        saveCoverThread.start();
                    } else {
                        Log.d(TAG, "20180212 getActivity 是 null 就不下載圖片了，因為原本一定有下載過了");
                    }

                    // 執行購買章節後的動作
                    owner.handleChapterAction(owner.bookId, null, "buy");
                    ChapterContentFragment.markChapterPurchased(owner, position);
                    // The balance the buy left, beside 剩餘點數 in the panels built and to come, and on the top-up page.
                    owner.app.pointBalance = response.getDouble("remain_u_point") + "";
                    // Null entries in remainingPointViews are skipped; e.g. a remain_u_point of 35
                    // is read as a double and shows as "35.0 點".
                    for (TextView v : owner.remainingPointViews) if (v != null) v.setText(owner.app.pointBalance + " 點");
                } else {
                    // 未成功購買
                    Activity activity = App.currentActivity;

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("需先儲值點數，才能扣點閱讀");
                    builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            fragment.app.loadingView.setVisibility(View.GONE);
                        }
                    });
                    // Both the OK button and any other dismissal hide the loading view, so it is
                    // hidden however the prompt closes.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialog) {
                            fragment.app.loadingView.setVisibility(View.GONE);
                        }
                    });
                    builder.create();
                    builder.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
