package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing the store beyond the home page: search, categories, leaderboard, a section's "see more". */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    MainActivity activity;

    MainActivity start() {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> page() instanceof HomeFragment && texts(page().getView()).contains("星河旅人"));
        return activity;
    }

    Fragment page() {
        return activity.fragmentManager.findFragmentById(R.id.fragment_layout);
    }

    static void waitFor(BooleanSupplier done) {
        BookAndReaderTest.waitFor(done);
    }

    static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.addAll(views(((ViewGroup) view).getChildAt(i)));
        return views;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void searchListsMatchingBooksAndKeepsHistory() {
        start();
        ((HomeFragment) page()).searchButton.performClick();  // the store home's search button
        waitFor(() -> page() instanceof SearchFragment && page().getView() != null);
        SearchFragment search = (SearchFragment) page();
        search.search_text.setText("星河");
        search.search_text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The recommendation tabs show 星河旅人 too: the results are read from the search's own pager.
        waitFor(() -> texts(search.mViewPager).contains("星河旅人"));
        List<String> shown = texts(search.mViewPager);
        assertTrue(shown.contains("星河旅人"));
        assertEquals("星河", search.history_flexbox_stringArray[0]);  // kept as the newest history tag
    }

    @Test
    public void categoryListsCategoriesAndACategorysBooks() {
        start();
        // The novels' category page (categoryType 1) and the other stores' (2), opened as a channel's category button does.
        List<String> novels = pickCategory(new NovelCategoryMainFragment(), "1", "奇幻", NovelCategoryFragment2.class, "星河旅人");
        assertTrue(novels.contains("星河旅人") && !novels.contains("月下茶館"));
        assertTrue(pickCategory(new BookCategoryMainFragment(), "2", "漫畫", BookCategoryFragment.class, "貓咪日常").contains("貓咪日常"));
    }

    /** Opens a content type's category page, taps the named sub-category and returns what its store page shows. */
    List<String> pickCategory(Fragment categories, String contentType, String name, Class<?> store, String book) {
        categories.setArguments(androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("contenttype", contentType)));
        app.navigation.FragmentNavigator.open(activity, app.model.PageType.HomeFragment, categories,
                categories instanceof BookCategoryMainFragment ? app.model.PageType.BookCategoryMain : app.model.PageType.NovelCategoryMain);
        waitFor(() -> texts(categories.getView()).contains(name));
        View row = null;
        for (View v : views(categories.getView())) if (v instanceof TextView && ((TextView) v).getText().toString().equals(name)) row = (View) v.getParent();
        for (View v : views(row)) if (v.hasOnClickListeners()) v.performClick();  // the row's tap area, beside the name
        waitFor(() -> store.isInstance(page()) && texts(page().getView()).contains(book));
        return texts(page().getView());
    }

    @Test
    public void leaderboardTabListsRankedBooks() {
        start();
        HomeFragment home = (HomeFragment) page();
        home.tabLayout.getTabAt(home.tabLayout.getTabCount() - 1).select();  // the last tab, 排行
        LeaderboardFragment board = (LeaderboardFragment) home.getPagerAdapter().getItem(home.tabLayout.getTabCount() - 1);
        waitFor(() -> texts(board.recyclerView).contains("月下茶館"));
        List<String> shown = texts(board.recyclerView);
        assertTrue(shown.indexOf("星河旅人") >= 0 && shown.indexOf("星河旅人") < shown.indexOf("月下茶館"));
    }

    @Test
    public void panelOpensSectionSeeMoreWithItsBooks() {
        start();
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("actiontype", "panel");
        params.put("contenttype", "1");
        params.put("div_type", "M");
        params.put("div_id", "M1");
        activity.handlePanelAction(params);
        waitFor(() -> page() instanceof TopicNovelFragment && texts(page().getView()).contains("月下茶館"));
        assertTrue(texts(page().getView()).containsAll(java.util.Arrays.asList("星河旅人", "月下茶館")));
    }
}
