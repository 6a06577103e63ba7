/*
 * Builds the delete form for one media item of the current chapter: the account, action "delete",
 * the project and article uids from app, the given media uid, and an empty media_file, all matched
 * to the names by position.
 */
package app.ui;

import app.net.OkHttpTask;

public final class DeleteMediaParams implements OkHttpTask.FormParamProvider {
    public final EditorChapterFragment owner;
    public final String mediaUid;

    public DeleteMediaParams(EditorChapterFragment r, String mediaUid) {
        this.owner = r;
        this.mediaUid = mediaUid;
    }

    @Override
    public String[] getValues() {
        EditorChapterFragment r = this.owner;
        return new String[]{r.app.account, "delete", r.app.projectUid + "", r.app.articleUid, this.mediaUid, ""};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action", "project_uid", "article_uid", "media_uid", "media_file"};
    }
}
