package app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.MainActivityStartTest;
import com.galmebex.ccstore.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** As writer01: the works list (the create tab) with a new work added through the add-work pages, and the sales statistics. */
@RunWith(RobolectricTestRunner.class)
public class EditorWorksTest {
    MainActivity activity;

    Fragment page() {
        return activity.fragmentManager.findFragmentById(R.id.fragment_layout);
    }

    List<String> texts() {
        return MainActivityStartTest.texts(page());
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        BookAndReaderTest.waitFor(done);
        assertTrue(String.valueOf(page()) + texts(), done.getAsBoolean());
    }

    /** The works list shows title (its adapter holds every row, also those not laid out). */
    boolean listed(String title) {
        if (!(page() instanceof EditorHomeFragment) || page().getView() == null) return false;
        RecyclerView list = page().getView().findViewById(R.id.editorhome_recyclerView);
        return list.getAdapter() instanceof EditorHomeAdapter && Arrays.asList(((EditorHomeAdapter) list.getAdapter()).titles).contains(title);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Starts the app to the store home with writer01's session (the server's web login gives the um2 cookie). */
    void startAsWriter() throws Exception {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> page() instanceof HomeFragment);
        HttpURLConnection login = (HttpURLConnection) new URL("https://api.example/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("account=writer01&password=writer123".getBytes());
        activity.app.cookie = "um2=" + new JSONObject(new String(login.getInputStream().readAllBytes())).getString("um2");
        activity.app.account = "writer01";
    }

    @Test
    public void aNewWorkAppearsInTheWorksList() throws Exception {
        startAsWriter();
        click(R.id.llCreate);
        waitFor(() -> listed("星河旅人") && texts().contains("寫奇幻與言情的作者"));

        click(R.id.editorhome_extendedFloatingActionButton);
        waitFor(() -> page() instanceof AddBookClassFragment && page().getView() != null);
        click(R.id.OriginalNovel_tv);
        click(R.id.EditorAddBookClass_button_next);
        waitFor(() -> page() instanceof AddBookFragment && page().getView() != null);
        String title = "新作 " + System.nanoTime() % 100000;
        ((EditText) activity.findViewById(R.id.addbookName_et)).setText(title);
        ((EditText) activity.findViewById(R.id.addbookAuthor_et)).setText("星河筆者");
        ((EditText) activity.findViewById(R.id.addbookIntroduction_et)).setText("一個新的故事。");
        click(R.id.EditorAddBookName_button_next);
        waitFor(() -> listed(title));

        // Tapping the new work opens its page with the information, contents and tools tabs.
        RecyclerView list = activity.findViewById(R.id.editorhome_recyclerView);
        int row = Arrays.asList(((EditorHomeAdapter) list.getAdapter()).titles).indexOf(title);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitFor(() -> page() instanceof EditorBookInformationFragment && texts().contains("作品資訊") && texts().contains("作品目錄"));
    }

    @Test
    public void salesStatisticsListTheWritersSoldWorks() throws Exception {
        startAsWriter();
        app.navigation.FragmentNavigator.open(activity, app.model.PageType.UserInformation_v1, new SalesStatisticsFragment(), SalesStatisticsFragment.pageKey);
        waitFor(() -> page() instanceof SalesStatisticsFragment && texts().contains("星河旅人"));
    }
}
