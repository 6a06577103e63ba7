/*
 * Decides the next step after the server returns the user's book entries. It finds the entry whose
 * id equals projectId and starts the chapter download if that entry is collected or purchased.
 * Otherwise it hands over to loadCollectManager, and the title, cover URL and three lists pass
 * through unchanged to whichever is called. If no entry matches, the status is not 200 or parsing
 * fails, app.downloadReady is set true. A null response only shows a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import app.net.OkHttpTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MainCollectionHandler implements OkHttpTask.ResultCallback {
    public final MainActivity activity;
    public final String projectId;
    public final String title;
    public final String coverUrl;
    public final List collectionList;
    public final List purchaseList;
    public final List shelfList;

    public MainCollectionHandler(MainActivity activity, String projectId, String title, String coverUrl, ArrayList collectionList, ArrayList purchaseList, ArrayList shelfList) {
        this.activity = activity;
        this.projectId = projectId;
        this.title = title;
        this.coverUrl = coverUrl;
        this.collectionList = collectionList;
        this.purchaseList = purchaseList;
        this.shelfList = shelfList;
    }

    @Override
    public void onResult(String response) {
        // Parse errors are logged, show 無法加入書櫃 and give up the download.
        try {
            if (response != null) {
                Log.d("MainActivity", "content : " + response);
                JSONObject json = new JSONObject(response);

                if (json.get("status").toString().equals("200")) {
                    JSONArray list = json.getJSONArray("list");
                    boolean listed = false;

                    for (int i = 0; i < list.length(); i++) {
                        // Ids compare as strings, so "42" does not match "042".
                        if (list.getJSONObject(i).getString("id").equals(projectId)) {
                            listed = true;

                            // Either flag being exactly "Y" counts as owned. "N", "" or any other
                            // value goes to loadCollectManager.
                            if (list.getJSONObject(i).getString("is_collection").equals("Y") || list.getJSONObject(i).getString("is_purchase").equals("Y")) {
                                // 已收藏-->loadOwnedManager
                                MainActivity.startChapterDownload(activity, projectId, title, coverUrl, collectionList, purchaseList, shelfList);
                            } else {
                                // 未收藏-->loadCollectManager
                                MainActivity.loadCollectManager(activity, projectId, title, coverUrl, collectionList, purchaseList, shelfList);
                            }
                            // Stops at the first matching entry, so later duplicates are never
                            // read.
                            break;
                        }
                    }
                    if (!listed) activity.app.downloadReady = true;  // the download is given up
                } else {
                    Toast.makeText(activity, "無法加入書櫃", Toast.LENGTH_SHORT).show();
                    activity.app.downloadReady = true;  // the download is given up
                }
            } else {
                // A null response leaves downloadReady unchanged.
                Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(activity, "無法加入書櫃", Toast.LENGTH_SHORT).show();
            activity.app.downloadReady = true;  // the download is given up
        }
    }
}
