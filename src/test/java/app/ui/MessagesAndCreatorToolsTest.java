package app.ui;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.MainActivityStartTest;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.PageType;
import app.navigation.FragmentNavigator;

/** As reader01: the message tab; role groups; terms. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndCreatorToolsTest {
    MainActivity activity;

    @Before
    public void startAsReader() throws Exception {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> page() instanceof HomeFragment);
        // What reader01's login leaves behind (the login itself is LaunchedApp.logIn's).
        activity.app.account = "reader01";
        activity.app.cookie = "um2=test";
        activity.app.userInfo.put("agree_w_term_ver", "0");
    }

    static void waitFor(BooleanSupplier done) {
        BookAndReaderTest.waitFor(done);
    }

    Fragment page() {
        return activity.fragmentManager.findFragmentById(R.id.fragment_layout);
    }

    List<String> texts() {
        return MainActivityStartTest.texts(page());
    }

    @Test
    public void aNewRoleCategoryIsAddedToTheWorksGroups() {
        activity.app.account = "writer01";
        activity.app.projectUid = 1001;
        activity.app.loadedGroups = new org.json.JSONArray();
        RoleEditCategoryFragment categories = RoleEditCategoryFragment.newInstance("少年", "黑髮", "勇敢", "主角", "1");
        FragmentNavigator.open(activity, App.currentPage, categories, RoleEditCategoryFragment.pageType);
        String group = "反派" + System.nanoTime() % 100000;
        waitFor(() -> categories.getView() != null);
        RoleEditCategoryFragment.addGroup(categories, "add", group);
        waitFor(() -> activity.app.groupList != null && activity.app.groupList.toString().contains(group));
        assertTrue(activity.app.groupList.toString().contains(group));
        assertTrue(activity.app.groupList.length() == categories.adapter.getItemCount());
    }
}
