/*
 * Handles the response to a book-detail request. A null response shows a network toast and hides
 * the loading indicator. A status of 200 stores the parsed JSON in app.bookInfo, then either
 * continues to MessageDynamicAdapter.loadStoreChapter when is_shelf is "Y" or shows an off-shelf
 * toast. Any other status, or a parse failure, hides the loading views.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * 作品明細：獲取作品上下架狀態
 */
public final class BookStatusCallback implements OkHttpTask.ResultCallback {
    public final Context context;
    public final MessageDynamicAdapter detailPage;

    public BookStatusCallback(MessageDynamicAdapter detailPage, Context context) {
        this.detailPage = detailPage;
        this.context = context;
    }
    @Override
    public void onResult(String responseString) {
        String content = "";
        JSONObject jsonObject;
        try {
            if (responseString == null) {
                Toast.makeText(detailPage.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                detailPage.app.hideLoading();
                return;
            } else
                jsonObject = new JSONObject(responseString);

            // The status is compared through toString(), so both a numeric 200 and the string
            // "200" match. A missing "status" or "is_shelf" key makes get() throw JSONException,
            // and the catch below turns that into hiding the loading views.
            if (jsonObject.get("status").toString().equals("200")) {
                content = responseString;
                Log.d("MessageDynamicAdapter", "content : " + content);
                //儲存作品明細Json
                detailPage.app.bookInfo = jsonObject;
                if (jsonObject.get("is_shelf").toString().equals("Y")) {
                    //當為上架的狀態
                    MessageDynamicAdapter.loadStoreChapter(detailPage, context);
                } else
                    detailPage.app.showToast("此作品已下架");
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                detailPage.app.loadingView.setVisibility(View.GONE);
                detailPage.app.hideLoading();
            }
        } catch (Exception e) {
            //例外處理
            e.printStackTrace();
            detailPage.app.loadingView.setVisibility(View.GONE);
            detailPage.app.hideLoading();
        }
    }
}
