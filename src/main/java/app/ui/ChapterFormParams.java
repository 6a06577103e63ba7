/*
 * Builds the four form fields for a chapter request from the shared App state: story id from
 * productId, the given chapter id, an account and an empty ver. The account is the logged-in one
 * when a session cookie exists and GUEST otherwise.
 */
package app.ui;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

public final class ChapterFormParams implements OkHttpTask.FormParamProvider {
    public final BookDetailFragment fragment;
    public final String chapterId;

    public ChapterFormParams(BookDetailFragment fragment, String chapterId) {
        this.fragment = fragment;
        this.chapterId = chapterId;
    }

    @Override
    public String[] getValues() {
        App app = fragment.app;
        String sessionId = app.cookie;
        String[] values = null;
        String storyId = app.productId;
        String cid = this.chapterId;
        // Login is judged only by cookie being non-null, so an empty cookie still sends
        // app.account.
        if(sessionId != null) {
            String id = app.account;
            String ver = "";
            values = new String[]{
                    /*0*/storyId,
                    /*1*/cid,
                    /*2*/id,
                    /*3*/ver
            };
        } else {
            /* guest */
            String id = "GUEST";
            String ver = "";
            values = new String[]{
                    /*0*/storyId,
                    /*1*/cid,
                    /*2*/id,
                    /*3*/ver
            };
        }
        return values;
    }

    @Override
    public String[] getNames() {
        // Order must match getValues index by index: id, chapter_id, account, ver.
        return new String[]{"id", "chapter_id", "account","ver"};
    }
}
