package app.ui;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

/**
 * Fills the reader's chapter drawer off the UI thread: the book header from app.bookInfo and one
 * row per chapter of app.chapterList (title, free flag, lock flag, points), then redraws the
 * drawer on the UI thread.
 */
public final class PageCatalogLoader extends Thread {
    public final BookCaseCloudSync cloudSync;

    public PageCatalogLoader(BookCaseCloudSync cloudSync) {
        this.cloudSync = cloudSync;
    }

    @Override
    public void run() {
        App app = cloudSync.app;
        // The rows are built here and handed to the drawer's lists on the UI thread, so the list
        // never changes its length under a layout.
        java.util.ArrayList<String> titles = new java.util.ArrayList<>(), free = new java.util.ArrayList<>(),
                locks = new java.util.ArrayList<>(), points = new java.util.ArrayList<>();
        try {
            cloudSync.bookId = app.bookInfo.getString("id");
            cloudSync.coverUrls = new String[]{app.bookInfo.getString("imgcover")};
            cloudSync.titles = new String[]{app.bookInfo.getString("title")};
            cloudSync.authors = new String[]{app.bookInfo.getString("author")};
            // The download state of each row, and of the whole book for the 全書下載/全書刪除 taps:
            // downloaded once a chapter is stored here, pending while the download would fetch one.
            java.util.HashMap<Integer, Object> states = new java.util.HashMap<>();
            boolean downloaded = false, pending = false;
            for (int i = 0; i < app.chapterList.length(); i++) {
                JSONObject chapter = app.chapterList.getJSONObject(i);
                titles.add(chapter.getString("title"));
                free.add(chapter.getString("isfree"));
                locks.add(!chapter.getString("isfree").equals("Y") && chapter.getString("right").equals("N") ? "Y" : "N");
                points.add(chapter.getString("point"));
                if (app.chapterContentStore.findContents(cloudSync.bookId, chapter.getString("chapter_id"), app.account).size() > 0) {
                    states.put(i, "true");
                    downloaded = true;
                } else if (!(chapter.getString("isfree").equals("N") && chapter.getString("right").equals("N"))) {
                    pending = true;
                }
            }
            app.downloadStates.put(cloudSync.bookId, states);
            app.downloadedFlags.put(cloudSync.bookId, downloaded);
            app.pendingFlags.put(cloudSync.bookId, pending);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cloudSync.activity.runOnUiThread(() -> {
            app.chapterTitles.clear();
            app.chapterTitles.addAll(titles);
            app.chapterFreeFlags.clear();
            app.chapterFreeFlags.addAll(free);
            app.chapterLockFlags.clear();
            app.chapterLockFlags.addAll(locks);
            app.chapterPoints.clear();
            app.chapterPoints.addAll(points);
            cloudSync.notifyDataSetChanged();
        });
    }
}
