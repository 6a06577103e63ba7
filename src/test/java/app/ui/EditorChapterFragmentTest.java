package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.model.PageType;
import app.navigation.FragmentNavigator;

/** The chapter editor against the content server stand-in (writer01's draft work 1003). */
@RunWith(RobolectricTestRunner.class)
public class EditorChapterFragmentTest {
    MainActivity activity;
    App app;
    EditorChapterFragment fragment;

    @Before
    public void openEditor() throws Exception {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (App) activity.getApplication();
        waitFor(() -> activity.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof HomeFragment);
        app.account = "writer01";
        app.projectUid = app.projectId = 1003;
        app.editorContentType = "1";
        app.projectInfo = new JSONObject().put("contentrating", "普級").put("ispublished", "0");
        app.articleUid = "";
        app.editorChapterData = new JSONObject().put("status", "200");
        fragment = new EditorChapterFragment();
        FragmentNavigator.open(activity, PageType.EditorBookInformation, fragment, EditorChapterFragment.chapterType);
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        BookAndReaderTest.waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    JSONObject chapter(String title) {
        for (int i = 0; app.chapterList != null && i < app.chapterList.length(); i++)
            if (app.chapterList.optJSONObject(i).optString("title").equals(title)) return app.chapterList.optJSONObject(i);
        return null;
    }

    /** Saves through the save button and confirms the dialog, which reloads the chapter list. */
    void save(String title, String html) throws Exception {
        app.articleResult = null;
        fragment.titleEdit.setText(title);
        fragment.editor.setHtml(html);
        activity.findViewById(R.id.EditorChapter_save).performClick();
        waitFor(() -> app.articleResult != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        app.articleUid = app.articleResult.getString("article_uid");
        app.chapterList = null;
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        waitFor(() -> chapter(title) != null);
    }

    @Test
    public void savedDraftComesBackInTheChapterList() throws Exception {
        String title = "草稿 " + System.nanoTime();
        save(title, "第一段文字");
        assertEquals("0", chapter(title).getString("status"));
    }

    @Test
    public void publishingWithAReleaseTimeSchedulesTheChapter() throws Exception {
        String title = "預約 " + System.nanoTime();
        save(title, "預約上架的內文");
        fragment.releaseTimeSwitch.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        fragment.releaseDatePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        assertTrue(fragment.releaseTimeSwitch.isChecked());

        activity.findViewById(R.id.EditorChapter_publish).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RadioGroup choices = fragment.progressDialog.findViewById(R.id.radio_group);
        for (int i = 0; i < choices.getChildCount(); i++)
            if (((RadioButton) choices.getChildAt(i)).getText().toString().equals("上架")) ((RadioButton) choices.getChildAt(i)).setChecked(true);
        app.articleResult = null;
        fragment.progressDialog.findViewById(R.id.radio_group_ok).performClick();
        waitFor(() -> app.articleResult != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        app.chapterList = null;
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        waitFor(() -> chapter(title) != null);
        assertEquals("3", chapter(title).getString("status"));
        assertTrue(chapter(title).getString("publishtime").startsWith(String.format("%tF", tomorrow)));
    }

    @Test
    public void anEarlierVersionCanBeLoadedBack() throws Exception {
        String title = "版本 " + System.nanoTime();
        save(title, "第一版");
        save(title, "第二版");
        activity.findViewById(R.id.EditorChapter_version).performClick();
        waitFor(() -> fragment.recyclerView.getAdapter() != null && fragment.recyclerView.getChildCount() == 2);
        View first = null;
        for (int i = 0; i < 2; i++)
            if ("1".equals(fragment.recyclerView.getChildAt(i).getTag())) first = fragment.recyclerView.getChildAt(i);
        first.performClick();
        assertEquals("第一版", fragment.editor.getHtml());
        assertEquals(View.GONE, fragment.versionLayout.getVisibility());
    }

    @Test
    public void anInsertedPictureGoesIntoTheMediaLibrary() throws Exception {
        save("插圖 " + System.nanoTime(), "有圖的章節");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        app.mediaData = null;
        fragment.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(() -> app.mediaData != null);
        JSONArray media = app.mediaData.getJSONArray("media");
        assertEquals(1, media.length());
        assertEquals(View.VISIBLE, fragment.haveImageLayout.getVisibility());
        assertEquals(media.getJSONObject(0).getString("media_uid"), app.mediaIds.get(0));
    }
}
