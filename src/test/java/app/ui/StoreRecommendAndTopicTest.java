package app.ui;

import static org.junit.Assert.assertEquals;
import static app.ui.BrowseTest.texts;
import static app.ui.BrowseTest.waitFor;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Store paths beyond browsing: a topic page and the articles it opens with their keyword recommendations. */
@RunWith(RobolectricTestRunner.class)
public class StoreRecommendAndTopicTest {
    BrowseTest browse = new BrowseTest();
    MainActivity activity;

    void start() {
        activity = browse.start();
    }

    Fragment page() {
        return browse.page();
    }

    @Test
    public void topicPanelListsChaptersAndOpensArticleWithRecommendations() throws Exception {
        start();
        HashMap<String, String> params = new HashMap<>();
        params.put("actiontype", "panel_topic");
        params.put("topic_id", "T1");
        activity.handlePanelAction(params);
        waitFor(() -> page() instanceof TopicNovelFragment && texts(page().getView()).contains("城市散步"));
        TopicNovelFragment topic = (TopicNovelFragment) page();
        assertTrue(texts(topic.getView()).contains("週末市集"));
        topic.recyclerView.getChildAt(1).performClick();  // the second article's row: 城市散步
        waitFor(() -> page() instanceof NovelChapterContent && BookAndReaderTest.pageText((NovelChapterContent) page(), 1).contains("河岸"));
        assertTrue(BookAndReaderTest.pageText((NovelChapterContent) page(), 1).contains("沿著河岸散步"));
        // The article's keyword (生活) recommends the topic's other article, kept for the reader.
        org.json.JSONArray kept = new org.json.JSONObject(activity.getSharedPreferences("KeywordRecommendChapter", 0).getString("400102", "{}")).getJSONArray("list");
        assertEquals(1, kept.length());
        assertEquals("週末市集", kept.getJSONObject(0).getString("title"));
    }

    @Test
    public void sharedStoreBookLinkOpensBookPage() {
        // The link the book page shares (App.share), as the dynamic-link handler leaves it for the store home.
        ((com.galmebex.ccstore.app.App) org.robolectric.RuntimeEnvironment.getApplication()).deepLink = "https://store.example/dcstore/StoreBook.do?id=1002";
        start();
        waitFor(() -> page() instanceof BookInformationFragment && texts(page().getView()).contains("月下茶館"));
        BookInformationFragment book = (BookInformationFragment) page();
        assertEquals(2, book.directoryAdapter.getItemCount());
        assertEquals("下篇", activity.app.newestChapterTitle.getText().toString());  // the newest chapter's header
    }
}
