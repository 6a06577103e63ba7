package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Store paths beyond browsing: a topic page and the articles it opens with their keyword recommendations. */
@RunWith(RobolectricTestRunner.class)
public class StoreRecommendAndTopicTest {
    MainActivity activity;

    void start() {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> page() instanceof HomeFragment && texts(page().getView()).contains("星河旅人"));
    }

    Fragment page() {
        return activity.fragmentManager.findFragmentById(R.id.fragment_layout);
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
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
