/*
 * Click listener for topic novel items. The info array is read by position: info[1] becomes
 * app.bookId, info[2] is the chapter id, and info[0] is parsed as an int for loadStoreProduct.
 */
package app.ui;

import android.content.Context;

public final class ItemSelectListener implements TopicNovelAdapter.OnItemClickListener {
    public final TopicNovelFragment fragment;

    public ItemSelectListener(TopicNovelFragment topicNovelFragment) {
        this.fragment = topicNovelFragment;
    }

    @Override
    public final void onItemClick(String[] info) {
        TopicNovelFragment topicNovelFragment = this.fragment;
        topicNovelFragment.app.bookId = info[1] + "";
        Context appContext = topicNovelFragment.getContext();
        String chapterId = info[2];
        // Integer.parseInt throws NumberFormatException when info[0] is not a whole number.
        // Nothing here catches it.
        topicNovelFragment.loadStoreProduct(Integer.parseInt(info[0]), appContext, chapterId);
    }
}
