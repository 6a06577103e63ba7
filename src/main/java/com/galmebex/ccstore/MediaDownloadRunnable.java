/*
 * Downloads media one item per run, paced by a Handler. Each run reads the entry at
 * owner.downloadIndex in owner.mediaArray, stores its uid and URL in the owner's arrays, and
 * starts a SaveContentImageTask on a new thread. After the last entry it removes
 * owner.downloadRunnable from the handler and calls MainActivity.onDownloadProgress. Otherwise it
 * advances the shared index and reposts itself one second later.
 */
package com.galmebex.ccstore;

import android.os.Handler;
import android.util.Log;

import app.ui.SaveContentImageTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaDownloadRunnable implements Runnable {
    public final String articleId;
    public final Handler handler;
    public final JSONObject articles;
    public final MainActivity.ContentLoadTask owner;

    public MediaDownloadRunnable(MainActivity.ContentLoadTask owner, String articleId,
                                 Handler handler, JSONObject articles) {
        this.owner = owner;
        this.articleId = articleId;
        this.handler = handler;
        this.articles = articles;
    }

    @Override
    public final void run() {
        try {

            // Logs the 1-based position over the total count.
            Log.d("MainActivity", "20180625 下載 " + (owner.downloadIndex + 1) + " / "
                    + owner.mediaArray.length());

            owner.mediaUids[owner.downloadIndex] = owner.mediaArray.getJSONObject(
                    owner.downloadIndex).getString("media_uid");
            owner.mediaUrls[owner.downloadIndex] = owner.mediaArray
                    .getJSONObject(owner.downloadIndex).getString(
                            "media_url");

            String temp = owner.mediaUrls[owner.downloadIndex];
            int pos = temp.substring(0, temp.length())
                    .indexOf("work_articles_img/");
            // A relative path gets a prefix only when three things hold. The marker must be found,
            // it must not already follow "dcstore/", and the URL must not start with "http". The
            // pos < 8 test short-circuits, which keeps substring(pos - 8, pos) in range. A found
            // marker means the URL has at least 18 characters, so substring(0, 4) stays in range
            // too.
            if ((pos != -1)
                    && ((pos < 8) || !owner.mediaUrls[owner.downloadIndex].substring(
                    pos - 8, pos).equals("dcstore/"))
                    && (!owner.mediaUrls[owner.downloadIndex].substring(0, 4)
                    .equals("http"))) {
                owner.mediaUrls[owner.downloadIndex] = ("https://story.example/dcstore/"
                        + owner.mediaUrls[owner.downloadIndex]);
            }
            // A uid of "0" or an empty URL skips the save, but the index still advances.
            if ((!owner.mediaUids[owner.downloadIndex].equals("0"))
                    && (owner.mediaUrls[owner.downloadIndex].length() != 0)) {
                SaveContentImageTask saveContentImage = new SaveContentImageTask(
                        (MainActivity) owner.activity,
                        owner.mediaUrls[owner.downloadIndex],
                        this.articleId, owner.mediaTitle,
                        owner.productCode,
                        owner.mediaUids[owner.downloadIndex]);
                // Each image gets its own thread, which is never joined, so saves can overlap.
                new Thread(saveContentImage).start();
            }

            if (owner.downloadIndex == (owner.mediaArray.length() - 1)) {
                Log.d("MainActivity", "20180625 停止下載漫畫");
                this.handler.removeCallbacks(owner.downloadRunnable);
                MainActivity.onDownloadProgress((MainActivity) owner.activity, this.articles,
                        this.articleId, owner.mediaTitle, owner.productCode,
                        owner.priceText, owner.statusLabel, owner.errorText,
                        owner.sortOrder, owner.sourceTag);
            } else {
                owner.downloadIndex = (owner.downloadIndex + 1);
                this.handler.postDelayed(this, 1000L);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
