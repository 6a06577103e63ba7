/*
 * Supplies the form fields account, project_uid and article_uid, read from the fragment's app each
 * time they are asked for, to an OkHttpTask request.
 */
package app.ui;

import com.galmebex.ccstore.app.ui.PublishFragment;

import app.net.OkHttpTask;

/**
 * Sends account, project uid and article uid for ShowArticleNovel / ShowArticleBook.
 */
public final class ArticleShowParams implements OkHttpTask.FormParamProvider {
    public final PublishFragment fragment;

    public ArticleShowParams(PublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String[] getValues() {
        // Values line up by index with getNames; concatenating "" turns projectUid into a string.
        return new String[]{fragment.app.account, fragment.app.projectUid + "", fragment.app.articleUid};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "project_uid", "article_uid"};
    }
}
