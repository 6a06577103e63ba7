/*
 * Walks a launched app through the first-run guide, home tabs, search, messages, a book page, the
 * bottom-bar tabs and the login page, running check on each screen. check flattens every window
 * root and drops views that are hidden, not meant for a user, set aside or covered by a later
 * page. It then records the rest that have zero size, lie off screen outside a scroller, or that a
 * simulated touch at their middle misses. All faults of a screen are gathered before one
 * assertion.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmebex.ccstore.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens a finger meets within a few touches of the launch, on a 360 x 740 dp phone. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    @After
    public void settle() { LaunchedApp.settle(); }

    @Test
    public void everyShownControlHasSizeLiesOnTheScreenAndTakesATouch() {
        LaunchedApp app = LaunchedApp.start();
        app.waitFor("the first-run guide", () -> app.shows("歡迎來到"));
        check(app, "the first-run guide");
        app.tap("略過");
        app.tap("我知道了");
        check(app, "the home");
        for (String tab : new String[] {"原創小說", "排行"}) {
            app.tap(tab);
            app.idle(1000);
            check(app, "the home's " + tab);
        }
        app.tap(R.id.search_btn);
        app.idle(1000);
        check(app, "the search");
        app.back();
        // After back from the search, rlMsg is awaited until it can be found again, so the next
        // tap has a view to hit.
        app.waitFor("the home", () -> app.view(R.id.rlMsg) != null);
        app.tap(R.id.rlMsg);
        app.idle(1000);
        check(app, "the messages");
        app.back();
        BrowseTest.home(app);
        BrowseTest.tapShown(app, "星河旅人");
        BrowseTest.bookPage(app, "星河旅人");
        check(app, "the book page");
        app.back();
        for (int tab : new int[] {R.id.llEvent, R.id.llShelf, R.id.llCreate}) {
            app.tap(tab);
            app.idle(1000);
            // The label comes from the tab layout's child at index 1, cast to TextView; a tab
            // whose second child is another kind of view throws ClassCastException here.
            check(app, "the " + ((TextView) ((ViewGroup) app.view(tab)).getChildAt(1)).getText() + " tab");
        }
        app.tap(R.id.llMine);
        app.idle(1000);
        check(app, "the login page");
    }

    /** Fails on each text, picture, field or control shown that has no size, lies off the screen, or that a touch at its middle misses. */
    static void check(LaunchedApp app, String screen) {
        List<String> faults = new ArrayList<>();
        for (View root : app.roots()) {
            List<View> all = new ArrayList<>();
            LaunchedApp.all(root, all);
            for (View v : all) {
                if (!v.isShown() || !meant(v) || aside(v) || underAPage(v)) continue;
                Rect shown = new Rect();
                // getGlobalVisibleRect returns false when no part is visible; inside a scroller
                // that is expected for rows scrolled out, so only views outside any scroller
                // count.
                if (v.getWidth() == 0 || v.getHeight() == 0) faults.add("0 px: " + name(v));
                else if (!v.getGlobalVisibleRect(shown)) { if (!inAScroller(v)) faults.add("off the screen: " + name(v)); }
                else if (v.isClickable() && v.isEnabled() && !reaches(hit(root, shown.centerX(), shown.centerY()), v))
                    faults.add("a touch misses: " + name(v));
            }
        }
        // Comparing against an empty list makes a failure print every fault of the screen at once.
        assertEquals("On " + screen, new ArrayList<String>(), faults);
    }

    /** A text, a picture, a field or a control: what a user is meant to see. */
    static boolean meant(View v) {
        // An EditText counts even when empty, since a field is meant to be seen before anything is
        // typed.
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0 || v instanceof android.widget.EditText;
        if (v instanceof ImageView) return ((ImageView) v).getDrawable() != null || v.isClickable();
        // A plain ViewGroup never counts itself; its meant children are checked on their own.
        return !(v instanceof ViewGroup) && v.isClickable();
    }

    /** Put aside on purpose: a panel slid away, a pager's page beside the one shown, a layer faded out. */
    static boolean aside(View v) {
        // Walks from the view up to its root; one moved, fully transparent or off-page ancestor is
        // enough. For example, a ViewPager page with left 720 while the pager's scrollX is 0 sits
        // beside the shown page.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
            if (p.getTranslationX() != 0 || p.getTranslationY() != 0 || p.getAlpha() == 0
                    || p.getParent() instanceof androidx.viewpager.widget.ViewPager && p.getLeft() != ((View) p.getParent()).getScrollX()) return true;
        return false;
    }

    /** Under a later page with a background that covers it whole (a page opened over another). */
    static boolean underAPage(View v) {
        Rect at = new Rect();
        v.getGlobalVisibleRect(at);
        // At each level, siblings after the ancestor in child order draw over it, so only those
        // are tested for covering the view's visible rect.
        for (View p = v; p.getParent() instanceof ViewGroup; p = (View) p.getParent()) {
            ViewGroup g = (ViewGroup) p.getParent();
            for (int i = g.indexOfChild(p) + 1; i < g.getChildCount(); i++) {
                View s = g.getChildAt(i);
                Rect over = new Rect();
                if (s.isShown() && s.getBackground() != null && s.getGlobalVisibleRect(over) && over.contains(at)) return true;
            }
        }
        return false;
    }

    static boolean inAScroller(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
            if (p instanceof android.widget.ScrollView || p instanceof androidx.core.widget.NestedScrollView || p instanceof android.widget.HorizontalScrollView
                    || p instanceof androidx.recyclerview.widget.RecyclerView || p instanceof android.widget.AbsListView) return true;
        return false;
    }

    /** What a finger at (x, y) reaches, as the window hands a touch down: the topmost clickable view there. */
    static View hit(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Positions are window-relative and the right and bottom edges are excluded; a view that
        // is INVISIBLE or GONE takes no touch.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View h = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (h != null) return h;
            }
        // A leaf that takes no touch returns null, so the search falls back to earlier siblings
        // and then the parent.
        return v.isClickable() || v.isLongClickable() || v instanceof android.widget.EditText ? v : null;
    }

    static boolean reaches(View hit, View v) {
        // The touch reaches v when the hit view is v or one of its descendants.
        for (View p = hit; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == v) return true;
        return false;
    }

    static String name(View v) {
        String id = "";
        // An id with no resource entry leaves the name without its id part instead of failing the
        // check.
        try { if (v.getId() != View.NO_ID) id = "/" + v.getResources().getResourceEntryName(v.getId()); } catch (android.content.res.Resources.NotFoundException generated) { }
        return v.getClass().getSimpleName() + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "");
    }
}
