/*
 * Collects a book's chapters page by page into one shared array. Each "200" reply is used only if
 * it is for app.bookId and BookInfoDirectoryFragment is still attached by tag. Its entries are
 * appended, and a full page requests the next one. A shorter page ends the chain by putting the
 * list into app.chapterResponse and reloading the adapter.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChapterListCallback3 implements OkHttpTask.ResultCallback {

    public final BookInfoDirectoryFragment fragment;
    public final JSONArray list;
    public final String page;
    public final String pageSize;


    public ChapterListCallback3(BookInfoDirectoryFragment f, JSONArray l, String ps, String p) {
        this.fragment = f;
        this.list = l;
        this.pageSize = ps;
        this.page = p;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject jsObj = new JSONObject(result);
            if (jsObj.get("status").toString().equals("200")) {
                Fragment found = fragment.app.fragmentManager.findFragmentByTag(BookInfoDirectoryFragment.class.getName());

                // Replies for another book, or arriving after the fragment is gone, are dropped
                // without appending.
                if (jsObj.get("id").equals(fragment.app.bookId) && (found instanceof BookInfoDirectoryFragment)) {
                    for (int i = 0; i < jsObj.getJSONArray("list").length(); i++) {

                        this.list.put(jsObj.getJSONArray("list").getJSONObject(i));
                    }

                    // With pageSize "50" and page "2", 50 entries request page "3", while 30
                    // entries finish. An exact multiple costs one more request, which returns
                    // fewer.
                    if (jsObj.getJSONArray("list").length() == Integer.parseInt(this.pageSize)) {
                        String nextPage = "" + (1 + Integer.parseInt(this.page));
                        fragment.getContext();
                        fragment.loadChapters(this.pageSize, nextPage, this.list);
                    } else {
                        fragment.app.chapterResponse.put("list", this.list);
                        fragment.adapter.loadChapterList(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
