package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.PageType;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentNavigatorTest {
    @Test
    public void openedPageReplacesTheLastAndBackFindsItsScreenEvent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_layout);
        activity.setContentView(container);
        AnalyticsEvent home = new AnalyticsEvent("首頁", "other_event", "App", "", new AnalyticsParams("app_store", "0,首頁"));
        PageType.setCurrentPageEvent(App.instance, PageType.HomeFragment, home);

        Fragment search = new Fragment();
        FragmentNavigator.open(activity, PageType.HomeFragment, search, PageType.SearchFragment1);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(search, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout));
        assertEquals(PageType.SearchFragment1, App.currentPage);
        assertEquals(PageType.HomeFragment, App.instance.previousPage);
        String back = activity.getSupportFragmentManager().getBackStackEntryAt(0).getName();
        assertSame(home, PageType.valueOf(back).analyticsEvent);
    }
}
