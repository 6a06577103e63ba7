package app.ui;

import static app.ui.BrowseTest.channel;
import static app.ui.BrowseTest.page;
import static app.ui.BrowseTest.see;
import static app.ui.BrowseTest.tapShown;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The topic sections: a topic card opens the topic's articles, a card's chapter link opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class StoreRecommendAndTopicTest {
    @After
    public void settle() { LaunchedApp.settle(); }

    @Test
    public void topicCardOpensItsPageUnderItsTitleAndAnArticleOpensTheReader() {
        LaunchedApp app = BrowseTest.start();
        see(app, "春天的生活提案");  // the card's summary
        tapShown(app, "春日生活");  // the home's 專題 section
        page(app, TopicNovelFragment.class);
        app.waitFor("the topic's title", () -> app.shows("春日生活"));
        see(app, "週末市集");
        see(app, "陽台花園");
        tapShown(app, "城市散步");
        page(app, NovelChapterContent.class);
        see(app, "城市散步");
    }

    /** A topic row's 更多 lists the articles of the row's topics. */
    @Test
    public void topicRowsMoreListsItsTopicsArticles() {
        LaunchedApp app = BrowseTest.start();
        tapShown(app, "更多");  // the home's 專題 row
        page(app, TopicNovelFragment.class);
        see(app, "週末市集");
        see(app, "城市散步");
    }

    @Test
    public void topicChannelsChapterLinkOpensTheReaderAtThatChapter() {
        LaunchedApp app = BrowseTest.start();
        channel(app, "主題");
        see(app, "春日生活");
        tapShown(app, "- 生活誌");  // the card's first chapter: 週末市集
        page(app, NovelChapterContent.class);
        see(app, "週末市集");
    }
}
