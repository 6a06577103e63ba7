/*
 * Completes a whole-book purchase after a "200" response. It marks the local product record as
 * bought, hides the lock view and sets "right" to "Y" on every chapter in both app.newestChapter
 * and app.chapterResponse. It then reloads the directory adapter in its purchased state and stores
 * the remaining point balance. Other statuses do nothing, and any exception is only printed.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import app.net.OkHttpTask;
import app.store.BookRecord;

import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FullPurchaseCallback implements OkHttpTask.ResultCallback {
    public final BookInformationFragment owner;

    public FullPurchaseCallback(BookInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String webResult) {
        final BookInformationFragment self = this.owner;
        try {
            final JSONObject jsonStatus = new JSONObject(webResult);
            final String status = jsonStatus.get("status").toString();
            if (status.equals("200")) {
                String purchaseID;
                // Records are looked up by account when a non-empty cookie exists, and by "GUEST"
                // otherwise.
                if (self.app.cookie != null && !self.app.cookie.equals("")) {
                    purchaseID = self.app.account;
                } else {
                    purchaseID = "GUEST";
                }
                String purchaseDate = App.toTimestamp(App.getCurrentTime());
                purchaseDate = purchaseDate.substring(0,purchaseDate.length());

                // Only the first matching record for bookIds[0] is updated. An empty result
                // throws, which skips every step after this one.
                ArrayList<BookRecord> list = self.app.productStore.findProducts(self.bookIds[0], purchaseID);
                String tmp = list.get(0).readingProgress;
                // An empty reading progress becomes "0", while any existing value is kept.
                if(tmp.equals("")){
                    list.get(0).readingProgress = "0";
                }

                list.get(0).localStatus = "true";
                list.get(0).isPurchase = "Y";
                list.get(0).lastTime = purchaseDate;
                self.app.productStore.updateProduct(list.get(0)); //更新書籍購買資訊

                self.app.lockView.setVisibility(View.GONE);

                //依據標頭清單更新
                Log.d("BookInformation", "20190813 五筆 : " + self.app.newestChapter.toString());
                // Every header entry is flagged before setHeaderList receives the updated object.
                for (int i = 0; i < self.app.newestChapter.getJSONArray("list").length(); i++)
                {
                    self.app.newestChapter.getJSONArray("list").getJSONObject(i).put("right", "Y");
                }
                self.app.setHeaderList(self.app.newestChapter);
                Log.d("BookInformation", "20190813 五筆 : " + self.app.newestChapter.toString());

                //依據章節清單更新
                Log.d("BookInformation", "20190813 一筆 : " + self.app.chapterResponse.toString());
                JSONObject json = self.app.chapterResponse;
                for (int j = 0; j < json.getJSONArray("list").length(); j++)
                {
                    json.getJSONArray("list").getJSONObject(j).put("right", "Y");
                }
                self.app.chapterResponse = json;
                Log.d("BookInformation", "20190813 一筆 : " + self.app.chapterResponse.toString());

                Log.d("BookInformation","20190128 購買章節後，如果前面有單書頁，就即時更新 : 更新-----");
                // The purchased flag is set before the list reloads so the redrawn list shows the
                // bought state.
                self.directoryAdapter.setPurchased(true);

                self.app.showToast("您已完成全本購買");

                self.directoryAdapter.loadChapterList(true);
                // The balance is stored as the text of a double, so 12 becomes "12.0".
                self.app.pointBalance = jsonStatus.getDouble("remain_u_point") + "";  // the balance the buy left, for 剩餘點數 and the top-up page


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
