/*
 * Handles the response to a chapter lookup for a NovelChapterContent reader. A parse failure or a
 * status other than "200" hides the loading view and stops. Otherwise the book's stored records
 * are fetched for the current account or "GUEST". For content type "4", the index of the requested
 * chapter in the response list is saved as the first record's position.
 * ChapterContentFragment.fetchChapterInfo is then called to load the chapter.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import app.net.OkHttpTask;
import app.store.BookRecord;

public final class ChapterSelectCallback implements OkHttpTask.ResultCallback {

    public final NovelChapterContent fragment;

    public final String type;

    public final String chapterId;

    public final Context context;

    public ChapterSelectCallback(Context context, NovelChapterContent detail, String type, String id) {
        this.fragment = detail;
        this.type = type;
        this.chapterId = id;
        this.context = context;
    }

    @Override
    public final void onResult(final String response) {
        NovelChapterContent fragment = this.fragment;
        JSONObject json;
        boolean success;
        
        try {
            json = new JSONObject(response);
            // The parsed response is stored in app.chapterJson before the status check, so it is
            // replaced even when the status is not "200".
            fragment.app.chapterJson = json;
            success = fragment.app.chapterJson.get("status").toString().equals("200");
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
            return;
        }
        
        Context context = this.context;
        try {
            if (!success) {
                // The toast says the book could not be found.
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        
        String userAccount;
        try {
            userAccount = fragment.app.cookie;
            // A null or empty cookie selects the "GUEST" record key; otherwise app.account is
            // used.
            if (userAccount == null || userAccount.equals("")) {
                userAccount = "GUEST";
            } else {
                userAccount = fragment.app.account;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        
        NovelChapterContent f = fragment;
        ArrayList<BookRecord> arr;
        try {
            arr = f.app.productStore.findProducts(f.app.currentBookId, userAccount);
            boolean isType4 = type.equals("4");
            String id = this.chapterId;
            if (isType4) {
                int i = 0;
                // Saves the first index whose chapter_id matches: with ids [a, b, c] and chapterId
                // b, position becomes "1". Without a match nothing is saved. If a match is found
                // but the record list is empty, arr.get(0) throws, the exception is caught below,
                // and fetchChapterInfo is skipped.
                while (i < json.getJSONArray("list").length()) {
                    if (json.getJSONArray("list").getJSONObject(i).getString("chapter_id").equals(id)) {
                        arr.get(0).position = "" + i;
                        f.app.productStore.updateProduct(arr.get(0));
                        break;
                    }
                    i++;
                }
            }
            ChapterContentFragment.fetchChapterInfo(context, f, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
