/*
 * On a swipe refresh, reloads the topic chapters for the stored topic_id when the current page is
 * the topic page, and otherwise reloads the index; errors are only logged.
 */
package app.ui;

import com.galmebex.ccstore.app.App;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.PageType;

public final class TopicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TopicNovelFragment fragment;
    public TopicRefreshListener(TopicNovelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        TopicNovelFragment fragment = this.fragment;
        try {
            if (App.currentPage == PageType.Topic_T_Fragment) {
                fragment.getContext();
                // topic_id must be a String in topicData, or the cast throws and the refresh ends
                // with only a log entry.
                TopicNovelFragment.loadTopicChapters(fragment, (String) fragment.app.topicData.get("topic_id"));
            } else {
                TopicNovelFragment.loadIndex(fragment.getContext(), fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
