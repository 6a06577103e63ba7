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
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The book page opened from the store home, and the reader opened from its directory. */
@RunWith(RobolectricTestRunner.class)
public class BookAndReaderTest {
    MainActivity activity;

    Fragment page() {
        return activity.fragmentManager.findFragmentById(R.id.fragment_layout);
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        if (!done.getAsBoolean()) org.junit.Assert.fail("Timed out waiting");
    }

    static void find(View view, String text, List<View> found) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
    }

    static View shown(Fragment page, String text) {
        List<View> found = new ArrayList<>();
        if (page != null && page.getView() != null) find(page.getView(), text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Starts the app and taps the home's cover of 星河旅人, as a reader does. */
    void openBookFromHome(String account) {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> page() instanceof HomeFragment && shown(page(), "星河旅人") != null);
        if (account != null) {  // the member state a login leaves (MemberAndShelfTest logs in through the screens)
            activity.app.account = account;
            activity.app.cookie = "um2=" + account;
        }
        // The book's cover in a home section: its title, then up to the view that takes the tap.
        List<View> found = new ArrayList<>();
        find(page().getView(), "星河旅人", found);
        View v = found.stream().filter(t -> ((TextView) t).getText().toString().equals("星河旅人")).findFirst().get();
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> page() instanceof BookInformationFragment && shown(page(), "少年在星河間旅行的故事") != null);
    }

    @Test
    public void bookPageShowsTitleIntroAndDirectory() {
        openBookFromHome(null);
        assertTrue(page() instanceof BookInformationFragment);
        assertTrue(shown(page(), "星河旅人") != null);
        assertTrue(shown(page(), "少年在星河間旅行的故事") != null);
        // The directory's adapter holds the server's chapters (the stand-in layout gives its list no height).
        ChapterAdapter directory = ((BookInformationFragment) page()).directoryAdapter;
        assertEquals(4, directory.getItemCount());
        assertEquals("第一章 出發", directory.titles[0]);
        assertEquals("第四章 新大陸", directory.titles[3]);
    }

    static String pageText(NovelChapterContent reader, int i) {
        if (reader.webViews.length <= i || reader.webViews[i] == null) return "";
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf(reader.webViews[i]).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    @Test
    public void freeChapterOpensInReaderWithServerText() {
        openBookFromHome(null);
        // What a tap on the directory's first row runs (ChapterAdapter's row click listener).
        ((BookInformationFragment) page()).directoryAdapter.onChapterClick(0);
        waitFor(() -> page() instanceof NovelChapterContent && pageText((NovelChapterContent) page(), 0).contains("星河在等他"));
        NovelChapterContent reader = (NovelChapterContent) page();
        assertEquals("第一章 出發", reader.chapterTitleView.getText().toString());
        assertTrue(pageText(reader, 0).contains("清晨，少年背起行囊。"));
    }

    /** The member's points as the server holds them. */
    static int serverPoints(String account) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://store.example/dcstore/AccountData").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("action=select&account=" + account).getBytes());
        return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getInt("remain_u_point");
    }

    @Test
    public void memberBuysPaidChapterWithPointsInReader() throws Exception {
        openBookFromHome("reader01");
        ChapterAdapter directory = ((BookInformationFragment) page()).directoryAdapter;
        // The first chapter reader01 has not bought: 第三章 (5 points) on the seeded server, 第四章 on a second run.
        int paid = java.util.Arrays.asList(directory.rights).indexOf("N");
        int before = serverPoints("reader01");
        directory.onChapterClick(paid);
        waitFor(() -> page() instanceof NovelChapterContent && pageText((NovelChapterContent) page(), paid).length() > 0);
        NovelChapterContent reader = (NovelChapterContent) page();
        String preview = pageText(reader, paid);
        assertEquals(View.VISIBLE, reader.pageLayouts[paid].getVisibility());  // the buy panel over the preview
        // The panel's 扣點閱讀 button, then 確定 in the confirmation dialog.
        reader.pageViews[paid].findViewById(R.id.fragment_novelchaptercontent_buynow_tv).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> pageText(reader, paid).length() > preview.length());
        assertTrue(pageText(reader, paid).length() > preview.length());  // the whole text replaced the preview
        assertEquals(View.GONE, reader.pageLayouts[paid].getVisibility());
        assertEquals(before - Integer.parseInt(directory.points[paid]), serverPoints("reader01"));
    }
}
