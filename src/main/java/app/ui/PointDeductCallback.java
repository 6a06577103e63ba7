/*
 * Handles the response to a point-deduction purchase for the reader's current book. On status
 * "200", the first stored record for the book under the current account (or "GUEST") is marked
 * local and purchased, stamped with the current time and saved.
 * NovelChapterContent.markWholeBookPurchased then runs with the chapter index. Any other status
 * shows a dialog saying points must be topped up before reading by deduction. Unparseable
 * responses are logged and ignored.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

import app.net.OkHttpTask;
import app.store.BookRecord;

public final class PointDeductCallback implements OkHttpTask.ResultCallback {

    public final NovelChapterContent reader;
    public final int position;

    public PointDeductCallback(NovelChapterContent reader, int chapterIndex) {
        this.reader = reader;
        this.position = chapterIndex;
    }

    @Override
    public final void onResult(final String result) {
        JSONObject responseJson;
        boolean success;
        
        try {
            responseJson = new JSONObject(result);
            success = responseJson.get("status").toString().equals("200");
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        
        try {
            if (success) {
                NovelChapterContent reader = this.reader;
                App app;
                ArrayList<BookRecord> bookRecords;
                app = reader.app;
                String userAccount = (app.cookie != null && !app.cookie.equals("")) ? app.account : "GUEST";
                String currentDateTime = App.toTimestamp(App.getCurrentTime());
                // substring(0, length) yields the whole string, so timestamp is the formatted
                // current time unchanged.
                final String timestamp = currentDateTime.substring(0, currentDateTime.length());
                app = reader.app;
                bookRecords = app.productStore.findProducts(reader.bookId, userAccount);
                // An empty progress is set to "0" before saving. An empty record list makes get(0)
                // throw; the exception is caught below, and nothing is saved, marked or updated.
                if (bookRecords.get(0).readingProgress.equals("")) {
                    bookRecords.get(0).readingProgress = "0";
                }
                bookRecords.get(0).localStatus = "true";
                bookRecords.get(0).isPurchase = "Y";
                bookRecords.get(0).lastTime = timestamp;
                app = reader.app;
                app.productStore.updateProduct(bookRecords.get(0));
                reader.isBusy = true;
                NovelChapterContent.markWholeBookPurchased(reader, position);
                app.pointBalance = responseJson.getDouble("remain_u_point") + "";  // the balance the buy left, for 剩餘點數 and the top-up page
            } else {
                Activity activeActivity = App.currentActivity;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activeActivity);
                dialogBuilder.setMessage("需先儲值點數，才能扣點閱讀");
                
                // Both the OK button and dismissal hide the loading view, so it is cleared however
                // the dialog closes.
                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        reader.app.loadingView.setVisibility(View.GONE);
                    }
                };
                dialogBuilder.setPositiveButton("確定", confirmListener);
                
                DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialog) {
                        reader.app.loadingView.setVisibility(View.GONE);
                    }
                };
                dialogBuilder.setOnDismissListener(dismissListener);
                dialogBuilder.create();
                dialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
