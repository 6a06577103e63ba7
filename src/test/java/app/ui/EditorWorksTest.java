package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmebex.ccstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** As writer01 from the launch: the works list (創作) with a new work added through the add-work pages, and the sales statistics. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class EditorWorksTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    @Test
    public void aNewWorkNeedsANameThenAppearsInTheWorksListAndOpens() {
        LaunchedApp app = BrowseTest.start();
        app.logIn("writer01", "writer123");
        app.tap(R.id.llCreate);
        app.waitFor("the works list", () -> app.shows("星河旅人") && app.shows("寫奇幻與言情的作者"));
        // A finger beside 新增作品, under the last work's row, opens no new-work page; the button does.
        app.waitFor("the loading layer to go", () -> app.view(R.id.API_custom_progress_layout) == null);
        View add = app.view(R.id.editorhome_extendedFloatingActionButton);
        int[] at = new int[2];
        add.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            app.activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, 40, at[1] + add.getHeight() / 2f, 0));
        app.idle(1000);
        assertTrue(app.page() instanceof EditorHomeFragment);

        app.tap(R.id.editorhome_extendedFloatingActionButton);
        app.waitFor("the class page", () -> app.page() instanceof AddBookClassFragment && app.view(R.id.OriginalNovel_tv) != null);
        app.tap(R.id.OriginalNovel_tv);
        app.tap(R.id.EditorAddBookClass_button_next);
        app.waitFor("the name page", () -> app.page() instanceof AddBookFragment && app.view(R.id.addbookName_et) != null);
        app.type(R.id.addbookAuthor_et, "星河筆者");
        app.type(R.id.addbookIntroduction_et, "一個新的故事。");
        app.tap(R.id.EditorAddBookName_button_next);
        assertEquals("請填寫書名", ShadowToast.getTextOfLatestToast());
        assertTrue(app.page() instanceof AddBookFragment);
        app.idle(500);  // the toast's wait before the next tap counts

        // A 31st character typed at the end of the name is dropped; the name keeps its 30.
        EditText name = (EditText) app.view(R.id.addbookName_et);
        app.type(R.id.addbookName_et, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        name.setSelection(30);
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals(30, name.getText().length());
        // A word of three characters committed at the end of a 29-character name or pen name: each keeps its first 30.
        String short29 = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九";
        for (int id : new int[]{R.id.addbookName_et, R.id.addbookAuthor_et}) {
            EditText field = (EditText) app.view(id);
            app.type(id, short29);
            field.setSelection(29);
            field.getText().insert(29, "星河間");
            assertEquals(short29 + "星", field.getText().toString());
        }
        app.type(R.id.addbookAuthor_et, "星河筆者");
        app.type(R.id.addbookName_et, "新作一號");
        app.tap(R.id.EditorAddBookName_button_next);
        BrowseTest.see(app, "新作一號");
        app.idle(1500);  // the list takes taps once it has settled
        BrowseTest.tapShown(app, "新作一號");
        WorkDetailsTest.formShows(app, "新作一號");
        assertTrue(app.shows("作品資訊") && app.shows("作品目錄"));
        assertTrue(LaunchedApp.post("https://api.example/store/ShowProjectList", "account=writer01").contains("新作一號"));
    }

    @Test
    public void salesStatisticsListTheWritersSoldWorks() {
        LaunchedApp app = BrowseTest.start();
        app.logIn("writer01", "writer123");
        BrowseTest.channel(app, "作家");
        BrowseTest.tapShown(app, "銷售統計");
        app.waitFor("the sales", () -> app.page() instanceof SalesStatisticsFragment && app.shows("星河旅人"));
        assertTrue(app.shows("瀏覽") && app.shows("扣點"));
        // 瀏覽, 收藏 and 扣點: the seed's read, shelf add and sale of 月下茶館 lie 40 days back.
        int[] column = {R.id.adapter_userinformation_v1_salesstatistics_count1, R.id.adapter_userinformation_v1_salesstatistics_count2,
                R.id.adapter_userinformation_v1_salesstatistics_count3}, week = new int[3], year = {1, 1, 35};
        for (int i = 0; i < 3; i++) week[i] = Integer.parseInt(figure(app, "月下茶館", column[i]));
        app.tap("近七天");
        app.tap("近一年");
        app.tap("確定");
        app.waitFor("the year's figures", () -> app.shows("近一年") && java.util.stream.IntStream.range(0, 3)
                .allMatch(i -> figure(app, "月下茶館", column[i]).equals("" + (week[i] + year[i]))));
    }

    /** The figure a work's row shows in this column (瀏覽, 收藏 or 扣點). */
    static String figure(LaunchedApp app, String work, int column) {
        View row = app.find(work);
        while (row.findViewById(column) == null) row = (View) row.getParent();
        return ((TextView) row.findViewById(column)).getText().toString();
    }
}
