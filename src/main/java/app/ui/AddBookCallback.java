/*
 * Handles the server reply to adding a book to the shelf. On a 200 status it marks the stored copy
 * of the book and starts its chapter download. On a null reply, another status or any exception it
 * shows a toast and sets app.downloadReady.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;
import app.store.BookRecord;
import com.galmebex.ccstore.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AddBookCallback implements OkHttpTask.ResultCallback {
        public final MainActivity activity;
        public final String bookId;
        public final String category;
        public final String type;
        public final List secondList;
        public final List thirdList;
        public final List firstList;

        /**
         * The three lists are stored unchanged and handed on in the same order to
         * startChapterDownload.
         */
        public AddBookCallback(MainActivity activity, String bookId, String category, String type, List list1, List list2, List list3) {
            this.activity = activity;
            this.bookId = bookId;
            this.category = category;
            this.type = type;
            this.firstList = list1;
            this.secondList = list2;
            this.thirdList = list3;
        }

        @Override
        public final void onResult(String responseData) {
            try {
                if (responseData != null) {
                    Log.d("MainActivity", "content : " + responseData);
                    // The status is compared as text, so both a JSON number 200 and the string
                    // "200" match.
                    if (new JSONObject(responseData).get("status").toString().equals(String.valueOf(200))) {
                        String userId;
                        ArrayList collectedBookRecords;
                        int defaultFlag = MainActivity.DEFAULT_FLAG;
                        userId = activity.app.cookie;
                        // With a non-empty cookie the record is looked up under the account,
                        // otherwise under "GUEST", the same key rule that BookInfoCallback7 uses
                        // when storing books.
                        if (userId != null && !userId.equals("")) {
                            userId = activity.app.account;
                        } else {
                            userId = "GUEST";
                        }
                        collectedBookRecords = activity.app.productStore.findProducts(bookId, userId);
                        ((BookRecord) collectedBookRecords.get(0)).localStatus = "true";
                        activity.app.productStore.updateProduct((BookRecord) collectedBookRecords.get(0));
                        MainActivity.startChapterDownload(activity, bookId, category, type, firstList, secondList, thirdList);
                    }else {
                        Toast.makeText(activity, "無法加入書櫃", Toast.LENGTH_SHORT).show();
                        activity.app.downloadReady = true;  // the download is given up
                    }
                } else {
                    Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                    activity.app.downloadReady = true;  // the download is given up
                }
            } catch (Exception e) {
                // Reached on malformed JSON, a missing "status" key, an empty lookup or a store
                // failure.
                e.printStackTrace();
                Toast.makeText(activity, "無法加入書櫃", Toast.LENGTH_SHORT).show();
                activity.app.downloadReady = true;  // the download is given up
            }
        }
    }
