/*
 * Handles the works-detail reply for BookDetailFragment2. It stores a status-200 JSON object as
 * app.bookInfo, logs the user's entry point to both AnalyticsTracker and Firebase, then calls
 * loadChapterDetail. bannerType picks the origin labels: "banner" builds a carousel-ad origin from
 * slotName, and any other value builds a notice origin. A null result only ends loading, while a
 * non-200 status or an exception also hides loadingView and homeMask.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

import java.util.ArrayList;

import org.json.JSONObject;

public final class WorksInfoCallback implements OkHttpTask.ResultCallback
{
    public final BookDetailFragment2 fragment;
    /**
     * Must be non-null, because equals is called on it and a null throws into the outer catch.
     */
    public final String bannerType;
    public final Context context;
    public final String slotName;
    /**
     * Used only in the non-banner branch, as part of the tracker label.
     */
    public final String noticeTitle;

    public WorksInfoCallback(Context context, BookDetailFragment2 fragment, String slidePage, String slotName, String noticeTitle)
    {
        this.fragment = fragment;
        this.bannerType = slidePage;
        this.context = context;
        this.slotName = slotName;
        this.noticeTitle = noticeTitle;
    }

    @Override
    public final void onResult(String result) {

        BookDetailFragment2 fragment = this.fragment;

        JSONObject jsonObject = null;

        try {
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT)
                        .show();

                fragment.app.hideLoading();
                return;
            }

            jsonObject = new JSONObject(result);

            if (!jsonObject.get("status").toString().equals("200")) {
                //找不到這本書
                Toast.makeText(fragment.getActivity(), "找不到這本書", Toast.LENGTH_SHORT)
                        .show();

                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.homeMask.setVisibility(View.GONE);

                fragment.app.hideLoading();
                return;
            }

            // bookInfo is replaced only after the status check, so a failed lookup keeps the
            // previous book's info.
            fragment.app.bookInfo = jsonObject;

            // A missing contenttype, main_category, sub_category or title field throws
            // JSONException. The outer catch then skips the chapter load and ends loading.
            String cType = MainActivity.getContentTypeName(jsonObject.get("contenttype").toString());

            // With bannerType "banner" and slotName "A", the Firebase origin ends in the
            // carousel-ad path with "A" as its last segment.
            if (bannerType.equals("banner")) {//從bannerType進來
                AnalyticsTracker.sendEvent(context, "作品頁來源", "首頁、頻道主頁", fragment.app.currentScreenName,
                        "市集/"+cType+"/作品頁/"+jsonObject.get("main_category").toString()+"/"+jsonObject.get("sub_category").toString()+"/"+jsonObject.get("title").toString());

                // For Firebase
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();

                keys.add("item_name");
                values.add(jsonObject.get("title").toString());

                keys.add("origin");
                values.add("/市集/"+cType+"/廣告/輪播廣告/"+slotName);

                ((MainActivity)context).logFirebaseEvent("view_works", keys, values);
            }else {
                AnalyticsTracker.sendEvent(context, "作品頁來源", "訊息公告", new StringBuilder("訊息公告/").append(noticeTitle).append("/").append(slotName).toString(),
                        "市集/"+cType+"/作品頁/"+jsonObject.get("main_category").toString()+"/"+jsonObject.get("sub_category").toString()+"/"+jsonObject.get("title").toString());

                // For Firebase
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();

                keys.add("item_name");
                values.add(jsonObject.get("title").toString());

                keys.add("origin");
                // In this branch the Firebase origin ends with the title, while the tracker label
                // above uses noticeTitle and slotName.
                values.add("/市集/"+cType+"/訊息公告/"+jsonObject.get("title").toString());

                ((MainActivity)context).logFirebaseEvent("view_works", keys, values);
            }

            Context context = this.context;

            // The inner try keeps loadChapterDetail failures away from the outer catch, so they
            // are printed and the loading views stay as they are.
            try {
                BookDetailFragment2.loadChapterDetail(fragment, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.homeMask.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
